/*
 * Pairs the profile-edit presenter with its view: the presenter sends profile updates and STS
 * requests, and the view gets each result or error through a matching callback.
 */
package com.allaria.yysh.main.my.my_sttring;

import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface My_Replace_Contract {

    interface Presenter  extends BasePresenter<View> {

        void setUserInfoData(String value,String type);

        void getStsData();
    }
    interface View extends BaseView<Presenter> {


        void getSts(Sts data);

        void getStsError(Throwable error);

        void setUserInfo(Object data);

        void setUserInfoError(Throwable error);
    }
}
