/*
 * Wraps one Dialog whose only content is a bare ProgressBar on a transparent window. showDialog
 * and cancelDialog may be called from any thread, because both hand their work to onMain. onMain
 * runs the work at once on the main thread, or posts it to the main looper otherwise. Calls posted
 * from the same background thread therefore keep their order.
 */
package com.allaria.yysh.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

/**
 * The app's loading dialog: a spinner over the screen, shown before a request and cancelled in
 * its callbacks (from any thread).
 */
public class ProgressDialog {
    private final Context context;
    private final Dialog dialog;

    public ProgressDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // Touching outside the spinner does not close it, so the dialog stays up until
        // cancelDialog runs.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // The transparent window background leaves only the spinner visible instead of a
            // framed dialog box.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showDialog() {
        onMain(new Runnable() {
            @Override
            public void run() {
                // The show is skipped for an activity that is finishing, since its window is going
                // away; contexts that are not activities are shown without this check.
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    public void cancelDialog() {
        onMain(new Runnable() {
            @Override
            public void run() {
                // Dismissing only while showing makes a cancel without a prior show, or a second
                // cancel, do nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
