/*
 * One page of LongPanList records. LongPanList is the base class of GuWenGuanli.GuwenList,
 * GuWenInFo and PageStoreUp.StoreUpList, so a field added to it appears in all three.
 */
package com.allaria.yysh.api;

import java.util.List;

public class LouPan {
    private List<LongPanList> records;

    public List<LongPanList> getRecords() { return records; }

    public static class LongPanList {
        private String id;
        private String name;
        private String titleImg;
        private String commissionVisible;
        private BuildingCommission buildingCommission;
        /**
         * priceType, minPrice and maxPrice are strings, so numeric use needs parsing first.
         */
        private String priceType;
        private String minPrice;
        private String maxPrice;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getTitleImg() { return titleImg; }
        public String getCommissionVisible() { return commissionVisible; }
        public BuildingCommission getBuildingCommission() { return buildingCommission; }
        public String getPriceType() { return priceType; }
        public String getMinPrice() { return minPrice; }
        public String getMaxPrice() { return maxPrice; }
    }
}
