/*
 * Runs a press-and-hold, multi-section video recorder on the Qiniu short-video SDK. initView
 * configures PLShortVideoRecorder, prepares it against the GL preview and creates looperHandler.
 * Once onReady has set isReadFinish, RecordView gestures open a section on press (onDown) and
 * close it on release (onUp). Two stacks hold cumulative wall-clock and video-time durations, and
 * currentTimes holds the seconds shown at each section end, so the SDK's section callbacks can
 * restore the progress bar and label. A Timer posts one message per second to LooperHandler, which
 * counts seconds into tvTip, and the finish button joins the sections, saves a thumbnail off the
 * main thread and returns both paths as the activity result.
 */
package com.evlatro.pet.view.activity;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.view.weiget.video.RecordView;
import com.evlatro.pet.view.weiget.video.SectionProgressBar;
import com.evlatro.pet.view.weiget.video.utils.RecordSettings;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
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

public class QiNiuVideoRecordActivity extends BaseActivity implements RecordView.OnGestureListener,
        PLRecordStateListener,
        PLVideoSaveListener,
        PLCameraPreviewListener,
        PLFocusListener {

    // 最大录制时长
    public static final float MAX_VIDEO_TIME = 60 * 1000;
    /**
     * Five seconds in ms, used here only as the first marker drawn on the progress bar.
     */
    public static final float MIN_VIDEO_TIME = 5 * 1000;

    /**
     * The recording and the SDK's cache share one folder on external storage; RECORD_FILE_PATH is
     * both where the SDK writes the joined video and what onSaveVideoSuccess reads for the
     * thumbnail and returns to the caller.
     */
    public static final String VIDEO_STORAGE_DIR = Environment.getExternalStorageDirectory() + "/EvlaTro/";
    public static final String RECORD_FILE_PATH = VIDEO_STORAGE_DIR + "record.mp4";
    public static final String VIDEO_COVER_DIR = VIDEO_STORAGE_DIR + "cover.png";


    @BindView(R.id.lineProgressView)
    SectionProgressBar mSectionProgressBar;
    @BindView(R.id.recordView)
    RecordView recordView;
    @BindView(R.id.preview)
    GLSurfaceView mPreview;
    @BindView(R.id.ivDelete)
    ImageView mDeleteBtn;
    @BindView(R.id.imgFinish)
    ImageView imgFinish;
    @BindView(R.id.ivQh)
    ImageView ivQh;
    @BindView(R.id.tvTip)
    TextView tvTip;
    private LooperHandler looperHandler;
    private Timer timer;

    /**
     * Seconds shown for the whole recording so far, advanced by LooperHandler and reloaded from
     * currentTimes in startTime.
     */
    private int currentTime;

    double mRecordSpeed = 1;//   时间加速比
    int mSectionCount;

    /**
     * Wall-clock start of the open section, read by endRecord and onRecordCompleted to measure its
     * length.
     */
    long mSectionBeginTSMs;
    // True from a successful beginSection until the section has been accounted for.
    boolean mSectionRecording = false;
    /**
     * Each entry is the cumulative total up to and including one section, in record ms and in
     * video time (record ms divided by mRecordSpeed); the top is the running total, and popping
     * undoes the last section.
     */
    Stack<Long> mDurationRecordStack = new Stack<Long>();
    Stack<Double> mDurationVideoStack = new Stack<Double>();

    /**
     * Second count at the end of each section, added by stopTime when nonzero and dropped by
     * onSectionDecreased, so the next press resumes counting from the last kept value.
     */
    private LinkedList<Integer> currentTimes = new LinkedList();

    PLShortVideoRecorder mShortVideoRecorder;
    PLCameraSetting mCameraSetting;
    PLMicrophoneSetting mMicrophoneSetting;
    PLVideoEncodeSetting mVideoEncodeSetting;
    PLAudioEncodeSetting mAudioEncodeSetting;
    PLRecordSetting mRecordSetting;
    /**
     * Set once the SDK reports onReady; presses before that are ignored.
     */
    boolean isReadFinish = false;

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
    public static int ENCODING_BITRATE_LEVEL_POS = 6;
    public static int AUDIO_CHANNEL_NUM_POS = 1;


    /**
     * Delete only asks the SDK to drop its last section; the bar, label and stacks are rolled back
     * in onSectionDecreased when the SDK reports it. Finish passes this activity as the save
     * listener, so the progress dialog stays up until onSaveVideoSuccess or onSaveVideoFailed
     * arrives.
     */
    @OnClick({R.id.ivQh, R.id.ivBack, R.id.ivDelete, R.id.imgFinish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivQh:
                mShortVideoRecorder.switchCamera();
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.imgFinish:
                showProgressDialog();
                mShortVideoRecorder.concatSections(this);
                break;
            case R.id.ivDelete:
                // delete last section;
                if (!mShortVideoRecorder.deleteLastSection()) {
                    ToastUtils.showToast("回删视频段失败");
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        looperHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Prefers the back camera and falls back to the front one when the device has no back camera.
     */
    private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK)) {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        } else {
            return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        }
    }

    /**
     * Intent extras are indexes into the RecordSettings arrays and default to 0 when absent; an
     * index outside an array throws ArrayIndexOutOfBoundsException here.
     */
    @Override
    protected void initView() {
        recordView.setOnGestureListener(this);
        mShortVideoRecorder = new PLShortVideoRecorder();
        Intent intent = getIntent();
        int previewSizeRatioIdx = intent.getIntExtra(PREVIEW_SIZE_RATIO, 0);
        int previewSizeLevelIdx = getIntent().getIntExtra(PREVIEW_SIZE_LEVEL, 0);
        int encodingModeIdx = getIntent().getIntExtra(ENCODING_MODE, 0);
        int encodingSizeLevelIdx = getIntent().getIntExtra(ENCODING_SIZE_LEVEL, 0);
        getIntent().getIntExtra(ENCODING_BITRATE_LEVEL, 0);
        int audioChannelNumIdx = getIntent().getIntExtra(AUDIO_CHANNEL_NUM, 0);

        mCameraSetting = new PLCameraSetting();
        PLCameraSetting.CAMERA_FACING_ID cameraFacingId = chooseCameraFacingId();
        mCameraSetting.setCameraId(cameraFacingId);
        PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO  camera_preview_size_ratio = RecordSettings.PREVIEW_SIZE_RATIO_ARRAY[previewSizeRatioIdx];
        mCameraSetting.setCameraPreviewSizeRatio(camera_preview_size_ratio);
        PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL  camera_preview_size_level = RecordSettings.PREVIEW_SIZE_LEVEL_ARRAY[previewSizeLevelIdx];
        mCameraSetting.setCameraPreviewSizeLevel(camera_preview_size_level);

        mMicrophoneSetting = new PLMicrophoneSetting();
        // A table entry of 1 selects mono input and any other value stereo; the same entry sets
        // the audio encoder's channel count below.
        mMicrophoneSetting.setChannelConfig(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNumIdx] == 1 ?
                AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);

        mVideoEncodeSetting = new PLVideoEncodeSetting(this);
        mVideoEncodeSetting.setRotationInMetadata(0);
        PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL
                encoding_size_level = RecordSettings.ENCODING_SIZE_LEVEL_ARRAY[encodingSizeLevelIdx];
        mVideoEncodeSetting.setEncodingSizeLevel(encoding_size_level);
        mVideoEncodeSetting.setEncodingBitrate(4000000);
        mVideoEncodeSetting.setHWCodecEnabled(true);
        mVideoEncodeSetting.setConstFrameRateEnabled(true);

        mAudioEncodeSetting = new PLAudioEncodeSetting();
        // Encoding mode index 0 turns on the hardware audio encoder; any other index leaves it
        // off.
        mAudioEncodeSetting.setHWCodecEnabled(encodingModeIdx == 0);
        mAudioEncodeSetting.setChannels(RecordSettings.AUDIO_CHANNEL_NUM_ARRAY[audioChannelNumIdx]);

        mRecordSetting = new PLRecordSetting();
//        录制的最大时长
        mRecordSetting.setMaxRecordDuration((long) MAX_VIDEO_TIME);
        // Variable speed is enabled here, which makes endRecord place breakpoints in video time
        // rather than wall-clock time.
        mRecordSetting.setRecordSpeedVariable(true);
        mRecordSetting.setVideoCacheDir(VIDEO_STORAGE_DIR);
        mRecordSetting.setVideoFilepath(RECORD_FILE_PATH);

        mShortVideoRecorder.prepare(mPreview, mCameraSetting, mMicrophoneSetting, mVideoEncodeSetting, mAudioEncodeSetting, null, mRecordSetting);
        mShortVideoRecorder.setRecordStateListener(this);
        mShortVideoRecorder.setFocusListener(this);
        mShortVideoRecorder.setCameraPreviewListener(this);

        mSectionProgressBar.setFirstPointTime((long) MIN_VIDEO_TIME);
        mSectionProgressBar.setProceedingSpeed(mRecordSpeed);
        mSectionProgressBar.setTotalTime(this, mRecordSetting.getMaxRecordDuration());

        // Created after the recorder is prepared; startTime's timer posts into this handler, so it
        // has to exist before the first press.
        looperHandler = new LooperHandler(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qi_niu_video_record;
    }


    @Override
    public void onDown() {
        // The second counter starts only when beginSection succeeded, so a refused section leaves
        // no timer running.
        if (isReadFinish) {
            startRecord();
            if (mSectionRecording) {
                startTime();
            }
        }

    }

    @Override
    public void onClick() {

    }

    @Override
    public void onUp() {
        // Release does nothing when no section opened or when onRecordCompleted already closed it
        // at the time limit.
        if (!isReadFinish || !mSectionRecording) return;
        mSectionRecording = false;
        endRecord();
        stopTime();
    }

    /**
     * Camera switching is locked while a section records and unlocked again from onRecordStopped.
     */
    private void updateRecordingBtns(boolean isRecording) {
//摄像头
        ivQh.setEnabled(!isRecording);
    }

    private void startRecord() {
        if (mShortVideoRecorder.beginSection()) {
            mSectionBeginTSMs = System.currentTimeMillis();
            mSectionRecording = true;
            mSectionProgressBar.setCurrentState(SectionProgressBar.State.START);
            updateRecordingBtns(true);
        } else {
            ToastUtils.showToast("无法开始视频段录制");
        }
    }

    private void endRecord() {
        // Example: with 3000 ms already on both stacks and a 2000 ms press at speed 1, this pushes
        // 5000 and 5000.0 and puts a breakpoint at 5000 ms.
        long videoSectionIncDuration = System.currentTimeMillis() - mSectionBeginTSMs;
        long videoSectionDuration = videoSectionIncDuration + (mDurationRecordStack.isEmpty() ? 0 : (mDurationRecordStack.peek()).longValue());
        double videoSectionDurationInVideo = videoSectionIncDuration / mRecordSpeed
                + (mDurationVideoStack.isEmpty() ? 0 : (mDurationVideoStack.peek()).doubleValue());

        mDurationRecordStack.push(new Long(videoSectionDuration));
        mDurationVideoStack.push(new Double(videoSectionDurationInVideo));

        if (mRecordSetting.IsRecordSpeedVariable()) {
            mSectionProgressBar.addBreakPointTime((long) videoSectionDurationInVideo);
        } else {
            mSectionProgressBar.addBreakPointTime(videoSectionDuration);
        }
        mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);

        mShortVideoRecorder.endSection();
    }

    @Override
    public void onReady() {
        // The flag is set on the UI thread, where the gesture callbacks read it.
        runOnUiThread(() -> {
            isReadFinish = true;
        });

    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onRecordStopped() {
        runOnUiThread(() -> updateRecordingBtns(false));
    }

    @Override
    public void onRecordCompleted() {
        // Reached when the SDK hits the maximum duration while the finger is still down. It closes
        // the section like endRecord but pins the video time and breakpoint to the limit (60000
        // ms). Clearing mSectionRecording makes the later onUp return early, so the section is
        // counted once.
        runOnUiThread(() -> {
            if (!mSectionRecording) return;
            mSectionRecording = false;
            mDurationRecordStack.push(System.currentTimeMillis() - mSectionBeginTSMs
                    + (mDurationRecordStack.isEmpty() ? 0 : mDurationRecordStack.peek()));
            mDurationVideoStack.push((double) mRecordSetting.getMaxRecordDuration());
            mSectionProgressBar.addBreakPointTime(mRecordSetting.getMaxRecordDuration());
            mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
            stopTime();
        });
    }

    @Override
    public void onSectionRecording(long l, long l1, int i) {

    }

    @Override
    public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {

        // Example: 58000 ms on the video stack plus a 4000 ms increase at speed 1 gives 62000,
        // which reaches the 60000 limit, so the value is clamped to 60000.
        double videoSectionDuration = (mDurationVideoStack.isEmpty() ? 0 : (mDurationVideoStack.peek()).doubleValue());
        double videoSectionIncDuration = incDuration / mRecordSpeed;
        if (videoSectionIncDuration + videoSectionDuration >= mRecordSetting.getMaxRecordDuration()) {
            videoSectionDuration = mRecordSetting.getMaxRecordDuration();
        }
        LogUtils.d("xkff", "videoSectionDuration: " + videoSectionDuration + "; incDuration: " + incDuration);
        onSectionCountChanged(sectionCount, (long) videoSectionDuration);
    }

    @Override
    public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {

        // The label follows the kept counts: with [7, 12] the 12 is removed and the label reads
        // 07s/60s; with nothing left it returns to the hold-to-record prompt.
        mSectionProgressBar.removeLastBreakPoint();
        if (currentTimes.size() > 0) {
            currentTimes.removeLast();
        }
        if (currentTimes.size() == 0) {
            tvTip.setText("长按录制");
        } else {
            if (currentTimes.getLast() < 10) {
                tvTip.setText("0" + String.valueOf(currentTimes.getLast()) + "s/" + mRecordSetting.getMaxRecordDuration() / 1000 + "s");
            } else {
                tvTip.setText(String.valueOf(currentTimes.getLast()) + "s/" + mRecordSetting.getMaxRecordDuration() / 1000 + "s");
            }
        }
        // Both stacks are popped so that their tops stay the totals of the sections the SDK still
        // holds.
        if (!mDurationVideoStack.isEmpty()) {
            mDurationVideoStack.pop();
        }
        if (!mDurationRecordStack.isEmpty()) {
            mDurationRecordStack.pop();
        }
        double videoSectionDuration = mDurationVideoStack.isEmpty() ? 0 : mDurationVideoStack.peek();
        onSectionCountChanged(sectionCount, (long) videoSectionDuration);
    }

    @Override
    public void onDurationTooShort() {

    }

    /**
     * Stores the SDK's section count and shows delete and finish only while at least one section
     * exists; the view changes are posted to the UI thread.
     */
    private void onSectionCountChanged(final int sectionCount, long totalTime) {
        mSectionCount = sectionCount;
        runOnUiThread(() -> {
            mDeleteBtn.setVisibility(sectionCount > 0 ? View.VISIBLE : View.GONE);
            imgFinish.setVisibility(sectionCount > 0 ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onSaveVideoSuccess(String s) {
        // Decoding the thumbnail and writing the PNG run on a new thread. The result is posted
        // back through BaseApp's handler, which hides the dialog, returns videoPath and thumbPath
        // (empty when no frame could be read) and closes the screen. The bitmap is recycled once
        // written.
        runOnUiThread(() -> new Thread(() -> {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(RECORD_FILE_PATH, MediaStore.Video.Thumbnails.MINI_KIND);
            String str = bitmap == null ? "" : saveBitmap(System.currentTimeMillis() + "_thumbnail", bitmap);
            if (bitmap != null) {
                bitmap.recycle();
            }
            BaseApp.getHandler().post(() -> {
                hideProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("videoPath", RECORD_FILE_PATH);
                intent.putExtra("thumbPath", str);
                setResult(RESULT_OK, intent);
                finish();
            });
        }).start());

    }

    @Override
    public void onSaveVideoFailed(int i) {
        ToastUtils.showToast("视频保存失败" + i);
        runOnUiThread(() -> hideProgressDialog());
    }

    @Override
    public void onSaveVideoCanceled() {

    }

    @Override
    public void onProgressUpdate(float v) {
        LogUtils.e("xkff", "----------" + v);
    }

    @Override
    public boolean onPreviewFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
        return false;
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

    /**
     * Holds the activity weakly, so queued ticks do not keep a destroyed activity alive; a tick
     * that arrives after it has been collected is dropped.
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
            // Example with the 60000 ms limit: ticks 1 to 9 show 01s/60s to 09s/60s, ticks 10 to
            // 60 show without padding, and tick 61 stops the timer and shows the completion text.
            activity.currentTime++;
            if (activity.currentTime <= activity.mRecordSetting.getMaxRecordDuration() / 1000) {
                if (activity.currentTime < 10) {
                    activity.tvTip.setText("0" + activity.currentTime + "s/" + activity.mRecordSetting.getMaxRecordDuration() / 1000 + "s");
                } else {
                    activity.tvTip.setText(activity.currentTime + "s/" + activity.mRecordSetting.getMaxRecordDuration() / 1000 + "s");

                }
            } else {
                activity.stopTime();
                activity.tvTip.setText("录制完成");
            }


        }
    }


    /**
     * Writes into a EvlaTro folder under the app-specific external files dir and returns its
     * absolute path. On an error it deletes any partial file and returns "".
     */
    private String saveBitmap(String imgName, Bitmap bm) {
        File filesDir = new File(getExternalFilesDir(null), "EvlaTro");
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        File file = new File(filesDir, imgName + ".png");
        // try-with-resources closes the stream on both the success and the error path.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (file.exists()) {
                file.delete();
            }
            return "";
        }
    }

    /**
     * Counting resumes from the last kept section value, or from 0 for the first section. With a
     * delay of 0 the first tick fires at once and then every 1000 ms, so a count starting at 0
     * shows 1 right on press. The task runs on the Timer's own thread, so it only posts a message,
     * and the handler updates the views.
     */
    private void startTime() {
        if (currentTimes.size() > 0) {
            currentTime = currentTimes.get(currentTimes.size() - 1);
        } else {
            currentTime = 0;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                looperHandler.sendEmptyMessage(1);
            }


        }, 0, 1000);

    }

    /**
     * Saves the count as this section's end value unless it is 0, then stops the ticks; cancelling
     * a Timer that is already cancelled has no effect.
     */
    private void stopTime() {
        if (currentTime != 0) {
            currentTimes.add(currentTime);
        }
        if (timer != null) {
            timer.cancel();
        }

    }
}
