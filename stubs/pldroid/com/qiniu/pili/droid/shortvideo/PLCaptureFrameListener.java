// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): gets a captured frame or null.
package com.qiniu.pili.droid.shortvideo;

public interface PLCaptureFrameListener {
    void onFrameCaptured(PLVideoFrame frame);
}
