/*
 * Pairs the view and presenter for the tuijian screen: the presenter loads the Guwen list for a
 * building id, submits an order and fetches a daily order count, and the view has one success and
 * one error callback for each.
 */
package com.allaria.yysh.main.home.tuijian;

import com.allaria.yysh.api.Guwen;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface TuijianContract {
    interface View extends BaseView<Presenter>{
        void getGuwenList(List<Guwen> guwenList);

        void getGuwenListError(Throwable e);

        void putOrderList(Object o);

        void putOrderListError(Throwable e);


        void OrderDayCount(Object o);

        void OrderDayCountError(Throwable e);
    }
    interface Presenter extends BasePresenter<TuijianContract.View>{

        void getGuwenListData(String id);

        /**
         * All nine parameters are Strings read by position, so callers must keep this order.
         */
        void putOrderListData(String bulidId, String genger, String name, String beizhu, String phone, String mianopen, String time, String selectCount, String dialCount);
        void OrderDayCountData();

    }
}
