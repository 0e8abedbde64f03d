package com.allaria.yysh.main.home;

import com.allaria.yysh.api.LoupanSq;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface XqContract {

    /**
     * Detail screen callbacks. Loading the details, adding a favourite and removing a favourite
     * each report success or error separately.
     */
    interface View extends BaseView<XqContract.Presenter> {

        //楼盘详情
        void getLoupanSq(LoupanSq data);
        //楼盘详情error
        void getLoupanSqError(Throwable e);
        //收藏楼盘返回
        void addShouCang(Object data);
        //收藏楼盘error
        void addShouCangError(Throwable e);
        //取消收藏楼盘返回
        void delCOllect(Object data);
        //取消收藏楼盘error
        void delCOllectError(Throwable e);

    }

    interface Presenter extends BasePresenter<XqContract.View> {


        //楼盘详情
        void getLoupanSqData(String id);

        //收藏楼盘
        void addShouCangData(String targetId, String targetType);

        //取消收藏楼盘
        void delCOllectData(String targetId,String targetType);
    }
}
