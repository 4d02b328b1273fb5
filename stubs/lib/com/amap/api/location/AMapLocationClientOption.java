/*
 * Stand-in for AMap's location options (com.amap.api.location.AMapLocationClientOption): the
 * interval, GPS first and whether to look up the address, as AMapLocationClient uses them.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    boolean gpsFirst;
    boolean needAddress = true;

    /** 高精度：GPS与网络定位都用，是这里唯一的模式 */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /**
     * The mode is ignored in this stub; AMap's option keeps it and the client locates by it.
     */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
