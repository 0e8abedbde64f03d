/*
 * Serializable record of an id, nickname, headImg and inviteCode, all strings and read-only to
 * other code.
 */
package com.allaria.yysh.api;

import java.io.Serializable;

public class YaoQing implements Serializable {
    private String id;
    private String nickname;
    private String headImg;
    private String inviteCode;

    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public String getHeadImg() { return headImg; }
    public String getInviteCode() { return inviteCode; }
}
