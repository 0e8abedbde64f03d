/*
 * Runs a keyword search over LouPan records and shows the results in a vertical list. A search
 * action in the text field builds a condition map and asks the presenter for page 1 with 20
 * records. The presenter answers through getLoupanList or getLoupanListError, which refill the
 * shared listString, toggle the empty-state views and refresh adapter_super_sousuo. Adapter
 * callbacks then open detail, management or recommendation screens for the record at the tapped
 * position. The presenter must be attached and userData loaded before initView builds the list.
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

public class SousuoActivity extends BaseActivity implements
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
    private RecycListViewAdapter_super_sousuo adapter_super_sousuo;
    /**
     * Backing list for the results. The same instance is handed to adapter_super_sousuo, so
     * clearing and refilling it here changes what the adapter draws once it is notified.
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
        // Attaches the presenter before initView, so the search listener never runs against a null
        // mPresenter.
        setPresenter(new SousuoPresenter(UserDataRepository.getInstance()));
        // Loaded before initView because the adapter constructor reads userData.getRole(). A
        // missing "userData" entry would make that call fail.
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
                // Only unspecified and search actions count as a search. Any other action returns
                // false and falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An action that arrives without a KeyEvent is ignored and also returns false.
                    if(event!=null){
                        String keyword=editTextSousuo.getText().toString().trim();
                        // Whitespace-only input trims to length 0, so typing "  " takes the else
                        // branch.
                        if (keyword.length()!=0){
                            Map<String,String> cond=new HashMap<>();
                            cond.put("keyword",keyword);
                            Map<String,String> orderBy=new HashMap<>();
                            // Requests the first page of 20 records, with only the keyword as
                            // condition and an empty ordering map. The dialog shown next is closed
                            // by getLoupanList or getLoupanListError.
                            mPresenter.getLoupanListData("1","20",cond,orderBy);
                            progressDialog.showDialog();
                        }else {
                            Toast.makeText(SousuoActivity.this,"请输入关键字",Toast.LENGTH_SHORT).show();
                            // Empty input also wipes any earlier results from the list and redraws
                            // it.
                            listString.clear();
                            adapter_super_sousuo.setList(listString);
                            adapter_super_sousuo.notifyDataSetChanged();
                        }

                        return true;
                    }
                }
                return false;
            }
        });
        // listString is still empty at this point, so the empty-state image and texts start
        // visible until a search returns records.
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
        // The activity serves as the adapter's callback target, and the user's role is handed over
        // together with the list.
        adapter_super_sousuo=new RecycListViewAdapter_super_sousuo(this,listString,this,userData.getRole());
        adapter_super_sousuo.setGetButton_tuijian(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter_super_sousuo);



    }

    @Override
    public void getItemClick(int position, List<LouPan.LongPanList> list) {
        Intent intent = new Intent(this, GuanliActivity.class);
        intent.putExtra("id",list.get(position).getId());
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
        // Zero records show the three empty-state views; three records, for example, hide all of
        // them.
        if (listString.size()==0){
            imageViewSizeNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
            textTitleNull.setVisibility(View.VISIBLE);
        }else {
            imageViewSizeNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
            textTitleNull.setVisibility(View.GONE);
        }
        adapter_super_sousuo.setList(listString);
        adapter_super_sousuo.notifyDataSetChanged();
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
            Toast.makeText(SousuoActivity.this,"请先认证经纪人",Toast.LENGTH_SHORT).show();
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
