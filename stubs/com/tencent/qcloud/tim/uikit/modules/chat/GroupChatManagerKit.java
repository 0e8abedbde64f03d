// Stand-in for TUIKit (classic 5.x): chat manager of the open group chat; group applications and forced exit.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;

public class GroupChatManagerKit extends ChatManagerKit {
    private static GroupChatManagerKit sInstance;
    private GroupNotifyHandler mGroupHandler;

    public interface GroupNotifyHandler {
        void onGroupForceExit();
    }

    public static synchronized GroupChatManagerKit getInstance() {
        if (sInstance == null) sInstance = new GroupChatManagerKit();
        return sInstance;
    }

    @Override
    protected boolean isGroup() {
        return true;
    }

    public void setGroupHandler(GroupNotifyHandler handler) {
        mGroupHandler = handler;
    }

    public GroupInfoProvider getProvider() {
        return new GroupInfoProvider(mCurrentChatInfo == null ? null : mCurrentChatInfo.getId());
    }

    /** The user left the open group: its chat closes. */
    public void onGroupForceExit() {
        GroupNotifyHandler handler = mGroupHandler;
        mGroupHandler = null;
        destroyChat();
        if (handler != null) handler.onGroupForceExit();
    }
}
