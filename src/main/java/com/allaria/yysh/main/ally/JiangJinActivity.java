/*
 * Shows a paged, filterable list of wallet records. The activity asks the presenter for pages, and
 * the presenter answers through getAllJiangjin or getAllJiangjinError. Pull-to-refresh and closing
 * the filter popup both rebuild the type filter from startList, reset to page 1 and replace the
 * list; load-more requests the next page and appends it. The context field tells the callback
 * which of these two modes the pending response belongs to. The presenter has to be set before
 * initView, because initView sends the first request at once.
 */
package com.allaria.yysh.main.ally;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_ZhangDan;
import com.allaria.yysh.adapter.RecycListViewAdapter_shaixuan_list;
import com.allaria.yysh.api.ZhangDanList;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiangJinActivity extends BaseActivity implements JiangJinContract.View, RecycListViewAdapter_shaixuan_list.GetButton_tuijian2 {

    /**
     * Set once in setPresenter; every request in this class goes through it.
     */
    private JiangJinContract.Presenter mPresnter;

    private ImageView imageShaixuan;

    /**
     * Anchor view below which the filter popup drops down.
     */
    private View view115;//获取平Pop的父容器
    private View view_null;
    /**
     * Shows the count of selected filters as "(n)" and is hidden when none is selected.
     */
    private TextView text_shaixuanSize;

    private XRecyclerView recyclerView;
    private RecycListViewAdapter_ZhangDan jiangjin_item;
    /**
     * Shared with jiangjin_item and changed in place before each adapter notify, so the reference
     * itself must stay the same.
     */
    private List<ZhangDanList.ZhangDanListData> list = new ArrayList<>();
    private ImageView imageView_null;
    private TextView text_null;//没有数据
    /**
     * Page last requested; reset to 1 on refresh, on a filter change and whenever a response comes
     * back empty.
     */
    private int PageIndex = 1;//列表页码
    private String PageSize = "20";//列表页面大小
    /**
     * Read by getAllJiangjin: 0 replaces the list with the response, any other value appends to
     * it.
     */
    private int context = 0;//0代表初次加载或刷新，2代表加载更多

    private View viewTuichu;//退出
    private RecycListViewAdapter_shaixuan_list adapter_shaixuan_list;
    /**
     * Labels of the filter options, filled on the first showPop; its order matches startList.
     */
    private List<String> stringStateList = new ArrayList<>();//筛选列表栏目
    /**
     * Selection flag per option at the same index; index 0 maps to type code "2" and index 1 to
     * "4".
     */
    private List<Boolean> startList = new ArrayList<>();//筛选列表状态
    /**
     * Codes derived from startList by the last refresh or popup dismissal; onLoadMore reuses them
     * so later pages keep the same filter.
     */
    private List<String> cordList = new ArrayList<>();//筛选后的类型
    private boolean isDixian = false;//判断是否到底

    @Override
    protected void onBackButtonClicked() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiang_jin);

        // Must run before initView, which calls mPresnter straight away; setPresenter also
        // attaches this activity to the presenter.
        setPresenter(new JiangjinPresenter(UserDataRepository.getInstance()));

        initView();
    }

    @Override
    protected void onCreateCalled() {

    }

    private void initView() {

        imageShaixuan = findViewById(R.id.image_shaixuan);
        view_null = findViewById(R.id.view_null);
        view115 = findViewById(R.id.view115);
        // Tapping this view or the filter icon opens the same popup.
        view_null.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPop();
            }
        });

        text_shaixuanSize = findViewById(R.id.text_shaixuanSize);

        imageShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showPop();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        jiangjin_item = new RecycListViewAdapter_ZhangDan(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(jiangjin_item);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Re-enabled here because an empty load-more page turns it off in getAllJiangjin.
                recyclerView.setLoadingMoreEnabled(true);
                context = 0;
                PageIndex = 1;
                /**
                 * cordList
                 * 筛选按钮返回的筛选结果
                 */
                cordList.clear();
                /**
                 * 将筛选状态转换成类型集合
                 */
                for (int i = 0; i < startList.size(); i++) {
                    // Only positions 0 and 1 yield a code, so any further options would add
                    // nothing; for example, startList [false, true] gives cordList ["4"].
                    if (startList.get(i) == true) {
                        if (i == 0) {
                            cordList.add("2");
                        }
                        if (i == 1) {
                            cordList.add("4");
                        }
                    }
                }
                String type;
                if (cordList.size() == 0) {
                    type = "";
                } else {
                    type = "";
                    // Joins the codes with commas, so ["2","4"] becomes "2,4".
                    for (int i = 0; i < cordList.size(); i++) {
                        if (i + 1 != cordList.size()) {
                            type = type + cordList.get(i) + ",";
                        } else {
                            type = type + cordList.get(i);
                        }
                    }
                }

                // With no selection both codes "2,4" are sent, so an empty and a full selection
                // request the same records; only the badge and icon differ.
                if (cordList.size() == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);
                    Map map = new HashMap();
                    map.put("type", "2,4");
                    mPresnter.getAllJiangjinData("1",PageSize, map);
                } else {
                    Map map = new HashMap();
                    map.put("type", type);
                    mPresnter.getAllJiangjinData("1",PageSize, map);

                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("(" + cordList.size() + ")");

                    imageShaixuan.setImageResource(R.drawable.shaixuan);
                }
                isDixian = false;
                // Redraws the old rows until the response replaces them.
                jiangjin_item.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                // Marks the pending response as a page to append.
                context = 2;
                PageIndex = PageIndex + 1;
                Map map = new HashMap();
                // TextUtils.join builds the same comma-separated string that the refresh path
                // builds by hand.
                map.put("type", cordList.size() == 0 ? "2,4" : TextUtils.join(",", cordList));
                mPresnter.getAllJiangjinData(PageIndex+"", PageSize, map);

            }
        });

        viewTuichu = findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // First page with both type codes, matching the no-filter state.
        Map map = new HashMap();
        map.put("type", "2,4");
        mPresnter.getAllJiangjinData(PageIndex+"",PageSize , map);

        imageView_null = findViewById(R.id.imageView_null);
        text_null = findViewById(R.id.text_null);
        // Checks the list at this moment only; getAllJiangjin updates these views again after
        // every response.
        if (list.size() == 0) {
            imageView_null.setVisibility(View.VISIBLE);
            text_null.setVisibility(View.VISIBLE);
        } else {
            imageView_null.setVisibility(View.GONE);
            text_null.setVisibility(View.GONE);
        }
    }

    private void showPop() {
        // A new popup and adapter are built on each call; the selection survives because it lives
        // in startList.
        PopupWindow popupWindow = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.layout_pop_shaixuan2, null);

        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);

        popupWindow.setTouchable(true);
        // With focus and outside touch on, a tap outside closes the popup and runs the same
        // dismiss listener as the confirm button.
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied before the popup was shown.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
                /**
                 * cordList
                 * 筛选按钮返回的筛选结果
                 */
                cordList.clear();
                /**
                 * 将筛选状态转换成类型集合
                 */
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i) == true) {
                        if (i == 0) {
                            cordList.add("2");
                        }
                        if (i == 1) {
                            cordList.add("4");
                        }
                    }
                }
                String type;
                if (cordList.size() == 0) {
                    type = "";
                } else {
                    type = "";
                    for (int i = 0; i < cordList.size(); i++) {
                        if (i + 1 != cordList.size()) {
                            type = type + cordList.get(i) + ",";
                        } else {
                            type = type + cordList.get(i);
                        }
                    }
                }

                // Applies the current filter as a fresh first page that replaces the list.
                context = 0;
                PageIndex = 1;
                if (cordList.size() == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);
                    Map map = new HashMap();
                    map.put("type", "2,4");
                    mPresnter.getAllJiangjinData("1",PageSize, map);
                } else {
                    Map map = new HashMap();
                    map.put("type", type);
                    mPresnter.getAllJiangjinData("1",PageSize, map);
                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("(" + cordList.size() + ")");

                    imageShaixuan.setImageResource(R.drawable.shaixuan);
                }

            }
        });


        Button button = view.findViewById(R.id.button_queren);
        Button button_chongzhi = view.findViewById(R.id.button_chongzhi);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);


        // Filled only once, so later openings keep earlier toggles; both lists get the same length
        // here.
        if (stringStateList.size() == 0) {
            stringStateList.add("盟友提成");
            stringStateList.add("拉新红包");
            startList.add(false);
            startList.add(false);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter_shaixuan_list = new RecycListViewAdapter_shaixuan_list(this, stringStateList, startList);
        // Item taps come back to getItemClick2.
        adapter_shaixuan_list.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter_shaixuan_list);


        // Confirm only dismisses; the reload happens in the dismiss listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Sets every toggle to false but sends no request; the cleared filter takes effect when
        // the popup is dismissed.
        button_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startList.clear();
                for (int i = 0; i < stringStateList.size(); i++) {
                    startList.add(false);
                }
                adapter_shaixuan_list.notifyDataSetChanged();
            }
        });
        // Dims the window while the popup is open.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);

        popupWindow.showAsDropDown(view115);


    }

    /**
     * Applies one page from the presenter; with null data only the spinners stop. For example, a
     * load-more page with 0 records sets isDixian, turns load-more off and resets PageIndex to 1,
     * while a non-empty page is appended.
     */
    @Override
    public void getAllJiangjin(ZhangDanList patentList) {
        if (patentList != null) {


            if (context == 0) {
                list.clear();
                list.addAll(patentList.getRecords());
                jiangjin_item.notifyDataSetChanged();
                recyclerView.refreshComplete();
            } else {
                if (patentList.getRecords().size() == 0) {
                    isDixian = true;
                    list.addAll(patentList.getRecords());
                    jiangjin_item.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    isDixian = false;
                    list.addAll(patentList.getRecords());
                    jiangjin_item.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                }

            }
            // An empty page from either refresh or load-more puts the counter back to 1.
            if (patentList.getRecords().size()==0){
                PageIndex =  1;
            }
            if (list.size() == 0) {
                imageView_null.setVisibility(View.VISIBLE);
                text_null.setVisibility(View.VISIBLE);
            } else {
                imageView_null.setVisibility(View.GONE);
                text_null.setVisibility(View.GONE);
            }
        }
        // Both spinners are stopped on every call, including when patentList is null.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    /**
     * Passes the error and this activity to getError.
     */
    @Override
    public void getAllJiangjinError(Throwable error) {
        getError(error,this);

    }

    /**
     * Attaching here is what routes the presenter's callbacks to getAllJiangjin and
     * getAllJiangjinError.
     */
    @Override
    public void setPresenter(JiangJinContract.Presenter presnter) {
        this.mPresnter = presnter;
        mPresnter.attackView(this);
    }

    /**
     * Flips the flag at position and redraws the grid; the new selection is sent only when the
     * popup closes. Setting context to 0 makes the next response replace the list.
     */
    @Override
    public void getItemClick2(int position, List<String> stringStateList) {
        context = 0;
        if (startList.get(position) == true) {
            startList.set(position, false);
        } else {
            startList.set(position, true);
        }


        adapter_shaixuan_list.notifyDataSetChanged();
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
