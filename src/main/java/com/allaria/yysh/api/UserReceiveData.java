/*
 * Holds four totals, greatNumber and receiveNumber as Integer and receiveAmount and
 * receiveAmountYuan as Number, with plain accessors and a toString.
 */
package com.allaria.yysh.api;

public class UserReceiveData {
    /**
     * The Integer fields may be null, and auto-unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer greatNumber;
    private Number receiveAmount;
    private Number receiveAmountYuan;
    private Integer receiveNumber;

    public Integer getGreatNumber() {
        return greatNumber;
    }

    public void setGreatNumber(Integer greatNumber) {
        this.greatNumber = greatNumber;
    }

    public Number getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(Number receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public Number getReceiveAmountYuan() {
        return receiveAmountYuan;
    }

    public void setReceiveAmountYuan(Number receiveAmountYuan) {
        this.receiveAmountYuan = receiveAmountYuan;
    }

    public Integer getReceiveNumber() {
        return receiveNumber;
    }

    public void setReceiveNumber(Integer receiveNumber) {
        this.receiveNumber = receiveNumber;
    }

    @Override
    public String toString() {
        // Prints all four fields without quotes. With only the two counts set, the result is
        // UserReceiveData{greatNumber=1, receiveAmount=null, receiveAmountYuan=null,
        // receiveNumber=3}.
        return "UserReceiveData{" +
                "greatNumber=" + greatNumber +
                ", receiveAmount=" + receiveAmount +
                ", receiveAmountYuan=" + receiveAmountYuan +
                ", receiveNumber=" + receiveNumber +
                '}';
    }
}
