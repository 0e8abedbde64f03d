/*
 * A read-only id plus a sourceType, sourceImg and sourceName, each a string that stays null until
 * assigned.
 */
package com.allaria.yysh.api;

public class HongbaoList {
    private String id;
    private String sourceType;
    private String sourceImg;
    private String sourceName;

    public String getId() { return id; }
    public String getSourceType() { return sourceType; }
    public String getSourceImg() { return sourceImg; }
    public String getSourceName() { return sourceName; }
}
