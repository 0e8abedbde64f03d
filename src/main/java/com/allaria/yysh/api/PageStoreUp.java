/*
 * One page of StoreUpList records, each a LouPan.LongPanList with an extra onlineState string.
 */
package com.allaria.yysh.api;

import java.util.List;

public class PageStoreUp {
    private List<StoreUpList> records;

    public List<StoreUpList> getRecords() { return records; }

    public static class StoreUpList extends LouPan.LongPanList {
        private String onlineState;

        public String getOnlineState() { return onlineState; }
    }
}
