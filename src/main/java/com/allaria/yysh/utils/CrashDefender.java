/*
 * Installs two guards: a main-thread message loop that survives throws, and a default
 * uncaught-exception handler for other threads. Both only write to Logcat.
 */
package com.allaria.yysh.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 本类用于捕获异常，防止闪退，并统一记录异常信息
 */
public class CrashDefender {

    public static void guard(){

        // 捕获主线程异常
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Looper.loop() normally never returns. When a dispatched message throws, the
                // catch logs it and the while loop re-enters the loop, so the main thread keeps
                // processing messages.
                while(true){
                    try{
                        Looper.loop();//重新进入消息循环，以达到拯救主线程的目的
                    }catch(Throwable e){
                        Log.e("异常捕获", String.valueOf(e.getMessage()));
                    }
                }
            }
        });

        //捕捉非主线程的异常
        Thread.setDefaultUncaughtExceptionHandler(new SimpleUncaughtExceptionHandler());
    }


    public static class SimpleUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{

        private static final String TAG = "UncaughtException";

        /**
         * @param thread 发生异常的线程
         * @param ex 异常对象
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            StringWriter stackTrace = new StringWriter();
            ex.printStackTrace(new PrintWriter(stackTrace));
            Log.e("异常捕获",stackTrace.toString());
        }
    }
}
