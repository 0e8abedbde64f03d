/*
 * Serializable order summary with a type, customer name and phone, building name, order time and a
 * broker. broker reuses My_KeDanSq.ConsultantBean, which is Serializable, so a populated instance
 * serializes without error.
 */
package com.allaria.yysh.api;

import java.io.Serializable;

public class QiangDan implements Serializable {
    private String id;
    private String type;
    private String cname;
    private String cphone;
    private String buildingName;
    private String orderTime;
    private My_KeDanSq.ConsultantBean broker;

    public String getId() { return id; }
    public String getType() { return type; }
    public String getCname() { return cname; }
    public String getCphone() { return cphone; }
    public String getBuildingName() { return buildingName; }
    public String getOrderTime() { return orderTime; }
    public My_KeDanSq.ConsultantBean getBroker() { return broker; }
}
