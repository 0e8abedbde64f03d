/*
 * Pairs the red-packet presenter, which fetches a packet by its id, with the view that receives
 * either the packet info or the error.
 */
package com.allaria.yysh.main.friend.c2c;

import com.allaria.yysh.api.RedPackInfo;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface HongbaoSqC2cContract{



    interface Presenter extends BasePresenter<View> {
        /*请求红包详情*/
        void getRedPackInfoData(String redPackId);

    }


    interface View extends BaseView<Presenter> {
        /*红包详情回调*/
        void getRedPackInfo(RedPackInfo redPackInfo);

        void getRedPackInfoError(Throwable e);
    }



}
