/*
 * Runs two repository calls for the group search screen and forwards each result or error to the
 * attached view. The view must be attached through attackView first: it is cast to
 * LifecycleProvider for both calls and called from the callbacks. Only the unwrapped data of each
 * HttpResult reaches the view.
 */
package com.allaria.yysh.main.my.group.findGroup;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.GroupList;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindGroupPresenter implements FindGroupContract.Presenter {

    private UserDataSource mUserDataRepository;

    private FindGroupContract.View mView;


    public FindGroupPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }


    @Override
    public void getGroupCreatData(Map findGroupList) {

        // The request map from the activity is passed through unchanged, so paging and keyword
        // fields are set by the caller alone; an empty map sends none of them.
        mUserDataRepository.findGroupList((LifecycleProvider) mView, findGroupList,
                new Observer<HttpResult<GroupList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<GroupList> groupListHttpResult) {

                        // Each emitted page is handed over as its GroupList; the activity appends
                        // it to what it already shows.
                        mView.getFindGroup(groupListHttpResult.getData());

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getFindGroupError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public void getGroupTypeData(String pcode) {

        Map<String, String> stringStringMap = new HashMap<>();
        // The code is the only field sent; the activity passes IM_GROUP_TAG to get the hot tag
        // names.
        stringStringMap.put("pcode", pcode);

        mUserDataRepository.getConfigsByPcode((LifecycleProvider) mView, stringStringMap,
                new Observer<HttpResult<List<LouPanType>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<List<LouPanType>> listHttpResult) {

                        mView.getGroupType(listHttpResult.getData());

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.getGroupTypeError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void attackView(FindGroupContract.View view) {
        this.mView = view;
    }

    @Override
    public void detackView() {
        this.mView = null;
    }
}
