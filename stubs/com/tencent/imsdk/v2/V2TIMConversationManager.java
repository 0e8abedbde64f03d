// Stand-in for the Tencent IM SDK: the logged-in user's conversations (list, get, pin, delete, listener), over IMWorld.
package com.tencent.imsdk.v2;

public class V2TIMConversationManager {
    V2TIMConversationManager() {
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        IMWorld.get().convListener = listener;
    }

    /** Pinned first, then the most recently active; nextSeq starts at 0. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        IMWorld.value(callback, w -> w.conversationPage(nextSeq, count));
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        IMWorld.value(callback, w -> w.conversation(conversationID));
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.deleteConversation(conversationID));
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.pin(conversationID, isPinned));
    }
}
