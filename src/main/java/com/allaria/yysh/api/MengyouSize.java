/*
 * Pairs two BigDecimal values, allyCount and bonusAmount, behind plain accessors.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;

public class MengyouSize {
    private BigDecimal allyCount;
    private BigDecimal bonusAmount;

    /**
     * Returned as stored, possibly null. Compare with compareTo, since BigDecimal.equals treats
     * 1.0 and 1.00 as different.
     */
    public BigDecimal getAllyCount() {
        return allyCount;
    }

    public void setAllyCount(BigDecimal allyCount) {
        this.allyCount = allyCount;
    }

    public BigDecimal getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(BigDecimal bonusAmount) {
        this.bonusAmount = bonusAmount;
    }
}
