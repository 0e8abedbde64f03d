// Stand-in for the Baidu map SDK's MyLocationConfiguration (not served): only the location mode the app names.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }
}
