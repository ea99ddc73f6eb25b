// Stand-in for Qiniu storage 8.x (only 7.x, another API, is served): a Recorder kept in a directory, which it creates.
package com.qiniu.android.storage;

import java.io.File;
import java.io.IOException;

public final class FileRecorder implements Recorder {
    public FileRecorder(String directory) throws IOException {
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
    }
}
