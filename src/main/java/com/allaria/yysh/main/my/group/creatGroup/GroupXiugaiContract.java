/*
 * Declares the view and presenter pair shared by the group-name and group-announcement screens:
 * the presenter sends group changes and fetches last-modify info, and the view receives each
 * result or error through a matching callback.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.allaria.yysh.api.GroupLastModifyNotifyInfo;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

public interface GroupXiugaiContract {
    interface View extends BaseView<Presenter> {
        void groupModify(Object s);
        void groupModifyError(Throwable e);
        void groupmadifyNotif(GroupLastModifyNotifyInfo groupLastModifyNotifyInfo);
        void groupmadifyNotifError(Throwable e);
    }

    interface Presenter extends BasePresenter<View> {
        void groupModifyData(String type, String groupId, String groupName,String groupNote,String tag,String member_invite);
        void groupmadifyNotifData(String groupId);
    }
}
