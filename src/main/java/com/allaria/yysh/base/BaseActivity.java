/*
 * Base activity for the screens that extend it, holding shared setup and error handling. onCreate
 * applies screen scaling, locks portrait orientation, registers the activity and installs an image
 * loader for the picker. onResume copies the saved login into the global AppConstact token and
 * user id, then probes the IM session and re-runs IM and vendor push setup on one specific
 * failure. The back key and the toolbar home item both lead to the abstract onBackButtonClicked.
 * Static helpers check connectivity, render QR bitmaps, and map request failures either to toasts
 * or to a session-expired popup whose dismissal logs the user out and opens the login screen.
 */
package com.allaria.yysh.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.heytap.msp.push.HeytapPushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.exception.ServerException;
import com.allaria.yysh.im.helper.ConfigHelper;
import com.allaria.yysh.login.Login_Activity;
import com.allaria.yysh.tuisong.OPPOPushImpl;
import com.allaria.yysh.utils.ActivityCollectorUtil;
import com.allaria.yysh.utils.ScreenAdapter;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.ToastUtil;

import huawei.android.hms.agent.HMSAgent;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public abstract class BaseActivity extends RxAppCompatActivity{


    /**
     * Shared request code for a call-permission request; it must stay distinct from other request
     * codes used by the same activity so that permission results can be told apart.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;
    private String token="";
    private String id="";
    /**
     * Static flag read by the IM error callback in onResume: error 6014 triggers IMTuiSong only
     * while this is true.
     */
    public static boolean isFist=false;
    public static int isMessagerList=0;


    private static String PUBLI_CKEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBjI64MU3pJOTNgu/shkYMYkiRPNhhEpzxXDm9wCHGXBw1ChqHGPZEK3XizoRLF5aWsdsZN3stWMiKGI3Q/YtGMaWEg7hE/2h4DzArN205zmCfFjmwBAQbBCMtQdjfPgkDCSGPitBmN/ZiRUFJQDOeQSRK8MnIFPFVLNOorFZb/QIDAQAB;";
    /**
     * Recomputed on every onResume: true exactly when a Login object is stored under loginData.
     */
    public static boolean isLogin;


    protected FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Screen scaling is set up and registered before super.onCreate, so it is in place before
        // any layout inflated afterwards; both calls run again for every activity that is created.
        ScreenAdapter.setup(getApplication());
        ActivityCollectorUtil.addActivity(this);

        ScreenAdapter.register(getApplication(), 360f, 360,360);

        super.onCreate(savedInstanceState);
        //是否强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Installs a global loader for the image selector that draws each path with Glide; an
        // equivalent instance replaces it each time an activity is created.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });

        IMEventListener imEventListener =
                new IMEventListener() {
                @Override
                public void onForceOffline() {
                    Toast.makeText(BaseActivity.this, "您的帐号已在其它终端登录", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onUserSigExpired() {
                    Toast.makeText(BaseActivity.this, "账号已过期，请重新登录", Toast.LENGTH_SHORT).show();

                }

            };

    }



    @Override
    protected void onResume() {
        super.onResume();

        // The stored login is read fresh on each resume, so a login or logout done on another
        // screen shows up in the globals as soon as this screen returns to the front.
        Login loginInfo = (Login) SharedPrefrenceUtils.getObject(this, "loginData");

        String tls = (String) SharedPrefrenceUtils.getString(this, "IMtls");
        isLogin = loginInfo != null;
        // When no login is stored, the existing AppConstact token and id are left as they are
        // rather than cleared.
        if (loginInfo != null){
            AppConstact.USER_TOKEN = loginInfo.getToken();
            AppConstact.USER_ID = loginInfo.getUserId();
        }

        long status =  V2TIMManager.getInstance().getLoginStatus();

        My_contentInfo userInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(getApplicationContext(), "userData");

        // The IM profile request is made only when cached user data exists; its success result is
        // ignored, so only the error path has any effect.
        if (userInfo != null){
            List<String> userIDList = new ArrayList<>();

            userIDList.add(userInfo.getId());

            V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfoList) {

                }

                @Override
                public void onError(int i, String s) {
                    Log.e("获取信息失败",i+"--"+s);

                    // Only error code 6014, and only while isFist is true, re-runs the IM and push
                    // setup; every other error is just logged.
                    if(i== 6014&&isFist){
                        IMTuiSong();
                    }

                }
            });
        }


    }


    /**
     * Initializes the IM UI kit and offline push, then registers with each phone maker's push
     * service whose brand check matches. The checks are separate ifs, so a device matching several
     * brands would register with each. Everything is skipped outside the main process.
     */
    public void IMTuiSong(){
        if (SessionWrapper.isMainProcess(getApplicationContext())) {
            long start = System.currentTimeMillis();
            // 将 trtc 和 im 模块的配置统一到配置基类中

            TUIKitConfigs configs = TUIKit.getConfigs();
            configs.setSdkConfig(new V2TIMSDKConfig());
            configs.setCustomFaceConfig(new CustomFaceConfig());
            configs.setGeneralConfig(new GeneralConfig());

            // 腾讯云 SDKAppID（占位值）
            TUIKit.init(
                    this, 0,
                    new ConfigHelper().getConfigs());

            TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
            settings.setEnabled(true);
            TIMManager.getInstance().setOfflinePushSettings(settings);

            // 小米离线推送
            if (IMFunc.isBrandXiaoMi()) {
                MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            }

            // 华为离线推送
            if (IMFunc.isBrandHuawei()) {
                // The agent's init result is only logged; a false result does not stop the brand
                // checks that follow.
                boolean init = HMSAgent.init(this);                Log.e("华为推送", init+"");
            }

            // 魅族离线推送
            if (MzSystemUtils.isBrandMeizu(this)) {
                    PushManager.register(this, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
            }

            if (IMFunc.isBrandVivo()) {
                //vivo 注册启动push
                PushClient.getInstance(getApplicationContext()).initialize();
            }

            //初始化OPPO PUSH
            if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                Log.e("oppo推送", "开始推送初始化" );

                // The push manager is initialized before isSupportPush is asked, and the
                // notification channel is created before register, so notifications have a channel
                // from the start.
                HeytapPushManager.init(this, true);
                //判断是否支持Push
                if (HeytapPushManager.isSupportPush()) {
                    Log.e("oppo推送", "开始推送");

                    OPPOPushImpl oppoPush = new OPPOPushImpl();
                    //创建通知渠道
                    oppoPush.createNotificationChannel(this);

                    HeytapPushManager.register(this, "YOUR_OPPO_APP_KEY",
                            "YOUR_OPPO_APP_SECRET", oppoPush);

                    HeytapPushManager.requestNotificationPermission();

                }
            }

        }
    }

    /**
     * Lets a subclass call ScreenAdapter.match with 400 for its own screen; BaseActivity itself
     * never calls it.
     */
    protected void getScreen() {
        ScreenAdapter.match(getApplication(), 400);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here by returning true, so the framework's default back handling
        // never runs and the subclass's onBackButtonClicked decides what happens. Every other key
        // goes through onOtherButtonClicked.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackButtonClicked();
                return true;
            default:
                return onOtherButtonClicked(keyCode, event);
        }
    }

    /**
     * 其它按键被点击
     *
     * @param keyCode
     * @param event
     */
    protected boolean onOtherButtonClicked(int keyCode, KeyEvent event) {
        // By default this falls back to the framework's key handling; override it to intercept
        // non-back keys, returning true when a key is consumed.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home item is routed to onBackButtonClicked, so it behaves exactly like the
        // hardware back key.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackButtonClicked();
                return true;
            }

            default: {
                return onOtherMenuItemClicked(item);
            }
        }
    }

    /**
     * 其它菜单条目被点击
     *
     * @param item
     */
    protected boolean onOtherMenuItemClicked(MenuItem item) {
        // By default this defers to the framework's menu handling for any item other than home.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Activity创建时被调用
     */
    protected abstract void onCreateCalled();


    /**
     * 返回按钮被点击
     */
    protected abstract void onBackButtonClicked();




    /**
     * Returns false for a null context and when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    /***
     * 将网址生成二维码
     * @param content               内容
     * @param widthInPixels         二维码宽
     * @param heightInPixels        二维码高
     * @param character_set         编码方式（一般使用UTF-8）
     * @param error_correction      容错率 L：7% M：15% Q：25% H：35%
     * @param margin                空白边距（二维码与边框的空白区域）
     * @param colorBlack            黑色色块
     * @param colorWhite            白色色块
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content,
                                            int widthInPixels,
                                            int heightInPixels,
                                            String character_set,
                                            String error_correction,
                                            String margin,
                                            int colorBlack,
                                            int colorWhite) {
        /** 1.设置二维码相关配置 */
        if (TextUtils.isEmpty(content)) {
            // Null or empty content returns null without encoding, and so do negative sizes; zero
            // passes this check and is left to the encoder.
            return null;
        }
        if (widthInPixels < 0 || heightInPixels < 0) {
            return null;
        }
        // A hint is added only for a non-empty argument, so passing null or empty for charset,
        // error correction or margin leaves the encoder's own default for that hint.
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        if (!TextUtils.isEmpty(character_set)) {
            hst.put(EncodeHintType.CHARACTER_SET, character_set); // 字符转码格式设置
        }
        if (!TextUtils.isEmpty(error_correction)) {
            hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);// 容错率设置
        }
        if (!TextUtils.isEmpty(margin)) {
            hst.put(EncodeHintType.MARGIN, margin);// 空白边距设置
        }

        /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // The matrix is requested at the target size, so each cell read in the loops below
            // maps to one bitmap pixel.
            BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, widthInPixels, heightInPixels, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[widthInPixels * heightInPixels];

            // Row-major fill: the cell at column x, row y goes to index y * widthInPixels + x. For
            // example, with width 200 the cell x=5, y=2 lands at index 405. Set cells get
            // colorBlack and clear cells get colorWhite.
            for (int y = 0; y < heightInPixels; y++) {
                for (int x = 0; x < widthInPixels; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthInPixels + x] = colorBlack;    //黑色块像素设置
                    } else {
                        pixels[y * widthInPixels + x] = colorWhite;    // 白色块像素设置
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(widthInPixels, heightInPixels, Bitmap.Config.ARGB_8888);
            // The stride equals widthInPixels because the array holds rows back to back with no
            // padding.
            bitmap.setPixels(pixels, 0, widthInPixels, 0, 0, widthInPixels, heightInPixels);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure is only printed and then falls through to return null, so
            // callers must handle a null bitmap.
            e.printStackTrace();
        }

        return null;
    }


    //处理异常
    public static void getError(Throwable e, Activity mActivity) {
        // getMessage can be null, so toString is used instead; this keeps message non-null for the
        // equals and indexOf checks below.
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        Log.e("错误信息", message);


        // A ServerException with code 1100 or 401 shows the session-expired popup and stops; any
        // other ServerException falls through to the message checks.
        if (e instanceof ServerException) {
            ServerException errorResponse = (ServerException) e;
            //token过期了 提醒用户登录 并且清除保存在本地的数据
            // 跳到登录页面
            if (errorResponse.getCode() == 1100 || errorResponse.getCode() == 401) {

                Login_Shixiao_Pop(mActivity);
                return;
            }
        }

        // These are exact string matches, so HTTP 401 is recognized only with the trailing space
        // written here, and HTTP 403 or HTTP 500 only with no extra text.
        if (message.equals("请求不合法，拒绝访问")) {
            ToastUtil mToast = new ToastUtil(mActivity, R.layout.toast_center_horizontal, "请求不合法");
            mToast.show();
            return;
        } else if (message.equals("HTTP 401 ")) {
            Login_Shixiao_Pop(mActivity);

            return;
        } else if (message.equals("HTTP 403")) {
            ToastUtil mToast = new ToastUtil(mActivity, R.layout.toast_center_horizontal, "无权限");

            mToast.show();
            return;
        } else if (message.equals("HTTP 500")) {
            ToastUtil mToast = new ToastUtil(mActivity, R.layout.toast_center_horizontal, "服务器错误");

            mToast.show();
            return;
        } else {
            // Remaining messages are matched by substring. One containing 10000000 gets the
            // timeout toast, one containing the host string in the next check gets the
            // connection-failed toast, and anything else is shown as raw text and logged.
            if (message.indexOf("10000000") != -1) {
                ToastUtil mToast = new ToastUtil(mActivity, R.layout.toast_center_horizontal, "网络连接超时，请检查网络");
                mToast.show();
            } else if (message.indexOf("192.168.3.57:10010") != -1) {
                ToastUtil mToast = new ToastUtil(mActivity, R.layout.toast_center_horizontal, "连接服务器失败，请稍后重试");
                mToast.show();
            } else {

                ToastUtil mToast = new ToastUtil(mActivity, R.layout.toast_center_horizontal, message);
                Log.e("网络请求异常", e.toString());
                mToast.show();
            }
        }

    }


    /**
     * Shows a centered, focusable popup and dims the window to alpha 0.4. Outside touches do not
     * close it, but the confirm button or the back key dismisses it, and either way the dismiss
     * listener runs the logout sequence. A null activity shows nothing.
     */
    private static void Login_Shixiao_Pop(Activity mActivity) {

        if (mActivity != null) {
            final PopupWindow popupWindow = new PopupWindow();

            View views = LayoutInflater.from(mActivity).inflate(R.layout.layout_pop_login_shixiao, null);

            popupWindow.setContentView(views);

            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                //          设置setOnDismissListener()监听弹出框消失的状态
//            PopUpWindow消失,让背景变亮
                @Override
                public void onDismiss() {
                    // Restores full window brightness, undoing the 0.4 dim applied when the popup
                    // was shown.
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = 1f;
                    if (mActivity != null) {
                        mActivity.getWindow().setAttributes(lp);
                    }

                        popupWindow.dismiss();

                        // Logout sequence: finish this activity, reset the three home-tab flags,
                        // log out of the IM kit with a callback that ignores the result, drop the
                        // global token, and remove the user's push alias. It then opens the login
                        // screen and finally clears loginData, so the next onResume sees no login.
                        mActivity.finish();

                        IUIKitCallBack iuiKitCallBack = new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }
                        };

                    //设置刚进入首页的 三个tab栏不为第一次
                    AppConstact.ISFIRL_Home_JINGJI = true;
                    AppConstact.ISFIRL_Home_GUWEN = true;
                    AppConstact.ISFIRL_Home_SUPER = true;

                    TUIKit.logout(iuiKitCallBack);

                    AppConstact.USER_TOKEN = null;
                    My_contentInfo userInfo =  (My_contentInfo) SharedPrefrenceUtils.getObject(mActivity, "userData");
                    if (userInfo != null) {

                        // Removing the alias needs the user id from userData, so this step is
                        // skipped when no user data is cached.
                        PushAgent.getInstance(mActivity).deleteAlias(userInfo.getId(),"account", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {

                            }
                        });
                    }

                        mActivity.startActivity(new Intent(mActivity, Login_Activity.class));



                    SharedPrefrenceUtils.clear(mActivity,"loginData");

                }
            });

            // Anchored to the decor view with center gravity, so the popup appears over the whole
            // activity whatever its layout.
            popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            //设置背景变暗
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();

            lp.alpha = 0.4f;
            mActivity.getWindow().setAttributes(lp);

            Button queren = views.findViewById(R.id.button_queren);
            // The confirm button only dismisses the popup; the logout work happens in the dismiss
            // listener above.
            queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
        }
    }

}
