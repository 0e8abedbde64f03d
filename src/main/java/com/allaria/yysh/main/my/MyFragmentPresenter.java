/*
 * Fetches content info and paged orders for the attached view through UserDataSource, passing each
 * reply's data to the success callback and each throwable to the error callback. attackView has to
 * run first, because every request casts mView to LifecycleProvider, and the callbacks keep using
 * mView until detackView clears it.
 */
package com.allaria.yysh.main.my;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MyFragmentPresenter implements MyFragmentContract.Presenter {
    private UserDataSource mUserDataRepository;
    private MyFragmentContract.View mView;

    public MyFragmentPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void getMyContentInfoData() {
        // No parameters are sent for content info.
        HashMap<String ,String> map =new HashMap<>();
        mUserDataRepository.getMyContentInfo((LifecycleProvider) mView, map, new Observer<HttpResult<My_contentInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_contentInfo> result) {
                mView.getMyContentInfo(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getMyContentInfoError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getOrdersData(String pageIndex, String pageSize, Map cond) {
        // Raw Map so the nested cond map can sit beside the String paging values; for example,
        // pageIndex "2" and pageSize "20" send pageIndex=2, pageSize=20 and cond unchanged.
        Map map=new HashMap<>();
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        map.put("cond",cond);
        mUserDataRepository.getOrders((LifecycleProvider) mView, map, new Observer<HttpResult<My_keDan>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_keDan> result) {
                // Only getData() reaches the view; the rest of the HttpResult is dropped here.
                mView.getOrders(result.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getOrdersError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(MyFragmentContract.View view) {
        mView =view;
    }

    @Override
    public void detackView() {
        // The success and error callbacks read mView when they fire, so they rely on it still
        // being set at that moment.
        mView =null;
    }
}
