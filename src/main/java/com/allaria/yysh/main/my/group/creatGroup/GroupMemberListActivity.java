/*
 * Shows the members of one IM group, whose ID arrives in the "id" intent extra, in a
 * ContactListView, and titles the screen with the member count from the group's info. The list is
 * first filled by the view's own loadDataSource. A search typed into the edit box replaces the
 * list with members whose nickname contains the keyword, and an empty search reloads the original
 * source. Tapping a member opens FriendAddMeage_Group with that member's nickname, avatar URL and
 * user ID.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity {
    private TextView textTitle;
    private EditText editTextSousuo;
    private ContactListView groupCreateMemberList;
    private String groupId;

    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();
    private TextView textQueren;

    /**
     * Holds the current search results; each successful search clears and refills it and then
     * hands it to the list view.
     */
    private List<ContactItemBean> mData=new ArrayList<ContactItemBean>();
    /**
     * 当点击导航栏返回按钮时将会调用此方法
     *
     * @dw 返回
     */
    @Override
    protected void onBackButtonClicked() {

        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list2);
        // The group ID must be read before initView, because both the list view and the
        // member-count query use it.
        groupId=getIntent().getStringExtra("id");
        initView();

    }

    private void initView() {
        textTitle=findViewById(R.id.text_title);
        editTextSousuo=findViewById(R.id.editText_sousuo);
        groupCreateMemberList=findViewById(R.id.group_create_member_list);

        // The list view only needs the group's ID to load its members, so a bare GroupInfo
        // carrying just that ID is passed in.
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(groupId);
        groupCreateMemberList.setGroupInfo(groupInfo);
        groupCreateMemberList.loadDataSource(5);
        groupCreateMemberList.setOnItemClickListener(new ContactListView.OnItemClickListener() {


            @Override
            public void onItemClick(int position, ContactItemBean contact) {

            }
        });
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(groupId);
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfos) {
                // Only one ID was requested, so the first result is this group; e.g. a group with
                // 12 members gets a title ending in "(12)".
                textTitle.setText("圈子成员("+v2TIMGroupInfos.get(0).getGroupInfo().getMemberCount()+")");
            }

            @Override
            public void onError(int code, String desc) {
                Toast.makeText(GroupMemberListActivity.this,"获取圈子人数失败",Toast.LENGTH_SHORT).show();
            }
        });
        groupCreateMemberList.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                Intent intent=new Intent(GroupMemberListActivity.this,FriendAddMeage_Group.class);
                intent.putExtra("name",contact.getNickname());
                intent.putExtra("headurl",contact.getAvatarurl());
                intent.putExtra("userid",contact.getId());
                startActivity(intent);
            }
        });

        editTextSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's send action or on a hardware Enter key; event is null
                // for plain IME actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        ||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) { //修改回车键功能
                    String word=editTextSousuo.getText().toString();
                    // An empty box restores the list view's own data source instead of filtering.
                    if(word!=null&&word.length()>0){
                        search(word);
                    }else{
                        groupCreateMemberList.loadDataSource(5);

                    }


                    // Returning true consumes the action so the keyboard does not also run its
                    // default behaviour; any other action returns false and passes through.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Fetches the group's members starting from sequence 0 and keeps those whose nickname contains
     * keyword as a case-sensitive substring; e.g. keyword "an" keeps "Dan" but not "ANDY". The
     * list changes only when the request succeeds; the error callback leaves it as it was.
     */
    public void search(final String keyword){
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {

                        // Copies the returned members into a local list; the name shadows the
                        // mMembers field, which this method leaves untouched.
                        List<V2TIMGroupMemberFullInfo> mMembers = new ArrayList<>();

                        for (int i = 0; i < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                            mMembers.add(v2TIMGroupMemberInfoResult.getMemberInfoList().get(i));

                        }

                        // Clearing first keeps an earlier search's results from mixing with the
                        // new ones.
                        mData.clear();
                        for (V2TIMGroupMemberFullInfo member : mMembers) {


                            if(member.getNickName().indexOf(keyword)!=-1){
                                ContactItemBean contact = new ContactItemBean();
                                mData.add(contact.covertTIMGroupMemberFullInfo(member));
                            }

                        }

                        groupCreateMemberList.setDataSource(mData);
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });

    }


    /**
     * Bound from the layout as a click handler, so it must stay public and take a single View.
     */
    public void getBack(View view){
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }
}
