/*
 * Wraps a single read-only inviteCode string.
 */
package com.allaria.yysh.api;

public class UserData {
    private String inviteCode;

    public String getInviteCode() { return inviteCode; }
}
