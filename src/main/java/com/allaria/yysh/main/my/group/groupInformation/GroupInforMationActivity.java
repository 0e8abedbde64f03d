/*
 * Shows group join applications fetched from the IM SDK in a vertical list, and lets the user
 * accept one or open its details. initView connects the adapter to this activity, records when the
 * screen was opened, and starts getGroupApplicationList. That fetch's callback fills the adapter
 * and toggles the empty placeholder. The adapter calls back into getItemClick and getQueRen, and a
 * successful accept triggers a fresh fetch so the list shows the new state.
 */
package com.allaria.yysh.main.my.group.groupInformation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_add_Group;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupInforMationActivity extends BaseActivity implements RecycListViewAdapter_add_Group.GetAddGroup {

    private RecyclerView recyclerView;
    private RecycListViewAdapter_add_Group adapter_add_group;
    /**
     * Initial backing list given to the adapter; fetched results reach the adapter through setList
     * and are not written into this field.
     */
    private List<V2TIMGroupApplication> list = new ArrayList<>();
    /**
     * imageViewNull and textViewNull together form the empty-state placeholder, shown when the
     * fetch fails or returns no applications.
     */
    private ImageView imageViewNull;
    private TextView textViewNull;
    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_infor_mation);
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }
    /**
     * Has the View-taking signature used by layout onClick attributes and closes the screen like
     * the back button.
     */
    public void getBack(View view){
        finish();
    }
    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter_add_group = new RecycListViewAdapter_add_Group(this, list);
        adapter_add_group.setGetAddGroup(this);
        recyclerView.setAdapter(adapter_add_group);
        // Saves the current time in whole seconds (milliseconds divided by 1000) under the
        // GroupApplicationList preference key, each time the screen is created, before the fetch
        // starts.
        SharedPrefrenceUtils.setLong(this,"GroupApplicationList",TimeUtils.getCurrentTimeMillis()/1000);
        // The placeholder views are looked up before getGroupApplicationList runs, because its
        // callbacks change their visibility.
        imageViewNull = findViewById(R.id.imageViewNull);
        textViewNull = findViewById(R.id.textViewNull);
        getGroupApplicationList();
    }
    /**
     * Asynchronous fetch; both callbacks touch the adapter and views directly, so initView must
     * have set them up first.
     */
    public void getGroupApplicationList(){
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(GroupInforMationActivity.this,"获取申请列表失败",Toast.LENGTH_SHORT).show();
                imageViewNull.setVisibility(View.VISIBLE);
                textViewNull.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(V2TIMGroupApplicationResult applicationResult) {
                List<V2TIMGroupApplication> v2TIMGroupApplications = applicationResult.getGroupApplicationList();
                // Only a non-empty result replaces the adapter's data; a null or empty result
                // leaves the adapter as it was and only shows the placeholder below.
                if (v2TIMGroupApplications!=null && v2TIMGroupApplications.size()>0){
                    adapter_add_group.setList(v2TIMGroupApplications);
                    adapter_add_group.notifyDataSetChanged();
                }
                if (v2TIMGroupApplications==null || v2TIMGroupApplications.size()==0){
                    imageViewNull.setVisibility(View.VISIBLE);
                    textViewNull.setVisibility(View.VISIBLE);
                }else {
                    imageViewNull.setVisibility(View.GONE);
                    textViewNull.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * Opens the detail screen and passes the chosen application under the groupList extra, which
     * GroupSqInfoActivity reads back with getSerializableExtra.
     */
    @Override
    public void getItemClick(int position, List<V2TIMGroupApplication> list) {
        Intent intent = new Intent(this,GroupSqInfoActivity.class);
        intent.putExtra("groupList",list.get(position));
        startActivity(intent);
    }

    /**
     * Accepts the application at the tapped position with an empty reason string; on success the
     * whole list is fetched again rather than one row being updated.
     */
    @Override
    public void getQueRen(int position, List<V2TIMGroupApplication> list) {
        V2TIMGroupApplication groupApplication = list.get(position);
        V2TIMManager.getGroupManager().acceptGroupApplication(groupApplication, "", new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                // Error code 10024 gets a message saying the request was already handled; every
                // other code shows a generic failure toast.
                if (code==10024){
                    Toast.makeText(GroupInforMationActivity.this,"当前申请已处理",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(GroupInforMationActivity.this,"操作失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess() {
                getGroupApplicationList();
            }
        });
    }
}
