/*
 * Uploads a list of local images and videos to Qiniu storage one file at a time through a shared
 * singleton. uploadImgs prepares the file at the current index, compressing images with Luban or
 * shrinking large videos with VideoTranscoder, and uploadNew then sends it under a generated key.
 * Each successful put stores the returned key and calls uploadImgs again for the next index, until
 * the last file ends the batch with onUploadSuccess. Index, collected keys and the cancel flag
 * live in the instance, so only one batch should run at a time and images must not change until it
 * ends.
 */
package com.cjj.commonlibrary.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.ViewUtils;
import com.cjj.commonlibrary.BaseApp;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FileRecorder;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class QiNiuUploadUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile QiNiuUploadUtils instance;
    private UploadManager uploadManager;
    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory() + "/EvlaTro/recorder/";
    /**
     * Position in images of the file being handled; it is also reported in progress callbacks.
     */
    private int index = 0;
    private int retryCount = 0;
    private boolean isCancel = false;
    /**
     * Keys of the files uploaded so far in the current batch, in upload order.
     */
    private List<String> imgPaths = new ArrayList<>();

    public QiNiuUploadUtils() {
        // Timeouts are in seconds; the recorder with its key generator keeps records of uploaded
        // chunks under STORAGE_DIR so that an interrupted chunked upload can resume.
        Configuration config = new Configuration.Builder()
                .connectTimeout(90) // 链接超时
                .useHttps(true)    //  使用https上传域名
                .useConcurrentResumeUpload(true) // 使用并发分片上传
                .concurrentTaskCount(3)   // 并发上传线程数量
                .responseTimeout(90)  // 服务器响应超时
                .recorder(getRecorder()) // recorder分片上传时，已上传片记录器
                .recorder(getRecorder(), getKeyGen()) //keyGen 分片上传时，生成标识符
                .zone(FixedZone.zone0)
                .build();
        uploadManager = new UploadManager(config);
    }

    /**
     * 通过单例模式保证统一个线程能共享实例
     */
    public static QiNiuUploadUtils getInstance() {
        if (instance == null) {
            synchronized (QiNiuUploadUtils.class) {
                if (instance == null) {
                    instance = new QiNiuUploadUtils();
                }
            }

        }
        return instance;
    }

    /**
     * Returns null if FileRecorder throws IOException for the directory.
     */
    private Recorder getRecorder() { //实例一个记录器
        Recorder recorder = null;
        try {
            recorder = new FileRecorder(STORAGE_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recorder;
    }

    /**
     * The record id is the key plus an underscore, so a resume only matches a retry of the same
     * key.
     */
    private KeyGenerator getKeyGen() {
        return new KeyGenerator() {
            public String gen(String key, File file) {
                return key + "_";
            }

            public String gen(String key, String filePath) {
                return key + "_";
            }
        };
    }


    public void uploadImgs(final String token, final List<String> images, OnUploadSuccessListener onUploadSuccessListener) {
        // A null or empty list fails at once without touching batch state.
        if (images == null || images.size() == 0) {
            onUploadSuccessListener.onFail("图片数组不能为空");
            return;
        }
        // isCancel is cleared only when a batch starts, so cancelUpload stays in effect for the
        // rest of that batch.
        if (index == 0) {
            isCancel = false;
        }
        final String path = images.get(index);

        // Keys look like evlatro_<millis>_4a7.jpg: the time in milliseconds, three random
        // characters with at least two digits, and the source extension if it has one.
        String keky = "";
        if (TextUtils.isEmpty(getExtensionName(path))) {
            keky = "evlatro_" + System.currentTimeMillis() + "_" + createRandom(false, 3);
        } else {
            keky = "evlatro_" + System.currentTimeMillis() + "_" + createRandom(false, 3) + "." + getExtensionName(path);
        }
        final String key = keky;
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        // The MIME type comes from the extension in the path; an unknown one ends the batch before
        // any upload.
        if (mimeType == null) {
            resetBatch();
            onUploadSuccessListener.onFail("读取文件出错");
            return;
        }

        // Videos fill the first half of the progress range while transcoding: a progress of 0.4 is
        // shown as 20.
        if (mimeType.contains("video")) {
            VideoTranscoder.transcode(BaseApp.getContext(), path, new VideoTranscoder.TransListener() {
                @Override
                public void success(String path) {
                    uploadNew(path, key, token, images, onUploadSuccessListener);
                }

                @Override
                public void update(float progress) {
                    ViewUtils.runOnUiThread(() -> {
                        onUploadSuccessListener.onUploadProgress((int) (progress * 100 / 2), index, images.size());
                    });
                }

                @Override
                public void fail(String msg) {
                    resetBatch();
                    onUploadSuccessListener.onFail(msg);
                }
            });
        } else {
            List<String> imgsNew = new ArrayList<>(images);
            // Luban leaves files under 100 KB uncompressed, and the filter keeps GIFs and empty
            // paths out of compression.
            Luban.with(BaseApp.getContext())
                    .load(path)
                    .ignoreBy(100)
                    .filter(filePath -> !(TextUtils.isEmpty(filePath) || filePath.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            LogUtils.e("xkff", "文件路径：" + file.getAbsolutePath());
                            // The compressed file is what gets uploaded, but the key keeps the
                            // extension from the original path.
                            uploadNew(file.getAbsolutePath(), key, token, images, onUploadSuccessListener);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(e.getMessage());
                            resetBatch();
                            onUploadSuccessListener.onFail(e.getMessage());
                        }
                    }).launch();
        }
    }

    // Ends the batch: the next uploadImgs call starts again at index 0 with no keys kept.
    private void resetBatch() {
        imgPaths.clear();
        index = 0;
        retryCount = 0;
    }

    //上传文件(生成图片资源)
    private void uploadNew(String path, String key, final String token, final List<String> images, OnUploadSuccessListener onUploadSuccessListener) {
        // Example with three files: successes at index 0 and 1 advance and recurse; at index 2 the
        // keys are copied before resetBatch clears them, and the copy is delivered.
        uploadManager.put(path, key, token,
                (key1, info, response) -> {
                    if (info.isOK()) {
                        imgPaths.add(key1 + "");
                        if (index >= images.size() - 1) {
                            List<String> paths = new ArrayList<>();
                            paths.addAll(imgPaths);
                            resetBatch();
                            if (isCancel) { //如果是取消操作，就不需要返回了
                                return;
                            }
                            onUploadSuccessListener.onUploadSuccess(paths);
                        } else {
                            index++;
                            uploadImgs(token, images, onUploadSuccessListener);
                        }
                    } else {
                        /* 失败处理 */
                        Log.e("qiniu", "上传失败");
                        // Any failed put ends the batch and keeps no keys from files already
                        // uploaded; after cancelUpload the failure is silent.
                        resetBatch();
                        if (isCancel) {
                            return;
                        }
                        onUploadSuccessListener.onFail("上传失败");
                    }
                }, new UploadOptions(null, null, false,
                        (key12, percent) -> {
                            if (onUploadSuccessListener != null) {  //显示进度
                                onUploadSuccessListener.onUploadProgress((int) (percent * 100 / 2 + 50), index, images.size());
                            }
                        }, () -> isCancel));


    }

    /*
     * Java文件操作 获取文件扩展名
     */
    public String getExtensionName(String filename) {
        // photo.jpg gives jpg; a name with no dot, or one ending in a dot, gives an empty string.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    public void cancelUpload() {
        isCancel = true;
    }

    /**
     * Draws characters uniformly from the table, which lacks l and o, and redraws the whole string
     * until at least two of them are digits; with numberFlag true every character is a digit.
     */
    public String createRandom(boolean numberFlag, int length) {
        String retStr = "";
        String strTable = numberFlag ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int len = strTable.length();
        boolean retry = true;
        do {
            retStr = "";
            int count = 0;
            for (int i = 0; i < length; i++) {
                double dblR = Math.random() * len;
                int intR = (int) Math.floor(dblR);
                char c = strTable.charAt(intR);
                if (('0' <= c) && (c <= '9')) {
                    count++;
                }
                retStr += strTable.charAt(intR);
            }
            if (count >= 2) {
                retry = false;
            }
        } while (retry);
        return retStr;
    }

    /**
     * Merges the uploaded URLs and the kept remote ones back in the order the files were listed:
     * fromUpload tells for each place whether it was uploaded (true) or kept (false).
     */
    public static List<String> inListedOrder(List<Boolean> fromUpload, List<String> uploaded, List<String> kept) {
        List<String> urls = new ArrayList<>();
        int u = 0;
        int k = 0;
        for (Boolean local : fromUpload) {
            urls.add(local ? uploaded.get(u++) : kept.get(k++));
        }
        return urls;
    }

    /**
     * progress runs from 0 to 100 for the file at index, with the put covering 50 to 100; size is
     * the length of the list.
     */
    public interface OnUploadSuccessListener {
        void onUploadSuccess(List<String> img);

        void onUploadProgress(int progress, int index, int size);

        void onFail(String msg);
    }
}
