/*
 * Shows a searchable, paged list backed by GuwenPresenter, with pull-to-refresh and load-more from
 * XRecyclerView. The search action, search button, refresh and load-more all call
 * getBuildingManagePageData with an optional keyword filter. The shared context flag tells
 * getBuildingManagePage whether to replace the list (0) or append to it (1), and pageIndex tracks
 * the last page requested. Results update the adapter, the end-of-list marker and the empty
 * placeholder. Both success and error end the refresh, load-more and progress dialog states.
 */
package com.allaria.yysh.main.my.guwenguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_super_sousuo2;
import com.allaria.yysh.api.GuWenGuanli;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.home.chaoguan.GuanliActivity;
import com.allaria.yysh.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Guwen_guanliActivity extends BaseActivity implements GuwenConreact.View, RecycListViewAdapter_super_sousuo2.GetButton_tuijian {
    private EditText editTextSousuo;
    private TextView buttonSousuoChaxun;
    private ImageView imageViewSizeNull;
    private TextView textNull;
    private TextView textTitleNull;
    private XRecyclerView recyclerView;
    /**
     * The one list this activity owns and shares with the adapter; pages accumulate here and are
     * handed back through setList.
     */
    private List<GuWenGuanli.GuwenList> guwenLists = new ArrayList<>();
    /**
     * Last page requested; starts at 1, goes up on load-more and goes back down by one if that
     * request fails.
     */
    private int pageIndex =1;
    /**
     * pageSize is only used in the first request; later requests pass the literal "20".
     */
    private int pageSize =20;
    /**
     * 0 means the pending request replaces the list and 1 means it appends another page; set
     * before each request and read in both result callbacks.
     */
    private int context=0;
    private RecycListViewAdapter_super_sousuo2 adapter_super_sousuo;
    /**
     * Initial end-of-list flag passed to the adapter; later changes go through setDixian.
     */
    private boolean isDixian = false;
    private ImageView imageView48;
    private GuwenConreact.Presenter mPresenter;
    private ProgressDialog progressDialog;
    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guwen_guanli);
        // The presenter is attached before the first request so that the response has a view to
        // deliver to.
        setPresenter(new GuwenPresenter(UserDataRepository.getInstance()));
        progressDialog = new ProgressDialog(this);
        // First page with an empty filter, sent before initView; this relies on the response
        // arriving after initView has looked up the views it touches.
        mPresenter.getBuildingManagePageData(pageIndex+"",pageSize+"",new HashMap());
        progressDialog.showDialog();
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }
    private void initView() {
        editTextSousuo = findViewById(R.id.editText_sousuo2);
        buttonSousuoChaxun = findViewById(R.id.button_sousuo_chaxun);
        imageViewSizeNull = findViewById(R.id.imageView_size_null);
        textNull = findViewById(R.id.text_null);
        textTitleNull = findViewById(R.id.text_title_null);
        recyclerView = findViewById(R.id.recyclerView);
        imageView48 = findViewById(R.id.imageView48);
        imageView48.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        adapter_super_sousuo = new RecycListViewAdapter_super_sousuo2(this, guwenLists, this,isDixian);
        adapter_super_sousuo.setGetButton_tuijian(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter_super_sousuo);

        editTextSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only unspecified or search actions that carry a KeyEvent are handled; when the
                // event is null the method returns false and no request is sent.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED ||  actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event != null) {
                        context = 0;
                        pageIndex = 1;
                        recyclerView.setLoadingMoreEnabled(true);
                        String s = editTextSousuo.getText().toString().trim();
                        // A non-empty keyword clears the list and shows the dialog. An empty box
                        // requests the unfiltered first page without the dialog, and relies on
                        // context 0 to clear the list when the results arrive.
                        if (s.length()!=0){
                            Map<String,Object> map = new HashMap<>();
                            map.put("keyword",s);
                            guwenLists.clear();
                            mPresenter.getBuildingManagePageData("1","20",map);
                            progressDialog.showDialog();
                        }else{
                            mPresenter.getBuildingManagePageData("1","20",new HashMap());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        // Same flow as the editor action, but it also notifies the adapter right after clearing,
        // so the old rows disappear before the response comes back.
        buttonSousuoChaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context = 0;
                pageIndex = 1;
                recyclerView.setLoadingMoreEnabled(true);
                String s = editTextSousuo.getText().toString().trim();
                if (s.length()!=0){
                    Map<String,Object> map = new HashMap<>();
                    map.put("keyword",s);
                    guwenLists.clear();
                    adapter_super_sousuo.notifyDataSetChanged();
                    mPresenter.getBuildingManagePageData("1","20",map);
                    progressDialog.showDialog();
                }else{
                    mPresenter.getBuildingManagePageData("1","20",new HashMap());
                }
            }
        });
        recyclerView.setPullRefreshEnabled(true);
        // 设置xRecyclerView的监听方法
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Refresh resets to page 1, turns load-more back on after an earlier end of list, and
            // keeps the current keyword as the filter if the box is not empty.
            @Override
            public void onRefresh() {
                recyclerView.setLoadingMoreEnabled(true);
                context = 0;
                pageIndex = 1;
                String s = editTextSousuo.getText().toString().trim();
                Map<String,Object> map = new HashMap<>();
                if (s.length()!=0){
                    map.put("keyword",s);
                }
                guwenLists.clear();
                adapter_super_sousuo.notifyDataSetChanged();
                mPresenter.getBuildingManagePageData("1","20",map);
            }

            // Load-more increments pageIndex, e.g. from 1 to 2 for the second page; context 1
            // makes the response append instead of replace, and the current keyword stays as the
            // filter.
            @Override
            public void onLoadMore() {
                context = 1;
                pageIndex ++;
                String s = editTextSousuo.getText().toString().trim();
                Map<String,Object> map = new HashMap<>();
                if (s.length()!=0){
                    map.put("keyword",s);
                }
                mPresenter.getBuildingManagePageData(pageIndex+"","20",map);
            }
        });
    }
    @Override
    public void getBuildingManagePage(GuWenGuanli data) {
        // With context 0 the list is rebuilt from this page alone; with context 1 the page is
        // added after the existing rows.
        if(context == 0){
            guwenLists.clear();
        }
        guwenLists.addAll(data.getRecords());
        adapter_super_sousuo.setList(guwenLists);
        adapter_super_sousuo.notifyDataSetChanged();
        // Only a load-more that returns zero records marks the end: the adapter shows its end
        // marker, and load-more stays disabled until a refresh or new search turns it back on.
        if (context==1){
            if (data.getRecords().size()==0){
                adapter_super_sousuo.setDixian(true);
                adapter_super_sousuo.notifyDataSetChanged();
                recyclerView.setLoadingMoreEnabled(false);
            }else{
                adapter_super_sousuo.setDixian(false);
                adapter_super_sousuo.notifyDataSetChanged();
            }
        }
        // The placeholder depends on the whole accumulated list, so an empty extra page does not
        // bring it up.
        if (guwenLists.size()==0){
            imageViewSizeNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
            textTitleNull.setVisibility(View.VISIBLE);
        }else {
            imageViewSizeNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
            textTitleNull.setVisibility(View.GONE);
        }
        // Both completion calls run whichever gesture started the request, so whichever indicator
        // is active stops.
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        progressDialog.cancelDialog();
    }

    @Override
    public void getBuildingManagePageError(Throwable e) {
        BaseActivity.getError(e,this);
        // A failed load-more rolls pageIndex back, e.g. from 3 to 2, so the next load-more asks
        // for page 3 again.
        if (context == 1){
            pageIndex--;
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        progressDialog.cancelDialog();
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * Stores the presenter and attaches this activity as its view in one step.
     */
    @Override
    public void setPresenter(GuwenConreact.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    /**
     * Opens GuanliActivity with the tapped item's id under the id extra.
     */
    @Override
    public void getItemClick(int position, List<GuWenGuanli.GuwenList> list) {
        Intent intent = new Intent(this, GuanliActivity.class);
        intent.putExtra("id",list.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void getUsper_guanli(int position, List<GuWenGuanli.GuwenList> list) {

    }
}
