/*
 * Turns three group requests (destroy, modify and transfer owner) into parameter maps and sends
 * each through the injected user data source. Each response's data or error is passed to the
 * attached view. attackView must run before any request, because the view is cast to
 * LifecycleProvider for the call and receives every callback. detackView clears that reference.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class GroupInfoDataPresenter implements GroupInfoDataContract.Presenter {
    private UserDataSource mUserDataRepository;//网络访问接口
    private GroupInfoDataContract.View mView;//与对应界面交互接口  通知至对应的界面
    public GroupInfoDataPresenter(UserDataSource userDataRepository) {
        this.mUserDataRepository = userDataRepository;
    }
    @Override
    public void groupDestoryData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The attached view must also implement LifecycleProvider; otherwise this cast throws
        // ClassCastException before any request is sent.
        mUserDataRepository.groupDestory((LifecycleProvider) mView, params, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
                // Only the data part of the HttpResult reaches the view; nothing else in the
                // response is passed on.
                mView.groupDestory(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.groupDestoryError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void groupModifyData(String applyJoinOption, String groupId, String name, String notification, String tags, String memberInvite) {
        // All six keys are always put, even when a value is null, since HashMap accepts null
        // values.
        Map<String, String> params = new HashMap<>();
        params.put("applyJoinOption", applyJoinOption);
        params.put("groupId", groupId);
        params.put("name", name);//群名
        params.put("notification", notification);
        params.put("tags", tags);
        params.put("memberInvite", memberInvite);
        mUserDataRepository.groupModify((LifecycleProvider) mView, params, new Observer<HttpResult>() {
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
    public void gettransferOwnerData(String groupId, String newOwnerAccount) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);//群id
        // The map holds exactly two keys, groupId and newOwnerAccount, passed unchanged from the
        // caller.
        params.put("newOwnerAccount", newOwnerAccount);
        mUserDataRepository.transferOwner((LifecycleProvider) mView, params, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
                mView.transferOwner(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.transferOwnerError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void attackView(GroupInfoDataContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        // Clearing the field drops this presenter's reference to the view.
        mView = null;
    }

}
