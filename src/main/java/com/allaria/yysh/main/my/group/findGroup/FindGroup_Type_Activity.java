/*
 * Shows the groups that match one tag in a paged, pull-to-refresh list and lets the user ask to
 * join any of them. The tag comes in the intent and is sent as the filter condition on every page
 * request to the presenter. The presenter answers through getFindGroup or getFindGroupError, which
 * append rows or roll the page counter back. Tapping a row opens GroupInfo_Activity, and the
 * adapter's join callback opens a popup that sends a join request with a short message through the
 * Tencent IM SDK.
 */
package com.allaria.yysh.main.my.group.findGroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_find_group_vertical;
import com.allaria.yysh.api.GroupList;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindGroup_Type_Activity extends BaseActivity implements RecycListViewAdapter_find_group_vertical.GetGroupVertical, FindGroupContract.View {
    private TextView textTitle;
    private RecycListViewAdapter_find_group_vertical adapter_find_group_vertical;
    private String tag;
    /**
     * Given to the adapter at construction. Rows fetched later reach the adapter through
     * setFindGrouplist with the list field instead.
     */
    private List<GroupList.FindGroup> findGroupList =new ArrayList<>();
    private XRecyclerView recyclerView;
    /**
     * Page number of the most recent request. It is 1 after a refresh, rises by one on each
     * load-more, and drops back by one when a later page fails.
     */
    private int pageIndex  = 1;
    private FindGroupContract.Presenter mPresenter;
    /**
     * All rows fetched since the last refresh, page after page, in arrival order.
     */
    private List<GroupList.FindGroup> list = new ArrayList<>();
    private Map<String,String>myGroupListMap;//本地加入群组列表
    private EditText editTextMiaoshu;
    private TextView textEditTextSize;
    private TextView textView_remen;
    /**
     * Member id lists kept parallel to list, so index i here belongs to the group at index i
     * there. Both are cleared together on refresh.
     */
    private List<List<String>> userIdlist =new ArrayList<>();
    private View view144;
    /**
     * Layout view that is made visible only while the adapter reports no items.
     */
    private View main2;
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
        setContentView(R.layout.activity_finf_group__type_);
        // The presenter must exist before initView, because initView requests the first page
        // through mPresenter. setPresenter also hands this view to the presenter so results can
        // come back.
        FindGroupPresenter findGroupPresenter = new FindGroupPresenter(UserDataRepository.getInstance());
        this.setPresenter(findGroupPresenter);
        // The tag serves as the screen title and as the "tag" entry of every request's cond map.
        tag = getIntent().getStringExtra("tag");
        //  用户本机加入圈子信息
        myGroupListMap = SharedPrefrenceUtils.getMap(this, "myGroupList");
        initView();
    }

    public void getBack(View view){
        finish();
    }



    private void initView() {
        textTitle = findViewById(R.id.text_title);
        main2 = findViewById(R.id.main2);
        textTitle.setText(tag);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter also receives the locally stored map of groups the user has joined.
        adapter_find_group_vertical = new RecycListViewAdapter_find_group_vertical(this, findGroupList, userIdlist, myGroupListMap );
        adapter_find_group_vertical.setGetGroupVertical(this);
        recyclerView.setAdapter(adapter_find_group_vertical);
        // Request for page 1 at 20 rows per page, with the numbers sent as strings and the tag
        // filter nested under "cond".
        Map<String, Object> map=new HashMap<>();
        map.put("pageIndex","1");
        map.put("pageSize","20");
        Map<String, Object> map1 =new HashMap<>();
        map1.put("tag",tag);
        map.put("cond",map1);
         mPresenter.getGroupCreatData(map);


        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over at page 1 and empties both parallel lists before asking
                // again, so old rows are not appended twice.
                pageIndex = 1;
                list.clear();
                userIdlist.clear();
                // Turned back on because an empty page may have switched load-more off in
                // getFindGroup.
                recyclerView.setLoadingMoreEnabled(true);
                adapter_find_group_vertical.notifyDataSetChanged();
                Map<String, Object> map=new HashMap<>();
                map.put("pageIndex","1");
                map.put("pageSize","20");
                Map<String, Object> map1 =new HashMap<>();
                map1.put("tag",tag);
                map.put("cond",map1);
                mPresenter.getGroupCreatData(map);
            }

            @Override
            public void onLoadMore() {

                // The counter moves first, so after page 1 this asks for page 2. If the request
                // fails, getFindGroupError moves it back.
                ++pageIndex;
                Map<String, Object> map=new HashMap<>();
                map.put("pageIndex",""+pageIndex);
                map.put("pageSize","20");
                Map<String, Object> map1 =new HashMap<>();
                map1.put("tag",tag);
                map.put("cond",map1);
                mPresenter.getGroupCreatData(map);
            }
        });
    }




    /*RecycListViewAdapter_find_group_vertical的回调*/
    @Override
    public void getVerticalItemClick(int position, List<GroupList.FindGroup> list, Bitmap bitmap) {
        // Only the "id" extra is passed, so GroupInfo_Activity gets no "medList" or "url" extra
        // from this path.
        startActivity(new Intent(this, GroupInfo_Activity.class).putExtra("id",list.get(position).getId()));
    }

    @Override
    public void getVerticalQueRen(int position,List<GroupList.FindGroup>list) {
        // Opens the join popup for the group in the tapped row.
        showPOp(list.get(position).getId());

    }
    private void showPOp(String groupId) {
        // Full-screen popup holding a message box plus confirm and cancel buttons.
        PopupWindow popupWindow = new PopupWindow();
        View contentView;
        contentView = getLayoutInflater().inflate(R.layout.pop_group_jiaru, null);
        // 设置弹出窗的View
        popupWindow.setContentView(contentView);
        // 设置弹出窗体的宽和高
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //让背景暗下来
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // While the popup is shown the window alpha is set to 0.4. The dismiss listener above sets
        // it back to 1.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        Button button_quxiao = contentView.findViewById(R.id.button_quxiao);
        Button button_queren = contentView.findViewById(R.id.button_queren);
        editTextMiaoshu = contentView.findViewById(R.id.editText_miaoshu);
        textEditTextSize = contentView.findViewById(R.id.text_editText_size);
        // A new watcher is attached each time, because each popup inflates its own EditText.
        editText_getSize();


        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editTextMiaoshu.getText().toString();
                // Sends the typed text as the join message. Only a toast reports the outcome, and
                // the popup closes only through cancel or an outside touch.
                V2TIMManager.getInstance().joinGroup(groupId, s, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        Toast.makeText(FindGroup_Type_Activity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(FindGroup_Type_Activity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    private void editText_getSize() {
        editTextMiaoshu.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入框输入字符数;
            private int selectionStart;//记录光标位置
            private int selectionEnd;//记录光标位置

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s; //实时记录输入的字数
                // onTextChanged runs before afterTextChanged, so wordNum always holds the current
                // text when the length check below reads it.
                textEditTextSize.setText(wordNum.length()+"/20");
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();

                selectionStart = editTextMiaoshu.getSelectionStart();//获取输入框指针的位置，（因为后面进行了删除操作）所以放在此处
                selectionEnd = editTextMiaoshu.getSelectionEnd();
                // When the text grows past 500 characters, the character before the cursor and any
                // selected range are deleted. For example, 501 characters with the cursor at the
                // end gives delete(500, 501), which leaves 500.
                if (wordNum.length() > 500) {
                    s.delete(selectionStart - 1, selectionEnd); // 删除多余的字符

                    int tempSelection = selectionEnd;
                    editTextMiaoshu.setText(s);
                    editTextMiaoshu.setSelection(tempSelection);
                }

                }
        });

    }


    @Override
    public void getFindGroup(GroupList groupList) {
        // Each record is appended along with its member id list, which keeps list and userIdlist
        // the same length and in step.
        for (int i = 0 ; i<groupList.getRecords().size();i++ ){
            list.add(groupList.getRecords().get(i));
            userIdlist.add(groupList.getRecords().get(i).getMembersId());
        }
        adapter_find_group_vertical.setUserIdList(userIdlist);
        adapter_find_group_vertical.setFindGrouplist(list);
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        // An empty page means there is nothing further, so load-more is switched off until the
        // next refresh turns it back on.
        if (groupList.getRecords().size() == 0){
            recyclerView.setLoadingMoreEnabled(false);
        }
        // This checks the adapter's total row count, not the size of this page.
        if (adapter_find_group_vertical.getItemCount() == 0){
            main2.setVisibility(View.VISIBLE);
        }else{
            main2.setVisibility(View.GONE);
        }

    }

    @Override
    public void getFindGroupError(Throwable e) {
        // Rolls back the load-more step so the next attempt asks for the same page. For example, a
        // failure on page 3 sets the counter to 2, and the next onLoadMore asks for 3 again. Page
        // 1 is never lowered to 0.
        if (pageIndex > 1) {
            --pageIndex;
        }
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        getError(e,this);
    }

    @Override
    public void getGroupType(List<LouPanType> list) {

    }

    @Override
    public void getGroupTypeError(Throwable e) {

    }

    @Override
    public void setPresenter(FindGroupContract.Presenter presenter) {
        mPresenter = presenter;
        // Stores the presenter and registers this activity with it through attackView.
        mPresenter.attackView(this);

    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
