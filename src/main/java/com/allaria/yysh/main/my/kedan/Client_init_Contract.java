/*
 * Pairs the order detail screen with its presenter. The presenter offers loading one order by id
 * and four actions on it (compete, cancel, urge, change state), and the view gets one success
 * callback and one error callback for each.
 */
package com.allaria.yysh.main.my.kedan;

import com.allaria.yysh.api.My_KeDanSq;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface Client_init_Contract {
    interface View extends BaseView<Presenter> {
        void getOrderInfo(My_KeDanSq my_keDanSqHttpResult);

        void getOrderInfoError(Throwable e);

        void competitionOrder(Object data);

        void competitionOrderError(Throwable e);

        void cancelOrder(Object result);

        void cancelOrderError(Throwable e);
        void urgeOrder(Object result);

        void urgeOrderError(Throwable e);

        void changeState(Object result);

        void changeStateError(Throwable e);
    }

    interface Presenter extends BasePresenter<View> {
        void getOrderInfoData(String id);

        void competitionOrderData(String id);

        void cancelOrderData(String id);

        void urgeOrderData(String id);

        /**
         * common is sent alongside id and state in the same request.
         */
        void changeStateData(String common,String id,String state);
    }
}
