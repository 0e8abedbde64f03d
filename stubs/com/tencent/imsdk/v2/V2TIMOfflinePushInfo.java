// Stand-in for the Tencent IM SDK: offline push settings of a message (there is no push service here).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
