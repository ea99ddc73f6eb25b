// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): camera choice and preview size.
package com.qiniu.pili.droid.shortvideo;

public class PLCameraSetting {
    public enum CAMERA_FACING_ID { CAMERA_FACING_BACK, CAMERA_FACING_FRONT }

    public enum CAMERA_PREVIEW_SIZE_RATIO {
        RATIO_4_3(4, 3), RATIO_16_9(16, 9);

        final int width;
        final int height;

        CAMERA_PREVIEW_SIZE_RATIO(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public enum CAMERA_PREVIEW_SIZE_LEVEL {
        PREVIEW_SIZE_LEVEL_240P(240), PREVIEW_SIZE_LEVEL_360P(360), PREVIEW_SIZE_LEVEL_480P(480),
        PREVIEW_SIZE_LEVEL_720P(720), PREVIEW_SIZE_LEVEL_960P(960), PREVIEW_SIZE_LEVEL_1080P(1080),
        PREVIEW_SIZE_LEVEL_1200P(1200);

        final int lines;

        CAMERA_PREVIEW_SIZE_LEVEL(int lines) {
            this.lines = lines;
        }
    }

    CAMERA_FACING_ID cameraId = CAMERA_FACING_ID.CAMERA_FACING_BACK;
    CAMERA_PREVIEW_SIZE_RATIO ratio = CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9;
    CAMERA_PREVIEW_SIZE_LEVEL level = CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_480P;

    /** No camera device is present here. */
    public static boolean hasCameraFacing(CAMERA_FACING_ID id) {
        // The SDK checks the device's cameras for one with that facing, but this stub answers
        // false for either facing.
        return false;
    }

    public PLCameraSetting setCameraId(CAMERA_FACING_ID id) {
        cameraId = id;
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeRatio(CAMERA_PREVIEW_SIZE_RATIO ratio) {
        this.ratio = ratio;
        return this;
    }

    public PLCameraSetting setCameraPreviewSizeLevel(CAMERA_PREVIEW_SIZE_LEVEL level) {
        this.level = level;
        return this;
    }
}
