/*
 * Lists IM groups page by page, filters them by keyword, shows hot tag names and lets the user
 * send a join request for a group. initView wires a FindGroupPresenter, which calls back
 * getFindGroup, getGroupType or their error methods; each page of groups is appended to
 * findGroupList and userIdList, which the vertical adapter shares. pageSize is the current page
 * number: search, cancel and refresh reset it to 1 and clear both lists, load-more increments it,
 * and a failed load rolls it back. The 搜索/取消 label on text_sousuo doubles as the flag for whether
 * load-more sends the keyword.
 */
package com.allaria.yysh.main.my.group.findGroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_find_group_horizontal;
import com.allaria.yysh.adapter.RecycListViewAdapter_find_group_vertical;
import com.allaria.yysh.api.GroupList;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查找和搜索圈子
 */
public class FindGroupActivity extends BaseActivity implements RecycListViewAdapter_find_group_horizontal.GetGrouphorizontal, RecycListViewAdapter_find_group_vertical.GetGroupVertical, FindGroupContract.View {

    private TextView text_sousuo;
    private TextView textView_remen;
    private EditText editTextMiaoshu;
    private TextView textEditTextSize;
    /**
     * Tag names from getGroupType, shown by the horizontal adapter; cleared and refilled on each
     * result, so repeated loads don't duplicate tags.
     */
    private List<String> stringList = new ArrayList<>();      //搜索圈子热门




    private View listNull;
    private List<GroupList.FindGroup> findGroupList = new ArrayList<>();  //所有的圈子列表
    private RecycListViewAdapter_find_group_horizontal adapter_find_group_horizontal;
    private RecycListViewAdapter_find_group_vertical adapter_find_group_vertical;
    private RecyclerView recyclerViewHorizontal;
    private XRecyclerView recyclerViewVertical;
    private ProgressDialog progressDialog;
    /**
     * Page number last requested; the page size sent is fixed at "20". Example: a search sets it
     * to 1, one load-more makes it 2 and sends pageIndex "2", and if that request fails
     * getFindGroupError puts it back to 1.
     */
    private int pageSize = 1;
    /**
     * Index-aligned with findGroupList: entry i holds the member ids of record i, so the two lists
     * are cleared and appended together.
     */
    private List<List<String>> userIdList = new ArrayList<>();

    private Map<String, String> myGroupListMap;
    private EditText editText3;
    private FindGroupContract.Presenter mPresenter;  //MVP

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_group);
        // Must run before initView, which passes myGroupListMap into the vertical adapter's
        // constructor.
        myGroupListMap = SharedPrefrenceUtils.getMap(this, "myGroupList");
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }


    /**
     * 返回上一级
     *
     * @param view
     */
    public void getBack(View view) {
        this.finish();
    }

    /**
     * 搜索
     *
     * @param view
     */
    public void ClickSousuo(View view) {
        // The label picks the branch: 搜索 starts a keyword search and switches the label to 取消;
        // otherwise the search is cancelled and the list is reloaded.
        if (text_sousuo.getText().equals("搜索")) {
            textView_remen.setVisibility(View.GONE);
            recyclerViewHorizontal.setVisibility(View.GONE);
            text_sousuo.setText("取消");

            if (text_sousuo.getText().equals("搜索")) {
                textView_remen.setVisibility(View.GONE);
                recyclerViewHorizontal.setVisibility(View.GONE);
                text_sousuo.setText("取消");
            }

            // A new query starts again from page 1 and turns load-more on, which initView leaves
            // off.
            pageSize = 1;
            recyclerViewVertical.setLoadingMoreEnabled(true);
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("pageIndex", "1");
            stringObjectMap.put("pageSize", "20");

            // The keyword goes in a nested "cond" map only when the box is not empty; with an
            // empty box the request matches the one a cancel sends.
            if (editText3.getText().toString().trim() != null && editText3.getText().length() != 0) {
                Map<String, Object> stringObjectMap2 = new HashMap<>();
                stringObjectMap2.put("keyword", editText3.getText().toString());
                stringObjectMap.put("cond", stringObjectMap2);
            }

            // Emptying both lists and notifying before the request makes the old rows disappear
            // and lets getFindGroup's addAll start from an empty list.
            findGroupList.clear();
            userIdList.clear();
            adapter_find_group_vertical.notifyDataSetChanged();
            mPresenter.getGroupCreatData(stringObjectMap);
        } else {
            textView_remen.setVisibility(View.VISIBLE);
            recyclerViewHorizontal.setVisibility(View.VISIBLE);
            text_sousuo.setText("搜索");
            recyclerViewVertical.setLoadingMoreEnabled(true);
            pageSize = 1;
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put("pageIndex", "1");
            stringObjectMap.put("pageSize", "20");
            findGroupList.clear();
            userIdList.clear();
            adapter_find_group_vertical.notifyDataSetChanged();
            mPresenter.getGroupCreatData(stringObjectMap);
        }
    }

    private void initView() {

        // setPresenter attaches this activity as the view, which has to happen before the requests
        // below, since the presenter casts that view to LifecycleProvider for each call.
        setPresenter(new FindGroupPresenter(UserDataRepository.getInstance()));
        progressDialog = new ProgressDialog(FindGroupActivity.this);
        progressDialog.showDialog();

        // The first load sends an empty map, so it carries no paging or keyword fields. Its
        // callbacks use adapters and recycler views assigned further down, so the results must
        // arrive after initView returns.
        mPresenter.getGroupCreatData(new HashMap<>());
        mPresenter.getGroupTypeData("IM_GROUP_TAG");


        editText3 = findViewById(R.id.editText3);
        listNull = findViewById(R.id.listNull);
        //搜索
        editText3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Repeats the search branch of ClickSousuo but never cancels: a label already
                // reading 取消 stays, and the query reruns with the current text. Returning true
                // consumes the action; other actions keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (text_sousuo.getText().equals("搜索")) {
                        textView_remen.setVisibility(View.GONE);
                        recyclerViewHorizontal.setVisibility(View.GONE);
                        text_sousuo.setText("取消");
                    }
                    pageSize = 1;
                    recyclerViewVertical.setLoadingMoreEnabled(true);
                    Map<String, Object> stringObjectMap = new HashMap<>();
                    stringObjectMap.put("pageIndex", "1");
                    stringObjectMap.put("pageSize", "20");

                    if (editText3.getText().toString().trim() != null && editText3.getText().length() != 0) {
                        Map<String, Object> stringObjectMap2 = new HashMap<>();
                        stringObjectMap2.put("keyword", editText3.getText().toString());
                        stringObjectMap.put("cond", stringObjectMap2);
                    }

                    findGroupList.clear();
                    userIdList.clear();
                    adapter_find_group_vertical.notifyDataSetChanged();
                    mPresenter.getGroupCreatData(stringObjectMap);

                    return true;
                }
                return false;
            }
        });

        textView_remen = findViewById(R.id.textView_remen);
        text_sousuo = findViewById(R.id.text_sousuo);
        recyclerViewHorizontal = findViewById(R.id.recyclerView_horizontal);


        recyclerViewVertical = findViewById(R.id.recyclerView_vertical);
        // Both adapters are built over the same list objects this activity mutates, so the
        // callbacks can clear or append to those lists and then notify.
        adapter_find_group_horizontal = new RecycListViewAdapter_find_group_horizontal(this, stringList);


        recyclerViewHorizontal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter_find_group_horizontal.setGetGrouphorizontal(this);
        adapter_find_group_horizontal.setHasStableIds(true);
        recyclerViewHorizontal.setAdapter(adapter_find_group_horizontal);

        adapter_find_group_vertical = new RecycListViewAdapter_find_group_vertical(this, findGroupList, userIdList, myGroupListMap);
        adapter_find_group_vertical.setHasStableIds(true);

        recyclerViewVertical.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter_find_group_vertical.setGetGroupVertical(this);
        recyclerViewVertical.setAdapter(adapter_find_group_vertical);
        // With load-more off, the list loaded in initView is not paged until a search, cancel or
        // refresh enables it.
        recyclerViewVertical.setLoadingMoreEnabled(false);
        recyclerViewVertical.setPullRefreshEnabled(false);
        //下拉刷新
        recyclerViewVertical.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Refresh acts like a search with the current box text whatever the label says:
                // page 1, keyword if any, lists cleared first.
                pageSize = 1;
                recyclerViewVertical.setLoadingMoreEnabled(true);
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("pageIndex", "1");
                stringObjectMap.put("pageSize", "20");

                if (editText3.getText().toString().trim() != null && editText3.getText().length() != 0) {
                    Map<String, Object> stringObjectMap2 = new HashMap<>();
                    stringObjectMap2.put("keyword", editText3.getText().toString());
                    stringObjectMap.put("cond", stringObjectMap2);
                }

                findGroupList.clear();
                userIdList.clear();
                adapter_find_group_vertical.notifyDataSetChanged();
                mPresenter.getGroupCreatData(stringObjectMap);


            }

            @Override
            public void onLoadMore() {

                // Moves to the next page before building the request; the lists are kept, so
                // getFindGroup appends the new page after the rows already shown.
                pageSize++;
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("pageIndex", String.valueOf(pageSize));
                stringObjectMap.put("pageSize", "20");


                // Unlike search and refresh, load-more adds the keyword only while the label reads
                // 取消, so after a cancel later pages stay unfiltered even with text in the box.
                if (text_sousuo.getText().equals("取消") && editText3.getText().toString().trim() != null && editText3.getText().length() != 0) {
                    Map<String, Object> stringObjectMap2 = new HashMap<>();
                    stringObjectMap2.put("keyword", editText3.getText().toString());
                    stringObjectMap.put("cond", stringObjectMap2);
                }
                mPresenter.getGroupCreatData(stringObjectMap);
            }
        });


    }

    /**
     * 横向布局--itme点击事件
     *
     * @param position
     * @param stringList
     */
    @Override
    public void gethorizontalItemClick(int position, List<String> stringList) {
        Intent intent = new Intent(FindGroupActivity.this, FindGroup_Type_Activity.class);
        intent.putExtra("tag", stringList.get(position));
        startActivity(intent);
    }

    @Override
    public void gethorizontalQueRen(int i, List<String> list) {

    }

    /**
     * 纵向布局--itme点击事件
     *
     * @param position
     * @param findGroupList
     * @param bitmap
     */
    @Override
    public void getVerticalItemClick(int position, List<GroupList.FindGroup> findGroupList, Bitmap bitmap) {
        Intent intent = new Intent(FindGroupActivity.this, GroupInfo_Activity.class);
        // The whole FindGroup record goes along as "medList", so putExtra needs that type to be
        // storable in an Intent.
        intent.putExtra("id", findGroupList.get(position).getId());
        intent.putExtra("medList",findGroupList.get(position));
        startActivity(intent);
    }

    /**
     * 加入圈子
     *
     * @param position
     * @param findGroupList
     */
    @Override
    public void getVerticalQueRen(int position, List<GroupList.FindGroup> findGroupList) {
        showPOp(findGroupList.get(position).getId());
    }

    /**
     * 加入和拒绝时的弹出框
     */
    private void showPOp(String id) {

        // Sized to the full display and focusable so the message box can take keyboard input.
        PopupWindow popupWindow = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.pop_group_jiaru, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);


        // Restores the window alpha that is lowered to 0.4 below; each dismiss path goes through
        // here.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        //设置pop位置
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        //实例化变暗效果
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed only after the popup is shown; without the dismiss
        // listener above it would stay at 40% opacity.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);


        Button button_quxiao = view.findViewById(R.id.button_quxiao);
        Button button_queren = view.findViewById(R.id.button_queren);
        // These fields are reassigned to each new popup's views, so editText_getSize must run
        // after these lookups to attach its watcher to the current box.
        editTextMiaoshu = view.findViewById(R.id.editText_miaoshu);
        textEditTextSize = view.findViewById(R.id.text_editText_size);

        editText_getSize();

        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String text = editTextMiaoshu.getText().toString();

                // Sends the join request through the Tencent IM SDK with the box text as the
                // request message; both callbacks dismiss the popup, which clears the dim whatever
                // the result.
                V2TIMManager.getInstance().joinGroup(id, text, new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {
                        // Code 10013 gets its own toast; every other error code shows the second
                        // toast.
                        if (code == 10013) {
                            Toast.makeText(FindGroupActivity.this, "已是圈子成员", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();
                        } else {
                            Toast.makeText(FindGroupActivity.this, "圈子已经解散", Toast.LENGTH_SHORT).show();
                            popupWindow.dismiss();

                        }
                    }

                    @Override
                    public void onSuccess() {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "发送成功", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        popupWindow.dismiss();
                    }
                });

            }
        });

        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * editText输入计数
     */
    private void editText_getSize() {

        // onTextChanged runs before afterTextChanged for each edit, so wordNum already holds the
        // new text when the length check reads it.
        editTextMiaoshu.addTextChangedListener(new TextWatcher() {

            private CharSequence wordNum;//记录输入的字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                wordNum = s;//实时记录输入的字数

                // Example: seven characters typed show "7/20".
                textEditTextSize.setText(wordNum.length() + "/20");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


                int number = s.length();


                selectionStart = editTextMiaoshu.getSelectionStart();
                selectionEnd = editTextMiaoshu.getSelectionEnd();

                // Only text longer than 500 characters is trimmed, deleting from one character
                // before the cursor to the selection end; typing a 501st character at the end
                // removes it and leaves 500.
                if (wordNum.length() > 500) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;  //设置光标在最后
                    // setText re-enters this watcher, so the length check runs again on the
                    // shortened text.
                    editTextMiaoshu.setText(s);
                    editTextMiaoshu.setSelection(tempSelection);//设置光标在最后
                }

            }
        });
    }


    @Override
    public void setPresenter(FindGroupContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(FindGroupActivity.this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void getFindGroup(GroupList groupList) {
        try {
            // A null records list appends nothing but still updates the empty view, the dialog and
            // the load-more footer.
            if (groupList.getRecords() != null) {

                for (int i = 0; i < groupList.getRecords().size(); i++) {
                    // Member ids are added in the same order as the addAll below, keeping
                    // userIdList aligned with findGroupList.
                    userIdList.add(((GroupList.FindGroup) groupList.getRecords().get(i)).getMembersId());
                }
                findGroupList.addAll(groupList.getRecords());
                adapter_find_group_vertical.setFindGrouplist(findGroupList);
                adapter_find_group_vertical.setUserIdList(userIdList);
                adapter_find_group_vertical.notifyDataSetChanged();
            }

            // The empty view follows the accumulated list, so an empty later page leaves existing
            // rows showing.
            if (findGroupList.size() == 0) {
                listNull.setVisibility(View.VISIBLE);
            } else {
                listNull.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block whatever happened inside, so an exception while applying the
        // page still closes the dialog and the footer.
        progressDialog.cancelDialog();
        recyclerViewVertical.loadMoreComplete();
    }

    @Override
    public void getFindGroupError(Throwable e) {
        // Undoes the load-more step so the same page is asked for next time; for example 3 becomes
        // 2, and 1 stays 1.
        if (pageSize > 1) {
            pageSize--;
        }
        recyclerViewVertical.loadMoreComplete();
        BaseActivity.getError(e, this);
        progressDialog.cancelDialog();
    }


    @Override
    public void getGroupType(List<LouPanType> list) {

        try {

            // The tag list is replaced, not appended, so each load keeps one entry per returned
            // config.
            stringList.clear();
            for (int i = 0; i < list.size(); i++) {
                stringList.add(list.get(i).getName());
            }
            adapter_find_group_horizontal.setList(stringList);
            adapter_find_group_horizontal.notifyDataSetChanged();
            // Also stops the vertical list's refresh and load-more indicators, though this result
            // only fills the horizontal tags.
            recyclerViewVertical.refreshComplete();
            recyclerViewVertical.loadMoreComplete();
            progressDialog.cancelDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void getGroupTypeError(Throwable e) {
        BaseActivity.getError(e, this);
        progressDialog.cancelDialog();
    }
}
