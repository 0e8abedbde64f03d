/*
 * Read-only id, nickname, headImg and phone; these are the same four fields as
 * GuWenGuanli.GuwenList.ConsultantsBean, but the types are unrelated.
 */
package com.allaria.yysh.api;

public class Guwen {
    private String id;
    private String nickname;
    private String headImg;
    private String phone;

    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public String getHeadImg() { return headImg; }
    public String getPhone() { return phone; }
}
