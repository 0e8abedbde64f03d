/*
 * Wraps Activity navigation. The short overloads pass null extras and flags into the two full
 * methods. Those build an explicit Intent for the target class and start it either plainly or for
 * a result. hideSoftInputWindow closes the keyboard for whichever view holds focus.
 */
package com.allaria.yysh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ActivityUtil {

    public static void startActivity(Activity ctx, Class<?> targetClass){
        startActivity(ctx, targetClass, null, null);
    }

    public static void startActivity(Activity ctx, Class<?> targetClass, Bundle extras){
        startActivity(ctx, targetClass, extras, null);
    }

    /**
     * A null flags argument leaves the Intent's flags untouched. Extras are copied only when
     * non-null and non-empty, so an empty Bundle acts the same as null.
     */
    public static void startActivity(Activity ctx, Class<?> targetClass, Bundle extras, Integer flags){
        final Intent intent = new Intent(ctx, targetClass);
        if(flags != null)intent.setFlags(flags);
        if(extras != null && !extras.isEmpty())intent.putExtras(extras);
        ctx.startActivity(intent);
    }

    public static void startActivityForResult(Activity ctx, Class<?> targetClazz, int requestCode){
        startActivityForResult(ctx, targetClazz, requestCode, null, null);
    }

    public static void startActivityForResult(Activity ctx, Class<?> targetClazz, int requestCode, Bundle extras){
        startActivityForResult(ctx, targetClazz, requestCode, extras, null);
    }

    public static void startActivityForResult(Activity ctx, Class<?> targetClass, int requestCode, Bundle extras, Integer flags){
        final Intent intent = new Intent(ctx, targetClass);
        if(flags != null)intent.setFlags(flags);
        if(extras != null && !extras.isEmpty())intent.putExtras(extras);
        // The requestCode is handed back to this activity's onActivityResult together with the
        // result.
        ctx.startActivityForResult(intent, requestCode);
    }

    public static void hideSoftInputWindow(Activity activity){
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if(focus == null)return;

        imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
