// Stand-in for SmartRefreshLayout 1.1.x (not served): wraps one content child; pulling it down past the header height calls onRefresh.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private ClassicsHeader header;
    private OnRefreshListener listener;
    private float headerHeight;
    private float dragRate = 0.5f;
    private float maxDragRate = 2.5f;
    private final int touchSlop;
    private float downY;
    private float offset;
    private boolean dragging;
    private boolean refreshing;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setHeaderHeight(100);
    }

    @Override
    public RefreshLayout setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) removeView(header);
        header = newHeader;
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headerHeight));
        moveTo(offset);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener l) {
        listener = l;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public RefreshLayout finishRefresh(boolean success) {
        if (refreshing && header != null) header.setText(success ? "刷新完成" : "刷新失败");
        refreshing = false;
        // The content and header snap back to zero at once here, while the library animates the
        // header closed after showing the finished text for a short time.
        moveTo(0);
        return this;
    }

    public RefreshLayout setHeaderHeight(float dp) {
        headerHeight = dp * getResources().getDisplayMetrics().density;
        if (header != null) {
            header.getLayoutParams().height = (int) headerHeight;
            header.requestLayout();
        }
        return this;
    }

    public RefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public RefreshLayout setHeaderMaxDragRate(float rate) {
        maxDragRate = rate;
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    // The content or any view shown inside it that is scrolled away from its top.
    private static boolean canScrollUp(View v) {
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(-1)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (canScrollUp(((ViewGroup) v).getChildAt(i))) return true;
            }
        }
        return false;
    }

    private void moveTo(float y) {
        offset = y;
        View content = content();
        if (content != null) content.setTranslationY(y);
        if (header != null) header.setTranslationY(y - headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && !dragging) {
            View content = content();
            dragging = ev.getY() - downY > touchSlop && (content == null || !canScrollUp(content));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) return true;
                if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
                float y = Math.max(0, Math.min((ev.getY() - downY) * dragRate, headerHeight * maxDragRate));
                header.setText(y >= headerHeight ? "释放立即刷新" : "下拉可以刷新");
                moveTo(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!refreshing && offset >= headerHeight && header != null) {
                    refreshing = true;
                    header.setText("正在刷新...");
                    // The header jumps straight to its full height with no animation, while the
                    // library eases it into the refreshing position.
                    moveTo(headerHeight);
                    if (listener != null) listener.onRefresh(this);
                } else if (!refreshing) {
                    moveTo(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
