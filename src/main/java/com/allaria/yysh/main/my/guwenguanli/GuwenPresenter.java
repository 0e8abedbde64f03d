/*
 * Builds a request map from the page arguments and forwards the data source's result to the
 * attached view. attackView must run before getBuildingManagePageData, because the view is cast to
 * LifecycleProvider for the request and receives the onNext and onError calls. detackView clears
 * the view again.
 */
package com.allaria.yysh.main.my.guwenguanli;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.GuWenGuanli;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class GuwenPresenter implements GuwenConreact.Presenter  {

    private GuwenConreact.View mView;
    private UserDataSource mUserDataRepository;

    public GuwenPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void getBuildingManagePageData(String pageIndex, String pageSize, Map map) {
        // The request body holds pageIndex and pageSize as strings and nests the caller's filter
        // map under cond, for example pageIndex "1", pageSize "20", cond containing keyword.
        Map requestMap = new HashMap<>();
        requestMap.put("pageIndex", pageIndex);
        requestMap.put("pageSize", pageSize);
        requestMap.put("cond", map);
        mUserDataRepository.getBuildingManagePage((LifecycleProvider) mView, requestMap, new Observer<HttpResult<GuWenGuanli>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<GuWenGuanli> guanliHttpResult) {
                // Only the unwrapped data is passed on to the view; the rest of the HttpResult
                // wrapper is not used here.
                mView.getBuildingManagePage(guanliHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getBuildingManagePageError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(GuwenConreact.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
