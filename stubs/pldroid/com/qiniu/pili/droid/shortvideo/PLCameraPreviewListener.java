// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): raw preview frames.
package com.qiniu.pili.droid.shortvideo;

public interface PLCameraPreviewListener {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int format, long timestampNs);
}
