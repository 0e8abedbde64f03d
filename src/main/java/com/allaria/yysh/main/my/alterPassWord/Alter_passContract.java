/*
 * Contract for checking a phone by SMS: the presenter asks for a code to be sent and verifies the
 * entered code, and the view gets a success or failure callback for each step.
 */
package com.allaria.yysh.main.my.alterPassWord;

import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface Alter_passContract {
    interface View extends BaseView<Presenter>{
        void verificationCodeSuccess(Object object);
        void verificationCodeFail(Throwable e);
        void phoneCode(Object object);
        void phoneCodeonError(Throwable throwable);



    }
    interface Presenter extends BasePresenter<View>{
        void getVerificationCode(String phone);
        void getPhoneCode(String code);

    }
}
