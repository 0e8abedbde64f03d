/*
 * Settings screen: it loads the stored user profile, shows the current cache size and a
 * set-or-change label for the withdrawal password, and routes taps to the password flow, the about
 * page, or a shared confirmation popup. Clearing the cache and logging out both go through
 * zhifuPop, and an int code picks which action the confirm button runs. While the popup is shown
 * the window is dimmed, and the popup's dismiss listener restores it.
 */
package com.allaria.yysh.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.login.GVRPActivity;
import com.allaria.yysh.login.Login_Activity;
import com.allaria.yysh.main.my.alterPassWord.Alter_pass_Activity;
import com.allaria.yysh.utils.ActivityCollectorUtil;
import com.allaria.yysh.utils.CacheDataManager;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

public class Setting_Activity extends BaseActivity implements View.OnClickListener {
    private View passSetting;
    private My_contentInfo userData;
    private TextView textHuancun;
    private TextView textView96;
    private TextView buttonLoginUp;
    private View viewGuanyu;
    private View view_tuichu;
    private View viewHuancun;
    private int i=1;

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
        setContentView(R.layout.activity_setting_);
        initView();
    }

    private void initView() {
        // The profile may be absent, so userData can be null. Each later use in this class checks
        // it first: the label choice, the password entry and the push alias removal.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        passSetting = findViewById(R.id.pass_setting);
        textHuancun = findViewById(R.id.text_huancun);
        textView96 = findViewById(R.id.textView96);
        buttonLoginUp = findViewById(R.id.button_loginUp);
        viewGuanyu = findViewById(R.id.view_guanyu);
        view_tuichu = findViewById(R.id.view_tuichu);
        viewHuancun = findViewById(R.id.view_huancun);
        view_tuichu.setOnClickListener(this);
        passSetting.setOnClickListener(this);
        buttonLoginUp.setOnClickListener(this);
        viewGuanyu.setOnClickListener(this);
        viewHuancun.setOnClickListener(this);
        // cachenum stays null if computing the size throws, because the exception is only printed.
        String cachenum = null;
        try {
            cachenum = CacheDataManager.getTotalCacheSize(Setting_Activity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The label reads "change" only when the stored flag equals "1". Any other value, or no
        // profile at all, gives the "set" wording.
        if(userData != null && userData.getHasPayPassword().equals("1")){
            textView96.setText("提现密码修改");
        }else{
            textView96.setText("提现密码设置");
        }
        textHuancun.setText(cachenum);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_tuichu:
                finish();
                break;
            case R.id.pass_setting:
                // The password flow opens only when a profile is stored; otherwise the tap does
                // nothing.
                if (userData != null) {
                    startActivity(new Intent(this, Alter_pass_Activity.class));
                }
                break;
            case R.id.view_guanyu:
                Intent intent = new Intent(this, GVRPActivity.class);
                // The about page gets a fixed version query appended to its base URL, and
                // GVRPActivity receives the "url" and "title" extras.
                intent.putExtra("url", AppConstact.aboutus+"?version=1.1.0");
                intent.putExtra("title","关于我们");
                startActivity(intent);
                break;
            case R.id.view_huancun:
                // The code 2 makes the confirm button clear the cache, and the code 1 makes it log
                // out.
                zhifuPop("是否清理缓存",2);
                break;
            case R.id.button_loginUp:
                zhifuPop("是否退出登录",1);
                break;

            default:
                break;
        }
    }

    /**
     * The parameter i shadows the field i, so the captured parameter decides the confirm action.
     * Any value other than 1 or 2 only closes the popup.
     */
    private void zhifuPop(String str, int i) {
        final PopupWindow popupWindow = new PopupWindow();

        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(
                R.layout.pop_tixian_shezhimima_dailog, null);
        popupWindow.setContentView(contentView);
        // Sizing the popup to the full display makes it cover the whole screen behind the dialog
        // content.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        // Because the popup is focusable and outside-touchable, a tap outside or the back key also
        // closes it, and the dismiss listener still runs.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 当PopupWindow消失时,恢复其为原来的颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The window alpha goes back to 1 on every dismissal path, whether cancel,
                // confirm, outside tap or back.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置好参数之后再show
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // 当PopupWindow显示时把背景颜色弄暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dimming happens after showAtLocation, and onDismiss undoes it.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        Button buttonQuxiao = contentView.findViewById(R.id.button_quxiao);
        Button qrenButton = contentView.findViewById(R.id.button_queren);
        TextView textTishi = contentView.findViewById(R.id.textView12);
        textTishi.setText(str);
        buttonQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        qrenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm closes the popup before running the chosen action, and then sets the
                // window alpha back to full again.
                popupWindow.dismiss();
                WindowManager.LayoutParams lp=getWindow().getAttributes();
                lp.alpha=1.0f;
                getWindow().setAttributes(lp);
                if(i==2){
                    // After clearing, the size is measured again so the label shows the new total.
                    // If measuring throws, the label is set from null.
                    CacheDataManager.clearAllCache(Setting_Activity.this);
                    String cachenum=null;
                    try {
                        cachenum = CacheDataManager.getTotalCacheSize(Setting_Activity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    textHuancun.setText(cachenum);
                }else if(i==1){
                    // Logout resets the three home flags to true, logs out of the chat kit,
                    // removes the push alias stored under the "account" type for this user id, and
                    // clears the "config" and "loginData" preferences. It then blanks the token,
                    // closes the tracked activities and opens the login screen.
                    AppConstact.ISFIRL_Home_JINGJI=true;
                    AppConstact.ISFIRL_Home_GUWEN=true;
                    AppConstact.ISFIRL_Home_SUPER=true;
                    TUIKit.logout(null);
                    if (userData != null) {
                        PushAgent.getInstance(Setting_Activity.this).deleteAlias(userData.getId(), "account", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {


                            }
                        });
                    }
                    SharedPrefrenceUtils.clear(Setting_Activity.this, "config");
                    SharedPrefrenceUtils.clear(Setting_Activity.this, "loginData");
                    AppConstact.USER_TOKEN = "";
                    ActivityCollectorUtil.finishAllActivity();
                    startActivity(new Intent(Setting_Activity.this, Login_Activity.class));
                }
            }
        });
    }
}
