// Stand-in for TUIKit (classic 5.x): IM events handed to the app (forced offline, expired sig).
package com.tencent.qcloud.tim.uikit.base;

public abstract class IMEventListener {
    public void onForceOffline() {
    }

    public void onUserSigExpired() {
    }
}
