// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): beauty filter settings (the app passes none).
package com.qiniu.pili.droid.shortvideo;

public class PLFaceBeautySetting {
}
