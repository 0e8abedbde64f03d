/*
 * Full detail of one order: customer fields prefixed with c, a building id and name, several
 * times, an operateBtnType string, a list of OrderSection steps and three ConsultantBean
 * references. The outer class is not Serializable, but ConsultantBean is, and that lets the
 * Serializable My_keDan.MyKeDanList and QiangDan hold it.
 */
package com.allaria.yysh.api;

import java.io.Serializable;
import java.util.List;

public class My_KeDanSq {
    private String id;
    private String state;
    private String type;
    private String cname;
    private String cphone;
    private String cgender;
    private String cphoneVisiable;
    private String buildingId;
    private String buildingName;
    private String orderTime;
    private String common;
    private String createTime;
    private String pickTime;
    private String operateBtnType;
    private List<OrderSection> orderSections;
    /**
     * consultantId is a separate field from consultant, so either one can be set while the other
     * is null.
     */
    private String consultantId;
    private ConsultantBean consultant;
    private ConsultantBean broker;
    private ConsultantBean selectConsultantInfo;

    public String getId() { return id; }
    public String getState() { return state; }
    public String getType() { return type; }
    public String getCname() { return cname; }
    public String getCphone() { return cphone; }
    public String getCgender() { return cgender; }
    public String getCphoneVisiable() { return cphoneVisiable; }
    public String getBuildingId() { return buildingId; }
    public String getBuildingName() { return buildingName; }
    public String getOrderTime() { return orderTime; }
    public String getCommon() { return common; }
    public String getCreateTime() { return createTime; }
    public String getPickTime() { return pickTime; }
    public String getOperateBtnType() { return operateBtnType; }
    public List<OrderSection> getOrderSections() { return orderSections; }
    public String getConsultantId() { return consultantId; }
    public ConsultantBean getConsultant() { return consultant; }
    public ConsultantBean getBroker() { return broker; }
    public ConsultantBean getSelectConsultantInfo() { return selectConsultantInfo; }

    public static class ConsultantBean implements Serializable {
        private String id;
        private String nickname;
        private String headImg;
        private String phone;

        public String getId() { return id; }
        public String getNickname() { return nickname; }
        public String getHeadImg() { return headImg; }
        public String getPhone() { return phone; }
    }

    /**
     * One step with a section, a state and a stateTime. It is not Serializable, so the outer class
     * could only be made Serializable together with this type.
     */
    public static class OrderSection {
        private String section;
        private String state;
        private String stateTime;

        public String getSection() { return section; }
        public String getState() { return state; }
        public String getStateTime() { return stateTime; }
    }
}
