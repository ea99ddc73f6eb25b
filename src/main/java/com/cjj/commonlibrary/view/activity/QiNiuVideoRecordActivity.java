/*
 * Records a short video in sections with the Qiniu PLShortVideoRecorder. initView builds the
 * camera, microphone, encoding and record settings and prepares the recorder on the GL preview.
 * Holding the record view begins a section and starts a one-second timer, and releasing ends both.
 * Two stacks hold cumulative real and speed-adjusted durations for the progress bar. currentTimes
 * holds the elapsed-second count at each release and is unwound when a section is deleted.
 * Finishing concatenates the sections; on success a thumbnail PNG is written on a background
 * thread and both paths are returned as the activity result.
 */
package com.cjj.commonlibrary.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.RecordSettings;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.RecordView;
import com.cjj.commonlibrary.view.weigit.SectionProgressBar;
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraPreviewListener;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class QiNiuVideoRecordActivity extends BaseActivity implements RecordView.OnGestureListener, PLRecordStateListener, PLVideoSaveListener, PLCameraPreviewListener, PLFocusListener, View.OnClickListener {
    /**
     * 60 * 1000 = 60000 ms, kept as float and cast to long where the recorder and progress bar
     * need it.
     */
    public static final float MAX_VIDEO_TIME = 60 * 1000;
    /**
     * 5000 ms, used as the first marked point on the progress bar.
     */
    public static final float MIN_VIDEO_TIME = 5 * 1000;
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/EvlaTro/";
    /**
     * Fixed path shared by every recording made here; the cache dir above is the same folder.
     */
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record" + ".mp4";//编码完毕视频路径
    public static final String VIDEO_COVER_DIR = VIDEO_STORAGE_DIR + "cover" + ".png";//视频封面路径

    /**
     * Intent extra keys read in initView; a missing extra reads as index 0, and every value must
     * be a valid index into the matching RecordSettings array.
     */
    public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
    public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
    public static final String ENCODING_MODE = "EncodingMode";
    public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
    public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";
    public static final String AUDIO_CHANNEL_NUM = "AudioChannelNum";

    public static int PREVIEW_SIZE_RATIO_POS = 1;
    public static int PREVIEW_SIZE_LEVEL_POS = 5;
    public static int ENCODING_MODE_LEVEL_POS = 0;
    public static int ENCODING_SIZE_LEVEL_POS = 14;
    public static int ENCODING_BITRATE_LEVEL_POS =6;
    public static int AUDIO_CHANNEL_NUM_POS =1;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLAudioEncodeSetting mAudioEncodeSetting;
    private PLRecordSetting mRecordSetting;
    private PLMicrophoneSetting mMicrophoneSetting;
    private PLCameraSetting mCameraSetting;

    ImageView ivQh;
    SectionProgressBar mSectionProgressBar;
    RecordView recordView;
    private PLShortVideoRecorder mShortVideoRecorder;
    GLSurfaceView mPreview;
    /**
     * Real section time is divided by this to get video time, so at 1.0 the two are equal.
     */
    double mRecordSpeed = 1.0;
    ImageView mDeleteBtn;
    ImageView imgFinish;
    TextView tvTip;
    ImageView ivBack;
    /**
     * Set in onReady; until then onDown ignores presses, so no section starts before the recorder
     * is ready.
     */
    boolean isReadFinish = false;
    private LooperHandler looperHandler;
    private Timer timer;
    /**
     * Seconds shown in the tip, incremented by LooperHandler once per timer tick.
     */
    private int currentTime = 0;
    /**
     * Second count at the end of each section, used as a stack: starTime resumes from its last
     * value and onSectionDecreased drops it.
     */
    private LinkedList<Integer> currentTimes = new LinkedList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qi_niu_video_record_common;
    }

    @Override
    protected void initView() {
        mSectionProgressBar = findViewById(R.id.lineProgressView);
        recordView = findViewById(R.id.recordView);
        mPreview = findViewById(R.id.preview);
        mDeleteBtn = findViewById(R.id.ivDelete);
        imgFinish = findViewById(R.id.imgFinish);
        ivQh = findViewById(R.id.ivQh);
        tvTip = findViewById(R.id.tvTip);
        ivBack = findViewById(R.id.ivBack);
        mDeleteBtn.setOnClickListener(this);
        imgFinish.setOnClickListener(this);
        ivQh.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        recordView.setOnGestureListener(this);
        mShortVideoRecorder = new PLShortVideoRecorder();

        int previewSizeRatioPos = getIntent().getIntExtra(PREVIEW_SIZE_RATIO, 0);
        int previewSizeLevelPos = getIntent().getIntExtra(PREVIEW_SIZE_LEVEL, 0);
        int encodingModePos = getIntent().getIntExtra(ENCODING_MODE, 0);
        int encodingSizeLevelPos = getIntent().getIntExtra(ENCODING_SIZE_LEVEL, 0);
        getIntent().getIntExtra(ENCODING_BITRATE_LEVEL, 0);
        int audioChannelNumPos = getIntent().getIntExtra(AUDIO_CHANNEL_NUM, 0);
        // CameraSetting setting
        mCameraSetting = new PLCameraSetting();
        // Back camera when the device has one, otherwise front.
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();
        mCameraSetting.setCameraId(cameraFacingId);
        mCameraSetting.setCameraPreviewSizeRatio(RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[previewSizeRatioPos]);
        mCameraSetting.setCameraPreviewSizeLevel(RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[previewSizeLevelPos]);

        // Microphone Setting
        mMicrophoneSetting = new PLMicrophoneSetting();
        // A channel count of 1 maps to mono input; any other value maps to stereo.
        mMicrophoneSetting.setChannelConfig(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNumPos] == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        // Video Encode Setting,视频编码参数设置，包括硬件编码、尺寸、码率
        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setRotationInMetadata(0);
        mVideoEncodeSetting.setEncodingSizeLevel(RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[encodingSizeLevelPos]);
        // Fixed at 4,000,000 (4 Mbps), independent of the intent extras.
        mVideoEncodeSetting.setEncodingBitrate(4000000);
        mVideoEncodeSetting.setHWCodecEnabled(true);
        mVideoEncodeSetting.setConstFrameRateEnabled(true);
        // Audio Encode Setting,音频编码参数设置，包括是否使用硬件编码、音轨数量的设置
        mAudioEncodeSetting = new PLAudioEncodeSetting();
        // Hardware audio encoding only when the mode index is 0, which is also the default.
        mAudioEncodeSetting.setHWCodecEnabled(encodingModePos == 0);
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNumPos]);

        // Record Setting,本地录制设置
        mRecordSetting = new PLRecordSetting();
        mRecordSetting.setMaxRecordDuration((long) MAX_VIDEO_TIME);
        // Because this is true, endRecord marks breakpoints with speed-adjusted video time rather
        // than real time.
        mRecordSetting.setRecordSpeedVariable(true);
        mRecordSetting.setVideoCacheDir(VIDEO_STORAGE_DIR);
        mRecordSetting.setVideoFilepath(RECORD_FILE_PATH);
        mShortVideoRecorder.prepare(
                mPreview,
                mCameraSetting,
                mMicrophoneSetting,
                mVideoEncodeSetting,
                mAudioEncodeSetting,
                null,
                mRecordSetting);
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);
        mShortVideoRecorder.setCameraPreviewListener(this);
        //progress bar 设置项
        mSectionProgressBar.setFirstPointTime((long) MIN_VIDEO_TIME);
        mSectionProgressBar.setProceedingSpeed(mRecordSpeed);
        mSectionProgressBar.setTotalTime(this, mRecordSetting.getMaxRecordDuration());

        // Receives the timer's ticks; it is created with the no-argument Handler constructor, so
        // it uses the looper of the thread running initView.
        looperHandler = new LooperHandler(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivDelete) {
            //回删视频段
            if (!mShortVideoRecorder.deleteLastSection()) {
                ToastUtils.showToast("回删视频段失败");
            }
        } else if (id == R.id.imgFinish) {
            //合成视频段
            showProgressDialog();
            mShortVideoRecorder.concatSections(this);
        } else if (id == R.id.ivBack) {
            finish();
        } else if (id == R.id.ivQh) {
            mShortVideoRecorder.switchCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The recorder is resumed and paused in step with the activity.
        mShortVideoRecorder.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mShortVideoRecorder.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShortVideoRecorder.destroy();
        // A section still held down keeps the timer posting ticks; they stop with the screen.
        if (timer != null) {
            timer.cancel();
        }
        // Drops queued ticks so handleMessage never touches the views after destroy.
        looperHandler.removeCallbacksAndMessages(null);
    }

    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
    }

    @Override
    public void onDown() {
        // A press before onReady starts neither the section nor the timer.
        if (isReadFinish) {
            startRecord();
            starTime();
        }
    }

    @Override
    public void onUp() {
        // stopTime stores the current second count, which later drives the tip after a delete.
        endRecord();
        stopTime();
    }


    @Override
    public void onClick() {

    }

    /**
     * Camera switching is disabled while a section records and re-enabled from onRecordStopped.
     */
    private void updateRecordingBtns(boolean isRecording) {
        ivQh.setEnabled(!isRecording);
    }

    /**
     * The top of each stack is the running total after the latest section: real milliseconds, and
     * milliseconds divided by speed.
     */
    Stack<Long> mDurationRecordStack = new Stack<>();
    Stack<Double> mDurationVideoStack = new Stack<>();
    long mSectionBeginTSMs;
    int mSectionCount;
    private void startRecord() {
        // When beginSection fails, no timestamp is taken and the bar state is not changed.
        if (mShortVideoRecorder.beginSection()) {
            mSectionBeginTSMs = System.currentTimeMillis();
            mSectionProgressBar.setCurrentState(SectionProgressBar.State.START);
            updateRecordingBtns(true);
        } else {
            ToastUtils.showToast("无法开始视频段录制");
        }
    }

    private void endRecord() {
        // Example: sections held 3000 ms and then 2000 ms push 3000 and then 5000 onto the real
        // stack; at speed 1.0 the video stack gets 3000.0 and 5000.0, while at speed 2.0 the
        // second section would add 1000.0 instead.
        long sectionDuration = System.currentTimeMillis() - mSectionBeginTSMs;
        long duration = sectionDuration + (mDurationRecordStack.isEmpty() ? 0 : ((Long) mDurationRecordStack.peek()).longValue());
        double videoSectionDuration = sectionDuration / mRecordSpeed;
        videoSectionDuration += mDurationVideoStack.isEmpty() ? 0 : ((Double) mDurationVideoStack.peek()).doubleValue();
        mDurationRecordStack.push(new Long(duration));
        mDurationVideoStack.push(new Double(videoSectionDuration));
        if (mRecordSetting.IsRecordSpeedVariable()) {
            mSectionProgressBar.addBreakPointTime((long) videoSectionDuration);
        } else {
            mSectionProgressBar.addBreakPointTime(duration);
        }
        mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
        // endSection is called after the stacks are pushed, so onSectionIncreased reads the new
        // total from their tops.
        mShortVideoRecorder.endSection();
    }

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
        return false;
    }

    @Override
    public void onAutoFocusStart() {

    }

    @Override
    public void onAutoFocusStop() {

    }

    @Override
    public void onManualFocusStart(boolean result) {

    }

    @Override
    public void onManualFocusStop(boolean result) {

    }

    @Override
    public void onManualFocusCancel() {

    }

    @Override
    public void onReady() {
        // The flag is set on the UI thread, where onDown reads it.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        isReadFinish = true;
                    }
                }
        );
    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void onDurationTooShort() {

    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateRecordingBtns(false);
            }
        });
    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
        // The top is capped at the maximum. Example: top 58000 and incDuration 3000 at speed 1.0
        // gives 61000 >= 60000, so 60000 is passed on.
        double videoSectionDuration = mDurationVideoStack.isEmpty() ? 0 : ((Double) mDurationVideoStack.peek()).doubleValue();
        if (videoSectionDuration + (double) incDuration / mRecordSpeed >= mRecordSetting.getMaxRecordDuration()) {
            videoSectionDuration = mRecordSetting.getMaxRecordDuration();
        }
        LogUtils.d("xkff", "videoSectionDuration: " + videoSectionDuration + "; incDuration: " + incDuration);
        onSectionCountChanged(sectionCount, (long) videoSectionDuration);
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
        // Example tip after a delete: a remaining last count of 7 shows "07s/60s", 12 shows
        // "12s/60s", and no remaining sections shows the hold-to-record prompt.
        mSectionProgressBar.removeLastBreakPoint();
        if (currentTimes.size() > 0) {
            currentTimes.removeLast();
        }

        if (currentTimes.size() == 0) {
            tvTip.setText("长按录制");
        } else if (currentTimes.getLast() < 10) {
            // getMaxRecordDuration() / 1000 is 60000 / 1000 = 60, and a leading zero keeps single
            // digits two wide.
            tvTip.setText("0" + String.valueOf(currentTimes.getLast()) + "s/" + (mRecordSetting.getMaxRecordDuration() / 1000) + "s");
        } else {
            tvTip.setText(String.valueOf(currentTimes.getLast()) + "s/" + (mRecordSetting.getMaxRecordDuration() / 1000) + "s");
        }


        // Both stacks are popped so their tops again describe only the remaining sections.
        if (!mDurationVideoStack.isEmpty()) {
            mDurationVideoStack.pop();
        }
        if (!mDurationRecordStack.isEmpty()) {
            mDurationRecordStack.pop();
        }
        double videoSectionDuration = mDurationVideoStack.isEmpty() ? 0 : ((Double) mDurationVideoStack.peek()).doubleValue();
        onSectionCountChanged(sectionCount, (long) videoSectionDuration);
    }

    @Override
    public void onRecordCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the maximum is reached, a full-length breakpoint is added and the second
                // timer stops.
                mSectionProgressBar.addBreakPointTime(mRecordSetting.getMaxRecordDuration());
                mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
                stopTime();
            }
        });
    }

    @Override
    public void onSectionRecording(long i, long i1, int i2) {

    }

    /**
     * The delete and finish buttons are shown only while at least one section exists.
     */
    private void onSectionCountChanged(final int sectionCount, final long totalDuration) {
        mSectionCount = sectionCount;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDeleteBtn.setVisibility(sectionCount > 0 ? View.VISIBLE : View.GONE);
                imgFinish.setVisibility(sectionCount <= 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onSaveVideoSuccess(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Decoding the thumbnail and writing the PNG run on a new thread; the result is
                // posted back through BaseApp.getHandler() before the activity finishes.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thumbnail is taken from RECORD_FILE_PATH, not from the path passed
                        // to this callback.
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(RECORD_FILE_PATH,
                                MediaStore.Video.Thumbnails.MINI_KIND);
                        final String temp = saveBitmap(System.currentTimeMillis() + "_thumbnail",
                                bitmap);
                        bitmap.recycle();
                        BaseApp.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                Intent intent = new Intent();
                                intent.putExtra("videoPath", RECORD_FILE_PATH);
                                // Empty when saveBitmap failed.
                                intent.putExtra("thumbPath", temp);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        ToastUtils.showToast("视频保存失败" + errorCode);
    }

    @Override
    public void onSaveVideoCanceled() {
    }

    @Override
    public void onProgressUpdate(float percentage) {
        LogUtils.e("xkff", "----------" + percentage);
    }

    private String saveBitmap(String bitName, Bitmap bitmap) {
        // Thumbnails go to an "EvlaTro" folder inside the app's external files dir, separate from
        // VIDEO_STORAGE_DIR, and are named "<millis>_thumbnail.png".
        File f = new File(getExternalFilesDir(null), "EvlaTro");
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(f, bitName + ".png");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
        }
        return "";
    }


    /**
     * Holds the activity weakly, so queued ticks do not keep a destroyed activity alive; ticks
     * that arrive after it is collected are ignored.
     */
    private static class LooperHandler extends Handler {
        WeakReference<QiNiuVideoRecordActivity> mWeakReference;

        LooperHandler(QiNiuVideoRecordActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QiNiuVideoRecordActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            // Each message adds one second. Counts up to 60 update the tip; at 61 the timer is
            // stopped and the tip shows the completion text.
            activity.currentTime++;
            if (activity.currentTime <= activity.mRecordSetting.getMaxRecordDuration() / 1000) {
                if (activity.currentTime < 10) {
                    activity.tvTip.setText("0" + activity.currentTime + "s/" + (activity.mRecordSetting.getMaxRecordDuration() / 1000) + "s");
                } else {
                    activity.tvTip.setText(activity.currentTime + "s/" + (activity.mRecordSetting.getMaxRecordDuration() / 1000) + "s");
                }
            } else {
                activity.stopTime();
                activity.tvTip.setText("录制完成");
            }
        }
    }

    private void starTime() {
        if (currentTimes.size() > 0) {
            // Resumes from the last finished section. Example: with currentTimes [4, 9], counting
            // restarts at 9, and the immediate first tick shows "10s/60s".
            currentTime = currentTimes.get(currentTimes.size() - 1);
        } else {
            currentTime = 0;
        }

        timer = new Timer();
        // The TimerTask runs on the Timer's own thread and only sends a message, so all view
        // updates happen in LooperHandler; the delay is 0 and the period is 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                looperHandler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    private void stopTime() {
        // A count of 0 is not stored, so a release before any tick leaves currentTimes unchanged.
        if (currentTime != 0) {
            currentTimes.add(currentTime);
        }
        // Null before the first press, since the timer is created only in starTime.
        if (null != timer) {
            timer.cancel();
        }
    }

}
