/*
 * Shows one group's detail screen and lets the user act on that group. Each time the screen is
 * created or resumed, initView rebinds the views and chains three IM SDK requests: the group info,
 * then the member list, then the current user's own member record. Each request fills part of the
 * screen, and the later ones reuse the info and owner result from the first. The member grid
 * adapter calls back into getUserInfo and getAddGroupMember, and the public methods that take a
 * View open edit screens, toggle pin or do-not-disturb, or confirm clearing history or leaving
 * through a shared popup. The handlers share groupId and groupInfoData; groupInfoData stays null
 * until the first info request succeeds.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.content.Intent;
import android.os.Bundle;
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
import com.allaria.yysh.adapter.GridViewAdapter_group2;
import com.allaria.yysh.adapter.RecycListViewAdapter_group_type;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.main.my.Cath_sttring_Activity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

//群数据详情页 引导进行一系列操作
public class GroupInfoData2 extends BaseActivity implements GridViewAdapter_group2.GetGroupInfo {
    /**
     * Holds at most three members; initView trims the fetched member list before giving it to the
     * adapter.
     */
    private GridView gridView;//grideview
    private GridViewAdapter_group2 adapter_group;//grideviewadapter
    /**
     * Recomputed on every successful member-list load. It is true only when the group owner equals
     * the id of the stored current user, and it is handed to the grid adapter.
     */
    private boolean isOver=false;//是否是群主
    private TextView textmemSize;//群成员数量
    private TextView textGroupName;//群名
    private TextView textGroupId;//群id
    private RecyclerView recyclerView;//群标签
    private TextView textGroupUserName;//群内用户名
    private Switch switchGroupMeageNull;//群消息设置 免打扰
    private Switch switch_groupMeageTop;//群消息设置 置顶
    private View viewGroupEmpty;//清空聊天记录
    /**
     * Read once from the intent extra group_id; when it is null, initView binds the views but
     * loads nothing.
     */
    private String groupId;//群id
    private TextView textMessage;//群通知
    /**
     * Null until the first getGroupsInfo call succeeds. getMessage checks for this, and
     * getAddGroupMember reads the member count from it.
     */
    private V2TIMGroupInfo groupInfoData;//群详细信息
    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {finish();}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info_data2);
        groupId =getIntent().getStringExtra("group_id");//导入群组id
        initView();//初始化
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the name, notice, tags and switches whenever the screen comes
        // back to the foreground, for example after the name-edit screens close. On first launch,
        // onCreate and onResume both run initView.
        initView();//初始化
    }
    public void getBack(View view) {
        finish();
    }
    private void initView() {
        gridView = findViewById(R.id.gridView);//gridview
        textmemSize = findViewById(R.id.text_mem_size);//群成员数量
        textGroupName = findViewById(R.id.text_groupName);//群名
        textGroupId = findViewById(R.id.text_groupId);//群id
        textGroupUserName = findViewById(R.id.text_groupUserName);//群内用户名
        switchGroupMeageNull = findViewById(R.id.switch_groupMeageNull);//群消息设置 免打扰
        switch_groupMeageTop = findViewById(R.id.switch_groupMeageTop);//群消息设置 置顶
        viewGroupEmpty = findViewById(R.id.view_groupEmpty);//清空聊天记录
        textMessage = findViewById(R.id.text_message);//群通知
        recyclerView = findViewById(R.id.recyclerView);//群标签
        if(groupId!=null){
            List<String> groupIDList = new ArrayList<String>();
            groupIDList.add(groupId);
            // Only one id is requested, so the callback reads only index 0 of the result list.
            V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(final List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                    groupInfoData=v2TIMGroupInfoResults.get(0).getGroupInfo();
                    // The label ends with the server's member count in brackets, e.g. 12 members
                    // gives a label ending in (12).
                    textmemSize.setText("查看所有圈子成员"+"("+v2TIMGroupInfoResults.get(0).getGroupInfo().getMemberCount()+")");
                    textGroupName.setText(groupInfoData.getGroupName()+"");
                    textGroupId.setText(groupInfoData.getGroupID()+"");
                    textMessage.setText(groupInfoData.getNotification()+"");
                    // Asked only after the info arrives, because the nested callback needs
                    // groupInfoData and the owner from the first result.
                    V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                        @Override
                        public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                            List<V2TIMGroupMemberFullInfo> group_map = new ArrayList<V2TIMGroupMemberFullInfo>();
                            //只取前三个成员
                            for(int i=0;i<v2TIMGroupMemberInfoResult.getMemberInfoList().size();i++){
                                // Copies members in order until three are held, then stops. A list
                                // of 10 keeps indices 0 to 2, and a list of 2 keeps both.
                                if(group_map.size()<3)
                                    group_map.add(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i));
                                else
                                    break;
                            }
                            //群主id
                            String owner=v2TIMGroupInfoResults.get(0).getGroupInfo().getOwner();
                            // The current user comes from the object saved under userData; its id
                            // decides the owner flag here and is used again for the name-card
                            // lookup below.
                            My_contentInfo myinfo=(My_contentInfo) SharedPrefrenceUtils.getObject(GroupInfoData2.this,"userData");
                            if(owner.equals(myinfo.getId())){
                                isOver=true;
                            }else{
                                isOver=false;
                            }
                            // The adapter receives the trimmed member slice, the owner flag and
                            // the group info, and it is registered so member taps call getUserInfo
                            // and getAddGroupMember on this activity.
                            adapter_group = new GridViewAdapter_group2(GroupInfoData2.this,group_map,isOver,groupInfoData);
                            adapter_group.setGetGroupInfo(GroupInfoData2.this);//加载群成员
                            gridView.setAdapter(adapter_group);//加载
                            //获取自定义标签
                            byte[] tag = (byte[]) groupInfoData.getCustomInfo().get("tag");
                            String tag_string=null;
                            if (tag != null) {
                                try {
                                    tag_string=new String(tag, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A null or empty tag string hides the tag row.
                            if(tag_string==null||tag_string.length()<=0){
                                //不显示标签
                                recyclerView.setVisibility(View.GONE);
                            }else{
                                //显示标签
                                String[] split = tag_string.split("[,]");
                                // The pattern [,] splits on commas, and Java drops trailing empty
                                // pieces. For example, a,b gives two tags; a,,b gives three with
                                // an empty middle one; ,, gives zero, which hides the row.
                                if(split.length==0){
                                    recyclerView.setVisibility(View.GONE);
                                }else{
                                    List<String> list=new ArrayList<>();
                                    for(int i=0;i<split.length;i++){
                                        list.add(split[i]);
                                    }
                                    RecycListViewAdapter_group_type adapter =
                                            new RecycListViewAdapter_group_type(GroupInfoData2.this,list);
                                    // Tags are laid out in one horizontal row.
                                    recyclerView.setLayoutManager(new LinearLayoutManager(GroupInfoData2.this,RecyclerView.HORIZONTAL,false));
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            //接收消息状态
                            if(groupInfoData.getRecvOpt()==0){
                                switchGroupMeageNull.setChecked(false);
                            }else {
                                switchGroupMeageNull.setChecked(true);
                            }
                            //圈子置顶状态
                            if(ConversationManagerKit.getInstance().isTopConversation(groupId)){
                                switch_groupMeageTop.setChecked(true);
                            }else {
                                switch_groupMeageTop.setChecked(false);
                            }
                            //用户在此圈子的备注名
                            List<String> userlist=new ArrayList<>();
                            userlist.add(myinfo.getId());
                            // Looks up only the current user's own member record to show their
                            // name card in this group.
                            V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, userlist, new V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>>() {
                                @Override
                                public void onSuccess(List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfo2) {
                                    V2TIMGroupMemberFullInfo memberFullInfo=v2TIMGroupMemberFullInfo2.get(0);//获取用户信息
                                    // When the name card is null, the label keeps whatever text it
                                    // already had.
                                    if(memberFullInfo.getNameCard()!=null)
                                        textGroupUserName.setText(memberFullInfo.getNameCard());
                                }

                                @Override
                                public void onError(int i, String s) {
                                    Toast.makeText(GroupInfoData2.this,"获取个人圈子备注失败",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onError(int i, String s) {
                            Toast.makeText(GroupInfoData2.this,"获取圈子成员失败",Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onError(int i, String s) {
                    Toast.makeText(GroupInfoData2.this,"获取圈子详情失败",Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 获取用户信息 并跳转到聊天设置或者添加好友界面
     * @param i
     */
    @Override
    public void getUserInfo(final int i, final List<V2TIMGroupMemberFullInfo> list) {
        // i is the tapped position in the list the adapter passes in, which is the same trimmed
        // slice it was built with.
        final V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo=list.get(i);//获取用户信息
        //2 为双向好友检查
        V2TIMManager.getFriendshipManager().checkFriend(v2TIMGroupMemberFullInfo.getUserID(), 2, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
            @Override
            public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                //判断是否已经是好友关系
                if(v2TIMFriendCheckResult.getResultType()== 3){
                    //单聊构造函数，用chatinfo封装聊天信息
                    ChatInfo chatInfo = new ChatInfo();
                    //设置聊天id
                    chatInfo.setId(v2TIMGroupMemberFullInfo.getUserID());
                    //导入到所需跳转的页面
                    Intent intent = new Intent(GroupInfoData2.this, Cath_sttring_Activity.class);
                    //chatinfo封装放入
                    intent.putExtra("chatInfo", chatInfo);
                    //携带参数 传用户id
                    intent.putExtra("id",v2TIMGroupMemberFullInfo.getUserID());
                    //开启
                    startActivity(intent);
                }else {
                    //跳到加好友界面
                    Intent intent = new Intent(GroupInfoData2.this, FriendAddMeage_Group.class);
                    //传昵称
                    intent.putExtra("name",v2TIMGroupMemberFullInfo.getNickName());
                    //传头像URL
                    intent.putExtra("headurl",v2TIMGroupMemberFullInfo.getFaceUrl());
                    //传用户id
                    intent.putExtra("userid",v2TIMGroupMemberFullInfo.getUserID());
                    //开启
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(GroupInfoData2.this,"获取好友关系失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 删除群内成员操作
     * @param i
     */
    @Override
    public void getSubtractGroupMember(int i, List<V2TIMGroupMemberFullInfo> list) {

    }

    /**
     * 添加群内成员操作
     * @param i
     */
    @Override
    public void getAddGroupMember(int i, List<V2TIMGroupMemberFullInfo> list) {
        //添加新成员
        if(groupInfoData.getMemberCount()==200){
            //人数已满
            zhifuPop2();
        }else{
            //添加
            Intent groupAddListActivity=new Intent(GroupInfoData2.this, GroupAddListActivity.class);
            //携带群id
            groupAddListActivity.putExtra("id",groupId);
            // Reached when the member count is anything other than exactly 200, e.g. 150 or 201.
            // The add screen receives the group id under id and the extra add set to 1.
            groupAddListActivity.putExtra("add","1");

            startActivity(groupAddListActivity);
        }
    }
    /**
     * Shows the full-group notice as a popup that covers the screen and dims the window behind it.
     * Its only button just closes it.
     */
    private void zhifuPop2(){
        final PopupWindow popupWindow = new PopupWindow();
        View view = (View)getLayoutInflater().inflate(R.layout.pop_groupadd, null);
        popupWindow.setContentView(view);
        // Width and height come from the default display, so the popup covers the whole screen.
        // Outside touches and the back key can also dismiss it.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams window = getWindow().getAttributes();
                window.alpha = 1f;
                getWindow().setAttributes(window);
            }
        });
        // The window is dimmed to 0.4 after the popup is shown, and the dismiss listener above
        // puts alpha back to 1 on every close path.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams window2 = getWindow().getAttributes();
        window2.alpha = 0.4f;
        getWindow().setAttributes(window2);
        Button button_queren=view.findViewById(R.id.button_queren);
        TextView textView12=view.findViewById(R.id.textView12);
        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

    }
    /**
     * 查看全部圈子成员
     * @param view
     */
    public void getLookOverGroupMember(View view) {
        //跳到全部成员界面
        Intent intent=new Intent(GroupInfoData2.this, GroupMemberListActivity.class);
        // The member list screen gets the group id under the key id.
        intent.putExtra("id",groupId);
        startActivity(intent);
    }

    /**
     * 跳转到修改圈子名页面
     * @param view
     */
    public void getGroupName(View view) {
        //前往改群名页面
        Intent intent=new Intent(GroupInfoData2.this, GroupXiugaiNameActivity.class);
        intent.putExtra("id",groupId);
        // This method and getGroupuserName open the same screen with the group id. They differ
        // only in the name extra: 圈子名称 here and 我的圈子昵称 there.
        intent.putExtra("name","圈子名称");
        startActivity(intent);
    }

    /**
     * 设置群置顶
     * @param view
     */
    public void getGroupTop(View view) {
        // Reads the current local pin state and writes its opposite, so each tap flips it.
        if(ConversationManagerKit.getInstance().isTopConversation(groupId)){
            ConversationManagerKit.getInstance().setConversationTop(groupId, false);
        }
        else {
            ConversationManagerKit.getInstance().setConversationTop(groupId, true);
        }

    }
    /**
     * 消息免打扰
     * @param view
     */
    public void getMeageNull(View view) {
        //获取群信息
        List<String> groupIDList = new ArrayList<String>();
        groupIDList.add(groupId);
        // Fetches the group info again instead of using groupInfoData, so the toggle decides from
        // the server's current receive option.
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // When the current option is 0, the switch is turned on and option 2 is requested.
                // Any other value turns the switch off and requests option 0. The switch changes
                // before the request answers.
                if(v2TIMGroupInfoResults.get(0).getGroupInfo().getRecvOpt()==0){
                    //接收消息
                    switchGroupMeageNull.setChecked(true);
                    //设置为免打扰
                    V2TIMManager.getGroupManager().setReceiveMessageOpt(groupId, 2, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            // The saved key is the group id followed by recvOpt; for a group g1
                            // the key is g1recvOpt.
                            SharedPrefrenceUtils.saveString(GroupInfoData2.this,groupId+"recvOpt","1");
                        }

                        @Override
                        public void onError(int i, String s) {
                            Toast.makeText(GroupInfoData2.this,"设置失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    //消息免打扰
                    switchGroupMeageNull.setChecked(false);
                    V2TIMManager.getGroupManager().setReceiveMessageOpt(groupId, 0, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            SharedPrefrenceUtils.saveString(GroupInfoData2.this,groupId+"recvOpt","0");
                        }

                        @Override
                        public void onError(int i, String s) {
                            Toast.makeText(GroupInfoData2.this,"设置失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(GroupInfoData2.this,"设置失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 跳转到设置用户圈子昵称页面
     * @param view
     */
    public void getGroupuserName(View view) {
        //前往改群内用户名
        Intent intent=new Intent(GroupInfoData2.this, GroupXiugaiNameActivity.class);
        intent.putExtra("id",groupId);
        intent.putExtra("name","我的圈子昵称");
        startActivity(intent);
    }

    /**
     * 清空群聊天记录
     * @param view
     */
    public void getGroupEmpty(View view) {
        //跳转弹窗
        String title="是否清空当前圈子的聊天记录";
        // The title is more than display text: zhifuPop's confirm button matches on this exact
        // string to choose the clear-history branch.
        zhifuPop( groupId,title);//初始化弹窗

    }

    /**
     * 退出当前群组
     * @param view
     */
    public void getGroupExit(View view) {
        //弹窗确认
        //退出当前群组
        String title="是否退出当前圈子";
        // This exact title selects the leave-group branch in zhifuPop's confirm handler.
        zhifuPop( groupId,title);//初始化弹窗
    }
    /**
    初始化弹窗
     */
    private void zhifuPop(final String id,final String title){
        final PopupWindow popupWindow = new PopupWindow();
        View view = (View)getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams window = getWindow().getAttributes();
                window.alpha = 1f;
                getWindow().setAttributes(window);
            }
        });

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        WindowManager.LayoutParams window2 = getWindow().getAttributes();
        window2.alpha = 0.4f;
        getWindow().setAttributes(window2);
        Button button_quxiao=view.findViewById(R.id.button_quxiao);
        Button button_queren=view.findViewById(R.id.button_queren);
        TextView textView12=view.findViewById(R.id.textView12);
        textView12.setText(title);
        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel closes the popup and restores full window opacity; the dismiss listener
                // also sets alpha to 1.
                popupWindow.dismiss();
                WindowManager.LayoutParams window = getWindow().getAttributes();
                window.alpha = 1f;
                getWindow().setAttributes(window);
            }
        });

        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window opacity through the listener before either
                // branch runs.
                popupWindow.dismiss();
                //判断是清空圈子消息还是退出当前圈子
                if(title.equals("是否清空当前圈子的聊天记录")){
                    //删除会话
                    ConversationManagerKit.getInstance().deleteConversation(groupId, true);
                    // The clear branch deletes the local conversation for groupId and closes the
                    // screen at once, without waiting for any result.
                    finish();//结束当前页面
                }
                // This check is separate from the one above, and the two titles differ, so at most
                // one branch runs. The id parameter equals groupId for both callers.
                if(title.equals("是否退出当前圈子")){
                    //确定退出当前群组
                    V2TIMManager.getInstance().quitGroup(id, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(GroupInfoData2.this,"退出当前圈子成功",Toast.LENGTH_SHORT).show();
                            // After a successful quit, the local conversation is deleted, the
                            // group chat kit is notified, and then the screen closes. If the quit
                            // fails, only a toast appears and the screen stays open.
                            ConversationManagerKit.getInstance().deleteConversation(groupId, true);
                            //需要进行界面通知
                            GroupChatManagerKit.getInstance().onGroupForceExit();//退出通知页面
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {
                            Toast.makeText(GroupInfoData2.this,"退出当前圈子失败",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 跳转到群通知页面
     * @param view
     */
    public void getMessage(View view) {
        // Does nothing until the first info request has filled groupInfoData, because the notice
        // text comes from it.
        if(groupInfoData==null){
            return;
        }
        Intent intent=new Intent(GroupInfoData2.this, GroupNotifActivity.class);
        intent.putExtra("id",groupId);
        intent.putExtra("text",groupInfoData.getNotification());
        // The notice screen also receives a fixed type value of 圈成员 along with the group id and
        // the current notice text.
        intent.putExtra("type","圈成员");
        startActivity(intent);
    }
}
