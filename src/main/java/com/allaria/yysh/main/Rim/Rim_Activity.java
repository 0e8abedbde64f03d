/*
 * Shows a map around a place passed in through the intent and lists points of interest found near
 * it. onCreate parses the place's coordinates into point and starts a Baidu PoiSearch, an
 * orientation sensor listener and a LocationClient, then builds the category tabs, result list and
 * bottom sheet in initView. The first location fix stores the device position in jingweidu and
 * centres the map on point. Searches from showPoi or the sixth tab do nothing until that fix
 * arrives. Each search result replaces the map markers, the shared PoiInfo list and the matching
 * distance list that the RecyclerView adapter reads.
 */
package com.allaria.yysh.main.Rim;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_ditu_list;
import com.allaria.yysh.adapter.ViewPage_Adapter;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.map.PoiOverlay;
import com.allaria.yysh.utils.GetDistanceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives four kinds of callbacks on this one instance: sensor events, list item clicks from the
 * adapter, view clicks and POI search results.
 */
public class Rim_Activity extends BaseActivity implements SensorEventListener, RecycListViewAdapter_ditu_list.GetButton_tuijian, View.OnClickListener, OnGetPoiSearchResultListener {
    /**
     * 周边信息
     */
    private ConstraintLayout buttonShetStyl;

    /**
     * Controls the sliding panel built from buttonShetStyl and is created in initView.
     */
    private BottomSheetBehavior bottomSheet;
    private BaiduMap mBaiduMap;
    private RadioGroup radioGroup;
    private RadioButton radiobuttonJiaotong, radiobuttonXiaoqu, radiobuttonShenghuo, radiobuttonYiliao, radiobuttonJiaoyu, radiobuttonXiuxian;
    private RecyclerView recyclerView;
    private RecycListViewAdapter_ditu_list adapter_ditu_list;
    /**
     * Static, like point and jingweidu, so the static showPoi can reach it without an instance;
     * each onCreate replaces it with a new searcher and onDestroy destroys it.
     */
    private static PoiSearch mPoiSearch;/**搜索信息*/

    /**
     * Centre of every nearby search and target of the first camera move, built from the "jingdu"
     * and "weidu" extras. Because it is static, it keeps the value from an earlier instance when
     * either extra is missing.
     */
    private static LatLng point;
    /**
     * Device position from the first location fix and null until then. Both search paths check it
     * before searching, so onGetPoiResult can read it without its own null check. List distances
     * are measured from here, not from point.
     */
    private static LatLng jingweidu;

    private TextView loupan_name;
    private SensorManager mSensorManager;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Created with the field, so it already exists when initLocation registers it.
     */
    private MyLocationListener myListener = new MyLocationListener();
    private float mCurrentAccracy;
    private MapView mMapView;
    /**
     * Previous orientation reading. It starts at 0.0, so the first reading more than 1 degree from
     * zero updates the marker direction.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * Cleared on the first fix, so centring the map and the second initView run happen only once.
     */
    private boolean isFirstLoc = true;
    private String jingdu;
    private String weidu;
    private MyLocationData myLocationData;
    /**
     * Passed to setMyLocationEnabled in initLocation; nothing here changes it.
     */
    private boolean isLocationLayerEnable = true;
    private String name;
    private ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
    private ViewPager viewPager;
    private RadioGroup radioGroup2;
    /**
     * Filled by onGetPoiResult. The adapter holds this same list object, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private List<PoiInfo> list = new ArrayList<>();
    /**
     * Distance in metres for the entry at the same index of list; both are rebuilt from one result
     * before the adapter is notified.
     */
    private List<Double> list_juli = new ArrayList<>();


    @Override
    protected void onBackButtonClicked() {
        // Back closes the activity, as the image_tuichu button does.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rim_);

        loupan_name = findViewById(R.id.lp_dizhi_rim_name);
        // The extras stay strings; the location and sensor callbacks parse them again on every
        // update, and both skip updates when weidu is null.
        jingdu = getIntent().getStringExtra("jingdu");
        weidu = getIntent().getStringExtra("weidu");
        name = getIntent().getStringExtra("name");
        findViewById(R.id.image_tuichu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loupan_name.setText(name);

        // Double.parseDouble throws on non-numeric text, so both extras must hold decimal numbers
        // when present.
        if (jingdu != null && weidu != null) {
            point = new LatLng(Double.parseDouble(jingdu), Double.parseDouble(weidu));
        }
        //初始化地图
        mMapView = findViewById(R.id.map_view);
        //得到baidumap
        mBaiduMap = mMapView.getMap();
        //搜索周边位置
        mPoiSearch = PoiSearch.newInstance();
        // Results for every search started through mPoiSearch come back to onGetPoiResult in this
        // activity.
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        //初始化传感器管理,获取传感器实例
        mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // 定位初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        //注册(监听传感器)
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        // initLocation needs mBaiduMap, which is set above. initView runs here and again on the
        // first location fix.
        initLocation();
        initView();
    }

    /**
     * 初始化地图当前位置
     */
    public void initLocation() {
        // Runs before any fix arrives, when myLocationData has not been built yet.
        mBaiduMap.setMyLocationData(myLocationData);
        mBaiduMap.setMyLocationEnabled(isLocationLayerEnable);
        //定位初始化
        mLocClient = new LocationClient(this);
        //注册监听函数
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

        //打开gps
        option.setOpenGps(true);
        //设置坐标类型
        option.setCoorType("bd09ll");
        // Asks for a new fix about every 10,000 ms, so onReceiveLocation keeps running after the
        // first one.
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        // Fixes arrive asynchronously in MyLocationListener.onReceiveLocation.
        mLocClient.start();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {
        /**
         * On each fix it moves an info window labelled with name to the device position. The
         * location marker data always uses the coordinates from the extras, so the marker stays on
         * the passed place. Only the first fix records jingweidu, which allows searching, animates
         * to point and rebuilds the views.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //mapview 销毁后不在处理新接收的位置
            if (bdLocation == null || mMapView == null || weidu == null) {
                // weidu is parsed below, so fixes are ignored while it is missing.
                return;
            }
            //新建一个button
            Button button = new Button(getApplicationContext());
            //设置背景图片
            button.setBackgroundResource(R.mipmap.map_pop);
            // The floating label shows the place name from the intent, but it is placed at the
            // device position built on the next line.
            button.setText(name);
            //传入一个经纬度
            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            //传入view、经纬度和纵向偏移
            InfoWindow infoWindow = new InfoWindow(button, latLng, -100);
            //显示在地图上
            mBaiduMap.showInfoWindow(infoWindow);
            mCurrentLat = bdLocation.getLatitude();
            mCurrentLon = bdLocation.getLongitude();
            // The radius is read only by onSensorChanged, which sends it as accuracy; the marker
            // data built below in this method leaves accuracy unset.
            mCurrentAccracy = bdLocation.getRadius();

            myLocationData = new MyLocationData.Builder()
                    //方向
                    .direction(mCurrentDirection)
                    //按经纬度
                    .latitude(Double.parseDouble(jingdu))
                    .longitude(Double.parseDouble(weidu))

                    .build();
            //mBaiduMap去定位
            mBaiduMap.setMyLocationData(myLocationData);
            //设置地图中心点以及缩放级别
            if (isFirstLoc) {
                isFirstLoc = false;
                // From here on showPoi and the sixth tab may search, and list distances use this
                // position.
                jingweidu = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                //地图中心点 和放大倍数
                MapStatus.Builder builder = new MapStatus.Builder();
                // The camera goes to point, the passed place, at zoom 18, not to the fix just
                // received.
                builder.target(point).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                //初始化view
                initView();
            }
        }
    }

    /**
     * For the orientation sensor, values[DATA_X] is the heading in degrees. The marker updates
     * only when the heading moved more than 1 degree since the previous event, and lastX is
     * overwritten on every event. Readings 10.0, 10.8, 11.5 never update, since each step is under
     * 1, while 10.0 then 11.2 does.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        double x = sensorEvent.values[SensorManager.DATA_X];
        //判断x值
        if (Math.abs(x - lastX) > 1.0 && weidu != null) {
            // The cast truncates, so 11.9 becomes 11.
            mCurrentDirection = (int) x;
            myLocationData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    .direction(mCurrentDirection)
                    .latitude(Double.parseDouble(jingdu))
                    .longitude(Double.parseDouble(weidu)).build();
            mBaiduMap.setMyLocationData(myLocationData);
        }
        lastX = x;

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * 开始搜索周边信息
     *
     * @param keyworld 关键词：ATM、银行、KTV
     */
    public static void showPoi(String keyworld, String tag) {
        // Does nothing without a keyword or before the first fix has set jingweidu; tag is passed
        // through unchecked.
        if (keyworld != null && jingweidu != null) {
            // Searches 5000 m around point and asks for the first page only. Results arrive later
            // in onGetPoiResult, not here.
            PoiNearbySearchOption option = new PoiNearbySearchOption()
                    .tag(tag)
                    .keyword(keyworld)
                    .radius(5000)
                    .pageNum(0)
                    .radiusLimit(false)
                    .location(point)
                    .scope(2);
            // Uses whichever searcher the latest onCreate stored in the static field.
            mPoiSearch.searchNearby(option);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {

        // Runs from onCreate and again on the first location fix, so every step must tolerate a
        // second run: the fragment list is cleared before refilling, and each set...Listener call
        // replaces the earlier listener.
        buttonShetStyl = findViewById(R.id.buttonShet_styl);

        radioGroup = findViewById(R.id.radioGroup);

        recyclerView = findViewById(R.id.recyclerView);
        // The adapter keeps list and list_juli by reference. On the second run this new adapter
        // replaces the first, and onGetPoiResult refills those same objects before calling
        // notifyDataSetChanged on it.
        adapter_ditu_list = new RecycListViewAdapter_ditu_list(this, list, list_juli);
        adapter_ditu_list.setGetButton_tuijian(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter_ditu_list);
        radiobuttonJiaotong = findViewById(R.id.radiobutton_jiaotong);
        radiobuttonJiaotong.setOnClickListener(this);
        radiobuttonJiaoyu = findViewById(R.id.radiobutton_jiaoyu);
        radiobuttonJiaoyu.setOnClickListener(this);
        radiobuttonYiliao = findViewById(R.id.radiobutton_yiliao);
        radiobuttonYiliao.setOnClickListener(this);
        radiobuttonShenghuo = findViewById(R.id.radiobutton_shenghuo);
        radiobuttonShenghuo.setOnClickListener(this);
        radiobuttonXiuxian = findViewById(R.id.radiobutton_xiuxian);
        radiobuttonXiuxian.setOnClickListener(this);
        radiobuttonXiaoqu = findViewById(R.id.radiobutton_xiaoqu);
        radiobuttonXiaoqu.setOnClickListener(this);

        viewPager = findViewById(R.id.viewPager);
        JiaoTongFragment jiaoTongFragment = new JiaoTongFragment();
        JiaoYuFragment jiaoYuFragment = new JiaoYuFragment();
        YiliaoFragment yiliaoFragment = new YiliaoFragment();
        ShengHuoFragment shengHuoFragment = new ShengHuoFragment();
        XiuxianFragment xiuxianFragment = new XiuxianFragment();
        XiaoquFragment xiaoquFragment = new XiaoquFragment();
        // Without this clear, the second run would give the pager twelve pages.
        fragmentArrayList.clear();
        // The order here fixes page indices 0 to 5, which the radio and page listeners below map
        // to the six buttons.
        fragmentArrayList.add(new JiaoTongFragment());
        fragmentArrayList.add(new JiaoYuFragment());
        fragmentArrayList.add(new YiliaoFragment());
        fragmentArrayList.add(new ShengHuoFragment());
        fragmentArrayList.add(new XiuxianFragment());
        fragmentArrayList.add(new XiaoquFragment());

        // A new pager adapter is created on each run with the freshly built list.
        ViewPage_Adapter viewPage_adapter = new ViewPage_Adapter(getSupportFragmentManager(), fragmentArrayList);
        viewPager.setAdapter(viewPage_adapter);

        // The page listener is attached only after the adapter, so the starting state for page 0
        // is set here directly: the selected button is blue rgb(3,169,244) and the others are
        // black.
        radiobuttonJiaotong.setChecked(true);
        radiobuttonJiaoyu.setChecked(false);
        radiobuttonYiliao.setChecked(false);
        radiobuttonShenghuo.setChecked(false);
        radiobuttonXiuxian.setChecked(false);
        radiobuttonXiaoqu.setChecked(false);

        radiobuttonJiaotong.setTextColor(Color.rgb(3,169,244));
        radiobuttonJiaoyu.setTextColor(Color.rgb(0,0,0));
        radiobuttonYiliao.setTextColor(Color.rgb(0,0,0));
        radiobuttonShenghuo.setTextColor(Color.rgb(0,0,0));
        radiobuttonXiuxian.setTextColor(Color.rgb(0,0,0));
        radiobuttonXiaoqu.setTextColor(Color.rgb(0,0,0));

        // A tapped button moves the pager to its page, and a swiped page checks its button in
        // onPageSelected below, so the buttons and pages stay in step both ways.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radiobutton_jiaotong:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.radiobutton_jiaoyu:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.radiobutton_yiliao:
                        viewPager.setCurrentItem(2);
                        break;
                    case R.id.radiobutton_shenghuo:
                        viewPager.setCurrentItem(3);
                        break;
                    case R.id.radiobutton_xiuxian:
                        viewPager.setCurrentItem(4);
                        break;
                    case R.id.radiobutton_xiaoqu:
                        viewPager.setCurrentItem(5);
                        break;
                }
            }
        });
        // Every case checks exactly one button, colours it blue and colours the rest black; only
        // page 5 also starts a search.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        radiobuttonJiaotong.setChecked(true);
                        radiobuttonJiaoyu.setChecked(false);
                        radiobuttonYiliao.setChecked(false);
                        radiobuttonShenghuo.setChecked(false);
                        radiobuttonXiuxian.setChecked(false);
                        radiobuttonXiaoqu.setChecked(false);

                        radiobuttonJiaotong.setTextColor(Color.rgb(3,169,244));
                        radiobuttonJiaoyu.setTextColor(Color.rgb(0,0,0));
                        radiobuttonYiliao.setTextColor(Color.rgb(0,0,0));
                        radiobuttonShenghuo.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiuxian.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiaoqu.setTextColor(Color.rgb(0,0,0));
                        break;
                    case 1:
                        radiobuttonJiaotong.setChecked(false);
                        radiobuttonJiaoyu.setChecked(true);
                        radiobuttonYiliao.setChecked(false);
                        radiobuttonShenghuo.setChecked(false);
                        radiobuttonXiuxian.setChecked(false);
                        radiobuttonXiaoqu.setChecked(false);
                        radiobuttonJiaotong.setTextColor(Color.rgb(0,0,0));
                        radiobuttonJiaoyu.setTextColor(Color.rgb(3,169,244));
                        radiobuttonYiliao.setTextColor(Color.rgb(0,0,0));
                        radiobuttonShenghuo.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiuxian.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiaoqu.setTextColor(Color.rgb(0,0,0));
                        break;
                    case 2:
                        radiobuttonJiaotong.setChecked(false);
                        radiobuttonJiaoyu.setChecked(false);
                        radiobuttonYiliao.setChecked(true);
                        radiobuttonShenghuo.setChecked(false);
                        radiobuttonXiuxian.setChecked(false);
                        radiobuttonXiaoqu.setChecked(false);

                        radiobuttonJiaotong.setTextColor(Color.rgb(0,0,0));
                        radiobuttonJiaoyu.setTextColor(Color.rgb(0,0,0));
                        radiobuttonYiliao.setTextColor(Color.rgb(3,169,244));
                        radiobuttonShenghuo.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiuxian.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiaoqu.setTextColor(Color.rgb(0,0,0));
                        break;
                    case 3:
                        radiobuttonJiaotong.setChecked(false);
                        radiobuttonJiaoyu.setChecked(false);
                        radiobuttonYiliao.setChecked(false);
                        radiobuttonShenghuo.setChecked(true);
                        radiobuttonXiuxian.setChecked(false);
                        radiobuttonXiaoqu.setChecked(false);

                        radiobuttonJiaotong.setTextColor(Color.rgb(0,0,0));
                        radiobuttonJiaoyu.setTextColor(Color.rgb(0,0,0));
                        radiobuttonYiliao.setTextColor(Color.rgb(0,0,0));
                        radiobuttonShenghuo.setTextColor(Color.rgb(3,169,244));
                        radiobuttonXiuxian.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiaoqu.setTextColor(Color.rgb(0,0,0));
                        break;
                    case 4:
                        radiobuttonJiaotong.setChecked(false);
                        radiobuttonJiaoyu.setChecked(false);
                        radiobuttonYiliao.setChecked(false);
                        radiobuttonShenghuo.setChecked(false);
                        radiobuttonXiuxian.setChecked(true);
                        radiobuttonXiaoqu.setChecked(false);

                        radiobuttonJiaotong.setTextColor(Color.rgb(0,0,0));
                        radiobuttonJiaoyu.setTextColor(Color.rgb(0,0,0));
                        radiobuttonYiliao.setTextColor(Color.rgb(0,0,0));
                        radiobuttonShenghuo.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiuxian.setTextColor(Color.rgb(3,169,244));
                        radiobuttonXiaoqu.setTextColor(Color.rgb(0,0,0));
                        break;
                    case 5:
                        radiobuttonJiaotong.setChecked(false);
                        radiobuttonJiaoyu.setChecked(false);
                        radiobuttonYiliao.setChecked(false);
                        radiobuttonShenghuo.setChecked(false);
                        radiobuttonXiuxian.setChecked(false);
                        radiobuttonXiaoqu.setChecked(true);

                        radiobuttonJiaotong.setTextColor(Color.rgb(0,0,0));
                        radiobuttonJiaoyu.setTextColor(Color.rgb(0,0,0));
                        radiobuttonYiliao.setTextColor(Color.rgb(0,0,0));
                        radiobuttonShenghuo.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiuxian.setTextColor(Color.rgb(0,0,0));
                        radiobuttonXiaoqu.setTextColor(Color.rgb(3,169,244));



                        // Runs every time page 5 is selected and searches for "小区" around point.
                        // Unlike showPoi it sets no tag; like showPoi it waits for jingweidu. Its
                        // results replace the current markers and list.
                        PoiNearbySearchOption option_xiaoqu = new PoiNearbySearchOption()
                                .keyword("小区")
                                .radius(5000)
                                .pageNum(0)
                                .radiusLimit(false)
                                .location(point)
                                .scope(2);
                        if (jingweidu != null) {
                            mPoiSearch.searchNearby(option_xiaoqu);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // BottomSheetBehavior.from throws unless buttonShetStyl is a child of a CoordinatorLayout
        // with a bottom sheet behavior.
        bottomSheet = BottomSheetBehavior.from(buttonShetStyl);


        // Peek height is in pixels, so the collapsed panel shows 400 px whatever the screen
        // density.
        bottomSheet.setPeekHeight(400);

        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Used only for the log line; states not listed in the switch, such as
                // half-expanded, are logged as "null".
                String state = "null";
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        state = "STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        state = "STATE_SETTLING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        state = "STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        state = "STATE_COLLAPSED";
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        state = "STATE_HIDDEN";
                        break;
                }
                Log.d("MainActivity", "newState:" + state);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });

    }


    @Override
    public void getItemClick(int poistion, List<String> list) {
        // Ignores the position and list passed by the adapter and only shows a toast.
        Toast.makeText(this, "点击了", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreateCalled() {

    }

    /**
     * Page changes for the six radio buttons come from the RadioGroup listener in initView, not
     * from this handler.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    /**
     * 搜索地图结果，信息处理
     *
     * @param poiResult
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Any result other than NO_ERROR shows this toast, including AMBIGUOUS_KEYWORD, which then
        // gets a second toast below.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "未找附近到地铁站信息", Toast.LENGTH_SHORT).show();

        }
        // A null result has already shown the toast above and stops here.
        if (poiResult == null) {
            return;
        }
        // mBaiduMap.clear() below removes earlier overlays, so only the latest search's markers
        // are shown.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //清空搜索
            mBaiduMap.clear();
            MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            //设置地图监听
            mBaiduMap.setOnMarkerClickListener(overlay);
            overlay.setData(poiResult);
            overlay.addToMap();
            // Moves the camera to fit the new markers, replacing the zoom 18 view set on the first
            // fix.
            overlay.zoomToSpan();
            //获取所有的信息！
            List<PoiInfo> allPoi = poiResult.getAllPoi();
            list_juli.clear();
            for (int i = 0; i < allPoi.size(); i++) {
                // Measured from jingweidu, which is set because searches start only after it
                // exists. Both ends are passed longitude first, then latitude.
                double distanceMeter = GetDistanceUtils.getDistanceMeter(jingweidu.longitude, jingweidu.latitude, allPoi.get(i).getLocation().longitude, allPoi.get(i).getLocation().latitude);
                list_juli.add(distanceMeter);
                Log.e("allPoi" + i, "名字" + allPoi.get(i).getName() + "区：" + allPoi.get(i).getArea() + "地址" + allPoi.get(i).getAddress());


            }
            // list is refilled after list_juli, so both hold allPoi.size() entries when the
            // adapter redraws.
            list.clear();
            list.addAll(allPoi);
            adapter_ditu_list.notifyDataSetChanged();
        } else if (poiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // Example: suggested cities A and B give "在A,B,找到结果", with a comma after every city,
            // the last one included.
            String strInfo = "在";
            for (CityInfo city : poiResult.getSuggestCityList()) {
                strInfo += city.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    /**
     * 自定义弹出
     * 回调结果，点击哪个marker
     */
    private class MyPoiOverlay extends PoiOverlay {


        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);

        }

        /**
         * 标记点击事件
         *
         * @param i
         * @return
         */
        @Override
        public boolean onPoiClick(int i) {
            // i is the tapped marker's index into the result given to setData, so it selects the
            // matching PoiInfo; returning true marks the tap as handled.
            super.onPoiClick(i);
            PoiInfo poi = getPoiResult().getAllPoi().get(i);
            Toast.makeText(Rim_Activity.this, poi.address, Toast.LENGTH_LONG).show();
            return true;


        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle passed on to it: onResume and onPause here,
        // onDestroy below.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 在activity中的ondestroy中加入清除代码
     */
    @Override
    protected void onDestroy() {
        // Releases the map view, the static searcher, the sensor listener and the location client
        // in turn, then turns off the location layer.
        super.onDestroy();
        mMapView.onDestroy();
        //清除搜索结果
        if (mPoiSearch != null) {
            //清楚搜索
            mPoiSearch.destroy();
        }
        //取消注册传感器
        mSensorManager.unregisterListener(this);
        //停止定位
        mLocClient.stop();
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);

    }

}
