package com.evlatro.pet;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.utils.LocationUtils;
import com.cjj.resourcelibrary.Constant;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.server.PetServer;
import com.evlatro.store.fragment.StoreHomeFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/**
 * Starts the backend stand-in (stubs/server) once on 127.0.0.1 and points the app at it through the one setting,
 * the system property pet.server, which fills the URL fields of Constant. Must run before any Retrofit manager
 * class loads, i.e. before the first screen opens.
 */
public final class TestServer {
    private static PetServer server;

    private TestServer() {
    }

    public static synchronized PetServer start() throws IOException {
        if (server == null) {
            server = PetServer.start(0);
            System.setProperty("pet.server", server.baseUrl());
        }
        String host = System.getProperty("pet.server");
        Constant.CJJ_NET_HOST = host;
        Constant.CJJ_NET_URL = host + "pethouse-api/";
        Constant.CJJ_COUPON_URL = host + "pethouse-coupon/";
        Constant.CAR_NET_URL = host + "pethouse-car/";
        Constant.PAY_NET_URL = host + "pethouse-pay/";
        Constant.LOGIN = host + "pethouse-security/";
        Constant.CJJ_STORE_URL = host + "pethouse-mall/";
        Constant.CJJ_IM_URL = host + "pethouse-communication/";
        Constant.QINIU_IMG_URL = host + "cdn/";
        Constant.CJJ_H5_HOST = host + "wv/";
        Constant.CJJ_PROTOCOL = Constant.CJJ_H5_HOST + "protocol/protocol.html";
        Constant.CJJ_SERVER_PROTOCOL = Constant.CJJ_H5_HOST + "protocol/carServer.html";
        Constant.IM_MALL_URL = server.wsUrl();
        return server;
    }

    /** What the server holds while it answers a request, so that a probe sees none half done. */
    static Object lock() {
        return server == null ? TestServer.class : server.store;
    }

    /** A new user in the server's store, signed in on the device as the app keeps a login (token, socket token, user). */
    public static JsonObject signIn(String mobile, String nickName) throws IOException {
        PetServer server = start();
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("nickName", nickName);
        server.store.insert("users", user);
        Gson gson = new Gson();
        SPDataManager.getInstance().putToken(server.store.issueToken(user));
        new SPManager().putString("socket-token", server.store.issueSocketToken(user));
        UserInfoManager.getInstance().putUserInfo(gson.fromJson(user, UserInfoBean.class));
        LoginInfoManager.getInstance().putLoginInfo(gson.fromJson(user, LoginInfoBean.class));
        return user;
    }

    /** The device's part of locating: grants the location permissions and gives a GPS and a network fix at the point. */
    public static void giveFix(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        // The app's location singleton outlives a test: drop its client, made on an earlier test's application.
        LocationUtils.instance().unRegistListener();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(fix);
        }
    }

    /** The app keeps its location client and last fix for the whole process: drops both, so the device has no position. */
    public static void forgetFix() {
        LocationUtils.instance().unRegistListener();
        LocationUtils.instance().latitude = "";
        LocationUtils.instance().longitude = "";
        LocationUtils.instance().city = "";
        StoreHomeFragment.latitude = "";
        StoreHomeFragment.longitude = "";
    }
}
