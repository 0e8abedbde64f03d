package com.allaria.yysh.main.my.guwenguanli;

import com.allaria.yysh.api.GuWenGuanli;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.Map;

/**
 * Pairs presenter and view for a paged list request: the presenter takes page index, page size and
 * a filter map, and the view receives either the page data or the error.
 */
public interface GuwenConreact {
    interface Presenter extends BasePresenter<GuwenConreact.View> {
        void getBuildingManagePageData(String pageIndex, String pageSize, Map map);
    }


    interface View extends BaseView<GuwenConreact.Presenter> {
        void getBuildingManagePage(GuWenGuanli data);
        void getBuildingManagePageError(Throwable e);
    }
}
