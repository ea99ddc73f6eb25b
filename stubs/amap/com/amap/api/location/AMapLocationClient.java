// Stand-in for AMap location SDK 5.5.0 (com.amap.api.location.AMapLocationClient). Instead of asking AMap's
// positioning servers, it answers with the device's own last known fix from Android's LocationManager (GPS or
// network, the newer), named after the nearest offline place (com.amap.api.services.core.OfflinePlaces). Without
// the location permission or without a fix it answers with an error code. As the SDK does, it answers on the main
// thread: once per start, or every two seconds until stopped when the option does not ask for one fix.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable locate = this::locate;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        mainHandler.removeCallbacks(locate);
        mainHandler.post(locate);
    }

    public void stopLocation() {
        started = false;
        mainHandler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void locate() {
        AMapLocation answer = currentLocation();
        started = !option.onceLocation;
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(answer);
        }
        if (started) {
            mainHandler.removeCallbacks(locate);
            mainHandler.postDelayed(locate, INTERVAL);
        }
    }

    private AMapLocation currentLocation() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                best = fix;
            }
        }
        if (best == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，设备没有位置");
        }
        return new AMapLocation(best);
    }
}
