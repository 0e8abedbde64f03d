package com.allaria.yysh.tuisong;

import android.os.Build;

public class BrandUtil {

    /** Huawei and Honor devices (launcher badge through the Huawei provider). */
    public static boolean isBrandHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
