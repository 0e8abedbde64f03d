// Stand-in for TUIKit (classic 5.x): chat manager of the open one-to-one chat.
package com.tencent.qcloud.tim.uikit.modules.chat;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;

public class C2CChatManagerKit extends ChatManagerKit {
    private static C2CChatManagerKit sInstance;

    public static synchronized C2CChatManagerKit getInstance() {
        if (sInstance == null) sInstance = new C2CChatManagerKit();
        return sInstance;
    }

    @Override
    protected boolean isGroup() {
        return false;
    }
}
