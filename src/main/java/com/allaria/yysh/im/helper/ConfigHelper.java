package com.allaria.yysh.im.helper;

import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * The TUIKit configuration the app starts the IM with: SDK, general and custom-face settings.
 */
public class ConfigHelper {

    public TUIKitConfigs getConfigs() {
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setGeneralConfig(new GeneralConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        return configs;
    }
}
