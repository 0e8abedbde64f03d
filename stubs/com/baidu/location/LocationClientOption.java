// Stand-in for the Baidu location SDK's LocationClientOption (not served).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean open) {
    }

    public void setCoorType(String type) {
    }

    // Below 1000 ms: one fix only.
    public void setScanSpan(int ms) {
        scanSpan = ms;
    }
}
