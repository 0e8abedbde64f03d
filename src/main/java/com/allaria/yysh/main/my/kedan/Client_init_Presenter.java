/*
 * Drives the order detail screen. Each of the five request methods builds a map of its string
 * arguments and calls the matching UserDataSource method, with the attached view cast to
 * LifecycleProvider. It then routes onNext to the view's success method and onError to its error
 * method. onSubscribe and onComplete are left empty, so no Disposable is kept here. attackView
 * must be called before any request, since both the cast and the callbacks read mView, and
 * detackView clears it.
 */
package com.allaria.yysh.main.my.kedan;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.My_KeDanSq;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class Client_init_Presenter implements Client_init_Contract.Presenter {
    private UserDataSource mUserDataRepository;

    public Client_init_Presenter(UserDataSource userDataRepository) {
        mUserDataRepository = userDataRepository;
    }

    private Client_init_Contract.View mView;

    @Override
    public void attackView(Client_init_Contract.View view) {
        // Replaces any earlier view; every later callback reports to the one stored here.
        mView = view;

    }

    @Override
    public void detackView() {
        mView = null;
    }

    @Override
    public void getOrderInfoData(String id) {

        Map map = new HashMap();
        map.put("id", id);
        mUserDataRepository.getOrderInfo(( LifecycleProvider ) this.mView, map, new Observer<HttpResult<My_KeDanSq>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<My_KeDanSq> my_keDanSqHttpResult) {
                // Only the payload of the HttpResult reaches the view, typed as My_KeDanSq.
                mView.getOrderInfo(my_keDanSqHttpResult.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getOrderInfoError(e);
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
        // The view must also be a LifecycleProvider; any other view type makes this cast throw
        // ClassCastException.
        mUserDataRepository.competitionOrder(( LifecycleProvider ) this.mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult httpResult) {
                // Competition, cancel and urge pass only getData() to the view, while
                // changeStateData passes the whole HttpResult.
                mView.competitionOrder(httpResult.getData());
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
    public void cancelOrderData(String id) {
        Map map = new HashMap();
        map.put("id", id);
        mUserDataRepository.cancelOrder(( LifecycleProvider ) this.mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult o) {
                mView.cancelOrder(o.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.cancelOrderError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void urgeOrderData(String id) {
        Map map = new HashMap();
        map.put("id", id);
        // Same map shape as the other id-only requests: a single id entry.
        mUserDataRepository.urgeOrder(( LifecycleProvider ) this.mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult o) {
                mView.urgeOrder(o.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.urgeOrderError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void changeStateData(String common,String id, String state) {
        Map map = new HashMap();
        // All three keys go into one flat map, for example common "note", id "42" and state "1".
        // Null arguments are stored as null values, which HashMap allows.
        map.put("common",common);
        map.put("id", id);
        map.put("state", state);
        mUserDataRepository.changeState(( LifecycleProvider ) this.mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult o) {
                // The full HttpResult is handed over here, not its data field.
                mView.changeState(o);
            }

            @Override
            public void onError(Throwable e) {
                mView.changeStateError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
