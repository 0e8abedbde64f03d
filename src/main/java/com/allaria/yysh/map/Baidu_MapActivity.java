/*
 * Shows the device's position on a Baidu map. A LocationClient started in onCreate delivers a fix
 * about every ten seconds, and its listener draws each fix as the my-location marker. Only the
 * first fix moves the camera, centring it at zoom 18, so later fixes do not pull the view back.
 * The MapView gets the activity's resume, pause and destroy calls, and mMapView is set to null on
 * destroy so that fixes arriving afterwards are ignored.
 */
package com.allaria.yysh.map;

import android.os.Bundle;

import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * A map showing the device's location, centred on the first fix.
 */
public class Baidu_MapActivity extends BaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private boolean isFirstLoc = true;

    @Override
    protected void onCreateCalled() {
    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_map);
        findViewById(R.id.view_tuichu).setOnClickListener(v -> finish());
        mMapView = findViewById(R.id.map_view);
        mBaiduMap = mMapView.getMap();
        // Turns on the my-location layer that setMyLocationData draws into.
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix carries no position, and a null mMapView means onDestroy has already
                // run.
                if (location == null || mMapView == null) {
                    return;
                }
                mBaiduMap.setMyLocationData(new MyLocationData.Builder()
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude())
                        .accuracy(location.getRadius())
                        .build());
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                            new MapStatus.Builder().target(latLng).zoom(18.0f).build()));
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll is Baidu's own latitude/longitude system, the one the map uses, so fixes need no
        // conversion.
        option.setCoorType("bd09ll");
        // Interval in milliseconds: one fix about every 10 s.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops fixes before the map is destroyed, so none reach a destroyed map.
        mLocClient.stop();
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
