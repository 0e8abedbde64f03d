// Stand-in for the Baidu map SDK's MarkerOptions (not served): where a marker goes and the data it carries.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions {
    LatLng position;
    Bundle extraInfo;

    public MarkerOptions position(LatLng p) {
        position = p;
        return this;
    }

    public MarkerOptions extraInfo(Bundle b) {
        extraInfo = b;
        return this;
    }
}
