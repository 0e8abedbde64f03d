// Stand-in for the Tencent IM SDK: creates, sends and pages messages, marks them read, and reports new ones, over IMWorld.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        IMWorld w = IMWorld.get();
        synchronized (w) {
            if (!w.msgListeners.contains(listener)) w.msgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        IMWorld w = IMWorld.get();
        synchronized (w) {
            w.msgListeners.remove(listener);
        }
    }

    /** opt: V2TIMMessage.V2TIM_RECEIVE_MESSAGE or V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE (no pushes here, so kept and shown only). */
    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.c2cRecvOpt(userIDList, opt));
    }

    public V2TIMMessage createTextMessage(String text) {
        return IMWorld.text(text, null);
    }

    /** atUserList may hold V2TIMGroupAtInfo.AT_ALL_TAG. */
    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        return IMWorld.text(text, atUserList);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return IMWorld.custom(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return IMWorld.custom(data, description, extension);
    }

    /** Sends to receiver (C2C) or groupID; fills in message (ID, sender, time, status) as the real SDK does. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        IMWorld.value(callback, w -> w.send(message, receiver, groupID));
        return message.msgID;
    }

    /** Newest first, older than lastMsg when given. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMWorld.value(callback, w -> w.history("c2c_" + userID, count, lastMsg));
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        IMWorld.value(callback, w -> w.history("group_" + groupID, count, lastMsg));
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.markRead("c2c_" + userID));
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.markRead("group_" + groupID));
    }
}
