// Stand-in for TUIKit (classic 5.x): adapter of a conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.interfaces;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

public interface IConversationAdapter {
    ConversationInfo getItem(int position);
}
