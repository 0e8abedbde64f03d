// Stand-in for the Tencent IM SDK (old API): conversation types.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
