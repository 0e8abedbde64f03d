// Stand-in for the Tencent IM SDK: connection events given to initSDK (this in-memory world never drops or expires a login).
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
