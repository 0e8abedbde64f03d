// Stand-in for the Baidu map SDK's MapView (not served; the real one is a native renderer): draws the location dot, markers and info window on a plain background around the map status centre; a tap on a marker is reported.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setBackgroundColor(0xfff2efe9);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, unlike the Baidu SDK, whose onResume and onPause resume and pause the native map
     * renderer.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void showInfoWindow(InfoWindow window) {
        removeAllViews();
        if (window != null) addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private LatLng center() {
        if (map.status.target != null) return map.status.target;
        if (map.myLocation != null) return new LatLng(map.myLocation.latitude, map.myLocation.longitude);
        if (!map.markers.isEmpty()) return map.markers.get(0).getPosition();
        return new LatLng(31.23, 121.47);
    }

    // Equirectangular projection at the zoom level's scale (256 px tiles).
    private float[] project(LatLng p) {
        LatLng c = center();
        double perDegree = 256 * Math.pow(2, map.status.zoom) / 360 * dp / 2;
        return new float[]{(float) (getWidth() / 2f + (p.longitude - c.longitude) * perDegree),
                (float) (getHeight() / 2f - (p.latitude - c.latitude) * perDegree)};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow w = map.infoWindow;
        if (w != null && w.view.getParent() == this) {
            float[] xy = project(w.position);
            int x = (int) xy[0] - w.view.getMeasuredWidth() / 2;
            int y = (int) xy[1] - w.view.getMeasuredHeight() + w.yOffset;
            w.view.layout(x, y, x + w.view.getMeasuredWidth(), y + w.view.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xffe53935);
        for (Marker m : map.markers) {
            float[] xy = project(m.getPosition());
            canvas.drawCircle(xy[0], xy[1], 8 * dp, paint);
        }
        if (map.myLocationEnabled && map.myLocation != null) {
            float[] xy = project(new LatLng(map.myLocation.latitude, map.myLocation.longitude));
            paint.setColor(0xff1e88e5);
            canvas.drawCircle(xy[0], xy[1], 7 * dp, paint);
        }
    }

    /**
     * Unlike the Baidu SDK, there are no pan or zoom gestures: only a lift within 16 dp of a
     * marker's centre reports that marker, and every touch is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
            for (Marker m : map.markers) {
                float[] xy = project(m.getPosition());
                if (Math.hypot(xy[0] - e.getX(), xy[1] - e.getY()) < 16 * dp) {
                    map.markerClickListener.onMarkerClick(m);
                    break;
                }
            }
        }
        return true;
    }
}
