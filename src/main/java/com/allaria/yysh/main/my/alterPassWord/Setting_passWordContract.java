/*
 * Contract for the final step: the presenter submits the verification code with the new password,
 * and the view gets either success or an error.
 */
package com.allaria.yysh.main.my.alterPassWord;

import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface Setting_passWordContract {
    interface View extends BaseView<Presenter>{
        //提现密码修改成功
        void setRenzhengJingjiren(Object object);
        //提现密码修改失败
        void setRenzhengJingjirenErr0r(Throwable e);

    }
    interface Presenter extends BasePresenter<View>{
        /**
         * 密码和验证码
         *
         */
        void getPassWord(String code,String password);
    }
}
