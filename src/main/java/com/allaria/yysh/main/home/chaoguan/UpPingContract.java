/*
 * Pairs a view and a presenter for an order's certificate images: each presenter request (upload
 * image keys, fetch storage credentials, fetch stored images) answers on the view through one
 * success and one error callback.
 */
package com.allaria.yysh.main.home.chaoguan;

import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface UpPingContract {
    interface View extends BaseView<Presenter> {
        void  putCertificate(Object object);
        void   putCertificateError(Throwable e);
        void  getSts(Sts sts);
        void   getStsError(Throwable e);
        void  getOrderCertificaes(List<String> urls);
        void   getOrderCertificaeError(Throwable e);
    }
    interface Presenter extends BasePresenter<View> {
        void putCertificateData(List<String> urls,String id);
        void getStsData();
        void getOrderCertificaeData(String id);

    }
}
