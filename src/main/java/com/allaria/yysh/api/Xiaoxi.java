/*
 * Read-only title, content, targetType and targetItem strings; the target pair is plain text, with
 * no typed reference.
 */
package com.allaria.yysh.api;

public class Xiaoxi {
    private String title;
    private String content;
    private String targetType;
    private String targetItem;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getTargetType() { return targetType; }
    public String getTargetItem() { return targetItem; }
}
