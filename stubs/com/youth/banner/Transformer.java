// Stand-in for Banner 1.x's Transformer (not served): the page animations the app picks.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Plain leaves pages untouched; ZoomOut shrinks a page to 85% and fades it to half alpha by
 * |position| 0.15, e.g. at 0.1 scale 0.9 and alpha about 0.67.
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = Plain.class;
    public static Class<? extends ViewPager.PageTransformer> ZoomOutSlide = ZoomOut.class;

    public static class Plain implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }

    public static class ZoomOut implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float scale = Math.max(0.85f, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(0.5f + (scale - 0.85f) / 0.3f);
        }
    }
}
