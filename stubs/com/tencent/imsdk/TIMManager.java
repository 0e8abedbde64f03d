// Stand-in for the Tencent IM SDK (old API): conversations and new-message listeners of the logged-in user, over the V2 API.
package com.tencent.imsdk;

import com.tencent.imsdk.v2.IMWorld;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private TIMOfflinePushSettings pushSettings;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /**
     * The settings are only kept here and no push is set up, unlike the SDK, which passes them on
     * to the service.
     */
    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        pushSettings = settings;
    }

    public void addMessageListener(final TIMMessageListener listener) {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                listener.onNewMessages(Collections.singletonList(new TIMMessage(msg)));
            }
        });
    }

    public List<TIMConversation> getConversationList() {
        List<TIMConversation> out = new ArrayList<>();
        for (V2TIMConversation c : IMWorld.get().conversations(V2TIMManager.getInstance().getLoginUser())) {
            boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
            out.add(new TIMConversation(group ? TIMConversationType.Group : TIMConversationType.C2C,
                    group ? c.getGroupID() : c.getUserID(), c.getUnreadCount(), c.getLastMessage()));
        }
        return out;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer, 0, null);
    }
}
