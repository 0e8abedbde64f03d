// Stand-in for TUIKit (classic 5.x): one-line notice bar (e.g. pending group applications), clickable.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Starts hidden, so callers must set the text through getContent() and make the bar visible
 * themselves.
 */
public class NoticeLayout extends LinearLayout {
    private final TextView mContent;

    public NoticeLayout(Context context) {
        this(context, null);
    }

    public NoticeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#FFF6E0"));
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mContent = new TextView(context);
        addView(mContent);
        setVisibility(GONE);
    }

    public TextView getContent() {
        return mContent;
    }

    public void setOnNoticeClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }
}
