/*
 * Turns the contract's calls into requests on UserDataSource. Each method packs its arguments into
 * a map, passes the attached view as the lifecycle provider, and forwards the single result or
 * error to the view. attackView must run first, because both the cast and every callback use
 * mView.
 */
package com.allaria.yysh.main.my.kedan;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class ClientPresenter implements ClientContract.Presenter {
    private UserDataSource mUserDataRepository;

    public ClientPresenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }

    private ClientContract.View mView;

    @Override
    public void getOrdersData(String pageIndex, String pageSize, Map cond) {
        // The filter map is nested under the cond key rather than merged into this map, so a call
        // with pageIndex "1" and pageSize "10" sends three top-level entries.
        Map map = new HashMap();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("cond", cond);
        // The cast needs the attached view to also implement LifecycleProvider; otherwise it
        // throws ClassCastException.
        mUserDataRepository.getOrders(( LifecycleProvider ) this.mView, map, new Observer<HttpResult<My_keDan>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_keDan> my_keDanHttpResult) {
                mView.getOrders(my_keDanHttpResult.getData());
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
    public void competitionOrderData(String id) {
        Map map = new HashMap();
        map.put("id", id);
        mUserDataRepository.competitionOrder(( LifecycleProvider ) this.mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                // Unlike getOrdersData, this passes the whole HttpResult to the view rather than
                // its data.
                mView.competitionOrder(httpResult);
            }

            @Override
            public void onError(Throwable e) {
                mView.competitionOrderError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void attackView(ClientContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
