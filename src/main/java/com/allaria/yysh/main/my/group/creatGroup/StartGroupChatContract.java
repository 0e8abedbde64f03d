/*
 * MVP contract for creating a group chat: the presenter takes a list of friend ids, and the view
 * gets the created result as a string or the error.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface StartGroupChatContract {
    interface View extends BaseView<StartGroupChatContract.Presenter> {
        void getGroupCreat(String object);

        void getGroupCreatError(Throwable e);
    }

    interface Presenter extends BasePresenter<StartGroupChatContract.View> {
        void getGroupCreatData(List<String> stringList);
    }
}
