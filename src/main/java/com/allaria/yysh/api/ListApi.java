/*
 * Groups a records list, total, size and current counts, an orders list and three boolean flags,
 * none exposed by accessors.
 */
package com.allaria.yysh.api;

import java.util.List;

public class ListApi {
    private List<Object> records;

    private long total;

    private long size;

    private long current;

    private List<Object> orders;

    private boolean optimizeCountSql;

    private boolean isSearchCount;

    private boolean hitCount;

}
