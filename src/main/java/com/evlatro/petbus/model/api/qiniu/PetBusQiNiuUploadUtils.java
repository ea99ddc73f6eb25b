/*
 * Uploads local files to Qiniu storage one after another through one shared UploadManager and
 * reports the keys that succeeded. uploadImgs uploads the file at index. Its completion handler
 * either advances index and calls uploadImgs again or, after the last file, passes a copy of the
 * collected keys to the listener and resets state. cancelUpload raises a flag that is read both as
 * the SDK's cancellation signal and as a guard on the final callback.
 */
package com.evlatro.petbus.model.api.qiniu;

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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 自己对七牛上传的封装
 */
public class PetBusQiNiuUploadUtils {
    /**
     * Zero-based position of the current file in the caller's path list; it is set back to 0 when
     * a batch ends.
     */
    private int index = 0;
    private int retryCount = 0;
    /**
     * Volatile so that a write from cancelUpload is seen by the cancellation lambda the SDK
     * checks.
     */
    private volatile boolean isCancel = false;
    /**
     * Keys uploaded so far in the batch. The uploadImgs parameter of the same name holds local
     * paths, so this. is what selects the field.
     */
    private List<String> imgPaths = new ArrayList<>();

    /**
     * Volatile so that double-checked locking never exposes a partly built object. index and the
     * key list belong to this one instance, so only one batch can run at a time.
     */
    private volatile static PetBusQiNiuUploadUtils instance;
    private UploadManager uploadManager;

    public static final String STORAGE_DIR = Environment.getExternalStorageDirectory() + "/EvlaTro/recorder/";


    // 单例模式
    public static PetBusQiNiuUploadUtils getInstance() {
        if (instance == null) {
            synchronized (PetBusQiNiuUploadUtils.class) {
                if (instance == null) {
                    instance = new PetBusQiNiuUploadUtils();
                }
            }
        }
        return instance;
    }


    public PetBusQiNiuUploadUtils() {
        // The second recorder call sets the recorder along with the key generator that names each
        // record.
        Configuration config = new Configuration.Builder()
                .connectTimeout(90)           // 链接超时
                .useHttps(true)               // 是否使用https上传域名
                .useConcurrentResumeUpload(true) // 使用并发上传
                .concurrentTaskCount(3)       // 并发上传           线程个数
                .responseTimeout(90)          // 服务器响应超时
                .recorder(getRecorder()) // recorder分片上传时，已上传片记录器
                .recorder(getRecorder(), getKeyGen()) // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                .zone(FixedZone.zone0)        // 设置区域
                .build();
        // 重用uploadManager。一般地，只需要创建一个uploadManager对象
        uploadManager = new UploadManager(config);
    }


//    ---------------------------------------------------------- 断点续传 ------------------------------------------------------------------

    private Recorder getRecorder() {
        Recorder recorder = null;
        try {
            recorder = new FileRecorder(STORAGE_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return recorder;
    }

    private KeyGenerator getKeyGen() {
        return new KeyGenerator() {
            // The record name depends only on the key, e.g. k gives k_, and uploadImgs makes a
            // fresh key for each file.
            public String gen(String key, File file) {
                // 该返回值可替换为基于key、文件内容、上下文的其它格式字符串
                return key + "_";
            }

            public String gen(String key, String filePath) {
                return key + "_";
            }
        };
    }


//---------------------------------------------------------- 上传管理器 ------------------------------------------------------------------


    /**
     * 依次上传文件地址列表中的图片，全部处理完后回调已成功上传的key
     *
     * @param token
     * @param imgPaths
     * @param listener
     */
    public void uploadImgs(String token, List<String> imgPaths, final OnUploadSuccessListener listener) {
        // The next file starts only from the completion handler, so files go up in order. listener
        // must not be null, because onFail and the final callback use it without a check.
        if (imgPaths != null && imgPaths.size() != 0) {
            // Reset only at the start of a batch, not on each recursive step.
            if (index == 0) {
                isCancel = false;
            }
            final String filePath = imgPaths.get(index);
            Random random = new Random();
            // Key is "evlatro_" + millis + "_" + three random characters, plus ".ext" when the
            // path has one, e.g. evlatro_<millis>_a73.jpg.
            String img = TextUtils.isEmpty(getExtensionName(filePath)) ?
                    "evlatro_" + System.currentTimeMillis() + "_" + createRandom(false, 3) :
                    "evlatro_" + System.currentTimeMillis() + "_" + createRandom(false, 3) + "." + getExtensionName(filePath);
            // The last UploadOptions argument is the cancellation signal. Since isCancel is only
            // reset at index 0, once raised it stays raised for the batch's remaining files.
            uploadManager.put(filePath, img, token,
                    (key, info, res) -> {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            this.imgPaths.add(key + "");
                            // True on the last file, e.g. index 2 of 3 paths; the batch then ends
                            // whether or not that file succeeded.
                            if (index >= imgPaths.size() - 1) {
                                List<String> list = new ArrayList<>();
                                // Copy before clearing so that the list the listener gets is not
                                // emptied.
                                list.addAll(this.imgPaths);
                                this.imgPaths.clear();
                                index = 0;
                                retryCount = 0;
                                // A cancelled batch still resets its state but gets no final
                                // callback.
                                if (!isCancel) {
                                    listener.onUploadSuccess(list);
                                }
                            } else {
                                index++;
                                uploadImgs(token, imgPaths, listener);
                            }
                        } else {
                            // A failed file is skipped and its key is not recorded, so
                            // onUploadSuccess may get fewer keys than there were paths.
                            Log.e("qiniu", "上传失败");
                            if (index >= imgPaths.size() - 1) {
                                List<String> list = new ArrayList<>();
                                list.addAll(this.imgPaths);
                                this.imgPaths.clear();
                                index = 0;
                                retryCount = 0;
                                if (!isCancel) {
                                    listener.onUploadSuccess(list);
                                }
                            } else {
                                index++;
                                uploadImgs(token, imgPaths, listener);
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            (key, percent) -> {
                                if (listener != null) {
                                    // percent is a fraction, e.g. 0.456 gives 45; index is the
                                    // zero-based number of the file.
                                    listener.onUploadProgress((int) (percent * 100), index, imgPaths.size());
                                }
                            }, () -> this.isCancel));
        } else {
            listener.onFail("图片数组不能为空");
        }
    }


    /**
     * 获取文件类型
     *
     * @param filename
     * @return
     */
    public String getExtensionName(String filename) {
        // E.g. a/b.jpg gives jpg, while photo. and photo give an empty string, so the upload key
        // then has no extension.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }


    public void cancelUpload() {
        this.isCancel = true;
    }

    /**
     * 随机字符串
     *
     * @param numbersOnly
     * @param length      多少位
     * @return
     */
    public String createRandom(boolean numbersOnly, int length) {
        // Picks each character at floor(Math.random() * table length) and redraws the whole string
        // until at least two characters are digits, e.g. ab3 is redrawn and a73 kept. length must
        // be at least 2, or no draw can pass and the loop never ends.
        String retStr = "";
        String strTable = numbersOnly ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        int len = strTable.length();
        boolean bDone = true;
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
                bDone = false;
            }
        } while (bDone);

        return retStr;
    }


    /**
     * pro runs from 0 to 100 for the current file, num is its zero-based index and total is the
     * path count. onFail only reports a null or empty list.
     */
    public interface OnUploadSuccessListener {
        void onUploadSuccess(List<String> imgPaths);

        void onUploadProgress(int pro, int num, int total);

        void onFail(String error);
    }


}
