/*
 * Shows the paged income record list in an XRecyclerView backed by shouru_list. Loads start from
 * onResume, pull-to-refresh and load-more, and the context field records which one is in flight.
 * With it, getShouRu can replace the list for a first-page load or append a later page, and
 * getShouRuError can end the right loading indicator. An empty list swaps the recycler view for a
 * placeholder image and text.
 */
package com.allaria.yysh.main.my.tixian.jilu_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_shourujili_list;
import com.allaria.yysh.api.Yongjin_Shouru;
import com.allaria.yysh.api.Yongjin_Zhichu;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.data.source.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现 收入记录
 */
public class ShouruFragment extends BaseFragment implements Record_Contract.View {
    private RecycListViewAdapter_shourujili_list adapter_shouru;
    private XRecyclerView recyclerView;
    /**
     * Owned by this fragment and shared by reference with the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<Yongjin_Shouru.YongJin_list> shouru_list = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private ImageView imageNull;
    private TextView textNull;
    /**
     * Last page requested; starts at 1 and moves up by one per load-more.
     */
    private int PageIndex = 1;
    private int PageSize = 20;
    /**
     * Load mode: 0 before any request, 1 for a first-page load that replaces the list, 2 for
     * load-more that appends.
     */
    private int context = 0;

    private Record_Contract.Presenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouru, container, false);
        // The presenter is set up before initView and before onResume issues the first request.
        setPresenter(new Record_Presneter(UserDataRepository.getInstance()));
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        // This runs on every resume and always reloads the first page, replacing the list.
        super.onResume();
        //收入
        context = 1;
        PageIndex = 1;
        mPresenter.getgetShouRuData(PageIndex, PageSize);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter_shouru = new RecycListViewAdapter_shourujili_list(getActivity(), shouru_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter_shouru);
        recyclerView.setPullRefreshEnabled(true);//设置XRecyclerview可以下拉刷新 true是 false否
        recyclerView.setLoadingMoreEnabled(true);//设置XRecyclerview可以上啦加载更多 true是 false否
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                context = 1;
                PageIndex = 1;
                // Literal 1 and 20 match the starting PageIndex and PageSize values.
                mPresenter.getgetShouRuData(1, 20);
            }

            @Override
            public void onLoadMore() {
                context = 2;
                // Pre-increment: after page 1 this asks for page 2, and PageIndex already holds 2
                // when the result arrives.
                mPresenter.getgetShouRuData(++PageIndex, PageSize);
            }
        });
        imageNull = view.findViewById(R.id.image_null);
        textNull = view.findViewById(R.id.text_null);

    }

    @Override
    public void getShouRu(Yongjin_Shouru yongjin_shouru) {
        if (context == 1) {
            shouru_list.clear();
            shouru_list.addAll(yongjin_shouru.getRecords());
            adapter_shouru.notifyDataSetChanged();
            recyclerView.refreshComplete();
        } else {
            shouru_list.addAll(yongjin_shouru.getRecords());
            adapter_shouru.notifyDataSetChanged();
            recyclerView.loadMoreComplete();
        }
        // Checked after either branch, so an empty first page or a refresh that returns nothing
        // shows the placeholder.
        if (shouru_list.size() == 0) {
            imageNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            imageNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getShouRuError(Throwable e) {
        BaseActivity.getError(e, getActivity());
        if (context == 1) {
            recyclerView.refreshComplete();
        } else {
            // Undoes the load-more increment: with pages 1 and 2 shown, a failed request for page
            // 3 leaves PageIndex at 2, and the next load-more asks for page 3 again.
            PageIndex--;
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(Record_Contract.Presenter presenter) {
        mPresenter = presenter;
        presenter.attackView(this);
    }

    @Override
    public void getZhichu(Yongjin_Zhichu yongjin_list) {

    }

    @Override
    public void getZhichuError(Throwable e) {

    }
}
