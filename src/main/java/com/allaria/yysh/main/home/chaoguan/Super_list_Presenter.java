/*
 * Implements Super_List_Contract.Presenter on top of a UserDataSource. Each method builds a
 * parameter map and casts the attached view to LifecycleProvider for the repository call. It then
 * forwards the response data or the error to the matching view callback. attackView must run
 * before any request so that mView is set.
 */
package com.allaria.yysh.main.home.chaoguan;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Super_list_Presenter implements Super_List_Contract.Presenter{

    private UserDataSource mUserDataRepository;
    private Super_List_Contract.View mView;

    public Super_list_Presenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }


    @Override
    public void getMyOrdersData(String pageIndex, String pageSize, Map cond) {
        // A raw map is used because cond is a nested Map stored next to string values. pageIndex
        // and pageSize are sent as the strings received.
        Map map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("cond", cond);
        mUserDataRepository.getOrders((LifecycleProvider) mView, map, new Observer<HttpResult<My_keDan>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_keDan> value) {
                // Only the data of the HttpResult is passed to the view.
                mView.getMyOrders(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getMyOrdersError(e);
            }

            @Override
            public void onComplete() {

            }
        });


    }

    @Override
    public void getRedpacksData() {
        // The red-packet list is requested with no parameters.
        Map<String, String> map  = new HashMap<>();

        mUserDataRepository.getRedpacks((LifecycleProvider) mView, map, new Observer<HttpResult<List<HongbaoList>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<List< HongbaoList>> value) {
                mView.getRedpacks(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getRedpacksError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void getopenRedpackData(String id) {
        Map<String, String> map = new HashMap<>();
        // id selects the red packet to open; the result goes to getopenRedpack.
        map.put("id", id);

        mUserDataRepository.openRedpack((LifecycleProvider) mView, map, new Observer<HttpResult<KaiHongbao>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<KaiHongbao> value) {
                mView.getopenRedpack(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getopenRedpackError(e);
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void attackView(Super_List_Contract.View view) {
        // Stores the view that every observer above reports to. detackView clears it, so the
        // presenter keeps no view reference after that.
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
