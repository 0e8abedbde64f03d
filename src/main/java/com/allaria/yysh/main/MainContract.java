/*
 * Pairs the main screen's view with its presenter. Each Presenter request has a success callback
 * on View that takes the unwrapped response data, and an error callback that takes the Throwable.
 * MainPresenter wires these pairs together.
 */
package com.allaria.yysh.main;

import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.MengyouSize;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface MainContract {

    /**
     * Both callbacks of a pair run from the request's observer: the success one from onNext, the
     * error one from onError.
     */
    interface View extends BaseView<Presenter> {


        /**获取用户信息*/
        void getMyContentInfo(My_contentInfo test);
        void getMyContentInfoError(Throwable e);

        /**获取TLS信息*/
        void gettls(Object o);
        void gettlsError(Throwable e);

        /**获取红包列表*/
        void getRedpacks(List<HongbaoList> t);
        void getRedpacksError(Throwable e);

        /**获取消息条数*/
        void getAllSize(MengyouSize test);
        void getAllSizeError(Throwable e);

        /**打开红包*/
        void getopenRedpack(KaiHongbao test);
        void getopenRedpackError(Throwable e);

    }

    /**
     * All requests take no arguments except getopenRedpackData. MainPresenter sends that method's
     * id as the request's only parameter.
     */
    interface Presenter extends BasePresenter<View> {

        /** 获取红包列表*/
        void getRedpacksData();

        /**获取TLS信息*/
        void gettlsData();

        /**获取消息条数*/
        void getAllSizeData();

        /**打开红包 id 打开红包*/
        void getopenRedpackData(String id);

        /**获取用户信息*/
        void getMyContentInfoData();
    }
}
