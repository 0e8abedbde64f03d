/*
 * Turns each certification call into a UserDataSource request and passes the response back to the
 * attached view. attackView must run before any request, because every request passes mView cast
 * to LifecycleProvider, so the view also has to implement that interface. Each observer sends
 * HttpResult.getData() from onNext to the view's success callback and the Throwable from onError
 * to its error callback, and does nothing in onSubscribe or onComplete. The requests share no
 * state apart from the repository and view references.
 */
package com.allaria.yysh.main.my.renzheng;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.RenzhengJingjiren;
import com.allaria.yysh.api.RenzhengShiming;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves and submits certification data and updates the view as required.
 */

public class RenZhengPresenter implements RenZhengContract.Presenter {

    /**
     * Supplied at construction and used for every request; it is never replaced.
     */
    private UserDataSource mUserDataRepository;

    private RenZhengContract.View mView;

    public RenZhengPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void attackView(RenZhengContract.View view) {
        // Stores the view that every later success and error callback targets.
        mView = view;
    }

    @Override
    public void detackView() {
        mView = null;
    }

    @Override
    public void getStsData(){
        // The sts request is sent with an empty parameter map, as are the two get requests below.
        HashMap<String, String> requestMap = new HashMap<>();
        mUserDataRepository.sts((LifecycleProvider) mView, requestMap, new Observer<HttpResult<Sts>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<Sts> value) {
                // The view receives only getData(), not the HttpResult that wraps it.
                mView.getSts(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getStsError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getRenzhengJingjirenData() {
        HashMap<String, String> requestMap = new HashMap<>();
        mUserDataRepository.getAuthInfo((LifecycleProvider) mView, requestMap, new Observer<HttpResult<RenzhengJingjiren>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<RenzhengJingjiren> value) {
                mView.getRenzhengJingjiren(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getRenzhengJingjirenErr0r(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setRenzhengJingjirenData(String workImg) {
        Map<String, String> params = new HashMap<>();
        // The only form field sent for jingjiren certification; a null workImg goes into the map
        // as a null value, since HashMap accepts null values.
        params.put("workImg", workImg);
        mUserDataRepository.setAuthInfo((LifecycleProvider) mView, params, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
                // The raw HttpResult type is used here, so getData() reaches the view as an
                // untyped Object.
                mView.setRenzhengJingjiren(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.setRenzhengJingjirenErr0r(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void setRenZhengShiMingData(String idCard, String idcardFront, String name) {
        Map<String, String> params = new HashMap<>();
        // idCard, idcardFront and name are the keys the shiming submission sends; the values go in
        // unchanged, nulls included.
        params.put("idCard", idCard);
        params.put("idcardFront", idcardFront);
        params.put("name", name);
        mUserDataRepository.setVerifedInfo((LifecycleProvider) mView, params, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
                mView.setRenzhengShiming(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.setRenzhengShimingError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getRenZhengShiMingData(){
        HashMap<String, String> requestMap = new HashMap<>();
        // Same pattern as getRenzhengJingjirenData, but it calls getVerifedInfo and reports
        // through the shiming callbacks.
        mUserDataRepository.getVerifedInfo((LifecycleProvider) mView, requestMap, new Observer<HttpResult<RenzhengShiming>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HttpResult<RenzhengShiming> value) {
                mView.getRenzhengShiming(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.getRenzhengShimingError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
