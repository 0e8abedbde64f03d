/*
 * Inserts a MediaStore image row named after the given prefix, writes the bitmap into that row's
 * stream as JPEG at quality 90, then toasts the outcome. The save counts as done only if the
 * insert, the stream and compress all succeed; any exception is printed and reported as a failure.
 */
package com.allaria.yysh.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.OutputStream;

/**
 * Saves a picture into the device gallery.
 */
public class saveBmp2Gallery {

    public static void saveBmp2Gallery(Bitmap bmp, String name, Context context) {
        ContentValues values = new ContentValues();
        // The millisecond suffix keeps repeated saves of the same prefix apart; "qr" becomes "qr"
        // plus the current millis plus ".jpg".
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        boolean saved = false;
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                OutputStream out = context.getContentResolver().openOutputStream(uri);
                if (out != null) {
                    // compress returns false when encoding fails, which leads to the failure
                    // toast.
                    saved = bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Toast.makeText needs a thread with a Looper, so calling this from a plain background
        // thread fails here.
        Toast.makeText(context, saved ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
    }
}
