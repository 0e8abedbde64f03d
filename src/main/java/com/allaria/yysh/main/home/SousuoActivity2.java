/*
 * Searches LouPan records by keyword and lists the results through listViewAdapter_loupan. The
 * editor's search action sends page 1 with 20 records and the keyword condition to the presenter.
 * The reply arrives in getLoupanList or getLoupanListError, which closes the progress dialog,
 * refills listString and switches the empty-state views. Row callbacks open GuanliActivity,
 * Xq_lp_Activity or TuijianActivity. onCreate attaches the presenter and loads userData before
 * initView wires the views.
 */
package com.allaria.yysh.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_super_sousuo;
import com.allaria.yysh.adapter.XRecycListViewAdapter_loupan;
import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.home.chaoguan.GuanliActivity;
import com.allaria.yysh.main.home.tuijian.TuijianActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SousuoActivity2 extends BaseActivity implements
        RecycListViewAdapter_super_sousuo.GetButton_tuijian,
        SousuoContract.View,
        XRecycListViewAdapter_loupan.GetButton_tuijian{
    @Override
    protected void onCreateCalled() {

    }

    private EditText editTextSousuo;
    private ImageView imageViewSizeNull;
    private TextView buttonSousuoQuxiao,textNull,textTitleNull;
    private RecyclerView recyclerView;
    private XRecycListViewAdapter_loupan listViewAdapter_loupan;
    /**
     * Shared with listViewAdapter_loupan, which receives this same instance both at construction
     * and in setList calls.
     */
    private List<LouPan.LongPanList> listString=new ArrayList<>();
    private SousuoContract.Presenter mPresenter;
    private ProgressDialog progressDialog;
    private My_contentInfo userData;
    @Override
    protected void onBackButtonClicked() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo);
        // The presenter is attached first, so any search triggered after initView has a presenter
        // to call.
        setPresenter(new SousuoPresenter(UserDataRepository.getInstance()));
        // Read from stored preferences under "userData". getButton_tuijian later reads its role,
        // so the entry must exist.
        userData=(My_contentInfo) SharedPrefrenceUtils.getObject(this,"userData");
        progressDialog=new ProgressDialog(this);
        initView();
    }

    private boolean isFirst=true;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus&&isFirst){
            isFirst=false;
        }
    }

    private void initView() {

        imageViewSizeNull=findViewById(R.id.imageView_size_null);
        textNull=findViewById(R.id.text_null);
        textTitleNull=findViewById(R.id.text_title_null);

        editTextSousuo=findViewById(R.id.editText_sousuo2);
        editTextSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unspecified and search actions start a search; all other actions return false.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Without a KeyEvent the action is left unhandled and false is returned.
                    if(event!=null){
                        String keyword=editTextSousuo.getText().toString().trim();
                        // The keyword is trimmed first, so input of only spaces counts as empty.
                        if (keyword.length()!=0){
                            Map<String,String> cond=new HashMap<>();
                            cond.put("keyword",keyword);
                            Map<String,String> orderBy=new HashMap<>();
                            // Example: the keyword "abc" sends pageIndex "1", pageSize "20", cond
                            // {keyword=abc} and an empty orderBy. The progress dialog opened next
                            // stays up until one of the two result callbacks closes it.
                            mPresenter.getLoupanListData("1","20",cond,orderBy);
                            progressDialog.showDialog();
                        }else {
                            Toast.makeText(SousuoActivity2.this,"请输入关键字",Toast.LENGTH_SHORT).show();
                            // Clears earlier results and redraws the list after the empty-input
                            // toast.
                            listString.clear();
                            listViewAdapter_loupan.setList(listString);
                            listViewAdapter_loupan.notifyDataSetChanged();
                        }

                        return true;
                    }
                }
                return false;
            }
        });
        // Nothing has been loaded yet, so this branch always shows the empty-state views on first
        // display.
        if (listString.size()==0){
            imageViewSizeNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
            textTitleNull.setVisibility(View.VISIBLE);
        }else {
            imageViewSizeNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
            textTitleNull.setVisibility(View.GONE);
        }
        buttonSousuoQuxiao=findViewById(R.id.button_sousuo_chaxun);
        buttonSousuoQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView=findViewById(R.id.recyclerView);
        // The adapter is built over listString, with this activity registered next as its button
        // callback.
        listViewAdapter_loupan=new XRecycListViewAdapter_loupan(this,listString,"123",false);
        listViewAdapter_loupan.setGetButton_tuijian(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listViewAdapter_loupan);



    }

    @Override
    public void getItemClick(int position, List<LouPan.LongPanList> list) {
        Intent intent = new Intent(this, GuanliActivity.class);
        startActivity(intent);
    }

    @Override
    public void getUsper_guanli(int position, List<LouPan.LongPanList> list) {
        Intent intent = new Intent(this, Xq_lp_Activity.class);
        intent.putExtra("id",list.get(position).getId());
        startActivity(intent);

    }

    @Override
    public void getLoupanList(LouPan data) {
        progressDialog.cancelDialog();
        listString.clear();
        listString.addAll(data.getRecords());
        if (listString.size()==0){
            imageViewSizeNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
            textTitleNull.setVisibility(View.VISIBLE);
        }else {
            imageViewSizeNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
            textTitleNull.setVisibility(View.GONE);
        }
        listViewAdapter_loupan.setList(listString);
        listViewAdapter_loupan.notifyDataSetChanged();
    }

    @Override
    public void getLoupanListError(Throwable e) {
        progressDialog.cancelDialog();
        getError(e,this);
    }

    @Override
    public void setPresenter(SousuoContract.Presenter presenter) {
        mPresenter=presenter;
        mPresenter.attackView(this);
    }

    @Override
    public void getButton_tuijian(int position) {
        if (userData.getRole().equals(AppConstact.JINGJIREN)){
            Intent intent = new Intent(this, TuijianActivity.class);
            String id=listString.get(position).getId();
            String name=listString.get(position).getName();
            intent.putExtra("id",id);
            intent.putExtra("name",name);
            startActivity(intent);
        }else {
            Toast.makeText(SousuoActivity2.this,"请先认证经纪人",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getItemClick(int position) {
        Intent intent = new Intent(this, Xq_lp_Activity.class);
        intent.putExtra("id",listString.get(position).getId());
        startActivity(intent);
    }
    @Override
    public Activity getActivity() {
        return null;
    }
}
