/*
 * Lets the user pick friends for a new group and then creates it. The contact list starts with the
 * friend list. Each selection change updates mMembers and enables or disables the confirm button.
 * The search field rebuilds the list from friends whose nickname contains the typed text. Confirm
 * sends the chosen accounts, plus the optional "userid" extra, to the presenter. On success, with
 * the new group ID, the screen caches member nicknames, sends a group-create custom message, opens
 * the group chat and finishes.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择群成员界面
 */
public class StartGroupChatActivity extends BaseActivity implements StartGroupChatContract.View{

    private StartGroupChatContract.Presenter mPresenter;
    private ContactListView groupCreateMemberList;
    private TextView textQueren;
    /**
     * Accounts currently selected: added on select and removed on deselect.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<GroupMemberInfo>();
    /**
     * Optional "userid" intent extra, added after the selected accounts on confirm.
     */
    private String userid;
    /**
     * Friends matched by the last search; rebuilt on every search.
     */
    private List<V2TIMFriendInfo> v2TIMFriendInfoList;
    /**
     * Contact rows built from v2TIMFriendInfoList and handed to the list view.
     */
    private List<ContactItemBean> mData;
    private EditText editTextSousuo;
    /**
     * Shown when confirm is pressed and cancelled when the create request succeeds or fails.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_group_chat);
        setPresenter(new StartGroupChatPresenter(UserDataRepository.getInstance()));
        progressDialog = new ProgressDialog(this);

        userid = getIntent().getStringExtra("userid");
        initView();
    }
    public void getBack(View view) {
        finish();
    }

    private void initView() {
        textQueren =findViewById(R.id.text_queren);
        editTextSousuo =findViewById(R.id.editText_sousuo);
        groupCreateMemberList = findViewById(R.id.group_create_member_list);
        groupCreateMemberList.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
        groupCreateMemberList.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean contact, boolean isSelected) {
                // Selecting a contact adds a new member entry holding just its account ID.
                if (isSelected) {
                    GroupMemberInfo member = new GroupMemberInfo();
                    member.setAccount(contact.getId());
                    mMembers.add(member);
                } else {
                    // Walks backwards so removing index i does not shift entries still to be
                    // checked; every entry with this account is removed.
                    for (int i = mMembers.size() - 1; i >= 0; i--) {
                        GroupMemberInfo member = mMembers.get(i);
                        if (member.getAccount().equals(contact.getId())) mMembers.remove(i);
                    }
                }

                // Confirm is enabled only while at least one contact is selected; the "userid"
                // extra does not count.
                if (mMembers.size() != 0) {
                    textQueren.setBackgroundResource(R.drawable.login_button2dp);
                    textQueren.setEnabled(true);
                } else {
                    textQueren.setBackgroundResource(R.drawable.login_button_click);
                    textQueren.setEnabled(false);
                }



            }
        });
     editTextSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
         @Override
         public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
             // Reacts to the IME send action or an Enter key; event is null for plain IME actions,
             // hence the null check.
             if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                 String key = editTextSousuo.getText().toString();
                 // Both branches end in a search; for an empty key, indexOf("") returns 0 for
                 // every nickname, so all friends are listed.
                 if (key != null && key.length() > 0) {
                     search(key);
                 } else {
                     search("");
                 }

                 return true;
             }
             return false;
         }
     });
    }
    /**
     * 根据输入框的内容搜索好友
     */
    private void search(String key) {
        // Fresh lists on each call; the callback clears them again before refilling.
        v2TIMFriendInfoList = new ArrayList<>();
        mData = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                // A null reply is treated as an empty friend list, which leaves the contact list
                // empty.
                if (v2TIMFriendInfos == null) {
                    v2TIMFriendInfos = new ArrayList<>();
                }
                v2TIMFriendInfoList.clear();
                mData.clear();
                for (int i = 0; i < v2TIMFriendInfos.size(); i++) {
                    String nickName = v2TIMFriendInfos.get(i).getUserProfile().getNickName();
                    // Case-sensitive substring match on the nickname: key "an" matches "Dana" but
                    // not "ANNA".
                    int i1 = nickName.indexOf(key);
                    if (i1 != -1) {
                        v2TIMFriendInfoList.add(v2TIMFriendInfos.get(i));
                    }
                }
                for (int i = 0; i < v2TIMFriendInfoList.size(); i++) {
                    ContactItemBean contactItemBean = new ContactItemBean();
                    mData.add(contactItemBean.covertTIMFriend(v2TIMFriendInfoList.get(i)));
                }
                // Replaces the rows shown in the contact list with the matches.
                groupCreateMemberList.setDataSource(mData);
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(StartGroupChatActivity.this, "获取好友类别失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Collects the selected accounts in selection order and adds the "userid" extra, when present,
     * last.
     */
    public void getQueRen(View view) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < mMembers.size(); i++) {
            stringList.add(mMembers.get(i).getAccount());
        }
        if (userid != null) {
            stringList.add(userid);
        }
        progressDialog.showDialog();
        // The reply comes back through getGroupCreat or getGroupCreatError, and both cancel the
        // progress dialog.
        mPresenter.getGroupCreatData(stringList);
    }


    /**
     * data is the new group's ID, used for the info lookup, the member cache, the message target
     * and the chat screen.
     */
    @Override
    public void getGroupCreat(String data) {
        // Any exception thrown within this try block is caught and dropped without a message.
        try {
            Toast.makeText(StartGroupChatActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
            progressDialog.cancelDialog();
            List<String> stringList = new ArrayList<>();
            stringList.add(data);
            V2TIMManager.getGroupManager().getGroupsInfo(stringList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {

                    // Fetches all members, starting from sequence 0, and stores a
                    // userID-to-nickname map in shared preferences under the group ID plus "3":
                    // group "G1" is stored under "G13". A repeated userID overwrites the earlier
                    // entry.
                    V2TIMManager.getGroupManager().getGroupMemberList(data, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                        @Override
                        public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                            Map<String,String> map =new HashMap<>();
                            for (int j = 0; j < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); j++) {
                                V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = v2TIMGroupMemberInfoResult.getMemberInfoList().get(j);
                                String userID = v2TIMGroupMemberFullInfo.getUserID();
                                String nickName = v2TIMGroupMemberFullInfo.getNickName();
                                map.put(userID,nickName);
                            }

                            SharedPrefrenceUtils.putMap(StartGroupChatActivity.this,data+"3",map);
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    // finish is called here, before the message is sent and the chat screen is
                    // opened; the code below still uses this activity as a context.
                    finish();
                    // Reads the cached user profile stored under "userData"; its name goes into
                    // the creation message.
                    My_contentInfo  my_contentInfo= (My_contentInfo) SharedPrefrenceUtils.getObject(StartGroupChatActivity.this,"userData");
                    String contenta = my_contentInfo.getName()+"创建了圈子";
                    byte[] bytes = contenta.getBytes();

                    String groupID = v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupID();


                    // Builds a custom message with the group-create business ID and the creator's
                    // name, serialised with Gson and wrapped as a group custom message.
                    Gson gson = new Gson();
                    MessageCustom info = new MessageCustom();
                    info.version = TUIKitConstants.version;
                    info.businessID = info.BUSINESS_ID_GROUP_CREATE;
                    info.opUser = my_contentInfo.getName();
                    info.content = "创建群组";
                    String gsonString = gson.toJson(info);

                    V2TIMMessage v2TIMMessage = MessageInfoUtil.buildGroupCustomMessage(gsonString);
                    try {
                        // Waits 200 ms on the thread running this callback before sending the
                        // message.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Sends to group data with no receiver, priority 0, onlineUserOnly false and
                    // no offline push info; send errors are ignored.
                    V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null,data, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onProgress(int i) {

                        }

                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            Toast.makeText(StartGroupChatActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    // Opens the group chat, named after the fetched group, with the group ID also
                    // passed as the "userid" extra; FLAG_ACTIVITY_NEW_TASK is added to the intent.
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                    chatInfo.setId(data);
                    chatInfo.setChatName(v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName());
                    Intent intent = new Intent(StartGroupChatActivity.this, CathActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("userid", chatInfo.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onError(int i, String s) {
                    // If the group info lookup fails, the SDK's message is shown and the screen
                    // closes.
                    Toast.makeText(StartGroupChatActivity.this, s, Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }catch (Exception e){
        }

    }

    /**
     * Create failed: the dialog is hidden and the screen stays open, so the selection remains.
     */
    @Override
    public void getGroupCreatError(Throwable e) {
        progressDialog.cancelDialog();
        BaseActivity.getError(e, this);
    }

    @Override
    public void setPresenter(StartGroupChatContract.Presenter presenter) {
        mPresenter =presenter;
        mPresenter.attackView(this);
    }

    /**
     * Returns null rather than this activity.
     */
    @Override
    public Activity getActivity() {
        return null;
    }
}
