/*
 * One page of GuwenList records; each inherits every LouPan.LongPanList field and accessor and
 * adds a list of consultants.
 */
package com.allaria.yysh.api;

import java.util.List;

public class GuWenGuanli {
    private List<GuwenList> records;

    public List<GuwenList> getRecords() { return records; }

    public static class GuwenList extends LouPan.LongPanList {
        private List<ConsultantsBean> consultants;

        public List<ConsultantsBean> getConsultants() { return consultants; }

        /**
         * This is a different type from GuWenInFo.ConsultantsBean, which has no phone, so
         * instances of the two cannot be assigned to each other.
         */
        public static class ConsultantsBean {
            private String id;
            private String nickname;
            private String headImg;
            private String phone;

            public String getId() { return id; }
            public String getNickname() { return nickname; }
            public String getHeadImg() { return headImg; }
            public String getPhone() { return phone; }
        }
    }
}
