package com.allaria.yysh.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Screen adaptation by density: the screen width is made to measure the design width in dp, so
 * layouts drawn for a 360 dp wide design fill every screen alike.
 */
public class ScreenAdapter {
    private static float appDensity;
    private static float appScaledDensity;
    private static Application setupApp;
    private static Application registeredApp;

    /** Records the system density (once per application). */
    public static void setup(Application application) {
        if (setupApp == application) {
            return;
        }
        setupApp = application;
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        appDensity = dm.density;
        appScaledDensity = dm.scaledDensity;
    }

    /**
     * Adapts every activity created from now on to designWidth dp. Matching is always by width in
     * dp; matchBase and matchUnit are accepted as given.
     */
    public static void register(Application application, final float designWidth, int matchBase, int matchUnit) {
        if (registeredApp == application) {
            return;
        }
        registeredApp = application;
        setup(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                match(activity, designWidth);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Makes the screen width of context (and of the application) designWidth dp. */
    public static void match(Context context, float designWidth) {
        if (appDensity == 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            appDensity = dm.density;
            appScaledDensity = dm.scaledDensity;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.widthPixels / designWidth;
        apply(dm, density);
        apply(context.getApplicationContext().getResources().getDisplayMetrics(), density);
    }

    private static void apply(DisplayMetrics dm, float density) {
        dm.density = density;
        dm.scaledDensity = density * (appScaledDensity / appDensity);
        dm.densityDpi = (int) (160 * density);
    }
}
