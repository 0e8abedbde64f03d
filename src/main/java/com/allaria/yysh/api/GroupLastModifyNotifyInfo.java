/*
 * Carries who last modified a group and when: a group id, a modification time, and the modifier's
 * id, nickname and head value. All five are plain strings, set and read through paired accessors.
 */
package com.allaria.yysh.api;

public class GroupLastModifyNotifyInfo {
    private String groupId;
    /**
     * Stored exactly as given, with no parsing or format check, so any ordering or comparison by
     * time has to happen in the caller.
     */
    private String modifyTime;
    private String modifyUserHead;
    private String modifyUserId;
    private String modifyUserNickName;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getModifyUserHead() {
        return modifyUserHead;
    }

    public void setModifyUserHead(String modifyUserHead) {
        this.modifyUserHead = modifyUserHead;
    }

    public String getModifyUserId() {
        return modifyUserId;
    }

    public void setModifyUserId(String modifyUserId) {
        this.modifyUserId = modifyUserId;
    }

    public String getModifyUserNickName() {
        return modifyUserNickName;
    }

    public void setModifyUserNickName(String modifyUserNickName) {
        this.modifyUserNickName = modifyUserNickName;
    }
}
