// Stand-in for Umeng push's PushAgent (no push service on this device): registration and aliases report that push is unavailable.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final String UNAVAILABLE = "push service not available on this device";
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", UNAVAILABLE);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, UNAVAILABLE);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        callback.onMessage(false, UNAVAILABLE);
    }
}
