/*
 * MVP contract for the group search screen: the presenter loads a page of groups from a request
 * map and tag configs by parent code, and the view gets each result or its error through separate
 * methods.
 */
package com.allaria.yysh.main.my.group.findGroup;

import com.allaria.yysh.api.GroupList;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

import java.util.List;
import java.util.Map;

public interface FindGroupContract {

    interface Presenter extends BasePresenter<FindGroupContract.View> {
        void getGroupCreatData(Map findGroupList);

        void getGroupTypeData(String pcode);
    }


    interface View extends BaseView<FindGroupContract.Presenter> {
        void getFindGroup(GroupList groupList);

        void getFindGroupError(Throwable e);

        void getGroupType(List<LouPanType> stringList);

        void getGroupTypeError(Throwable e);
    }
}
