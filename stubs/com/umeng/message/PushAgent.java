// Stand-in for Umeng push's PushAgent (no push service on this device): registration fails; aliases are only kept here, per type.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static final String UNAVAILABLE = "push service not available on this device";
    private static final PushAgent INSTANCE = new PushAgent();
    /** type → alias bound on this device. */
    public final Map<String, String> aliases = new HashMap<>();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void register(IUmengRegisterCallback callback) {
        callback.onFailure("-1", UNAVAILABLE);
    }

    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        callback.onMessage(true, alias);
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean bound = alias != null && alias.equals(aliases.get(type));
        if (bound) aliases.remove(type);
        callback.onMessage(bound, alias);
    }
}
