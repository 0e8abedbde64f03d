// Stand-in for the Baidu search SDK's PoiSearch (not served; its server can't be had): nearby search over the places in pois.txt (tag|keyword|name|area|address|lat|lng), nearest first, 10 a page, answered on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final int PAGE = 10;
    private static List<String[]> places;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener l) {
        listener = l;
    }

    // Without the radius limit, places up to ten times the radius away count too.
    public boolean searchNearby(PoiNearbySearchOption o) {
        if (o.location == null || o.keyword == null) return false;
        final LatLng at = o.location;
        List<String[]> found = new ArrayList<>();
        for (String[] p : places()) {
            boolean tagOk = o.tag == null || o.tag.isEmpty() || o.tag.equals(p[0]);
            boolean keywordOk = o.keyword.equals(p[1]) || p[2].contains(o.keyword);
            double max = o.radiusLimit ? o.radius : o.radius * 10.0;
            if (tagOk && keywordOk && distance(at, p) <= max) found.add(p);
        }
        Collections.sort(found, Comparator.comparingDouble(p -> distance(at, p)));
        final PoiResult result = new PoiResult();
        for (int i = o.pageNum * PAGE; i < Math.min(found.size(), (o.pageNum + 1) * PAGE); i++) {
            String[] p = found.get(i);
            PoiInfo info = new PoiInfo();
            info.name = p[2];
            info.area = p[3];
            info.address = p[4];
            info.location = new LatLng(Double.parseDouble(p[5]), Double.parseDouble(p[6]));
            result.pois.add(info);
        }
        if (result.pois.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(() -> {
            if (listener != null) listener.onGetPoiResult(result);
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static double distance(LatLng a, String[] p) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(Double.parseDouble(p[5]));
        double dLng = Math.toRadians(Double.parseDouble(p[6]) - a.longitude);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            List<String[]> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PoiSearch.class.getResourceAsStream("pois.txt"), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) list.add(line.split("\\|"));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = list;
        }
        return places;
    }
}
