/*
 * Shows a live camera preview through PLShortVideoRecorder, and lets the user take still photos
 * and switch cameras; it never starts a video recording. initView sets up the camera, microphone,
 * encoders and record settings, binds them to the GLSurfaceView with prepare, and attaches the
 * click handlers. Both buttons are ignored until the recorder calls onReady. A capture grabs the
 * current frame, writes it to VIDEO_STORAGE_DIR as a JPEG, and passes it to the host
 * SelectImgActivity as an already-selected photo. The fragment's resume, pause and destroy events
 * are forwarded to the recorder.
 */
package com.cjj.commonlibrary.view.fragment;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.Utils;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.activity.SelectImgActivity;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

import java.io.FileOutputStream;

public class QiNiuCameraFragment extends BaseFragment implements PLRecordStateListener, PLFocusListener, PLCameraPreviewListener {

    /**
     * Built from the external storage root, and used both as the recorder's cache directory and as
     * the folder for captured JPEGs.
     */
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/EvlaTro/";
    /**
     * A single fixed output path, so every recording made with these settings targets the same
     * file.
     */
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record.mp4";

    GLSurfaceView preview;
    ImageView ivQh;
    ImageView ivCamera;

    private PLShortVideoRecorder mShortVideoRecorder;
    /**
     * Set only in onReady. Until then, taps on the capture and switch buttons are dropped, so
     * neither call reaches the recorder before it reports ready.
     */
    private boolean isReadFinish = false;

    public QiNiuCameraFragment() {
    }

    /**
     * Attaches an empty argument Bundle; this fragment reads no arguments back.
     */
    public static QiNiuCameraFragment newInstance() {
        Bundle bds = new Bundle();
        QiNiuCameraFragment chooseVideoAndPiCFragment = new QiNiuCameraFragment();
        chooseVideoAndPiCFragment.setArguments(bds);
        return chooseVideoAndPiCFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_qiniu;
    }

    /**
     * Creates a new recorder each time the view is built. Every setting object must be filled in
     * before prepare, because prepare receives them all together with the preview surface.
     */
    @Override
    protected void initView(View view) {
        preview = (GLSurfaceView) view.findViewById(R.id.preview);
        ivQh = (ImageView) view.findViewById(R.id.ivQh);
        ivCamera = (ImageView) view.findViewById(R.id.ivCamera);

        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);

        PLCameraSetting cameraSetting = new PLCameraSetting();
        cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
        // The preview uses the back camera at a 16:9 ratio and 720p, while encoding uses the
        // separate 480P level set below.
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P);
        PLFaceBeautySetting faceBeautySetting = null;
        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

        //初始化 RecordSettings
        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(mContext);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_2);
        //设置录制的视频码率，单位 bps
        videoEncodeSetting.setEncodingBitrate(900 * 1024);
        //设置录制的视频帧率，单位 fps
        videoEncodeSetting.setEncodingFps(25);
        //启用硬编,默认为 `false`
        videoEncodeSetting.setHWCodecEnabled(true);

        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        //启用硬编,默认为 `false`
        audioEncodeSetting.setHWCodecEnabled(true);

        PLRecordSetting recordSetting = new PLRecordSetting();
        // The limit is in milliseconds: 60000 ms is 60 seconds.
        recordSetting.setMaxRecordDuration(60000);
        recordSetting.setVideoCacheDir(VIDEO_STORAGE_DIR);
        recordSetting.setVideoFilepath(RECORD_FILE_PATH);

        // Readiness is reported later through onReady, which is what unlocks both buttons.
        mShortVideoRecorder.prepare(preview, cameraSetting, microphoneSetting, videoEncodeSetting,
                audioEncodeSetting, faceBeautySetting, recordSetting);

        mShortVideoRecorder.setFocusListener(this);
        mShortVideoRecorder.setCameraPreviewListener(this);

        // Taps that arrive before onReady are ignored silently, with no message to the user.
        ivCamera.setOnClickListener(view1 -> {
            if (isReadFinish) {
                screenshot();
            }
        });
        ivQh.setOnClickListener(view1 -> {
            if (isReadFinish) {
                mShortVideoRecorder.switchCamera();
            }
        });

    }

    /**
     * Asks the recorder for the current frame and handles it in the callback. The hand-off to the
     * activity is posted with Utils.runOnUiThread, so cameraResult runs on the main thread.
     */
    private void screenshot() {
        mShortVideoRecorder.captureFrame(plVideoFrame -> {
            // A null frame means nothing was captured, so no file is written and the activity is
            // not notified.
            if (plVideoFrame == null) {
                return;
            }
            LogUtils.e("xkff", "captured frame width: " + plVideoFrame.getWidth()
                    + " height: " + plVideoFrame.getHeight() + " timestamp: " + plVideoFrame.getTimestampMs());

            try {
                // The millisecond timestamp makes each name unique per capture, e.g.
                // EvlaTro_<millis>.jpg in VIDEO_STORAGE_DIR.
                String time = System.currentTimeMillis() + "";

                String fileName = "EvlaTro_" + time + ".jpg";
                String filePath = VIDEO_STORAGE_DIR + fileName;

                // Try-with-resources closes the stream even if conversion or compression throws. A
                // quality of 100 is the highest JPEG quality.
                try (FileOutputStream fos = new FileOutputStream(filePath)) {
                    Bitmap bitmap = plVideoFrame.toBitmap();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                }

                // This is reached only after the file was written without an exception, so the
                // path passed on names a complete JPEG.
                Utils.runOnUiThread(() -> {
                    MediaFile imgInfo1 = new MediaFile();
                    imgInfo1.setThumbPath(filePath);
                    imgInfo1.setPath(filePath);
                    // Type 1 is the photo type that SelectImgFragment checks (2 is video), and
                    // status 1 marks the item as already selected.
                    imgInfo1.setType(1);
                    imgInfo1.setSelectStatus(1);
                    ((SelectImgActivity) mContext).cameraResult(imgInfo1);
                });

            } catch (Exception e) {
                // Any failure here, whether opening the file, converting the bitmap or
                // compressing, is only printed, and the activity receives no result.
                e.printStackTrace();
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the fragment's visibility to the recorder, paired with pause in onPause.
        mShortVideoRecorder.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mShortVideoRecorder.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the recorder when the fragment is destroyed.
        mShortVideoRecorder.destroy();
    }

    @Override
    public void onReady() {
        // Called by the recorder once it is ready, and the only place that enables the two
        // buttons.
        isReadFinish = true;
    }

    /**
     * This and the recording and focus callbacks below have empty bodies, because this fragment
     * never starts a recording.
     */
    @Override
    public void onError(int i) {

    }

    @Override
    public void onDurationTooShort() {

    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onSectionDecreased(long l, long l1, int i) {

    }

    @Override
    public void onSectionIncreased(long l, long l1, int i) {

    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {

    }

    @Override
    public void onRecordStopped() {

    }

    @Override
    public void onRecordCompleted() {

    }

    @Override
    public void onManualFocusStart(boolean b) {

    }

    @Override
    public void onManualFocusStop(boolean b) {

    }

    @Override
    public void onManualFocusCancel() {

    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        return false;
    }

}
