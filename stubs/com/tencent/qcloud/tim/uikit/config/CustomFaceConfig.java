// Stand-in for TUIKit (classic 5.x): custom emoji configuration (no custom emoji here).
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
