/*
 * One page of entries, each with common text, a type, a BigDecimal amount, a createTime and a
 * sourceId. sourceId is a plain string, so resolving what it names is left to the caller.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;
import java.util.List;

public class ZhangDanList {
    private List<ZhangDanListData> records;

    public List<ZhangDanListData> getRecords() { return records; }

    public static class ZhangDanListData {
        private String common;
        private String type;
        private BigDecimal amount;
        private String createTime;
        private String sourceId;

        public String getCommon() { return common; }
        public String getType() { return type; }
        public BigDecimal getAmount() { return amount; }
        public String getCreateTime() { return createTime; }
        public String getSourceId() { return sourceId; }
    }
}
