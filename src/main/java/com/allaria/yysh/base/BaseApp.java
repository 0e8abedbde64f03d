/*
 * Application class that starts the app's process-wide services in a fixed order: crash handling,
 * key-value storage, crash reporting, screen scaling, the map SDK, IM with vendor offline push, a
 * foreground/background listener, a relaxed VM policy, and finally analytics, push and social
 * sharing config. The foreground listener keeps the global login token and id in step with the
 * stored login data. For users in the GUWEN role, it also closes the web socket in the background
 * and reconnects it in the foreground. isHoutai exposes whether the app is currently in the
 * background.
 */
package com.allaria.yysh.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.heytap.msp.push.HeytapPushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.session.SessionWrapper;
import com.tencent.imsdk.utils.IMFunc;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.utils.ScreenAdapter;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.im.helper.ConfigHelper;
import com.allaria.yysh.tuisong.OPPOPushImpl;
import com.allaria.yysh.utils.AppStatusManager;
import com.allaria.yysh.utils.ForegroundCallbacks;
import com.allaria.yysh.utils.MyCatchException;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.WebSocketManager;

import huawei.android.hms.agent.HMSAgent;

public class BaseApp extends Application {
    /**
     * Base context saved in attachBaseContext; getStartUi reads shared preferences through it.
     */
    private Context context;
    private static BaseApp instance;
    public static boolean isHoutai=false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context=base;
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // during the rest of startup.
        MultiDex.install(base);
    }

    public static BaseApp instance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // The crash handler is initialized first so it is in place for failures in the
        // initializations that follow.
        MyCatchException.getInstance().init(getApplicationContext());
        // instance is set only here, so instance() returns null until the Application's onCreate
        // has run.
        instance = this;
        // MMKV stores its data under a dedicated mmkv_2 directory inside the app's files
        // directory.
        MMKV.initialize(getFilesDir().getAbsolutePath() + "/mmkv_2");

        AppStatusManager.getInstance().setAppStatus(1);


        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

        ScreenAdapter.setup(this);

        // 在使用 SDK 各组间之前初始化 context 信息
        SDKInitializer.initialize(this);
        // 设置百度地图使用的坐标类型
        SDKInitializer.setCoordType(CoordType.BD09LL);

        // IM and push setup runs before the foreground listener is registered in getStartUi.
        IMTuiSong();
        getStartUi();

        // On API 24 and above, replaces the VM policy with one built from an empty builder, which
        // enables no detections or penalties.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        getUMeng();


    }
    /**
     * Login and user data are read once here and captured by the listener, so the role checks in
     * later callbacks use this startup snapshot even after a new login. The try covers only
     * listener registration, not exceptions thrown inside later callbacks.
     */
    private void getStartUi() {
        ForegroundCallbacks.init(this);
        Login ginData = (Login) SharedPrefrenceUtils.getObject(context, "loginData");

        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(context, "userData");

        try {

            ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {


                @Override
                public void onBecameForeground() {

//                    全局变量 程序是否在后台
                    isHoutai = false;

                    if (userData != null && userData.getRole().equals(AppConstact.GUWEN)) {
                        String isWebSocket = (String) SharedPrefrenceUtils.getObject(context, "isWebSocket");


                        // The web socket is reconnected only when an isWebSocket entry is stored.
                        if (userData.getRole().equals(AppConstact.GUWEN)&&isWebSocket!=null){

                            WebSocketManager.getInstance().reconnect2();
                        }

                        // Restores the token from the startup snapshot only while loginData is
                        // still stored; the fresh read just below overwrites it whenever a login
                        // exists.
                        if (ginData != null && SharedPrefrenceUtils.getObject(context, "loginData") != null) {

                            AppConstact.USER_TOKEN = ginData.getToken();
                            AppConstact.USER_ID = ginData.getUserId();
                        }

                    }
                    Login loginInfo = (Login) SharedPrefrenceUtils.getObject(context, "loginData");

                    String tls = (String) SharedPrefrenceUtils.getString(context, "IMtls");

                    // If no login is stored, the globals keep whatever values they already had.
                    if (loginInfo != null) {

                        AppConstact.USER_TOKEN = loginInfo.getToken();
                        AppConstact.USER_ID = loginInfo.getUserId();
                    }

                }

                @Override
                public void onBecameBackground() {

                    // Marks the app as backgrounded; for the GUWEN role the web socket is closed
                    // here and reopened in onBecameForeground.
                    isHoutai = true;
                    if (userData != null && userData.getRole().equals(AppConstact.GUWEN)) {

                        WebSocketManager.getInstance().close();
                    }


                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Same IM and vendor push setup as BaseActivity.IMTuiSong. The main-process check matters here
     * because Application onCreate runs in every process the app starts.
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
     * Turns SDK logging off before init, initializes analytics and push, and registers the device
     * with a callback that only logs the token or the failure. It then sets the credentials for
     * the social share platforms.
     */
    public void getUMeng(){
        // 关闭 SDK 运行日志
        UMConfigure.setLogEnabled(false);

        // 初始化 SDK
        PushAgent mPushAgent;

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY",
                "umeng", 1, "YOUR_UMENG_MESSAGE_SECRET");
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {

                Log.i("友盟", "注册成功：deviceToken：-------->  " + deviceToken);

            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("友盟", "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }

        });

        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // 微信fileprovider
        PlatformConfig.setWXFileProvider("com.tencent.sample2.fileprovider");


        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "http://sns.whalecloud.com/sina2/callback");

    }


}
