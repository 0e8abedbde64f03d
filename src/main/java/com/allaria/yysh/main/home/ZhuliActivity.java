/*
 * Shows a horizontal list of LoupanSq.HouseTypeListBean entries received under the "zhulihuxing"
 * extra, and opens Zhuli_image_Activity for the tapped entry. Two header views handle going back
 * and a menu toast.
 */
package com.allaria.yysh.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_zhuli_list;
import com.allaria.yysh.api.LoupanSq;
import com.allaria.yysh.base.BaseActivity;

import java.util.List;

public class ZhuliActivity extends BaseActivity implements View.OnClickListener,RecycListViewAdapter_zhuli_list.GetButton_History {
    @Override
    protected void onCreateCalled() {

    }
    private View viewBake,viewCaidan;
    private RecyclerView recyclerView;
    private List<LoupanSq.HouseTypeListBean> zhulihuxing;
    private RecycListViewAdapter_zhuli_list adapter_zhuli_list;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuli);
        // Read before initView, because the adapter is built with this list.
        zhulihuxing= (List<LoupanSq.HouseTypeListBean>) getIntent().getSerializableExtra("zhulihuxing");
        initView();
    }

    private void initView() {
        viewBake=findViewById(R.id.view_bake);
        viewCaidan=findViewById(R.id.view_caidan);
        viewBake.setOnClickListener(this);
        viewCaidan.setOnClickListener(this);
        recyclerView=findViewById(R.id.recyclerView);

        // Horizontal and not reversed, so entries run left to right.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter_zhuli_list=new RecycListViewAdapter_zhuli_list(this,zhulihuxing);
        adapter_zhuli_list.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter_zhuli_list);
    }

    @Override
    public void onClick(View v) {
        // view_bake closes the screen and view_caidan only shows a short toast. Any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.view_bake:
                finish();
                break;
            case R.id.view_caidan:

                Toast.makeText(this,"菜单",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void getItemClick(int position, List<LoupanSq.HouseTypeListBean> list) {
        Intent intent = new Intent(this, Zhuli_image_Activity.class);
        // The chosen bean travels as a Serializable extra under "zhuli", the key
        // Zhuli_image_Activity reads back.
        intent.putExtra("zhuli",list.get(position));
        startActivity(intent);
    }
}
