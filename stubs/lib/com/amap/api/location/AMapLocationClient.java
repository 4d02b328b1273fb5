/*
 * Stand-in for AMap's location SDK client (com.amap.api.location.AMapLocationClient), which needs
 * AMap's servers and key: fixes come from Android's LocationManager (the GPS provider first when
 * the option asks for it, else the network provider first) at the option's interval, starting with
 * the last known position, and the address from android.location.Geocoder. Positions are passed on
 * as the device gives them (WGS-84, no GCJ-02 shift). Callbacks come on the main thread.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient implements LocationListener {
    private final Context context;
    private final LocationManager manager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(12, "缺少定位权限");
            return;
        }
        String[] providers = option.gpsFirst
                ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER};
        // Only the first enabled provider in the list gets registered, so with GPS first and GPS
        // on, network fixes never arrive; AMap's Hight_Accuracy mode, by contrast, combines GPS
        // and network positioning.
        for (String provider : providers) {
            if (manager.isProviderEnabled(provider)) {
                manager.requestLocationUpdates(provider, option.interval, 0, this, Looper.getMainLooper());
                started = true;
                break;
            }
        }
        if (!started) {
            fail(13, "GPS与网络定位均不可用");
            return;
        }
        for (String provider : providers) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
                break;
            }
        }
    }

    public void stopLocation() {
        manager.removeUpdates(this);
        started = false;
    }

    @Override
    public void onLocationChanged(Location location) {
        AMapLocation fix = new AMapLocation(location);
        // 地址查询可能走网络，放到后台线程
        new Thread(() -> {
            if (option.needAddress) {
                try {
                    List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                        fix.address = found.get(0).getAddressLine(0);
                    }
                } catch (IOException | IllegalArgumentException ignored) {
                    // 没有地址，只给位置
                }
            }
            handler.post(() -> {
                if (started && listener != null) {
                    listener.onLocationChanged(fix);
                }
            });
        }).start();
    }

    private void fail(int code, String info) {
        AMapLocation error = new AMapLocation(new Location(""));
        error.errorCode = code;
        error.errorInfo = info;
        handler.post(() -> {
            if (listener != null) {
                listener.onLocationChanged(error);
            }
        });
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
