// Stand-in for TUIKit (classic 5.x): loads, sends and receives the open chat's messages through the IM stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one open chat and its ChatProvider per manager. setCurrentChatInfo registers the message
 * listener and marks the chat read. Loads and sends go through the SDK, and each callback drops
 * its result if the provider has changed since the call.
 */
public abstract class ChatManagerKit {
    private static final int MSG_PAGE_COUNT = 20;
    /** Page size of a load; a larger value (e.g. the unread count) loads that many. */
    public static int MSG_PAGE_COUNT2 = MSG_PAGE_COUNT;

    protected ChatInfo mCurrentChatInfo;
    protected ChatProvider mCurrentProvider;

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            onReceive(msg);
        }
    };

    protected abstract boolean isGroup();

    public void setCurrentChatInfo(ChatInfo info) {
        // A new provider is made only for a different chat id, so reopening the same chat keeps
        // its loaded messages; a null info throws here when a chat is already open.
        if (mCurrentChatInfo == null || mCurrentProvider == null || !mCurrentChatInfo.getId().equals(info.getId())) {
            mCurrentProvider = new ChatProvider();
        }
        mCurrentChatInfo = info;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        markRead();
    }

    public ChatInfo getCurrentChatInfo() {
        return mCurrentChatInfo;
    }

    public void destroyChat() {
        mCurrentChatInfo = null;
        mCurrentProvider = null;
    }

    /** lastMessage null: the latest page replaces the list; else the page before it is put in front. */
    public void loadChatMessages(final MessageInfo lastMessage, final IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null) {
            if (callBack != null) callBack.onError("ChatManagerKit", -1, "no chat");
            return;
        }
        final ChatProvider provider = mCurrentProvider;
        // The page size is at least 20: for example, MSG_PAGE_COUNT2 = 35 loads 35 messages, while
        // 5 still loads 20.
        history(Math.max(MSG_PAGE_COUNT, MSG_PAGE_COUNT2), lastMessage == null ? null : lastMessage.getTimMessage(), new Result(callBack) {
            @Override
            public void onSuccess(List<V2TIMMessage> msgs) {
                if (provider != mCurrentProvider) return;
                List<MessageInfo> list = convert(msgs);
                if (lastMessage == null) provider.setData(list);
                else provider.addFirst(list);
                markRead();
                if (callBack != null) callBack.onSuccess(provider);
            }
        });
    }

    /** Shows the messages from the one with seq atInfoMsgSeq up to the newest. */
    public void getAtInfoChatMessages(final long atInfoMsgSeq, V2TIMMessage lastMessage, final IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null) {
            if (callBack != null) callBack.onError("ChatManagerKit", -1, "no chat");
            return;
        }
        final ChatProvider provider = mCurrentProvider;
        history(Integer.MAX_VALUE, null, new Result(callBack) {
            @Override
            public void onSuccess(List<V2TIMMessage> msgs) {
                if (provider != mCurrentProvider) return;
                for (int i = 0; i < msgs.size(); i++) {
                    // The newest-first list is cut at the first message whose seq is at or below
                    // atInfoMsgSeq, keeping that message and everything newer.
                    if (msgs.get(i).getSeq() <= atInfoMsgSeq) {
                        provider.setData(convert(msgs.subList(0, i + 1)));
                        if (callBack != null) callBack.onSuccess(provider);
                        return;
                    }
                }
                onError(-1, "message not found");
            }
        });
    }

    public void sendMessage(final MessageInfo info, final IUIKitCallBack callBack) {
        if (mCurrentChatInfo == null || info == null) return;
        final ChatProvider provider = mCurrentProvider;
        String id = mCurrentChatInfo.getId();
        V2TIMManager.getMessageManager().sendMessage(info.getTimMessage(), isGroup() ? null : id, isGroup() ? id : null,
                0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage msg) {
                        MessageInfo sent = MessageInfoUtil.convert(msg);
                        if (provider == mCurrentProvider && sent != null) provider.add(sent);
                        if (callBack != null) callBack.onSuccess(sent);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callBack != null) callBack.onError("ChatManagerKit", code, desc);
                    }
                });
    }

    private void history(int count, V2TIMMessage last, V2TIMValueCallback<List<V2TIMMessage>> cb) {
        if (isGroup()) V2TIMManager.getMessageManager().getGroupHistoryMessageList(mCurrentChatInfo.getId(), count, last, cb);
        else V2TIMManager.getMessageManager().getC2CHistoryMessageList(mCurrentChatInfo.getId(), count, last, cb);
    }

    /** Newest-first SDK list to oldest-first view list. */
    private static List<MessageInfo> convert(List<V2TIMMessage> msgs) {
        List<MessageInfo> list = new ArrayList<>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            MessageInfo info = MessageInfoUtil.convert(msgs.get(i));
            if (info != null) list.add(info);
        }
        return list;
    }

    private void onReceive(V2TIMMessage msg) {
        if (mCurrentChatInfo == null || mCurrentProvider == null) return;
        String id = mCurrentChatInfo.getId();
        boolean match = isGroup() ? id.equals(msg.getGroupID()) : msg.getGroupID() == null && id.equals(msg.getUserID());
        MessageInfo info = MessageInfoUtil.convert(msg);
        if (match && info != null) {
            mCurrentProvider.add(info);
            markRead();
        }
    }

    private void markRead() {
        if (isGroup()) V2TIMManager.getMessageManager().markGroupMessageAsRead(mCurrentChatInfo.getId(), null);
        else V2TIMManager.getMessageManager().markC2CMessageAsRead(mCurrentChatInfo.getId(), null);
    }

    private abstract static class Result implements V2TIMValueCallback<List<V2TIMMessage>> {
        private final IUIKitCallBack callBack;

        Result(IUIKitCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onError(int code, String desc) {
            if (callBack != null) callBack.onError("ChatManagerKit", code, desc);
        }
    }
}
