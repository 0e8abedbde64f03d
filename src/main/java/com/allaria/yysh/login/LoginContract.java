/*
 * Pairs the login screen's presenter and view. Each Presenter request (send a code, log in, fetch
 * OSS credentials, fetch a config value by code) is answered through a matching success or failure
 * callback on View.
 */
package com.allaria.yysh.login;

import com.allaria.yysh.api.ConfigByCode;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface LoginContract {
    interface Presenter extends BasePresenter<LoginContract.View> {
        //获取验证码
        void getVerificationCode(String phone);
        //登录
        void login(String phone,String code,String invitationCode);
        //获取oss
        void getsts();
        /**
         * Results arrive at getConfigByCode on success or getConfigByCodeEreer on error.
         */
        void getConfigByCodeData(String code);
    }
    interface View extends BaseView<Presenter> {
        //获取验证码成功
        void verificationCodeSuccess(Object data);
        //获取验证码失败
        void verificationCodeFail(Throwable e);
        //登录成功
        void loginSuccess(Login data);
        //登录失败
        void loginFail(Throwable e);
        //获取oss成功
        void getSts();
        //获取OSS失败
        void getStsError(Throwable e);
        void getConfigByCode(ConfigByCode data);
        void getConfigByCodeEreer(Throwable e);
    }
}
