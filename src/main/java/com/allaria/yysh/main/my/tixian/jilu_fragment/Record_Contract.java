/*
 * Shared contract for the income and expenditure record lists. The presenter fetches one page of
 * either list by page index and size, and the view receives Yongjin_Shouru or Yongjin_Zhichu data
 * or the matching error.
 */
package com.allaria.yysh.main.my.tixian.jilu_fragment;

import com.allaria.yysh.api.Yongjin_Shouru;
import com.allaria.yysh.api.Yongjin_Zhichu;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface Record_Contract {
    interface Presenter extends BasePresenter<Record_Contract.View> {
        void getgetShouRuData(int pageIndex, int pageSize);

        void getZhichuData(int pageIndex, int pageSize);

    }

    interface View extends BaseView<Record_Contract.Presenter> {

        void getShouRu(Yongjin_Shouru yongjin_list);

        void getShouRuError(Throwable e);

        void getZhichu(Yongjin_Zhichu yongjin_list);

        void getZhichuError(Throwable e);

    }
}
