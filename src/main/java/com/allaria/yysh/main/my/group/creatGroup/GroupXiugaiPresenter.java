/*
 * Sends group edits and "last modify notify" queries to the UserDataSource and hands each reply,
 * or its error, to the attached view. attackView must run before either request, because both
 * requests pass the view, cast to LifecycleProvider, to the data source, and both callbacks call
 * it. detackView sets the view back to null. Each request builds a fresh string map, so the
 * presenter keeps no request state between calls.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.GroupLastModifyNotifyInfo;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class GroupXiugaiPresenter implements  GroupXiugaiContract.Presenter{

    /**
     * Data source that receives every request, fixed at construction.
     */
    private final UserDataSource mUserDataRepository;

    /**
     * Set by attackView and cleared by detackView; the reply callbacks read it when a reply
     * arrives, not when the request is sent.
     */
    private GroupXiugaiContract.View mView;
    //添加构造方法 以及网络获取数据的接口

    public GroupXiugaiPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void groupModifyData(String applyJoinOption, String groupId, String name, String notification, String tags, String memberInvite) {
        // Form fields for the modify request; HashMap accepts null values, so a null argument is
        // sent as a null field rather than dropped.
        Map<String, String> map = new HashMap<>();
        map.put("applyJoinOption", applyJoinOption);
        map.put("groupId", groupId);
        map.put("name", name);
        map.put("notification", notification);
        map.put("tags", tags);
        map.put("memberInvite", memberInvite);
        // The cast needs the attached view to implement LifecycleProvider; otherwise it throws
        // ClassCastException before any request is made.
        mUserDataRepository.groupModify((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
                // Only the payload of the HttpResult is passed on; the wrapper is dropped.
                mView.groupModify(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.groupModifyError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }



    @Override
    public void groupmadifyNotifData(String id) {
        // The query carries a single "id" field.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        mUserDataRepository.getGroupLastModifyNotifyInfo((LifecycleProvider) mView, map, new Observer<HttpResult<GroupLastModifyNotifyInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<GroupLastModifyNotifyInfo> value) {
                mView.groupmadifyNotif(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.groupmadifyNotifError(e);
            }


            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(GroupXiugaiContract.View view) {
        mView =  view;
    }

    @Override
    public void detackView() {
        mView = null;
    }

}
