// Stand-in for AMap search SDK 7.9.0 (com.amap.api.services.poisearch.PoiSearch): keyword and nearby place search,
// answered from the offline places (OfflinePlaces) instead of AMap's search servers. As the SDK does, the result
// comes back on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.OfflinePlaces;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** AMap's answer code for a search that went through. */
    static final int CODE_SUCCESS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        mainHandler.post(() -> {
            if (l != null) {
                l.onPoiSearched(search(q, b), CODE_SUCCESS);
            }
        });
    }

    /** Places matching the keyword, the type, the city and the bound, the first page of the query's page size. */
    static PoiResult search(Query q, SearchBound b) {
        List<String> types = TextUtils.isEmpty(q.type) ? null : Arrays.asList(q.type.split("\\|"));
        List<OfflinePlaces.Place> found = new ArrayList<>();
        for (OfflinePlaces.Place place : OfflinePlaces.all()) {
            if (!TextUtils.isEmpty(q.keyword) && !(place.name.contains(q.keyword) || place.address.contains(q.keyword)
                    || (place.province + place.city).contains(q.keyword))) {
                continue;
            }
            if (types != null && !types.contains(place.type)) {
                continue;
            }
            if (b == null && q.cityLimit && !TextUtils.isEmpty(q.city) && !place.inCity(q.city)) {
                continue;
            }
            if (b != null && distanceTo(b.center, place) > b.radius) {
                continue;
            }
            found.add(place);
        }
        if (b != null) {
            found.sort(Comparator.comparingDouble(place -> distanceTo(b.center, place)));
        } else if (!TextUtils.isEmpty(q.city)) {
            // Without the city limit, the places of the query's city come first.
            found.sort(Comparator.comparingInt(place -> place.inCity(q.city) ? 0 : 1));
        }
        int pageSize = q.pageSize > 0 ? q.pageSize : 20;
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = 0; i < found.size() && i < pageSize; i++) {
            page.add(new PoiItem(found.get(i)));
        }
        return new PoiResult(page);
    }

    private static double distanceTo(LatLonPoint center, OfflinePlaces.Place place) {
        return OfflinePlaces.distance(center.getLatitude(), center.getLongitude(), place.latitude, place.longitude);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** A keyword (or empty), POI types separated by "|" (or empty) and a city (name, city code or adcode; or empty). */
    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private boolean cityLimit;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        /** "base" or "all": every place here carries all its fields either way. */
        public void setExtensions(String extensions) {
        }
    }

    /** A circle: the centre and the radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }
}
