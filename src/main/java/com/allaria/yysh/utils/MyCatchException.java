/*
 * init installs the single instance as the default handler. Each uncaught exception is then logged
 * with its thread's name and passed on to the handler that was installed before.
 */
package com.allaria.yysh.utils;

import android.content.Context;
import android.util.Log;

/**
 * Uncaught-exception handler: logs the crash, then hands it to the previous handler.
 */
public class MyCatchException implements Thread.UncaughtExceptionHandler {
    private static final MyCatchException instance = new MyCatchException();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static MyCatchException getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Skips a repeat init, which would otherwise save this handler as its own predecessor so
        // that it calls itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("MyCatchException", "uncaught in " + thread.getName(), e);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}
