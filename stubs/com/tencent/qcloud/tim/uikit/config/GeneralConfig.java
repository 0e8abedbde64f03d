// Stand-in for TUIKit (classic 5.x): general configuration (defaults only).
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
