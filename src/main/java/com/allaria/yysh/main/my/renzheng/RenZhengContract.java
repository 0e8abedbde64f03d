/*
 * Declares the presenter and view pair for jingjiren and shiming certification. The Presenter has
 * one fetch or submit call per request, and the View receives each outcome through a matching
 * success or error callback.
 */
package com.allaria.yysh.main.my.renzheng;

import com.allaria.yysh.api.RenzhengJingjiren;
import com.allaria.yysh.api.RenzhengShiming;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

/**
 *  我的认证中经纪人和实名认证
 */

public class RenZhengContract {

    /**
     * Each call here is answered asynchronously through one View pair; for example,
     * setRenZhengShiMingData leads to setRenzhengShiming or setRenzhengShimingError.
     */
    public interface Presenter extends BasePresenter<View> {
        void getStsData() ;
        void getRenzhengJingjirenData();
        void setRenzhengJingjirenData(String workImg);
        void setRenZhengShiMingData(String idCard, String idcardFront, String name);
        void getRenZhengShiMingData();

    }

    public interface View extends BaseView<Presenter> {
        void getSts(Sts data) ;
        void getStsError(Throwable e) ;

        void getRenzhengJingjiren(RenzhengJingjiren data);
        void getRenzhengJingjirenErr0r(Throwable e);

        void setRenzhengJingjiren(Object data);
        void setRenzhengJingjirenErr0r(Throwable e);

        void getRenzhengShiming(RenzhengShiming data);
        void getRenzhengShimingError(Throwable e);

        void setRenzhengShiming(Object data);
        void setRenzhengShimingError(Throwable e);

    }

}
