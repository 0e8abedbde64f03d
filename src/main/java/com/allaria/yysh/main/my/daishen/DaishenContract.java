/*
 * Pairs a presenter that requests one page by index and size with a view that receives either the
 * loaded page or the failure.
 */
package com.allaria.yysh.main.my.daishen;

import com.allaria.yysh.api.Daishen;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface DaishenContract {
    interface Presenter extends BasePresenter<View>{
        void getDaiShenData(String pageIndex, String pageSize);
    }

    interface  View extends BaseView<Presenter>{
        void getDaiShen(Daishen daishen);
        void getDaiShenError(Throwable e);
    }
}
