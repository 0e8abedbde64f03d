/*
 * Sends a friend request for a user ID typed into a text field. A tap on the button reaches
 * submit, which rejects a blank ID with a toast, builds a friend-add application and passes it to
 * the IM SDK's friendship manager. The asynchronous callback turns the operation's result code
 * into a toast and closes the screen for every result code. A transport-level error only shows its
 * code and description and leaves the screen open, so the user can retry.
 */
package com.allaria.yysh.im.im_fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;

/**
 * <p>添加好友  或者群聊</p>
 */
public class Add_Activity extends BaseActivity implements View.OnClickListener{

    /**
     * Holds the peer ID; it is read and trimmed again on every submit.
     */
    private EditText text_name;
    private Button button;

    /**
     * Empty: all view setup happens in onCreate through initView.
     */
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
        setContentView(R.layout.activity_add_);
        // initView has to run after setContentView, or findViewById would return null for the
        // field and the button.
        initView();
    }

    private void initView() {
        text_name = findViewById(R.id.text_name);
        // The button is bound through the layout id button_login, and onClick switches on that
        // same id.
        button = findViewById(R.id.button_login);
        button.setOnClickListener(this);
    }

    private void submit() {

        // Because of the trim, input of only spaces counts as empty and no request is sent.
        String id = text_name.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            Toast.makeText(this, "请输入对方ID", Toast.LENGTH_SHORT).show();
            return;
        }

        // 添加好友
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(id);
        application.setAddWording("123123");//验证消息（暂无界面输入）
        application.setAddSource("android");//添加来源（暂无界面输入）
        // addFriend returns at once; one of the two callback methods runs later with the outcome.
        V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                // Each listed result code maps to its own short toast. Code 0 shows the success
                // toast, and unlisted codes fall through to the default branch.
                switch (v2TIMFriendOperationResult.getResultCode()){
                    case 30516:
                        ToastUtil.toastShortMessage("对方已禁止加好友");
                        break;
                    case 30001:
                        // Code 30001 is split by its info string. Only the exact text
                        // Err_SNS_FriendAdd_Friend_Exist gives the already-a-friend toast; any
                        // other info under 30001 shows the friend-limit toast.
                        if (TextUtils.equals(v2TIMFriendOperationResult.getResultInfo(),"Err_SNS_FriendAdd_Friend_Exist")){
                            ToastUtil.toastShortMessage("对方已是您的好友");
                        } else {
                            ToastUtil.toastShortMessage("您的好友数已达系统上限");
                        }
                        break;
                    case 0:
                        ToastUtil.toastShortMessage("成功");
                        break;
                    case 30010:
                        ToastUtil.toastShortMessage("您的好友数已达系统上限");
                        break;
                    case 30515:
                        ToastUtil.toastShortMessage("被加好友在自己的黑名单中");
                        break;
                    case 30539:
                        ToastUtil.toastShortMessage("等待好友审核同意");
                        break;
                    case 30014:
                        ToastUtil.toastShortMessage("对方的好友数已达系统上限");
                        break;
                    case 30525:
                        ToastUtil.toastShortMessage("您已被被对方设置为黑名单");
                        break;
                    default:
                        // Unlisted codes show the raw code and info, separated by a space, in a
                        // long toast.
                        ToastUtil.toastLongMessage(v2TIMFriendOperationResult.getResultCode() + " " + v2TIMFriendOperationResult.getResultInfo());
                        break;
                }
                // Runs after every result code, including the refusal codes above, so the screen
                // closes whenever the server answered.
                finish();
            }

            @Override
            public void onError(int i, String s) {
                // No finish here, unlike onSuccess, so the typed ID stays for another attempt.
                Log.e("添加好友失败","addFriend err code = " + i + ", desc = " + s);
                ToastUtil.toastShortMessage("Error code = " + i + ", desc = " + s);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled; clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.button_login://添加
                submit();
                break;
        }
    }
}
