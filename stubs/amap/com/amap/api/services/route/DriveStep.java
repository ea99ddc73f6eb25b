// Stand-in for AMap search SDK 7.9.0 (com.amap.api.services.route.DriveStep): one step of a driving path, a line
// of points with no road name, instruction or traffic segments.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveStep {
    private final List<LatLonPoint> polyline;

    DriveStep(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getInstruction() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public List<TMC> getTMCs() {
        return Collections.emptyList();
    }
}
