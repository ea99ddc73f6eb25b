/*
 * Lets the user pick media from storage, take a photo or record a video, then returns the choice
 * to the caller or sends pictures on to EditImageActivity. initView reads the caller's limit and
 * already held media (imgs), requests permissions and places SelectImgFragment or
 * QiNiuCameraFragment in flContent; the tab buttons swap these fragments. The shared images list
 * goes to SelectImgFragment and is exposed through getImages. tvNext, cameraResult and the video
 * branch of onActivityResult each read or rebuild that list and hand it back under RESULT_PIC.
 */
package com.evlatro.pet.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.view.fragment.QiNiuCameraFragment;
import com.evlatro.pet.view.fragment.SelectImgFragment;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.FileUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import ja.burhanrashid52.photoeditor.photoeditor.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SelectImgActivity extends BaseActivity {
    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btPhoto)
    BoldTextView btPhoto;
    @BindView(R.id.btPictures)
    BoldTextView btPictures;
    @BindView(R.id.btVideo)
    BoldTextView btVideo;

    /**
     * Total number of items the caller allows, read from IMG_COUNT.
     */
    private int selectCount = 1;
    /**
     * Slots still free once the caller's existing media is counted; this is the limit passed to
     * SelectImgFragment.
     */
    private int count = 0;
    /**
     * The working selection and the result payload; this same list object goes to
     * SelectImgFragment and is returned by getImages.
     */
    volatile ArrayList<MediaFile> images = new ArrayList<>();
    /**
     * isCamera is true while SelectImgFragment is shown and isPhoto is true while
     * QiNiuCameraFragment is shown; the tab handlers check them so tapping the current tab does
     * nothing.
     */
    private boolean isCamera = false;
    private boolean isPhoto = false;

    /**
     * IMG_COUNT is the extra key for the limit, and RESULT_PIC is the key for both the incoming
     * imgs list and the outgoing selection.
     */
    public static String IMG_COUNT = "imgCount";
    public static String RESULT_PIC = "imgs";
    /**
     * Request code for QiNiuVideoRecordActivity, matched in onActivityResult.
     */
    private static int VIDEO_REQUEST_CODE = 1003;
    /**
     * Media the caller already holds; null when the extra is absent.
     */
    private ArrayList<MediaFile> imgs;
    private boolean toEdit;
    private boolean draftBox;
    /**
     * The caller's request code, turned into an editor type when pictures go on to
     * EditImageActivity.
     */
    private int requestCode;
    /**
     * Picks the mode: 0 hides the video button, 1000 opens straight on the camera, and any other
     * value opens the gallery; the value is also passed to SelectImgFragment.
     */
    private int fileType = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_img;
    }

    @Override
    protected void initView() {
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);

        // Missing extras fall back to a limit of 1, no prior media, no editing, request code 0 and
        // fileType 2.
        selectCount = getIntent().getIntExtra(IMG_COUNT, 1);
        imgs = getIntent().getParcelableArrayListExtra(RESULT_PIC);
        toEdit = getIntent().getBooleanExtra("toEdit", false);
        draftBox = getIntent().getBooleanExtra("draftBox", false);
        requestCode = getIntent().getIntExtra("requestCode", 0);
        fileType = getIntent().getIntExtra("fileType", 2);

        ivBack.setOnClickListener(view -> {
            finish();
        });

        if (fileType == 0)
            btVideo.setVisibility(View.GONE);

        // media type 1 is a picture
        if ((imgs != null && imgs.size() > 0)) {
            // Prior media reduces the limit only when it is pictures, e.g. selectCount 9 with 3
            // prior items gives count 6, while a single prior video leaves count at 9.
            if (imgs.size() == 1 && imgs.get(0).getType() == 1 || imgs.size() > 1)
                count = selectCount - imgs.size();
            else
                count = selectCount;
        }
        else {
            count = selectCount;
        }

        // In camera mode the photo tab is hidden and the flags mark the camera fragment as current
        // before permission is asked; if permission is denied, nothing is placed and the activity
        // stays open.
        if (fileType == 1000) {
            btPhoto.setVisibility(View.GONE);
            isCamera = false;
            isPhoto = true;
            requestRunPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionListener() {
                @Override
                public void onGranted() {
                    getSupportFragmentManager().beginTransaction()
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
                public void onDenied(List<String> deniedPermission) {
                }
            });
        } else
        requestRunPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionListener() {
                    @Override
                    public void onGranted() {
                        isCamera = true;
                        isPhoto = false;
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.flContent, SelectImgFragment.newInstance(count, images, fileType))
                                .commitAllowingStateLoss();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ToastUtils.showToast("存储授权取消");
                        finish();
                    }


                });
    }

    @OnClick({R.id.btPhoto, R.id.btPictures, R.id.btVideo, R.id.tvNext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btPhoto:
                // Switching back to the gallery builds a new SelectImgFragment with the same count
                // and images list, and restyles the tabs to mark the photo tab as current.
                if (isPhoto) {
                    isCamera = true;
                    isPhoto = false;
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flContent, SelectImgFragment.newInstance(count, images, fileType))
                            .commitAllowingStateLoss();
                    btPhoto.setTextSize(16);
                    btPhoto.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
                    btPictures.setTextSize(15);
                    btPictures.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
                    btVideo.setTextSize(15);
                    btVideo.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
                }
                break;
            case R.id.btPictures:
                // Permissions are requested again each time the camera tab opens; any open
                // progress dialog is dismissed first.
                if (isCamera) {
                    isCamera = false;
                    isPhoto = true;
                    hideProgressDialog();

                    requestRunPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                            new PermissionListener() {
                                @Override
                                public void onGranted() {
                                    getSupportFragmentManager().beginTransaction()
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
                                public void onDenied(List<String> deniedPermission) {
                                    ToastUtils.showToast("您拒绝了拍照权限，请去设置中手动开启");

                                }
                            });
                }
                break;
            case R.id.btVideo:
                // Recording happens in a separate activity configured through its position
                // constants, and its result arrives in onActivityResult under VIDEO_REQUEST_CODE.
                requestRunPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionListener() {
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
                            public void onDenied(List<String> deniedPermission) {
                                ToastUtils.showToast("您拒绝了视频权限，请去设置中手动开启");

                            }
                        });
                break;

            case R.id.tvNext:
                if (!ClickUtils.isFastClick())
                    return;

                // An empty selection only shows a toast and keeps the user on the screen.
                if (images.size() == 0)
                    ToastUtils.showToast("请选择图片或视频");
                else {
                    // A first item that is not a picture is handled as a video: its thumbnail is
                    // made on a worker thread, saved, compressed with Luban, and stored as that
                    // item's thumbPath before the result is returned.
                    if (images.get(0).getType() != 1) {
                        showProgressDialog();
                        new Thread(() -> {
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(images.get(0).getPath(), 2);
                            if (bitmap == null) {
                                // When no frame can be read, the dialog is closed from the main
                                // thread and the user stays here with no message.
                                BaseApp.getHandler().post(() -> hideProgressDialog());
                                return;
                            }
                            //保存文件
                            File sdcardFile = new File(getExternalFilesDir(null), "EvlaTro");
                            // Thumbnails go in an EvlaTro folder under the app's external files
                            // directory, named by the current time so each run writes a new file.
                            if (!sdcardFile.exists()) {
                                sdcardFile.mkdirs();
                            }
                            File thumbFile = new File(sdcardFile, System.currentTimeMillis() + "_thumbnail" + ".jpg");
                            //保存图片视频第一帧到本地

                            String thumbPath = FileUtils.saveFile(bitmap, thumbFile);
                            bitmap.recycle();

                            // Luban is started on the main thread through the app handler, because
                            // its callbacks dismiss the dialog and finish the activity.
                            BaseApp.getHandler().post(() -> {
                                Luban.with(SelectImgActivity.this)
                                        .load(thumbPath)
                                        .ignoreBy(100)
                                        .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))//设置忽略，GIF图不压缩
                                        .setCompressListener(new OnCompressListener() { //设置回调
                                            @Override
                                            public void onStart() {
                                                //压缩开始前调用，可以在方法内启动 loading UI
                                            }

                                            @Override
                                            public void onSuccess(File file) {
                                                //压缩成功后调用，返回压缩后的图片文件
                                                LogUtils.e("xkff", "文件路径：" + file.getAbsolutePath());
                                                hideProgressDialog();
                                                //设置压缩后文件路径
                                                images.get(0).setThumbPath(file.getAbsolutePath());
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                // This branch returns only the current selection;
                                                // imgs is not merged in.
                                                bundle.putSerializable(RESULT_PIC, images);
                                                intent.putExtras(bundle);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                hideProgressDialog();
                                                ToastUtils.showToast(e.getMessage());
                                                //当压缩过程出现问题时调用
                                            }
                                        }).launch();
                            });
                        }).start();

                    }
                        else {
                        // needEdit copies just the newly picked pictures before the prior ones are
                        // prepended, e.g. prior [A,B] and new [C] give images [A,B,C] and needEdit
                        // [C].
                        ArrayList<MediaFile> needEdit = new ArrayList<>(images);
                        if (imgs != null && imgs.size() > 0) {
                            // Uses the same rule as initView: prior media is kept only when it is
                            // pictures.
                            if (imgs.size() == 1 && imgs.get(0).getType() == 1 || imgs.size() > 1)
                                images.addAll(0, imgs);
                        }
                        if (!toEdit) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(RESULT_PIC, images);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        else {
                            Intent intent = new Intent(this, EditImageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(RESULT_PIC, images);
                            intent.putExtra("needEdit", needEdit);
                            intent.putExtra("draftBox", draftBox);
                            intent.putExtras(bundle);
                            // the caller's request code decides the editor type
                            int type = -1;
                            // A request code outside 1003 to 1007 leaves type at -1.
                            switch (requestCode) {
                                case 1003:
                                    type = PhotoPublishEditActivity.TYPE_PHOTO;
                                    break;
                                case 1004:
                                    type = PhotoPublishEditActivity.TYPE_FAQ;
                                    break;
                                case 1005:
                                    type = 10;
                                    break;
                                case 1006:
                                    type = 11;
                                    break;
                                case 1007:
                                    type = 12;
                                    break;
                            }
                            intent.putExtra("type", type);
                            intent.putExtra("requestCode", requestCode);
                            // The editor is started as a plain activity and this one finishes, so
                            // on this path the caller receives no RESULT_OK from here.
                            startActivity(intent);
                            finish();
                        }
                    }
                }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restyles tvNext from a drawable resource id; setTextColor below takes a color resource id.
     */
    public void setBackground(int drawable) {
        tvNext.setBackground(getResources().getDrawable(drawable));
    }

    public void setTextColor(int color) {
        tvNext.setTextColor(ContextCompat.getColor(this, color));
    }

    public ArrayList<MediaFile> getImages() {
        return images;
    }

    /**
     * Builds the result from one captured file. Any current selection is dropped, prior imgs are
     * put first under the same picture rule as initView, and the file is appended. Without toEdit
     * the list goes back to the caller. With toEdit, EditImageActivity gets the list plus a
     * needEdit list holding only the new file, e.g. prior [A,B] and capture C give [A,B,C] and
     * [C].
     */
    public void cameraResult(MediaFile file) {
        if (!toEdit) {
            if (images.size() > 0)
                images.clear();
            if (imgs != null && imgs.size() > 0 ) {
                if ((imgs.size() == 1 && imgs.get(0).getType() == 1) || imgs.size() > 1)
                    images.addAll(imgs);
            }
            images.add(file);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_PIC, images);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
        else {
            images.clear();
            if (imgs != null && imgs.size() > 0 ) {
                if (imgs.size() == 1 && imgs.get(0).getType() == 1 || imgs.size() > 1)
                    images.addAll(0, imgs);
            }
            ArrayList<MediaFile> needEdit = new ArrayList<>();
            needEdit.add(file);
            images.add(file);
            Intent intent = new Intent(this, EditImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_PIC, images);
            intent.putExtra("needEdit", needEdit);
            intent.putExtra("draftBox", draftBox);
            intent.putExtras(bundle);
            int type = -1;
            // Same request-code mapping as in onClick; any other code gives -1.
            switch (requestCode) {
                case 1003:
                    type = PhotoPublishEditActivity.TYPE_PHOTO;
                    break;
                case 1004:
                    type = PhotoPublishEditActivity.TYPE_FAQ;
                    break;
                case 1005:
                    type = 10;
                    break;
                case 1006:
                    type = 11;
                    break;
                case 1007:
                    type = 12;
                    break;
            }
            intent.putExtra("type", type);
            intent.putExtra("requestCode", requestCode);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recorded video replaces the whole selection with one type-2 item carrying the
        // recorder's video and cover paths; prior imgs are not added back.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == RESULT_OK) {
            String videoPath = data.getStringExtra("videoPath");
            String coverPath = data.getStringExtra("thumbPath");
            if (images.size() > 0) {
                images.clear();
            }
            MediaFile mediaFile = new MediaFile();
            mediaFile.setType(2);
            mediaFile.setThumbPath(coverPath);
            mediaFile.setPath(videoPath);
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
