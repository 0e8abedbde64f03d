/*
 * One page of records, each with a creation time, a BigDecimal amount, a type and an
 * orderConsultantName.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;
import java.util.List;

public class Daishen {
    private List<Daishen_list> records;

    public List<Daishen_list> getRecords() { return records; }

    public static class Daishen_list {
        private String createTime;
        /**
         * BigDecimal keeps the amount exact; add or compare it with BigDecimal methods rather than
         * doubles.
         */
        private BigDecimal amount;
        private String type;
        private String orderConsultantName;

        public String getCreateTime() { return createTime; }
        public BigDecimal getAmount() { return amount; }
        public String getType() { return type; }
        public String getOrderConsultantName() { return orderConsultantName; }
    }
}
