/*
 * Two BigDecimal totals, inAmount and outAmount, each null until assigned.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;

public class ZhangDan {
    private BigDecimal inAmount;
    private BigDecimal outAmount;

    public BigDecimal getInAmount() { return inAmount; }
    public BigDecimal getOutAmount() { return outAmount; }
}
