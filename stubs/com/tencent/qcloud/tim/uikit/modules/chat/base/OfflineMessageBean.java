// Stand-in for TUIKit (classic 5.x): the chat named by an offline push (chat type and sender/group id).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

public class OfflineMessageBean {
    public int chatType = 1;
    public String sender = "";
}
