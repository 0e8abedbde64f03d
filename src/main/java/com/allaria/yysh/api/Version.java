/*
 * Serializable version string, an isEnforce flag kept as text, and a url, all read-only.
 */
package com.allaria.yysh.api;

import java.io.Serializable;

public class Version implements Serializable {
    private String version;
    private String isEnforce;
    private String url;

    public String getVersion() { return version; }
    public String getIsEnforce() { return isEnforce; }
    public String getUrl() { return url; }
}
