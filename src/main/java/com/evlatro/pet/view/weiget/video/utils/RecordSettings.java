/*
 * Each array is built once when the class loads, either from values() or from a literal. An index
 * outside an array's bounds throws ArrayIndexOutOfBoundsException, so the index a caller passes
 * must fit the matching array.
 */
package com.evlatro.pet.view.weiget.video.utils;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

/**
 * 录制参数表：录制页按 Intent 里的下标取值（预览比例、预览分辨率、编码尺寸取 SDK 各枚举的声明顺序；声道数 1/2）
 */
public class RecordSettings {
    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] PREVIEW_SIZE_RATIO_ARRAY =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.values();

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] PREVIEW_SIZE_LEVEL_ARRAY =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();

    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] ENCODING_SIZE_LEVEL_ARRAY =
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.values();

    public static final int[] AUDIO_CHANNEL_NUM_ARRAY = {1, 2};
}
