// Stand-in for TUIKit (classic 5.x): loads the conversation list from the IM stand-in, follows its changes, pins and deletes.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationManagerKit {
    private static ConversationManagerKit sInstance;
    private final ConversationProvider mProvider = new ConversationProvider();
    private final Set<String> mTops = new HashSet<>();
    private final V2TIMConversationListener mListener = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> list) {
            loadConversation(null);
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> list) {
            loadConversation(null);
        }
    };

    public static synchronized ConversationManagerKit getInstance() {
        if (sInstance == null) {
            sInstance = new ConversationManagerKit();
            sInstance.loadConversation(null);
        }
        return sInstance;
    }

    public ConversationProvider getProvider() {
        return mProvider;
    }

    /** onSuccess gets the ConversationProvider (pinned first, then latest); attached list views refresh after it. */
    public void loadConversation(final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().setConversationListener(mListener);
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<ConversationInfo> list = new ArrayList<>();
                mTops.clear();
                for (V2TIMConversation c : result.getConversationList()) {
                    ConversationInfo info = convert(c);
                    if (info.top) mTops.add(info.id);
                    list.add(info);
                }
                mProvider.setDataSource(list);
                if (callBack != null) callBack.onSuccess(mProvider);
                mProvider.notifyChanged();
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError("ConversationManagerKit", code, desc);
            }
        });
    }

    private static ConversationInfo convert(V2TIMConversation c) {
        ConversationInfo info = new ConversationInfo();
        info.group = c.getType() == V2TIMConversation.V2TIM_GROUP;
        info.id = info.group ? c.getGroupID() : c.getUserID();
        info.title = TextUtils.isEmpty(c.getShowName()) ? info.id : c.getShowName();
        info.unRead = c.getUnreadCount();
        info.top = c.isPinned();
        if (!TextUtils.isEmpty(c.getFaceUrl())) info.iconUrlList.add(c.getFaceUrl());
        if (c.getLastMessage() != null) {
            info.lastMessage = MessageInfoUtil.convert(c.getLastMessage());
            info.lastMessageTime = c.getLastMessage().getTimestamp();
        }
        return info;
    }

    public void deleteConversation(final String id, boolean isGroup) {
        mTops.remove(id);
        V2TIMManager.getConversationManager().deleteConversation((isGroup ? "group_" : "c2c_") + id, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                List<ConversationInfo> list = new ArrayList<>(mProvider.getDataSource());
                for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).id.equals(id)) list.remove(i);
                mProvider.setDataSource(list);
                mProvider.notifyChanged();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** As of the last load or change. */
    public boolean isTopConversation(String id) {
        return mTops.contains(id);
    }

    public void setConversationTop(final String id, final boolean top) {
        if (top) mTops.add(id);
        else mTops.remove(id);
        for (ConversationInfo info : mProvider.getDataSource()) {
            if (info.id.equals(id)) {
                pin(info.group, id, top);
                return;
            }
        }
        // No conversation yet: a group id pins the group's, any other the C2C one.
        V2TIMManager.getGroupManager().getGroupsInfo(Collections.singletonList(id), new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> results) {
                pin(results.get(0).getResultCode() == 0, id, top);
            }

            @Override
            public void onError(int code, String desc) {
                pin(false, id, top);
            }
        });
    }

    private static void pin(boolean group, String id, boolean top) {
        V2TIMManager.getConversationManager().pinConversation((group ? "group_" : "c2c_") + id, top, null);
    }

    /** Logout: the list is emptied. */
    public void clear() {
        mTops.clear();
        mProvider.setDataSource(new ArrayList<ConversationInfo>());
        mProvider.notifyChanged();
    }
}
