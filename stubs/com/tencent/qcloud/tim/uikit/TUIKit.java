// Stand-in for TUIKit (classic 5.x, not served): entry point; init/login/logout over the IM stand-in, IM events to listeners.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {
    private static Context sAppContext;
    private static TUIKitConfigs sConfigs;
    private static final List<IMEventListener> sListeners = new ArrayList<>();

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        sAppContext = context.getApplicationContext();
        if (configs != null) sConfigs = configs;
        V2TIMManager.getInstance().initSDK(sAppContext, sdkAppId, getConfigs().getSdkConfig(), new V2TIMSDKListener() {
            @Override
            public void onKickedOffline() {
                for (IMEventListener l : new ArrayList<>(sListeners)) l.onForceOffline();
            }

            @Override
            public void onUserSigExpired() {
                for (IMEventListener l : new ArrayList<>(sListeners)) l.onUserSigExpired();
            }
        });
    }

    public static TUIKitConfigs getConfigs() {
        if (sConfigs == null) sConfigs = new TUIKitConfigs();
        return sConfigs;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sListeners.contains(listener)) sListeners.add(listener);
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sListeners.remove(listener);
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        V2TIMManager.getInstance().login(userId, userSig, callback("login", new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationManagerKit.getInstance().loadConversation(null);
                if (callBack != null) callBack.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callBack != null) callBack.onError(module, errCode, errMsg);
            }
        }));
    }

    public static void logout(final IUIKitCallBack callBack) {
        C2CChatManagerKit.getInstance().destroyChat();
        GroupChatManagerKit.getInstance().destroyChat();
        ConversationManagerKit.getInstance().clear();
        V2TIMManager.getInstance().logout(callback("logout", callBack));
    }

    private static V2TIMCallback callback(final String module, final IUIKitCallBack callBack) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) callBack.onError(module, code, desc);
            }
        };
    }
}
