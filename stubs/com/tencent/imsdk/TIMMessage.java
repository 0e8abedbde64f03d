// Stand-in for the Tencent IM SDK (old API): a message, viewed through the V2 message of the in-memory world.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TIMMessage {
    private final V2TIMMessage msg;

    TIMMessage(V2TIMMessage msg) {
        this.msg = msg;
    }

    public TIMConversation getConversation() {
        boolean group = msg.getGroupID() != null;
        return new TIMConversation(group ? TIMConversationType.Group : TIMConversationType.C2C,
                group ? msg.getGroupID() : msg.getUserID(), 0, null);
    }

    public String getMsgId() { return msg.getMsgID(); }

    public String getSender() { return msg.getSender(); }

    public String getSenderNickname() { return msg.getNickName(); }

    public boolean isRead() { return msg.isRead(); }

    public String getCustomStr() { return ""; }

    /** Messages here hold one element. */
    public TIMElem getElement(int i) {
        if (i != 0) return null;
        if (msg.getTextElem() != null) return new TIMTextElem(msg.getTextElem().getText());
        if (msg.getCustomElem() != null) return new TIMCustomElem(msg.getCustomElem().getDescription());
        return null;
    }

    @Override
    public String toString() {
        return msg.toString();
    }
}
