// Stand-in for Qiniu storage 8.x (only 7.x, another API, is served): an upload region; uploads go to the backend stand-in instead.
package com.qiniu.android.common;

public abstract class Zone {
}
