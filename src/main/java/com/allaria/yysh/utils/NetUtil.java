/*
 * Reads the active network from ConnectivityManager and classifies it as Wi-Fi, mobile or none.
 */
package com.allaria.yysh.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
    public static final int NETWORK_NONE = 1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 2;

    /** NETWORK_NONE (1) without a connected network, else NETWORK_WIFI or NETWORK_MOBILE. */
    public static int getNetWorkStart(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
