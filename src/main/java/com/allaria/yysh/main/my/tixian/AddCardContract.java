/*
 * Pairs the add-card form with its presenter: the presenter submits five string fields, and the
 * view receives either a success payload or the error.
 */
package com.allaria.yysh.main.my.tixian;

import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface AddCardContract {
    interface View extends BaseView<Presenter> {
        void getAddCard(Object cradList);

        void getAddCardError(Throwable e);
    }

    interface Presenter extends BasePresenter<View> {
        void getAddCardData(String bankAccount, String bankBranch, String bankNumber, String common, String name);
    }
}
