/*
 * Holds a send count as Integer and two send amounts as Number, stored and returned unchanged by
 * paired accessors.
 */
package com.allaria.yysh.api;

public class UserSendData {
    /**
     * sendAmount and sendAmountYuan are set independently, and neither is computed from the other.
     */
    private Number sendAmount;
    private Number sendAmountYuan;
    private Integer sendNumber;

    public Number getSendAmount() {
        return sendAmount;
    }

    public void setSendAmount(Number sendAmount) {
        this.sendAmount = sendAmount;
    }

    public Number getSendAmountYuan() {
        return sendAmountYuan;
    }

    public void setSendAmountYuan(Number sendAmountYuan) {
        this.sendAmountYuan = sendAmountYuan;
    }

    public Integer getSendNumber() {
        return sendNumber;
    }

    public void setSendNumber(Integer sendNumber) {
        this.sendNumber = sendNumber;
    }
}
