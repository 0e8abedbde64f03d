// Stand-in for the Baidu map SDK's BaiduMap (not served): the state MapView draws (status, location dot, markers, info window) and the marker click listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain map state that MapView reads when drawing; unlike the Baidu SDK, animateMapStatus here
 * jumps to the new status at once, with no animation.
 */
public class BaiduMap {
    private final MapView view;
    MapStatus status = new MapStatus(null, 15);
    MyLocationData myLocation;
    boolean myLocationEnabled = true;
    InfoWindow infoWindow;
    final List<Marker> markers = new ArrayList<>();
    OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        view.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.showInfoWindow(window);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.status.target != null ? update.status.target : status.target, update.status.zoom);
        view.requestLayout();
        view.invalidate();
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
        view.showInfoWindow(null);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
