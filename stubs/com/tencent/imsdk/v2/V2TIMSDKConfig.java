// Stand-in for the Tencent IM SDK: SDK settings handed to initSDK (none are needed in memory).
package com.tencent.imsdk.v2;

public class V2TIMSDKConfig {
}
