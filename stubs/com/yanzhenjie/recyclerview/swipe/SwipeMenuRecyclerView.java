// Stand-in for SwipeRecyclerView 1.1.x's SwipeMenuRecyclerView (served one is on the support library): rows slide sideways to show the menu buttons the creator gives; clicks on rows and buttons and load-more at the end are reported.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A sideways drag past the touch slop makes the row under the finger the open row; the creator
 * fills new left and right menus for it, its translationX follows the finger within the menu
 * widths, and an item decoration paints the buttons into the uncovered gap. On release it snaps
 * open past half a menu's width, else closes. A tap in the gap is matched to a button and reported
 * with direction -1 for the right menu, 1 for the left. Rows that already have a click listener
 * are not reported to itemListener. Load-more fires when an upward finger move ends idle at the
 * bottom, then waits for loadMoreFinish, whose dataEmpty is ignored.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private SwipeMenuCreator creator;
    private SwipeMenuItemClickListener menuListener;
    private SwipeItemClickListener itemListener;
    private LoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean hasMore = true;
    private boolean towardsEnd;
    private View open;
    private SwipeMenu left;
    private SwipeMenu right;
    private View target;
    private float downX;
    private float downY;
    private float startTx;
    private boolean swiping;
    private boolean menuTap;
    private final int slop;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        addItemDecoration(new ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                if (open == null) return;
                float tx = open.getTranslationX();
                if (tx < 0) drawMenu(c, right, open.getRight() + tx, -tx);
                if (tx > 0) drawMenu(c, left, open.getLeft(), tx);
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (!view.hasOnClickListeners()) view.setOnClickListener(v -> {
                    int p = getChildAdapterPosition(v);
                    if (itemListener != null && p != NO_POSITION) itemListener.onItemClick(v, p);
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setTranslationX(0);
                if (view == open) open = null;
            }
        });
    }

    public void setSwipeMenuCreator(SwipeMenuCreator c) {
        creator = c;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener l) {
        menuListener = l;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener l) {
        itemListener = l;
    }

    public void useDefaultLoadMore() {
        loadMoreEnabled = true;
    }

    public void setLoadMoreListener(LoadMoreListener l) {
        loadMoreListener = l;
    }

    public void loadMoreFinish(boolean dataEmpty, boolean more) {
        loading = false;
        hasMore = more;
    }

    void closeMenu() {
        if (open != null) open.setTranslationX(0);
        open = null;
        invalidate();
    }

    // Items share the shown width in proportion to their own widths.
    private void drawMenu(Canvas c, SwipeMenu menu, float x, float shown) {
        float total = Math.max(1, menu.width());
        for (SwipeMenuItem item : menu.items) {
            float w = item.width * shown / total;
            int h = item.height < 0 ? open.getHeight() : item.height;
            int top = open.getTop() + (open.getHeight() - h) / 2;
            if (item.background != null) {
                item.background.setBounds((int) x, top, (int) (x + w), top + h);
                item.background.draw(c);
            }
            if (item.text != null) {
                paint.setColor(item.textColor);
                c.drawText(item.text, x + w / 2, top + h / 2f - (paint.descent() + paint.ascent()) / 2, paint);
            }
            x += w;
        }
    }

    private int menuIndex(SwipeMenu menu, float start, float x) {
        float acc = start;
        for (int i = 0; i < menu.items.size(); i++) {
            acc += menu.items.get(i).width;
            if (x < acc) return i;
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE) towardsEnd = e.getY() < downY;
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = x;
            downY = e.getY();
            swiping = false;
            menuTap = false;
            target = findChildViewUnder(x, e.getY());
            if (open != null && e.getY() >= open.getTop() && e.getY() < open.getBottom()) {
                target = open;
                float tx = open.getTranslationX();
                menuTap = tx < 0 ? x >= open.getRight() + tx : x < open.getLeft() + tx;
                if (!menuTap) closeMenu();
                return true;
            } else if (open != null) {
                closeMenu();
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && target != null && creator != null && !swiping) {
            float dx = x - downX;
            if (Math.abs(dx) > slop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                if (target != open) {
                    closeMenu();
                    open = target;
                    left = new SwipeMenu();
                    right = new SwipeMenu();
                    creator.onCreateMenu(left, right, getChildAdapterPosition(target));
                }
                startTx = open.getTranslationX();
                swiping = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (swiping && open != null) {
            float tx = open.getTranslationX();
            if (action == MotionEvent.ACTION_MOVE) {
                tx = Math.max(-right.width(), Math.min(left.width(), startTx + e.getX() - downX));
                open.setTranslationX(tx);
                invalidate();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                if (tx < -right.width() / 2f) open.setTranslationX(-right.width());
                else if (tx > left.width() / 2f) open.setTranslationX(left.width());
                else closeMenu();
                invalidate();
            }
            return true;
        }
        if (menuTap) {
            if (action == MotionEvent.ACTION_UP && open != null) {
                menuTap = false;
                float tx = open.getTranslationX();
                boolean isRight = tx < 0;
                SwipeMenu menu = isRight ? right : left;
                int index = menuIndex(menu, isRight ? open.getRight() + tx : open.getLeft(), e.getX());
                if (index >= 0 && menuListener != null) {
                    menuListener.onItemClick(new SwipeMenuBridge(this, isRight ? -1 : 1, getChildAdapterPosition(open), index));
                }
            }
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && towardsEnd && loadMoreEnabled && hasMore && !loading
                && loadMoreListener != null && !canScrollVertically(1)) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
        if (state == SCROLL_STATE_IDLE) towardsEnd = false;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
