/*
 * One page of records, each with a creation time, a BigDecimal amountOut and a state; unlike
 * Yongjin_Shouru.YongJin_list, it has no type field.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;
import java.util.List;

public class Yongjin_Zhichu {
    private List<YongJin_list> records;

    public List<YongJin_list> getRecords() { return records; }

    public static class YongJin_list {
        private String createTime;
        private BigDecimal amountOut;
        private String state;

        public String getCreateTime() { return createTime; }
        public BigDecimal getAmountOut() { return amountOut; }
        public String getState() { return state; }
    }
}
