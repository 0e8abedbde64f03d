/*
 * A single LouPan.LongPanList with its consultants attached; its ConsultantsBean holds id,
 * nickname and headImg but no phone, unlike the one in GuWenGuanli.
 */
package com.allaria.yysh.api;

import java.util.List;

public class GuWenInFo extends LouPan.LongPanList {
    private List<ConsultantsBean> consultants;

    public List<ConsultantsBean> getConsultants() { return consultants; }

    public static class ConsultantsBean {
        private String id;
        private String nickname;
        private String headImg;

        public String getId() { return id; }
        public String getNickname() { return nickname; }
        public String getHeadImg() { return headImg; }
    }
}
