/*
 * Read-only holder for a banner entry: an image path plus targetType, link and target strings,
 * each null until assigned.
 */
package com.allaria.yysh.api;

public class BannerImage {
    private String path;
    private String targetType;
    private String link;
    private String target;

    public String getPath() { return path; }
    public String getTargetType() { return targetType; }
    public String getLink() { return link; }
    public String getTarget() { return target; }
}
