/*
 * Holds private version, timestamp and sig strings, with no accessors or explicit constructor.
 */
package com.allaria.yysh.api;

public class Header {
    private String version;
    private String timestamp;
    private String sig;

}
