package com.cjj.commonlibrary.utils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cjj.commonlibrary.BaseApp;

/**
 * 全局定位：定位成功后记下城市和经纬度，未定位时都是 ""
 */
public class LocationUtils {
    private static volatile LocationUtils instance;

    public String latitude = "";
    public String longitude = "";
    public String city = "";

    private AMapLocationClient locationClient;

    private final AMapLocationListener locationListener = location -> {
        if (location != null && location.getErrorCode() == 0) {
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
            city = location.getCity() == null ? "" : location.getCity();
        }
    };

    public static LocationUtils instance() {
        if (instance == null) {
            synchronized (LocationUtils.class) {
                if (instance == null) {
                    instance = new LocationUtils();
                }
            }
        }
        return instance;
    }

    // 单次定位
    public void requestLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(BaseApp.getContext());
            locationClient.setLocationListener(locationListener);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            option.setNeedAddress(true);
            locationClient.setLocationOption(option);
        }
        locationClient.startLocation();
    }

    public void unRegistListener() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
