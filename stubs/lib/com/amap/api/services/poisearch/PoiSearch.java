/*
 * Stand-in for AMap's POI keyword search (com.amap.api.services.poisearch.PoiSearch), which needs
 * AMap's servers: the keyword is looked up with android.location.Geocoder.getFromLocationName, each
 * address found with a position is one PoiItem, PAGE_SIZE to a page. The result comes on the main
 * thread with code 1000, or null with 1806 when the geocoder cannot be reached. Type and city are
 * not used: the geocoder has neither.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private static final int PAGE_SIZE = 10;
    private final Geocoder geocoder;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        geocoder = new Geocoder(context);
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        // Each page reruns the whole lookup for pageNum × PAGE_SIZE addresses and keeps only the
        // last slice (page 2 asks for 20 and keeps items 10 to 19), where AMap's service returns
        // just the requested page.
        int max = query.pageNum * PAGE_SIZE;
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(query.keyWord, max, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    post(addresses);
                }

                @Override
                public void onError(String message) {
                    post(null);
                }
            });
        } else {
            new Thread(() -> {
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocationName(query.keyWord, max);
                } catch (IOException ignored) {
                    // 连接失败
                }
                post(addresses);
            }).start();
        }
    }

    private void post(List<Address> addresses) {
        PoiResult result = null;
        if (addresses != null) {
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (int i = (query.pageNum - 1) * PAGE_SIZE; i < addresses.size(); i++) {
                Address a = addresses.get(i);
                // Addresses without a position are dropped, so a page can hold fewer than
                // PAGE_SIZE items even when more results follow.
                if (a.hasLatitude() && a.hasLongitude()) {
                    pois.add(new PoiItem(new LatLonPoint(a.getLatitude(), a.getLongitude())));
                }
            }
            result = new PoiResult(pois);
        }
        PoiResult found = result;
        handler.post(() -> {
            if (listener != null) {
                listener.onPoiSearched(found, found != null ? 1000 : 1806);
            }
        });
    }

    public static class Query {
        private final String keyWord;
        private int pageNum = 1;

        public Query(String keyWord, String type, String city) {
            this.keyWord = keyWord;
        }

        /** 从1开始 */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }
}
