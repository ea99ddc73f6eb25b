// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): recording limits and output paths.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    private long maxRecordDuration = 10 * 1000;
    private boolean recordSpeedVariable;

    public PLRecordSetting setMaxRecordDuration(long durationMs) {
        maxRecordDuration = durationMs;
        return this;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public PLRecordSetting setVideoCacheDir(String dir) {
        return this;
    }

    public PLRecordSetting setVideoFilepath(String path) {
        return this;
    }

    public PLRecordSetting setRecordSpeedVariable(boolean variable) {
        recordSpeedVariable = variable;
        return this;
    }

    public boolean IsRecordSpeedVariable() {
        return recordSpeedVariable;
    }
}
