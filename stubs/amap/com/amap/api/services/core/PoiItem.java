// Stand-in for AMap search SDK 7.9.0 (com.amap.api.services.core.PoiItem): one place found by PoiSearch.
package com.amap.api.services.core;

public class PoiItem {
    private final OfflinePlaces.Place place;
    private final LatLonPoint latLonPoint;

    /**
     * The SDK's constructor takes an id, point, title and snippet; this stub's takes an offline
     * place.
     */
    public PoiItem(OfflinePlaces.Place place) {
        this.place = place;
        this.latLonPoint = new LatLonPoint(place.latitude, place.longitude);
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getTitle() {
        return place.name;
    }

    public String getSnippet() {
        return place.address;
    }

    public String getProvinceName() {
        return place.province;
    }

    public String getCityName() {
        return place.city;
    }

    public String getCityCode() {
        return place.cityCode;
    }

    public String getAdName() {
        return place.district;
    }

    @Override
    public String toString() {
        return place.name;
    }
}
