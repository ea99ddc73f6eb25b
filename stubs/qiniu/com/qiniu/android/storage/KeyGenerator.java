// Stand-in for Qiniu storage 8.x (only 7.x, another API, is served): names a resumable-upload record.
package com.qiniu.android.storage;

import java.io.File;

public interface KeyGenerator {
    String gen(String key, File file);
}
