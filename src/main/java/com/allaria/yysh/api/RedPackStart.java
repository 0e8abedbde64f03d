/*
 * Carries three values, an isGradable string, a BigDecimal obtainValue and a reason string, with
 * accessors and a toString.
 */
package com.allaria.yysh.api;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class RedPackStart {

    @SerializedName("isGradable")
    private String isGradable;
    @SerializedName("obtainValue")
    private BigDecimal obtainValue;
    @SerializedName("reason")
    private String reason;

    public String getIsGradable() {
        return isGradable;
    }

    public void setIsGradable(String isGradable) {
        this.isGradable = isGradable;
    }

    public BigDecimal getObtainValue() {
        return obtainValue;
    }

    public void setObtainValue(BigDecimal obtainValue) {
        this.obtainValue = obtainValue;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // For example, isGradable "x", obtainValue 0.50 and reason null print as
        // RedPackStart{isGradable='x', obtainValue=0.50, reason='null'}. The BigDecimal keeps its
        // scale of two.
        return "RedPackStart{" +
                "isGradable='" + isGradable + '\'' +
                ", obtainValue=" + obtainValue +
                ", reason='" + reason + '\'' +
                '}';
    }
}
