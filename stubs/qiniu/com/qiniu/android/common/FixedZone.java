// Stand-in for Qiniu storage 8.x (only 7.x, another API, is served): the fixed regions; uploads go to the backend stand-in instead.
package com.qiniu.android.common;

public final class FixedZone extends Zone {
    public static final FixedZone zone0 = new FixedZone();

    private FixedZone() {
    }
}
