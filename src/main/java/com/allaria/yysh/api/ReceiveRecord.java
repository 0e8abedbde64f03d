/*
 * One page of entries, each with a senderNickname, a BigDecimal amountYuan, a gradTime string and
 * a type.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;
import java.util.List;

public class ReceiveRecord {
    private List<ReceiveRecordList> records;

    public List<ReceiveRecordList> getRecords() { return records; }

    public static class ReceiveRecordList {
        private String senderNickname;
        /**
         * The amount is an exact BigDecimal; format or sum it with BigDecimal methods.
         */
        private BigDecimal amountYuan;
        private String gradTime;
        private String type;

        public String getSenderNickname() { return senderNickname; }
        public BigDecimal getAmountYuan() { return amountYuan; }
        public String getGradTime() { return gradTime; }
        public String getType() { return type; }
    }
}
