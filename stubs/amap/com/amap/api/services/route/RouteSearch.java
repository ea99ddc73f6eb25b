// Stand-in for AMap search SDK 7.9.0 (com.amap.api.services.route.RouteSearch): driving routes, answered without
// AMap's route servers as one straight path between the two points, its distance computed from them and its
// duration at an average 40 km/h. As the SDK does, the result comes back on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.OfflinePlaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    /** Metres a second at 40 km/h. */
    private static final double AVERAGE_SPEED = 40000 / 3600.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final OnRouteSearchListener l = listener;
        final LatLonPoint from = query.fromAndTo.from;
        final LatLonPoint to = query.fromAndTo.to;
        mainHandler.post(() -> {
            if (l == null) {
                return;
            }
            if (from == null || to == null) {
                // AMap's code for invalid parameters.
                l.onDriveRouteSearched(null, 1901);
                return;
            }
            float distance = (float) OfflinePlaces.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude());
            DriveStep step = new DriveStep(Arrays.asList(from, to));
            DrivePath path = new DrivePath(distance, Math.round(distance / AVERAGE_SPEED), Collections.singletonList(step));
            List<DrivePath> paths = new ArrayList<>();
            paths.add(path);
            l.onDriveRouteSearched(new DriveRouteResult(from, to, paths), 1000);
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** The route's ends and strategy; the passing points, the areas and the road to avoid change nothing here. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }
}
