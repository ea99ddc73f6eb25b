/*
 * Lets the user compose a post with images or a video plus pet details, then either creates it or,
 * when started with isEdit, loads an existing entry by id and updates it. The grid's tiles in
 * datas are the source of truth, and updateData copies their content tiles into imgs after every
 * change. Publishing and the back-dialog save both run the same chain: request a token, get it
 * back in getQiNiuToken, upload any local files in uploadImg, build the request in publish, and
 * finish in addZrInfo or updateZr. The yes/no choices live in boolean fields and are drawn with
 * two shared radio drawables. Both presenters are created in createPresenter, and initView,
 * onClick and publish call them through fields set there.
 */
package com.evlatro.pet.view.activity;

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
import com.evlatro.pet.model.PublishZrContract;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.UploadImgBean;
import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.model.entity.ZrDetailsBean;
import com.evlatro.pet.model.event.ZrEvent;
import com.evlatro.pet.presenter.PublishZrPresenter;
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
 * Implements both view contracts so that one MultiplePresenter can deliver token, create, update,
 * details and failure callbacks to this screen.
 */
public class PublishZrEditActivity extends BaseMVPActivity<MultiplePresenter> implements QiNiuTokenContract.IQiNiuTokenView, PublishZrContract.IPublishZrView {

    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvSelectPet)
    TextView tvSelectPet;
    @BindView(R.id.tvPetAge)
    TextView tvPetAge;
    @BindView(R.id.tvJY)
    TextView tvJY;
    @BindView(R.id.tvNoJY)
    TextView tvNoJY;
    @BindView(R.id.tvMan)
    TextView tvMan;
    @BindView(R.id.tvWeMan)
    TextView tvWeMan;
    @BindView(R.id.tvYM)
    TextView tvYM;
    @BindView(R.id.tvNoYM)
    TextView tvNoYM;
    @BindView(R.id.tvQC)
    TextView tvQC;
    @BindView(R.id.tvNoQC)
    TextView tvNoQC;
    @BindView(R.id.llTop)
    LinearLayout llTop;


    /**
     * Checked icon. One instance is set on several TextViews, and setBounds is called before each
     * setCompoundDrawables because that method draws with the drawable's current bounds.
     */
    private Drawable radio;

    /**
     * Unchecked counterpart of radio, shared across views in the same way.
     */
    private Drawable radio_un;

    /**
     * Save-before-leaving dialog, built on the first back press and reused after that.
     */
    private CustomDialog cgxTipDialog;

    private AddImgAdapter imgAdapter;

    /**
     * Tiles the grid shows: content tiles for the chosen media, plus an add tile appended at the
     * end while there is room for more.
     */
    private List<AddImgBean> datas = new ArrayList<>();

    private QiNiuTokenPresenter qiNiuTokenPresenter;

    private PublishZrPresenter publishZrPresenter;

    /**
     * Media list handed to the picker and read by uploadImg and isCheckParams. It stays null until
     * an extra arrives or updateData runs, and updateData rebuilds it from datas after each
     * change.
     */
    private ArrayList<MediaFile> imgs;

    /**
     * Sent as petSex: 1 when true, 2 when false.
     */
    private boolean isMan = true;

    /**
     * 0 means no pet has been chosen yet, which isCheckParams rejects. It is set from the breed
     * picker result or from the loaded details.
     */
    private int petTypeCode = 0;

    /**
     * Sent as petBreedId. It is replaced by the picker result's id or by the loaded details.
     */
    private String petPzId = "0";

    /**
     * 2 when the publish button starts the request, 1 when the back dialog's confirm button does.
     * It is sent as actionType, and the success callbacks choose their toast from it.
     */
    private int actionType = 1;

    /**
     * 2 makes publish pack the URLs as a single video entry, and any other value packs them as
     * images. It follows the first file's type everywhere except getZrDetails, where the last file
     * sets it.
     */
    private int fileType = 1;
    /**
     * These three flags are sent as 1 when true and 2 when false, under isRepellent, isVaccine and
     * isSterilize respectively.
     */
    private boolean isQC = true;
    private boolean isYM = true;
    private boolean isJY = true;
    /**
     * Pet age in months. showAgeDialog computes it from the dialog labels, and getAge turns it
     * back into text.
     */
    private int age = 0;

    /**
     * Created lazily on first use and then reused, so its listener is attached only once.
     */
    private AgeSelectDialog ageSelectDialog;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces every tile with the media passed in the imgs extra, then re-syncs through
        // updateData.
        imgs = intent.getParcelableArrayListExtra("imgs");
        if (null != imgs){

            if (imgs.size() == 1){
                if (imgs.get(0).getType() == 2){
                    fileType = 2;
                }else {
                    fileType = 1;
                }
            }else {
                fileType = 1;
            }

        }
        // The grid is rebuilt from scratch, so any add tile is dropped here; updateData appends it
        // again when fewer than six files remain.
        datas.clear();
        // fileType follows the first file: 2 when that file has type 2, otherwise 1.
        if (imgs.get(0).getType() == 2) {
            fileType = 2;
        } else {
            fileType = 1;
        }
        for (MediaFile m : imgs) {
            AddImgBean bean = new AddImgBean();
            bean.setViewType(AddImgBean.IMG_CONTENT);
            bean.setUrl(m.getThumbPath());
            bean.setType(m.getType());
            bean.setVideoUrl(m.getPath());
            datas.add(bean);
        }
        updateData();
    }

    /**
     * Read from the isEdit extra. When true, the screen loads and updates an entry by id instead
     * of creating a new one.
     */
    private boolean isEdit = false;

    /**
     * Id of the entry being edited. It is sent back as id in the update request.
     */
    private String id;

    /**
     * Sets up the grid and then fills it in one of two ways: asynchronously from the server
     * through getZrDetails, or directly from the imgs extra. The presenters it calls are assigned
     * in createPresenter, so that method must have run first.
     */
    @Override
    protected void initView() {
        // Top padding equal to the status bar height keeps the header below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        // Back goes through the save dialog instead of closing the screen directly.
        llBack.setOnClickListener(v -> {
            showCgxTipDialog();
        });

        isEdit = getIntent().getBooleanExtra("isEdit", false);


        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Cell width is the screen width minus the dp_42 margin, split across three columns. For
        // example, a 1080 px screen with a 126 px margin gives 954 / 3 = 318 px.
        int imgWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_42)) / 3;
        imgAdapter = new AddImgAdapter(datas, imgWidth);
        rvImg.setAdapter(imgAdapter);
        imgAdapter.setOnImgClickListener(new AddImgAdapter.OnImgClickListener() {
            @Override
            public void onAddImgClick() {
                // Opens the picker capped at six files and preselected with the current imgs. Its
                // answer comes back under request code 1004 in onActivityResult.
                Intent intent = new Intent(PublishZrEditActivity.this, SelectImgActivity.class);
                intent.putExtra(SelectImgActivity.IMG_COUNT, 6);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(SelectImgActivity.RESULT_PIC, imgs);
                intent.putExtras(bundle);
                intent.putExtra("toEdit", true);
                intent.putExtra("requestCode", 1005);
                startActivityForResult(intent, 1004);
            }

            @Override
            public void onDeleteClick(int position) {
                // updateData re-syncs imgs and brings back the add tile now that there is room for
                // it.
                datas.remove(position);
                updateData();
            }
        });

        radio = ContextCompat.getDrawable(this, R.mipmap.icon_radio);
        radio_un = ContextCompat.getDrawable(this, R.mipmap.icon_radio_un);

        // In edit mode the grid stays empty until getZrDetails fills it. The progress dialog is
        // hidden either there or in onFail.
        if (isEdit) {
            showProgressDialog();
            id = getIntent().getStringExtra("id");
            publishZrPresenter.getZrDetails(id);
        } else {

            imgs = getIntent().getParcelableArrayListExtra("imgs");
            if (imgs != null && imgs.size() > 0) {
                for (MediaFile m : imgs) {
                    AddImgBean bean = new AddImgBean();
                    bean.setViewType(AddImgBean.IMG_CONTENT);
                    bean.setUrl(m.getThumbPath());
                    bean.setType(m.getType());
                    bean.setVideoUrl(m.getPath());
                    datas.add(bean);
                }
                // Type 1 on the first file means images; any other type is treated as a video.
                if (imgs.get(0).getType() == 1) {
                    fileType = 1;
                } else {
                    fileType = 2;
                }
            }
            // An add tile is appended only while there is room for more files, so six files leave
            // no add tile.
            if (imgs == null || imgs.size() < 6) {
                AddImgBean bean = new AddImgBean();
                bean.setViewType(AddImgBean.IMG_ADD);
                datas.add(bean);
            }
            // This branch fills datas by hand instead of calling updateData, so imgs remains the
            // list read from the extra.
            imgAdapter.notifyDataSetChanged();
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pubilish_zr;
    }


    @Override
    protected MultiplePresenter createPresenter() {
        // The presenters are created here and also stored in fields. The rest of the class calls
        // them directly, while the MultiplePresenter keeps them attached to this view.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(qiNiuTokenPresenter = new QiNiuTokenPresenter());
        multiplePresenter.addPresenter(publishZrPresenter = new PublishZrPresenter());
        return multiplePresenter;
    }

    @Override
    public void getQiNiuToken(String token) {
        uploadImg(token);
    }

    /**
     * Splits imgs into files still on the device, which are uploaded, and URLs that are already
     * remote, which are reused. Each image adds one entry. Each video adds two: its thumbnail,
     * then its file. fromUpload records, for every entry in listed order, which of the two lists
     * the entry went to.
     */
    private void uploadImg(String qiNiuToken) {
        List<String> paths = new ArrayList<>();
        List<String> ycImg = new ArrayList<>();
        List<Boolean> fromUpload = new ArrayList<>();
        for (MediaFile file : imgs) {
            // A thumbnail path counts as local when it contains storage/, data/, mnt/ or sdcard/.
            // For example, a remote image A followed by a local video V gives ycImg [A], paths [V
            // thumbnail, V file] and fromUpload [false, true, true].
            if (!file.getThumbPath().contains("storage/") && !file.getThumbPath().contains("data/") && !file.getThumbPath().contains("mnt/") && !file.getThumbPath().contains("sdcard/")) {
                if (file.getType() == 1) {
                    ycImg.add(file.getThumbPath());
                    fromUpload.add(false);
                } else {
                    ycImg.add(file.getThumbPath());
                    ycImg.add(file.getPath());
                    fromUpload.add(false);
                    fromUpload.add(false);
                }
            } else {
                if (file.getType() == 1) {
                    paths.add(file.getThumbPath());
                    fromUpload.add(true);
                } else {
                    paths.add(file.getThumbPath());
                    paths.add(file.getPath());
                    fromUpload.add(true);
                    fromUpload.add(true);
                }
            }

        }
        // With nothing to upload, the remote URLs are published as they are and the upload service
        // is skipped.
        if (paths.size() > 0) {
            QiNiuUploadUtils.getInstance().uploadImgs(qiNiuToken, paths, new QiNiuUploadUtils.OnUploadSuccessListener() {
                @Override
                public void onUploadSuccess(List<String> imgsUrl) {
                    // Uploaded and kept remote URLs are merged back in the order the files were
                    // listed, so a video keeps its preview before the video.
                    List<String> urls = QiNiuUploadUtils.inListedOrder(fromUpload, imgsUrl, ycImg);
                    publish(urls, fileType == 2);
                }

                @Override
                public void onFail(String msg) {
                    // On upload failure nothing is published, and the progress dialog is closed.
                    ToastUtils.showToast("图片上传失败");
                    hideProgressDialog();
                }

                @Override
                public void onUploadProgress(int progress, int position, int count) {
                    // The percentage always updates. The position/count text, for example 2/3,
                    // appears only when there are more than two files.
                    getProgressDialog().setCenterText(progress + "%");
                    if (count > 2) {
                        getProgressDialog().setBottomText(position + "/" + count);
                    }
                }
            });
        } else {
            publish(ycImg, fileType == 2);
        }

    }

    @Override
    public void onFail(String errMsg) {
        hideProgressDialog();
        ToastUtils.showToast(errMsg);
    }

    @Override
    public void addZrInfo(String id) {
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
            EventBus.getDefault().post(new ZrEvent());
        } else {
            ToastUtils.showToast("保存成功");
        }
        finish();

    }

    @Override
    public void getZrList(ZrBean zrBean) {

    }

    @Override
    public void getZrDetails(ZrDetailsBean zrDetailsBean) {
        hideProgressDialog();
        if (zrDetailsBean == null) return;
        isJY = zrDetailsBean.getIsSterilize() == 1;
        isYM = zrDetailsBean.getIsVaccine() == 1;
        isQC = zrDetailsBean.getIsRepellent() == 1;
        age = zrDetailsBean.getPetAge();
        petPzId = zrDetailsBean.getPetBreedId();
        isMan = zrDetailsBean.getPetSex() == 1;
        petTypeCode = zrDetailsBean.getPetType();

        etContent.setText(zrDetailsBean.getContent());
        tvSelectPet.setText(zrDetailsBean.getPetBreed());
        // getAge turns the stored month count into the label text.
        tvPetAge.setText(getAge(zrDetailsBean.getPetAge()));

        // Each block below puts radio on the selected side and radio_un on the other, the same
        // drawing onClick does when a choice changes.
        if (isJY) {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvJY.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvNoJY.setCompoundDrawables(radio_un, null, null, null);
        } else {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvNoJY.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvJY.setCompoundDrawables(radio_un, null, null, null);
        }

        if (isYM) {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvYM.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvNoYM.setCompoundDrawables(radio_un, null, null, null);
        } else {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvNoYM.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvYM.setCompoundDrawables(radio_un, null, null, null);
        }

        if (isQC) {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvQC.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvNoQC.setCompoundDrawables(radio_un, null, null, null);
        } else {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvNoQC.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvQC.setCompoundDrawables(radio_un, null, null, null);
        }

        if (isMan) {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvMan.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvWeMan.setCompoundDrawables(radio_un, null, null, null);
        } else {
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvWeMan.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvMan.setCompoundDrawables(radio_un, null, null, null);
        }

        // A type 2 entry is a video: imageUrl is its file and previewImageUrl its thumbnail. Every
        // other entry uses imageUrl as its thumbnail. fileType ends up as the last entry's type.
        if (zrDetailsBean.getBaseFileStorageList() != null && zrDetailsBean.getBaseFileStorageList().size() > 0) {
            for (int i = 0; i < zrDetailsBean.getBaseFileStorageList().size(); i++) {
                AddImgBean addImgBean = new AddImgBean();
                if (zrDetailsBean.getBaseFileStorageList().get(i).getFileType() == 2) {
                    fileType = 2;
                    addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                    addImgBean.setVideoUrl(zrDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                    addImgBean.setType(zrDetailsBean.getBaseFileStorageList().get(i).getFileType());
                    addImgBean.setUrl(zrDetailsBean.getBaseFileStorageList().get(i).getPreviewImageUrl());
                    datas.add(addImgBean);
                } else {
                    fileType = 1;
                    addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                    addImgBean.setType(zrDetailsBean.getBaseFileStorageList().get(i).getFileType());
                    addImgBean.setUrl(zrDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                    datas.add(addImgBean);
                }

            }

            // updateData copies these tiles into imgs and appends the add tile. Unless a URL
            // contains one of the local markers that uploadImg checks, it is republished later
            // without being uploaded again.
            updateData();

            imgAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void updateZr(String msg) {
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
        } else {
            ToastUtils.showToast("保存成功");
        }
        EventBus.getDefault().post(new ZrEvent());
        finish();
    }

    /**
     * For a video, one URL is used as both preview and file, and two URLs are read as preview then
     * video; any other count sends an empty file list. For images, each URL becomes one entry with
     * no preview. Only the file list sits inside the null check, so a null list sends the request
     * without it.
     */
    private void publish(List<String> imgs, boolean isVideo) {
        // Builds the request map for the presenter. Yes/no choices are sent as 1 or 2, never as 0.
        Map<String, Object> params = new HashMap();
        params.put("actionType", actionType);
        params.put("content", etContent.getText().toString());
        if (imgs != null) {
            List<UploadImgBean> urlsData = new ArrayList<>();

            if (isVideo) {
                if (imgs.size() == 1) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setPreviewImageUrl(imgs.get(0));
                    uploadImgBean.setImageUrl(imgs.get(0));
                    urlsData.add(uploadImgBean);
                } else if (imgs.size() == 2) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setPreviewImageUrl(imgs.get(0));
                    uploadImgBean.setImageUrl(imgs.get(1));
                    urlsData.add(uploadImgBean);
                }
            } else {
                for (String url : imgs) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setImageUrl(url);
                    urlsData.add(uploadImgBean);
                }
            }

            params.put("fileUrls", urlsData);
        }
            params.put("isSterilize", isJY ? 1 : 2);
            params.put("isVaccine", isYM ? 1 : 2);
            params.put("isRepellent", isQC ? 1 : 2);
            params.put("petAge", age);
            // The breed name is read back from its label, so it is whatever the picker result or
            // the loaded details last wrote there.
            params.put("petBreed", tvSelectPet.getText().toString());
            params.put("petBreedId", petPzId);
            params.put("petSex", isMan ? 1 : 2);
            params.put("petType", petTypeCode);
            // userId comes from the user info that UserInfoManager holds.
            params.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
            // Edit mode adds the entry id and calls updateZr; otherwise addZrInfo is called.
            // Results come back through the callbacks of the same names, or through onFail.
            if (!isEdit) {
                publishZrPresenter.addZrInfo(params);
            } else {
                params.put("id", id);
                publishZrPresenter.updateZr(params);
            }
    }

    @OnClick({R.id.rePetAge, R.id.tvPublish, R.id.reSelectPet, R.id.tvWeMan, R.id.tvMan, R.id.tvYM, R.id.tvNoYM, R.id.tvJY, R.id.tvNoJY, R.id.tvQC, R.id.tvNoQC})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rePetAge:
                showAgeDialog();
                break;
            case R.id.tvPublish:

                // Continues only when ClickUtils.isFastClick returns true, and then only if
                // validation passes.
                if (!ClickUtils.isFastClick()) return;
                if (!isCheckParams()) return;
                actionType = 2;
                // With media, the upload path starts by requesting a token, which is answered in
                // getQiNiuToken. Without media, the post is sent with no file list.
                if (imgs != null && imgs.size() > 0) {
                    showProgressDialog();
                    qiNiuTokenPresenter.getQiNiuToken();
                } else {
                    publish(null, false);
                }

                break;
            case R.id.reSelectPet:
                // The chosen breed comes back under request code 1002 in onActivityResult.
                startActivityForResult(new Intent(this, SelectPetPzActivity.class), 1002);
                break;

            case R.id.tvWeMan:
                if (isMan) {
                    isMan = false;
                    radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                    tvWeMan.setCompoundDrawables(radio, null, null, null);
                    radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                    tvMan.setCompoundDrawables(radio_un, null, null, null);
                }
                break;
            case R.id.tvMan:
                if (isMan) return;
                isMan = true;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                tvMan.setCompoundDrawables(radio, null, null, null);
                radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                tvWeMan.setCompoundDrawables(radio_un, null, null, null);
                break;
            case R.id.tvYM:
                if (isYM) return;
                isYM = true;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                tvYM.setCompoundDrawables(radio, null, null, null);
                radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                tvNoYM.setCompoundDrawables(radio_un, null, null, null);
                break;
            case R.id.tvNoYM:
                if (isYM) {
                    isYM = false;
                    radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                    tvNoYM.setCompoundDrawables(radio, null, null, null);
                    radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                    tvYM.setCompoundDrawables(radio_un, null, null, null);
                }
                break;
            case R.id.tvJY:
                if (isJY) return;
                isJY = true;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                tvJY.setCompoundDrawables(radio, null, null, null);
                radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                tvNoJY.setCompoundDrawables(radio_un, null, null, null);
                break;
            case R.id.tvNoJY:
                if (isJY) {
                    isJY = false;
                    radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                    tvNoJY.setCompoundDrawables(radio, null, null, null);
                    radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                    tvJY.setCompoundDrawables(radio_un, null, null, null);
                }
                break;
            case R.id.tvQC:
                if (isQC) return;
                isQC = true;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                tvQC.setCompoundDrawables(radio, null, null, null);
                radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                tvNoQC.setCompoundDrawables(radio_un, null, null, null);
                break;

            case R.id.tvNoQC:
                if (isQC) {
                    isQC = false;
                    radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                    tvNoQC.setCompoundDrawables(radio, null, null, null);
                    radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                    tvQC.setCompoundDrawables(radio_un, null, null, null);
                }
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            // This local list shadows the imgs field. The field itself is rebuilt from datas by
            // updateData.
            ArrayList<MediaFile> imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            if (imgs != null && imgs.size() > 0) {
                if (imgs.get(0).getType() == 1) {
                    fileType = 1;
                } else {
                    fileType = 2;
                }
            }

            // datas is cleared before the new selection is added, so the result replaces the grid
            // rather than appending to it.
            datas.clear();
            for (MediaFile m : imgs) {
                AddImgBean bean = new AddImgBean();
                bean.setViewType(AddImgBean.IMG_CONTENT);
                bean.setUrl(m.getThumbPath());
                bean.setType(m.getType());
                bean.setVideoUrl(m.getPath());
                datas.add(bean);
            }

            updateData();

        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            tvSelectPet.setText(data.getStringExtra("petPz"));
            // A result without petTypeCode counts as 1, which passes the pet check in
            // isCheckParams.
            petTypeCode = data.getIntExtra("petTypeCode", 1);
            petPzId = data.getStringExtra("id");
        }
    }

    /**
     * Rebuilds imgs from the content tiles in grid order, then fixes up the add tile. For example,
     * deleting one of six files leaves five content tiles and no add tile, so one add tile is
     * appended.
     */
    private void updateData() {
        // The list is reused if present and created if null, so imgs is non-null after this method
        // runs.
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }
        int size = 0;
        int addSize = 0;
        for (AddImgBean b : datas) {
            if (b.getViewType() == AddImgBean.IMG_CONTENT) {
                MediaFile media = new MediaFile();
                media.setThumbPath(b.getUrl());
                media.setType(b.getType());
                media.setPath(b.getVideoUrl());
                imgs.add(media);
                size++;
            } else {
                addSize++;
            }
        }

        // An add tile is appended only when there is room for another file and none is present,
        // which stops duplicates from building up.
        if (size < 6 && addSize == 0) {
            AddImgBean bean = new AddImgBean();
            bean.setViewType(AddImgBean.IMG_ADD);
            datas.add(datas.size(), bean);
        }

        // With six files and more than six entries, the extra entry is dropped from the end, which
        // is where add tiles are appended.
        if (size == 6 && datas.size() > 6) {
            datas.remove(datas.size() - 1);
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Both listener methods apply the same rule, so either one alone keeps age and the label
     * consistent. The month label loses its last two characters and the year label its last
     * character before parsing; age is then months plus twelve times years. With both labels
     * empty, age is 0 and fixed text is shown.
     */
    private void showAgeDialog() {
        if (ageSelectDialog == null) {

            ageSelectDialog = new AgeSelectDialog(this);

            ageSelectDialog.setOnAgeSelectListener(new AgeSelectDialog.OnAgeSelectListener() {
                @Override
                public void onAgeSelect(String year, String month) {

                    if (!TextUtils.isEmpty(month)) {
                        // For example, with the suffixes that getAge writes, a year label of 2岁
                        // and a month label of 3个月 give 3 + 2 × 12 = 27.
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
                        // Without a month label, age starts at 0, so a year label of 2岁 alone
                        // gives 24.
                        age = age + Integer.parseInt(year.substring(0, year.length() - 1)) * 12;
                    } else {
                        tvPetAge.setText(year + month);
                        age = age + Integer.parseInt(year.substring(0, year.length() - 1)) * 12;
                    }

                }

                @Override
                public void onComplete(String year, String month) {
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
                        age = age + Integer.parseInt(year.substring(0, year.length() - 1)) * 12;
                    } else {
                        tvPetAge.setText(year + month);
                        age = age + Integer.parseInt(year.substring(0, year.length() - 1)) * 12;
                    }
                }
            });
        }
        ageSelectDialog.show();
    }

    /**
     * Checks content, media, pet and age in that order, and shows a toast for the first failure. A
     * null imgs passes the media check; only an empty list fails it. The local age here is the
     * label text, not the month field.
     */
    private boolean isCheckParams() {
        String content = etContent.getText().toString();
        String age = tvPetAge.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请描述您的内容");
            return false;
        }

        if (imgs != null && imgs.size() == 0) {
            ToastUtils.showToast("请添加图片");
            return false;
        }


        // petTypeCode stays 0 until a breed result or the loaded details set it.
        if (petTypeCode == 0) {
            ToastUtils.showToast("请选择宠物品种");
            return false;
        }

        if (TextUtils.isEmpty(age)) {
            ToastUtils.showToast("请选择宠物年龄");
            return false;
        }

        return true;
    }

    /**
     * Shown on back. Confirm validates and submits with actionType 1 through the same token and
     * upload path as publishing. Cancel closes the screen without saving. Unlike tvPublish, this
     * path makes no fast-click check.
     */
    private void showCgxTipDialog() {
        if (cgxTipDialog == null) {
            cgxTipDialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected void onBindView() {
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvCall = (TextView) getView(R.id.tvCall);
                    tvCall.setOnClickListener(v -> {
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
                    tvCancel.setOnClickListener(v -> {
                        dismiss();
                        finish();
                    });
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_save_cgx_tip;
                }
            };
        }
        cgxTipDialog.show();
    }

    /**
     * Formats a month count as years and months. For example, 5 gives 5个月, 24 gives 2岁, 27 gives
     * 2岁3个月, and 0 gives 0岁.
     */
    private String getAge(int month) {
        int age = month / 12;
        int monthResult = month % 12;
        String result;
        if (age == 0) {
            if (monthResult > 0) {
                // Under twelve months, month and monthResult are equal, so either could be printed
                // here.
                result = month + "个月";
            } else {
                result = "0岁";
            }
        } else {
            if (monthResult == 0) {
                result = age + "岁";
            } else {
                result = age + "岁" + monthResult + "个月";
            }
        }
        return result;
    }
}
