// Stand-in for TUIKit (classic 5.x): the content area of a custom message row, filled by the app.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.View;

public interface ICustomMessageViewGroup {
    void addMessageContentView(View view);
}
