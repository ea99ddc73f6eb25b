/*
 * Screen for creating or editing a pet post with text, picked images or video, pet sex, breed and
 * age, sent either as a draft (actionType 1) or as a published post (actionType 2). The grid list
 * datas and the MediaFile list imgs describe the same selection, and updateData rebuilds imgs from
 * datas after every change. Sending runs isCheckParams, then requests an upload token when files
 * exist, then uploadImg uploads the local files and keeps the remote URLs, and publish builds the
 * request map. The presenter answers through addQyInfo, updateQy or onFail, which hide the
 * progress dialog and show a toast; the first two then close the screen.
 */
package com.evlatro.pet.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.PublishQyContract;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.model.entity.QyDetailsBean;
import com.evlatro.pet.model.entity.UploadImgBean;
import com.evlatro.pet.model.event.QyEvent;
import com.evlatro.pet.presenter.PublishQyPresenter;
import com.evlatro.pet.view.adapter.AddImgAdapter;
import com.evlatro.pet.view.dialog.AgeSelectDialog;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view for both the upload-token presenter and the post presenter, which are both
 * children of the MultiplePresenter built in createPresenter.
 */
public class PublishQyEditActivity extends BaseMVPActivity<MultiplePresenter> implements QiNiuTokenContract.IQiNiuTokenView, PublishQyContract.IPublishQyView {
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvMan)
    TextView tvMan;
    @BindView(R.id.tvWeMan)
    TextView tvWeMan;
    @BindView(R.id.tvSelectPet)
    TextView tvSelectPet;
    @BindView(R.id.tvPetAge)
    TextView tvPetAge;
    private AgeSelectDialog ageSelectDialog;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    private PublishQyPresenter publishQyPresenter;
    /**
     * Grid items: one content tile per picked file plus at most one trailing add tile. The adapter
     * holds this same list, so every change must be followed by notifyDataSetChanged.
     */
    private List<AddImgBean> datas = new ArrayList<>();
    private AddImgAdapter imgAdapter;
    /**
     * Selected sex, sent as petSex 1 when true and 2 when false.
     */
    private boolean isMan = true;
    /**
     * Checked icon, swapped with radio_un between tvMan and tvWeMan. setBounds is called before
     * each use because setCompoundDrawables draws a drawable only within the bounds set on it.
     */
    private Drawable radio;
    private Drawable radio_un;
    /**
     * Zero means no breed has been chosen yet, which isCheckParams rejects; it is set by the breed
     * picker result or by the loaded details.
     */
    private int petTypeCode = 0;
    private String petPzId = "0";
    /**
     * Current selection as MediaFile items. updateData rebuilds it from datas, and it decides
     * whether an upload is needed and which paths are sent.
     */
    private ArrayList<MediaFile> imgs;
    /**
     * 1 saves a draft from the leave dialog and 2 publishes from tvPublish. It is sent to the
     * server and read again in addQyInfo and updateQy to pick the toast.
     */
    private int actionType = 1;
    /**
     * 1 for images and 2 for video; publish receives fileType == 2 as isVideo, which changes how
     * uploaded URLs are paired.
     */
    private int fileType = 1;
    private String id;
    /**
     * Read from the intent in initView; when true, details are loaded for id and publish calls
     * updateQy with id instead of addQyInfo.
     */
    private boolean isEdit;
    /**
     * Pet age in months, filled by the age dialog or the loaded details and sent as petAge.
     */
    private int age = 0;
    private CustomDialog cgxTipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_qy_edit;
    }

    /**
     * Replaces the whole selection with the imgs extra of the new intent; a missing extra gives an
     * empty list. fileType ends as 2 only when the first file has type 2.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        imgs = intent.getParcelableArrayListExtra("imgs");
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        if (imgs != null) {
            if (imgs.size() == 1) {
                if (imgs.get(0).getType() == 2) {
                    fileType = 2;
                } else {
                    fileType = 1;
                }
            } else {
                fileType = 1;
            }
        }
        // Old tiles, including the add tile, are dropped before the rebuild, so updateData appends
        // a fresh add tile when fewer than six files remain.
        datas.clear();
        if (!imgs.isEmpty() && imgs.get(0).getType() == 2) {
            //视频
            fileType = 2;
        } else {
            fileType = 1;
        }
        for (MediaFile img : imgs) {
            AddImgBean bean = new AddImgBean();
            bean.setViewType(AddImgBean.IMG_CONTENT);
            bean.setUrl(img.getThumbPath());
            bean.setType(img.getType());
            bean.setVideoUrl(img.getPath());
            datas.add(bean);
        }
        updateData();
    }

    @Override
    protected void initView() {
        // Pushes the top bar below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        // The back button asks whether to save a draft instead of closing at once.
        llBack.setOnClickListener(view -> showCgxTipDialog());
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Tile width is the screen width minus the dp_42 margin, split over three columns with
        // integer division; e.g. a screen 1080 px wide with dp_42 at 126 px gives (1080 - 126) / 3
        // = 318 px.
        int imgW = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_42)) / 3;
        imgAdapter = new AddImgAdapter(datas, imgW);
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setOnImgClickListener(new AddImgAdapter.OnImgClickListener() {
            @Override
            public void onAddImgClick() {
                // Opens the picker limited to six files with the current selection attached. The
                // result is matched in onActivityResult on 1004, the code given to
                // startActivityForResult, not on the 1006 extra.
                Intent intent = new Intent(PublishQyEditActivity.this, SelectImgActivity.class);
                intent.putExtra(SelectImgActivity.IMG_COUNT, 6);
                Bundle b = new Bundle();
                b.putParcelableArrayList(SelectImgActivity.RESULT_PIC, imgs);
                intent.putExtras(b);
                intent.putExtra("toEdit", true);
                intent.putExtra("requestCode", 1006);
                startActivityForResult(intent, 1004);
            }

            @Override
            public void onDeleteClick(int pos) {
                // Removes the tile at the adapter position; updateData then rebuilds imgs, so the
                // deleted file is no longer uploaded.
                datas.remove(pos);
                updateData();
            }
        });
        radio = ContextCompat.getDrawable(this, R.mipmap.icon_radio);
        radio_un = ContextCompat.getDrawable(this, R.mipmap.icon_radio_un);

        // Edit mode: the form is filled later by getQyDetails, and the progress dialog stays up
        // until then.
        if (isEdit) {
            showProgressDialog();
            id = getIntent().getStringExtra("id");
            publishQyPresenter.getQyDetails(id, 0, 0);
        } else {
            // New post: the grid is seeded from files chosen before this screen opened, and
            // fileType follows the first file.
            imgs = getIntent().getParcelableArrayListExtra("imgs");
            if (imgs != null && imgs.size() > 0) {
                for (MediaFile img : imgs) {
                    AddImgBean bean = new AddImgBean();
                    bean.setViewType(AddImgBean.IMG_CONTENT);
                    bean.setUrl(img.getThumbPath());
                    bean.setType(img.getType());
                    bean.setVideoUrl(img.getPath());
                    datas.add(bean);
                }
                if (imgs.get(0).getType() == 1) {
                    //图片
                    fileType = 1;
                } else {
                    //视频
                    fileType = 2;
                }
            }
            // Appends the add tile unless six files were passed in; e.g. 3 images give 4 tiles and
            // 6 images give 6 tiles.
            if (imgs == null || imgs.size() < 6) {
                AddImgBean bean = new AddImgBean();
                bean.setViewType(AddImgBean.IMG_ADD);
                datas.add(bean);
            }
            imgAdapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.tvMan, R.id.tvWeMan, R.id.reSelectPet, R.id.rePetAge, R.id.tvPublish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPublish:
                //发布
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Only validated input goes on. The progress dialog shown next is hidden by the
                // upload failure handler, onFail, addQyInfo or updateQy.
                if (!isCheckParams()) return;
                showProgressDialog();
                actionType = 2;
                // Files need an upload token first, and the flow continues in getQiNiuToken. With
                // no files the request is sent straight away without fileUrls.
                if (imgs != null && imgs.size() > 0) {
                    qiNiuTokenPresenter.getQiNiuToken();
                } else {
                    publish(null, false);
                }

                break;
            case R.id.tvMan:
                //公
                if (!isMan) {
                    isMan = true;
                    radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                    tvMan.setCompoundDrawables(radio, null, null, null);
                    radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                    tvWeMan.setCompoundDrawables(radio_un, null, null, null);
                }
                break;
            case R.id.tvWeMan:
                //母
                if (isMan) {
                    isMan = false;
                    radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                    tvWeMan.setCompoundDrawables(radio, null, null, null);
                    radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                    tvMan.setCompoundDrawables(radio_un, null, null, null);
                }
                break;
            case R.id.reSelectPet:
                // The breed result comes back in onActivityResult under 1002.
                startActivityForResult(new Intent(this, SelectPetPzActivity.class), 1002);
                break;
            case R.id.rePetAge:
                showAgeDialog();
                break;
        }
    }

    /**
     * Checks content, files, breed and age in that order and toasts the first failure. A null imgs
     * passes the file check; only an empty list fails it. Age is judged by its label text, so 0
     * months passes once the dialog has set a label.
     */
    private boolean isCheckParams() {
        String content = etContent.getText().toString();
        String petAge = tvPetAge.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请描述您的内容");
            return false;
        }
        if (imgs != null && imgs.size() == 0) {
            ToastUtils.showToast("请添加图片");
            return false;
        }
        if (petTypeCode == 0) {
            ToastUtils.showToast("请选择宠物品种");
            return false;
        }
        if (TextUtils.isEmpty(petAge)) {
            ToastUtils.showToast("请选择宠物年龄");
            return false;
        }
        return true;
    }

    /**
     * filePaths is null when no files were picked, and fileUrls is then left out. For video the
     * list holds the thumbnail, then the video: one path fills both fields, two become preview and
     * video, and any other size sends an empty fileUrls. For images each URL serves as both
     * preview and full image.
     */
    private void publish(List<String> filePaths, boolean isVideo) {
        Map<String, Object> params = new HashMap<>();
        params.put("actionType", actionType);
        params.put("content", etContent.getText().toString());
        if (filePaths != null) {
            List<UploadImgBean> fileUrls = new ArrayList<>();
            if (isVideo) {
                if (filePaths.size() == 1) {
                    UploadImgBean bean = new UploadImgBean();
                    bean.setPreviewImageUrl(filePaths.get(0));
                    bean.setImageUrl(filePaths.get(0));
                    fileUrls.add(bean);
                } else if (filePaths.size() == 2) {
                    UploadImgBean bean = new UploadImgBean();
                    bean.setPreviewImageUrl(filePaths.get(0));
                    bean.setImageUrl(filePaths.get(1));
                    fileUrls.add(bean);
                }
            } else {
                for (String url : filePaths) {
                    UploadImgBean bean = new UploadImgBean();
                    bean.setImageUrl(url);
                    bean.setPreviewImageUrl(url);
                    fileUrls.add(bean);
                }
            }
            params.put("fileUrls", fileUrls);
        }
            // Repellent, sterilize and vaccine are sent as 2 on every request.
            params.put("isRepellent", 2);
            params.put("isSterilize", 2);
            params.put("isVaccine", 2);
            params.put("petAge", age);
            params.put("petBreed", tvSelectPet.getText().toString());
            params.put("petBreedId", petPzId);
            params.put("petSex", isMan ? 1 : 2);
            params.put("petType", petTypeCode);
            // userId comes from the current user in UserInfoManager.
            params.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
            // New posts go to addQyInfo; edits add id and go to updateQy.
            if (!isEdit) {
                publishQyPresenter.addQyInfo(params);
            } else {
                params.put("id", id);
                publishQyPresenter.updateQy(params);
            }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both child presenters are stored in fields because initView, onClick and the leave
        // dialog call them directly; the fields must be set before those run.
        MultiplePresenter presenters = new MultiplePresenter(this);
        qiNiuTokenPresenter = new QiNiuTokenPresenter();
        presenters.addPresenter(qiNiuTokenPresenter);
        publishQyPresenter = new PublishQyPresenter();
        presenters.addPresenter(publishQyPresenter);
        return presenters;
    }

    @Override
    public void getQiNiuToken(String img) {
        // The string from the token presenter is the token and is handed straight to uploadImg.
        uploadImg(img);
    }

    /**
     * Splits the files into local paths to upload (imgUrls) and remote URLs to keep (ycImg). After
     * the upload, publish receives the uploaded URLs and the kept URLs merged back into one list.
     */
    private void uploadImg(String token) {
        List<String> imgUrls = new ArrayList<>();
        List<String> ycImg = new ArrayList<>();
        List<Boolean> fromUpload = new ArrayList<>();
        for (MediaFile img : imgs) {
            // A file counts as local when its thumbnail path contains one of these folder names.
            // Anything else, such as the URLs loaded in edit mode, is treated as already stored
            // remotely and is not uploaded again.
            boolean local = img.getThumbPath().contains("storage/") || img.getThumbPath().contains("data/") || img.getThumbPath().contains("mnt/") || img.getThumbPath().contains("sdcard/");
            // fromUpload gets one flag per path entry: one for an image and two for a video
            // (thumbnail and file). This lines it up with the entries split across imgUrls and
            // ycImg; e.g. a local image followed by a remote one gives [true, false], imgUrls
            // [local] and ycImg [remote].
            fromUpload.add(local);
            if (img.getType() != 1) {
                fromUpload.add(local);
            }
            if (local) {
                //本地
                if (img.getType() == 1) {
                    imgUrls.add(img.getThumbPath());
                } else {
                    //视频
                    imgUrls.add(img.getThumbPath());
                    // Thumbnail before video, the order publish expects when isVideo is true.
                    imgUrls.add(img.getPath());
                }
            } else {
                //七牛云
                if (img.getType() == 1) {
                    ycImg.add(img.getThumbPath());
                } else {
                    ycImg.add(img.getThumbPath());
                    ycImg.add(img.getPath());
                }
            }
        }
        // The upload runs only when at least one local file exists; otherwise the remote URLs are
        // sent unchanged.
        if (imgUrls.size() > 0) {
            QiNiuUploadUtils.getInstance().uploadImgs(token, imgUrls, new QiNiuUploadUtils.OnUploadSuccessListener() {
                @Override
                public void onUploadSuccess(List<String> filePaths) {
                    // Uploaded and kept remote URLs are merged back in the grid order.
                    List<String> urls = QiNiuUploadUtils.inListedOrder(fromUpload, filePaths, ycImg);
                    publish(urls, fileType == 2);
                }

                @Override
                public void onFail(String result) {
                    // An upload failure ends the flow here without sending the post.
                    ToastUtils.showToast("图片上传失败");
                    hideProgressDialog();
                }

                @Override
                public void onUploadProgress(int progress, int progressImg, int allProgressImg) {
                    getProgressDialog().setCenterText(progress + "%");
                    // The file count, e.g. 3/4, appears only when more than two files are being
                    // uploaded; the percentage is shown in every case.
                    if (allProgressImg > 2) {
                        getProgressDialog().setBottomText(progressImg + "/" + allProgressImg);
                    }
                }
            });
        } else {
            publish(ycImg, fileType == 2);
        }
    }

    @Override
    public void onFail(String result) {
        // Failure reported by either presenter, including loading details in edit mode.
        hideProgressDialog();
        ToastUtils.showToast(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result replaces the grid, and fileType follows the first returned file.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            ArrayList<MediaFile> result = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            if (result != null && result.size() > 0) {
                if (result.get(0).getType() == 1) {
                    //图片
                    fileType = 1;
                } else {
                    //视频
                    fileType = 2;
                }
            }
            // Clearing also drops the add tile, so updateData appends a new one when fewer than
            // six files remain.
            datas.clear();
            for (MediaFile img : result) {
                AddImgBean bean = new AddImgBean();
                bean.setViewType(AddImgBean.IMG_CONTENT);
                bean.setUrl(img.getThumbPath());
                bean.setType(img.getType());
                bean.setVideoUrl(img.getPath());
                datas.add(bean);
            }
            updateData();
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            tvSelectPet.setText(data.getStringExtra("petPz"));
            // The breed type falls back to 1 when the extra is missing, which passes the non-zero
            // check in isCheckParams.
            petTypeCode = data.getIntExtra("petTypeCode", 1);
            petPzId = data.getStringExtra("id");
        }
    }

    /**
     * Syncs imgs to the content tiles and fixes the add tile. imgCount counts content tiles and
     * videoCount counts every other tile, which can only be an existing add tile. E.g. deleting
     * one of four images leaves three images plus the add tile, so videoCount is 1 and nothing is
     * appended. Six images plus the add tile make seven tiles, and the last tile is removed.
     */
    private void updateData() {
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }
        int imgCount = 0;
        int videoCount = 0;
        for (AddImgBean img : datas) {
            if (img.getViewType() == AddImgBean.IMG_CONTENT) {
                MediaFile bean = new MediaFile();
                bean.setThumbPath(img.getUrl());
                bean.setType(img.getType());
                bean.setPath(img.getVideoUrl());
                imgs.add(bean);
                imgCount++;
            } else {
                videoCount++;
            }
        }
        if (imgCount < 6 && videoCount == 0) {
            AddImgBean bean = new AddImgBean();
            bean.setViewType(AddImgBean.IMG_ADD);
            datas.add(datas.size(), bean);
        }
        if (imgCount == 6 && datas.size() > 6) {
            datas.remove(datas.size() - 1);
        }
        imgAdapter.notifyDataSetChanged();
    }

    private void showAgeDialog() {
        // The dialog and its listener are created once and reused on later taps.
        if (ageSelectDialog == null) {
            ageSelectDialog = new AgeSelectDialog(this);
            ageSelectDialog.setOnAgeSelectListener(new AgeSelectDialog.OnAgeSelectListener() {
                @Override
                public void onAgeSelect(String year, String month) {
                    // Age in months is the month label without its last two characters, plus the
                    // year label without its last character times twelve. E.g. month "3个月" and
                    // year "2岁" give 3 + 2 * 12 = 27; both empty give 0 with the label 刚出生.
                    if (!TextUtils.isEmpty(month)) {
                        age = Integer.parseInt(month.substring(0, month.length() - 2));
                    } else {
                        age = 0;
                    }
                    if (TextUtils.isEmpty(month) && TextUtils.isEmpty(year)) {
                        tvPetAge.setText("刚出生");
                    } else if (TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
                        tvPetAge.setText(month);
                    } else if (!TextUtils.isEmpty(year) && TextUtils.isEmpty(month)) {
                        tvPetAge.setText(year);
                        age += (Integer.parseInt(year.substring(0, year.length() - 1)) * 12);
                    } else {
                        tvPetAge.setText(year + month);
                        age += (Integer.parseInt(year.substring(0, year.length() - 1)) * 12);
                    }
                }

                @Override
                public void onComplete(String year, String month) {
                    // Repeats the onAgeSelect calculation, so either callback leaves age and the
                    // label in step.
                    if (!TextUtils.isEmpty(month)) {
                        age = Integer.parseInt(month.substring(0, month.length() - 2));
                    } else {
                        age = 0;
                    }
                    if (TextUtils.isEmpty(month) && TextUtils.isEmpty(year)) {
                        tvPetAge.setText("刚出生");
                    } else if (TextUtils.isEmpty(year) && !TextUtils.isEmpty(month)) {
                        tvPetAge.setText(month);
                    } else if (!TextUtils.isEmpty(year) && TextUtils.isEmpty(month)) {
                        tvPetAge.setText(year);
                        age += (Integer.parseInt(year.substring(0, year.length() - 1)) * 12);
                    } else {
                        tvPetAge.setText(year + month);
                        age += (Integer.parseInt(year.substring(0, year.length() - 1)) * 12);
                    }
                }
            });
        }
        ageSelectDialog.show();
    }


    @Override
    public void addQyInfo(String data) {
        // A published post also posts a QyEvent on the default EventBus, while a saved draft only
        // shows a toast; both close the screen.
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
            EventBus.getDefault().post(new QyEvent());
        } else {
            ToastUtils.showToast("保存成功");
        }
        finish();
    }

    /**
     * Fills the form from the loaded details. Both sex branches set both icons, so the views match
     * isMan whatever was shown before.
     */
    @Override
    public void getQyDetails(QyDetailsBean data) {
        hideProgressDialog();
        if (data == null) return;
        petTypeCode = data.getPetType();
        petPzId = data.getPetBreedId();
        age = data.getPetAge();
        isMan = data.getPetSex() == 1;
        if (!isMan) {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvWeMan.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvMan.setCompoundDrawables(radio_un, null, null, null);
        } else {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvMan.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvWeMan.setCompoundDrawables(radio_un, null, null, null);
        }
        etContent.setText(data.getContent());
        tvSelectPet.setText(data.getPetBreed());
        tvPetAge.setText(getAge(data.getPetAge()));
        // Video entries use imageUrl as the video and previewImageUrl as the thumbnail; image
        // entries use imageUrl as their thumbnail. fileType ends as the type of the last entry,
        // and updateData then rebuilds imgs and appends the add tile when fewer than six files are
        // present.
        if (data.getBaseFileStorageList() != null && data.getBaseFileStorageList().size() > 0) {
            for (int i = 0; i < data.getBaseFileStorageList().size(); i++) {
                AddImgBean bean = new AddImgBean();
                if (data.getBaseFileStorageList().get(i).getFileType() == 2) {
                    //视频
                    fileType = 2;
                    bean.setViewType(AddImgBean.IMG_CONTENT);
                    bean.setVideoUrl(data.getBaseFileStorageList().get(i).getImageUrl());
                    bean.setType(data.getBaseFileStorageList().get(i).getFileType());
                    bean.setUrl(data.getBaseFileStorageList().get(i).getPreviewImageUrl());
                    datas.add(bean);
                } else {
                    //图片
                    fileType = 1;
                    bean.setViewType(AddImgBean.IMG_CONTENT);
                    bean.setType(data.getBaseFileStorageList().get(i).getFileType());
                    bean.setUrl(data.getBaseFileStorageList().get(i).getImageUrl());
                    datas.add(bean);
                }
            }
            updateData();
            imgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getQyList(QyBean qyBean) {

    }

    @Override
    public void updateQy(String data) {
        // Unlike addQyInfo, an edit posts a QyEvent for both a draft and a published post.
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
        } else {
            ToastUtils.showToast("保存成功");
        }
        EventBus.getDefault().post(new QyEvent());
        finish();
    }

    /**
     * Leave dialog, created once. tvCall saves the input as a draft after the same checks as
     * publishing, and an invalid form only dismisses the dialog. tvCancel closes the screen
     * without saving.
     */
    private void showCgxTipDialog() {
        if (cgxTipDialog == null) {
            cgxTipDialog = new CustomDialog(this, 0.8F, 0, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_save_cgx_tip;
                }

                @Override
                protected void onBindView() {
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvCall = (TextView) getView(R.id.tvCall);
                    tvCall.setOnClickListener(view -> {
                        dismiss();
                        if (!isCheckParams()) return;
                        actionType = 1;
                        if (imgs != null && imgs.size() > 0) {
                            showProgressDialog();
                            qiNiuTokenPresenter.getQiNiuToken();
                        } else {
                            publish(null, false);
                        }
                    });
                    tvCancel.setOnClickListener(view -> {
                        dismiss();
                        finish();
                    });
                }
            };
        }
        cgxTipDialog.show();
    }

    /**
     * Formats a month count as years and months: 5 gives 5个月, 24 gives 2岁, 14 gives 1岁2个月 and 0
     * gives 0岁.
     */
    private String getAge(int age) {
        int y = age / 12;
        int m = age % 12;
        if (y == 0) {
            if (m > 0) {
                return age + "个月";
            } else {
                return "0岁";
            }
        } else {
            if (m == 0) {
                return y + "岁";
            } else {
                return y + "岁" + m + "个月";
            }
        }
    }
}
