package com.evlatro.pet;

import com.cjj.resourcelibrary.Constant;
import com.evlatro.server.PetServer;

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
        Constant.IM_MALL_URL = server.wsUrl();
        return server;
    }
}
