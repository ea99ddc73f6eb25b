// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): microphone settings (none is opened).
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    public PLMicrophoneSetting setChannelConfig(int channelConfig) {
        return this;
    }
}
