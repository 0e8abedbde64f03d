/*
 * Turns the login screen's requests into UserDataSource calls and routes each reply back to the
 * attached view. Each method builds a string map of request parameters and passes it with the
 * view, cast to LifecycleProvider, and an Observer. The Observer forwards onNext data to the
 * view's success callback and onError to its failure callback; onSubscribe and onComplete do
 * nothing. attackView must run before any request, because mView is both the lifecycle provider
 * and the callback target.
 */
package com.allaria.yysh.login;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.allaria.yysh.api.ConfigByCode;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataSource;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View mView;
    /**
     * Supplied by the constructor; every request goes through it.
     */
    private UserDataSource mUserDataRepository;

    public LoginPresenter(UserDataSource mUserDataRepository) {
        this.mUserDataRepository = mUserDataRepository;
    }

    @Override
    public void getVerificationCode(String phone) {
        final Map<String, String> params = new HashMap<>();
        params.put("phone",phone);
        // The cast requires the attached view to also implement LifecycleProvider, otherwise a
        // ClassCastException is thrown before any request is made.
        mUserDataRepository.sendCode((LifecycleProvider) mView, params, new Observer<HttpResult>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult value) {
                    // Only the HttpResult payload is passed on; Login_Activity reads it as a
                    // String flag "0" or "1".
                    mView.verificationCodeSuccess(value.getData());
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
    public void login(String phone, String code, String invitationCode) {
        final Map<String, String> params = new HashMap<>();
        params.put("code",code);
        // The invitation code is sent under the key "inviteCode", even when the user left it
        // empty.
        params.put("inviteCode",invitationCode);
        params.put("phone",phone);
        mUserDataRepository.login((LifecycleProvider) mView, params, new Observer<HttpResult<Login>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult<Login> value) {
                    mView.loginSuccess(value.getData());
            }

            @Override
            public void onError(Throwable e) {
                mView.loginFail(e);
            }

            @Override
            public void onComplete() {

            }

        });

    }

    @Override
    public void getsts() {
        // The sts request carries no parameters.
        final HashMap<String, String> params = new HashMap<>();
        mUserDataRepository.sts((LifecycleProvider) mView, params, new Observer<HttpResult<Sts>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult< Sts> value) {
               // The Sts payload is not forwarded; the view is only told the call succeeded.
               mView.getSts();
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
    public void getConfigByCodeData(String code) {
        final Map<String, String> params = new HashMap<>();
        params.put("code",code);
        mUserDataRepository.getConfigByCode((LifecycleProvider) mView, params, new Observer<HttpResult<ConfigByCode>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HttpResult< ConfigByCode> value) {
               // Forwards the ConfigByCode payload; Login_Activity reads its value as the support
               // phone number.
               mView.getConfigByCode( value.getData());
            }

            @Override
            public void onError(Throwable e) {
               mView.getConfigByCodeEreer(e);
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void attackView(LoginContract.View view) {
        this.mView = view;
    }

    @Override
    public void detackView() {
        // Drops the view reference so the presenter no longer holds the activity.
        mView = null;
    }
}
