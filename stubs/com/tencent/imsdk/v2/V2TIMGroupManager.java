// Stand-in for the Tencent IM SDK: groups of the logged-in user (info, members, roles, join applications), over IMWorld.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMGroupManager {
    V2TIMGroupManager() {
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        IMWorld.value(callback, IMWorld::joinedGroups);
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        IMWorld.value(callback, w -> w.groupsInfo(groupIDList));
    }

    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.modifyGroup(info));
    }

    /** opt: V2TIMGroupInfo.V2TIM_GROUP_RECEIVE_MESSAGE, _NOT_RECEIVE_MESSAGE or _RECEIVE_NOT_NOTIFY_MESSAGE. */
    public void setReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.recvOpt(groupID, opt));
    }

    /** filter: V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_*; pages of 100 from nextSeq (0 first). */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        IMWorld.value(callback, w -> w.memberList(groupID, filter, nextSeq));
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        IMWorld.value(callback, w -> w.membersInfo(groupID, memberList));
    }

    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.setMemberInfo(groupID, info));
    }

    public void muteGroupMember(String groupID, String userID, int seconds, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.mute(groupID, userID, seconds));
    }

    public void inviteUserToGroup(String groupID, List<String> userList, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        IMWorld.value(callback, w -> w.invite(groupID, userList));
    }

    public void kickGroupMember(String groupID, List<String> memberList, String reason, V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        // The reason argument is dropped in this stub, while the SDK sends it along with the kick
        // request.
        IMWorld.value(callback, w -> w.kick(groupID, memberList));
    }

    public void transferGroupOwner(String groupID, String userID, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.transferOwner(groupID, userID));
    }

    public void getGroupApplicationList(V2TIMValueCallback<V2TIMGroupApplicationResult> callback) {
        IMWorld.value(callback, IMWorld::groupApplications);
    }

    public void acceptGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.answerGroup(application, reason, true));
    }

    public void refuseGroupApplication(V2TIMGroupApplication application, String reason, V2TIMCallback callback) {
        IMWorld.done(callback, w -> w.answerGroup(application, reason, false));
    }
}
