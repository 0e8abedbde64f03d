/*
 * Defines the MVP contract for the group member screen: each presenter method starts a server
 * request, and its result comes back through a matching success or error method on the view.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface GroupAddListContract {
    interface View extends BaseView<Presenter> {

        void groupDoInvite(Object o);

        void groupDoInviteError(Throwable throwable);

        void groupModify(Object o);

        void groupModifyError(Throwable throwable);

        void transferOwner(Object o);

        void transferOwnerError(Throwable throwable);
    }

    interface Presenter extends BasePresenter<View> {
        void groupDoInviteData(List<String> friendsId, String groupId);

        /**
         * All six group settings are sent as strings in one request.
         */
        void groupModifyData(String applyJoinOption, String groupId, String name, String notification, String tags, String memberInvite);

        void gettransferOwnerData(String groupId, String newOwnerAccount);
    }

}
