/*
 * Defines the contract between the home screen's view and its presenter. Each Presenter method
 * starts one request: banner images, a page of property listings, the current user, property
 * types, red packet data, or opening a red packet. The View receives each answer through a success
 * method or through a matching error method that takes the Throwable.
 */
package com.allaria.yysh.main.home.homejingjiren;

import com.allaria.yysh.api.BannerImage;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;
import java.util.Map;

/**
 * Groups both halves so that a screen and its presenter refer to each other only through these two
 * interfaces.
 */
public interface HomeContract {

    /**
     * Each data kind has exactly one success callback and one error callback. An implementation
     * must provide all twelve, even for data it does not show.
     */
    interface View extends BaseView<Presenter>{
        //轮盘图
        void getbannerList(List<BannerImage> bannerImages);
        void getbannerListError(Throwable e);

        //房源列表
        void getLoupanList(LouPan loupanList);
        void getLoupanListError(Throwable e);

        //当前用户信息
        void getMyContentInfo(My_contentInfo loupanList);
        void getMyContentInfoError(Throwable e);

        //房源类型
        void getConfigsByPcode(List<LouPanType> bannerImages);
        void getConfigsByPcodeError(Throwable e);

        //红包数据
        void getRedpacks(List<HongbaoList> bannerImages);
        void getRedpacksError(Throwable e);

        //打开红包
        void getopenRedpack(KaiHongbao bannerImages);
        void getopenRedpackError(Throwable e);
    }

    /**
     * Page numbers and sizes are passed as strings, and filters as raw maps. HomeFragment sends,
     * for example, "1" and "20" plus a map holding a "time" entry.
     */
    interface Presenter extends BasePresenter<View>{
        //轮盘图
        void getbannerListData(String pcode);

        //房源列表
        void getLoupanListData(String PageIndex,String PageSize,Map condMap,Map timeMap);

        //当前用户信息
        void getMyContentInfoData();

        //房源类型
        void getConfigsByPcodetData(String pcode);

        //红包数据
        void getRedpacksData();

        //开红包
        void getopenRedpackData(String id);

    }

}
