// Stand-in for the Baidu map SDK's SDKInitializer (not served): nothing to start, the map here has no native engine.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }

    public static void setCoordType(CoordType type) {
    }
}
