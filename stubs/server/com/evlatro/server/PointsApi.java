// Backend stand-in, sign-in and points, points store, bargain, free trial, coupons and my reviews.
package com.evlatro.server;

public class PointsApi {

    static void register(PetServer s) {
    }
}
