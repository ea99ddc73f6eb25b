/*
 * Renders one driving path from the AMap route search onto a map and keeps every polyline and
 * marker it adds, so removeFromMap can take them all off again. The two setters only change fields
 * that addToMap reads, so they must be called before addToMap. addToMap converts each step's
 * points and builds one combined list running from the start through all steps to the end. It then
 * draws that list as a single line or, in colourful mode, draws per-step or per-traffic-segment
 * lines plus two short connectors. zoomToSpan frames the start, the end and every step point
 * whether or not anything has been drawn.
 */
package com.evlatro.petbus.utils;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a driving route (one DrivePath) on an AMap: one line, or one line per traffic segment
 * coloured by its status when colourful lines are on; optional markers at each step's start.
 */
public class DrivingRouteOverlay {
    private static final float LINE_WIDTH = 18f;

    private final Context context;
    private final AMap aMap;
    private final DrivePath drivePath;
    private final LatLng startPoint;
    private final LatLng endPoint;
    /**
     * Through points only receive plain markers; they are not part of any line and are not
     * included by zoomToSpan.
     */
    private final List<LatLonPoint> throughPoints;
    /**
     * Defaults are step markers on and a single line in the default colour.
     */
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = false;
    /**
     * These lists own everything this overlay put on the map; addToMap only appends to them, so
     * removeFromMap should run before drawing again.
     */
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start,
                               LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.context = context;
        this.aMap = aMap;
        this.drivePath = drivePath;
        // Start and end are converted once here, so both must be non-null when the overlay is
        // built.
        this.startPoint = AMapUtils.convertToLatLng(start);
        this.endPoint = AMapUtils.convertToLatLng(end);
        this.throughPoints = throughPoints;
    }

    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    public void setIsColorfulline(boolean colorful) {
        this.colorfulLine = colorful;
    }

    public void addToMap() {
        // With no path or no steps nothing is drawn, not even the through-point markers, because
        // this return comes before them.
        if (drivePath == null || drivePath.getSteps() == null) {
            return;
        }
        List<LatLng> all = new ArrayList<>();
        all.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLng> stepPoints = toLatLngs(step.getPolyline());
            // Each step's marker sits on the step's first point, with the instruction as its title
            // and the road as its snippet; a step without points gets no marker.
            if (nodeIconVisible && !stepPoints.isEmpty()) {
                markers.add(aMap.addMarker(new MarkerOptions().position(stepPoints.get(0))
                        .title(step.getInstruction()).snippet(step.getRoad())
                        .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))));
            }
            // In colourful mode, a step with traffic data is drawn as one line per traffic
            // segment, each coloured by that segment's status.
            if (colorfulLine && step.getTMCs() != null && !step.getTMCs().isEmpty()) {
                for (TMC tmc : step.getTMCs()) {
                    addLine(toLatLngs(tmc.getPolyline()), colorOf(tmc.getStatus()));
                }
            } else if (colorfulLine) {
                addLine(stepPoints, Color.parseColor("#537EDC"));
            }
            // The combined list is filled in both modes; in colourful mode it only supplies the
            // endpoints of the two connectors.
            all.addAll(stepPoints);
        }
        all.add(endPoint);
        if (!colorfulLine) {
            addLine(all, Color.parseColor("#537EDC"));
        } else {
            // Joins the start and end points to the first and last step.
            addLine(all.subList(0, Math.min(2, all.size())), Color.parseColor("#537EDC"));
            // Worked case: steps yielding points A through Z give [start, A, …, Z, end], so the
            // first connector is [start, A] and the second is [Z, end].
            addLine(all.subList(Math.max(0, all.size() - 2), all.size()), Color.parseColor("#537EDC"));
        }
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtils.convertToLatLng(p))));
            }
        }
    }

    /**
     * Removing each object and then clearing both lists means a second call does nothing, and
     * addToMap can draw afresh afterwards.
     */
    public void removeFromMap() {
        for (Polyline line : polylines) {
            line.remove();
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        polylines.clear();
        markers.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint);
        builder.include(endPoint);
        if (drivePath != null && drivePath.getSteps() != null) {
            for (DriveStep step : drivePath.getSteps()) {
                for (LatLng point : toLatLngs(step.getPolyline())) {
                    builder.include(point);
                }
            }
        }
        // The padding is 50 density-independent pixels converted to pixels, for example 150 px at
        // density 3.
        int padding = (int) (50 * context.getResources().getDisplayMetrics().density);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
    }

    private void addLine(List<LatLng> points, int color) {
        // A polyline needs at least two points, so shorter lists, including empty step or segment
        // lists, are skipped silently.
        if (points.size() < 2) {
            return;
        }
        polylines.add(aMap.addPolyline(new PolylineOptions().addAll(points).width(LINE_WIDTH).color(color)));
    }

    /**
     * Maps the four traffic statuses (clear, slow, congested, severely congested) to their
     * colours. Any other value, including null, gets the default route colour, because equals is
     * called on the literal.
     */
    private static int colorOf(String status) {
        if ("畅通".equals(status)) {
            return Color.parseColor("#00BA1F");
        } else if ("缓行".equals(status)) {
            return Color.parseColor("#FFBA00");
        } else if ("拥堵".equals(status)) {
            return Color.parseColor("#F31D20");
        } else if ("严重拥堵".equals(status)) {
            return Color.parseColor("#A8090B");
        }
        return Color.parseColor("#537EDC");
    }

    /**
     * A null input gives an empty list, so callers can loop over the result without checking.
     */
    private static List<LatLng> toLatLngs(List<LatLonPoint> points) {
        List<LatLng> list = new ArrayList<>();
        if (points != null) {
            for (LatLonPoint p : points) {
                list.add(AMapUtils.convertToLatLng(p));
            }
        }
        return list;
    }
}
