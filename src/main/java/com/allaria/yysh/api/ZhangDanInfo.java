/*
 * Read-only detail of one entry: a bank and bankNumber, a BigDecimal final amount, create and
 * final times, the finalState and state strings plus a stateVal, and a service rate and service
 * value.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;

public class ZhangDanInfo {
    private String id;
    private String bank;
    private String bankNumber;
    private BigDecimal amountFinalOut;
    private String createTime;
    private String finalState;
    private String state;
    private String stateVal;
    private String finalTime;
    /**
     * serviceRate is a string while serviceValue is a BigDecimal, so any arithmetic relating the
     * two must parse the rate first.
     */
    private String serviceRate;
    private BigDecimal serviceValue;

    public String getId() { return id; }
    public String getBank() { return bank; }
    public String getBankNumber() { return bankNumber; }
    public BigDecimal getAmountFinalOut() { return amountFinalOut; }
    public String getCreateTime() { return createTime; }
    public String getFinalState() { return finalState; }
    public String getState() { return state; }
    public String getStateVal() { return stateVal; }
    public String getFinalTime() { return finalTime; }
    public String getServiceRate() { return serviceRate; }
    public BigDecimal getServiceValue() { return serviceValue; }
}
