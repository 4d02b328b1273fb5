/*
 * Stand-in for AMap's search result item (com.amap.api.services.core.PoiItem): one place found by
 * com.amap.api.services.poisearch.PoiSearch, with its position.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final LatLonPoint point;

    public PoiItem(LatLonPoint point) {
        this.point = point;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}
