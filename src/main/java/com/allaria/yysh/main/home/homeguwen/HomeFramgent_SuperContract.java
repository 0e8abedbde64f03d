/*
 * Declares the requests the home screen presenter offers and the view callbacks that receive their
 * results, with one success callback and one error callback for each request.
 */
package com.allaria.yysh.main.home.homeguwen;

import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;
import java.util.Map;

public interface HomeFramgent_SuperContract {
        interface Presenter extends BasePresenter<View> {

            void getOrdersData(String pageIndex,String pageSize);

            /**
             * cond is sent nested under its own key, next to the paging values.
             */
            void getMyOrdersData(String pageIndex,String pageSize,Map cond);
            void competitionOrderData(String id);

            void getRedpacksData();

            void getopenRedpackData(String id);

        }


        interface View extends BaseView<Presenter> {

            void getLoupanList(My_keDan kedan);

            void getLoupanListError(Throwable t);


            void getMyOrders(My_keDan kedan);
            void getMyOrdersError(Throwable t);

            /**
             * Receives the untyped data from competitionOrderData.
             */
            void competitionOrder(Object loupanList);

            void competitionOrderError(Throwable t);

            void getRedpacks(List<HongbaoList> hongbaoLists);
            void getRedpacksError(Throwable t);

            void getopenRedpack(KaiHongbao kaiHongbao);
            void getopenRedpackError(Throwable t);
        }
}
