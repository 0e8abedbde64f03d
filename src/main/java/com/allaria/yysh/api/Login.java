/*
 * Serializable pair of token and userId strings, both read-only to other code.
 */
package com.allaria.yysh.api;

import java.io.Serializable;

public class Login implements Serializable {
    private String token;
    private String userId;

    public String getToken() { return token; }
    public String getUserId() { return userId; }
}
