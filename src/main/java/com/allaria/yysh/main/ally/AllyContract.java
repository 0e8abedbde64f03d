/*
 * Pairs a view that receives a MengyouSize result or an error with a presenter whose
 * getAllSizeData starts that request, in the same shape as AllListContract.
 */
package com.allaria.yysh.main.ally;

import com.allaria.yysh.api.MengyouSize;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface AllyContract {
    interface View extends BaseView<Presenter> {
        void getAllSize(MengyouSize mengyouSize);

        void getAllSizeError(Throwable e);
    }

    interface Presenter extends BasePresenter<View> {//Presenter是用来处理view数据的

        void getAllSizeData();
    }
}
