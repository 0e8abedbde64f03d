/*
 * Defines the search screen's contract: the presenter requests one page of LouPan records from
 * paging strings plus condition and ordering maps, and the view receives either the result or the
 * error.
 */
package com.allaria.yysh.main.home;

import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.Map;

public interface SousuoContract {


    interface View extends BaseView<SousuoContract.Presenter> {
        //楼盘列表返回
        void getLoupanList(LouPan data);
        //楼盘列表error
        void getLoupanListError(Throwable e);

    }

    interface Presenter extends BasePresenter<SousuoContract.View> {

        //楼盘列表
        void getLoupanListData(String pageIndex, String pageSize, Map cond, Map orderBy);
    }
}
