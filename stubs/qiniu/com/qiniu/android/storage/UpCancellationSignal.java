// Stand-in for Qiniu storage 8.x (only 7.x, another API, is served): polled while uploading; true stops the upload.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
