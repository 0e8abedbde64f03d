/*
 * Read-only person record with an id, nickname, headImg, phone and role, plus a belongThisBuilding
 * string flag and a belongBuildingList of strings. The two membership fields are stored
 * separately, and neither is derived from the other.
 */
package com.allaria.yysh.api;

import java.util.List;

public class SousuoGuwen {
    private String id;
    private String nickname;
    private String headImg;
    private String phone;
    private String role;
    private String belongThisBuilding;
    private List<String> belongBuildingList;

    public String getId() { return id; }
    public String getNickname() { return nickname; }
    public String getHeadImg() { return headImg; }
    public String getPhone() { return phone; }
    public String getRole() { return role; }
    public String getBelongThisBuilding() { return belongThisBuilding; }
    public List<String> getBelongBuildingList() { return belongBuildingList; }
}
