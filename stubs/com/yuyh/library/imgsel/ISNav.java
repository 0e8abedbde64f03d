// Stand-in for ImageSelector's ISNav (not served): holds the image loader and opens the picker screen.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader loader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader imageLoader) {
        loader = imageLoader;
    }

    public ImageLoader getLoader() {
        return loader;
    }

    // source is the Activity that gets the result.
    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        Activity a = (Activity) source;
        a.startActivityForResult(new Intent(a, ISListActivity.class).putExtra("config", config), requestCode);
    }
}
