// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): audio encoder settings (no encoder runs).
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    public PLAudioEncodeSetting setHWCodecEnabled(boolean enabled) {
        return this;
    }

    public PLAudioEncodeSetting setChannels(int channels) {
        return this;
    }
}
