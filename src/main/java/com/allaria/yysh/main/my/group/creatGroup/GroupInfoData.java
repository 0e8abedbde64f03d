/*
 * Shows and edits the settings of one IM group whose ID arrives in the "group_id" intent extra.
 * initView binds the views and fetches the group info on every create and resume. That fetch sets
 * the cached groupInfoData, which most later click handlers read, and its nested callbacks load
 * the current user's and the owner's member records and the first members for the grid. Click
 * handlers either open other screens with the group ID or change settings through V2TIMManager;
 * after the join-approval and member-invite toggles, the group is fetched again and its state is
 * passed to the presenter. Dissolving, clearing history and leaving go through a confirm popup
 * whose action is chosen by its prompt text, and presenter results return through the
 * GroupInfoDataContract.View callbacks.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.GridViewAdapter_group;
import com.allaria.yysh.adapter.RecycListViewAdapter_group_type;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.my.Cath_sttring_Activity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the grid adapter's GetGroupInfo listener for member taps and as the contract view that
 * receives presenter results.
 */
public class GroupInfoData extends BaseActivity implements GridViewAdapter_group.GetGroupInfo, GroupInfoDataContract.View {
    private GridView gridView;
    private TextView textmemSize;
    private GridViewAdapter_group adapter_group;
    private TextView text_groupName;
    private TextView textGroupId;
    private String groupId;
    private TextView groupoverName;
    /**
     * Last group info read in initView; getGroupTag, getGroupNotifi, getGroupExit, getVoerQueren
     * and getAddStart read it, so they expect that fetch to have succeeded first, and the two
     * toggles write their new value back into it.
     */
    private V2TIMGroupInfo groupInfoData;
    /**
     * True when the current user's ID equals the group owner's; it is passed to the member grid
     * adapter.
     */
    private boolean isOver = false;
    private TextView text_groupNotifiInfo;
    private TextView textGroupUserName;
    private TextView textGroupTag;
    private Switch voerQueren;
    private TextView textGroupNotifi;
    private Switch switchGroupMeageNull;
    private Switch switchGroupMeageTop;
    private Switch switchAddMeberl;
    private GroupInfoDataContract.Presenter mPresenter;
    private RecyclerView recyclerView;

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
        setContentView(R.layout.activity_group_info_data);
        // The presenter is attached before initView, so a presenter call made from a callback
        // always finds mPresenter set.
        setPresenter(new GroupInfoDataPresenter(UserDataRepository.getInstance()));
        // With no "group_id" extra, groupId stays null and initView only binds views, skipping
        // every fetch.
        groupId = getIntent().getStringExtra("group_id");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView also runs here, so returning from an edit screen loads the group again and
        // shows any changed name, tag or notice.
        initView();
    }

    public void getBack(View view) {
        finish();
    }

    private void initView() {

        gridView = findViewById(R.id.gridView);
        textmemSize = findViewById(R.id.text_mem_size);
        text_groupName = findViewById(R.id.text_groupName);
        textGroupId = findViewById(R.id.text_groupId);
        groupoverName = findViewById(R.id.groupoverName);
        text_groupNotifiInfo = findViewById(R.id.text_groupNotifiInfo);
        textGroupUserName = findViewById(R.id.text_groupUserName);
        textGroupTag = findViewById(R.id.text_groupTag);
        voerQueren = findViewById(R.id.voerQueren);
        textGroupNotifi = findViewById(R.id.text_groupNotifi);
        switchGroupMeageNull = findViewById(R.id.switch_groupMeageNull);
        switchGroupMeageTop = findViewById(R.id.switch_groupMeageTop);
        switchAddMeberl = findViewById(R.id.switch_add);
        recyclerView = findViewById(R.id.recyclerView);

        // Everything below is asynchronous; the views are filled inside callbacks that may arrive
        // after the screen has been shown.
        if (groupId != null) {
            List<String> groupIDList = new ArrayList<>();
            groupIDList.add(groupId);
            V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    // The request named one group, so only entry 0 of the result list is read.
                    groupInfoData = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    text_groupName.setText(groupInfoData.getGroupName());
                    // The member count from the server goes into the "view all members" label.
                    textmemSize.setText("查看所有圈子成员(" + v2TIMGroupInfoResults.get(0).getGroupInfo().getMemberCount() + ")");
                    textGroupId.setText(groupInfoData.getGroupID());
                    //是否免打扰
                    if (groupInfoData.getRecvOpt() == 0) {
                        // A receive option of 0 leaves the mute switch off and any other value
                        // turns it on, matching getMeageNull, which writes 2 to mute and 0 to
                        // unmute.
                        switchGroupMeageNull.setChecked(false);
                    } else {
                        switchGroupMeageNull.setChecked(true);
                    }
                    //自定义信息
                    Map<String, byte[]> customInfo = groupInfoData.getCustomInfo();
                    // member_invite is stored as UTF-8 bytes: text "1" checks the switch and any
                    // other text clears it, while a missing key leaves the switch as the layout
                    // set it.
                    byte[] member_invite = customInfo.get("member_invite");
                    String result = null;
                    if (member_invite != null) {
                        try {
                            result = new String(member_invite, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        if (result != null) {
                            if (result.equals("1")) {
                                switchAddMeberl.setChecked(true);
                            } else {
                                switchAddMeberl.setChecked(false);
                            }
                        }
                    }
                    //是否置顶
                    if (ConversationManagerKit.getInstance().isTopConversation(groupId)) {
                        // Pinning is read from the local conversation list, not from the group
                        // info.
                        switchGroupMeageTop.setChecked(true);
                    } else {
                        switchGroupMeageTop.setChecked(false);
                    }
                    //圈子公告
                    if (!TextUtils.isEmpty(groupInfoData.getNotification())) {
                        // A non-empty notice is shown in the notice view; an empty or null notice
                        // hides it and shows the "not set" text in the second view.
                        text_groupNotifiInfo.setVisibility(View.VISIBLE);
                        text_groupNotifiInfo.setText(groupInfoData.getNotification());
                        textGroupNotifi.setVisibility(View.GONE);
                    } else {
                        text_groupNotifiInfo.setVisibility(View.GONE);
                        textGroupNotifi.setVisibility(View.VISIBLE);
                        textGroupNotifi.setText("未设置");
                    }

                    //圈子标签

                    byte[] bytes = customInfo.get("tag");
                    String tag = null;
                    if (bytes != null) {
                        try {
                            tag = new String(bytes, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    if (tag != null && tag.length() > 0) {

                        // The pattern matches one comma, and split drops trailing empty strings:
                        // "a,b,c" gives three tags, "a,b," gives two, and "," gives none, which
                        // falls to the else branch.
                        String[] split = tag.split("[,]");
                        if (split.length != 0) {
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < split.length; i++) {
                                list.add(split[i]);
                            }
                            RecycListViewAdapter_group_type recycListViewAdapter_group_type = new RecycListViewAdapter_group_type(GroupInfoData.this, list);
                            // Tags appear as a horizontal row of items.
                            recyclerView.setLayoutManager(new LinearLayoutManager(GroupInfoData.this, LinearLayoutManager.HORIZONTAL, false));
                            recyclerView.setAdapter(recycListViewAdapter_group_type);
                            textGroupTag.setVisibility(View.GONE);
                        } else {
                            // Both branches without tags hide the list and show the "not set" text
                            // instead.
                            recyclerView.setVisibility(View.GONE);
                            textGroupTag.setText("未设置");
                            textGroupTag.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        textGroupTag.setText("未设置");
                        textGroupTag.setVisibility(View.VISIBLE);
                    }


                    //验证
                    if (groupInfoData.getGroupAddOpt() == 1) {
                        // Add option 1 checks the approval switch; every other value clears it.
                        voerQueren.setChecked(true);
                    } else {
                        voerQueren.setChecked(false);
                    }


                    // The logged-in user's record is read from shared preferences under
                    // "userData"; the request then asks for two members, the current user first
                    // and the owner second.
                    My_contentInfo getUserData = (My_contentInfo) SharedPrefrenceUtils.getObject(GroupInfoData.this, "userData");
                    List<String> list = new ArrayList<>();
                    list.add(getUserData.getId());
                    list.add(groupInfoData.getOwner());
                    V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, list, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
                        @Override
                        public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos) {
                            // Entry 0 is taken as the current user, and its name card, if any,
                            // fills the "my name in group" view.
                            V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = v2TIMGroupMemberFullInfos.get(0);
                            if (v2TIMGroupMemberFullInfo.getNameCard() != null) {
                                textGroupUserName.setText(v2TIMGroupMemberFullInfo.getNameCard());
                            }

                            // Entry 1 is taken as the owner; when only one entry comes back, entry
                            // 0 is used for the owner's nickname as well.
                            V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo2 = v2TIMGroupMemberFullInfos.get(v2TIMGroupMemberFullInfos.size() > 1 ? 1 : 0);
                            groupoverName.setText(v2TIMGroupMemberFullInfo2.getNickName());

                        }

                        @Override
                        public void onError(int i, String s) {

                            Toast.makeText(GroupInfoData.this, "获取个人圈子备注失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Filter 0 and sequence 0 ask for the first page of all members.
                    V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                        @Override
                        public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                            List<V2TIMGroupMemberFullInfo> memberInfoList_ = new ArrayList<>();
                            for (int i = 0; i < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                                // Only the first three members are kept for the grid: for a page
                                // of 10 members, 3 are shown.
                                if (memberInfoList_.size() < 3) {
                                    memberInfoList_.add(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i));
                                }

                            }
                            // The owner is compared against the user record freshly read from
                            // preferences, and the outcome decides the adapter's owner mode.
                            if (v2TIMGroupInfoResults.get(0).getGroupInfo().getOwner().equals(((My_contentInfo) SharedPrefrenceUtils.getObject(GroupInfoData.this, "userData")).getId())) {
                                isOver = true;

                            } else {
                                isOver = false;
                            }
                            adapter_group = new GridViewAdapter_group(GroupInfoData.this, memberInfoList_, isOver);
                            adapter_group.setGetGroupInfo(GroupInfoData.this);
                            gridView.setAdapter(adapter_group);

                        }

                        @Override
                        public void onError(int i, String s) {

                            Toast.makeText(GroupInfoData.this, "获取圈子成员失败", Toast.LENGTH_SHORT).show();
                        }
                    });


                }

                @Override
                public void onError(int i, String s) {

                    Toast.makeText(GroupInfoData.this, "获取圈子详情失败", Toast.LENGTH_SHORT).show();
                }
            });

        }
    }


    @Override
    public void getUserInfo(int position, List<V2TIMGroupMemberFullInfo> mlistDatas) {
        // Looks up the tapped member and asks the SDK how the current user relates to them before
        // choosing a screen.
        V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = mlistDatas.get(position);
        V2TIMManager.getFriendshipManager().checkFriend(v2TIMGroupMemberFullInfo.getUserID(), 2, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
            @Override
            public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                // Result type 3 opens the chat screen with a ChatInfo carrying the member's ID;
                // any other type opens the add-friend screen with the member's name, avatar and
                // ID.
                if (v2TIMFriendCheckResult.getResultType() == 3) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setId(v2TIMGroupMemberFullInfo.getUserID());
                    Intent intent = new Intent(GroupInfoData.this, Cath_sttring_Activity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("id", v2TIMGroupMemberFullInfo.getUserID());
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(GroupInfoData.this, FriendAddMeage_Group.class);
                    intent.putExtra("name", v2TIMGroupMemberFullInfo.getNickName());
                    intent.putExtra("headurl", v2TIMGroupMemberFullInfo.getFaceUrl());
                    intent.putExtra("userid", v2TIMGroupMemberFullInfo.getUserID());
                    startActivity(intent);
                }


            }

            @Override
            public void onError(int i, String s) {

            }
        });


    }


    @Override
    public void getAddGroupMember(int position, List<V2TIMGroupMemberFullInfo> mlistDatas) {
        // At exactly 200 members the add screen is not opened and the limit popup appears instead;
        // at 199 the add screen opens.
        if (groupInfoData.getMemberCount() == 200) {
            zhifuPop2();
        } else {
            Intent intent = new Intent(this, GroupAddListActivity.class);
            intent.putExtra("id", groupId);
            // The "add" extra chooses the list screen's mode: "1" here for adding members.
            intent.putExtra("add", "1");
            startActivity(intent);
        }

    }

    @Override
    public void getSubtractGroupMember(int position, List<V2TIMGroupMemberFullInfo> mlistDatas) {
        Intent intent = new Intent(this, GroupAddListActivity.class);
        intent.putExtra("id", groupId);
        // Mode "0" opens the same list screen for removing members.
        intent.putExtra("add", "0");
        startActivity(intent);
    }

    public void getLookOverGroupMember(View view) {
        Intent intent = new Intent(this, GroupMemberListActivity.class);
        intent.putExtra("id", groupId);
        startActivity(intent);
    }

    public void getDissolve(View view) {
        // Dissolving only happens once the popup is confirmed; the prompt text passed here is the
        // value the confirm handler compares against.
        zhifuPop(groupId, "是否解散当前圈子");


    }

    public void getGroupName(View view) {
        Intent intent = new Intent(this, GroupXiugaiNameActivity.class);
        intent.putExtra("id", groupId);
        // The "name" extra is a label that tells the edit screen which field it is changing;
        // getGroupuserName passes a different label for the user's own nickname in the group.
        intent.putExtra("name", "圈子名称");
        startActivity(intent);
    }

    public void getGroupuserName(View view) {
        Intent intent = new Intent(this, GroupXiugaiNameActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("name", "我的圈子昵称");
        startActivity(intent);
    }

    public void getGroupTag(View view) {
        Intent intent = new Intent(this, GroupXiugaiTagActivity.class);
        intent.putExtra("id", groupId);
        // The tag bytes are passed unchanged, and only when the key exists, so the tag screen
        // receives no "tag" extra for a group without tags.
        byte[] bytes = groupInfoData.getCustomInfo().get("tag");
        if (bytes != null) {
            intent.putExtra("tag", bytes);
        }

        startActivity(intent);
    }

    public void getGroupNotifi(View view) {
        Intent intent = new Intent(this, GroupNotifActivity.class);
        intent.putExtra("id", groupId);
        // The current notice text and a fixed role label are passed so the notice screen can start
        // from the present value.
        intent.putExtra("text", groupInfoData.getNotification());
        intent.putExtra("type", "圈主");
        startActivity(intent);
    }

    public void getGroupMakeMover(View view) {

        Intent intent = new Intent(this, GroupAddListActivity.class);
        intent.putExtra("id", groupId);
        intent.putExtra("add", "2");
        startActivity(intent);

    }

    public void getGroupEmpty(View view) {
        zhifuPop(groupId, "是否清空当前圈子的聊天记录");


    }

    public void getGroupExit(View view) {
        // With more than one member the user is asked to confirm, and the owner gets a different
        // prompt because their exit first hands ownership to another member.
        if (groupInfoData.getMemberCount() > 1) {
            My_contentInfo getUserData = (My_contentInfo) SharedPrefrenceUtils.getObject(GroupInfoData.this, "userData");
            if (getUserData.getId().equals(groupInfoData.getOwner())) {
                zhifuPop(groupId, "由于您是圈子群主,退出圈子会自动将群主转让给其他成员，是否继续");

            } else {
                zhifuPop(groupId, "是否退出当前圈子");


            }
        } else {
            // With at most one member, the group is dissolved through the presenter straight away,
            // with no popup.
            mPresenter.groupDestoryData(groupId);
        }
    }

    @Override
    public void groupDestory(Object result) {
        // Called by the presenter once the dissolve succeeds; the screen closes because the group
        // no longer exists.
        Toast.makeText(this, "解散成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void groupDestoryError(Throwable error) {
        BaseActivity.getError(error, this);
    }

    @Override
    public void groupModify(Object result) {

        Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void groupModifyError(Throwable error) {
        BaseActivity.getError(error, this);

    }

    @Override
    public void transferOwner(Object result) {
        Toast.makeText(this, "转让成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void transferOwnerError(Throwable error) {
        BaseActivity.getError(error, this);
    }

    @Override
    public void setPresenter(GroupInfoDataContract.Presenter presenter) {
        // attackView registers this activity with the presenter, which is how presenter results
        // reach the callbacks above.
        mPresenter = presenter;
        mPresenter.attackView(this);

    }

    /**
     * Shows the member-limit popup from getAddGroupMember: it fills the screen, dims the activity
     * window to 0.4 alpha, and restores alpha 1.0 when dismissed.
     */
    private void zhifuPop2() {

        PopupWindow popupWindow = new PopupWindow();
        View inflate = getLayoutInflater().inflate(R.layout.pop_groupadd, null);
        popupWindow.setContentView(inflate);
        // The popup is sized to the full default display, so touches outside its content still
        // land on it.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);//设置可获取焦点
        popupWindow.setTouchable(true);//设置可触摸
        popupWindow.setOutsideTouchable(true);//设置其他地方为可以触摸

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lps = getWindow().getAttributes();
                lps.alpha = 1.0f;//变为不透明
                getWindow().setAttributes(lps);
            }
        });
        // The window is dimmed after the popup is shown, and the dismiss listener above sets it
        // back.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.alpha = 0.4f;//变透明
        getWindow().setAttributes(lps);
        // This popup's single button only closes it; no action follows.
        Button quxiao = inflate.findViewById(R.id.button_queren);
        TextView textView = inflate.findViewById(R.id.textView12);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();


            }
        });

    }

    /**
     * Shows a full-screen confirm popup with the given prompt and runs the matching action on
     * confirm, using the same dimming and restore steps as zhifuPop2.
     */
    private void zhifuPop(String id, String title) {

        PopupWindow popupWindow = new PopupWindow();
        View inflate = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog, null);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);//设置可获取焦点
        popupWindow.setTouchable(true);//设置可触摸
        popupWindow.setOutsideTouchable(true);//设置其他地方为可以触摸

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lps = getWindow().getAttributes();
                lps.alpha = 1.0f;//变为不透明
                getWindow().setAttributes(lps);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lps = getWindow().getAttributes();
        lps.alpha = 0.4f;//变透明
        getWindow().setAttributes(lps);
        // Cancel closes the popup and also resets the alpha, even though the dismiss listener
        // already does the same.
        Button quxiao = inflate.findViewById(R.id.button_quxiao);
        Button queding = inflate.findViewById(R.id.button_queren);
        TextView textView = inflate.findViewById(R.id.textView12);
        textView.setText(title);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                WindowManager.LayoutParams lps = getWindow().getAttributes();
                lps.alpha = 1.0f;//变为不透明
                getWindow().setAttributes(lps);

            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();

                // The action is chosen by comparing the prompt with the literals the callers pass,
                // so a prompt edited in one place and not the other turns confirm into a plain
                // close.
                if (title.equals("是否解散当前圈子")) {
                    mPresenter.groupDestoryData(id);
                }
                if (title.equals("是否清空当前圈子的聊天记录")) {
                    // Clearing removes the local conversation for this group and closes the
                    // screen.
                    ConversationManagerKit.getInstance().deleteConversation(groupId, true);
                    finish();
                }

                if (title.equals("是否退出当前圈子")) {
                    // A plain member quits directly; the id passed in is the same groupId the
                    // callers use.
                    V2TIMManager.getInstance().quitGroup(id, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(GroupInfoData.this, "退出当前圈子成功", Toast.LENGTH_SHORT).show();
                            ConversationManagerKit.getInstance().deleteConversation(groupId, true);
                            // After a successful quit the local conversation is deleted and the
                            // group chat manager is told the group has been exited, before the
                            // screen closes.
                            GroupChatManagerKit.getInstance().onGroupForceExit();
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {

                            Toast.makeText(GroupInfoData.this, "退出当前圈子失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                if (title.equals("由于您是圈子群主,退出圈子会自动将群主转让给其他成员，是否继续")) {
                    // Owner exit runs in a fixed order. First the member list is fetched. Then
                    // ownership goes to the first non-owner member in that list, and the presenter is told.
                    // Only after that does the quit run. If any step fails, the chain stops with a
                    // toast, and the user stays in the group.
                    V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                        @Override
                        public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                            // Starts from entry 0 and then takes the first member who is not the
                            // owner: for the list [owner, A, B], ownership goes to A; if the owner
                            // is the only member listed, entry 0 (the owner) stays the target.
                            V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = v2TIMGroupMemberInfoResult.getMemberInfoList().get(0);
                            for (V2TIMGroupMemberFullInfo info : v2TIMGroupMemberInfoResult.getMemberInfoList()) {
                                if (!info.getUserID().equals(groupInfoData.getOwner())) {
                                    v2TIMGroupMemberFullInfo = info;
                                    break;
                                }
                            }
                            String userID = v2TIMGroupMemberFullInfo.getUserID();
                            V2TIMManager.getGroupManager().transferGroupOwner(groupId, userID, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    // The presenter is told of the new owner as soon as the SDK
                                    // transfer succeeds, and the quit request is made at the same
                                    // point without waiting for the presenter.
                                    mPresenter.gettransferOwnerData(groupId, userID);
                                    V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
                                        @Override
                                        public void onSuccess() {
                                            Toast.makeText(GroupInfoData.this, "退出当前圈子成功", Toast.LENGTH_SHORT).show();
                                            ConversationManagerKit.getInstance().deleteConversation(groupId, true);
                                            GroupChatManagerKit.getInstance().onGroupForceExit();
                                            finish();
                                        }

                                        @Override
                                        public void onError(int i, String s) {

                                            Toast.makeText(GroupInfoData.this, "退出当前圈子失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onError(int i, String s) {

                                    Toast.makeText(GroupInfoData.this, "退出圈子失败", Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                        @Override
                        public void onError(int i, String s) {

                            Toast.makeText(GroupInfoData.this, "退出圈子失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }


    @Override
    public Activity getActivity() {
        return null;
    }

    /** A group custom field as text; a missing field gives "". */
    static String decodeCustom(byte[] bytes) throws UnsupportedEncodingException {
        // For the bytes of "a,b" this returns "a,b"; the checked exception is declared because the
        // charset is named by string.
        return bytes == null ? "" : new String(bytes, "utf-8");
    }


    public void getGroupTop(View view) {
        // Flips the pin state of the group conversation in the local conversation list; the switch
        // reflects the new state the next time initView runs.
        if (ConversationManagerKit.getInstance().isTopConversation(groupId)) {
            ConversationManagerKit.getInstance().setConversationTop(groupId, false);
        } else {
            ConversationManagerKit.getInstance().setConversationTop(groupId, true);
        }

    }

    public void getMeageNull(View view) {
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(groupId);
        // The group is fetched again, so the toggle acts on the server's current receive option
        // and not on the cached groupInfoData.
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {

                if (v2TIMGroupInfoResults.get(0).getGroupInfo().getRecvOpt() == 0) {
                    V2TIMManager.getGroupManager().setReceiveMessageOpt(groupId, 2, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            switchGroupMeageNull.setChecked(true);
                            // On success the switch and a preference are updated; for group "g1"
                            // the key is "g1recvOpt", set to "1" when muted and "0" when not.
                            SharedPrefrenceUtils.saveString(GroupInfoData.this, groupId + "recvOpt", "1");

                        }

                        @Override
                        public void onError(int i, String s) {

                            Toast.makeText(GroupInfoData.this, "设置失败", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    V2TIMManager.getGroupManager().setReceiveMessageOpt(groupId, 0, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            switchGroupMeageNull.setChecked(false);
                            SharedPrefrenceUtils.saveString(GroupInfoData.this, groupId + "recvOpt", "0");

                        }

                        @Override
                        public void onError(int i, String s) {

                            Toast.makeText(GroupInfoData.this, "设置失败", Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(GroupInfoData.this, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });


    }

    public void getVoerQueren(View view) {
        // The current add option comes from the cache, and the new value is written back there so
        // a second tap flips it back.
        int groupAddOpt = groupInfoData.getGroupAddOpt();
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupID(groupId);
        // 2: anyone may join, 1: joining needs approval
        if (groupAddOpt == 2) {
            // Only values 2 and 1 are flipped; any other value leaves the switch unchanged, and
            // the update below is still sent with the group ID alone.
            voerQueren.setChecked(true);
            v2TIMGroupInfo.setGroupAddOpt(1);
            groupInfoData.setGroupAddOpt(1);
        } else if (groupAddOpt == 1) {
            voerQueren.setChecked(false);
            v2TIMGroupInfo.setGroupAddOpt(2);
            groupInfoData.setGroupAddOpt(2);
        }

        // The outgoing info carries only the group ID and add option, so it changes just those
        // fields.
        V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {

                List<String> groupIDList = new ArrayList<>();
                groupIDList.add(groupId);
                V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                        String groupAddOpt = "";
                        int i = groupInfo.getGroupAddOpt();
                        // The add option is mapped to the text the presenter expects: 2 becomes
                        // "FreeAccess", 1 becomes "NeedPermission", and any other value becomes
                        // "".
                        if (i == 2) {
                            groupAddOpt = "FreeAccess";
                        } else if (i == 1) {
                            groupAddOpt = "NeedPermission";
                        }
                        Map<String, byte[]> customInfo = groupInfo.getCustomInfo();
                        byte[] tag = customInfo.get("tag");
                        byte[] member_invite = customInfo.get("member_invite");
                        try {
                            // After the SDK update succeeds, the refreshed name, notice, tags and
                            // invite flag are sent to the presenter, and decodeCustom turns a
                            // missing field into "".
                            mPresenter.groupModifyData(groupAddOpt, groupId, groupInfo.getGroupName(),
                                    groupInfo.getNotification(), decodeCustom(tag), decodeCustom(member_invite));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(GroupInfoData.this, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getAddStart(View view) {
        // Flips member_invite between "1" and "0" using the cached custom info, and the switch is
        // set before the server replies.
        Map<String, byte[]> customInfo = groupInfoData.getCustomInfo();
        V2TIMGroupInfo v2TIMGroupInfo = new V2TIMGroupInfo();
        v2TIMGroupInfo.setGroupID(groupId);
        byte[] member_invite = customInfo.get("member_invite");
        byte[] tags = customInfo.get("tag");
        String result = null;
        if (member_invite != null) {
            try {
                result = new String(member_invite, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (result != null) {
                if (result.equals("1")) {
                    switchAddMeberl.setChecked(false);
                    // The new map holds only member_invite and tag, and it replaces the cached
                    // custom info, so any other custom keys are dropped from groupInfoData.
                    Map<String, byte[]> map = new HashMap<>();
                    map.put("member_invite", "0".getBytes());
                    map.put("tag", tags);
                    v2TIMGroupInfo.setCustomInfo(map);
                    groupInfoData.setCustomInfo(map);
                    Log.e("获取状态", "0");


                } else {
                    switchAddMeberl.setChecked(true);
                    Map<String, byte[]> map = new HashMap<>();
                    map.put("member_invite", "1".getBytes());
                    map.put("tag", tags);
                    v2TIMGroupInfo.setCustomInfo(map);
                    groupInfoData.setCustomInfo(map);
                    Log.e("获取状态", "1");

                }
            }
        }
        // When the group has no member_invite key, no custom info is set, and the request carries
        // only the group ID.
        V2TIMManager.getGroupManager().setGroupInfo(v2TIMGroupInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                List<String> groupIDList = new ArrayList<>();
                groupIDList.add(groupId);
                V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                        V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                        String groupAddOpt = "";
                        int i = groupInfo.getGroupAddOpt();
                        if (i == 2) {
                            groupAddOpt = "FreeAccess";
                        } else if (i == 1) {
                            groupAddOpt = "NeedPermission";
                        }

                        Map<String, byte[]> customInfo = groupInfo.getCustomInfo();
                        byte[] tag = customInfo.get("tag");
                        byte[] member_invite = customInfo.get("member_invite");
                        try {
                            // Reports the refreshed group state to the presenter in the same way
                            // as getVoerQueren, using the same add-option strings and decodeCustom
                            // for the tag and invite fields.
                            mPresenter.groupModifyData(groupAddOpt, groupId, groupInfo.getGroupName(),
                                    groupInfo.getNotification(), decodeCustom(tag), decodeCustom(member_invite));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(GroupInfoData.this, "设置失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
