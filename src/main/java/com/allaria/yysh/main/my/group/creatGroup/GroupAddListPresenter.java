/*
 * Builds a parameter map for each group request and passes it to the UserDataSource, with the
 * attached view cast to LifecycleProvider. Each observer forwards the result payload from onNext,
 * or the error from onError, to the matching view method. A view must be attached through
 * attackView before any request, because both the cast and the callbacks use mView, and the view
 * must also implement LifecycleProvider or the cast throws ClassCastException.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAddListPresenter implements GroupAddListContract.Presenter {
    private GroupAddListContract.View mView;
    private UserDataSource mUserDataRepository;

    public GroupAddListPresenter(UserDataSource userDataSource) {
        mUserDataRepository = userDataSource;
    }


    @Override
    public void groupDoInviteData(List<String> friendsId, String groupId) {
        // The map is left untyped because "friendIds" holds a List while "groupId" holds a String;
        // the other two requests send only strings.
        Map map = new HashMap<>();
        map.put("friendIds", friendsId);
        map.put("groupId", groupId);
        mUserDataRepository.groupDoInvite((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                // Only the payload from getData() reaches the view, and no other HttpResult field
                // is examined here.
                mView.groupDoInvite(httpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.groupDoInviteError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void groupModifyData(String applyJoinOption, String groupId, String name, String notification, String tags, String memberInvite) {
        Map<String, String> map = new HashMap<>();
        map.put("applyJoinOption", applyJoinOption);
        map.put("groupId", groupId);
        map.put("name", name);
        map.put("notification", notification);
        map.put("tags", tags);
        map.put("memberInvite", memberInvite);
        mUserDataRepository.groupModify((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                mView.groupModify(httpResult.getData());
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
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("newOwnerAccount", newOwnerAccount);
        // The activity calls this after the IM SDK transfer has succeeded, so the server receives
        // the group id and the new owner's account.
        mUserDataRepository.transferOwner((LifecycleProvider) mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                mView.transferOwner(httpResult.getData());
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
    public void attackView(GroupAddListContract.View view) {
        // Stores the view that every observer in this class reports back to.
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;

    }
}
