// Stand-in for the Tencent IM SDK: a message (text or custom element) as one user sees it.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    /**
     * Only text and custom elements exist in this stub; the SDK also has image, sound, video, file
     * and other element types.
     */
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_MSG_STATUS_SENDING = 1;
    public static final int V2TIM_MSG_STATUS_SEND_SUCC = 2;
    public static final int V2TIM_MSG_STATUS_SEND_FAIL = 3;
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    String msgID, sender, to, userID, groupID, nickName = "", faceUrl = "", nameCard = "";
    long timestamp, seq;
    int elemType, status = V2TIM_MSG_STATUS_SENDING;
    boolean self, read;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    List<String> atUsers;

    V2TIMMessage() {
    }

    V2TIMMessage copy() {
        V2TIMMessage m = new V2TIMMessage();
        m.set(this);
        return m;
    }

    void set(V2TIMMessage o) {
        msgID = o.msgID; sender = o.sender; to = o.to; userID = o.userID; groupID = o.groupID;
        nickName = o.nickName; faceUrl = o.faceUrl; nameCard = o.nameCard;
        timestamp = o.timestamp; seq = o.seq; elemType = o.elemType; status = o.status;
        self = o.self; read = o.read; textElem = o.textElem; customElem = o.customElem; atUsers = o.atUsers;
    }

    public String getMsgID() { return msgID; }

    /** Seconds since the epoch. */
    public long getTimestamp() { return timestamp; }

    public String getSender() { return sender; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }

    public String getNameCard() { return nameCard; }

    /** C2C: the other user; null in a group. */
    public String getUserID() { return userID; }

    public String getGroupID() { return groupID; }

    public boolean isSelf() { return self; }

    public boolean isRead() { return read; }

    public int getStatus() { return status; }

    public long getSeq() { return seq; }

    public int getElemType() { return elemType; }

    public V2TIMTextElem getTextElem() { return textElem; }

    public V2TIMCustomElem getCustomElem() { return customElem; }

    public List<String> getGroupAtUserList() { return atUsers; }

    @Override
    public String toString() {
        return "V2TIMMessage{msgID=" + msgID + ", sender=" + sender + ", userID=" + userID + ", groupID=" + groupID
                + ", timestamp=" + timestamp + ", elemType=" + elemType + ", status=" + status
                + (textElem != null ? ", text=" + textElem.getText() : "")
                + (customElem != null ? ", description=" + customElem.getDescription() : "") + "}";
    }
}
