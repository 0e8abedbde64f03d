/*
 * Keeps a copy of the items, the selected index and a pixel offset for the drag. onDraw places
 * item i at (i - selected) rows from the centre plus offset, and draws rows within half a row of
 * the centre larger and darker. A drag adds to offset and moves selected by one each time offset
 * passes half a row. On release, a short drag counts as a tap on a row, offset is reset and the
 * listener gets the middle item.
 */
package com.allaria.yysh.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.allaria.yysh.api.GetConfigReq;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: five rows with the chosen one in the middle. Drag to scroll or tap a row; on
 * release the middle row is chosen and reported to the listener.
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(GetConfigReq.DatasBean pickers);
    }

    private static final int ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<GetConfigReq.DatasBean> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float downY;
    private float lastY;
    private onSelectListener listener;

    public PickerScrollView(Context context) {
        super(context);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<GetConfigReq.DatasBean> list) {
        data = list == null ? new ArrayList<GetConfigReq.DatasBean>() : new ArrayList<>(list);
        // Keeps the old index when the new list is long enough and clamps it otherwise; an empty
        // list gives 0.
        selected = Math.max(0, Math.min(selected, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        selected = Math.max(0, Math.min(index, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // At least 1, so that dividing by the row height stays finite before layout, when
        // getHeight is 0.
        return Math.max(1, getHeight() / (float) ROWS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is five rows of 40 dp, and resolveSize lets an exact or smaller
        // parent limit win.
        int rows = (int) (ROWS * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rows, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = rowHeight();
        float centerY = getHeight() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * h + offset;
            float distance = Math.abs(y - centerY) / h;
            // Skips items more than 3.5 rows from the centre, which would fall outside the view.
            if (distance > ROWS / 2f + 1) {
                continue;
            }
            paint.setTextSize(h * (distance < 0.5f ? 0.5f : 0.4f));
            paint.setColor(distance < 0.5f ? Color.rgb(51, 51, 51) : Color.rgb(170, 170, 170));
            String text = data.get(i).getCategoryName() == null ? "" : data.get(i).getCategoryName();
            // Subtracting the mean of ascent and descent centres the text vertically on y.
            canvas.drawText(text, getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        float h = rowHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // With h = 100, a downward drag of 130 px selects the previous item and leaves
                // offset at 30. At the first item, offset is not reduced.
                while (offset > h / 2 && selected > 0) {
                    selected--;
                    offset -= h;
                }
                while (offset < -h / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += h;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Movement under a quarter row counts as a tap, and the tapped row's distance from
                // the centre in rows shifts the selection. With h = 100, a tap 210 px below the
                // centre moves it down 2.
                if (Math.abs(event.getY() - downY) < h / 4) {
                    setSelected(selected + Math.round((event.getY() - getHeight() / 2f) / h));
                }
                offset = 0;
                invalidate();
                if (listener != null) {
                    // Reports on every release, even when the selection did not change.
                    listener.onSelect(data.get(selected));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
