/*
 * Turns each contract request into a call on the user data source, passing the attached view as
 * the lifecycle provider along with a parameter map. Each reply's data, or its error, goes to the
 * view's matching callback. The view reference is the only shared state: attackView sets it and
 * detackView clears it. Every callback dereferences mView, so a view must be attached whenever a
 * reply arrives.
 */
package com.allaria.yysh.main.home.chaoguan;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpPingPresenter implements UpPingContract.Presenter {
    private UpPingContract.View mView;
    private UserDataSource mUserDataRepository;

    public UpPingPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }


    @Override
    public void putCertificateData(List<String> urls,String id) {
        // Raw Map because it holds a List under one key and a String under the other; both key
        // spellings are sent exactly as written.
        Map stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("certicifateImgs",urls);
        stringStringHashMap.put("orderId", id);
        // The view is cast to LifecycleProvider, so any attached view must implement it or this
        // cast throws ClassCastException.
        mUserDataRepository.putCertificate((LifecycleProvider) mView, stringStringHashMap, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(HttpResult value) {
                // The payload is passed on untyped; the activity treats this call only as a
                // success signal.
                mView.putCertificate(value.getData());
            }

            @Override
            public void onError(Throwable error) {
                mView.putCertificateError(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getStsData() {
        // Sent with an empty map; the reply carries the bucket name and temporary access
        // credentials.
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        mUserDataRepository.sts((LifecycleProvider) mView, stringStringHashMap, new Observer<HttpResult<Sts>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(HttpResult<Sts> value) {
                mView.getSts(value.getData());
            }

            @Override
            public void onError(Throwable error) {
                mView.getStsError(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getOrderCertificaeData(String id) {
        Map<String, String> stringStringHashMap = new HashMap<>();
        // The order id goes under "id" here, while the upload sends it as "orderId".
        stringStringHashMap.put("id", id);
        mUserDataRepository.getOrderCertificaes((LifecycleProvider) mView, stringStringHashMap, new Observer<HttpResult<List<String>>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(HttpResult<List<String>> value) {
                mView.getOrderCertificaes(value.getData());
            }

            @Override
            public void onError(Throwable error) {
                mView.getOrderCertificaeError(error);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Stores the view that receives every callback below.
     */
    @Override
    public void attackView(UpPingContract.View view) {
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }
}
