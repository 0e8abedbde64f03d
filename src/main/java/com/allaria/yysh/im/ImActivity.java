/*
 * Hosts the instant-messaging screen. onCreate fills TUIKit's shared config object, initialises
 * TUIKit, registers an IM event listener and then builds a two-page ViewPager holding a message
 * fragment and a friend fragment. The listener is kept in a field so that onDestroy can remove the
 * same instance. Force-offline and expired-signature events each show a long toast and then a
 * dialog titled with the same kind of text. Two listeners keep the pager and the radio group in
 * step, each updating the other.
 */
package com.allaria.yysh.im;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.ViewPage_Adapter;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.im.helper.ConfigHelper;
import com.allaria.yysh.im.im_fragment.Friend_Fragment;
import com.allaria.yysh.im.im_fragment.Message_Fragment;

import java.util.ArrayList;

public class ImActivity extends BaseActivity implements View.OnClickListener {
    // 腾讯云 IM 的 SDKAppID
    private static final int IM_SDK_APP_ID = 0;

    private ConversationLayout conversationLayout;

    private RadioGroup radioGroup;
    private RadioButton radioButton_message, radioButton_friend;
    private ViewPager viewPager_IM;
    private ArrayList<Fragment> list_fragment = new ArrayList<>();
    private ViewPage_Adapter adapter;

    @Override
    protected void onCreateCalled() {
    }

    @Override
    protected void onBackButtonClicked() {
        // The back button only closes the screen; the IM listener is detached later, in onDestroy.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);

        // The shared TUIKit config object gets new default SDK, face and general configs before
        // init runs, while init itself is passed the configs built by ConfigHelper.
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        TUIKit.init(this, IM_SDK_APP_ID, new ConfigHelper().getConfigs());

        TUIKit.addIMEventListener(mIMEventListener);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The same field instance that was added is removed, before super.onDestroy, so TUIKit
        // stops calling this activity's listener once the activity is gone.
        TUIKit.removeIMEventListener(mIMEventListener);
        super.onDestroy();
    }

    /* 在线状态、被踢下线监听，账号相关。 */
    private IMEventListener mIMEventListener = new IMEventListener() {
        @Override
        public void onForceOffline() {
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
            // The app-wide context from BaseApp is passed as the context argument, but the dialog
            // itself is built on this activity.
            logout(com.allaria.yysh.base.BaseApp.instance(),"您的账号已在其他终端登录");
        }

        @Override
        public void onUserSigExpired() {
            ToastUtil.toastLongMessage("账号已过期，请重新登录");
            logout(com.allaria.yysh.base.BaseApp.instance(),"账号已过期，请重新登录");
        }
    };
    //退出登录方式的确定与取消
    public void logout(final Context context, String message) {
        // The dialog is built on this activity rather than on the passed context, because an
        // AlertDialog needs a window token that an application context lacks.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(message);
        builder.setMessage("是否从新登陆");
        // Cancel only dismisses the dialog and leaves the user on this screen.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Toast.makeText(context, "登录失败" + errMsg, Toast.LENGTH_SHORT).show();
                    Log.e("登录失败",errMsg+"-----------"+module+errCode);
                    }
                };



            }
        });


        AlertDialog alertDialog =builder.create();
        alertDialog.show();
    }

    private void initView() {
        radioButton_message = findViewById(R.id.radioButton_message);
        radioButton_friend = findViewById(R.id.radioButton_friend);
        radioGroup = findViewById(R.id.radioGroup);
        viewPager_IM = findViewById(R.id.viewPager_IM);

        // Adding order decides the pager indices: index 0 is Message_Fragment and index 1 is
        // Friend_Fragment, which matches the cases in onPageSelected and onCheckedChanged.
        list_fragment.add(new Message_Fragment());
        list_fragment.add(new Friend_Fragment());

        adapter = new ViewPage_Adapter(getSupportFragmentManager(), list_fragment);
        viewPager_IM.setAdapter(adapter);
        // The initial state mirrors page 0: the message button is checked and coloured
        // rgb(0,122,225), and the friend button is black. onPageSelected applies the same pair of
        // colours on every page change.
        viewPager_IM.setCurrentItem(0);
        radioButton_message.setChecked(true);
        radioButton_friend.setChecked(false);
        radioButton_friend.setTextColor(Color.rgb(0, 0, 0));
        radioButton_message.setTextColor(Color.rgb(0, 122, 225));
        viewPager_IM.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist because the pager holds two fragments. Checking a
                // button here fires onCheckedChanged, which then calls setCurrentItem with the
                // page that is already showing.
                switch (position) {
                    case 0:
                        radioButton_friend.setChecked(false);
                        radioButton_message.setChecked(true);

                        radioButton_friend.setTextColor(Color.rgb(0, 0, 0));
                        radioButton_message.setTextColor(Color.rgb(0, 122, 225));
                        break;
                    case 1:
                        radioButton_friend.setChecked(true);
                        radioButton_message.setChecked(false);
                        radioButton_friend.setTextColor(Color.rgb(0, 122, 225));
                        radioButton_message.setTextColor(Color.rgb(0, 0, 0));
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to a pager index, 0 for messages and 1 for
                // friends; any other id leaves the pager unchanged.
                switch (checkedId) {
                    case R.id.radioButton_message:
                        viewPager_IM.setCurrentItem(0);

                        break;
                    case R.id.radioButton_friend:
                        viewPager_IM.setCurrentItem(1);

                        break;
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
