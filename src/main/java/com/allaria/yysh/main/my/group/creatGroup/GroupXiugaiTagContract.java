/*
 * Defines what passes between the tag editing screen and its presenter. The presenter sends a
 * group modify request and a tag catalogue request. The view gets each result or error through a
 * pair of callbacks.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;

public interface GroupXiugaiTagContract {

    interface View extends BaseView<Presenter> {

        /**
         * Receives the payload of the modify reply; the tag screen only uses it as a success
         * signal.
         */
        void groupModify(Object data);

        void groupModifyError(Throwable e);

        void getConfigsByPcode(List<LouPanType> data);

        void getConfigsByPcodeError(Throwable e);
    }

    interface Presenter extends BasePresenter<GroupXiugaiTagContract.View> {

        void groupModifyData(String applyJoinOption, String groupId, String name, String notification, String tags, String memberInvite);

        /**
         * The parameter is the config code sent as "pcode"; the tag screen passes "IM_GROUP_TAG".
         */
        void getConfigsByPcodeData(String IM_GROUP_TAG);
    }

}
