// Stand-in for the Tencent IM SDK: a group member with role, join and mute times; also the change set of setGroupMemberInfo.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    public static final int V2TIM_GROUP_MEMBER_FILTER_ALL = 0;
    public static final int V2TIM_GROUP_MEMBER_FILTER_OWNER = 1;
    public static final int V2TIM_GROUP_MEMBER_FILTER_ADMIN = 2;
    public static final int V2TIM_GROUP_MEMBER_FILTER_COMMON = 4;
    public static final int V2TIM_GROUP_MEMBER_ROLE_MEMBER = 200;
    public static final int V2TIM_GROUP_MEMBER_ROLE_ADMIN = 300;
    public static final int V2TIM_GROUP_MEMBER_ROLE_OWNER = 400;

    int role;
    long joinTime, muteUntil;

    public V2TIMGroupMemberFullInfo() {
        nameCard = null;
    }

    public int getRole() { return role; }

    public long getJoinTime() { return joinTime; }

    public long getMuteUntil() { return muteUntil; }

    public void setUserID(String userID) { this.userID = userID; }

    public void setNameCard(String nameCard) { this.nameCard = nameCard; }
}
