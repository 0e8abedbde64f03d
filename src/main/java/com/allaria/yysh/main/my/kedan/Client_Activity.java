/*
 * Shows a paged, pull-to-refresh list of the user's client orders and lets the user filter them by
 * state, open an order's details, chat with or phone the assigned consultant, or start a new
 * recommendation. Every list load goes through mPresenter.getOrdersData with a page number, a
 * fixed page size of 20 and a parameter map, and the result comes back in getOrders or
 * getOrdersError. The fields loadType, pageIndex and isDixian are shared between the request paths
 * and those callbacks: loadType 0 replaces the list, 1 appends to it. The filter state lives in
 * startList, one flag per entry of stateValue, and is turned into a comma-separated "state"
 * parameter each time a request is built. When the activity was started with a "lishi" extra, each
 * request also carries isOld=1.
 */
package com.allaria.yysh.main.my.kedan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_Client_list;
import com.allaria.yysh.adapter.RecycListViewAdapter_shaixuan_list;
import com.allaria.yysh.api.CountTimeInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.home.tuijian.TuijianActivity;
import com.allaria.yysh.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view half of ClientContract and as the callback target for both the order list
 * adapter and the filter grid adapter, so taps on list rows and filter cells are handled here.
 */
public class Client_Activity extends BaseActivity implements View.OnClickListener, RecycListViewAdapter_Client_list.GetButton_tuijian, RecycListViewAdapter_shaixuan_list.GetButton_tuijian2, ClientContract.View {

    private XRecyclerView recyclerView;
    private RecycListViewAdapter_Client_list adapter_client_list;
    private RecycListViewAdapter_shaixuan_list adapter_shaixuan_list;
    private List<CountTimeInfo> list = new ArrayList<>();
    private ImageView imageTuichu;
    private ImageView imageShaixuan;
    private View viewTuichu;
    private TextView text_phon;
    private View view116;

    /**
     * Display labels for the filter grid, filled from stateValue in initView.
     */
    private List<String> stringStateList = new ArrayList<>();
    /**
     * Fourteen state labels; the code sent for a selected entry is its index plus one, so
     * reordering this array changes which codes reach the server.
     */
    private static final String[] stateValue = new String[]{"已接单", "未接通",
            "有意向未到访", "无意向", "报备无效", "已报备", "未到访", "到访无效客户", "到访无意向",
            "到访跟进中", "已订购", "签约中", "已退房", "已签约"};
    /**
     * Selection flags parallel to stringStateList; entry i is true when the state at index i is
     * selected in the filter.
     */
    private List<Boolean> startList = new ArrayList<>();
    private ImageView imageNull;
    private TextView textNull;
    private ClientContract.Presenter mPresenter;
    /**
     * Rows currently shown by adapter_client_list; cleared on a replacing load and extended on an
     * appending load.
     */
    private List<My_keDan.MyKeDanList> mCountTimeInfos = new ArrayList<>();
    /**
     * Page asked for by the latest load; 1 for refresh, resume and filter changes, incremented by
     * onLoadMore.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Makes onWindowFocusChanged show the progress dialog only on the first focus gain.
     */
    private boolean isFirst = true;
    private ProgressDialog progressDialog;
    private View view_shaixuan;
    /**
     * Set once a load-more returns no rows; handed to the adapter through setDixian.
     */
    private boolean isDixian = false;
    /**
     * 0 means the pending response replaces the list, 1 means it is appended; read by getOrders
     * and getOrdersError.
     */
    private int loadType = 0;
    private TextView text_shaixuanSize;
    /**
     * Non-null when the activity was opened with a "lishi" extra; then every request adds isOld=1.
     */
    private String lishi;
    /**
     * Picks the chat type in getXinxi; it is never set to true in this class, so the chat type is
     * always 1.
     */
    private boolean isGroup = false;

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
        setContentView(R.layout.activity_client_);
        // Must run before any presenter call; setPresenter stores the presenter and attaches this
        // view to it.
        setPresenter(new ClientPresenter(UserDataRepository.getInstance()));
        progressDialog = new ProgressDialog(this);
        Map<String, String> mapss = new HashMap<>();

        // A present "lishi" extra switches the screen to its history mode: it shows textView191,
        // retitles textView102 and adds isOld=1 to this first request.
        lishi = getIntent().getStringExtra("lishi");
        if (lishi != null) {
            mapss.put("isOld", "1");
            findViewById(R.id.textView191).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textView102)).setText("历史推荐");


        }
        // Fetches page 1 with 20 rows; onResume, which runs after onCreate, sends its own page-1
        // request as well.
        mPresenter.getOrdersData("1", "20", mapss);
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The dialog is shown on the first focus gain rather than in onCreate; getOrders and
        // getOrdersError dismiss it.
        if (hasFocus&&isFirst) {
            progressDialog.showDialog();
            isFirst=false;
        }
    }

    private void initView() {
        // Builds the filter labels and one false flag per label, so stringStateList and startList
        // both end up the size of stateValue.
        for (int i = 0; i < stateValue.length; i++) {
            stringStateList.add(stateValue[i]);
            startList.add(false);
        }

        imageNull = findViewById(R.id.image_null);
        textNull = findViewById(R.id.text_null);
        text_shaixuanSize=findViewById(R.id.text_shaixuanSize);
        imageShaixuan = findViewById(R.id.image_shaixuan);
        recyclerView = findViewById(R.id.recyclerView);

        viewTuichu = findViewById(R.id.view_tuichu);
        view116 = findViewById(R.id.view116);
        view_shaixuan = findViewById(R.id.view_shaixuan);
        viewTuichu.setOnClickListener(this);
        imageShaixuan.setOnClickListener(this);
        view_shaixuan.setOnClickListener(this);
        // mCountTimeInfos is still empty here, so the empty-state image and text start visible
        // until getOrders fills the list.
        if (mCountTimeInfos.size() == 0) {
            imageNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
        } else {
            imageNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
        }
        // The adapter receives the same list object that getOrders later clears and refills.
        adapter_client_list = new RecycListViewAdapter_Client_list(this, mCountTimeInfos, isDixian);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter_client_list.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter_client_list);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        // Refresh and load-more both rebuild the request from the current filter flags; they
        // differ in page number and in loadType, which tells getOrders whether to replace or
        // append.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resets paging: a refresh always asks for page 1, turns load-more back on in case
                // an earlier empty page switched it off, and clears the end-of-list flag.
                loadType = 0;
                recyclerView.setLoadingMoreEnabled(true);
                pageIndex = 1;
                pageSize = 20;
                isDixian = false;
                // Counts the selected filter states; the count drives both the badge text and
                // whether a "state" parameter is sent.
                int count = 0;
                if (startList != null) {
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {
                            count = count + 1;
                        }
                    }
                }

                // No filter selected: hide the badge, show the plain filter icon and request page
                // 1 without a state parameter.
                if (count == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);

                    Map<String, String> mapss = new HashMap<>();
                    if (lishi != null) {
                        mapss.put("isOld", "1");
                    }
                    mPresenter.getOrdersData("1", "20", mapss);
                    // Blocks opening the filter popup while a request is pending; getOrders and
                    // getOrdersError enable it again.
                    view_shaixuan.setEnabled(false);
                } else {
                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("("+count+")");
                    imageShaixuan.setImageResource(R.drawable.shaixuan);

                    // Collects the indexes of the selected states; they become 1-based codes
                    // below.
                    List<Integer> integerList = new ArrayList<>();
                    if (startList != null) {
                        for (int i = 0; i < startList.size(); i++) {
                            if (startList.get(i)) {
                                integerList.add(i);
                            }
                        }
                    }
                    // Joins index plus one with commas and no trailing comma; for example flags
                    // true at 0 and 2 give integerList [0, 2] and orders "1,3", and the badge
                    // shows "(2)".
                    String orders = "";
                    for (int i = 0; i < integerList.size(); i++) {
                        if (i + 1 == integerList.size()) {
                            orders = orders + (integerList.get(i) + 1);
                        } else {
                            orders = orders + (integerList.get(i) + 1) + ",";
                        }
                    }
                    // The list is emptied before the filtered request so rows from the old filter
                    // are not shown while waiting.
                    mCountTimeInfos.clear();
                    adapter_client_list.notifyDataSetChanged();
                    Map<String, String> mapss = new HashMap<>();
                    mapss.put("state", orders);
                    if (lishi != null) {
                        mapss.put("isOld", "1");
                    }
                    mPresenter.getOrdersData("1", "20", mapss);
                    view_shaixuan.setEnabled(false);
                }
            }

            @Override
            public void onLoadMore() {

                // Advances to the next page before the request; if it fails, getOrdersError steps
                // pageIndex back so the same page is asked for again.
                pageIndex = pageIndex + 1;
                loadType = 1;
                recyclerView.setLoadingMoreEnabled(true);
                isDixian = false;
                int count = 0;
                if (startList != null) {
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {
                            count = count + 1;
                        }
                    }
                }
                // Logs how many filter states are selected.
                Log.e("筛选条件", "" + count);
                if (count == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);

                    Map<String, String> mapss = new HashMap<>();
                    if (lishi != null) {
                        mapss.put("isOld", "1");
                    }
                    // Same parameters as a refresh but with the advanced page number; the list is
                    // not cleared because loadType 1 makes getOrders append.
                    mPresenter.getOrdersData(pageIndex + "", "20", mapss);
                    view_shaixuan.setEnabled(false);
                } else {
                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("("+count+")");
                    imageShaixuan.setImageResource(R.drawable.shaixuan);

                    List<Integer> integerList = new ArrayList<>();
                    if (startList != null) {
                        for (int i = 0; i < startList.size(); i++) {
                            if (startList.get(i)) {
                                integerList.add(i);
                            }
                        }
                    }
                    String orders = "";
                    for (int i = 0; i < integerList.size(); i++) {
                        if (i + 1 == integerList.size()) {
                            orders = orders + (integerList.get(i) + 1);
                        } else {
                            orders = orders + (integerList.get(i) + 1) + ",";
                        }
                    }

                    // The state filter is sent on every page so later pages follow the same filter
                    // as the first.
                    Map<String, String> mapss = new HashMap<>();
                    mapss.put("state", orders);
                    if (lishi != null) {
                        mapss.put("isOld", "1");
                    }
                    mPresenter.getOrdersData(pageIndex + "", "20", mapss);
                    view_shaixuan.setEnabled(false);
                }

            }
        });

        imageTuichu = findViewById(R.id.image_tuichu);


    }

    @Override
    protected void onResume() {
        super.onResume();
        loadType = 0;
        recyclerView.setLoadingMoreEnabled(true);
        pageIndex = 1;
        pageSize = 20;
        isDixian = false;
        int count = 0;
        if (startList != null) {
            for (int i = 0; i < startList.size(); i++) {
                if (startList.get(i)) {
                    count = count + 1;
                }
            }
        }

        if (count == 0) {
            // Unlike onRefresh, the list is cleared even without filters, so old rows disappear
            // before the reply arrives.
            mCountTimeInfos.clear();
            adapter_client_list.notifyDataSetChanged();
            text_shaixuanSize.setVisibility(View.GONE);
            imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);

            Map<String, String> mapss = new HashMap<>();
            if (lishi != null) {
                mapss.put("isOld", "1");
            }
            mPresenter.getOrdersData("1", "20", mapss);
            view_shaixuan.setEnabled(false);
        } else {
            text_shaixuanSize.setVisibility(View.VISIBLE);
            text_shaixuanSize.setText("("+count+")");
            imageShaixuan.setImageResource(R.drawable.shaixuan);

            List<Integer> integerList = new ArrayList<>();
            if (startList != null) {
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i)) {
                        integerList.add(i);
                    }
                }
            }
            // Builds the same comma-separated 1-based state codes as onRefresh; for example only
            // index 10 selected gives "11".
            String orders = "";
            for (int i = 0; i < integerList.size(); i++) {
                if (i + 1 == integerList.size()) {
                    orders = orders + (integerList.get(i) + 1);
                } else {
                    orders = orders + (integerList.get(i) + 1) + ",";
                }
            }
            mCountTimeInfos.clear();
            adapter_client_list.notifyDataSetChanged();

            Map<String, String> mapss = new HashMap<>();
            mapss.put("state", orders);
            if (lishi != null) {
                mapss.put("isOld", "1");
            }
            mPresenter.getOrdersData("1", "20", mapss);
            view_shaixuan.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // view_tuichu closes the screen; view_shaixuan opens the filter popup, which can only
        // happen while it is enabled, that is between requests.
        switch (v.getId()) {
            case R.id.view_tuichu:
                finish();
                break;
            case R.id.view_shaixuan:
                showPop();
                break;
        }
    }

    /**
     * Opens the state filter as a three-column grid over the selection flags; selections take
     * effect only when the popup is dismissed, whichever way that happens.
     */
    private void showPop() {
        PopupWindow popupWindow = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.layout_pop_shaixuan, null);
        popupWindow.setContentView(view);
        // The popup takes the full display width and height and is placed below view116.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        //设置弹出窗体可点击
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Dismissal by the confirm button, an outside touch or back all land here: undim the
        // window, reset paging and reload page 1 with whatever flags are now set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);

                loadType = 0;
                pageIndex = 1;
                isDixian = false;
                recyclerView.setLoadingMoreEnabled(true);
                int count = 0;
                if (startList != null) {
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {
                            count = count + 1;
                        }
                    }
                }

                if (count == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);

                    Map<String, String> mapss = new HashMap<>();
                    if (lishi != null) {
                        mapss.put("isOld", "1");
                    }
                    mPresenter.getOrdersData("1", "20", mapss);
                    view_shaixuan.setEnabled(false);
                } else {
                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("("+count+")");
                    imageShaixuan.setImageResource(R.drawable.shaixuan);

                    List<Integer> integerList = new ArrayList<>();
                    if (startList != null) {
                        for (int i = 0; i < startList.size(); i++) {
                            if (startList.get(i)) {
                                integerList.add(i);
                            }
                        }
                    }
                    String orders = "";
                    for (int i = 0; i < integerList.size(); i++) {
                        if (i + 1 == integerList.size()) {
                            orders = orders + (integerList.get(i) + 1);
                        } else {
                            orders = orders + (integerList.get(i) + 1) + ",";
                        }
                    }
                    // A replacing load with a filter clears the rows first, as onRefresh does.
                    mCountTimeInfos.clear();
                    adapter_client_list.notifyDataSetChanged();
                    Map<String, String> mapss = new HashMap<>();
                    mapss.put("state", orders);
                    if (lishi != null) {
                        mapss.put("isOld", "1");
                    }
                    mPresenter.getOrdersData("1", "20", mapss);
                    view_shaixuan.setEnabled(false);

                }

            }
        });
        Button buttonConfirm = view.findViewById(R.id.button_queren);
        Button buttonReset = view.findViewById(R.id.button_chongzhi);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The grid reads the label list and the shared flag list; cell taps come back through
        // getItemClick2.
        adapter_shaixuan_list = new RecycListViewAdapter_shaixuan_list(this, stringStateList, startList);
        adapter_shaixuan_list.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter_shaixuan_list);

        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is enough; the dismiss listener above runs the filtered reload.
                popupWindow.dismiss();
            }
        });
        buttonReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears and refills startList in place rather than assigning a new list, so the
                // field keeps the object handed to the adapter; all flags become false and the
                // next dismiss loads without a state parameter.
                startList.clear();
                for (int i = 0; i < stateValue.length; i++) {

                    startList.add(false);
                }
                adapter_shaixuan_list.notifyDataSetChanged();
            }
        });

        // Dims the activity to 0.7 while the popup shows; the dismiss listener sets it back to
        // 1.0.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getWindow().setAttributes(layoutParams);

        popupWindow.showAsDropDown(view116);

    }

    //弹出系统popWindow
    private void showPop(final String phone) {
        // Bottom sheet that shows the consultant's phone number; tapping the number starts the
        // call flow.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_phon, null);
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The number is kept in the text_phon field because onRequestPermissionsResult reads it
        // from there after the permission dialog, so this sheet must have been shown before
        // call_phone asks for permission.
        text_phon = contentView.findViewById(R.id.text_phon);
        text_phon.setText(phone);
        text_phon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开拨打电话权限
                call_phone(phone);
            }
        });
        TextView textView1 = contentView.findViewById(R.id.text_quxiao);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Dims the window to 0.4 while the sheet is open; the dismiss listener restores 1.0.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);

        // Anchored to the decor view at the bottom, full width with wrap-content height.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Dials directly with ACTION_CALL. From API 23 CALL_PHONE is a runtime permission, so without
     * it the call is deferred: a request with code 111 is made and onRequestPermissionsResult
     * places the call once it is granted.
     */
    public void call_phone(String phone) {
        if (Build.VERSION.SDK_INT >= 23) {
            //判断有没有权限
            Boolean flag = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            if (!flag) {
                //没有权限，请求权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 111);
            } else {
                //有权限，直接拨打电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        } else {
            //API小于23，不用检查权限
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);

        }
    }

    /**
     * Only request code 111 is handled here; any other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                //判断有没有权限，跳转到拨打电话
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The number is read from the sheet's text view, not from the call_phone
                    // argument, because that argument is not kept.
                    Uri data = Uri.parse("tel:" + text_phon.getText());
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    // On denial, shows a toast and opens this app's system settings page so the
                    // user can grant the permission by hand.
                    Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                    //引导用户手动开启权限
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * State "0" opens the screen for an order not yet taken; any other state opens the taken-order
     * screen. Both receive the order id under "id".
     */
    @Override
    public void getItemClick(int position, List<My_keDan.MyKeDanList> mCountTimeInfos) {
        //先判断此订单是否被接单
        if (mCountTimeInfos.get(position).getState().equals("0"))
        {
            Intent intent = new Intent(this, Client_init_daijiedan_Activity.class);
            intent.putExtra("id",mCountTimeInfos.get(position).getId());
            startActivity(intent);
        } else {//接单之后跳转、
            Intent intent = new Intent(this, Client_yijiedanActivity.class);
            intent.putExtra("id",mCountTimeInfos.get(position).getId());
            startActivity(intent);
        }

    }

    /**
     * Only shows a toast; nothing is uploaded here.
     */
    @Override
    public void getUpPingZheng(int position, List<My_keDan.MyKeDanList> mCountTimeInfos) {
        Toast.makeText(this, "上传凭证", Toast.LENGTH_SHORT).show();

    }

    /**
     * Opens a chat with the row's consultant, passing the ChatInfo under "chatInfo" and the
     * consultant id again under "userid".
     */
    @Override
    public void getXinxi(int position, List<My_keDan.MyKeDanList> mCountTimeInfos) {
        Intent intent = new Intent(this, CathActivity.class);
        ChatInfo info = new ChatInfo();
        if (isGroup) {
            info.setType(2);
        } else {
            info.setType(1);
        }
        info.setId(mCountTimeInfos.get(position).getConsultant().getId());
        info.setChatName(mCountTimeInfos.get(position).getConsultant().getNickname());
        intent.putExtra("chatInfo", info);
        intent.putExtra("userid", mCountTimeInfos.get(position).getConsultant().getId());

        // Starts the chat activity with FLAG_ACTIVITY_NEW_TASK added to the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Hands the consultant's phone to the bottom sheet, which takes care of dialing and the
     * permission.
     */
    @Override
    public void getPhone(int position, List<My_keDan.MyKeDanList> mCountTimeInfos) {
        showPop(mCountTimeInfos.get(position).getConsultant().getPhone());
    }

    /**
     * Starts a recommendation prefilled from the row: building id and name plus the client's name,
     * gender and phone.
     */
    @Override
    public void getTuijian(int position, List<My_keDan.MyKeDanList> mCountTimeInfos) {
        Intent intent = new Intent(this, TuijianActivity.class);
        intent.putExtra("id",mCountTimeInfos.get(position).getBuildingId());
        intent.putExtra("name",mCountTimeInfos.get(position).getBuildingName());
        intent.putExtra("kname",mCountTimeInfos.get(position).getCname());
        intent.putExtra("kxingbie",mCountTimeInfos.get(position).getCgender());
        intent.putExtra("kphone",mCountTimeInfos.get(position).getCphone());

        startActivity(intent);
    }

    /**
     * Toggles the flag of the tapped filter cell and redraws the grid; the list reloads only when
     * the popup is dismissed.
     */
    @Override
    public void getItemClick2(int position, List<String> mCountTimeInfos) {
        if (startList.get(position)) {
            startList.set(position, false);
        } else {
            startList.set(position, true);
        }
        adapter_shaixuan_list.notifyDataSetChanged();
    }

    /**
     * Receives a page of orders. With loadType 0 the rows replace the list; with loadType 1 they
     * are appended, and an empty page marks the end of the data.
     */
    @Override
    public void getOrders(My_keDan myKeDan) {
        progressDialog.cancelDialog();
        // A null result leaves the list untouched, but the steps after this branch still finish
        // both loading indicators and enable the filter button again.
        if (myKeDan != null) {
            if (loadType == 0) {
                mCountTimeInfos.clear();
                mCountTimeInfos.addAll(myKeDan.getRecords());
                adapter_client_list.setList(mCountTimeInfos);
                adapter_client_list.notifyDataSetChanged();
                recyclerView.refreshComplete();
                // Shows the empty-state image and text when no rows remain after this load.
                if (mCountTimeInfos.size() == 0) {
                    imageNull.setVisibility(View.VISIBLE);
                    textNull.setVisibility(View.VISIBLE);
                } else {
                    imageNull.setVisibility(View.GONE);
                    textNull.setVisibility(View.GONE);
                }
            } else {
                if (myKeDan.getRecords().size() == 0) {
                    // End of data: pageIndex goes back to 1 and load-more stays off until a
                    // refresh, resume or filter dismissal turns it back on.
                    isDixian = true;
                    pageIndex = 1;
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    isDixian = false;
                }
                mCountTimeInfos.addAll(myKeDan.getRecords());
                Log.e("列表个数",""+mCountTimeInfos.size());
                adapter_client_list.setDixian(isDixian);
                adapter_client_list.setList(mCountTimeInfos);
                adapter_client_list.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
                if (mCountTimeInfos.size() == 0) {
                    imageNull.setVisibility(View.VISIBLE);
                    textNull.setVisibility(View.VISIBLE);
                } else {
                    imageNull.setVisibility(View.GONE);
                    textNull.setVisibility(View.GONE);
                }
            }
        }
        // Both completion calls run whatever loadType is, so neither the refresh header nor the
        // load-more footer keeps spinning.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        progressDialog.cancelDialog();
        view_shaixuan.setEnabled(true);
    }

    /**
     * Lets getError report the failure, then stops the indicators and enables the filter button
     * again.
     */
    @Override
    public void getOrdersError(Throwable e) {
        getError(e, this);
        progressDialog.cancelDialog();
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        view_shaixuan.setEnabled(true);
        // A failed load-more undoes the increment from onLoadMore; for example page 3 fails,
        // pageIndex returns to 2 and the next pull asks for page 3 again. Page 1 is never
        // decremented.
        if (loadType == 1 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
    }

    /**
     * Closes the progress dialog and shows a toast.
     */
    @Override
    public void competitionOrder(Object o) {
        progressDialog.cancelDialog();
        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void competitionOrderError(Throwable e) {

    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * Stores the presenter and attaches this view through attackView, so the presenter can call
     * getOrders and getOrdersError.
     */
    @Override
    public void setPresenter(ClientContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }
}
