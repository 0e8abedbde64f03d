// Stand-in for SwipeRecyclerView 1.1.x's SwipeMenuItem (not served for androidx): one menu button's look.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Height -1 means the row's full height when drawn; width, in pixels, starts at 0, and a
 * zero-width item is neither drawn nor clickable.
 */
public class SwipeMenuItem {
    private final Context context;
    Drawable background;
    String text;
    int textColor = 0xff000000;
    int height = -1;
    int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        background = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setText(String t) {
        text = t;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        textColor = color;
        return this;
    }

    public SwipeMenuItem setHeight(int h) {
        height = h;
        return this;
    }

    public SwipeMenuItem setWidth(int w) {
        width = w;
        return this;
    }
}
