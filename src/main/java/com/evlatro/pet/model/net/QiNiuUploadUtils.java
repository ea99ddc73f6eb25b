/*
 * Uploads a list of local images to Qiniu storage one at a time through a single shared
 * UploadManager, collecting the keys of those that succeed. uploadImgs sends the image at index,
 * and its completion callback either advances index and calls uploadImgs again or, after the last
 * path, hands a copy of the keys to the listener and resets state. cancelUpload sets a flag the
 * SDK polls to abort the running put. Index, keys and flag live on the singleton, so one batch
 * must end before the next starts.
 */
package com.evlatro.pet.model.net;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.FileRecorder;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QiNiuUploadUtils {

    private static volatile QiNiuUploadUtils instance;
    private UploadManager uploadManager;
    private int index = 0;
    private int retryCount = 0;
    private boolean isCancel = false;
    private List<String> imgPaths = new ArrayList<>();

    public static final String STORAGE_DIR =
            Environment.getExternalStorageDirectory() + "/PetApp/recorder/";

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

    public QiNiuUploadUtils() {
        Configuration config = new Configuration.Builder()
                .connectTimeout(90) // 连接超时90秒
                .useHttps(true)               // 是否使用https上传域名
                .useConcurrentResumeUpload(true) // 使用并发上传
                .concurrentTaskCount(3)       // 并发上传线程数量为3
                .responseTimeout(90) // 服务器响应超时90秒
                .recorder(getRecorder())           // 分片上传时，已上传片记录器
                .recorder(getRecorder(), getKeyGen())        // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .zone(FixedZone.zone0)
                .build();
        uploadManager = new UploadManager(config);
    }

    private Recorder getRecorder() {
        // 设置下次上传进度记录的保存路径
        Recorder recorder = null;
        try {
            recorder = new FileRecorder(STORAGE_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recorder;
    }

    private KeyGenerator getKeyGen() {
        return (key, file) -> {
            // Pairs the upload key with the reversed file path, so key k and /a/b.jpg give
            // "k_._gpj.b/a/".
            String recorderKey = key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            return recorderKey;
        };
    }

    /**
     * 上传多张图片，逐张上传，失败的图片跳过，全部处理完后回调已上传的key
     */
    public void uploadImgs(String token, List<String> imgPaths, OnUploadSuccessListener listener) {

        // A null or empty list fails at once, before any state is touched.
        if (imgPaths == null || imgPaths.size() == 0) {
            listener.onFail("图片数组不能为空");
            return;
        }

        // The flag is cleared only at the start of a batch, so a cancel made mid-batch stays in
        // force for its later steps.
        if (index == 0) {
            isCancel = false;
        }
        String imgPath = imgPaths.get(index);
        // The key is petapp_ plus the current milliseconds, keeping any extension, so cat.png at
        // 1000 ms gives petapp_1000.png.
        String key = TextUtils.isEmpty(getExtensionName(imgPath)) ? "petapp_"+System.currentTimeMillis() : "petapp_"+System.currentTimeMillis() + "." + getExtensionName(imgPath);
        // The last UploadOptions argument is the SDK's cancellation signal and simply returns
        // isCancel.
        uploadManager.put(imgPath, key, token,
                (key1, info, res) -> {
                    // At the last index the batch ends and reports; otherwise the next image
                    // starts from inside this callback.
                    if (info.isOK()) {
                        this.imgPaths.add(key1 + "");
                        if(index >= imgPaths.size() - 1){
                            List<String> imgs = new ArrayList<>();
                            imgs.addAll(this.imgPaths);
                            this.imgPaths.clear();
                            index = 0;
                            retryCount = 0;
                            if (!isCancel) {
                                listener.onUploadSuccess(imgs);
                            }
                        }else{
                            index++;
                            uploadImgs(token, imgPaths, listener);
                        }

                    } else {
                        Log.e("qiniu", "上传失败");

                        // A failure on the last image still ends the batch with whatever keys
                        // succeeded, so the listener may get fewer keys than paths, or none.
                        if(index >= imgPaths.size() - 1){
                            List<String> imgs = new ArrayList<>();
                            imgs.addAll(this.imgPaths);
                            this.imgPaths.clear();
                            index = 0;
                            retryCount = 0;
                            if (!isCancel) {
                                listener.onUploadSuccess(imgs);
                            }
                        }else if (isCancel) {
                            this.imgPaths.clear();
                            index = 0;
                            retryCount = 0;
                        }else{
                            index++;
                            uploadImgs(token, imgPaths, listener);
                        }
                    }
                }, new UploadOptions(null, null, false,
                        (key12, percent) -> {
                        }, () -> isCancel));
    }


    /**
     * 得到文件的扩展名
     */
    public String getExtensionName(String filename) {
        // Returns the text after the last dot, or "" when there is no dot or the dot is last, so
        // a.jpg gives jpg and a. gives "".
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            // 获取文件后缀
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    /**
     * 标记取消，上传的取消信号据此中止当前任务，且不再回调成功
     */
    public void cancelUpload() {
        // Only sets the flag, which the running put reads through its cancellation signal.
        isCancel = true;
    }

    public interface OnUploadSuccessListener {
        void onUploadSuccess(List<String> paths);

        void onFail(String error);

    }
}
