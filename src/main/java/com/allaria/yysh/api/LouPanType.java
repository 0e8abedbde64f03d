/*
 * Read-only name and value strings of one option.
 */
package com.allaria.yysh.api;

public class LouPanType {
    private String name;
    private String value;

    public String getName() { return name; }
    public String getValue() { return value; }
}
