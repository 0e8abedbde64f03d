/*
 * Holds preset field values for a text-and-link message, starting at version 0.
 */
package com.allaria.yysh.im.helper;

public class CustomHelloMessage {
    // 场景标识
    String businessID  = "text_link";
    String text = "欢迎加入云通信IM大家庭！";
    String link = "https://cloud.tencent.com/document/product/269/3794";
    int version = 0;
}
