/*
 * Pairs a presenter that requests one cash-out detail by id with a view that receives either the
 * ZhangDanInfo result or the error.
 */
package com.allaria.yysh.main.my.tixian;

import com.allaria.yysh.api.ZhangDanInfo;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface ZhangDanSqContract  {
    interface Presenter extends BasePresenter<ZhangDanSqContract.View> {
        //账单明细
        void getCashOutDetailData(String id);

    }

    interface View extends BaseView<ZhangDanSqContract.Presenter> {
        //账单明细
        void getCashOutDetail(ZhangDanInfo mZhangDanInfo);
        void getCashOutDetailError(Throwable e);
    }
}
