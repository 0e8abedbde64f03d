package com.allaria.yysh.main.my.group.creatGroup;

import com.allaria.yysh.base.BasePresenter;
import com.allaria.yysh.base.BaseView;

/**
 * Server-side group actions: destroy, edit and owner transfer. Each request reports back through
 * one success method, which receives the response data as a plain Object, and one error method,
 * which receives the Throwable.
 */
public interface GroupInfoDataContract {
    interface View extends BaseView<Presenter> {
        void groupDestory(Object c);
        void groupDestoryError(Throwable e);
        void groupModify(Object c);
        void groupModifyError(Throwable e);
        void transferOwner(Object c);
        void transferOwnerError(Throwable e);
    }

    interface Presenter extends BasePresenter<View> {
        void groupDestoryData(String id);

        /**
         * 修改群资料
         *
         * @param applyJoinOption 申请加入选项
         * @param groupId         群id
         * @param name            群名
         * @param notification    群内通知
         * @param tags            标签
         * @param memberInvite    群成员是否可添加成员
         */
        void groupModifyData(String applyJoinOption,String groupId,String name,String notification,String tags,String memberInvite);

        /**
         * 转让群主
         *
         * @param groupId         群id
         * @param newOwnerAccount 新群主账号
         */
        void gettransferOwnerData(String groupId,String newOwnerAccount);

    }

}
