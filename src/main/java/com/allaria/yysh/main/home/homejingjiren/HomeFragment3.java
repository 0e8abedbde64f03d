/*
 * Runs the home screen fragment: a banner carousel, a horizontal strip of type tabs, a paged list
 * of LouPan records filtered by city and tab, a sort popup, barcode scanning and a hongbao popup.
 * onCreateView inflates the layout once and calls initView, which wires the views and sends the
 * first presenter requests. The presenter answers through the HomeContract.View callbacks below,
 * which fill shared lists and notify the adapters. Each list request rebuilds the same filter map
 * from itemClick, listType, louPanTypeList, clickChengshi and the city label textView4, and a sort
 * map from isCLick and isTimePaixu. isRefresh and getPageIndex tell getLoupanList whether a reply
 * replaces the list or appends a page.
 */
package com.allaria.yysh.main.home.homejingjiren;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_HongboaList;
import com.allaria.yysh.adapter.RecycListViewAdapter_loupan_Type;
import com.allaria.yysh.adapter.XRecycListViewAdapter_loupan;
import com.allaria.yysh.api.BannerImage;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.login.GVRPActivity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.ally.JiangJinActivity;
import com.allaria.yysh.main.home.QrCodeActivity;
import com.allaria.yysh.main.home.SousuoActivity2;
import com.allaria.yysh.main.home.Xq_lp_Activity;
import com.allaria.yysh.main.home.chengshi.CityListSelectActivity;
import com.allaria.yysh.main.home.tuijian.TuijianActivity;
import com.allaria.yysh.main.my.renzheng.RenZhengActivity;
import com.allaria.yysh.utils.AppBarStateChangeListener;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.RotateYAnimation;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the click callback for three adapters, which call back into
 * getButton_tuijian, getItemClick, getItemCilicLouPanType, getHongbaoZheng and getStartAcitivty.
 */
public class HomeFragment3<LinearLayout> extends BaseFragment implements View.OnClickListener, XRecycListViewAdapter_loupan.GetButton_tuijian, HomeContract.View, RecycListViewAdapter_loupan_Type.GetButton_tuijian, RecycListViewAdapter_HongboaList.GetButton_tuijian {
    private View inflate;
    private Banner banner;
    /**
     * images holds full URLs built from image_banner_url in getbannerList, at the same indexes, so
     * a banner click at position n reads entry n of image_banner_url.
     */
    private List<String> images = new ArrayList<>();                  //图片轮播
    private List<BannerImage> image_banner_url = new ArrayList<>();  //图片轮播
    private List<String> titleImage = new ArrayList<>();              //图片轮播
    private RecyclerView recyclerView;
    private TextView text_clicl_sousuo;
    private TextView textCliclSousuo;
    private TextView editText_sousuo2;
    private XRecyclerView xRecyclerView;
    /**
     * Backs adapterLoupan. It is cleared on a fresh page and appended to on load-more, and the
     * item click callbacks index into it by adapter position.
     */
    private List<LouPan.LongPanList> listString = new ArrayList<>();
    /**
     * Tab labels: "全部楼盘" first, then each LouPanType name, then "其他" last. Index 0 and the last
     * index select special filters.
     */
    private List<String> listType = new ArrayList<>();
    private View sousuoView;
    private RadioGroup radioGroup;
    private ImageView radio_new;
    private RadioButton radio_all;
    private RadioButton radio_bj;
    private RadioButton radio_tj;
    private RadioButton radio_hb;
    private RadioButton radio_else;
    private View view_radio_new;
    private View view3;
    private TextView text_dizhi2;
    private ImageView hongbao_button;
    private PopupWindow popWnd;
    private XRecycListViewAdapter_loupan adapterLoupan;
    /**
     * Index of the selected tab in listType, 0 at start. Every filter builder compares it with 0
     * and with listType.size() - 1.
     */
    private int itemClick = 0;
    /**
     * 0 means default order and 1 means newest first. It is read only when the sort popup opens,
     * to mark the checked option.
     */
    private int sortType = 0;
    private int isFList = 0;
    private RecycListViewAdapter_loupan_Type loupan_type_adapter;
    private List<LouPanType> louPanTypeList = new ArrayList<>();
    private int PageIndex = 1;
    private int PageSize = 20;
    private int context = 0;
    private HomeContract.Presenter mPresenter;
    private ImageView image_saoyisao2;
    private ImageView image_zxing;
    private ImageView imageZxing;
    private ConstraintLayout constraintLayout;
    private TextView textNull;
    private ImageView imageViewNull;
    private int radioGroupClick = -1;
    private int clickBuiding = 1;
    private View dingwei;
    /**
     * Province value of the last tapped tab. It is sent as "province" only when a middle tab is
     * selected.
     */
    private String clickChengshi = "";
    private AppBarLayout appbar;
    /**
     * True only while the app bar is collapsed, or while the sort button is collapsing it.
     * Refresh, load-more, city and tab requests send the time sort only when this is true.
     */
    private boolean isCLick = false;
    private ConstraintLayout main2;
    /**
     * -1 before the first state callback, 1 when expanded, 2 when collapsed, 3 in between.
     */
    private int appBarStart = -1;
    private TextView textView4;
    /**
     * Set only from the sort popup. See isCLick for when it takes effect.
     */
    private boolean isTimePaixu = false; //是否按最新时间排序
    private RefreshLayout refreshLayout;
    /**
     * True once a load-more page comes back empty. It is passed to adapterLoupan to mark the end
     * of the list.
     */
    private boolean isDixian = false;
    /**
     * The last page requested. It is 1 after any fresh load, goes up before each load-more and
     * goes back down when that load-more fails.
     */
    private int getPageIndex = 1;
    private int getPageSize = 20;
    /**
     * "0" makes getLoupanList replace listString and "1" makes it append. It is set just before
     * each list request.
     */
    private String isRefresh = "0";

    private RecycListViewAdapter_HongboaList adapter_hongboaList;
    /**
     * These item views are cached from the tapped view holder by getItemClick, so that
     * getopenRedpack can animate that card.
     */
    private ImageView imageViewHongbaoPageShang_item;
    private ImageView imagePage_item;
    /**
     * One opened flag per hongbao, at the same index as in hongbaoLists. getopenRedpack sets an
     * entry to true.
     */
    private List<Boolean> booleanslist = new ArrayList<>();
    private RotateYAnimation animation;
    private ImageView imageViewKai_item;
    private ImageView imageViewGuanbi_item;
    private TextView imageName_item;
    private ImageView imageViewTitle_item;
    private KaiHongbao kaiHongbao;
    private ConstraintLayout buttonShetStyl;
    private BottomSheetBehavior bottomSheet;
    private Map mapHongbapao = new HashMap();
    /**
     * Index of the hongbao last tapped in the popup. getopenRedpack writes its result at this
     * index. It is -1 until the first tap.
     */
    private int isItemClick = -1;
    /**
     * Lets getRedpacks open the popup by itself only for the first non-empty reply.
     */
    private boolean isFlist = true;

    private List<KaiHongbao> listKaihongbao = new ArrayList<>();

    private ProgressDialog progressDialog;
    private My_contentInfo userData;
    private View saoyisao_page;
    private View sousuo_view;
    private ImageView imageView4;

    /**
     * The inflated tree is kept in a field, so views, listeners, the presenter and the first
     * requests are set up only on the first call for this fragment instance. Later calls return
     * the same tree.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.activity_home2, container, false);
            progressDialog = new ProgressDialog(getActivity());
            // userData is read once, from the preference object that getMyContentInfo writes. Its
            // role selects the adapter mode and decides who may open the recommend screen.
            userData = (My_contentInfo) SharedPrefrenceUtils.getObject(getActivity(), "userData");
            // The presenter must exist before initView runs, because initView sends the first
            // requests through mPresenter.
            setPresenter(new HomePresenter(UserDataRepository.getInstance()));
            initView(inflate);
        }
        return inflate;
    }


    private void initView(View view) {
        imageViewNull = view.findViewById(R.id.imageView_null);
        view_radio_new = view.findViewById(R.id.view_radio_new);
        hongbao_button = view.findViewById(R.id.hongbao_button);
        hongbao_button.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        textNull = view.findViewById(R.id.text_null);
        text_dizhi2 = view.findViewById(R.id.text_dizhi2);
        appbar = view.findViewById(R.id.appbar);
        constraintLayout = view.findViewById(R.id.constraintlayout);
        banner = view.findViewById(R.id.banner);  //找到轮播
        sousuo_view = view.findViewById(R.id.sousuo_view);
        textView4 = view.findViewById(R.id.textView4);
        text_dizhi2 = view.findViewById(R.id.text_dizhi2);
        image_zxing = view.findViewById(R.id.image_zxing);
        image_saoyisao2 = view.findViewById(R.id.image_saoyisao2);
        saoyisao_page = view.findViewById(R.id.saoyisao_page);
        main2 = view.findViewById(R.id.main2);
        recyclerView = view.findViewById(R.id.recyclerView);  //楼盘类型列表

        // The adapter receives listType by reference, so getConfigsByPcode can fill the list later
        // and only needs to notify. itemClick 0 highlights the first tab.
        loupan_type_adapter = new RecycListViewAdapter_loupan_Type(getActivity(), listType, itemClick);
        loupan_type_adapter.setGetButton_tuijian(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(loupan_type_adapter);

        // These startup requests run independently. Their replies arrive in getConfigsByPcode,
        // getbannerList, getRedpacks and getLoupanList.
        mPresenter.getConfigsByPcodetData("INDEX_SEARCH_PROVINCE");
        mPresenter.getbannerListData("ADVERT_INDEX_ROLLING");
        mPresenter.getRedpacksData();

        // The first list request sends only the city label, with an empty sort map: page "1", size
        // "20", and no tab filter because itemClick is still 0.
        Map maplocation = new HashMap<>();
        maplocation.put("location", textView4.getText());
        mPresenter.getLoupanListData("1", "20", maplocation, new HashMap<>());

        // Both scan icons start the same capture with QrCodeActivity as the scan screen, the back
        // camera, a beep, and every barcode format the library accepts.
        image_saoyisao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                intentIntegrator
                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES) // 扫描格式
                        .setCameraId(0) // 默认后置摄像头
                        .setBeepEnabled(true) // 设置是否开启声音
                        .setCaptureActivity(QrCodeActivity.class) // 重写扫描界面
                        .initiateScan();
            }
        });

        image_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                intentIntegrator
                        .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES) // 扫描格式
                        .setCameraId(0) // 默认后置摄像头
                        .setBeepEnabled(true) // 设置是否开启声音
                        .setCaptureActivity(QrCodeActivity.class) // 重写扫描界面
                        .initiateScan();
            }
        });


        dingwei = view.findViewById(R.id.dingwei);
        text_clicl_sousuo = view.findViewById(R.id.text_clicl_sousuo);

        // The search text and the search box both open SousuoActivity2 with request code 1.
        text_clicl_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSousuo();
            }
        });


        editText_sousuo2 = view.findViewById(R.id.editText_sousuo2);
        editText_sousuo2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSousuo();
            }
        });


        // The address label and dingwei both open the city picker with request code 200.
        text_dizhi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCity();

            }
        });

        dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCity();
            }
        });

        // The search bar and scan area always keep a fixed 0.76 alpha.
        sousuo_view.setAlpha(0.76f);
        saoyisao_page.setAlpha(0.76f);

        xRecyclerView = view.findViewById(R.id.xRecycyListview);
        // setXRecycListView needs constraintLayout, xRecyclerView and userData to be set already.
        setXRecycListView();

        radio_new = view.findViewById(R.id.radio_new);

        // When the bar is collapsed (2), the sort popup opens directly. When it is expanded (1),
        // isCLick is set to true and the bar is collapsed first, so a chosen time sort counts in
        // later requests. In between (3), or before any state (-1), the tap does nothing.
        view_radio_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appBarStart == 2) {
                    isCLick = false;
                    showpop();
                } else if (appBarStart == 1) {
                    isCLick = true;
                    appbar.setExpanded(false);
                    showpop();
                }
            }
        });


        // main2 is visible only in the collapsed state. Every state change also rewrites isCLick
        // and appBarStart.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    main2.setVisibility(View.GONE);
                    isCLick = false;
                    appBarStart = 1;
                    Log.e("appBarStart", "" + appBarStart);
                } else if (state == State.COLLAPSED) {
                    isCLick = true;
                    main2.setVisibility(View.VISIBLE);
                    appBarStart = 2;
                    Log.e("appBarStart", "" + appBarStart);

                } else {
                    main2.setVisibility(View.GONE);
                    isCLick = false;
                    appBarStart = 3;
                }
            }
        });


        // Pull-down refresh reruns the startup requests plus the user info and group application
        // checks. It turns both XRecyclerView gestures back on and reloads page 1 with the current
        // tab, city and sort.
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));    //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                getGroupApplicationList();

                xRecyclerView.setLoadingMoreEnabled(true);
                xRecyclerView.setPullRefreshEnabled(true);

                mPresenter.getRedpacksData();
                mPresenter.getConfigsByPcodetData("INDEX_SEARCH_PROVINCE");
                mPresenter.getbannerListData("ADVERT_INDEX_ROLLING");
                mPresenter.getMyContentInfoData();

                Map map = new HashMap<>();
                map.put("location", textView4.getText());

                // Resetting these values makes the reply replace the list and lets load-more start
                // again from page 2.
                isDixian = false;
                isRefresh = "0";
                getPageIndex = 1;
                String json = "";
                // Joins all type names with commas. For example, names A, B and C give "A,B,C",
                // and an empty louPanTypeList gives "".
                for (int i = 0; i < louPanTypeList.size(); i++) {

                    if ((i + 1) == louPanTypeList.size()) {
                        json += louPanTypeList.get(i).getName();
                    } else {
                        json += louPanTypeList.get(i).getName() + ",";
                    }
                }

                Map loca = new HashMap<>();
                // With types A and B, listType is [全部楼盘, A, B, 其他]. itemClick 3 sends
                // provinceNotIn "A,B", 0 sends only location, and 1 or 2 sends province =
                // clickChengshi.
                if (itemClick == (listType.size() - 1)) {  //其他
                    loca.put("location", textView4.getText());
                    loca.put("provinceNotIn", json);
                } else if (itemClick == 0) {
                    loca.put("location", textView4.getText());
                } else {
                    loca.put("location", textView4.getText());
                    loca.put("province", clickChengshi);
                }

                Map mappaixu = new HashMap<>();
                // time "-" is sent only when isCLick and isTimePaixu are both true. Otherwise the
                // value is empty, so a chosen time sort is not sent while the bar is expanded.
                if (isCLick && isTimePaixu) {
                    mappaixu.put("time", "-");
                } else {
                    mappaixu.put("time", "");
                }


                mPresenter.getLoupanListData("1", "20", loca, mappaixu);
            }
        });


    }

    /**
     * Builds a new popup on each call, shown below the type tab strip, and dims the list to 0.4
     * until it is dismissed. Picking an option closes the popup, records the sort and reloads page
     * 1.
     */
    private void showpop() {
        PopupWindow window = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.homg_pop_paixu, null);
        window.setContentView(view);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setFocusable(true);
        window.setTouchable(true);
        // Focusable with outside touch off, so the popup consumes input until an option is picked
        // or it is dismissed by the system.
        window.setOutsideTouchable(false);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                xRecyclerView.setAlpha(1);
            }
        });

        xRecyclerView.setAlpha(0.4f);
        window.showAsDropDown(recyclerView);

        RadioGroup radioGroup = view.findViewById(R.id.radioGroup);
        RadioButton radioButton_moren = view.findViewById(R.id.radioButton_moren);
        RadioButton radioButton_time = view.findViewById(R.id.radioButton_time);
        // The buttons also get this fragment as their click listener. onClick has no branch for
        // their ids, so the selection is handled only by the group listener below.
        radioButton_moren.setOnClickListener(this);
        radioButton_time.setOnClickListener(this);

        // The checked state is set before the change listener is attached, so this preset does not
        // trigger a reload.
        if (sortType == 0) {
            radioButton_moren.setTextColor(Color.parseColor("#FB9D17"));
            radioButton_time.setTextColor(Color.parseColor("#000000"));

            radioButton_moren.setChecked(true);
            radioButton_time.setChecked(false);

        } else {
            radioButton_moren.setTextColor(Color.parseColor("#000000"));
            radioButton_time.setTextColor(Color.parseColor("#FB9D17"));

            radioButton_moren.setChecked(false);
            radioButton_time.setChecked(true);
        }

        // The listener fires only when the checked id changes, so tapping the option that is
        // already selected leaves the popup open and sends no request.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton_moren) {
                    radioButton_moren.setTextColor(Color.parseColor("#FB9D17"));
                    radioButton_time.setTextColor(Color.parseColor("#000000"));
                    isTimePaixu = false;
                    window.dismiss();
                    radio_new.setImageResource(R.drawable.paixu_false);
                    sortType = 0;
                    radio_new.setImageResource(R.drawable.paixu_false);
                    // Default order always sends an empty time value, whatever the app bar state.
                    Map mapPaiXiu = new HashMap<>();
                    mapPaiXiu.put("time", "");

                    String json = "";
                    for (int i = 0; i < louPanTypeList.size(); i++) {

                        if ((i + 1) == louPanTypeList.size()) {
                            json += louPanTypeList.get(i).getName();
                        } else {
                            json += louPanTypeList.get(i).getName() + ",";
                        }
                    }

                    Map localistname = new HashMap<>();
                    if (itemClick == (listType.size() - 1)) {  //其他
                        localistname.put("location", textView4.getText());
                        localistname.put("provinceNotIn", json);
                    } else if (itemClick == 0) {   /*全部*/
                        localistname.put("location", textView4.getText());
                    } else {
                        localistname.put("location", textView4.getText());
                        localistname.put("province", clickChengshi);
                    }

                    // Resets paging so that the reply replaces the list rather than appending to
                    // it.
                    isRefresh = "0";
                    getPageIndex = 1;
                    mPresenter.getLoupanListData("1", "20", localistname, mapPaiXiu);

                } else if (checkedId == R.id.radioButton_time) {
                    sortType = 1;
                    radioButton_moren.setTextColor(Color.parseColor("#000000"));
                    radioButton_time.setTextColor(Color.parseColor("#FB9D17"));
                    isTimePaixu = true;
                    window.dismiss();
                    radio_new.setImageResource(R.drawable.paixu_true);

                    String strs = "";
                    for (int i = 0; i < louPanTypeList.size(); i++) {

                        if ((i + 1) == louPanTypeList.size()) {
                            strs += louPanTypeList.get(i).getName();
                        } else {
                            strs += louPanTypeList.get(i).getName() + ",";
                        }
                    }

                    Map mappaixu = new HashMap<>();
                    // Unlike the refresh, tab and city requests, this one sends "-" without
                    // checking isCLick.
                    mappaixu.put("time", "-");

                    Map mapPaiXiu4 = new HashMap<>();
                    if (itemClick == (listType.size() - 1)) {  //其他
                        mapPaiXiu4.put("location", textView4.getText());
                        mapPaiXiu4.put("provinceNotIn", strs);
                    } else if (itemClick == 0) {
                        mapPaiXiu4.put("location", textView4.getText());
                    } else {
                        mapPaiXiu4.put("location", textView4.getText());
                        mapPaiXiu4.put("province", clickChengshi);
                    }
                    isRefresh = "0";
                    getPageIndex = 1;
                    mPresenter.getLoupanListData("1", "20", mapPaiXiu4, mappaixu);
                }
            }
        });

    }

    /**
     * Request code 1 has no branch in onActivityResult.
     */
    private void startSousuo() {
        Intent intent = new Intent(getActivity(), SousuoActivity2.class);
        startActivityForResult(intent, 1);
    }

    private void startCity() {
        Intent intent = new Intent(getActivity(), CityListSelectActivity.class);
        // Passes the current city label as "chengshi". The picker is expected to answer with
        // resultCode 2 and a "cityinfo" extra.
        intent.putExtra("chengshi", textView4.getText());
        startActivityForResult(intent, 200);
    }


    /*接受扫码，返回界面数据*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result passes through this method, whether it comes from the city picker or from
        // anything else.
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 200 with result 2 changes the city. A null intent or a missing extra
        // returns early and leaves the city and the list unchanged.
        if ((requestCode == 200) && (resultCode == 2)) {   /*城市menu选择，返回数据*/

            if (data == null) {
                return;

            }
            String cityinfo = data.getStringExtra("cityinfo");
            if (cityinfo == null) {
                return;
            }
            // Both city labels are updated. textView4 is the one that later requests read as
            // "location".
            textView4.setText(cityinfo);
            text_dizhi2.setText(cityinfo);

            String notIn = "";
            for (int i = 0; i < louPanTypeList.size(); i++) {
                if ((i + 1) == louPanTypeList.size()) {
                    notIn += louPanTypeList.get(i).getName();
                } else {
                    notIn += louPanTypeList.get(i).getName() + ",";
                }
            }

            // The new city is combined with the tab that is currently selected, using the same
            // three cases as the other requests.
            Map localistname = new HashMap<>();
            if (itemClick == (listType.size() - 1)) {  //其他
                localistname.put("location", textView4.getText());
                localistname.put("provinceNotIn", notIn);
            } else if (itemClick == 0) {  //全部楼盘
                localistname.put("location", textView4.getText());
            } else {
                localistname.put("location", textView4.getText());
                localistname.put("province", clickChengshi);
            }

            Map mapscanl = new HashMap<>();
            if (isCLick && isTimePaixu) {
                mapscanl.put("time", "-");
            } else {
                mapscanl.put("time", "");
            }

            // Page 1 replaces the list, so results from the previous city do not remain.
            isRefresh = "0";
            getPageIndex = 1;
            mPresenter.getLoupanListData("1", "20", localistname, mapscanl);
        }

        // parseActivityResult returns null unless requestCode is the scan library's own code, so
        // the city result above never reaches the toast.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan produced no value, for example because it was
            // cancelled.
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                String json = result.getContents();//获取扫描所得内容
            }
        }
    }


    /**
     * The empty view starts visible because listString is empty at this point. Then the list
     * adapter, both gestures and the loading callbacks are wired.
     */
    private void setXRecycListView() {

        if (listString.size() == 0) {
            constraintLayout.setVisibility(View.VISIBLE);
        } else {
            constraintLayout.setVisibility(View.GONE);
        }

        // When no user object is stored, the literal "123" is passed as the role.
        if (userData != null) {
            adapterLoupan = new XRecycListViewAdapter_loupan(getContext(), listString, userData.getRole(), isDixian);
        } else {
            adapterLoupan = new XRecycListViewAdapter_loupan(getContext(), listString, "123", isDixian);
        }
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // The XRecyclerView pull refresh repeats the refreshLayout request set, except the group
        // application check.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched back on here because getLoupanList turns it off after an
                // empty page.
                xRecyclerView.setLoadingMoreEnabled(true);
                mPresenter.getRedpacksData();
                mPresenter.getConfigsByPcodetData("INDEX_SEARCH_PROVINCE");
                mPresenter.getbannerListData("ADVERT_INDEX_ROLLING");
                mPresenter.getMyContentInfoData();
                Map map = new HashMap<>();
                map.put("location", textView4.getText());
                isDixian = false;
                isRefresh = "0";
                getPageIndex = 1;
                String json = "";
                for (int i = 0; i < louPanTypeList.size(); i++) {
                    if ((i + 1) == louPanTypeList.size()) {
                        json += louPanTypeList.get(i).getName();
                    } else {
                        json += louPanTypeList.get(i).getName() + ",";
                    }
                }
                Map mapListpic = new HashMap<>();
                if (itemClick == (listType.size() - 1)) {  //其他
                    mapListpic.put("location", textView4.getText());
                    mapListpic.put("provinceNotIn", json);
                } else if (itemClick == 0) {
                    mapListpic.put("location", textView4.getText());
                } else {
                    mapListpic.put("location", textView4.getText());
                    mapListpic.put("province", clickChengshi);
                }

                Map mapPaiXuREFF = new HashMap<>();
                if (isCLick && isTimePaixu) {
                    mapPaiXuREFF.put("time", "-");
                } else {
                    mapPaiXuREFF.put("time", "");
                }

                mPresenter.getLoupanListData("1", "20", mapListpic, mapPaiXuREFF);

            }

            // Keeps the tab, city and sort filters and asks for the next page. After a fresh load
            // getPageIndex is 1, so the first load-more asks for "2", and isRefresh "1" makes the
            // reply append.
            @Override
            public void onLoadMore() {
                String json = "";

                for (int i = 0; i < louPanTypeList.size(); i++) {
                    if ((i + 1) == louPanTypeList.size()) {
                        json += louPanTypeList.get(i).getName();
                    } else {
                        json += louPanTypeList.get(i).getName() + ",";
                    }
                }

                Map mapReLoad = new HashMap<>();
                if (itemClick == (listType.size() - 1)) {  //其他
                    mapReLoad.put("location", textView4.getText());
                    mapReLoad.put("provinceNotIn", json);
                } else if (itemClick == 0) {
                    mapReLoad.put("location", textView4.getText());
                } else {
                    mapReLoad.put("location", textView4.getText());
                    mapReLoad.put("province", clickChengshi);
                }

                Map mapListReLoadPaiXu = new HashMap<>();
                if (isCLick && isTimePaixu) {
                    mapListReLoadPaiXu.put("time", "-");
                } else {
                    mapListReLoadPaiXu.put("time", "");
                }

                isRefresh = "1";
                // Incremented before the request. getLoupanListError decrements it on failure, so
                // the same page is asked for again next time.
                getPageIndex++;
                mPresenter.getLoupanListData(getPageIndex + "", "20", mapReLoad, mapListReLoadPaiXu);
            }
        });


        // The adapter's recommend and item taps arrive at getButton_tuijian and getItemClick(int).
        adapterLoupan.setGetButton_tuijian(this);
        xRecyclerView.setAdapter(adapterLoupan);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        xRecyclerView.setLayoutManager(layoutManager);
    }


    /*设置图片轮播*/
    private void setBanner(List<String> listurl) {
        // Pages are loaded through MyLoaderextends. Each page shows for 4000 ms with auto-play,
        // and start() must come after the images and loader are set.
        banner.setBannerStyle(5);
        banner.setImageLoader(new MyLoaderextends());
        banner.setImages(listurl);
        banner.setBannerStyle(1);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(6);
        banner.start();
        // position is an index into the shown list. The guard returns whenever image_banner_url is
        // shorter: when the banner list is empty, image_banner_url has size 0, so every click is
        // ignored.
        banner.setOnBannerListener(position -> {
            if (position >= image_banner_url.size()) {
                return;
            }

            // targetType "1" opens GVRPActivity with the link, or shows a toast when the link is
            // null or empty. "2" opens Xq_lp_Activity, and does nothing when the target is blank.
            // "3" and any other value do nothing.
            if ("1".equals(image_banner_url.get(position).getTargetType())) {

                /*网页*/
                if (((image_banner_url.get(position).getLink() == null) || (image_banner_url.get(position).getLink().length() == 0))) {

                    Toast.makeText(mActivity, "暂无跳转页面", Toast.LENGTH_SHORT).show();
                } else {

                    String link = image_banner_url.get(position).getLink();
                    Intent intent = new Intent(getActivity(), GVRPActivity.class);
                    intent.putExtra("link", link);
                    startActivity(intent);
                }
            } else if ("2".equals(image_banner_url.get(position).getTargetType())) {

                /*楼盘*/
                String target = image_banner_url.get(position).getTarget();
                if ((target == null) || (target.length() == 0)) {
                } else {


                    //楼盘详情页面
                    Intent intent_xq = new Intent(getActivity(), Xq_lp_Activity.class);
                    // The target string is sent as both "id" and "title".
                    intent_xq.putExtra("id", image_banner_url.get(position).getTarget());
                    intent_xq.putExtra("title", image_banner_url.get(position).getTarget());
                    startActivity(intent_xq);

                }
            } else if ("3".equals(image_banner_url.get(position).getTargetType())) {

                /*资讯*/

            }


        });
    }


    /*Glide加载图片*/
    static class MyLoaderextends extends ImageLoader {

        /**
         * Casts path to String, so every banner entry must be a String URL. Glide shows the
         * placeholder while loading and the error image when the load fails.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.banner_image)
                    .placeholder(R.mipmap.zhanwei);
            Glide.with(context).load((String) path).apply(options).into(imageView);
        }
    }

    /**
     * hongbao_button opens the hongbao popup. The other two ids only show a toast.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.text_clicl_sousuo) {
            Toast.makeText(getContext(), "跳转搜索页面", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.dingwei) {
            Toast.makeText(getContext(), "跳转定位页面", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.hongbao_button) {
            getHongbao();
        }
    }

    /**
     * Shows the hongbao list in a full-screen popup over the decor view and darkens the window to
     * 0.4. On dismiss it restores the alpha, asks for the hongbao list again and switches the
     * button image.
     */
    private void getHongbao() {

        // The button shows the large image while the popup is open and hongbao_xiao after it
        // closes.
        hongbao_button.setBackgroundResource(R.mipmap.hongbao);
        // Per-popup state is reset here. booleanslist gets one false ("not opened") per packet,
        // and listKaihongbao one slot for its open result, both shared with the adapter.
        booleanslist.clear();
        listKaihongbao.clear();


        // While hongbaoLists is null, both lists stay empty, and the adapter receives the same
        // null list.
        if (hongbaoLists != null) {
            for (int i = 0; i < hongbaoLists.size(); i++) {
                booleanslist.add(false);
                listKaihongbao.add(null);
            }
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hongbao_list, null);
        popWnd = new PopupWindow(getActivity());
        popWnd.setContentView(inflate);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //设置popu窗口内容
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setFocusable(true);  //可以获取焦点
        popWnd.setOutsideTouchable(true);
        popWnd.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        RecyclerView coverflow = inflate.findViewById(R.id.coverflow);
        // The adapter shares booleanslist and listKaihongbao by reference, so changes made in
        // getopenRedpack appear after notifyDataSetChanged.
        adapter_hongboaList = new RecycListViewAdapter_HongboaList(getActivity(), hongbaoLists, getActivity(), booleanslist, listKaihongbao);
        coverflow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter_hongboaList.setGetButton_tuijian(this);
        coverflow.setAdapter(adapter_hongboaList);

        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
                // Asking again after dismiss lets getRedpacks hide the button once no hongbao is
                // left. isFlist is already false, so the popup does not reopen.
                mPresenter.getRedpacksData();
                hongbao_button.setBackgroundResource(R.mipmap.hongbao_xiao);


            }
        });

        // The window is dimmed after the popup is shown. The dismiss listener above undoes the
        // dimming.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getActivity().getWindow().setAttributes(layoutParams);


    }

    /**
     * Only a user whose role equals AppConstact.JINGJIREN reaches TuijianActivity, with the id and
     * name of item position in listString. Any other user, or a missing userData, gets a toast.
     */
    @Override
    public void getButton_tuijian(int position) {  //position 代表点击位置

        if (userData != null && AppConstact.JINGJIREN.equals(userData.getRole())) {   //经纪人直接跳转推荐页面

            Intent intent = new Intent(getActivity(), TuijianActivity.class);
            String id = listString.get(position).getId();
            String name = listString.get(position).getName();

            intent.putExtra("id", id);
            intent.putExtra("name", name);
            startActivity(intent);
        } else {     //提示需要认证经纪人

            Toast.makeText(mActivity, "请先认证经纪人", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Opens the detail page with only the id of item i in listString.
     */
    @Override
    public void getItemClick(int i) {   //跳转楼盘详情页面

        Intent intent = new Intent(getActivity(), Xq_lp_Activity.class);
        String id = listString.get(i).getId();
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * A full-screen popup whose confirm button opens RenZhengActivity and whose other two buttons
     * close it. It reuses the popWnd field.
     */
    private void shimingDilog() {

        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.shiming_dialog_layout, null);
        popWnd = new PopupWindow(getActivity());
        popWnd.setContentView(inflate);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);  //设置popu窗口内容
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setFocusable(true);  //可以获取焦点
        popWnd.setOutsideTouchable(true);

        Button button_quren = inflate.findViewById(R.id.button_quren);
        TextView button_tiaoguo = inflate.findViewById(R.id.button_tiaoguo);
        ImageView image_dialog_finshi = inflate.findViewById(R.id.image_dialog_finshi);

        button_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), RenZhengActivity.class);
                startActivity(intent);   //跳转认证经纪人

                popWnd.dismiss();
            }
        });

        button_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popWnd.dismiss();

                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });

        image_dialog_finshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });


        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        // The popup is shown first and the window dimmed afterwards. The dismiss listener restores
        // the alpha whichever way the popup closes.
        popWnd.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * isRefresh "0" replaces the list, updates the empty view and ends both refresh indicators.
     * "1" appends the records and ends load-more. The empty view is updated only on a fresh page.
     */
    @Override
    public void getLoupanList(LouPan listL) {

        if (isRefresh.equals("0")) {  //下拉刷新

            if (listL.getRecords().size() == 0) {
                constraintLayout.setVisibility(View.VISIBLE);
            } else {
                constraintLayout.setVisibility(View.GONE);
            }
            listString.clear();
            listString.addAll(listL.getRecords());
            adapterLoupan.setList(listString);
            adapterLoupan.notifyDataSetChanged();

            refreshLayout.finishRefresh();
            xRecyclerView.refreshComplete();
            progressDialog.cancelDialog();
        } else {  /*上拉加载*/
            // For example, if pages 1 and 2 are full and page 3 is empty, the third reply sets
            // isDixian, turns load-more off and resets getPageIndex to 1 until a refresh turns
            // load-more back on.
            if (listL.getRecords().size() == 0) {
                isDixian = true;
                getPageIndex = 1;
                xRecyclerView.setLoadingMoreEnabled(false);
            } else {
                isDixian = false;
            }

            listString.addAll(listL.getRecords());
            adapterLoupan.setList(listString);
            adapterLoupan.setDixian(isDixian);
            adapterLoupan.notifyDataSetChanged();

            refreshLayout.finishRefresh();
            progressDialog.cancelDialog();
            xRecyclerView.loadMoreComplete();
        }
    }

    /**
     * Only a load-more failure rolls the page back: if a request for page 3 fails, getPageIndex
     * returns to 2, so the next load-more asks for 3 again.
     */
    @Override
    public void getLoupanListError(Throwable throwable) {

        BaseActivity.getError(throwable, getActivity());
        if ("1".equals(isRefresh)) {
            getPageIndex--;
            xRecyclerView.loadMoreComplete();
        }
        progressDialog.cancelDialog();
        refreshLayout.finishRefresh();
    }

    /**
     * The raw list is kept for click targets, and a resize query is appended to each path. For
     * example, path "a.jpg" becomes IMAGE_Url + "a.jpg?x-oss-process=image/resize,w_600,h_600".
     */
    @Override
    public void getbannerList(List<BannerImage> listbanner) {
        image_banner_url = listbanner;
        images.clear();
        for (int i = 0; i < listbanner.size(); i++) {
            String path = listbanner.get(i).getPath();

            images.add(AppConstact.IMAGE_Url + path + "?x-oss-process=image/resize,w_600,h_600");

        }

        // An empty reply still gives the banner one entry so that it starts. image_banner_url is
        // then empty, so setBanner's guard ignores clicks.
        if (listbanner.size() == 0) {

            List<String> listBanner2 = new ArrayList<>();
            listBanner2.add("1111111111");
            setBanner(listBanner2);
        } else {
            setBanner(images);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void getbannerListError(Throwable throwable) {

        BaseActivity.getError(throwable, getActivity());
        progressDialog.cancelDialog();
        refreshLayout.finishRefresh();
    }

    /**
     * Rebuilds louPanTypeList and the tab labels. For example, types A and B give [全部楼盘, A, B,
     * 其他]. "其他" is always last, so itemClick == size - 1 selects it. itemClick keeps its index
     * across a rebuild.
     */
    @Override
    public void getConfigsByPcode(List<LouPanType> data) {

        louPanTypeList.clear();
        louPanTypeList.addAll(data);

        listType.clear();
        listType.add("全部楼盘");

        for (int i = 0; i < data.size(); i++) {
            listType.add(data.get(i).getName());
        }
        listType.add("其他");
        loupan_type_adapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
    }

    @Override
    public void getConfigsByPcodeError(Throwable throwable) {
        BaseActivity.getError(throwable, getActivity());
        progressDialog.cancelDialog();
        refreshLayout.finishRefresh();
    }

    /**
     * The last hongbao list from getRedpacks, null until the first reply. The popup adapter and
     * getItemClick index into it.
     */
    private List<HongbaoList> hongbaoLists;

    /**
     * A non-empty reply shows the button and, only on the first such reply, opens the popup. An
     * empty reply hides the button.
     */
    @Override
    public void getRedpacks(List<HongbaoList> hongbaoL) {
        this.hongbaoLists = hongbaoL;

        Log.e("hongbaoList", hongbaoL.toString());

        if (hongbaoL.size() != 0) {
            hongbao_button.setVisibility(View.VISIBLE);


            if (isFlist) {
                getHongbao();
            }
            isFlist = false;


        } else {
            hongbao_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void getRedpacksError(Throwable throwable) {
        BaseActivity.getError(throwable, getActivity());
    }


    /**
     * Stores the open result at isItemClick and marks that hongbao opened. It then slides the top
     * cover up 500 px and the bottom cover down 500 px while fading them, the title, the name and
     * the open button over 1000 ms.
     */
    @Override
    public void getopenRedpack(KaiHongbao value) {
        kaiHongbao = value;
        // isItemClick must be a valid index into both lists. getHongbao sizes them to
        // hongbaoLists.size() each time the popup opens.
        listKaihongbao.set(isItemClick, kaiHongbao);
        booleanslist.set(isItemClick, true);

        // Uses the views cached by getItemClick, so it animates the card that was tapped last.
        ObjectAnimator zhezhaocengyidong = ObjectAnimator.ofFloat(imageViewHongbaoPageShang_item, "translationY", 0, -500);
        ObjectAnimator zhezhaocengalpha = ObjectAnimator.ofFloat(imageViewHongbaoPageShang_item, "alpha", 1f, 0f);
        zhezhaocengyidong.setDuration(1000);
        zhezhaocengalpha.setDuration(1000);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(zhezhaocengyidong, zhezhaocengalpha);
        animatorSet2.start();

        ObjectAnimator shangzhezhaocyidong = ObjectAnimator.ofFloat(imagePage_item, "translationY", 0, 500);
        ObjectAnimator shangzhezhaocalpha = ObjectAnimator.ofFloat(imagePage_item, "alpha", 1f, 0f);
        shangzhezhaocyidong.setDuration(1000);
        shangzhezhaocalpha.setDuration(1000);
        AnimatorSet animatorSet5 = new AnimatorSet();
        animatorSet5.playTogether(shangzhezhaocyidong, shangzhezhaocalpha);
        animatorSet5.start();

        ObjectAnimator titleimagealpha = ObjectAnimator.ofFloat(imageViewTitle_item, "alpha", 1f, 0f);
        ObjectAnimator namealpha = ObjectAnimator.ofFloat(imageName_item, "alpha", 1f, 0f);
        ObjectAnimator imageViewKaialpha = ObjectAnimator.ofFloat(imageViewKai_item, "alpha", 1f, 0f);

        titleimagealpha.setDuration(1000);
        namealpha.setDuration(1000);
        imageViewKaialpha.setDuration(1000);
        AnimatorSet animatorSet6 = new AnimatorSet();
        animatorSet6.playTogether(titleimagealpha, namealpha, imageViewKaialpha);
        animatorSet6.start();

        // Only animatorSet5 has a listener. All three sets last 1000 ms and start together, so
        // they end at about the same time.
        animatorSet5.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Rebinding lets the card draw its opened state from the shared booleanslist and
                // listKaihongbao.
                adapter_hongboaList.notifyDataSetChanged();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


    }

    @Override
    public void getopenRedpackError(Throwable throwable) {

        BaseActivity.getError(throwable, getActivity());
    }


    /**
     * Saves the user info under "userData", the key onCreateView reads. The userData field keeps
     * the value read in onCreateView.
     */
    @Override
    public void getMyContentInfo(My_contentInfo data) {

        SharedPrefrenceUtils.putObject(getActivity(), "userData", data);
    }

    @Override
    public void getMyContentInfoError(Throwable throwable) {
        BaseActivity.getError(throwable, getActivity());
    }


    /**
     * attackView registers this fragment as the target of the presenter's callbacks. onCreateView
     * calls this method before initView.
     */
    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }


    /**
     * Moves the highlight from lastPosition to position by calling setA and then notifyItemChanged
     * for each. It stores the tab and its province, then reloads page 1.
     */
    @Override
    public void getItemCilicLouPanType(int position, int lastPosition, String chengshi) {  //position 为点击位置，lastPosition 为上一次点击位置，chengshi 为楼盘城市

        itemClick = position;

        /*上一次点击位置，改为正常状态*/
        loupan_type_adapter.setA(lastPosition);
        loupan_type_adapter.notifyItemChanged(lastPosition);
        /*改变此时的状态*/
        loupan_type_adapter.setA(position);
        loupan_type_adapter.notifyItemChanged(position);

        clickChengshi = chengshi;
        clickBuiding = 1 + position;


        String jsonName = "";

        // The names are joined because the "其他" tab sends them as provinceNotIn, to leave out
        // every listed type.
        for (int i = 0; i < louPanTypeList.size(); i++) {

            if ((i + 1) == louPanTypeList.size()) {
                jsonName += louPanTypeList.get(i).getName();
            } else {
                jsonName += louPanTypeList.get(i).getName() + ",";
            }
        }

        Map mapListpic = new HashMap<>();
        if (itemClick == (listType.size() - 1)) {  //其他
            mapListpic.put("location", textView4.getText());
            mapListpic.put("provinceNotIn", jsonName);
        } else if (itemClick == 0) {  //全部楼盘
            mapListpic.put("location", textView4.getText());
        } else {
            mapListpic.put("location", textView4.getText());
            mapListpic.put("province", clickChengshi);
        }

        Map mapPaiXu = new HashMap<>();
        // The time sort is sent only while the bar is collapsed with time order chosen, the same
        // rule as refresh and load-more.
        if (isCLick && isTimePaixu) {
            mapPaiXu.put("time", "-");
        } else {
            mapPaiXu.put("time", "");
        }
        // A tab change always restarts from page 1 and replaces the list.
        isRefresh = "0";
        getPageIndex = 1;
        mPresenter.getLoupanListData("1", "20", mapListpic, mapPaiXu);
    }


    /**
     * Count of group applications with handle result 0 that were added after the stored timestamp.
     * It is recomputed on each success in getGroupApplicationList.
     */
    private int messageSize = 0;

    /**
     * Caches the tapped card's views and starts spinning its open button with a repeat count of
     * 100 at 250 ms per turn, up to about 25 s unless cancelled. It then requests the open with
     * that hongbao's id, and sends nothing when hongbaoLists is null or empty.
     */
    @Override
    public void getItemClick(int position, List<HongbaoList> data, RecycListViewAdapter_HongboaList.MyViewHolder holder) {
        //位置 ，集合， 点击哪一个
        isItemClick = position;
        imagePage_item = holder.itemView.findViewById(R.id.image_page);
        imageViewHongbaoPageShang_item = holder.itemView.findViewById(R.id.imageView_hongbao_page_shang);
        imageViewKai_item = holder.itemView.findViewById(R.id.imageView_kai);
        imageViewTitle_item = holder.itemView.findViewById(R.id.imageView_title);
        imageName_item = holder.itemView.findViewById(R.id.image_name);
        imageViewGuanbi_item = holder.itemView.findViewById(R.id.imageView_guanbi);

        // The animation is kept in a field so that getHongbaoZheng can cancel it.
        animation = new RotateYAnimation();
        animation.setRepeatCount(100);
        animation.setDuration(250);
        animation.setFillAfter(true);
        imageViewKai_item.startAnimation(animation);


        if (hongbaoLists == null) {

            return;
        } else {
            if (hongbaoLists.size() == 0) {
                return;
            }
            mPresenter.getopenRedpackData(hongbaoLists.get(position).getId());
        }

    }


    /**
     * Closes the popup, stops the spin and asks for the hongbao list again. The dismiss listener
     * set in getHongbao also runs getRedpacksData.
     */
    @Override
    public void getHongbaoZheng(int position, List<HongbaoList> data) {
        popWnd.dismiss();
        if (animation != null) {
            animation.cancel();
        }
        mPresenter.getRedpacksData();
    }


    /**
     * Opens JiangJinActivity whatever the position.
     */
    @Override
    public void getStartAcitivty(int navgoToPosition, List<HongbaoList> data) {

        startActivity(new Intent(getActivity(), JiangJinActivity.class));

    }

    /**
     * Asks the IM SDK's group manager for join applications and counts the ones whose
     * getHandleResult() is 0 and that are newer than the stored timestamp.
     * MainActivity.getWoDeQuanzi gets true when the count is positive and false when it is zero.
     */
    public void getGroupApplicationList() {

        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {

                if (v2TIMGroupApplicationResult != null) {
                    messageSize = 0;
                    List<V2TIMGroupApplication> v2TIMGroupApplications = v2TIMGroupApplicationResult.getGroupApplicationList();

                    // A null or empty application list leaves the MainActivity flag as it was.
                    // onError is empty, so failures change nothing.
                    if (v2TIMGroupApplications != null && v2TIMGroupApplications.size() > 0) {

                        for (int i = 0; i < v2TIMGroupApplications.size(); i++) {

                            if (v2TIMGroupApplications.get(i).getHandleResult() == 0) {
                                long getGroupApplicationList = SharedPrefrenceUtils.getLong(getActivity(), "GroupApplicationList", 0);

                                // A stored 0 means no timestamp was saved, so every matching
                                // application counts. For example, with a stored 1000 and add
                                // times 900 and 1200, only the second one counts, so messageSize
                                // is 1 and the flag is true.
                                if (getGroupApplicationList == 0) {
                                    messageSize = messageSize + 1;

                                } else if (getGroupApplicationList < v2TIMGroupApplications.get(i).getAddTime()) {
                                    messageSize = messageSize + 1;
                                }
                            }
                        }

                        int unreadCount = v2TIMGroupApplicationResult.getUnreadCount();
                        if (messageSize == 0) {
                            MainActivity.getWoDeQuanzi(false);
                        } else {
                            MainActivity.getWoDeQuanzi(true);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }
}
