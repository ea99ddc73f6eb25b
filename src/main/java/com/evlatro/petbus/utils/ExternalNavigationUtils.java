/*
 * Launches a specific installed map app with a driving route to a destination by building that
 * app's URI and sending an ACTION_VIEW intent restricted to its package. The open methods take
 * longitude before latitude, but both URIs put latitude first.
 */
package com.evlatro.petbus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.cjj.commonlibrary.BaseApp;

/**
 * Hands a destination to an installed map app (AMap / Baidu) for turn-by-turn navigation.
 * Coordinates are GCJ-02 (AMap's system), so Baidu is told coord_type=gcj02.
 */
public class ExternalNavigationUtils {

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is turned into
     * false.
     */
    public static boolean isInstallPackage(String packageName) {
        try {
            BaseApp.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openGaoDeMap(double lng, double lat, String address, Context context) {
        // The address is URI-encoded so characters such as & or | cannot split the query.
        start(context, "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lng + "&dname=" + Uri.encode(address) + "&dev=0&t=0",
                "com.autonavi.minimap");
    }

    public static void openBaiduMap(double lng, double lat, String address, Context context) {
        start(context, "baidumap://map/direction?destination=name:" + Uri.encode(address) + "|latlng:" + lat + "," + lng
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName(), "com.baidu.BaiduMap");
    }

    public static void openGaoDeMapStore(double lng, double lat, String address, Context context) {
        openGaoDeMap(lng, lat, address, context);
    }

    public static void openBaiduMapStore(double lng, double lat, String address, Context context) {
        openBaiduMap(lng, lat, address, context);
    }

    /**
     * Because the package is set, startActivity throws ActivityNotFoundException when that app is
     * missing, so isInstallPackage is the check to run first.
     */
    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
