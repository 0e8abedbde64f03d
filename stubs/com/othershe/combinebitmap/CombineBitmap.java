// Stand-in for CombineBitmap (not served): loads the given image URLs (placeholder for missing ones) off the main thread and joins them into one bitmap.
package com.othershe.combinebitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;

import java.io.InputStream;
import java.net.URL;

public class CombineBitmap {
    public static Builder init(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private WechatLayoutManager layoutManager = new WechatLayoutManager();
        private int size = 50;
        private int gap;
        private int gapColor = 0xffffffff;
        private int placeholder;
        private String[] urls = new String[0];
        private OnProgressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutManager(WechatLayoutManager manager) {
            layoutManager = manager;
            return this;
        }

        public Builder setSize(int dp) {
            size = dp;
            return this;
        }

        public Builder setGap(int dp) {
            gap = dp;
            return this;
        }

        public Builder setGapColor(int color) {
            gapColor = color;
            return this;
        }

        public Builder setPlaceholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder setUrls(String... u) {
            urls = u;
            return this;
        }

        public Builder setOnProgressListener(OnProgressListener l) {
            listener = l;
            return this;
        }

        public void build() {
            final float density = context.getResources().getDisplayMetrics().density;
            final int px = Math.max(1, (int) (size * density));
            final Handler main = new Handler(Looper.getMainLooper());
            if (listener != null) listener.onStart();
            new Thread(() -> {
                Bitmap[] bitmaps = new Bitmap[urls.length];
                for (int i = 0; i < urls.length; i++) {
                    bitmaps[i] = load(urls[i]);
                    if (bitmaps[i] == null) bitmaps[i] = placeholder(px);
                }
                final Bitmap result = layoutManager.combine(px, (int) (gap * density), gapColor, bitmaps);
                main.post(() -> {
                    if (listener != null) listener.onComplete(result);
                });
            }, "CombineBitmap").start();
        }

        private Bitmap load(String url) {
            if (url == null || url.isEmpty()) return null;
            try {
                if (!url.contains("://")) return BitmapFactory.decodeFile(url);
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                return null;
            }
        }

        private Bitmap placeholder(int px) {
            Drawable d = placeholder == 0 ? null : ContextCompat.getDrawable(context, placeholder);
            if (d == null) return null;
            Bitmap b = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, px, px);
            d.draw(new Canvas(b));
            return b;
        }
    }
}
