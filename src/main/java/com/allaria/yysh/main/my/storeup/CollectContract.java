/*
 * Links the paged record list and its presenter: the presenter fetches pages and deletes entries
 * by id and type, and reports each result or failure back through the View callbacks.
 */
package com.allaria.yysh.main.my.storeup;

import com.allaria.yysh.api.PageStoreUp;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface CollectContract {
    interface View extends BaseView<Presenter> {
        void getCollect(PageStoreUp pageStoreUp);

        void getCollectError(Throwable e);

        void delCOllect(Object delActivity);

        void delCOllectError(Throwable e);
    }

    interface Presenter extends BasePresenter<View> {
        void getCollectData(String s, String s1);

        void getDeleteCollect(String targetId, String s);
    }
}
