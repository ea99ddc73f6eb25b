// Stand-in for Qiniu storage 8.x (only 7.x, another API, is served): upload progress, percent from 0 to 1, on the main thread.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
