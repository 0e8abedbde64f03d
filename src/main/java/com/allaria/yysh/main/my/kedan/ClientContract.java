/*
 * Pairs a view and a presenter for a paged order list: the presenter takes page, size and filter
 * arguments or an order id, and reports each result or error back through the matching view
 * method.
 */
package com.allaria.yysh.main.my.kedan;

import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.Map;

public interface ClientContract {
    interface View extends BaseView<Presenter> {
        void getOrders(My_keDan orders);

        void competitionOrder(Object message);

        void getOrdersError(Throwable e);

        void competitionOrderError(Throwable e);

    }

    interface Presenter extends BasePresenter<View> {
        void getOrdersData(String pageIndex, String pageSize, Map cond);

        void competitionOrderData(String id);
    }
}
