/*
 * Turns the tag screen's two requests, modifying a group and fetching the tag catalogue, into
 * string maps. Each map goes to the UserDataSource with the attached view cast to
 * LifecycleProvider, and the reply payload or error goes back to the view. attackView must run
 * first; detackView sets the view to null again. The modify request uses the same six form fields
 * as GroupXiugaiPresenter.groupModifyData.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupXiugaiTagPresenter implements GroupXiugaiTagContract.Presenter{

    /**
     * Data source for both requests, fixed at construction.
     */
    private final UserDataSource mUserDataRepository;

    /**
     * Read inside the reply callbacks when each reply arrives.
     */
    private GroupXiugaiTagContract.View mView;
    //添加构造方法 以及网络获取数据的接口

    public GroupXiugaiTagPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void groupModifyData(String applyJoinOption, String groupId, String name, String notification, String tags, String memberInvite) {
        // Form fields for the modify request; a null argument becomes a null value rather than a
        // missing key.
        Map<String, String> map = new HashMap<>();
        map.put("applyJoinOption", applyJoinOption);
        map.put("groupId", groupId);
        map.put("name", name);
        map.put("notification", notification);
        map.put("tags", tags);
        map.put("memberInvite", memberInvite);
        // The cast needs the attached view to implement LifecycleProvider, or a ClassCastException
        // is thrown before the request is made.
        mUserDataRepository.groupModify((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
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
    public void getConfigsByPcodeData(String IM_GROUP_TAG) {
        Map<String, String> map = new HashMap<>();
        // The catalogue is looked up by its config code under the single "pcode" field.
        map.put("pcode", IM_GROUP_TAG);
        mUserDataRepository.getConfigsByPcode((LifecycleProvider) mView, map, new Observer<HttpResult<List<LouPanType>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List<LouPanType>> value) {
                // Passes the list payload as it is; the view handles a null or empty list.
                mView.getConfigsByPcode(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getConfigsByPcodeError(e);

            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void attackView(GroupXiugaiTagContract.View view) {
        mView =  view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
