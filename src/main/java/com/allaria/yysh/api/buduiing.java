/*
 * Holds nine string values: buildingId, cgender, cname, common, cphone, cphoneVisiable, orderTime,
 * selectConsultant and type. They are filled all at once by one constructor and can be changed
 * afterwards through per-field setters.
 */
package com.allaria.yysh.api;

public class buduiing {
    private String buildingId;
    private String cgender;
    private String cname;
    private String common;
    private String cphone;
    /**
     * A plain string. This class does not hide cphone based on it, and getCphone returns the
     * stored value whatever this field holds.
     */
    private String cphoneVisiable;
    private String orderTime;
    private String selectConsultant;
    private String type;

    /**
     * As the only constructor, it replaces Java's default no-arg one, so every instance needs all
     * nine arguments. The arguments are positional and all String, so swapping two, such as cname
     * and cphone, still compiles and silently stores each in the wrong field. No argument is
     * checked, and a null is stored as given.
     */
    public buduiing(String buildingId, String cgender, String cname, String common, String cphone, String cphoneVisiable, String orderTime, String selectConsultant, String type) {
        this.buildingId = buildingId;
        this.cgender = cgender;
        this.cname = cname;
        this.common = common;
        this.cphone = cphone;
        this.cphoneVisiable = cphoneVisiable;
        this.orderTime = orderTime;
        this.selectConsultant = selectConsultant;
        this.type = type;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getCgender() {
        return cgender;
    }

    public void setCgender(String cgender) {
        this.cgender = cgender;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getCommon() {
        return common;
    }

    public void setCommon(String common) {
        this.common = common;
    }

    public String getCphone() {
        return cphone;
    }

    public void setCphone(String cphone) {
        this.cphone = cphone;
    }

    public String getCphoneVisiable() {
        return cphoneVisiable;
    }

    public void setCphoneVisiable(String cphoneVisiable) {
        this.cphoneVisiable = cphoneVisiable;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getSelectConsultant() {
        return selectConsultant;
    }

    public void setSelectConsultant(String selectConsultant) {
        this.selectConsultant = selectConsultant;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
