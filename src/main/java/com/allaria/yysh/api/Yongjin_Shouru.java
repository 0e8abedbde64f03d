/*
 * One page of records, each with a creation time, a BigDecimal amount, a state and a type. Its
 * YongJin_list is a different class from Yongjin_Zhichu.YongJin_list, even though the two share a
 * name.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;
import java.util.List;

public class Yongjin_Shouru {
    private List<YongJin_list> records;

    public List<YongJin_list> getRecords() { return records; }

    public static class YongJin_list {
        private String createTime;
        private BigDecimal amount;
        private String state;
        private String type;

        public String getCreateTime() { return createTime; }
        public BigDecimal getAmount() { return amount; }
        public String getState() { return state; }
        public String getType() { return type; }
    }
}
