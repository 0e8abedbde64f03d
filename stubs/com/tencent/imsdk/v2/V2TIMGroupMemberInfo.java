// Stand-in for the Tencent IM SDK: a group member's basic profile.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
    String userID, nickName = "", nameCard = "", faceUrl = "";

    public String getUserID() { return userID; }

    public String getNickName() { return nickName; }

    public String getNameCard() { return nameCard; }

    public String getFaceUrl() { return faceUrl; }
}
