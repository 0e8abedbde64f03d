/*
 * Shows the members of the group whose ID arrives in the "id" intent extra as a selectable list,
 * and records each ticked member's account in mMembers. The confirm button is enabled only while
 * that selection is non-empty. Confirming passes the selected accounts to the IM SDK's V2 group
 * manager to kick them from the group, then shows a toast with the result. The presenter is
 * created in onCreate and registered through setPresenter. Its contract callbacks either show a
 * toast or pass the error to BaseActivity.getError.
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
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;

import java.util.ArrayList;
import java.util.List;

public class GroupDeleteListActivity extends BaseActivity implements GroupAddListContract.View {
    private TextView textTitle;

    private EditText editTextSousuo;

    private TextView textQueren;

    private ContactListView groupCreateMemberList;

    private GroupAddListContract.Presenter mPresenter;

    /**
     * Group ID from the "id" extra. It is null when the extra is absent.
     */
    private String groupId;

    /**
     * Members currently ticked in the list. Only the account field of each entry is set.
     */
    private ArrayList<GroupMemberInfo> mMembers = new ArrayList<>();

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
        setContentView(R.layout.activity_group_member_list);
        setPresenter(new GroupAddListPresenter(UserDataRepository.getInstance()));
        // This must run before initView, which hands groupId to both the member list and the group
        // detail query.
        groupId = getIntent().getStringExtra("id");
        initView();
    }

    public void getBack(View view) {
        finish();
    }

    private void initView() {
        textTitle = findViewById(R.id.text_title);
        editTextSousuo = findViewById(R.id.editText_sousuo);
        textQueren = findViewById(R.id.text_queren);
        groupCreateMemberList = findViewById(R.id.group_create_member_list);
        // A GroupInfo carrying only the ID is enough to tell the list view whose members to load.
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setId(groupId);
        groupCreateMemberList.setGroupInfo(groupInfo);
        groupCreateMemberList.loadDataSource(5);
        groupCreateMemberList.getAdapter();

        groupCreateMemberList.setOnSelectChangeListener(new ContactListView.OnSelectChangedListener() {
            @Override
            public void onSelectChanged(ContactItemBean bean, boolean isSelected) {
                // Ticking appends a new entry. Unticking removes every entry with that account, so
                // a member ticked, unticked and ticked again ends up with a single entry.
                if (isSelected) {
                    GroupMemberInfo groupMemberInfo = new GroupMemberInfo();
                    groupMemberInfo.setAccount(bean.getId());
                    mMembers.add(groupMemberInfo);
                } else {
                    // The loop walks backward so that removing index i does not shift entries that
                    // have not been checked yet.
                    for (int i = mMembers.size() - 1; i >= 0; i--) {
                        if (mMembers.get(i).getAccount().equals(bean.getId())) {
                            mMembers.remove(i);
                        }
                    }
                }
                // The button state follows the selection size after each change. For example,
                // ticking two members gives size 2 and enables the button. Unticking one leaves
                // size 1, so it stays enabled. Unticking the other drops the size to 0 and
                // disables it again.
                if (mMembers.size() != 0) {
                    textQueren.setBackgroundResource(R.drawable.login_button2dp);
                    textQueren.setEnabled(true);
                } else {
                    textQueren.setBackgroundResource(R.drawable.login_button_click);
                    textQueren.setEnabled(false);
                }
            }
        });

        List<String> list = new ArrayList<>();
        list.add(groupId);

        // Asks the SDK for the detail of one group, wrapping groupId in a single-element list as
        // the call expects.
        TIMGroupManager.getInstance().getGroupInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                timGroupDetailInfoResults.get(0).getMaxMemberNum();
            }

            @Override
            public void onError(int i, String s) {
            }
        });


        editTextSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search runs on the keyboard's send action or an Enter key press. The event
                // is null for plain IME actions, so it is checked before reading the key code.
                // Returning true consumes the action, and returning false leaves other actions to
                // the system.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Toast.makeText(GroupDeleteListActivity.this, "搜索", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 删除群成员
     */
    public void getQueRen(View view) {
        // Copies the selected accounts into the plain ID list the SDK call takes, keeping the
        // order in which they were ticked.
        List<String> userList = new ArrayList<>();
        for (int i = 0; i < mMembers.size(); i++) {
            userList.add(mMembers.get(i).getAccount());
        }
        // The third argument, the kick reason, is passed as null. The toast reports success or
        // failure of the request as a whole.
        V2TIMManager.getGroupManager().kickGroupMember(groupId, userList, null,
                new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                        Toast.makeText(GroupDeleteListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int i, String s) {
                        Toast.makeText(GroupDeleteListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void groupDoInvite(Object info) {
        Toast.makeText(GroupDeleteListActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void groupDoInviteError(Throwable throwable) {
        // Presenter errors go to the shared error handling in BaseActivity.
        BaseActivity.getError(throwable, this);
    }

    @Override
    public void groupModify(Object info) {

    }

    @Override
    public void groupModifyError(Throwable throwable) {

    }

    @Override
    public void transferOwner(Object info) {

    }

    @Override
    public void transferOwnerError(Throwable throwable) {

    }

    @Override
    public void setPresenter(GroupAddListContract.Presenter presenter) {
        // Stores the presenter and registers this view with it through attackView, so its results
        // come back through the contract callbacks above.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
