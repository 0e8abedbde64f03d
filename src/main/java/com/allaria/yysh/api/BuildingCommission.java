/*
 * Commission terms as read-only strings: a type, two separate commission values, a company, a
 * cycle and rules text. It implements Serializable, which LoupanSq, itself Serializable, relies on
 * when it is serialized with a buildingCommission set.
 */
package com.allaria.yysh.api;

import java.io.Serializable;

public class BuildingCommission implements Serializable {
    private String type;
    private String commissionValue1;
    private String commissionValue2;
    private String commissionCompany;
    private String cycle;
    private String commissionRules;

    public String getType() { return type; }
    public String getCommissionValue1() { return commissionValue1; }
    public String getCommissionValue2() { return commissionValue2; }
    public String getCommissionCompany() { return commissionCompany; }
    public String getCycle() { return cycle; }
    public String getCommissionRules() { return commissionRules; }
}
