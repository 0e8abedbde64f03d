// Stand-in for the Baidu map SDK's VersionInfo (not served): the version of this stand-in.
package com.baidu.mapapi;

public class VersionInfo {
    public static String getApiVersion() {
        return "0-stand-in";
    }
}
