/*
 * One page of MyKeDanList order summaries. Each summary repeats part of My_KeDanSq's fields, names
 * the selected consultant only as a string, and holds consultant and broker as
 * My_KeDanSq.ConsultantBean.
 */
package com.allaria.yysh.api;

import java.io.Serializable;
import java.util.List;

public class My_keDan {
    private List<MyKeDanList> records;

    public List<MyKeDanList> getRecords() { return records; }

    /**
     * Serializable, which works only because every field is a String or the Serializable
     * ConsultantBean, so any new field needs a Serializable type.
     */
    public static class MyKeDanList implements Serializable {
        private String id;
        private String state;
        private String type;
        private String createTime;
        private String orderTime;
        private String cname;
        private String cphone;
        private String cgender;
        private String buildingId;
        private String buildingName;
        private String selectConsultantName;
        /**
         * hasCertificates is a string flag, not a boolean.
         */
        private String hasCertificates;
        private My_KeDanSq.ConsultantBean consultant;
        private My_KeDanSq.ConsultantBean broker;

        public String getId() { return id; }
        public String getState() { return state; }
        public String getType() { return type; }
        public String getCreateTime() { return createTime; }
        public String getOrderTime() { return orderTime; }
        public String getCname() { return cname; }
        public String getCphone() { return cphone; }
        public String getCgender() { return cgender; }
        public String getBuildingId() { return buildingId; }
        public String getBuildingName() { return buildingName; }
        public String getSelectConsultantName() { return selectConsultantName; }
        public String getHasCertificates() { return hasCertificates; }
        public My_KeDanSq.ConsultantBean getConsultant() { return consultant; }
        public My_KeDanSq.ConsultantBean getBroker() { return broker; }
    }
}
