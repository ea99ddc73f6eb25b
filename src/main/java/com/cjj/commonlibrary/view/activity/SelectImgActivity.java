/*
 * Hosts a media picker that switches between a gallery fragment (SelectImgFragment), an in-page
 * camera fragment (QiNiuCameraFragment) and a separate recording activity, and returns the chosen
 * MediaFile list to the caller under RESULT_PIC. initView reads the item limit, any earlier files
 * and fileType from the intent. It then works out how many more items may be picked and shows the
 * first fragment once the needed permissions are granted. The shared images list holds the current
 * selection; tvNext, cameraResult and onActivityResult each end the activity with it. For a
 * selected video, a thumbnail is decoded on a worker thread and compressed with Luban on the main
 * thread before the list is returned.
 */
package com.cjj.commonlibrary.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.R;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.FileUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.fragment.QiNiuCameraFragment;
import com.cjj.commonlibrary.view.fragment.SelectImgFragment;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SelectImgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the maximum number of items; initView uses 1 when it is absent.
     */
    public static String IMG_COUNT = "imgCount";
    /**
     * Key used both to read earlier files from the incoming intent and to put the result list into
     * the returned Bundle.
     */
    public static String RESULT_PIC = "imgs";
    /**
     * Request code that onActivityResult matches to pick up the recording from
     * QiNiuVideoRecordActivity.
     */
    private static int VIDEO_REQUEST_CODE = 1003;

    ImageView ivBack;
    TextView tvNext;

    private int selectCount = 1;
    /**
     * Remaining slots handed to SelectImgFragment; initView sets it to selectCount minus the
     * earlier files that count.
     */
    private int count = 0;

    /**
     * Files chosen earlier, read from the RESULT_PIC extra; may be null. They are merged into the
     * result only when there are several of them, or a single one of type 1.
     */
    private ArrayList<MediaFile> imgs;
    /**
     * Current selection; it is passed to SelectImgFragment.newInstance, returned by getImages(),
     * and read on the worker thread that builds video thumbnails.
     */
    volatile ArrayList<MediaFile> images = new ArrayList<>();
    /**
     * isCamera is true while SelectImgFragment is shown, and isPhoto is true while
     * QiNiuCameraFragment is shown; the btPhoto and btPictures handlers check them so that a tab
     * swaps fragments only when the other fragment is active.
     */
    private boolean isCamera = false;
    private boolean isPhoto = false;
    /**
     * Read from the "fileType" extra, default 2. A value of 0 hides the video tab, 1000 opens
     * straight into the camera fragment with btPhoto hidden, and the value is also forwarded to
     * SelectImgFragment.
     */
    private int fileType = 2;


    LinearLayout llHead;
    BoldTextView btVideo, btPhoto, btPictures;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_img;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvNext = findViewById(R.id.tvNext);
        btPhoto = findViewById(R.id.btPhoto);
        btPictures = findViewById(R.id.btPictures);
        btVideo = findViewById(R.id.btVideo);
        llHead = findViewById(R.id.llHead);

        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        btPhoto.setOnClickListener(this);
        btPictures.setOnClickListener(this);
        btVideo.setOnClickListener(this);


        // Pads the header by the status bar height so that its content starts below the status
        // bar.
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);


        selectCount = getIntent().getIntExtra(IMG_COUNT, 1);
        imgs = getIntent().getParcelableArrayListExtra(RESULT_PIC);
        fileType = getIntent().getIntExtra("fileType", 2);

        // Replaces the activity-wide listener set above, so the back icon calls finish() directly
        // and never reaches onClick.
        ivBack.setOnClickListener(v -> finish());
        if (fileType == 0) {
            btVideo.setVisibility(View.GONE);
        }

        // Example: selectCount 9 with 3 earlier files gives count 6. A single earlier file whose
        // type is not 1 is not subtracted, so count stays 9; this matches the merge rule in
        // onClick and cameraResult.
        if (imgs != null && imgs.size() > 0) {
            if ((imgs.size() == 1 && imgs.get(0).getType() == 1) || imgs.size() > 1) {
                count = selectCount - imgs.size();
            } else {
                count = selectCount;
            }
        } else {
            count = selectCount;
        }

        if (fileType == 1000) {
            btPhoto.setVisibility(View.GONE);
            isCamera = false;
            isPhoto = true;
            // Camera mode needs camera and microphone permissions as well as storage. On grant,
            // the camera fragment is shown and the Pictures tab is styled as selected (16sp, dark)
            // while the other tabs are dimmed (15sp).
            requestRunPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionListener() {
                @Override
                public void onGranted() {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.flContent, QiNiuCameraFragment.newInstance())
                            .commitAllowingStateLoss();
                    btPhoto.setTextSize(15);
                    btPhoto.setTextColor(ContextCompat.getColor(SelectImgActivity.this, R.color.color_7B7A8B));

                    btPictures.setTextSize(16);
                    btPictures.setTextColor(ContextCompat.getColor(SelectImgActivity.this, R.color.color_020304));

                    btVideo.setTextSize(15);
                    btVideo.setTextColor(ContextCompat.getColor(SelectImgActivity.this, R.color.color_7B7A8B));
                }

                @Override
                public void onDenied(List<String> deniedList) {
                }
            });
        } else {
            // Default mode needs only storage. On grant, the gallery fragment is shown with count
            // and the shared images list; refusal shows a toast and closes the picker.
            requestRunPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void onGranted() {
                    isCamera = true;
                    isPhoto = false;
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.flContent, SelectImgFragment.newInstance(count, images, fileType))
                            .commitAllowingStateLoss();
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    ToastUtils.showToast("存储授权取消");
                    finish();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvNext) {
            // Continues only when ClickUtils.isFastClick() returns true; otherwise the tap is
            // ignored.
            if (!ClickUtils.isFastClick()) {
                return;
            }

            if (images.size() == 0) {
                ToastUtils.showToast("请选择图片或视频");
                return;
            }

            // If the first item is of type 1, the list is returned as it is, with earlier files
            // appended under the same rule used for count. Any other type is treated as a video
            // path and needs a thumbnail first.
            if (images.get(0).getType() == 1) {
                if (imgs != null && imgs.size() > 0) {
                    if ((imgs.size() == 1 && imgs.get(0).getType() == 1) || imgs.size() > 1) {
                        images.addAll(imgs);
                    }
                }
                Intent intentImages = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable(RESULT_PIC, images);
                intentImages.putExtras(bundle);
                setResult(RESULT_OK, intentImages);
                finish();
            } else {
                // Thumbnail decoding and file writing run on a plain Thread while the progress
                // dialog is shown. Every UI change from that thread is posted to BaseApp's
                // handler.
                showProgressDialog();
                new Thread(() -> {
                    Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(images.get(0).getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                    // If no frame can be decoded, the dialog closes and the activity stays open
                    // with the selection unchanged.
                    if (videoThumbnail == null) {
                        BaseApp.getHandler().post(() -> {
                            hideProgressDialog();
                            ToastUtils.showToast("视频解析失败");
                        });
                        return;
                    }

                    // The thumbnail goes into the EvlaTro folder under the app's external files
                    // directory, named with the current millis plus _thumbnail.jpg so that
                    // repeated saves get distinct names.
                    File thumbPath = new File(getExternalFilesDir(null), "EvlaTro");
                    if (!thumbPath.exists()) {
                        thumbPath.mkdirs();
                    }
                    File file = new File(thumbPath, System.currentTimeMillis() + "_thumbnail.jpg");
                    // 保存到文件
                    String path = FileUtils.saveFile(videoThumbnail, file);
                    // The bitmap is recycled once written, because only the saved file path is
                    // used afterwards.
                    videoThumbnail.recycle();

                    // Luban is launched on the main thread and writes its output to the same
                    // EvlaTro folder. The filter skips empty paths and .gif files, and
                    // ignoreBy(100) sets the size threshold below which the file is left
                    // uncompressed.
                    BaseApp.getHandler().post(() -> Luban.with(this)
                            .load(path)
                            .ignoreBy(100)
                            .setTargetDir(new File(getExternalFilesDir(null), "EvlaTro").getAbsolutePath())
                            .filter(path1 -> !(TextUtils.isEmpty(path1) || path1.toLowerCase().endsWith(".gif")))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    LogUtils.e("xkff", "文件路径：" + file.getAbsolutePath());
                                    // The compressed file becomes the thumbPath of the first
                                    // selected item, and the whole selection is then returned to
                                    // the caller.
                                    hideProgressDialog();
                                    //更新本地选择媒体文件是视频或者是图片地址
                                    images.get(0).setThumbPath(file.getAbsolutePath());

                                    Intent intentImages = new Intent();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable(RESULT_PIC, images);
                                    intentImages.putExtras(bundle);
                                    setResult(RESULT_OK, intentImages);
                                    finish();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure the dialog closes and the error message is shown;
                                    // the activity stays open so the user can tap tvNext again.
                                    hideProgressDialog();
                                    ToastUtils.showToast(e.getMessage());
                                }
                            }).launch());


                }).start();
            }

        } else if (id == R.id.btPhoto) {
            // Acts only while the camera fragment is showing. It builds a fresh SelectImgFragment
            // from count and the earlier files list, then styles the Photo tab as selected.
            if (isPhoto) {
                isCamera = true;
                isPhoto = false;
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.flContent, SelectImgFragment.newInstance(count, imgs, fileType))
                        .commitAllowingStateLoss();

                btPhoto.setTextSize(16);
                btPhoto.setTextColor(ContextCompat.getColor(this, R.color.color_020304));

                btPictures.setTextSize(15);
                btPictures.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));

                btVideo.setTextSize(15);
                btVideo.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));

            }
        } else if (id == R.id.btPictures) {
            // The flags are flipped before the permission request, and onDenied flips them back so
            // that a later tap can retry.
            if (isCamera) {
                isCamera = false;
                isPhoto = true;
                requestRunPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.flContent, QiNiuCameraFragment.newInstance())
                                .commitAllowingStateLoss();
                        btPhoto.setTextSize(15);
                        btPhoto.setTextColor(ContextCompat.getColor(SelectImgActivity.this, R.color.color_7B7A8B));

                        btPictures.setTextSize(16);
                        btPictures.setTextColor(ContextCompat.getColor(SelectImgActivity.this, R.color.color_020304));

                        btVideo.setTextSize(15);
                        btVideo.setTextColor(ContextCompat.getColor(SelectImgActivity.this, R.color.color_7B7A8B));
                    }

                    @Override
                    public void onDenied(List<String> deniedList) {
                        isCamera = true;
                        isPhoto = false;
                        ToastUtils.showToast("您拒绝了拍照权限，请去设置中手动开启");
                    }
                });
            }

        } else if (id == R.id.btVideo) {
            // Recording happens in QiNiuVideoRecordActivity with fixed preset extras; its result
            // arrives in onActivityResult under VIDEO_REQUEST_CODE.
            requestRunPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(SelectImgActivity.this, QiNiuVideoRecordActivity.class);
                    intent.putExtra("PreviewSizeRatio", QiNiuVideoRecordActivity.PREVIEW_SIZE_RATIO_POS);
                    intent.putExtra("PreviewSizeLevel", QiNiuVideoRecordActivity.PREVIEW_SIZE_LEVEL_POS);
                    intent.putExtra("EncodingMode", QiNiuVideoRecordActivity.ENCODING_MODE_LEVEL_POS);
                    intent.putExtra("EncodingSizeLevel", QiNiuVideoRecordActivity.ENCODING_SIZE_LEVEL_POS);
                    intent.putExtra("EncodingBitrateLevel", QiNiuVideoRecordActivity.ENCODING_BITRATE_LEVEL_POS);
                    intent.putExtra("AudioChannelNum", QiNiuVideoRecordActivity.AUDIO_CHANNEL_NUM_POS);
                    startActivityForResult(intent, VIDEO_REQUEST_CODE);
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    ToastUtils.showToast("您拒绝了视频权限，请去设置中手动开启");
                }
            });
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Public hooks that restyle tvNext from a drawable resource id (setBackground) or a color
     * resource id (setTextColor).
     */
    public void setBackground(int res) {
        tvNext.setBackground(getResources().getDrawable(res));
    }

    public void setTextColor(int res) {
        tvNext.setTextColor(ContextCompat.getColor(this, res));
    }

    /**
     * Returns the selection field itself, so callers see later changes to it.
     */
    public ArrayList<MediaFile> getImages() {
        return images;
    }


    /**
     * 拍照的结果
     *
     * @param mediaFile
     */
    public void cameraResult(MediaFile mediaFile) {
        // A camera photo replaces any current selection. Earlier files are kept under the same
        // rule as in onClick, and the new item is appended last; for example, 2 earlier files plus
        // the photo returns 3 items.
        if (images.size() > 0) {
            images.clear();
        }
        if (imgs != null && imgs.size() > 0) {
            if ((imgs.size() == 1 && imgs.get(0).getType() == 1) || imgs.size() > 1) {
                images.addAll(imgs);
            }
        }
        images.add(mediaFile);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_PIC, images);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful recording is handled; a cancelled recording leaves the picker open.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            String filePath = data.getStringExtra("videoPath");
            String thumbPath = data.getStringExtra("thumbPath");

            // The recording replaces the selection entirely, and earlier files are not merged in.
            // The item gets type 2 and both of its paths from the recorder's videoPath and
            // thumbPath extras.
            if (images.size() > 0) {
                images.clear();
            }

            MediaFile mediaFile = new MediaFile();
            mediaFile.setType(2);
            mediaFile.setThumbPath(thumbPath);
            mediaFile.setPath(filePath);
            images.add(mediaFile);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_PIC, images);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
