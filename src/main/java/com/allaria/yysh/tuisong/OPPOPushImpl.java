package com.allaria.yysh.tuisong;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO push registration callback; also creates the notification channel OPPO pushes arrive on.
 */
public class OPPOPushImpl implements ICallBackResultService {

    public void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel("tuikit", "消息通知", NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }
}
