// Stand-in for the Tencent IM SDK: a group's profile as the logged-in user sees it; also the change set of setGroupInfo (null/unset fields stay unchanged).
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

public class V2TIMGroupInfo {
    public static final int V2TIM_GROUP_ADD_FORBID = 0;
    public static final int V2TIM_GROUP_ADD_AUTH = 1;
    public static final int V2TIM_GROUP_ADD_ANY = 2;
    public static final int V2TIM_GROUP_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_GROUP_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_GROUP_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    String groupID, groupType, groupName, notification, introduction, faceUrl, owner;
    int groupAddOpt, memberCount, role, recvOpt;
    boolean addOptSet;
    long createTime, joinTime;
    Map<String, byte[]> customInfo;

    public String getGroupID() { return groupID; }

    public String getGroupType() { return groupType; }

    public String getGroupName() { return groupName; }

    public String getNotification() { return notification; }

    public String getIntroduction() { return introduction; }

    public String getFaceUrl() { return faceUrl; }

    public String getOwner() { return owner; }

    public long getCreateTime() { return createTime; }

    public int getGroupAddOpt() { return groupAddOpt; }

    public int getMemberCount() { return memberCount; }

    /** The logged-in user's role, receive option and join time in this group. */
    public int getRole() { return role; }

    public int getRecvOpt() { return recvOpt; }

    public long getJoinTime() { return joinTime; }

    public Map<String, byte[]> getCustomInfo() { return customInfo == null ? new HashMap<String, byte[]>() : customInfo; }

    public void setGroupID(String groupID) { this.groupID = groupID; }

    public void setGroupName(String groupName) { this.groupName = groupName; }

    public void setNotification(String notification) { this.notification = notification; }

    public void setIntroduction(String introduction) { this.introduction = introduction; }

    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }

    public void setGroupAddOpt(int groupAddOpt) {
        this.groupAddOpt = groupAddOpt;
        addOptSet = true;
    }

    public void setCustomInfo(Map<String, byte[]> customInfo) { this.customInfo = customInfo; }
}
