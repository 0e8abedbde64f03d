/*
 * Pairs the splash screen's view callbacks with its presenter requests: each presenter request for
 * ads or version data answers through either a success callback or an error callback on the view.
 */
package com.allaria.yysh.spla;

import com.allaria.yysh.api.KaipingGuanggao;
import com.allaria.yysh.api.Version;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface StartContract {


    interface View extends BaseView<Presenter>{

        void getAppStartAdvert(List<KaipingGuanggao> kaipingGuanggao);
        void getAppStartAdvertError(Throwable e);

        void getVersion(Version version);
        void getVersionError(Throwable e);

    }

    interface Presenter extends BasePresenter<View>{

        void getAppStartAdvertData();
        void getVersionData(String type);

    }

}
