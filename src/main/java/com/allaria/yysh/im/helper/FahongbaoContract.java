/*
 * Pairs a presenter that sends redpack requests with a view that receives either the returned data
 * or the error.
 */
package com.allaria.yysh.im.helper;

import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface FahongbaoContract {
    interface Presenter extends BasePresenter<FahongbaoContract.View> {
        /**
         * All amounts, counts and types are passed as strings; FahongbaoPresenter swaps an empty
         * message for a default greeting.
         */
        void sendRedpackData(String chattingTarget,String chattingType,String message,
                             String password,String redpackAmount,String redpackNum,String redpackType);
    }

    interface View extends BaseView<FahongbaoContract.Presenter> {
        void sendRedpack(Object sendRedpack);
        void sendRedpackError(Throwable throwable);
    }
}
