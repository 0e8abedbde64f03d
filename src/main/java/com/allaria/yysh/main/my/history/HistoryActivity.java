/*
 * Sets up a screen that shows a vertical, pull-to-refresh list of order entries. onCreate inflates
 * the layout, then initView looks up the views and binds an adapter over the list field to the
 * XRecyclerView, with refresh and load-more turned on.
 */
package com.allaria.yysh.main.my.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapterHistory_list;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单
 */
public class HistoryActivity extends BaseActivity {
    private ImageView imageShaixuan;

    private View viewBack;
    private View viewShaixuan;
    private XRecyclerView xRecycyListview;
    /**
     * Handed to the adapter in initView; it starts empty.
     */
    private List<My_keDan.MyKeDanList> list = new ArrayList();
    private RecycListViewAdapterHistory_list adapterHistory_list;
    /**
     * Passed by value to the adapter's constructor, so the adapter gets false, and a later change
     * to this field does not reach it.
     */
    private boolean isDixian = false;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initView();
    }

    private void initView() {
        imageShaixuan = findViewById(R.id.image_shaixuan);

        viewBack = findViewById(R.id.view_back);
        viewShaixuan = findViewById(R.id.view_shaixuan);
        xRecycyListview = findViewById(R.id.xRecycyListview);
        xRecycyListview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapterHistory_list = new RecycListViewAdapterHistory_list(HistoryActivity.this, list, isDixian);
        xRecycyListview.setAdapter(adapterHistory_list);
        // Both gestures are enabled, so pulling down calls onRefresh and scrolling to the end
        // calls onLoadMore on the listener set below.
        xRecycyListview.setPullRefreshEnabled(true);
        xRecycyListview.setLoadingMoreEnabled(true);
        xRecycyListview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }
}
