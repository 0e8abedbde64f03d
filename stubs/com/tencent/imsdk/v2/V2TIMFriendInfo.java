// Stand-in for the Tencent IM SDK: an entry of the friend list.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    String userID, friendRemark = "";
    V2TIMUserFullInfo userProfile;

    public String getUserID() { return userID; }

    public String getFriendRemark() { return friendRemark; }

    public V2TIMUserFullInfo getUserProfile() { return userProfile; }
}
