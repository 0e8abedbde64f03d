/*
 * Shows standard dialogs: a single spinner progress dialog held in a static field, plus
 * non-cancelable alert and yes/no boxes whose buttons hand control to the caller's listeners.
 */
package com.allaria.yysh.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    /**
     * The one progress dialog currently open, or null when there is none. Only one can exist at a
     * time.
     */
    private static ProgressDialog dprogress;

    public static void showProgress(Context context){
        showProgress(context, "正在执行，请稍后...");
    }

    public static void showProgress(Context context, String message){
        // Dismisses any earlier dialog first so its reference isn't lost and two spinners never
        // stack.
        if(dprogress != null)closeProgress();
        dprogress = new ProgressDialog(context);
        dprogress.setMessage(message);
        dprogress.setCancelable(false);
        dprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dprogress.setIndeterminate(false);
        dprogress.show();
    }

    public static void closeProgress(){
        if(dprogress != null){
            dprogress.dismiss();
            dprogress = null;
        }
    }

    /**
     * True when showProgress ran without a matching closeProgress. It reads the field, not the
     * dialog's actual window state.
     */
    public static boolean progressShown(){
        return dprogress != null;
    }


    public static void alert(Context context, String message, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Back presses and outside taps don't close it. Only the button does, and it runs the
        // listener, which may be null.
        dialog.setCancelable(false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", onClickListener);
        dialog.create().show();
    }

    public static void alertAndFinish(Activity activity, String message){
        alert(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                activity.finish();
            }
        });
    }

    public static void confirm(Context context, String message, DialogInterface.OnClickListener trueClickListener, DialogInterface.OnClickListener falseClickListener){
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setNegativeButton("否", falseClickListener);
        dialog.setPositiveButton("是", trueClickListener);
        dialog.create().show();
    }

}
