/*
 * Pairs the view and presenter for the my package: the presenter fetches content info and a page
 * of orders, and the view gets one success and one error callback per request.
 */
package com.allaria.yysh.main.my;

import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.Map;

public interface MyFragmentContract {
    interface View extends BaseView<Presenter>{
        void getMyContentInfo(My_contentInfo result);

        void getMyContentInfoError(Throwable e);

        void getOrders(My_keDan result);

        void getOrdersError(Throwable e);
    }
    interface Presenter extends BasePresenter<MyFragmentContract.View>{

        void getMyContentInfoData();

        void getOrdersData(String pageIndex, String pageSize, Map cond);
    }
}
