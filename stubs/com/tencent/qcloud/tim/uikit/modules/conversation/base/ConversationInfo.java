// Stand-in for TUIKit (classic 5.x): one row of the conversation list (peer or group id, title, last message, unread, pinned).
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationInfo {
    public String id;
    public String title;
    public boolean group;
    public boolean top;
    public int unRead;
    public MessageInfo lastMessage;
    public long lastMessageTime;
    public List<Object> iconUrlList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isTop() {
        return top;
    }

    public int getUnRead() {
        return unRead;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }
}
