// Stand-in for TUIKit (classic 5.x): loads the pending join applications of one group from the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoProvider {
    private final String mGroupId;

    public GroupInfoProvider(String groupId) {
        mGroupId = groupId;
    }

    /** onSuccess gets the List of the group's unhandled V2TIMGroupApplication. */
    public void loadGroupApplies(final IUIKitCallBack callBack) {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult result) {
                List<V2TIMGroupApplication> list = new ArrayList<>();
                for (V2TIMGroupApplication a : result.getGroupApplicationList()) {
                    if (a.getGroupID().equals(mGroupId) && a.getHandleStatus() == V2TIMGroupApplication.V2TIM_GROUP_APPLICATION_HANDLE_STATUS_UNHANDLED) {
                        list.add(a);
                    }
                }
                callBack.onSuccess(list);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("GroupInfoProvider", code, desc);
            }
        });
    }
}
