/*
 * Keeps one location client for the whole process, built on first use, and lets callers stop it
 * when it is running.
 */
package com.garrivex.waiter.util;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;

/**
 * 全应用共用的定位：开始后持续定位，直到stopLocation
 */
public class LocationUtils {
    private static LocationUtils utils;
    private final AMapLocationClient locationClient;

    private LocationUtils(Context context) {
        locationClient = new AMapLocationClient(context);
    }

    public static synchronized LocationUtils getUtils(Context context) {
        if (utils == null) {
            // The client is built from the application context, so the singleton does not keep an
            // activity alive.
            utils = new LocationUtils(context.getApplicationContext());
        }
        return utils;
    }

    public void stopLocation() {
        if (locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }
}
