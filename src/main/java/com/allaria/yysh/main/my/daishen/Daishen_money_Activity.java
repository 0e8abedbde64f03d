/*
 * Shows a pull-to-refresh, load-more list of pending commissions. Refresh and load-more both go
 * through the presenter, and the context field remembers which one was asked for, so getDaiShen
 * either replaces or appends to the shared list that the adapter also holds. PageIndex is kept as
 * a string: it is reset to 1 on refresh, advanced on load-more and rolled back when a load-more
 * fails.
 */
package com.allaria.yysh.main.my.daishen;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_daishenhe_list;
import com.allaria.yysh.api.Daishen;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 待审核佣金列表
 */
public class Daishen_money_Activity extends BaseActivity implements DaishenContract.View{

    private DaishenContract.Presenter mPresenter;
    private ImageView imageTuichu;
    private View view_tuichu;
    private XRecyclerView recyclerView;
    private RecycListViewAdapter_daishenhe_list adapter_daishenhe;
    private ImageView imageView_null;
    private TextView text_null;

    /**
     * The same list instance is handed to the adapter and changed in place, so
     * notifyDataSetChanged sees every update.
     */
    private List<Daishen.Daishen_list> list = new ArrayList<>();
    private String PageIndex="1";
    private String PageSize="20";
    /**
     * Mode flag, not an Android Context: 1 means the next result replaces the list (first load or
     * refresh), 2 means it is appended (load more).
     */
    private int context=1;
    private int PageIndexs=1;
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
        setContentView(R.layout.activity_daishen_money_);
        initView();
    }

    private void initView() {
        // The presenter must be set before the request at the end of initView, which uses
        // mPresenter.
        setPresenter(new DaishenPresenter(UserDataRepository.getInstance()));
        imageTuichu=findViewById(R.id.image_tuichu);
        view_tuichu=findViewById(R.id.view_tuichu);
        imageTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view_tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter_daishenhe=new RecycListViewAdapter_daishenhe_list(this,list);
        recyclerView.setAdapter(adapter_daishenhe);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                context=1;
                PageIndex = String.valueOf(1);
                mPresenter.getDaiShenData(PageIndex,PageSize);
            }

            @Override
            public void onLoadMore() {
                context=2;
                // Example: with PageIndex "3" this requests page "4"; if that fails,
                // getDaiShenError rolls it back to "3".
                Integer pa =new Integer(PageIndex);
                PageIndex = String.valueOf(pa+1);
                mPresenter.getDaiShenData(PageIndex,PageSize);
            }
        });
        // The first load uses page 1 with context still 1, so its result replaces the list.
        mPresenter.getDaiShenData(PageIndex,PageSize);
        imageView_null=findViewById(R.id.imageView_null);
        text_null=findViewById(R.id.text_null);
        // Shows the empty-state image and text while the list is empty; afterwards only refresh
        // results in getDaiShen update them.
        if (list.size()==0){
            imageView_null.setVisibility(View.VISIBLE);
            text_null.setVisibility(View.VISIBLE);
        }else {
            imageView_null.setVisibility(View.GONE);
            text_null.setVisibility(View.GONE);
        }
    }

    @Override
    public void getDaiShen(Daishen daishen) {
        // A null payload leaves the list untouched and also skips refreshComplete and
        // loadMoreComplete, so the refresh or load-more indicator is not reset here.
        if (daishen != null) {
            if (context==1){
                list.clear();
                list.addAll(daishen.getRecords());
                adapter_daishenhe.setList(list);
                adapter_daishenhe.notifyDataSetChanged();
                recyclerView.refreshComplete();
                // The empty-state views follow only the refreshed page; appending in mode 2 never
                // changes them.
                if (daishen.getRecords().size()==0){
                    imageView_null.setVisibility(View.VISIBLE);
                    text_null.setVisibility(View.VISIBLE);
                }else {
                    imageView_null.setVisibility(View.GONE);
                    text_null.setVisibility(View.GONE);
                }
            }
            if (context==2){
                // An empty page is appended as nothing, while PageIndex stays advanced to the page
                // just requested.
                list.addAll(daishen.getRecords());
                adapter_daishenhe.setList(list);
                adapter_daishenhe.notifyDataSetChanged();
                recyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void getDaiShenError(Throwable e) {
        // Shows the error through the shared base handler, then resets whichever list indicator
        // matches the pending request.
        BaseActivity.getError(e,this);
        if (context==2){
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again.
            PageIndex = String.valueOf(Integer.parseInt(PageIndex)-1);
            recyclerView.loadMoreComplete();
        }else {
            recyclerView.refreshComplete();
        }
    }

    @Override
    public void setPresenter(DaishenContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
