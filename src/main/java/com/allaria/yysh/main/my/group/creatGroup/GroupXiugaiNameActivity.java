/*
 * Edits either a group's name or the current user's name card in that group, chosen by the "name"
 * extra, which is also shown as the title. In group-name mode the new name is written to the IM
 * group, the group info is read back, and its join option, name, notification and decoded custom
 * fields go to the presenter's groupModifyData; groupModify then confirms and closes. In name-card
 * mode only the IM member info for the user ID from the "userData" preference is updated, and the
 * screen closes on success. The save button is enabled only while the box holds text, and each
 * error callback turns it back on.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.R;
import com.allaria.yysh.api.GroupLastModifyNotifyInfo;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupXiugaiNameActivity extends BaseActivity implements GroupXiugaiContract.View{
    private String groupId;
    /**
     * Serves as both the title and the mode switch: only the exact value 圈子名称 selects group-name
     * editing, and any other value edits the name card.
     */
    private String titleName;
    private EditText editTextName;
    private TextView textBaocun;
    private TextView text_title;
    private GroupXiugaiContract.Presenter mPresenter;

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
        setContentView(R.layout.activity_group_xiugai);
        // Attached before any request is sent, so presenter results reach this view.
        setPresenter(new GroupXiugaiPresenter(UserDataRepository.getInstance()));
        groupId=getIntent().getStringExtra("id");
        titleName=getIntent().getStringExtra("name");

        initView();

    }
    public void getBack(View view){
        finish();
    }
    private void initView() {
        editTextName=findViewById(R.id.editText_name);
        text_title=findViewById(R.id.text_title);
        text_title.setText(titleName);
        if(titleName.equals("圈子名称")){
            editTextName.setHint("请输入圈子名称");
        }else {
            editTextName.setHint("请输入你的圈子昵称");
        }
        textBaocun=findViewById(R.id.text_baocun);
        // Alpha 150 marks the button as disabled and 255 as enabled; it starts disabled because
        // the box starts empty.
        textBaocun.getBackground().setAlpha(150);
        textBaocun.setEnabled(false);

        // After each edit the button ends enabled at full alpha if text remains, otherwise
        // disabled at alpha 150; e.g. typing one letter enables it and deleting that letter
        // disables it again.
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textBaocun.getBackground().setAlpha(150);
                textBaocun.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text=editTextName.getText().toString();
                if(text!=null&&text.length()!=0){
                    textBaocun.getBackground().setAlpha(255);
                    textBaocun.setEnabled(true);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() == 0) {
                    textBaocun.getBackground().setAlpha(150);
                    textBaocun.setEnabled(false);
                }
            }
        });

    }

    public void getGroupNameXiugai(View view){
        // Disabled at once to block repeated taps while a request runs. The error callbacks
        // below re-enable it.
        textBaocun.setEnabled(false);
        // Built once before the branch; only the group-name branch uses it, to read the group
        // back.
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(groupId);
        if(titleName.equals("圈子名称")){


            // Only the ID and name are set, so only the name changes on the IM side.
            V2TIMGroupInfo groupInfo=new V2TIMGroupInfo();
            groupInfo.setGroupID(groupId);
            groupInfo.setGroupName(editTextName.getText().toString());

            V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // The group is re-read after the write, so the presenter gets the stored name
                    // along with the unchanged notification, join option and custom fields.
                    V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfos) {
                            V2TIMGroupInfo groupInfo = v2TIMGroupInfos.get(0).getGroupInfo();
                            // Join option 2 gives "FreeAccess", option 1 gives "NeedPermission",
                            // and any other value leaves it empty.
                            String type = "";

                            // 加群方式：2 为自由加入，1 为需要验证
                            if (groupInfo.getGroupAddOpt() == 2) {
                                type = "FreeAccess";
                            } else if (groupInfo.getGroupAddOpt() == 1) {
                                type = "NeedPermission";
                            }

                            Map<String, byte[]> infoObj = groupInfo.getCustomInfo();


                            // tag and member_invite are passed to the presenter decoded, alongside
                            // the new name.
                            byte[] tagByte = infoObj.get("tag");
                            byte[] userByte = infoObj.get("member_invite");


                            try {
                                mPresenter.groupModifyData(type,groupId,groupInfo.getGroupName(),groupInfo.getNotification(),GroupInfoData.decodeCustom(tagByte),GroupInfoData.decodeCustom(userByte));
                            } catch (UnsupportedEncodingException e) {
                                // If decoding throws, the presenter call is skipped and only the
                                // stack trace is printed.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onError(int code, String desc) {
                            Toast.makeText(GroupXiugaiNameActivity.this,"修改圈子名称失败",Toast.LENGTH_SHORT).show();
                            textBaocun.setEnabled(true);
                        }
                    });

                }

                @Override
                public void onError(int code, String desc) {
                    // Error code 10004 gets its own toast, and every other code gets the generic
                    // failure message; both branches re-enable the button.
                    if(code==10004){
                        Toast.makeText(GroupXiugaiNameActivity.this,"圈子名称太长",Toast.LENGTH_SHORT).show();
                        textBaocun.setEnabled(true);
                    }else {
                        Toast.makeText(GroupXiugaiNameActivity.this,"修改圈子名称失败",Toast.LENGTH_SHORT).show();
                        textBaocun.setEnabled(true);
                    }
                }
            });
        }else {

            // The current user's ID comes from the profile saved under "userData", and the name
            // card is set for that ID only.
            My_contentInfo my_contentInfo= (My_contentInfo) SharedPrefrenceUtils.getObject(GroupXiugaiNameActivity.this, "userData");
            List<String> userIDList = new ArrayList<>();
            userIDList.add(my_contentInfo.getId());
            V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo=new V2TIMGroupMemberFullInfo();
            v2TIMGroupMemberFullInfo.setNameCard(editTextName.getText().toString());
            v2TIMGroupMemberFullInfo.setUserID(my_contentInfo.getId());
            V2TIMManager.getGroupManager().setGroupMemberInfo(groupId, v2TIMGroupMemberFullInfo, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // This path finishes directly on success; the presenter is not involved in
                    // name-card changes.
                    Toast.makeText(GroupXiugaiNameActivity.this,"修改我的圈子昵称成功",Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onError(int code, String desc) {
                    Toast.makeText(GroupXiugaiNameActivity.this,"修改我的圈子昵称失败",Toast.LENGTH_SHORT).show();
                    textBaocun.setEnabled(true);
                }
            });

        }
    }

    @Override
    public void groupModify(Object groupModifyInfo) {
        Toast.makeText(GroupXiugaiNameActivity.this,"修改圈子名称成功",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void groupModifyError(Throwable e) {
        // The screen stays open and the button is re-enabled so the user can retry.
        getError(e,GroupXiugaiNameActivity.this);
        textBaocun.setEnabled(true);
    }

    @Override
    public void groupmadifyNotif(GroupLastModifyNotifyInfo groupLastModifyNotifyInfo) {

    }

    @Override
    public void groupmadifyNotifError(Throwable e) {

    }

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(GroupXiugaiContract.Presenter presenter) {
        // Keeps the presenter and registers this view with it through attackView, so groupModify
        // and groupModifyError receive its results.
        this.mPresenter = presenter;
        presenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    protected void onCreateCalled() {

    }
}
