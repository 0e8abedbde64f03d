/*
 * Runs the app's first screen: it loads the start-screen ads through StartPresenter, then asks for
 * version info, and finally sends the user to StartActivity when a saved login exists or to
 * Login_Activity otherwise. The ad list is saved to shared preferences for StartActivity to read.
 * A version string other than "1.1.0" interrupts this with an update popup, and dismissing that
 * popup does the same routing. Presenter results come back to this activity as StartContract.View
 * callbacks, so the presenter has to be set in onCreate before any request is made.
 */
package com.allaria.yysh.spla;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.KaipingGuanggao;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.Version;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.login.Login_Activity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.tuisong.OfflineMessageDispatcher;
import com.allaria.yysh.utils.AppStatusManager;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.List;

/**
 * 启动页
 */
public class SplashActivity extends RxAppCompatActivity implements StartContract.View {


    /**
     * Created and attached in onCreate; every request and every callback goes through it.
     */
    private StartContract.Presenter mPresenter;
    private DownloadManager downloadManager;
    private long id;
    /**
     * Stays null until an update popup is built, and nothing here clears it afterwards.
     */
    private PopupWindow popupWindow;



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackButtonClicked();
                return true;
            default:
                return onOtherMenuItemClicked(item);
        }
    }

    /**
     * Hook for menu items other than Up; by default it falls back to the standard handling, so
     * subclasses can override it for their own items.
     */
    protected boolean onOtherMenuItemClicked(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 处理后退按钮的点击事件
     */
    protected void onBackButtonClicked() {
        // Closing is skipped once the update popup has been created, even after that popup is
        // dismissed.
        if (popupWindow==null) {
            this.finish();
        }
    }


    private void startMain(){

        OfflineMessageBean bean = OfflineMessageDispatcher.parseOfflineMessage(getIntent());
        if (bean != null) {
            OfflineMessageDispatcher.redirect(bean);
            finish();
            return;
        }
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // The presenter must be attached before the ad request below, because its callbacks call
        // back into this view.
        setPresenter(new StartPresenter(UserDataRepository.getInstance()));

        // Starts the chain: ad success leads to the version request, and ad failure routes
        // straight by login.
        mPresenter.getAppStartAdvertData();

        // Copies the saved token and user id into the shared globals at startup; with no saved
        // login the globals keep their current values.
        Login loginData = (Login) SharedPrefrenceUtils.getObject(SplashActivity.this,"loginData");

        if (loginData!=null){
            AppConstact.USER_TOKEN=loginData.getToken();
            AppConstact.USER_ID=loginData.getUserId();
        }



    }


    @Override
    public void getAppStartAdvert(List<KaipingGuanggao> kaipingGuanggao) {

        // Cached for StartActivity, which reads this same key to choose which ad to show.
        SharedPrefrenceUtils.putSerializableList(SplashActivity.this,"kaipingguanggao",kaipingGuanggao);

        // The version request only runs after the ads succeed; "1" is sent as the request's type
        // parameter.
        mPresenter.getVersionData("1");


    }

    @Override
    public void getAppStartAdvertError(Throwable e) {

        // A saved login goes to the ad screen and no login goes to the login screen; this activity
        // finishes either way, so Back does not return to it.
        Login loginData = (Login) SharedPrefrenceUtils.getObject(SplashActivity.this,"loginData");

        if (loginData!=null){

            startActivity(new Intent(SplashActivity.this,StartActivity.class));
            finish();
        }else {

            startActivity(new Intent(SplashActivity.this,Login_Activity.class));
            finish();
        }

    }

    @Override
    public void getVersion(Version version) {

        // Saved before the null check, so a null answer is stored too.
        SharedPrefrenceUtils.putObject(SplashActivity.this,"version",version);

        if (version !=null){

            // Any string other than exactly "1.1.0", older or newer, shows the update popup, and
            // routing waits until the popup is dismissed.
            if (!version.getVersion().equals("1.1.0")){

                zhifuPop(version);

            }else{
                Login loginData = (Login) SharedPrefrenceUtils.getObject(SplashActivity.this,"loginData");

                    if (loginData!=null){
                        // App status is set to 1 on both branches before leaving.
                        AppStatusManager.getInstance().setAppStatus(1);
                        startActivity(new Intent(SplashActivity.this,StartActivity.class));
                        finish();
                    }else {
                        AppStatusManager.getInstance().setAppStatus(1);
                        startActivity(new Intent(SplashActivity.this,Login_Activity.class));
                        finish();
                    }

            }

        }else {
            // A null version is handled like a matching one and routes by login.
            Login loginData = (Login) SharedPrefrenceUtils.getObject(SplashActivity.this,"loginData");

            if (loginData!=null){
                AppStatusManager.getInstance().setAppStatus(1);
                startActivity(new Intent(SplashActivity.this,StartActivity.class));
                finish();
            }else {
                AppStatusManager.getInstance().setAppStatus(1);
                startActivity(new Intent(SplashActivity.this,Login_Activity.class));
                finish();
            }

        }
    }

    @Override
    public void getVersionError(Throwable e) {

        // Without a version answer the user is routed by login state alone, as when the ad
        // request fails.
        AppStatusManager.getInstance().setAppStatus(1);
        getAppStartAdvertError(e);

    }


    /**
     * Builds and shows the update prompt from the pop_version layout. A forced update (isEnforce
     * "1") keeps outside taps from closing it, hides the cancel button and restyles the confirm
     * button.
     */
    public void zhifuPop(final Version version) {
        popupWindow = new PopupWindow();
        View view1 = getLayoutInflater().inflate(R.layout.pop_version, null);
        Button buttonQuxiao = view1.findViewById(R.id.button_quxiao);
        Button buttonQueren = view1.findViewById(R.id.button_queren);

        popupWindow.setContentView(view1);

        // Sized to nine tenths of the screen width and eight tenths of its height using integer
        // division; for example, a 1080-pixel width gives 1080/10*9 = 972.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()/10*9);
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight()/10*8);

        if (version.getIsEnforce().equals("1")){
            // Neither focusable nor outside-touchable, so tapping outside the popup does not
            // dismiss it.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            buttonQuxiao.setVisibility(View.GONE);
            buttonQueren.setBackgroundResource(R.drawable.login_button_hone2);
        }else {
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            buttonQuxiao.setVisibility(View.VISIBLE);
        }


        // Every dismissal, whether from the cancel button or an outside tap, undoes the dimming
        // and routes by login, closing this activity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当popupWindow消失时，恢复其为原来的颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

                Login loginData = (Login) SharedPrefrenceUtils.getObject(SplashActivity.this,"loginData");

                if (loginData!=null){
                    startActivity(new Intent(SplashActivity.this,StartActivity.class));
                    finish();
                }else {
                    startActivity(new Intent(SplashActivity.this,Login_Activity.class));
                    finish();
                }



            }
        });

        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
        //设置PopupWindow外部区域的透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window to 0.4 alpha behind the popup; the dismiss listener sets it
        // back to 1.0.
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);


        buttonQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For a forced update the activity just closes, with no routing.
                if (version.getIsEnforce().equals("1")){
                    finish();
                }else {
                    // Dismissing runs the dismiss listener, which routes by login state.
                    popupWindow.dismiss();
                }

            }
        });

        buttonQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the version's URL in whatever app handles ACTION_VIEW; the popup stays
                // open, so the prompt is still there when the user returns.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(version.getUrl());
                intent.setData(content_url);
                startActivity(intent);
            }
        });

    }

    @Override
    public void setPresenter(StartContract.Presenter presenter) {
        mPresenter = presenter;
        // Gives the presenter this view so its callbacks can reach it.
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

}
