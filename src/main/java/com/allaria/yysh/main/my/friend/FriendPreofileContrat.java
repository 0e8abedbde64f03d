/*
 * Pairs a presenter that looks up one user by id with a view that receives either the loaded user
 * data or the failure.
 */
package com.allaria.yysh.main.my.friend;

import com.allaria.yysh.api.UserData;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface FriendPreofileContrat {
    interface Presenter extends BasePresenter<View>{
        void getsearchUserByIdData(String  id);
    }

    interface  View extends BaseView<Presenter>{
        void searchUserById(UserData data);
        void searchUserByIdError(Throwable e);
    }
}
