// Stand-in for ImageSelector's ImageLoader (not served): the app's loader draws each picture in the picker grid.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
