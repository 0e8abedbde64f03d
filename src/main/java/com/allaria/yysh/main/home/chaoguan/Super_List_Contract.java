/*
 * Declares the presenter and view pair for red packets and the user's orders. The presenter starts
 * requests for the packet list, for opening one packet by id, and for a page of orders. The view
 * receives each result or its error through a matching callback pair.
 */
package com.allaria.yysh.main.home.chaoguan;

import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;
import java.util.Map;

public interface Super_List_Contract {
    interface Presenter extends BasePresenter<Super_List_Contract.View>{
        void getRedpacksData();
        void getopenRedpackData(String id);
        void getMyOrdersData(String pageIndex, String pageSize, Map cond);
    }
    interface View extends BaseView<Super_List_Contract.Presenter>{

        void getRedpacks(List< HongbaoList> data);

        void getRedpacksError(Throwable e);

        void getopenRedpack(KaiHongbao data);

        void getopenRedpackError(Throwable e);

        void getMyOrders(My_keDan data);

        void getMyOrdersError(Throwable e);


    }
}
