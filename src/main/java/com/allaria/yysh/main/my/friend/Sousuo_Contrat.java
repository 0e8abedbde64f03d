/*
 * Contract linking the invite-code search screen to its presenter: the presenter takes a code, and
 * the view receives the matching user or the error.
 */
package com.allaria.yysh.main.my.friend;

import com.allaria.yysh.api.YaoQing;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface Sousuo_Contrat {

    interface View extends BaseView<Presenter> {

        public void getYaoQing(YaoQing yaoQings);

        public void getYaoQingError(Throwable throwable);
    }

    interface Presenter extends BasePresenter<View> {

        public void getYaoQingData(String id);

    }
}
