/*
 * Pairs the all-list view, which receives a MengList or an error, with a presenter whose
 * getAllListData starts that fetch.
 */
package com.allaria.yysh.main.ally;

import com.allaria.yysh.api.MengList;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface AllListContract {
    interface View extends BaseView<Presenter> {
        void getAllList(MengList list);

        void getAllListError(Throwable e);
    }

    interface Presenter extends BasePresenter<View> {

        void getAllListData();
    }
}
