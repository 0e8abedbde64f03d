/*
 * Shows the paged expenditure record list in an XRecyclerView over zhichu_list, following the same
 * flow as the income list but through getZhichuData. onResume and pull-to-refresh load page 1 in
 * replace mode, and load-more loads the next page in append mode. The context field tells
 * getZhichu whether to clear or append. It also tells getZhichuError which indicator to end and
 * whether to step the page back.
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
import com.allaria.yysh.adapter.RecycListViewAdapter_zhichu_list;
import com.allaria.yysh.api.Yongjin_Shouru;
import com.allaria.yysh.api.Yongjin_Zhichu;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.data.source.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现 支出记录
 */
public class ZhichuFragment  extends BaseFragment implements Record_Contract.View {
    private RecycListViewAdapter_zhichu_list adapter_zhichu;
    private XRecyclerView recyclerView;
    /**
     * Held by the adapter as the same list object, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<Yongjin_Zhichu.YongJin_list> zhichu_list = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    private ImageView imageNull;
    private TextView textNull;
    private int PageIndex = 1;
    private int PageSize = 20;
    /**
     * 0 before the first request, 1 for replace loads, 2 for load-more appends.
     */
    private int context = 0;

    private Record_Contract.Presenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhichu, container, false);
        setPresenter(new Record_Presneter(UserDataRepository.getInstance()));
        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        // This runs on every resume and sets context to 1, so the result replaces the list.
        super.onResume();
        //支出
        context = 1;
        PageIndex = 1;
        // Passes literal 1 and 20, the same values PageIndex and PageSize hold here.
        mPresenter.getZhichuData(1,20);
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        adapter_zhichu = new RecycListViewAdapter_zhichu_list(getActivity(),zhichu_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter_zhichu);
        recyclerView.setPullRefreshEnabled(true);//设置XRecyclerview可以下拉刷新 true是 false否
        recyclerView.setLoadingMoreEnabled(true);//设置XRecyclerview可以上啦加载更多 true是 false否
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                context = 1;
                PageIndex = 1;
                mPresenter.getZhichuData(1,20);
            }

            @Override
            public void onLoadMore() {
                context = 2;
                // PageIndex is raised before the call, so it names the page in flight: after page
                // 1 it becomes 2 and page 2 is requested.
                mPresenter.getZhichuData(++PageIndex,PageSize);
            }
        });
        imageNull = view.findViewById(R.id.image_null);
        textNull = view.findViewById(R.id.text_null);
    }

    @Override
    public void getZhichu(Yongjin_Zhichu yongjin_zhichu) {
        // A replace load clears the old rows first; an append keeps them and adds the new page
        // after them.
        if (context == 1) {
            zhichu_list.clear();
            zhichu_list.addAll(yongjin_zhichu.getRecords());
            adapter_zhichu.notifyDataSetChanged();
            recyclerView.refreshComplete();
        } else {
            zhichu_list.addAll(yongjin_zhichu.getRecords());
            adapter_zhichu.notifyDataSetChanged();
            recyclerView.loadMoreComplete();
        }
        // The placeholder shows only when the combined list is empty, so an empty later page keeps
        // the existing rows visible.
        if (zhichu_list.size() == 0) {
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
    public void getZhichuError(Throwable e) {
        BaseActivity.getError( e, getActivity());
        if (context == 1) {
            recyclerView.refreshComplete();
        } else {
            // The page is stepped back only for a failed load-more above page 1: from PageIndex 3,
            // a failure returns it to 2, so the next load-more retries page 3.
            if (context == 2 && PageIndex > 1) {
                PageIndex--;
            }
            recyclerView.loadMoreComplete();
        }
    }

    @Override
    public void setPresenter(Record_Contract.Presenter presenter) {
        mPresenter = presenter;
        presenter.attackView(this);
    }

    @Override
    public void getShouRu(Yongjin_Shouru yongjin_list) {

    }

    @Override
    public void getShouRuError(Throwable e) {

    }
}
