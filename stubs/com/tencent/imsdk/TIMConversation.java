// Stand-in for the Tencent IM SDK (old API): a conversation of the logged-in user.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final long unread;
    private final V2TIMMessage last;

    TIMConversation(TIMConversationType type, String peer, long unread, V2TIMMessage last) {
        this.type = type;
        this.peer = peer;
        this.unread = unread;
        this.last = last;
    }

    public TIMConversationType getType() { return type; }

    public String getPeer() { return peer; }

    public long getUnreadMessageNum() { return unread; }

    public TIMMessage getLastMsg() { return last == null ? null : new TIMMessage(last); }
}
