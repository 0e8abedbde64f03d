/*
 * Shows the profile passed in the intent and lets the user send it a friend request through the IM
 * SDK. The add button opens a full-screen popup that dims the window; confirming dismisses it,
 * builds an application for the profile id with an optional message and reports the result code as
 * a toast. A successful callback sends a greeting when the code is 0 and then closes the activity,
 * while an error callback leaves it open.
 */
package com.allaria.yysh.main.my.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.YaoQing;
import com.allaria.yysh.base.BaseActivity;

public class AddFriendActivity extends BaseActivity {

    private ImageView imageGuwenHead;
    private TextView textName;
    private TextView textCodeVile;
    private View viewTuichu;
    private TextView textAddFriend;
    /**
     * Profile read from the intent extra "data"; when it is null, nothing is filled in and
     * confirming the popup sends nothing.
     */
    private YaoQing data;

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
        setContentView(R.layout.activity_friend_profile_add2);
        data=(YaoQing) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        imageGuwenHead=findViewById(R.id.image_guwen_head);
        textName=findViewById(R.id.text_name);
        textCodeVile=findViewById(R.id.text_codeVile);
        viewTuichu=findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textAddFriend=findViewById(R.id.text_addFriend);
        if (data != null) {
            textName.setText(data.getNickname());
            //显示个人信息  textName
            textCodeVile.setText(data.getInviteCode());
            // A null or empty head image path falls back to the default drawable; otherwise the
            // path is appended to AppConstact.IMAGE_Url and loaded with a circle crop, using the
            // same drawable as placeholder and on error.
            if (data.getHeadImg() != null && data.getHeadImg().length() != 0) {
                RequestOptions options = new RequestOptions().error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                options = options.transform(new
                        CircleCrop());
                Glide.with(this).load(AppConstact.IMAGE_Url+data.getHeadImg()).apply(options).into(imageGuwenHead);
                Log.e("用户头像", data.getHeadImg());
            } else {
                imageGuwenHead.setBackgroundResource(R.drawable.user_head);
            }
        }
        textAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifuPop();
            }
        });
    }

    /**
     * Builds a new confirmation popup on each tap of the add button; its width and height come
     * from the default display size, so it covers the screen.
     */
    private void zhifuPop() {
        final PopupWindow popupWindow=new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_add_friend, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Restores full window opacity on every dismissal, whether by cancel, confirm or a touch
        // outside, undoing the 0.4 dimming set below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The dimming is applied after showAtLocation and changes the activity window, not the
        // popup.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        Button buttonQuxiao=view.findViewById(R.id.button_quxiao);
        Button buttonQueren=view.findViewById(R.id.button_queren);
        EditText text_miaoshu=view.findViewById(R.id.text_miaoshu);
        buttonQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        buttonQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the null check, so a missing profile just closes it
                // without sending anything.
                popupWindow.dismiss();
                if (data == null) {
                    return;
                }
                V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(data.getId()); // userID 是用户的Id

// 设置好友验证信息
                if (text_miaoshu.getText().toString() != null && text_miaoshu.getText().toString().length() != 0) {
                    application.setAddWording(text_miaoshu.getText().toString());
                }

                V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                        // The result code reports the outcome of the request even on success; each
                        // listed code maps to a fixed short toast, and any other code shows the
                        // numeric code and result info in a long toast.
                        switch (v2TIMFriendOperationResult.getResultCode()) {
                            case 0:
                                ToastUtil.toastShortMessage("成功");
                                // Only code 0 sends this greeting to the same user id; its outcome
                                // is just logged and does not hold back the finish below.
                                V2TIMManager.getInstance().sendC2CTextMessage("我们已经成为好友了，现在开始聊天吧", data.getId(), new V2TIMValueCallback<V2TIMMessage>() {
                                    @Override
                                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                                        Log.e("发送信息成功",v2TIMMessage.toString());
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        Log.e("发送失败",desc);
                                    }
                                });
                                break;
                            case 30539:
                                ToastUtil.toastShortMessage("等待好友审核同意");
                                break;
                            case 30014:
                                ToastUtil.toastShortMessage("对方的好友数已达系统上限");
                                break;
                            case 30010:
                                ToastUtil.toastShortMessage("您的好友数已达系统上限");
                                break;
                            case 30001:
                                // This code is split by the result info text: the friend-exists
                                // info gets its own message, and anything else reuses the limit
                                // message.
                                if (TextUtils.equals(v2TIMFriendOperationResult.getResultInfo(), "Err_SNS_FriendAdd_Friend_Exist")) {
                                    ToastUtil.toastShortMessage("对方已是您的好友");
                                } else {
                                    ToastUtil.toastShortMessage("您的好友数已达系统上限");
                                }
                                break;
                            case 30515:
                                //加好友在自己的黑名单中
                                ToastUtil.toastShortMessage("被加好友在自己的黑名单中");
                                break;
                            case 30525:
                                ToastUtil.toastShortMessage("您已被被对方设置为黑名单");
                                break;
                            case 30516:
                                ToastUtil.toastShortMessage("对方已禁止加好友");
                                break;
                            default:
                                ToastUtil.toastLongMessage(v2TIMFriendOperationResult.getResultCode() + " " + v2TIMFriendOperationResult.getResultInfo());
                                break;
                        }
                        // Runs for every result code, so the activity closes even when the request
                        // was refused.
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        // On an SDK failure only the code and description are shown, and the
                        // activity stays open for another attempt.
                        ToastUtil.toastShortMessage("Error code = " + i + ", desc = " + s);

                    }
                });
            }
        });
    }
}
