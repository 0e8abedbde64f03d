/*
 * Edits a group's tags. The current tags come in as the "tag" intent extra, comma-joined bytes
 * decoded as UTF-8. The tag catalogue comes from the presenter for config code "IM_GROUP_TAG". The
 * chosen tags and the catalogue are shown in two flex-wrapping RecyclerViews, and the adapters
 * call back getClick to add a tag (at most three) and getGuanbi to remove one. Saving writes the
 * joined tags into the IM group's custom info "tag", reads the group back, and sends the full
 * group record to the server through the presenter. The screen closes once the server replies.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_tagList;
import com.allaria.yysh.adapter.RecycListViewAdapter_tagListAll;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改群tag
 */
public class GroupXiugaiTagActivity extends BaseActivity implements GroupXiugaiTagContract.View, RecycListViewAdapter_tagListAll.GetGroupInfo, RecycListViewAdapter_tagList.GetGroupInfo {

    private GroupXiugaiTagContract.Presenter mPresenter;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private RecycListViewAdapter_tagList adapter_tagList;
    private RecycListViewAdapter_tagListAll adapter_tagListAll;
    private GridView gridView1;
    private GridView gridView2;
    /**
     * Raw bytes of the "tag" extra, decoded once in onCreate.
     */
    private byte[] tags;
    /**
     * Chosen tags in display order; getClick caps its growth at three, and adapter_tagList shows
     * this list.
     */
    private List<String> stringListTag = new ArrayList<>();
    /**
     * Catalogue tag names; index i here matches index i in integers.
     */
    private List<String> stringListTagAll = new ArrayList<>();
    /**
     * Selection flag for each catalogue entry: true when that name is among the chosen tags.
     */
    private List<Boolean> integers=  new ArrayList<>();
    private String groupid;
    /**
     * Set to true by every add or remove; the back button saves only when it is true.
     */
    private boolean flish = false;

    @Override
    protected void onBackButtonClicked() {
        // An unchanged screen just closes; a changed one closes only after the save path ends.
        if (flish) {
            getXiugaiGroupTag();
        } else {
            finish();
        }
    }

    /**
     * Joins the chosen tags with commas and no trailing comma: ["a","b","c"] gives "a,b,c", ["a"]
     * gives "a", and an empty list gives "".
     */
    public void getXiugaiGroupTag() {
        String tag = "";
        for (int i = 0; i <stringListTag.size(); i++) {
            if (i == stringListTag.size()-1) {
                tag += stringListTag.get(i);
            } else {
                tag += stringListTag.get(i) + ",";
            }
        }


        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        Map<String, byte[]> map = new HashMap<>();

        map.put("tag",tag.getBytes());

        // Only the custom info and the group ID are set on this object before it goes to
        // setGroupInfo.
        v2TIMGroupInfo.setCustomInfo(map);
        v2TIMGroupInfo.setGroupID(groupid);
        V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                List<String> stringList = new ArrayList<>();
                stringList.add(groupid);
                // After the IM write succeeds, the group is read back so the server request
                // carries the current name, notification, join option and custom fields.
                V2TIMManager.getGroupManager().getGroupsInfo(stringList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        // Only one group ID was requested, so the first result is taken as that
                        // group.
                        V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                        // Join option mapping: 2 gives "FreeAccess", 1 gives "NeedPermission", and
                        // any other value gives an empty string.
                        int s = groupInfo.getGroupAddOpt();
                        String applyJoinOption="";
                        if (s == 2) {
                            applyJoinOption = "FreeAccess";
                        } else if (s == 1) {
                            applyJoinOption = "NeedPermission";
                        } else {
                            applyJoinOption = "";
                        }
                        Map<String, byte[]> customInfo = groupInfo.getCustomInfo();
                        byte[] bytesTag = customInfo.get("tag");
                        // "member_invite" is read back as well, so the server request keeps its
                        // current value along with the new tags.
                        byte[] bytesMember_invite = customInfo.get("member_invite");
                        try {
                            // The presenter reports success through groupModify, which shows a
                            // toast and finishes, and failure through groupModifyError.
                            mPresenter.groupModifyData(applyJoinOption,groupid,groupInfo.getGroupName(),groupInfo.getNotification(),GroupInfoData.decodeCustom(bytesTag),GroupInfoData.decodeCustom(bytesMember_invite));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // If the read-back fails, nothing is shown and the screen stays open.
                    @Override
                    public void onError(int i, String s) {

                    }
                });

            }

            @Override
            public void onError(int i, String s) {
                // If the IM write fails, a toast is shown and the screen stays open with its
                // edits.
                Toast.makeText(GroupXiugaiTagActivity.this, "修改标签失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_xiugai_tag);
        setPresenter(new GroupXiugaiTagPresenter(UserDataRepository.getInstance()));
        // The catalogue reply arrives through getConfigsByPcode, which sets the flags by comparing
        // against stringListTag, so the intent tags parsed below feed into that comparison.
        mPresenter.getConfigsByPcodeData("IM_GROUP_TAG");
        tags = getIntent().getByteArrayExtra("tag");
        groupid = getIntent().getStringExtra("id");

        String tag = null;
        try {
            if (tags != null) {
                // Decodes as UTF-8 and splits on single commas: "a,b" gives ["a","b"], and
                // String.split drops trailing empty parts, so "a,b," gives the same. A null or
                // empty extra leaves the list empty.
                tag = new String(tags,"utf-8");
                if (tag != null && tag.length() > 0) {
                    String[] split = tag.split("[,]");
                    for (int i = 0; i < split.length; i++) {
                        stringListTag.add(split[i]);
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        initView();
    }
    /**
     * Unlike the back button, this handler always runs the save path, even when nothing changed.
     */
    public void getBack(View view) {
        getXiugaiGroupTag();
    }



    private void initView() {
        gridView1 = findViewById(R.id.gridView1);
        gridView2 = findViewById(R.id.gridView2);
        recyclerView1 = findViewById(R.id.recyclerView1);
        recyclerView2 = findViewById(R.id.recyclerView2);
        // canScrollVertically returns false, so this list never scrolls on its own; items run in
        // rows and wrap onto new lines.
        FlexboxLayoutManager flexboxLayoutManager1 = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                //fix 禁止滑动
                return false;
            }
        };
        FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                //fix 禁止滑动
                return false;
            }
        };
        recyclerView1.setLayoutManager(flexboxLayoutManager1);
        recyclerView2.setLayoutManager(flexboxLayoutManager2);


        // Both adapters get the same list objects that getClick, getGuanbi and getConfigsByPcode
        // change, and each change is followed by setList or notifyDataSetChanged.
        adapter_tagList = new RecycListViewAdapter_tagList(this, stringListTag);
        adapter_tagListAll = new RecycListViewAdapter_tagListAll(this, stringListTagAll,integers);
        adapter_tagList.setGetGroupInfo(this);
        adapter_tagListAll.setGetGroupInfo(this);
        recyclerView1.setAdapter(adapter_tagList);
        recyclerView2.setAdapter(adapter_tagListAll);


    }

    /**
     * Server accepted the modify request: confirm it and close.
     */
    @Override
    public void groupModify(Object data) {
        Toast.makeText(this, "修改标签成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void groupModifyError(Throwable e) {
        // Reports the error and still closes the screen.
        BaseActivity.getError(e, this);
        finish();
    }

    @Override
    public void getConfigsByPcode(List<LouPanType> data) {
        // Null or empty data leaves the catalogue empty. Every entry adds a name and a flag that is
        // true when the tag is already chosen, so both lists keep the same length.
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                stringListTagAll.add(data.get(i).getName());
                integers.add(stringListTag.contains(data.get(i).getName()));
            }
            adapter_tagListAll.setList(stringListTagAll);
            adapter_tagListAll.notifyDataSetChanged();
        }
    }

    @Override
    public void getConfigsByPcodeError(Throwable e) {
        BaseActivity.getError(e, this);
    }

    @Override
    public void setPresenter(GroupXiugaiTagContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    /**
     * Returns null rather than this activity.
     */
    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void getClick(int i, List<String> list, View view) {
        // Adds only while fewer than three tags are chosen; with three chosen, a further click
        // changes nothing and leaves flish as it was.
        if (stringListTag.size() < 3) {
            stringListTag.add(list.get(i));
            adapter_tagList.setList(stringListTag);
            adapter_tagList.notifyDataSetChanged();
            // Index i is used both to read list and to set the catalogue flag, so the adapter must
            // pass the catalogue list and a catalogue position.
            integers.set(i,true);
            adapter_tagListAll.notifyDataSetChanged();
            flish = true;
        }

    }
    @Override
    public void getGuanbi(int i, List<String> list) {
        // Removes the chosen tag at position i and clears the catalogue flag of that tag.
        String removed = stringListTag.remove(i);
        adapter_tagList.setList(stringListTag);
        adapter_tagList.notifyDataSetChanged();
        // indexOf finds the first catalogue entry with the same name. It returns -1 for a tag that
        // came from the intent but is not in the catalogue, and then no flag is touched.
        int index = stringListTagAll.indexOf(removed);
        if (index >= 0) {
            integers.set(index,false);
        }
        adapter_tagListAll.notifyDataSetChanged();
        flish = true;
    }
}
