/*
 * Lets a user read a group's announcement and, when the "type" extra is "圈主", edit it. For that
 * type the presenter is asked at start who last changed the announcement and when, and
 * groupmadifyNotif shows or hides that header. Saving goes through a confirm popup. It then writes
 * the new notification to the IM group, reads the group's info back and passes its join option,
 * name, notification and decoded custom fields to the presenter's groupModifyData. groupModify
 * then finishes the screen, while IM failures show a toast and close the progress dialog.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.GroupLastModifyNotifyInfo;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupNotifActivity extends BaseActivity implements GroupXiugaiContract.View{
    private String groupId;
    private EditText edittextNotifi;
    private TextView textBaocun;
    private String notifiText;
    /**
     * Created in onCreate and shown after the presenter request is sent; the presenter callbacks
     * and the IM error callbacks cancel it.
     */
    private ProgressDialog progressDialog;

    private GroupXiugaiContract.Presenter mPresenter;
    /**
     * Read from the "type" extra; only the value 圈主 enables editing and the last-modifier query.
     */
    private String type;

    private ImageView imageHead;
    private TextView textName;
    private TextView textTime;
    private View view192;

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
        setContentView(R.layout.activity_group_notif);
        // The presenter must be attached before the groupmadifyNotifData call below, which reports
        // back to this view.
        setPresenter(new GroupXiugaiPresenter(UserDataRepository.getInstance()));

        groupId=getIntent().getStringExtra("id");
        notifiText=getIntent().getStringExtra("text");
        type=getIntent().getStringExtra("type");
        progressDialog=new ProgressDialog(this);
        // Only for that role is the last-modify info requested, so only then can groupmadifyNotif
        // fill the header.
        if(type.equals("圈主")){
            mPresenter.groupmadifyNotifData(groupId);
        }
        initView();

    }
    public void getBack(View view){
        finish();
    }

    private void initView() {
        edittextNotifi=findViewById(R.id.edittext_notifi);
        textBaocun=findViewById(R.id.text_baocun);

        imageHead=findViewById(R.id.image_head);
        textName=findViewById(R.id.text_name);
        textTime=findViewById(R.id.text_time);
        view192 =findViewById(R.id.view192);

        My_contentInfo my_contentInfo= (My_contentInfo) SharedPrefrenceUtils.getObject(GroupNotifActivity.this, "userData");
        // Other roles get a read-only box and no save button.
        if(type.equals("圈主")){
            textBaocun.setVisibility(View.VISIBLE);
        }else {
            edittextNotifi.setEnabled(false);
            textBaocun.setVisibility(View.GONE);
        }
        // The current announcement is set before the watcher is added, so loading it does not
        // enable saving; the button turns on only after the user edits.
        textBaocun.setEnabled(false);
        edittextNotifi.setText(notifiText);
        // Together the three callbacks leave the save button enabled only when the box is
        // non-empty after a change. Before each change it is disabled, after the change it is
        // re-enabled if text remains, and afterTextChanged disables it again for empty text; e.g.
        // deleting the last character leaves it disabled with the grey background.
        edittextNotifi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textBaocun.setBackgroundResource(R.drawable.youyuanjiao_button_group_notifi);
                textBaocun.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String text=edittextNotifi.getText().toString();
                if(text!=null&&text.length()!=0){
                    textBaocun.setBackgroundResource(R.drawable.login_button);
                    textBaocun.setEnabled(true);

                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {


                    textBaocun.setBackgroundResource(R.drawable.youyuanjiao_button_group_notifi);
                    textBaocun.setEnabled(false);

                }
            }
        });
    }

    /**
     * Layout click handler for the save button; it only asks for confirmation, and the write
     * happens in the popup.
     */
    public void getBaocun(View view){
        zhifuPop(groupId,"该公告会通知全部成员,是否保存编辑？");
    }

    private void zhifuPop(String groupId, String text){
        // The popup covers the full display and is focusable with outside touches enabled, so a
        // tap outside it dismisses it.
        final PopupWindow popupWindow=new PopupWindow();
        View rootView = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog, null);
        popupWindow.setContentView(rootView);

        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Restores full window opacity however the popup is closed, undoing the 0.4 dimming
        // applied right after it is shown.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);//popupWindow显示位置
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getWindow().setAttributes(attributes);
        // The view IDs, not the variable names, decide the roles: the button bound to
        // button_quxiao only dismisses, and the one bound to button_queren performs the save.
        Button buttonQuedingTuichu = rootView.findViewById(R.id.button_quxiao);
        Button buttonQuxiaoTuichu = rootView.findViewById(R.id.button_queren);
        TextView textViewText=rootView.findViewById(R.id.textView12);

        textViewText.setText(text);

        buttonQuedingTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1f;
                getWindow().setAttributes(attributes);


            }
        });
        buttonQuxiaoTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                // Only the ID and notification are set, so only the notification is changed on the
                // IM side.
                V2TIMGroupInfo groupInfo=new V2TIMGroupInfo();
                groupInfo.setGroupID(groupId);
                groupInfo.setNotification(edittextNotifi.getText().toString());
                V2TIMManager.getGroupManager().setGroupInfo(groupInfo, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        List<String> groupIDList = new ArrayList<>();
                        groupIDList.add(groupId);
                        // After the write succeeds the group is read back, so the presenter
                        // receives the stored name and notification along with the current join
                        // option and custom fields.
                        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                            @Override
                            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfos) {
                                // One ID was requested, so the first result is this group.
                                V2TIMGroupInfo groupInfo = v2TIMGroupInfos.get(0).getGroupInfo();
                                // Join option 2 sends "FreeAccess", option 1 sends
                                // "NeedPermission", and any other value leaves an empty string.
                                String type = "";

                                // 加群方式：2 为自由加入，1 为需要验证
                                if (groupInfo.getGroupAddOpt() == 2) {
                                    type = "FreeAccess";
                                } else if (groupInfo.getGroupAddOpt() == 1) {
                                    type = "NeedPermission";
                                }

                                Map<String, byte[]> infoObj = groupInfo.getCustomInfo();


                                // The "tag" and "member_invite" custom fields are passed back
                                // decoded by GroupInfoData.decodeCustom, so the presenter gets
                                // them together with the new notification.
                                byte[] tagByte = infoObj.get("tag");
                                byte[] userByte = infoObj.get("member_invite");


                                try {
                                    mPresenter.groupModifyData(type,groupId,groupInfo.getGroupName(),groupInfo.getNotification(),GroupInfoData.decodeCustom(tagByte),GroupInfoData.decodeCustom(userByte));
                                } catch (UnsupportedEncodingException e) {
                                    // If decoding throws, the presenter call is skipped and only
                                    // the stack trace is printed.
                                    e.printStackTrace();
                                }


                                progressDialog.showDialog();
                            }

                            @Override
                            public void onError(int code, String desc) {
                                progressDialog.cancelDialog();
                                Toast.makeText(GroupNotifActivity.this,"修改圈子公告失败",Toast.LENGTH_SHORT).show();
                            }
                        });




                    }

                    @Override
                    public void onError(int code, String desc) {
                        progressDialog.cancelDialog();
                        Toast.makeText(GroupNotifActivity.this,"修改圈子公告失败",Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

    @Override
    public void groupModify(Object groupModifyInfo) {
        Toast.makeText(GroupNotifActivity.this,"修改圈子公告成功",Toast.LENGTH_SHORT).show();
        progressDialog.cancelDialog();
        finish();
    }

    @Override
    public void groupModifyError(Throwable e) {
        getError(e,GroupNotifActivity.this);
        progressDialog.cancelDialog();
    }

    @Override
    public void groupmadifyNotif(GroupLastModifyNotifyInfo groupLastModifyNotifyInfo) {
        // A null group ID in the reply means no last-modify record, so the avatar, name, time and
        // divider views are hidden.
        if(groupLastModifyNotifyInfo.getGroupId()!=null) {
            // The avatar loads only for a non-empty path, prefixed with AppConstact.IMAGE_Url and
            // cropped to a circle, with user_head as both placeholder and error image.
            if (groupLastModifyNotifyInfo.getModifyUserHead() != null && groupLastModifyNotifyInfo.getModifyUserHead().length() != 0) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                RequestOptions circleCrop = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(GroupNotifActivity.this)
                        .load(AppConstact.IMAGE_Url + groupLastModifyNotifyInfo.getModifyUserHead())
                        .apply(circleCrop)
                        .apply(options)
                        .into(imageHead);
            }
            // Name and time are set only when present; a null keeps the layout's existing text,
            // but the views are still made visible below.
            if (groupLastModifyNotifyInfo.getModifyUserNickName() != null) {
                textName.setText(groupLastModifyNotifyInfo.getModifyUserNickName());
            }
            if (groupLastModifyNotifyInfo.getModifyTime() != null) {
                textTime.setText(groupLastModifyNotifyInfo.getModifyTime());
            }


            textName.setVisibility(View.VISIBLE);
            textTime.setVisibility(View.VISIBLE);
            imageHead.setVisibility(View.VISIBLE);
            view192.setVisibility(View.VISIBLE);
        }else {
            textName.setVisibility(View.GONE);
            textTime.setVisibility(View.GONE);
            imageHead.setVisibility(View.GONE);
            view192.setVisibility(View.GONE);
        }
    }

    @Override
    public void groupmadifyNotifError(Throwable e) {
        getError(e,getActivity());
    }

    /**
     * 设置Presenter
     */
    @Override
    public void setPresenter(GroupXiugaiContract.Presenter presenter) {
        // Stores the presenter and registers this view with it through attackView, so the
        // presenter's results reach groupModify and groupmadifyNotif.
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
