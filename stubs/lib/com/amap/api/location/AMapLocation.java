/*
 * Stand-in for AMap's location result (com.amap.api.location.AMapLocation): a Location with an
 * error code (0 for a fix), its text and the address found for the position ("" when none).
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo = "success";
    String address = "";

    AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getAddress() {
        return address;
    }
}
