/*
 * Shows a paged list of wallet records for one month, together with that month's income and
 * expense totals and an optional filter by record type. Every full reload goes through
 * getDataInfo, which asks the presenter for the totals and for page 1. The presenter answers
 * through the getWalletRecord* callbacks, and the context flag set before each request tells
 * getWalletRecordList whether to replace the rows or append to them. The month comes from the text
 * of textTiem, which the month-picker popup sets. The filter comes from three parallel lists that
 * getConfigsByPcode fills and the filter popup toggles. Pull-to-refresh, confirming a month and
 * closing the filter popup all restart at page 1.
 */
package com.allaria.yysh.main.my.tixian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.view.TimePickerView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_ZhangDan;
import com.allaria.yysh.adapter.RecycListViewAdapter_shaixuan_list;
import com.allaria.yysh.api.GetConfigReq;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.api.ZhangDan;
import com.allaria.yysh.api.ZhangDanList;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.PickerScrollView;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the contract View for the presenter, as the click callback for filter chips
 * (getItemClick2) and as the click callback for record rows (getItemClick).
 */
public class ZhangDanActivity extends BaseActivity implements ZhangDanContract.View, RecycListViewAdapter_shaixuan_list.GetButton_tuijian2, RecycListViewAdapter_ZhangDan.GetZhangDan {
    private ZhangDanContract.Presenter mPresenter;
    private TextView textTiem, textShouru, textZhichu, textShaixuan, textNull;
    private ImageView imageShaixuan, imageNull;
    private XRecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    private RecycListViewAdapter_shaixuan_list adapter_shaixuan_list;
    private TimePickerView pvTime;
    /**
     * These are the rows shown by adapter_zhangDan, which is built on this same list object, so
     * refreshes clear and refill it instead of replacing it.
     */
    private ArrayList<ZhangDanList.ZhangDanListData> list = new ArrayList<>();
    /**
     * pageIndex is the 1-based page last requested, and it is stepped back by one when a load-more
     * request fails; pageSize is sent as a string with every list request.
     */
    private int pageIndex = 1, pageSize = 10, context = 0;  //context  0代表刷新  1 代表加载。
    private List<String> stringStateList = new ArrayList<>();
    /**
     * Holds one selected flag per filter option, index-aligned with shaixuanList (labels) and
     * shaixuanListValue (values sent as "type"); getConfigsByPcode rebuilds all three together.
     */
    private List<Boolean> startList = new ArrayList<>();
    private List<String> shaixuanList = new ArrayList<>();
    private List<String> shaixuanListValue = new ArrayList<>();
    private RecycListViewAdapter_ZhangDan adapter_zhangDan;
    /**
     * Picker rows for the month popup: only the current and previous year, and month labels
     * counting from 1月.
     */
    private List<GetConfigReq.DatasBean> yearData = new ArrayList<>();
    private List<GetConfigReq.DatasBean> monthData = new ArrayList<>();
    /**
     * Year and month labels picked in the month popup, such as "5月"; they reach textTiem only when
     * the popup is confirmed.
     */
    private String s_y = "", s_d = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_dan);
        // The presenter must be set before initView, because initView immediately sends its first
        // requests through mPresenter.
        setPresenter(new ZhangDanPresenter(UserDataRepository.getInstance()));
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }

    public void getBack(View view) {
        finish();
    }

    public void getTimePop(View view) {
        zhifuPop();
    }


    /**
     * Opens the filter popup; until getConfigsByPcode has answered, the option lists are empty and
     * the grid shows nothing.
     */
    public void getShaixuan(View view) {
        if (shaixuanList != null) {
            shaixuanPop(shaixuanList, startList);
        }

    }

    /**
     * Builds and shows the month picker. s_y and s_d start at the current year and month, and a
     * reload happens only when the confirm text is tapped.
     */
    private void zhifuPop() {
        int y = TimeUtils.getYear();
        int m = TimeUtils.getMonth();
        s_y = y + "年";
        s_d = m + "月";
        // Two year entries, with IDs "0" (current year) and "1" (previous year).
        List<String> y_l = new ArrayList<>();
        y_l.add(y + "年");
        y_l.add(y - 1 + "年");
        yearData.clear();
        for (int i = 0; i < y_l.size(); i++) {
            GetConfigReq.DatasBean datasBean = new GetConfigReq.DatasBean();
            datasBean.setCategoryName(y_l.get(i));
            datasBean.setID(i + "");
            yearData.add(datasBean);
        }
        // Twelve month labels; monthData is filled from them here, then cleared and refilled below
        // before the picker receives it.
        List<String> d_l = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            d_l.add(i + "月");
        }
        for (int i = 0; i < d_l.size(); i++) {
            GetConfigReq.DatasBean datasBean = new GetConfigReq.DatasBean();
            datasBean.setCategoryName(d_l.get(i));
            datasBean.setID(i + "");
            monthData.add(datasBean);
        }

        PopupWindow popupWindow = new PopupWindow();
        View inflate = getLayoutInflater().inflate(R.layout.popwindo_layout_time_y_m, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup is as wide as the screen and half the display height, anchored to the bottom.
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 2);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //设置透明度变化
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The window dims to 40% opacity while the popup shows, and the dismiss listener restores
        // full opacity.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);

        TextView pop_time = inflate.findViewById(R.id.pop_time);
        PickerScrollView scroView_date_y = inflate.findViewById(R.id.scroView_date_y);
        PickerScrollView scroView_date_m = inflate.findViewById(R.id.scroView_date_m);
        scroView_date_y.setData(yearData);
        scroView_date_y.setSelected(0);
        // For the current year only months up to now are offered: with m = 5 the picker holds 1月
        // to 5月 and starts on index 4, which is 5月.
        monthData.clear();
        for (int i = 0; i < m; i++) {
            GetConfigReq.DatasBean datasBean = new GetConfigReq.DatasBean();
            datasBean.setCategoryName(d_l.get(i));
            datasBean.setID(i + "");
            monthData.add(datasBean);
        }
        scroView_date_m.setData(monthData);
        scroView_date_m.setSelected(m - 1);

        scroView_date_y.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(GetConfigReq.DatasBean pickers) {
                s_y = pickers.getCategoryName();
                // Back on the current year, months after the current month are removed. The
                // preview then shows month 1, and s_d is reset to match.
                if (pickers.getCategoryName().equals(y + "年")) {
                    monthData.clear();
                    for (int i = 0; i < m; i++) {
                        GetConfigReq.DatasBean datasBean = new GetConfigReq.DatasBean();
                        datasBean.setCategoryName(d_l.get(i));
                        datasBean.setID(i + "");
                        monthData.add(datasBean);
                    }
                    scroView_date_m.setData(monthData);
                    scroView_date_m.setSelected(0);
                    s_d = d_l.get(0);
                    pop_time.setText(TimeUtils.timeChangeYYMM(s_y + "1月"));
                } else {
                    monthData.clear();
                    for (int i = 0; i < d_l.size(); i++) {
                        GetConfigReq.DatasBean datasBean = new GetConfigReq.DatasBean();
                        datasBean.setCategoryName(d_l.get(i));
                        datasBean.setID(i + "");
                        monthData.add(datasBean);
                    }
                    scroView_date_m.setData(monthData);
                    pop_time.setText(TimeUtils.timeChangeYYMM(s_y + s_d));
                }
            }
        });
        scroView_date_m.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(GetConfigReq.DatasBean pickers) {
                // Ignores selections with no label, so s_d never becomes empty.
                if (pickers != null && pickers.getCategoryName() != null && pickers.getCategoryName().length() != 0) {
                    s_d = pickers.getCategoryName();
                    pop_time.setText(TimeUtils.timeChangeYYMM(s_y + s_d));
                }
            }
        });

        TextView text_quxiao = inflate.findViewById(R.id.text_quxiao);
        TextView text_queren = inflate.findViewById(R.id.text_queren);
        TextView textView12 = inflate.findViewById(R.id.textView12);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        text_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the picked month and reloads page 1 with the current type filter, which
                // is built the same way as in the pull-to-refresh handler.
                textTiem.setText(s_y + s_d);
                pageIndex = 1;
                context = 0;
                recyclerView.setLoadingMoreEnabled(true);

                // Counts the selected filter options; zero means the request is sent without a
                // "type" entry.
                int x = 0;
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i)) {
                        x++;
                    }
                }
                if (x == 0) {  ///// 没有筛选
                    pageIndex = 1;
                    Map map = new HashMap();
                    getDataInfo(pageIndex + "", map, "");
                } else {
                    List<String> click_list = new ArrayList<>();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {   // 有筛选   筛选状态为true   筛选。
                            click_list.add(shaixuanListValue.get(i));
                        }
                    }
                    // Joins the selected option values with commas and no trailing comma: values
                    // "2" and "5" give "2,5".
                    String d = "";
                    for (int i = 0; i < click_list.size(); i++) {
                        if (i + 1 == click_list.size()) {
                            d = d + click_list.get(i);
                        } else {
                            d = d + click_list.get(i) + ",";
                        }
                    }
                    Map map = new HashMap();
                    map.put("type", d);
                    pageIndex = 1;
                    getDataInfo(pageIndex + "", map, d);

                }


                popupWindow.dismiss();
            }
        });

    }


    /**
     * Binds the views and wires list paging and pull-to-refresh. It then fires the first load for
     * the current month with no filter, and asks for the filter options.
     */
    private void initView() {
        textTiem = findViewById(R.id.text_tiem);
        textShouru = findViewById(R.id.text_shouru);
        textZhichu = findViewById(R.id.text_zhichu);
        textShaixuan = findViewById(R.id.text_shaixuan);
        imageShaixuan = findViewById(R.id.image_shaixuan);
        recyclerView = findViewById(R.id.recyclerView);
        smartRefresh = findViewById(R.id.smartRefresh);
        imageNull = findViewById(R.id.image_null);
        textNull = findViewById(R.id.text_null);


        adapter_zhangDan = new RecycListViewAdapter_ZhangDan(this, list);
        adapter_zhangDan.setGetZhangDan(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter_zhangDan);
        recyclerView.setLoadingMoreEnabled(true);
        // Pull-down is handled by the surrounding SmartRefreshLayout, so the list's own refresh is
        // off and its onRefresh below does nothing.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more appends: context 1 makes getWalletRecordList add rows instead of
                // replacing them.
                context = 1;
                int x = 0;
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i)) {
                        x++;
                    }
                }
                if (x == 0) {  ///// 没有筛选
                    // Without a filter, only the next page is requested, with the selected month
                    // under "date"; the totals are not requested again.
                    pageIndex++;
                    Map map = new HashMap();
                    map.put("date", getSelectedDate());
                    mPresenter.getWalletRecordListData(pageIndex + "", pageSize + "", map);
                } else {

                    List<String> click_list = new ArrayList<>();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {   // 有筛选   筛选状态为true   筛选。
                            click_list.add(shaixuanListValue.get(i));
                        }
                    }
                    String d = "";
                    for (int i = 0; i < click_list.size(); i++) {
                        if (i + 1 == click_list.size()) {
                            d = d + click_list.get(i);
                        } else {
                            d = d + click_list.get(i) + ",";
                        }
                    }
                    // With a filter, the next page is requested with the joined type values and
                    // with the month under the "year" key, built from textTiem as year-month.
                    pageIndex++;
                    Map map = new HashMap();
                    map.put("type", d);
                    if (textTiem.getText().toString().equals("本月")) {
                        int year = TimeUtils.getYear();
                        int month = TimeUtils.getMonth();
                        String s;
                        s = year + "-" + month;
                        map.put("year", s);
                    } else {
                        String ss = TimeUtils.timeChangeYYMM2(textTiem.getText().toString());
                        map.put("year", ss);
                    }
                    mPresenter.getWalletRecordListData(pageIndex + "", pageSize + "", map);

                }
            }
        });

        smartRefresh.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh restarts at page 1 with context 0 and turns load-more back on, since an
        // earlier short or empty page may have disabled it.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                context = 0;
                recyclerView.setLoadingMoreEnabled(true);

                int x = 0;
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i)) {
                        x++;
                    }
                }
                if (x == 0) {  ///// 没有筛选
                    pageIndex = 1;
                    Map map = new HashMap();
                    getDataInfo(pageIndex + "", map, "");
                } else {

                    List<String> click_list = new ArrayList<>();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {   // 有筛选   筛选状态为true   筛选。
                            click_list.add(shaixuanListValue.get(i));
                        }
                    }
                    String d = "";
                    for (int i = 0; i < click_list.size(); i++) {
                        if (i + 1 == click_list.size()) {
                            d = d + click_list.get(i);
                        } else {
                            d = d + click_list.get(i) + ",";
                        }
                    }
                    Map map = new HashMap();
                    map.put("type", d);
                    pageIndex = 1;
                    getDataInfo(pageIndex + "", map, d);
                }

            }
        });

        // Initial load: page 1 of the month shown in textTiem, with no type filter.
        getDataInfo("1", new HashMap<>(), "");
        // Requests the record-type options; the answer arrives in getConfigsByPcode and fills the
        // filter lists.
        mPresenter.getConfigsByPcodeData("WALLET_RECORD_TYPE_SELECTOR");
    }

    /**
     * Sends both requests for the selected month. The totals request gets the type string s, which
     * is empty for no filter. The list request gets page index with map, to which "date" is added
     * here; filtering callers put "type" in map themselves.
     */
    private void getDataInfo(String index, Map map, String s) {

        String s2 = getSelectedDate();
        map.put("date", s2);
        mPresenter.getWalletRecordData(s2, s);
        mPresenter.getWalletRecordListData(index, pageSize + "", map);
    }

    /** The month shown in textTiem as yyyy-MM. */
    private String getSelectedDate() {
        // 本月 is the label for the current month; month 3 becomes "-03", so the result is always
        // zero-padded.
        if (textTiem.getText().toString().equals("本月")) {
            int year = TimeUtils.getYear();
            int month = TimeUtils.getMonth();
            return year + (month < 10 ? "-0" : "-") + month;
        }
        return TimeUtils.timeChangeYYMM2(textTiem.getText().toString());
    }

    @Override
    public void getWalletRecord(ZhangDan data) {
        textShouru.setText("收入￥" + data.getInAmount());
        textZhichu.setText("支出￥" + data.getOutAmount());
    }

    @Override
    public void getWalletRecordError(Throwable throwable) {
        getError(throwable, this);
    }

    @Override
    public void getWalletRecordList(ZhangDanList data) {
        // A null record list is ignored entirely, so no refresh or load-more indicator is finished
        // for that response.
        if (data.getRecords() != null) {
            if (context == 0) {
                // Empty first page: the empty-state image and text replace the list, and rows from
                // an earlier month stay in list but are hidden.
                if (data.getRecords().size() == 0) {
                    imageNull.setVisibility(View.VISIBLE);
                    textNull.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                    smartRefresh.finishRefresh(true);
                } else {
                    imageNull.setVisibility(View.GONE);
                    textNull.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    list.clear();
                    list.addAll(data.getRecords());
                    adapter_zhangDan.setList(list);
                    adapter_zhangDan.notifyDataSetChanged();
                    smartRefresh.finishRefresh(true);
                    // A first page shorter than 10 rows, the page size, means there are no more
                    // pages, so load-more is disabled.
                    if (data.getRecords().size() < 10) {
                        recyclerView.setLoadingMoreEnabled(false);
                    } else {
                        recyclerView.setLoadingMoreEnabled(true);
                    }
                }
            } else if (context == 1) {
                // An empty later page turns load-more off until the next refresh, month confirm or
                // filter change turns it back on.
                if (data.getRecords().size() == 0) {
                    recyclerView.setLoadingMoreEnabled(false);
                    recyclerView.loadMoreComplete();
                } else {
                    list.addAll(data.getRecords());
                    adapter_zhangDan.setList(list);
                    adapter_zhangDan.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                }
            }

        }
    }

    @Override
    public void getWalletRecordListError(Throwable throwable) {
        getError(throwable, this);
        smartRefresh.finishRefresh(false);
        recyclerView.loadMoreComplete();
        // A failed load-more undoes its pageIndex++, so the next attempt requests the same page
        // again.
        if (context == 1) {
            pageIndex--;
        }
    }

    @Override
    public void getConfigsByPcode(List<LouPanType> data) {

        // Rebuilds the three parallel filter lists from the server options, with every option
        // unselected. Clearing them in place keeps the list objects that the filter adapter holds.
        shaixuanList.clear();
        startList.clear();
        shaixuanListValue.clear();
        for (int i = 0; i < data.size(); i++) {
            String name = data.get(i).getName();
            shaixuanList.add(name);
            startList.add(false);
            shaixuanListValue.add(data.get(i).getValue());
        }

    }

    @Override
    public void getConfigsByPcodeError(Throwable throwable) {
        getError(throwable, this);
    }

    @Override
    public void setPresenter(ZhangDanContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Stores the presenter and attaches this activity to it as the view that receives its
        // callbacks.
        presenter.attackView(this);
    }

    /**
     * Shows the type filter as a screen-sized popup dropped below textTiem, with a three-column
     * grid of option labels. The adapter shares startList with the activity, so toggles made in
     * getItemClick2 show up after notify.
     */
    private void shaixuanPop(List<String> list, List<Boolean> startList) {

        PopupWindow popupWindow = new PopupWindow();
        View inflate = getLayoutInflater().inflate(R.layout.layout_pop_shaixuan, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //设置透明度变化
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);

                context = 0;
                ZhangDanActivity.this.recyclerView.setLoadingMoreEnabled(true);
                int d = 0;
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i)) {
                        d++;
                    }
                }
                // With no selection the default arrow icon is shown; with any selection the filter
                // label turns orange and the icon is swapped.
                if (d == 0) {
                    imageShaixuan.setImageResource(R.mipmap.zhangdanxiala);
                    pageIndex = 1;
                    Map map = new HashMap();
                    getDataInfo(pageIndex + "", map, "");
                } else {
                    textShaixuan.setTextColor(Color.rgb(243, 100, 4));
                    imageShaixuan.setImageResource(R.mipmap.zhangdanxiala2);

                    List<String> click_list = new ArrayList<>();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {   // 有筛选   筛选状态为true   筛选。
                            click_list.add(shaixuanListValue.get(i));
                        }
                    }


                    String a = "";
                    for (int i = 0; i < click_list.size(); i++) {
                        if (i + 1 == click_list.size()) {
                            a = a + click_list.get(i);
                        } else {
                            a = a + click_list.get(i) + ",";
                        }
                    }
                    Map map = new HashMap();
                    map.put("type", a);
                    pageIndex = 1;
                    getDataInfo(pageIndex + "", map, a);
                }
            }
        });

        Button button_queren = inflate.findViewById(R.id.button_queren);
        Button button_chongzhi = inflate.findViewById(R.id.button_chongzhi);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        // 创建adapter
        adapter_shaixuan_list = new RecycListViewAdapter_shaixuan_list(this, list, startList);
        adapter_shaixuan_list.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter_shaixuan_list);


        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        button_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset clears the flags in place, one false per option, so the adapter keeps the
                // same list; data reloads only when the popup closes.
                startList.clear();
                for (int i = 0; i < shaixuanList.size(); i++) {
                    startList.add(false);
                }
                adapter_shaixuan_list.notifyDataSetChanged();
            }
        });

        // Dims the window to 70% opacity while the filter popup is open; the dismiss listener
        // restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        popupWindow.showAsDropDown(textTiem);
    }

    @Override
    public void getItemClick2(int i, List<String> data) {
        // Toggles the selected flag of filter option i and redraws the grid; nothing is requested
        // until the popup closes.
        if (startList.get(i)) {
            startList.set(i, false);
        } else {
            startList.set(i, true);
        }
        adapter_shaixuan_list.notifyDataSetChanged();
    }

    @Override
    public void getItemClick(int position, List<ZhangDanList.ZhangDanListData> list) {

        // Opens the record's detail screen and passes the record's source ID as the "id" extra.
        Intent intent = new Intent(this, ZhaoDanSqActivity.class);
        intent.putExtra("id", list.get(position).getSourceId());
        startActivity(intent);
    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
