/*
 * Serializable record with create and end times, a content type, a path and a times count; times
 * is a primitive int, so it reads 0 rather than null when never set.
 */
package com.allaria.yysh.api;

import java.io.Serializable;

public class KaipingGuanggao implements Serializable {
    private String createTime;
    private String endTime;
    private String contentType;
    private String path;
    private int times;

    public String getCreateTime() { return createTime; }
    public String getEndTime() { return endTime; }
    public String getContentType() { return contentType; }
    public String getPath() { return path; }
    public int getTimes() { return times; }
}
