/*
 * Presenter for the phone-check step. It turns view requests into parameter maps and calls the
 * user data source, then forwards each network result or error to the attached view. attackView
 * must run before any request, because both requests cast mView to a LifecycleProvider and call
 * back on it. detackView clears it.
 */
package com.allaria.yysh.main.my.alterPassWord;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class Alter_passPresenter implements Alter_passContract.Presenter {
    private UserDataSource mUserDataRepository;

    private Alter_passContract.View mView;

    public Alter_passPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;

    }
    @Override
    public void getVerificationCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        // The "type" is always sent as "2" alongside the phone number.
        map.put("type", "2");
        // The view is cast to LifecycleProvider, so any view attached here must also implement
        // that interface.
        mUserDataRepository.sendCode((LifecycleProvider)mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult o) {

                // Only the data payload of the HttpResult reaches the view, not the whole result.
                mView.verificationCodeSuccess(o.getData());
            }


            @Override
            public void onError(Throwable e) {
                mView.verificationCodeFail(e);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getPhoneCode(String code) {
        Map<String, String> map = new HashMap<>();
        // Only the entered code is sent. The phone number is not part of this request.
        map.put("code", code);
        mUserDataRepository.checkPhoneCode((LifecycleProvider)mView, map, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult o) {

                mView.phoneCode(o.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.phoneCodeonError(e);

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void attackView(Alter_passContract.View mView) {
        this.mView=mView;
    }

    @Override
    public void detackView() {
        this.mView=null;
    }
}
