/*
 * Pairs the feedback screen's view and presenter: the presenter sends the feedback form and
 * fetches upload credentials, and the view receives each result or error.
 */
package com.allaria.yysh.main.my.yijian;

import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface YiJianContract {
    interface View extends BaseView<Presenter> {

        void setSuggestion(Object httpResult);

        void setSuggestionError(Throwable error);

        void getSts(Sts sts);

        void getStsError(Throwable error);
    }
    interface Presenter extends BasePresenter<View> {

        void getSuggestion(String discribe, List<String> images, String phone, String type);

        void getStsData();
    }
}
