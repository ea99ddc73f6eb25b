// Stand-in for Qiniu storage 8.x (only 7.x, another API, is served): resume record store (unused: uploads are single requests).
package com.qiniu.android.storage;

public interface Recorder {
}
