/*
 * Holds a list of SendRecordList entries together with total, size and current counters, an orders
 * list and three boolean flags. The outer class stores and returns these as given. It does not
 * check that the list length matches size, or that current stays within total. Each SendRecordList
 * entry carries amounts as Number, counts as Integer, and state and type texts as strings.
 */
package com.allaria.yysh.api;

import java.util.List;

public class SendRecord{

    private List<SendRecordList> records;

    /**
     * Primitive long and boolean fields default to 0 and false, so an unset count cannot be told
     * apart from a real zero.
     */
    private long total;

    private long size;

    private long current;

    private List<Object> orders;

    private boolean optimizeCountSql;

    /**
     * The field keeps its "is" prefix, but its accessors are isSearchCount and setSearchCount.
     * JavaBeans tools therefore see a property named searchCount, not isSearchCount.
     */
    private boolean isSearchCount;

    private boolean hitCount;

    public List<SendRecordList> getRecords() {
        return records;
    }

    public void setRecords(List<SendRecordList> records) {
        this.records = records;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getCurrent() {
        return current;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public List<Object> getOrders() {
        return orders;
    }

    public void setOrders(List<Object> orders) {
        this.orders = orders;
    }

    public boolean isOptimizeCountSql() {
        return optimizeCountSql;
    }

    public void setOptimizeCountSql(boolean optimizeCountSql) {
        this.optimizeCountSql = optimizeCountSql;
    }

    public boolean isSearchCount() {
        return isSearchCount;
    }

    public void setSearchCount(boolean searchCount) {
        isSearchCount = searchCount;
    }

    public boolean isHitCount() {
        return hitCount;
    }

    public void setHitCount(boolean hitCount) {
        this.hitCount = hitCount;
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing SendRecord.
     * Outside code must create it as outer.new SendRecordList().
     */
    public class SendRecordList {
        /**
         * Amounts use Number while counts use Integer. Unboxing a null Integer, as in int n =
         * getNumber(), throws NullPointerException.
         */
        private Number amount;
        private Number amountYuan;
        private String createTime;
        private String isReturn;
        /**
         * number, originalNumber and remainNumber are set independently; nothing here keeps
         * remainNumber between 0 and originalNumber.
         */
        private Integer number;
        private Integer originalNumber;
        private String stateText;
        private String type;
        private String typeText;
        private Number originalAmount;
        private Number originalAmountYuan;
        private Integer remainNumber;

        public Number getOriginalAmount() {
            return originalAmount;
        }

        public void setOriginalAmount(Number originalAmount) {
            this.originalAmount = originalAmount;
        }

        public Number getOriginalAmountYuan() {
            return originalAmountYuan;
        }

        public void setOriginalAmountYuan(Number originalAmountYuan) {
            this.originalAmountYuan = originalAmountYuan;
        }

        public Integer getRemainNumber() {
            return remainNumber;
        }

        public void setRemainNumber(Integer remainNumber) {
            this.remainNumber = remainNumber;
        }

        public Number getAmount() {
            return amount;
        }

        public void setAmount(Number amount) {
            this.amount = amount;
        }

        public Number getAmountYuan() {
            return amountYuan;
        }

        public void setAmountYuan(Number amountYuan) {
            this.amountYuan = amountYuan;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIsReturn() {
            return isReturn;
        }

        public void setIsReturn(String isReturn) {
            this.isReturn = isReturn;
        }

        public Integer getNumber() {
            return number;
        }

        public void setNumber(Integer number) {
            this.number = number;
        }

        public Integer getOriginalNumber() {
            return originalNumber;
        }

        public void setOriginalNumber(Integer originalNumber) {
            this.originalNumber = originalNumber;
        }

        public String getStateText() {
            return stateText;
        }

        public void setStateText(String stateText) {
            this.stateText = stateText;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeText() {
            return typeText;
        }

        public void setTypeText(String typeText) {
            this.typeText = typeText;
        }
    }
}
