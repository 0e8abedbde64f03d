/*
 * Pairs the view and presenter of the paged wallet-record list: the presenter takes page index,
 * page size and a filter map, and answers through getAllJiangjin or getAllJiangjinError.
 */
package com.allaria.yysh.main.ally;

import com.allaria.yysh.api.ZhangDanList;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.Map;

public interface JiangJinContract {
    interface View extends BaseView<Presenter> {

        /*获取所有奖励信息*/
        void getAllJiangjin(ZhangDanList patentList);
        void getAllJiangjinError(Throwable e);
    }
    interface Presenter extends BasePresenter<View> {

        /*获取奖励记录*/
        void getAllJiangjinData(String pageIndex,String pageSize, Map map);
    }
}
