// Stand-in for TUIKit (classic 5.x): one row of a contact list (friend, group member or a fixed top row).
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.io.Serializable;

public class ContactItemBean implements Serializable {
    private String id;
    private String nickname;
    private String remark;
    private String avatarurl;
    private boolean isGroup;

    public ContactItemBean() {
    }

    ContactItemBean(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /** Name shown in lists: remark, else nickname, else id. */
    public String getShowName() {
        return !TextUtils.isEmpty(remark) ? remark : !TextUtils.isEmpty(nickname) ? nickname : id;
    }

    public ContactItemBean covertTIMFriend(V2TIMFriendInfo friend) {
        id = friend.getUserID();
        remark = friend.getFriendRemark();
        if (friend.getUserProfile() != null) {
            nickname = friend.getUserProfile().getNickName();
            avatarurl = friend.getUserProfile().getFaceUrl();
        }
        return this;
    }

    public ContactItemBean covertTIMGroupMemberFullInfo(V2TIMGroupMemberFullInfo member) {
        id = member.getUserID();
        remark = member.getNameCard();
        nickname = member.getNickName();
        avatarurl = member.getFaceUrl();
        return this;
    }
}
