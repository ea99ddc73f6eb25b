// Stand-in for Qiniu PLDroid short video (not served; camera/encoder not rebuilt): a recorder
// with no camera or encoder. prepare() makes the record setting's cache directory, as the SDK does;
// resume() reports ready; sections are timed and reported, stopping at the maximum duration;
// concatSections writes the record setting's video file with no frames in it (nothing was encoded)
// and reports it saved, or fails when no section was recorded; captureFrame gives a blank frame.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

public class PLShortVideoRecorder {
    private static final int ERROR_NO_VIDEO = -1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Deque<Long> sections = new ArrayDeque<>();
    private final Runnable maxReached = this::onMaxReached;
    private PLCameraSetting cameraSetting;
    private PLRecordSetting recordSetting;
    private PLRecordStateListener stateListener;
    private boolean prepared;
    private boolean ready;
    private boolean recording;
    private long sectionStart;
    private long total;

    /**
     * Unlike the SDK, this stub ignores the preview view and the microphone, encoder and beauty
     * settings, and keeps only the camera and record settings.
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting camera, PLMicrophoneSetting microphone,
                        PLVideoEncodeSetting videoEncode, PLAudioEncodeSetting audioEncode,
                        PLFaceBeautySetting faceBeauty, PLRecordSetting record) {
        cameraSetting = camera;
        recordSetting = record;
        if (record.getVideoCacheDir() != null) {
            new File(record.getVideoCacheDir()).mkdirs();
        }
        prepared = true;
    }

    public void setRecordStateListener(PLRecordStateListener listener) {
        stateListener = listener;
    }

    /**
     * This stub drops the focus listener, so it gets no focus callbacks, whereas the SDK reports
     * focus events to it.
     */
    public void setFocusListener(PLFocusListener listener) {
    }

    /**
     * The preview listener is dropped as well, so it gets no frames, whereas the SDK passes each
     * preview frame to it.
     */
    public void setCameraPreviewListener(PLCameraPreviewListener listener) {
    }

    public void resume() {
        if (!prepared) {
            return;
        }
        main.post(() -> {
            if (prepared && !ready) {
                ready = true;
                if (stateListener != null) {
                    stateListener.onReady();
                }
            }
        });
    }

    public void pause() {
        endSection();
        ready = false;
    }

    public void destroy() {
        endSection();
        main.removeCallbacksAndMessages(null);
        prepared = false;
        ready = false;
    }

    public boolean beginSection() {
        long max = recordSetting.getMaxRecordDuration();
        if (!ready || recording || total >= max) {
            return false;
        }
        recording = true;
        sectionStart = SystemClock.uptimeMillis();
        main.postDelayed(maxReached, max - total);
        if (stateListener != null) {
            stateListener.onRecordStarted();
        }
        return true;
    }

    public boolean endSection() {
        if (!recording) {
            return false;
        }
        recording = false;
        main.removeCallbacks(maxReached);
        long inc = Math.min(SystemClock.uptimeMillis() - sectionStart, recordSetting.getMaxRecordDuration() - total);
        total += inc;
        sections.push(inc);
        if (stateListener != null) {
            stateListener.onRecordStopped();
            stateListener.onSectionIncreased(inc, total, sections.size());
        }
        return true;
    }

    private void onMaxReached() {
        if (endSection() && stateListener != null) {
            stateListener.onRecordCompleted();
        }
    }

    public boolean deleteLastSection() {
        if (recording || sections.isEmpty()) {
            return false;
        }
        long dec = sections.pop();
        total -= dec;
        if (stateListener != null) {
            stateListener.onSectionDecreased(dec, total, sections.size());
        }
        return true;
    }

    public void concatSections(PLVideoSaveListener listener) {
        String path = recordSetting.getVideoFilepath();
        if (sections.isEmpty() || path == null) {
            main.post(() -> listener.onSaveVideoFailed(ERROR_NO_VIDEO));
            return;
        }
        new Thread(() -> {
            File file = new File(path);
            file.getParentFile().mkdirs();
            try {
                new FileOutputStream(file).close();
                listener.onSaveVideoSuccess(path);
            } catch (IOException e) {
                listener.onSaveVideoFailed(ERROR_NO_VIDEO);
            }
        }, "concat-sections").start();
    }

    /**
     * Only the stored facing flips here, while the SDK switches the live camera.
     */
    public void switchCamera() {
        cameraSetting.setCameraId(cameraSetting.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
    }

    public void captureFrame(final PLCaptureFrameListener listener) {
        final PLVideoFrame frame = ready ? new PLVideoFrame(
                cameraSetting.level.lines * cameraSetting.ratio.width / cameraSetting.ratio.height,
                cameraSetting.level.lines, SystemClock.uptimeMillis()) : null;
        new Thread(() -> listener.onFrameCaptured(frame), "capture-frame").start();
    }
}
