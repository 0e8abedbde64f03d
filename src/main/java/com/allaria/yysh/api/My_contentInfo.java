package com.allaria.yysh.api;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Serializable profile with an id, role, names, image, invite code, two BigDecimal amounts, state
 * flags and a phone. Only nickname, headImg, verifedState, state and hasPayPassword have setters,
 * so only those can change on an existing instance; the rest keep their first values.
 */
public class My_contentInfo implements Serializable {
    private String id;
    private String role;
    private String nickname;
    private String headImg;
    private String inviteCode;
    /**
     * balance and pendingAmount are BigDecimal, so they stay exact, and each is null when unset.
     */
    private BigDecimal balance;
    private BigDecimal pendingAmount;
    private String verifedState;
    private String state;
    private String phone;
    private String name;
    /**
     * hasPayPassword is a string flag and is compared as text.
     */
    private String hasPayPassword;

    public String getId() { return id; }
    public String getRole() { return role; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
    public String getInviteCode() { return inviteCode; }
    public BigDecimal getBalance() { return balance; }
    public BigDecimal getPendingAmount() { return pendingAmount; }
    public String getVerifedState() { return verifedState; }
    public void setVerifedState(String verifedState) { this.verifedState = verifedState; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPhone() { return phone; }
    public String getName() { return name; }
    public String getHasPayPassword() { return hasPayPassword; }
    public void setHasPayPassword(String hasPayPassword) { this.hasPayPassword = hasPayPassword; }
}
