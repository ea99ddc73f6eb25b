/*
 * Prepares a video for upload. Files of at most 50 MB are handed back unchanged, and larger ones
 * are re-encoded with the Qiniu short video transcoder, with the new path reported through
 * TransListener.
 */
package com.cjj.commonlibrary.utils;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

/**
 * 视频压缩器
 *
 */
public class VideoTranscoder {
    public static void transcode(Context context, String videoPath, TransListener listener) {
        // For a small file, success is called before transcode returns, on the caller's thread.
        if (FileUtils.getSize(videoPath,FileUtils.SIZETYPE_MB) <= 50) {
            listener.success(videoPath);
            return;
        }
        ToastUtils.showToast("压缩视频中，请稍后");
        // The output is written beside the source with trans appended, so /x/v.mp4 becomes
        // /x/v.mp4trans.
        PLShortVideoTranscoder mShortVideoTranscoder = new PLShortVideoTranscoder(context, videoPath, videoPath + "trans");
        mShortVideoTranscoder.setMaxFrameRate(30);
        PLMediaFile mMediaFile = new PLMediaFile(videoPath);
        // Targets 1920 by 1080 at 4000000 bits per second, with the frame rate capped at 30 by the
        // line above.
        mShortVideoTranscoder.transcode(1920, 1080, 4000000, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {
                ToastUtils.showToast("压缩视频成功");
                listener.success(videoPath + "trans");
            }

            @Override
            public void onSaveVideoFailed(int i) {
                ToastUtils.showToast("压缩视频失败");
                listener.fail("压缩视频失败");
            }

            @Override
            public void onSaveVideoCanceled() {
                ToastUtils.showToast("取消压缩视频");
            }

            @Override
            public void onProgressUpdate(float v) {
                listener.update(v);
            }
        });
    }

    public interface TransListener {
        void success(String path);

        void update(float progress);

        void fail(String msg);
    }
}
