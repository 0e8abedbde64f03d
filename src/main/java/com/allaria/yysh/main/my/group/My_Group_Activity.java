/*
 * Screen listing the groups the signed-in user has joined, with a badge showing how many join
 * applications are still pending. Each onResume refreshes both parts. The application count is
 * recomputed against a timestamp stored in preferences. The joined groups are written into
 * GroupInfoList, the same list the adapter from initView holds, and are also saved as a group-id
 * map. Tapping a row reaches getItemClick through the adapter callback and opens the chat screen
 * for that group, while the header actions open notices, group search and group creation.
 */
package com.allaria.yysh.main.my.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_GroupList;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.my.group.creatGroup.StartGroupChatActivity;
import com.allaria.yysh.main.my.group.findGroup.FindGroupActivity;
import com.allaria.yysh.main.my.group.groupInformation.GroupInforMationActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//圈子
public class My_Group_Activity extends BaseActivity implements RecycListViewAdapter_GroupList.GetButton_tuijian {

    private RecyclerView recyclerView;
    private RecycListViewAdapter_GroupList adapter_groupList;
    private View viewBack;
    private ImageView imageViewSizeGroup;
    private TextView textSizeGroup;
    private View viewTongzhi, viewFindGroup;
    private List<String> list = new ArrayList<>();
    /**
     * Pending-application count from the last successful fetch; it is reset to 0 before every
     * recount.
     */
    private int size = 0;
    /**
     * The same instance is handed to the adapter in initView, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<V2TIMGroupInfo> GroupInfoList = new ArrayList<>();

    @Override
    protected void onBackButtonClicked() {
        finish();
        AppConstact.isDestroy = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my__group_);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume regardless of isLogin, so the badge is recomputed each time the
        // screen returns, for example from the notices page.
        getInfolicationSize();//获取群申请
        if (isLogin) {
            // Only fetched when isLogin is set; otherwise the list keeps whatever it last held.
            V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfo> groupList) {
                    // Each joined group id maps to the marker "1", so two groups give {idA=1,
                    // idB=1}. The map is saved under 'myGroupList' before the displayed list is
                    // refreshed.
                    Map<String, String> map = new HashMap<>();
                    for (int i = 0; i < groupList.size(); i++) {
                        map.put(groupList.get(i).getGroupID(), "1");
                    }
                    SharedPrefrenceUtils.putMap(My_Group_Activity.this, "myGroupList", map);
                    GroupInfoList.clear();
                    GroupInfoList.addAll(groupList);
                    if (adapter_groupList != null) {
                        adapter_groupList.setmDatas(GroupInfoList);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    Toast.makeText(My_Group_Activity.this, "获取圈子列表失败,请重新打开页面", Toast.LENGTH_SHORT).show();
                    // A failed fetch closes the screen after the toast.
                    finish();
                }
            });
        }
    }

    public void getBack(View view) {//返回
        finish();
    }


    public void startGroupTongzhi(View view) {//启动圈子通知消息页面
        startActivity(new Intent(this, GroupInforMationActivity.class));
        // Hides the badge at once when leaving for notices. Nothing here writes the
        // 'GroupApplicationList' timestamp, so the next onResume recounts against whatever value
        // is stored.
        textSizeGroup.setVisibility(View.GONE);
        imageViewSizeGroup.setVisibility(View.GONE);
    }

    public void startFindGroup(View view) {//查找群
        startActivity(new Intent(this, FindGroupActivity.class));
    }

    private void initView() {
        imageViewSizeGroup = findViewById(R.id.imageView_size_group);
        textSizeGroup = findViewById(R.id.text_size_group);
        recyclerView = findViewById(R.id.recyclerView);
        viewBack = findViewById(R.id.view_back);
        viewTongzhi = findViewById(R.id.view_tongzhi);
        viewFindGroup = findViewById(R.id.view_find_group);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter_groupList = new RecycListViewAdapter_GroupList(this, this, GroupInfoList);
        // Stable ids plus disabled change animations keep rebound rows from cross-fading when
        // setmDatas refreshes them. The cast assumes the RecyclerView still has its default
        // DefaultItemAnimator.
        adapter_groupList.setHasStableIds(true);
        DefaultItemAnimator mDefaultItemAnimator = (DefaultItemAnimator) recyclerView.getItemAnimator();
        mDefaultItemAnimator.setSupportsChangeAnimations(false);
        adapter_groupList.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter_groupList);
    }

    public void startCreatGroup(View view) {//创建群
        Intent intent = new Intent(this, StartGroupChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    protected void onCreateCalled() {

    }

    //获取群申请通知数量
    private void getInfolicationSize() {
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult result) {
                List<V2TIMGroupApplication> applicationList = result.getGroupApplicationList();
                size = 0;
                for (int i = 0; i < applicationList.size(); i++) {
                    // Only applications with handle result 0 are counted. If the stored timestamp
                    // is 0, every one of them counts; otherwise only those added later do. For
                    // example, with a stored value of 1000, pending applications added at 900 and
                    // 1200 give size 1.
                    if (applicationList.get(i).getHandleResult() == 0) {//申请未处理
                        long time = SharedPrefrenceUtils.getLong(My_Group_Activity.this, "GroupApplicationList", 0L);
                        if (time == 0) {
                            size++;
                        } else if (time < applicationList.get(i).getAddTime()) {
                            size++;
                        }
                    }
                }
                // The SDK's own unread count is only logged; the badge uses the locally computed
                // size.
                result.getUnreadCount();
                Log.e("获取群申请", "" + result.getUnreadCount());
                // A zero count hides both badge views, so a number from an earlier resume does not
                // linger.
                if (size != 0) {
                    imageViewSizeGroup.setVisibility(View.VISIBLE);
                    textSizeGroup.setVisibility(View.VISIBLE);
                    textSizeGroup.setText("" + size);
                } else {
                    imageViewSizeGroup.setVisibility(View.GONE);
                    textSizeGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(My_Group_Activity.this, "获取圈子通知失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getItemClick(int i, List<V2TIMGroupInfo> groupList) {//点击群
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
        chatInfo.setId(groupList.get(i).getGroupID());
        chatInfo.setChatName(groupList.get(i).getGroupName());
        Intent intent = new Intent(this, CathActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("userid", chatInfo.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void getUpPingZheng(int i, List<V2TIMGroupInfo> groupList) {//点击

    }
}
