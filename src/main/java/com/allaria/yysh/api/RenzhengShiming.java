/*
 * Holds six strings, an idCard value, an idcardFront value, a name, and a verifed reason, state
 * and time, each with a plain getter and setter.
 */
package com.allaria.yysh.api;

public class RenzhengShiming {
    /**
     * Nothing here masks, validates or formats these values. They are returned exactly as set and
     * stay null until set.
     */
    private String idCard;
    private String idcardFront;
    private String name;
    private String verifedReason;
    /**
     * verifedState and verifedTime are free strings, so any set of allowed states or any time
     * format is enforced outside this class, if anywhere.
     */
    private String verifedState;
    private String verifedTime;

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdcardFront() {
        return idcardFront;
    }

    public void setIdcardFront(String idcardFront) {
        this.idcardFront = idcardFront;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVerifedReason() {
        return verifedReason;
    }

    public void setVerifedReason(String verifedReason) {
        this.verifedReason = verifedReason;
    }

    public String getVerifedState() {
        return verifedState;
    }

    public void setVerifedState(String verifedState) {
        this.verifedState = verifedState;
    }

    public String getVerifedTime() {
        return verifedTime;
    }

    public void setVerifedTime(String verifedTime) {
        this.verifedTime = verifedTime;
    }
}
