/*
 * Pairs a presenter that requests the city list with a view that receives either the raw list data
 * or the failure.
 */
package com.allaria.yysh.main.home.chengshi;

import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface CityContract {
    interface Presenter extends BasePresenter<View> {

        void getCityListData();

    }

    interface View extends BaseView<Presenter> {
        void getCityList(Object cityLists);

        void getCityListError(Throwable t);

    }
}
