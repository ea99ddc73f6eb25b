// Stand-in for AMap search SDK 7.9.0 (com.amap.api.services.geocoder.GeocodeSearch): reverse geocoding, answered
// from the offline places (OfflinePlaces) instead of AMap's search servers, on the main thread as the SDK does.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.OfflinePlaces;

public class GeocodeSearch {
    /** Coordinates in AMap's own system. */
    public static final String AMAP = "autonavi";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The address of the point: province, city and district of the nearest place, and that place's street address
     * when it lies within the query's radius.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        LatLonPoint point = query.getPoint();
        OfflinePlaces.Place place = OfflinePlaces.nearest(point.getLatitude(), point.getLongitude());
        boolean near = OfflinePlaces.distance(point.getLatitude(), point.getLongitude(), place.latitude, place.longitude) <= query.radius;
        String formatAddress = near ? place.area() + place.address : place.area();
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(formatAddress));
        mainHandler.post(() -> {
            if (l != null) {
                l.onRegeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
