// Stand-in for the Baidu search SDK's PoiNearbySearchOption (not served): what to look for, where, and which page.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword;
    String tag;
    int radius = 1000;
    int pageNum;
    boolean radiusLimit = true;
    LatLng location;

    public PoiNearbySearchOption keyword(String k) {
        keyword = k;
        return this;
    }

    public PoiNearbySearchOption tag(String t) {
        tag = t;
        return this;
    }

    public PoiNearbySearchOption radius(int metres) {
        radius = metres;
        return this;
    }

    public PoiNearbySearchOption pageNum(int page) {
        pageNum = page;
        return this;
    }

    public PoiNearbySearchOption radiusLimit(boolean limit) {
        radiusLimit = limit;
        return this;
    }

    public PoiNearbySearchOption location(LatLng l) {
        location = l;
        return this;
    }

    // 1 basic, 2 detailed information: every place here has the same fields.
    public PoiNearbySearchOption scope(int s) {
        return this;
    }
}
