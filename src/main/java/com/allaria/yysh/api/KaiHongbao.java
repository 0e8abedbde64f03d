/*
 * Wraps one BigDecimal amount, which stays null until assigned.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;

public class KaiHongbao {
    private BigDecimal amount;

    public BigDecimal getAmount() { return amount; }
}
