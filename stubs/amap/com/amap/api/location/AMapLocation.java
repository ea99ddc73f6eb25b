// Stand-in for AMap location SDK 5.5.0 (com.amap.api.location.AMapLocation): a fix with its address, or an error
// code when there is none.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.OfflinePlaces;

public class AMapLocation extends Location {
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private int errorCode;
    private String errorInfo = "success";
    private String city = "";
    private String cityCode = "";
    private String address = "";
    private String poiName = "";

    /** A fix, named after the nearest of the offline places. */
    AMapLocation(Location fix) {
        super(fix);
        OfflinePlaces.Place place = OfflinePlaces.nearest(fix.getLatitude(), fix.getLongitude());
        city = place.city;
        cityCode = place.cityCode;
        address = place.area() + place.address;
        poiName = place.name;
    }

    /** No fix. */
    AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }
}
