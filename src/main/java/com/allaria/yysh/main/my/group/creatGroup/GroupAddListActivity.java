/*
 * Lets the user pick people from a contact list in one of three modes, chosen by the "add" extra:
 * "0" removes group members, "1" invites friends and "2" transfers group ownership. A selection
 * listener keeps mMembers in step with the checked entries and turns the confirm button on or off.
 * Typing a search term replaces the list with friends whose nickname matches, and an empty term
 * reloads the mode's original source. On confirm, the invite goes through the presenter to the
 * server. The kick goes straight to the IM SDK. The ownership transfer runs in the IM SDK first
 * and is then reported to the server through the presenter, whose callbacks show a toast and close
 * the screen.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员选择界面：邀请好友、踢人、转让群主
 */
public class GroupAddListActivity extends BaseActivity implements GroupAddListContract.View {
    private TextView textTitle;
    private EditText editTextSousuo;
    private TextView textQueren;
    private ContactListView groupCreateMemberList;
    private String groupId;
    /**
     * Mode string from the "add" extra; it is compared with equals in several places, so it must
     * not be null.
     */
    private String add;
    /**
     * Accounts currently checked in the list, in the order they were selected; getQueRen turns
     * this list into the id list it sends.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();
    private GroupAddListContract.Presenter mPresenter;
    private List<V2TIMFriendInfo> v2TIMFriendInfoList;
    /**
     * search replaces both lists with new ones on every call before it fills them.
     */
    private List<ContactItemBean> mData = new ArrayList<>();
    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_list);
        setPresenter(new GroupAddListPresenter(UserDataRepository.getInstance()));
        // "id" is the group id and "add" is the mode string.
        groupId = getIntent().getStringExtra("id");
        add = getIntent().getStringExtra("add");
        initView();
    }
    public void getBack(View view){
        finish();
    }

    private void initView() {
        textTitle = findViewById(R.id.text_title);
        editTextSousuo = findViewById(R.id.editText_sousuo);
        textQueren = findViewById(R.id.text_queren);  //确认
        groupCreateMemberList = findViewById(R.id.group_create_member_list);
        // The list only needs the group id to load that group's members in modes "0" and "2".
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(groupId);
        groupCreateMemberList.setGroupInfo(groupInfo);
        // Mode "0" loads the group's member list, mode "2" the same list with single select for
        // the owner transfer, and mode "1" the friend list so friends can be picked for inviting.
        if(add.equals("0")){
            groupCreateMemberList.loadDataSource(ContactListView.DataSource.GROUP_MEMBER_LIST);
            textTitle.setText("圈子成员");
        }
        else{
            if(add.equals("2")){
                groupCreateMemberList.setSingleSelectMode(true);
                groupCreateMemberList.loadDataSource(ContactListView.DataSource.GROUP_MEMBER_LIST);
                textTitle.setText("群主转让");
            }else{
                groupCreateMemberList.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
                textTitle.setText("好友列表");
            }
        }
        add.equals("1");
        groupCreateMemberList.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean selected) {
                // A selection adds one entry, and a deselection removes every entry with that
                // account. The loop runs backwards so a removal does not skip the next item: [a,
                // b, a] minus a removes index 2, then index 0, leaving [b].
                if (selected) {
                    GroupMemberInfo member = new GroupMemberInfo();
                    member.setAccount(contact.getId());
                    mMembers.add(member);
                } else {
                    for (int i = mMembers.size() - 1; i >= 0; i--) {
                        if (mMembers.get(i).getAccount().equals(contact.getId())) {
                            mMembers.remove(i);
                        }
                    }
                }
                // Confirm is enabled and restyled only while at least one account is selected.
                if (0 != mMembers.size()) {
                    textQueren.setBackgroundResource(R.drawable.login_button2dp);
                    textQueren.setEnabled(true);
                } else {
                    textQueren.setBackgroundResource(R.drawable.login_button_click);
                    textQueren.setEnabled(false);
                }
            }
        });

        List<String> groups = new ArrayList<>();

        //获取群人数上限
        groups.add(groupId);
        TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                timGroupDetailInfoResults.get(0).getMaxMemberNum();
            }
        });
        editTextSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may arrive with a null KeyEvent, so the Enter key code is read only
                // after the null check.
                if(actionId == EditorInfo.IME_ACTION_SEND
                        || (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String  sousuo= editTextSousuo.getText().toString();
                    // Text from getText().toString() is never null here, so an empty term takes
                    // the else branch and restores the mode's source, including single select for
                    // "2".
                    if(sousuo!=null&&sousuo.length()>0){
                        search(sousuo);
                    }
                    else{
                        if(add.equals("0")){
                            groupCreateMemberList.loadDataSource(ContactListView.DataSource.GROUP_MEMBER_LIST);
                        }
                        else{
                            if(add.equals("2")){
                                groupCreateMemberList.setSingleSelectMode(true);
                                groupCreateMemberList.loadDataSource(ContactListView.DataSource.GROUP_MEMBER_LIST);
                                }else{
                                groupCreateMemberList.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * The search always reads the full friend list, whatever the mode. It keeps friends whose
     * nickname contains the term as a case-sensitive substring, so "li" matches "Oli" but not
     * "LI", converts them to list items and replaces the list's data.
     */
    private void search(String sou) {
        v2TIMFriendInfoList = new ArrayList<>();
        mData = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                // A null friend list is treated as empty, so the list is cleared and shows no
                // entries.
                if (v2TIMFriendInfos == null) {
                    v2TIMFriendInfos = new ArrayList<>();
                }
                v2TIMFriendInfoList.clear();
                mData.clear();
                for (int i = 0; i < v2TIMFriendInfos.size(); i++) {
                    if ((v2TIMFriendInfos.get(i).getUserProfile().getNickName()).indexOf(sou) != -1) {
                        v2TIMFriendInfoList.add(v2TIMFriendInfos.get(i));
                    }
                }
                for (int i = 0; i < v2TIMFriendInfoList.size(); i++) {
                    ContactItemBean contactItemBean = new ContactItemBean();
                    mData.add(contactItemBean.covertTIMFriend(v2TIMFriendInfoList.get(i)));
                }
                groupCreateMemberList.setDataSource(mData);
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(GroupAddListActivity.this, "获取好友列表失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * 确认：add 为 "1" 邀请好友入群，"0" 踢出成员，"2" 转让群主
     */
    public void getQueRen(View view) {
        // Ids are collected in selection order, so in mode "2" the first entry is the intended new
        // owner.
        List<String> userId = new ArrayList<>();
        for (int i = 0; i < mMembers.size(); i++) {
            userId.add(mMembers.get(i).getAccount());
        }
        if (add.equals("1")) {

            mPresenter.groupDoInviteData(userId, groupId);
        } else if (add.equals("0")) {
            // The kick is sent to the IM SDK with a null reason, and on success the screen closes
            // without any server call.
            V2TIMManager.getGroupManager().kickGroupMember(groupId, userId, null, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                    Toast.makeText(GroupAddListActivity.this, "踢人成功", Toast.LENGTH_SHORT).show();
                    finish();

                }
                @Override
                public void onError(int code, String desc) {
                    Toast.makeText(GroupAddListActivity.this, "踢人失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else if (add.equals("2")) {
            // The current user is read from the object stored under "userData" in
            // SharedPreferences and cast to My_contentInfo. Choosing yourself is refused before
            // any request is made.
            My_contentInfo my_contentInfo =(My_contentInfo) SharedPrefrenceUtils.getObject(GroupAddListActivity.this, "userData");
            if(!my_contentInfo.getId().equals(userId.get(0))){
                // get(0) relies on at least one account being selected, and confirm is only
                // enabled after a selection. The server is told only after the IM SDK transfer
                // succeeds, and its reply comes back through transferOwner.
                V2TIMManager.getGroupManager().transferGroupOwner(groupId, userId.get(0), new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                       mPresenter.gettransferOwnerData(groupId,userId.get(0));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(GroupAddListActivity.this, "转让失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }else{
                Toast.makeText(GroupAddListActivity.this, "不能转移给自己", Toast.LENGTH_SHORT).show();
            }
         }
    }


    /**
     * Success callback for the server invite: it shows a toast and closes the screen.
     */
    @Override
    public void groupDoInvite(Object o) {
        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void groupDoInviteError(Throwable throwable) {
        getError(throwable, GroupAddListActivity.this);
    }

    @Override
    public void groupModify(Object o) {

    }

    @Override
    public void groupModifyError(Throwable throwable) {

    }

    /**
     * Reached only after both the IM transfer and the server update have succeeded.
     */
    @Override
    public void transferOwner(Object o) {
        Toast.makeText(this, "转让成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void transferOwnerError(Throwable throwable) {
        getError(throwable, GroupAddListActivity.this);
    }

    @Override
    public void setPresenter(GroupAddListContract.Presenter presenter) {
        // attackView lets the presenter deliver invite and transfer results back to this activity.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    protected void onCreateCalled() {
    }
}
