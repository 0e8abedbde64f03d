/*
 * Shows one contact's profile from intent extras (avatar, name, a number shown in the phone field)
 * and loads the invite code through the presenter, which answers in searchUserById or
 * searchUserByIdError. From the page the user can open a one-to-one chat, delete the friend after
 * a confirmation popup, or call the shown number from a bottom popup. The "type" extra chooses the
 * data source for chat and delete: when it is null the serialized ContactItemBean is used,
 * otherwise the plain "id" and "name" extras. Both popups dim the window to alpha 0.4 while open,
 * and their dismiss listeners set it back to 1.
 */
package com.allaria.yysh.main.my.friend;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.allaria.yysh.R;
import com.allaria.yysh.api.UserData;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;

import java.util.ArrayList;
import java.util.List;

public class FriendProfileActivity extends BaseActivity implements FriendPreofileContrat.View {
    private TextView textDelete;
    /**
     * Number label inside the call popup; it is set only once showPop has run, and
     * onRequestPermissionsResult reads the number back from it after a grant.
     */
    private TextView text_phon;
    private View viewFaxiaoxi;
    private View viewTuichu;
    /**
     * Filled from the "content" extra and read only when type is null; it stays null if that extra
     * is absent.
     */
    private ContactItemBean contactItemBean;
    /**
     * Null means the profile was opened with a ContactItemBean; any non-null value makes chat and
     * delete use the id and name extras instead.
     */
    private String type;
    private TextView textName;
    private String url;
    private ImageView imageHead;
    private String id;
    private TextView textPhon;
    private FriendPreofileContrat.Presenter mPresenter;
    private TextView textPhone;
    private TextView textCodeVile;
    private V2TIMFriendApplication v2TIMFriendApplication;
    private String remark;
    private String name;
    /**
     * Shown in the phone field and used as the number to dial from the call popup.
     */
    private String Wording;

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
        setContentView(R.layout.activity_friend_profile);
        // The presenter has to be set before initView, because initView calls
        // mPresenter.getsearchUserByIdData; setPresenter also attaches this view to it.
        setPresenter(new FriednPreofilePresenter(UserDataRepository.getInstance()));
        if (getIntent() != null) {
            contactItemBean = (ContactItemBean) getIntent().getSerializableExtra("content");
        }

        ContactItemBean chatInfo = (ContactItemBean) getIntent().getSerializableExtra("chatInfo");

        // A missing extra leaves its field null, and initView keeps the layout's default for each
        // null field.
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        remark = getIntent().getStringExtra("remark");
        Wording = getIntent().getStringExtra("Wording");
        type = getIntent().getStringExtra("type");

        // Runs only after every extra is read, since it fills views and picks branches from those
        // fields.
        initView();
    }

    private void initView() {
        textDelete = findViewById(R.id.text_delete);

        viewFaxiaoxi = findViewById(R.id.view_faxiaoxi);

        viewFaxiaoxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //将获取到的数据传入聊天页面
                if (type == null) {
                    // Chat name falls back from remark, to nickname, to id. For example, an empty
                    // remark with nickname "A" gives chat name "A"; an empty remark and empty
                    // nickname give the id itself.
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(contactItemBean.getId());
                    String chatname;
                    chatname = contactItemBean.getId();
                    if (!TextUtils.isEmpty(contactItemBean.getRemark())) {
                        chatname = contactItemBean.getRemark();
                    } else if (!TextUtils.isEmpty(contactItemBean.getNickname())) {
                        chatname = contactItemBean.getNickname();
                    }
                    chatInfo.setChatName(chatname);
                    Intent intent = new Intent(FriendProfileActivity.this, CathActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    // "userid" always carries the id extra, even in the branch where the chat id
                    // comes from the bean.
                    intent.putExtra("userid", id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // Plain extras path: chat id and chat name come straight from id and name,
                    // with no fallback when name is null.
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(id);
                    String chatname;
                    chatname = name;
                    chatInfo.setChatName(chatname);
                    Intent intent = new Intent(FriendProfileActivity.this, CathActivity.class);
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("userid", id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        viewTuichu = findViewById(R.id.view_tuichu);
        textDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With type null and no bean, tapping delete does nothing; otherwise the
                // confirmation asks to delete the chosen id.
                if (type == null) {
                        if (contactItemBean != null){
                            zhifuPop("是否删除好友",contactItemBean.getId());
                        }
                }else {
                    zhifuPop("是否删除好友",id);
                    }
                }

        });

        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出当前页面
                finish();
            }
        });
        imageHead = findViewById(R.id.image_guwen_head);
        textName = findViewById(R.id.text_name);
        textPhon = findViewById(R.id.text_phon);

        if (Wording != null){
            textPhon.setText(Wording);
        }

        if (name != null){
            textName.setText(name);
        }

        // A non-null url is loaded by Glide with a circle crop; with no url the bundled default
        // head image is shown.
        if (url != null) {
            Glide.with(FriendProfileActivity.this)
                    .load(url)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageHead);
        } else {
            imageHead.setImageResource(R.drawable.user_head);
        }
        textCodeVile = findViewById(R.id.text_codeVile);
        textPhone = findViewById(R.id.text_phone);
        // The invite code is only requested when an id extra exists, so without one the field
        // keeps its layout text.
        if (id != null){
            mPresenter.getsearchUserByIdData(id);
        }

        textPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call popup opens only when a number was passed in.
                if (Wording != null) {
                    showPop(Wording);
                }
            }
        });
    }

    /**
     * Full-screen confirmation popup: `string` is the prompt text and `s` is the user id deleted
     * on confirm. Focusable with outside touch on, so tapping outside or pressing back dismisses
     * it and the dismiss listener restores the alpha.
     */
    private void zhifuPop(String string, String s) {
        PopupWindow popupWindow = new PopupWindow();
        View zfbView = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog, null);
        popupWindow.setContentView(zfbView);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹窗消失时恢复窗口透明度
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The dimming is applied right after the popup is shown; every path that closes it runs
        // the dismiss listener, which resets alpha to 1.
        WindowManager.LayoutParams lp1 = getWindow().getAttributes();
        //弹窗打开时调暗窗口
        lp1.alpha = 0.4f;
        getWindow().setAttributes(lp1);

        Button btn_queren,btn_quxiao;
        btn_quxiao = zfbView.findViewById(R.id.button_quxiao);
        btn_queren = zfbView.findViewById(R.id.button_queren);
        TextView Textweixin;

            Textweixin = zfbView.findViewById(R.id.textView12);
            Textweixin.setText(string);


        //取消按钮点击事件
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Cancel also resets the alpha directly, in addition to what the dismiss listener
                // does.
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);

            }
        });

        btn_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deletion runs asynchronously; the popup closes at once and delete's own
                // callbacks report the result.
                delete(s);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Bottom popup showing the number: tapping the number dials it, tapping cancel closes it; it
     * dims the window like the confirmation popup.
     */
    private void showPop(String phon) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.pop_phon, null);
        PopupWindow popup = new PopupWindow();
        //给窗口加载内容
        popup.setContentView(inflate);
        //设置宽高
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Stored in a field, not a local, so the permission callback can read the number after the
        // user grants access.
        text_phon = inflate.findViewById(R.id.text_phon);
        text_phon.setText(phon);
        text_phon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_phone(phon);
            }
        });
        TextView text_quxiao = inflate.findViewById(R.id.text_quxiao);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        //当popup消失时，透明度复原
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
            }
        });

        //设置窗口是否可点击
        popup.setFocusable(true);
        //外部点击事件(设置外部是否可点击)
        popup.setOutsideTouchable(true);

        //当popup弹出时，透明度化
        WindowManager.LayoutParams lp1 = getWindow().getAttributes();

        lp1.alpha = 0.4f;
        getWindow().setAttributes(lp1);

        //在窗口底部弹出
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * On API 23 and above, CALL_PHONE is a runtime permission. If it is missing, only the request
     * is made, with code 111, and the call is placed later from onRequestPermissionsResult. Below
     * 23 the permission is granted at install time, so the code dials directly.
     */
    public void call_phone(String phon) {
        String number = phon;
        // API版本
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查是否有该权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) { //没有权限，申请此权限
                ActivityCompat.requestPermissions(FriendProfileActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 111);
            } else {  //有权限，直接跳转
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 111, the one sent by call_phone, is handled here; every other code
        // goes to the superclass.
        switch (requestCode) {
            case 111:
                // 权限请求成功
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) { //权限被授予
                    // The number is read back from the popup label, because call_phone's argument
                    // is not kept anywhere.
                    String number = text_phon.getText().toString();
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + number));
                    startActivity(intent);
                } else { //权限被拒绝，会提示用户该功能暂不能使用
                    // On denial a toast asks for permission and the app's system details screen is
                    // opened, so the user can grant it there by hand.
                    Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                    // 帮跳转到该应用的设置界面，让用户手动授权
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Wraps the single id in a list for deleteFromFriendList, passing the delete type 2 as given.
     * On error only a toast is shown; on success the conversation with the same id is also removed
     * and the profile closes.
     */
    private void delete(String mId) {

        ArrayList<String> strings = new ArrayList<>();
        strings.add(mId);
        V2TIMManager.getFriendshipManager().deleteFromFriendList(strings, 2, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(FriendProfileActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                ConversationManagerKit.getInstance().deleteConversation(mId, false);
                finish();
            }
        });

    }

    @Override
    public void searchUserById(UserData userData) {
       // A null user leaves the invite code field as it was.
       if (userData != null){
           textCodeVile.setText(userData.getInviteCode());
       }
    }

    @Override
    public void searchUserByIdError(Throwable e) {
        // Errors go to the base-class handler getError.
        getError(e, this);
    }

    @Override
    public void setPresenter(FriendPreofileContrat.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
