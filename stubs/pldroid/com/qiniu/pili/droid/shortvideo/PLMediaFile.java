// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): a media file on disk.
package com.qiniu.pili.droid.shortvideo;

public class PLMediaFile {
    public PLMediaFile(String path) {
    }
}
