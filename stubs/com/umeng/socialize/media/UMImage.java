// Stand-in for Umeng share's UMImage (not served): an image to share, from a resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public CompressStyle compressStyle = CompressStyle.SCALE;
    final Object source;
    UMImage thumb;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public void setThumb(UMImage t) {
        thumb = t;
    }

    public enum CompressStyle {
        SCALE, QUALITY
    }
}
