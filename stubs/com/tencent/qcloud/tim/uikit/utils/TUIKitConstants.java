// Stand-in for TUIKit (classic 5.x): version stamped into custom message JSON.
package com.tencent.qcloud.tim.uikit.utils;

public class TUIKitConstants {
    public static int version = 4;
}
