// Stand-in for AMap search SDK 7.9.0 (com.amap.api.services.route.TMC): a traffic segment of a driving step. The
// stand-in's routes carry no traffic, so none is ever made.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {
    private List<LatLonPoint> polyline;
    private String status;

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public String getStatus() {
        return status;
    }
}
