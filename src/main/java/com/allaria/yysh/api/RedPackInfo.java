/*
 * Describes one red pack: its amounts, each in two forms, its counts, sender, viewer, send time,
 * message and type, plus a list of receiver entries. Top-level money and counts use BigDecimal,
 * while each ReceiverListBean uses Number, so a receiver amount may be any Number subclass.
 * Accessors store and return values as given, and both classes build readable strings through
 * toString.
 */
package com.allaria.yysh.api;

import java.math.BigDecimal;
import java.util.List;

public class RedPackInfo {

    /**
     * amount and amountYuan are separate fields and neither is ever derived from the other, so
     * setting one leaves the other unchanged.
     */
    private BigDecimal amount;
    private BigDecimal amountYuan;
    private String isReturn;
    private String message;
    /**
     * Counts are BigDecimal rather than an int type. Compare them with compareTo or convert with
     * intValueExact, because equals also compares scale, so 3 and 3.0 are not equal.
     */
    private BigDecimal number;
    private BigDecimal obtainAmount;
    /**
     * The original and remain fields are independent of each other; nothing here keeps the
     * remaining values in step with the original ones or below them.
     */
    private BigDecimal originalAmount;
    private BigDecimal originalAmountYuan;
    private BigDecimal originalNumber;
    private BigDecimal remainAmount;
    private BigDecimal remainAmountYuan;
    private BigDecimal remainNumber;
    /**
     * A raw string with no parsing or format check.
     */
    private String sendTime;
    private String sender;
    private BigDecimal singleAmount;
    private String type;
    private String viewer;
    /**
     * Holds whatever list reference setReceiverList was given, and stays null until then.
     */
    private List<ReceiverListBean> receiverList;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAmountYuan() {
        return amountYuan;
    }

    public void setAmountYuan(BigDecimal amountYuan) {
        this.amountYuan = amountYuan;
    }

    public String getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public BigDecimal getNumber() {
        return number;
    }

    public void setNumber(BigDecimal number) {
        this.number = number;
    }

    public BigDecimal getObtainAmount() {
        return obtainAmount;
    }

    public void setObtainAmount(BigDecimal obtainAmount) {
        this.obtainAmount = obtainAmount;
    }

    public BigDecimal getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(BigDecimal originalAmount) {
        this.originalAmount = originalAmount;
    }

    public BigDecimal getOriginalAmountYuan() {
        return originalAmountYuan;
    }

    public void setOriginalAmountYuan(BigDecimal originalAmountYuan) {
        this.originalAmountYuan = originalAmountYuan;
    }

    public BigDecimal getOriginalNumber() {
        return originalNumber;
    }

    public void setOriginalNumber(BigDecimal originalNumber) {
        this.originalNumber = originalNumber;
    }

    public BigDecimal getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(BigDecimal remainAmount) {
        this.remainAmount = remainAmount;
    }

    public BigDecimal getRemainAmountYuan() {
        return remainAmountYuan;
    }

    public void setRemainAmountYuan(BigDecimal remainAmountYuan) {
        this.remainAmountYuan = remainAmountYuan;
    }

    public BigDecimal getRemainNumber() {
        return remainNumber;
    }

    public void setRemainNumber(BigDecimal remainNumber) {
        this.remainNumber = remainNumber;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public BigDecimal getSingleAmount() {
        return singleAmount;
    }

    public void setSingleAmount(BigDecimal singleAmount) {
        this.singleAmount = singleAmount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViewer() {
        return viewer;
    }

    public void setViewer(String viewer) {
        this.viewer = viewer;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this object.
     */
    public List<ReceiverListBean> getReceiverList() {
        return receiverList;
    }

    public void setReceiverList(List<ReceiverListBean> receiverList) {
        this.receiverList = receiverList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not, so a null message
        // prints as message='null' and a null amount as amount=null. The receiver list is appended
        // through its own toString, which prints each ReceiverListBean in turn.
        return "RedPackInfo{" +
                "amount=" + amount +
                ", amountYuan=" + amountYuan +
                ", isReturn='" + isReturn + '\'' +
                ", message='" + message + '\'' +
                ", number=" + number +
                ", obtainAmount=" + obtainAmount +
                ", originalAmount=" + originalAmount +
                ", originalAmountYuan=" + originalAmountYuan +
                ", originalNumber=" + originalNumber +
                ", remainAmount=" + remainAmount +
                ", remainAmountYuan=" + remainAmountYuan +
                ", remainNumber=" + remainNumber +
                ", sendTime='" + sendTime + '\'' +
                ", sender='" + sender + '\'' +
                ", singleAmount=" + singleAmount +
                ", type='" + type + '\'' +
                ", viewer='" + viewer + '\'' +
                ", receiverList=" + receiverList +
                '}';
    }

    /**
     * Static nested, so it can be created without a RedPackInfo instance. It holds one receiver's
     * amounts as Number, plus gradTime, headImg, the isGreat string, nickname and userId.
     */
    public static class ReceiverListBean {

        /**
         * Number is abstract, so readers must convert, for example with doubleValue or longValue.
         * Converting can lose precision: longValue of a stored 2.75 gives 2.
         */
        private Number amount;
        private Number amountYuan;
        private String gradTime;
        private String headImg;
        /**
         * Kept as a string, not a boolean, so callers must compare its text.
         */
        private String isGreat;
        private String nickname;
        private String userId;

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

        public String getGradTime() {
            return gradTime;
        }

        public void setGradTime(String gradTime) {
            this.gradTime = gradTime;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getIsGreat() {
            return isGreat;
        }

        public void setIsGreat(String isGreat) {
            this.isGreat = isGreat;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public String toString() {
            // Follows the same quoting rule as the outer toString: string fields are quoted,
            // Number fields are printed bare, and nulls print as null.
            return "ReceiverListBean{" +
                    "amount=" + amount +
                    ", amountYuan=" + amountYuan +
                    ", gradTime='" + gradTime + '\'' +
                    ", headImg='" + headImg + '\'' +
                    ", isGreat='" + isGreat + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", userId='" + userId + '\'' +
                    '}';
        }
    }
}
