// Stand-in for the Tencent IM SDK: the result of getFriendsInfo for one user.
package com.tencent.imsdk.v2;

public class V2TIMFriendInfoResult {
    int resultCode, relation;
    String resultInfo = "";
    V2TIMFriendInfo friendInfo;

    public int getResultCode() { return resultCode; }

    public String getResultInfo() { return resultInfo; }

    /** See V2TIMFriendCheckResult's relation types. */
    public int getRelation() { return relation; }

    public V2TIMFriendInfo getFriendInfo() { return friendInfo; }
}
