// Stand-in for TUIKit (classic 5.x): a group member picked in a list (its account id).
package com.tencent.qcloud.tim.uikit.modules.group.member;

public class GroupMemberInfo {
    private String account;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
