// Stand-in for TUIKit (classic 5.x): title bar built in code (left icon and title, middle title, right title and icon).
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * Builds one fixed row in code: back icon, left title, weighted middle title, right title and
 * overflow icon. setTitle picks the text view by position. The icons act only through listeners
 * that callers set.
 */
public class TitleBarLayout extends LinearLayout implements ITitleBarLayout {
    private final ImageView mLeftIcon;
    private final ImageView mRightIcon;
    private final TextView mLeftTitle;
    private final TextView mMiddleTitle;
    private final TextView mRightTitle;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int size = dp(48);
        setMinimumHeight(size);
        mLeftIcon = new ImageView(context);
        mLeftIcon.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        mLeftIcon.setScaleType(ImageView.ScaleType.CENTER);
        addView(mLeftIcon, new LayoutParams(size, size));
        mLeftTitle = text(0);
        mMiddleTitle = text(1);
        mMiddleTitle.setGravity(Gravity.CENTER);
        mMiddleTitle.setTextSize(17);
        mRightTitle = text(0);
        mRightIcon = new ImageView(context);
        mRightIcon.setImageResource(androidx.appcompat.R.drawable.abc_ic_menu_overflow_material);
        mRightIcon.setScaleType(ImageView.ScaleType.CENTER);
        addView(mRightIcon, new LayoutParams(size, size));
    }

    private TextView text(float weight) {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.BLACK);
        view.setSingleLine();
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setTitle(String title, POSITION position) {
        (position == POSITION.LEFT ? mLeftTitle : position == POSITION.RIGHT ? mRightTitle : mMiddleTitle).setText(title);
    }

    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public ImageView getRightIcon() {
        return mRightIcon;
    }

    public void setLeftIcon(int resId) {
        mLeftIcon.setImageResource(resId);
    }

    public void setOnRightClickListener(OnClickListener listener) {
        mRightIcon.setOnClickListener(listener);
    }
}
