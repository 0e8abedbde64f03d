/*
 * Shows a paged list of records fetched through CollectPresenter in a swipeable RecyclerView, 20
 * per page. Each onResume reloads page 1, and reaching the list end requests the next page. Both
 * arrive in getCollect, which replaces or appends depending on the flag s. Swiping a row reveals a
 * delete button that asks the presenter to delete it and removes the row at once. Tapping a row
 * opens Xq_lp_Activity with the row's id unless its online state is "0".
 */
package com.allaria.yysh.main.my.storeup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_Collect_list;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.PageStoreUp;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.home.Xq_lp_Activity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity implements RecycListViewAdapter_Collect_list.GetButton_tuijian, CollectContract.View {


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
        setContentView(R.layout.activity_collect);
        // The presenter must exist before onResume calls getCollectData; setPresenter also
        // attaches this view so the presenter's callbacks reach getCollect and delCOllect.
        setPresenter(new CollectPresenter(UserDataRepository.getInstance()));
        // Read before initView because the adapter is built with userData.getRole(), so initView
        // needs a non-null stored object here.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        initView();
    }

    private View viewTuichu;
    private List<PageStoreUp.StoreUpList> list = new ArrayList<>();
    private RecycListViewAdapter_Collect_list adapterCollectList;
    private SwipeMenuRecyclerView slideRecyc;
    private ImageView imageNull;
    private TextView textNull;
    private CollectContract.Presenter mPresenter;
    private My_contentInfo userData;
    /**
     * Page index and size are kept as strings because the presenter puts them straight into the
     * request map.
     */
    private String PageIndex = "1";
    private String PageSize = "20";
    /**
     * Load mode flag: 1 while a load-more request is pending, 0 for a full reload; getCollect
     * reads it to choose append versus replace and resets it after appending.
     */
    private int s = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground restarts at page 1 with s still 0, so getCollect replaces
        // the whole list instead of appending.
        PageIndex = "1";
        mPresenter.getCollectData(PageIndex, PageSize);

    }

    private void initView() {

        viewTuichu = findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectActivity.this.finish();
            }
        });
        slideRecyc = findViewById(R.id.slideRecyc);
        imageNull = findViewById(R.id.image_null);
        textNull = findViewById(R.id.text_null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        slideRecyc.setLayoutManager(layoutManager);

        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(CollectActivity.this)
                        .setBackground(R.color.colorRed)
                        .setText("删除")
                        .setTextColor(Color.rgb(255, 255, 255))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setWidth(150);
                rightMenu.addMenuItem(deleteItem);
            }
        };
        slideRecyc.setSwipeMenuCreator(swipeMenuCreator);
        //侧滑按钮点击监听
        SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The row is removed locally without waiting for the server; delCOllect only shows
                // a toast, and a failed delete reports through getError while the row stays gone
                // until the next reload.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition(); //RecyclerVIew的Item的position。
                int menuPosition = menuBridge.getPosition(); //菜单在RecyclerVIew的Item中的position。
                // adapterPosition indexes the same list the adapter shows, so it must be read
                // before the remove on the next line; the "1" is passed to the presenter as the
                // target type.
                mPresenter.getDeleteCollect(list.get(adapterPosition).getId(), "1");
                list.remove(adapterPosition);
                adapterCollectList.notifyDataSetChanged();
                getItemIsNull();
            }
        };
        slideRecyc.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Rows whose online state is "0" ignore taps; every other value opens the detail
                // screen.
                if (!list.get(position).getOnlineState().equals("0")) {
                    Intent intent = new Intent(CollectActivity.this, Xq_lp_Activity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        slideRecyc.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        // The adapter is given the same list instance, so later changes to list followed by
        // notifyDataSetChanged are what it displays.
        adapterCollectList = new RecycListViewAdapter_Collect_list(this, list, userData.getRole());
        adapterCollectList.setGetButton_tuijian(this);
        slideRecyc.useDefaultLoadMore();
        slideRecyc.refreshDrawableState();
        // Signals that data is not empty and more may follow, so the default load-more footer can
        // fire before the first page arrives.
        slideRecyc.loadMoreFinish(false, true);
        slideRecyc.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Set before the request so getCollect appends the returned page instead of
                // replacing the list.
                s = 1;
                // Example: PageIndex "1" becomes "2"; a later onResume resets it to "1".
                PageIndex = String.valueOf(Integer.parseInt(PageIndex) + 1);
                mPresenter.getCollectData(PageIndex, PageSize);
                adapterCollectList.notifyDataSetChanged();
            }
        });
        slideRecyc.setAdapter(adapterCollectList);
        getItemIsNull();
    }

    private void getItemIsNull() {
    }

    @Override
    public void getItemClick(int position, List<PageStoreUp.StoreUpList> List) {
        Intent intent = new Intent(this, Xq_lp_Activity.class);
        intent.putExtra("id", List.get(position).getId());
        Log.e("楼盘id", List.get(position).getId());
        startActivity(intent);

    }

    @Override
    public void getCollect(PageStoreUp pageStoreUp) {
        // With an empty page, load-more mode stops further loading via loadMoreFinish(false,
        // false), while a full reload hides the list and shows the empty image and text instead.
        if (s == 1) { //上拉加载用
            if (pageStoreUp.getRecords().size() == 0) {
                slideRecyc.loadMoreFinish(false, false);
            }
        } else {
            if (pageStoreUp.getRecords().size() == 0) {
                slideRecyc.setVisibility(View.GONE);
                imageNull.setVisibility(View.VISIBLE);
                textNull.setVisibility(View.VISIBLE);
            } else {
                slideRecyc.setVisibility(View.VISIBLE);
                imageNull.setVisibility(View.GONE);
                textNull.setVisibility(View.GONE);
            }
        }


        if (s == 1) {  //上拉加载用
            // In load-more mode, "has more" is true only when this page returned records. For
            // example, 0 records stops the footer and 20 keeps it active.
            slideRecyc.loadMoreFinish(false, !pageStoreUp.getRecords().isEmpty());
            List<PageStoreUp.StoreUpList> data1 = pageStoreUp.getRecords();
            list.addAll(data1);
            adapterCollectList.setList(list);
            adapterCollectList.notifyDataSetChanged();
            // Cleared so the next response, such as the onResume reload, is treated as a full
            // replacement.
            s = 0;
        } else {
            // A full reload always re-enables load-more, since page 1 was just fetched.
            slideRecyc.loadMoreFinish(false, true);
            List<PageStoreUp.StoreUpList> data1 = pageStoreUp.getRecords();
            list.clear();
            list.addAll(data1);
            adapterCollectList.setList(list);
            adapterCollectList.notifyDataSetChanged();
        }
    }

    @Override
    public void getCollectError(Throwable e) {
        getError(e, CollectActivity.this);
    }

    @Override
    public void delCOllect(Object delActivity) {
        Toast.makeText(CollectActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void delCOllectError(Throwable e) {
        getError(e, CollectActivity.this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void setPresenter(CollectContract.Presenter presenter) {
        // The presenter is stored before attackView so later requests and the LifecycleProvider
        // cast in the presenter use this activity.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }
}
