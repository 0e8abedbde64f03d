// Stand-in for the Meizu push SDK's PushManager (not served; no Meizu push service here).
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }
}
