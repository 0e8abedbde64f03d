/*
 * Receives the results of push SDK calls and only logs them. Registration logs the register ID on
 * code 0 and the code otherwise. Unregistering, push time, push status and notification status log
 * their codes and values. createNotificationChannel is separate from these callbacks and is called
 * on its own.
 */
package com.allaria.yysh.tuisong;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO push registration callback, whose results are logged (response code 0 is success); also
 * creates the notification channel OPPO pushes arrive on.
 */
public class OPPOPushImpl implements ICallBackResultService {

    @Override
    public void onRegister(int responseCode, String registerID) {
        if (responseCode == 0) {
            Log.i("oppo推送", "注册成功：registerID：-------->  " + registerID);
        } else {
            Log.e("oppo推送", "注册失败：-------->  " + responseCode);
        }
    }

    @Override
    public void onUnRegister(int responseCode) {
        Log.i("oppo推送", "注销：-------->  " + responseCode);
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
        Log.i("oppo推送", "设置推送时间：-------->  " + responseCode + "," + pushTime);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        Log.i("oppo推送", "推送状态：-------->  " + responseCode + "," + status);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        Log.i("oppo推送", "通知状态：-------->  " + responseCode + "," + status);
    }

    public void createNotificationChannel(Context context) {
        // Channels exist only from API 26 (Android 8.0), so earlier versions have none to create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                // Pushes must name the id "tuikit" to land on this channel, and high importance
                // lets them show as heads-up alerts.
                manager.createNotificationChannel(new NotificationChannel("tuikit", "消息通知", NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }
}
