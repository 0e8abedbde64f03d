/*
 * Wraps a single read-only value string.
 */
package com.allaria.yysh.api;

public class ConfigByCode {
    private String value;

    public String getValue() { return value; }
}
