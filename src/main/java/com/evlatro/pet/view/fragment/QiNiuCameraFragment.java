/*
 * Shows a Qiniu short-video recorder preview in a GLSurfaceView and uses it only to capture still
 * frames, which are saved as JPEG files. initView builds the camera, microphone, encoder and
 * record settings and prepares the recorder on the preview surface. The recorder's onReady
 * callback sets isReadFinish, and that flag gates both the shutter button and the camera-switch
 * button. A capture writes the frame's bitmap under VIDEO_STORAGE_DIR and passes a MediaFile to
 * the hosting SelectImgActivity on the main thread. The fragment's resume, pause and destroy
 * callbacks drive the recorder's matching calls.
 */
package com.evlatro.pet.view.fragment;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ThreadUtils;
import com.evlatro.pet.R;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseFragment;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

import java.io.FileOutputStream;

/**
 * 七牛云相机拍照
 */
public class QiNiuCameraFragment extends BaseFragment implements PLRecordStateListener, PLFocusListener, PLCameraPreviewListener {

    //视频存储地址
    public final static String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/EvlaTro/";

    /**
     * Filled from R.id.preview by QiNiuCameraFragment_ViewBinding and passed to prepare as the
     * surface the camera preview renders on.
     */
    @BindView(R.id.preview)
    GLSurfaceView preview;
    @BindView(R.id.ivQh)
    ImageView ivQh;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;

    /**
     * Full output path given to PLRecordSetting; it lies inside VIDEO_STORAGE_DIR, which is also
     * the recorder's cache directory.
     */
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record.mp4";

    /**
     * Created in initView; onResume, onPause and onDestroy call it without a null check, so they
     * rely on initView having run first.
     */
    private PLShortVideoRecorder mShortVideoRecorder;

    /**
     * Set to true only by onReady and never set back to false here; until it is true, taps on both
     * buttons are ignored.
     */
    private boolean isReadFinish = false;

    /**
     * Puts an empty Bundle as arguments; this fragment reads no arguments.
     */
    public static QiNiuCameraFragment newInstance() {
        Bundle args = new Bundle();
        QiNiuCameraFragment fragment = new QiNiuCameraFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_camera_qiniu;
    }

    @Override
    protected void initView(View view) {
        // The state listener is set before prepare, so any state callback that prepare triggers,
        // onReady included, already reaches this fragment.
        mShortVideoRecorder = new PLShortVideoRecorder();
        mShortVideoRecorder.setRecordStateListener(this);

        //相机设置
        PLCameraSetting cameraSetting = new PLCameraSetting();
        cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);//默认开启后置摄像头
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_16_9);//设置比例
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_720P);//预览分辨率

        //麦克风设置
        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

        //编码配置
        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(mContext);
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_2);
        // 921600 bits per second is 900 × 1024, which is 900 kbps.
        videoEncodeSetting.setEncodingBitrate(921600);//码率
        videoEncodeSetting.setEncodingFps(25);//帧率
        videoEncodeSetting.setHWCodecEnabled(true);// 硬编（软编：false）

        //音频编码配置
        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();
        audioEncodeSetting.setHWCodecEnabled(true);// 硬编（软编：false）

        //录制配置
        PLRecordSetting recordSetting = new PLRecordSetting();
        // 60 * 1000 = 60000 ms, a one-minute cap.
        recordSetting.setMaxRecordDuration(60 * 1000);//最大时长毫秒
        recordSetting.setVideoCacheDir(VIDEO_STORAGE_DIR);//视频缓存位置
        recordSetting.setVideoFilepath(RECORD_FILE_PATH);//视频全路径

        // Binds the preview surface and every settings object to the recorder; the focus and
        // preview listeners are attached afterwards.
        mShortVideoRecorder.prepare(preview,
                cameraSetting,//相机设置
                microphoneSetting,//麦克风设置
                videoEncodeSetting,//编码配置
                audioEncodeSetting,//音频编码配置
                null,//水印配置
                recordSetting);//录制配置

        mShortVideoRecorder.setFocusListener(this);//聚焦回调监听
        mShortVideoRecorder.setCameraPreviewListener(this);//预览帧回调

        //拍摄
        ivCamera.setOnClickListener(view1 -> {
            // Captures only after the recorder has reported ready.
            if (isReadFinish) {
                screenshot();
            }
        });

        //切换摄像头
        ivQh.setOnClickListener(v -> {
            if (isReadFinish) {
                // Camera switching is gated by the same readiness flag.
                mShortVideoRecorder.switchCamera();
            }
        });
    }

    /**
     * captureFrame works asynchronously, and all the saving happens in its callback. The hand-off
     * to the activity goes through ThreadUtils.runOnUiThread, so cameraResult runs on the main
     * thread whichever thread delivers the frame.
     */
    private void screenshot() {
        mShortVideoRecorder.captureFrame(frame -> {
            // A null frame ends the capture with no file, no toast and no result.
            if (frame == null) {
                return;
            }
            LogUtils.e("CameraLog", "captured frame width: " + frame.getWidth() + " height: " + frame.getHeight() + " timestamp: " + frame.getTimestampMs());
            try {
                // The name carries the current time in milliseconds, e.g.
                // "EvlaTro_<millis>.jpg".
                String imgName = "EvlaTro_" + System.currentTimeMillis() + ".jpg";
                // Two captures in the same millisecond produce the same path, and the second
                // stream overwrites the first file.
                String path = VIDEO_STORAGE_DIR + imgName;
                // FileOutputStream throws if VIDEO_STORAGE_DIR does not exist; the catch below
                // turns that into the failure toast.
                FileOutputStream out = new FileOutputStream(path);
                //截图保存
                Bitmap bmp = frame.toBitmap();
                // Quality 100 is the highest JPEG quality setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The stream is closed before the path is handed on, so the file is fully written
                // by the time the activity reads it.
                out.close();
                ThreadUtils.runOnUiThread(() -> {
                    MediaFile mediaFile = new MediaFile();
                    // The saved image serves as both the thumbnail and the full path; type and
                    // select status are both set to 1.
                    mediaFile.setThumbPath(path);
                    mediaFile.setPath(path);
                    mediaFile.setType(1);
                    mediaFile.setSelectStatus(1);
                    ((SelectImgActivity) mContext).cameraResult(mediaFile);
                });
            } catch (Exception e) {
                // Any failure while writing is logged and shown to the user; the activity receives nothing.
                e.printStackTrace();
                ToastUtils.showToast("保存图片失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the recorder's preview work each time the fragment resumes.
        mShortVideoRecorder.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the recorder whenever the fragment leaves the foreground.
        mShortVideoRecorder.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the recorder; this fragment creates no new one afterwards.
        mShortVideoRecorder.destroy();
    }

    @Override
    public void onReady() {
        // The only place readiness is set; from here on, both buttons act.
        isReadFinish = true;
    }

    /**
     * Recorder errors cause no action here; isReadFinish keeps whatever value it had.
     */
    @Override
    public void onError(int error) {

    }

    /**
     * PLRecordStateListener requires this section callback and the record callbacks that follow;
     * each one is empty here.
     */
    @Override
    public void onSectionIncreased(long duration, long videoDuration, int sectionCount) {

    }

    @Override
    public void onSectionDecreased(long duration, long videoDuration, int sectionCount) {

    }

    @Override
    public void onRecordStarted() {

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
    public void onDurationTooShort() {

    }

    /**
     * PLFocusListener requires this callback and the four focus callbacks after it; none of them
     * acts.
     */
    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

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
    public boolean onPreviewFrame(byte[] bytes, int width, int height, int rotationDegree, int fmt, long tsInNanoTime) {
        // Returns false for every frame and leaves the byte array untouched.
        return false;
    }
}
