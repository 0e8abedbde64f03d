/*
 * Defines the presenter–view contract for the wallet-record screen: the presenter takes requests
 * for monthly totals, a page of records and filter options, and answers each through a success or
 * error callback on the view.
 */
package com.allaria.yysh.main.my.tixian;

import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.api.ZhangDan;
import com.allaria.yysh.api.ZhangDanList;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;
import java.util.Map;

public interface ZhangDanContract {

    interface View extends BaseView<ZhangDanContract.Presenter> {

        void getWalletRecord(ZhangDan zhangDans);

        void getWalletRecordError(Throwable throwable);

        void getWalletRecordList(ZhangDanList zhangDans);

        void getWalletRecordListError(Throwable throwable);

        void getConfigsByPcode(List<LouPanType> data);

        void getConfigsByPcodeError(Throwable throwable);
    }

    interface Presenter extends BasePresenter<ZhangDanContract.View> {



        void  getWalletRecordData( String date,String type);

        /**
         * pageIndex and pageSize travel as strings, and map carries query fields such as "date",
         * "type" or "year".
         */
        void  getWalletRecordListData( String pageIndex,String pageSize,Map map);

          void getConfigsByPcodeData(String pcode);
    }
}
