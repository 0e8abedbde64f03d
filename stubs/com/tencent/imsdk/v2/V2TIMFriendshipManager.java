// Stand-in for the Tencent IM SDK: friends and friend applications of the logged-in user, over IMWorld.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {
    }

    public void setFriendListener(V2TIMFriendshipListener listener) {
        IMWorld.get().friendListener = listener;
    }

    /** Result code 0 = now a friend, 30539 = application sent, 30001 + "Err_SNS_FriendAdd_Friend_Exist" = already one. */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMWorld.value(callback, w -> w.addFriend(application));
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMWorld.value(callback, w -> w.answerFriend(application, responseType, true));
    }

    public void refuseFriendApplication(V2TIMFriendApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        IMWorld.value(callback, w -> w.answerFriend(application, 0, false));
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        IMWorld.value(callback, IMWorld::friendApplications);
    }

    public void setFriendApplicationRead(V2TIMCallback callback) {
        IMWorld.done(callback, IMWorld::friendApplicationsRead);
    }

    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        IMWorld.value(callback, w -> w.deleteFriends(userIDList, deleteType));
    }

    /** checkType V2TIMFriendInfo.V2TIM_FRIEND_TYPE_SINGLE or _BOTH. */
    public void checkFriend(String userID, int checkType, V2TIMValueCallback<V2TIMFriendCheckResult> callback) {
        IMWorld.value(callback, w -> w.checkFriend(userID, checkType));
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        IMWorld.value(callback, IMWorld::friendList);
    }

    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        IMWorld.value(callback, w -> w.friendsInfo(userIDList));
    }
}
