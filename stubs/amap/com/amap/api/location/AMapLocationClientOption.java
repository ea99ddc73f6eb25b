// Stand-in for AMap location SDK 5.5.0 (com.amap.api.location.AMapLocationClientOption): how the client locates.
// Every mode reads the device's own fix here; whether it answers once or every two seconds is kept.
package com.amap.api.location;

public class AMapLocationClientOption {
    boolean onceLocation;

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) {
        return this;
    }

    /** Addresses always come with the fix here. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    /** The fix the host gives is taken whatever its origin. */
    public AMapLocationClientOption setMockEnable(boolean mockEnable) {
        return this;
    }
}
