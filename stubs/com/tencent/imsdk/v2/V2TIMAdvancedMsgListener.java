// Stand-in for the Tencent IM SDK: new messages for the logged-in user (main thread).
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
