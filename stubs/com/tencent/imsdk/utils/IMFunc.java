// Stand-in for the Tencent IM SDK: device brand checks (for choosing a vendor push service).
package com.tencent.imsdk.utils;

import android.os.Build;

public class IMFunc {
    private static boolean brand(String... names) {
        for (String n : names) if (n.equalsIgnoreCase(Build.BRAND) || n.equalsIgnoreCase(Build.MANUFACTURER)) return true;
        return false;
    }

    public static boolean isBrandXiaoMi() { return brand("xiaomi", "redmi"); }

    public static boolean isBrandHuawei() { return brand("huawei", "honor"); }

    public static boolean isBrandVivo() { return brand("vivo"); }
}
