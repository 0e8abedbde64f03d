// Stand-in for the Tencent IM SDK: login session, profiles, joining/quitting groups and the four managers, over IMWorld.
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.List;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGES = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATIONS = new V2TIMConversationManager();
    private static final V2TIMFriendshipManager FRIENDS = new V2TIMFriendshipManager();
    private static final V2TIMGroupManager GROUPS = new V2TIMGroupManager();

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static V2TIMMessageManager getMessageManager() { return MESSAGES; }

    public static V2TIMConversationManager getConversationManager() { return CONVERSATIONS; }

    public static V2TIMFriendshipManager getFriendshipManager() { return FRIENDS; }

    public static V2TIMGroupManager getGroupManager() { return GROUPS; }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        // The context, sdkAppID and config are ignored, and the method always returns true; the
        // SDK returns false when initialization fails.
        IMWorld.get().sdkListener = listener;
        return true;
    }

    /** Succeeds only with the sig IMWorld.userSig(userID) issued; replaces any user logged in before. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.login(userID, userSig));
    }

    public void logout(V2TIMCallback callback) {
        IMWorld.done(callback, IMWorld::logout);
    }

    public int getLoginStatus() {
        // The status is only ever LOGINED or LOGOUT here; the SDK also reports LOGINING while a
        // login is in progress.
        return getLoginUser() != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public String getLoginUser() {
        synchronized (IMWorld.get()) {
            return IMWorld.get().loginUser;
        }
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        IMWorld.value(callback, w -> w.usersInfo(userIDList));
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.setSelfInfo(info));
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage m = IMWorld.text(text, null);
        IMWorld.value(callback, w -> w.send(m, userID, null));
        return m.msgID;
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.joinGroup(groupID, message));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.quitGroup(groupID));
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.dismissMine(groupID));
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        IMWorld.get().groupListener = listener;
    }
}
