package com.allaria.yysh.map;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the places of a PoiResult as markers on a map; a tap on one calls onPoiClick with its
 * index in the result. Set it as the map's marker click listener.
 */
public abstract class PoiOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap baiduMap;
    private final List<Marker> markers = new ArrayList<>();
    private PoiResult poiResult;

    public PoiOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(PoiResult poiResult) {
        this.poiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return poiResult;
    }

    public void addToMap() {
        if (poiResult == null) {
            return;
        }
        List<PoiInfo> pois = poiResult.getAllPoi();
        for (int i = 0; i < pois.size(); i++) {
            if (pois.get(i).location != null) {
                Bundle index = new Bundle();
                index.putInt("index", i);
                markers.add(baiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location).extraInfo(index)));
            }
        }
    }

    /** Centres the map on the markers, zoomed so that all of them fit. */
    public void zoomToSpan() {
        if (markers.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (Marker m : markers) {
            LatLng p = m.getPosition();
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLon = Math.min(minLon, p.longitude);
            maxLon = Math.max(maxLon, p.longitude);
        }
        double span = Math.max(maxLat - minLat, maxLon - minLon);
        // About 800 / 2^zoom degrees fit across a phone screen.
        float zoom = span <= 0 ? 18 : (float) Math.max(3, Math.min(19, Math.floor(Math.log(800 / span) / Math.log(2))));
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(center).zoom(zoom).build()));
    }

    /** index: the place's position in getPoiResult().getAllPoi(). True when handled. */
    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (!markers.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt("index"));
    }
}
