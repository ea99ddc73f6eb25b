/*
 * Collects an application for the official-institution tag: a name, a description, up to three
 * photos and a business license image, sent as one parameter map. Picking a slot opens
 * SelectImgActivity with that slot's request code; onActivityResult previews the image, remembers
 * the slot in requestType and the file in filePath, then asks for an upload token. getQiNiuToken
 * uploads that file and loadImageData stores the returned URL in list or under businessLicense.
 * The submit button validates through checkParams and sends paramsMap with TagPresenter. filePath
 * and requestType carry one pick across these asynchronous steps, and a new pick overwrites them.
 */
package com.evlatro.pet.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.R;
import com.evlatro.pet.model.TagContract;
import com.evlatro.pet.model.entity.ApplyNumBean;
import com.evlatro.pet.model.entity.ImagesBean;
import com.evlatro.pet.presenter.TagPresenter;
import com.evlatro.pet.view.activity.MyTagActivity;
import com.evlatro.petbus.model.PetBusQiNiuContract;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.evlatro.petbus.presenter.PetBusQiNiuPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialTagFragment extends BaseMVPFragment<MultiplePresenter<OfficialTagFragment>> implements TagContract.ITagView, PetBusQiNiuContract.IPetBusQiNiuView {


    private TagPresenter tagPresenter;
    private EditText etRealName, etBrief;
    private ImageView ivOfficialPic1, ivOfficialPic2, ivOfficialPic3, ivCertificate, ivDeletePic1, ivDeletePic2, ivDeletePic3, ivDeletePic4;

    /**
     * Request codes for the four image slots; the same values are stored in requestType to route
     * the upload result.
     */
    private final int IMG_OFFICIAL1 = 1001;
    private final int IMG_OFFICIAL2 = 1002;
    private final int IMG_OFFICIAL3 = 1003;
    private final int CERTIFICATE = 1004;
    /**
     * Request body built up over time: images and businessLicense as uploads finish or are
     * deleted, and the name, description and tag value only once checkParams passes.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    private PetBusQiNiuPresenter qiNiuPresenter;
    /**
     * Local path of the latest picked file and the slot it was picked for, read later by
     * getQiNiuToken and loadImageData.
     */
    private String filePath;
    private int requestType;
    /**
     * Uploaded photo entries; this same instance is stored under images, so removals show in
     * paramsMap too.
     */
    private List<ImagesBean> list;
    /**
     * Uploaded URL per slot (img4 is the license), used by the delete buttons to find the matching
     * entry in list.
     */
    private String img1 = "", img4 = "", img2 = "", img3 = "";


    public static OfficialTagFragment newInstance() {
        Bundle args = new Bundle();
        OfficialTagFragment fragment = new OfficialTagFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        etRealName = view.findViewById(R.id.etRealName);
        etBrief = view.findViewById(R.id.etBrief);
        ivOfficialPic1 = view.findViewById(R.id.ivOfficialPic1);
        ivOfficialPic2 = view.findViewById(R.id.ivOfficialPic2);
        ivOfficialPic3 = view.findViewById(R.id.ivOfficialPic3);
        ivDeletePic1 = view.findViewById(R.id.ivDeletePic1);
        ivDeletePic2 = view.findViewById(R.id.ivDeletePic2);
        ivDeletePic3 = view.findViewById(R.id.ivDeletePic3);
        ivDeletePic4 = view.findViewById(R.id.ivDeletePic4);
        ivCertificate = view.findViewById(R.id.ivCertificate);
        BoldTextView btOk = view.findViewById(R.id.btOk);
        list = new ArrayList<>();

        // Each image slot asks SelectImgActivity for a single image with fileType 0 and tags the
        // request with its own code.
        ivOfficialPic1.setOnClickListener(view12 -> {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, IMG_OFFICIAL1);
        });

        ivOfficialPic2.setOnClickListener(view1 -> {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, IMG_OFFICIAL2);
        });

        ivOfficialPic3.setOnClickListener(view13 -> {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, IMG_OFFICIAL3);
        });

        ivCertificate.setOnClickListener(view14 -> {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, CERTIFICATE);
        });

        // Nothing is sent unless checkParams passes, and that call also writes the text fields
        // into paramsMap.
        btOk.setOnClickListener(v -> {
            if (checkParams()) {
                request();
            }
        });

        // Clearing a photo slot restores the placeholder and removes the first entry in list whose
        // URL equals that slot's URL; e.g. with list [u1, u2] and img2 = u2, deleting slot 2
        // leaves [u1].
        ivDeletePic1.setOnClickListener(v -> {
            ivDeletePic1.setVisibility(View.GONE);
            ivOfficialPic1.setImageResource(R.mipmap.pic_official_place);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getImageUrl().equals(img1)) {
                    list.remove(i);
                    paramsMap.put("images", list);
                    break;
                }
            }

        });

        ivDeletePic2.setOnClickListener(v -> {
            ivDeletePic2.setVisibility(View.GONE);
            ivOfficialPic2.setImageResource(R.mipmap.pic_official_place);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getImageUrl().equals(img2)) {
                    list.remove(i);
                    paramsMap.put("images", list);
                    break;
                }
            }

        });

        ivDeletePic3.setOnClickListener(v -> {
            ivDeletePic3.setVisibility(View.GONE);
            ivOfficialPic3.setImageResource(R.mipmap.pic_official_place);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getImageUrl().equals(img3)) {
                    list.remove(i);
                    paramsMap.put("images", list);
                    break;
                }
            }

        });

        // Clearing the license drops the businessLicense key, so checkParams asks for it again.
        ivDeletePic4.setOnClickListener(v -> {
            ivDeletePic4.setVisibility(View.GONE);
            ivCertificate.setImageResource(R.mipmap.pic_official_certificate);
            paramsMap.remove("businessLicense");
        });

    }

    private void request() {
        // The dialog is hidden again by applyOfficial or onFail.
        showProgressDialog();
        tagPresenter.applyOfficial(paramsMap);
    }

    /**
     * 验证参数
     */
    private boolean checkParams() {
        // Checks run in order and the first failure shows its message and returns false: name,
        // description, at least one photo, then the license.
        String name = etRealName.getText().toString();
        String desc = etBrief.getText().toString();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入机构名称");
            return false;
        }

        if (TextUtils.isEmpty(desc)) {
            ToastUtils.showToast("请输入机构简介");
            return false;
        }

        // The list check catches photos that were all deleted after images had been set.
        if (paramsMap.get("images") == null || list.isEmpty()) {
            ToastUtils.showToast("请上传至少一张机构照片");
            return false;
        }

        if (paramsMap.get("businessLicense") == null) {
            ToastUtils.showToast("请上传营业执照");
            return false;
        }

        // Text values are written only after every check has passed.
        paramsMap.put("institutionName", name);
        paramsMap.put("desc", desc);
        paramsMap.put("lableValue", "blue_official_institutions"); //标签类型
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_official_tag;
    }


    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void applyDoctor(String data) {

    }

    @Override
    public void getApplyNum(ApplyNumBean data) {

    }

    @Override
    public void applyOther(String data) {

    }

    @Override
    public void applyOfficial(String data) {
        // Success hides the dialog, confirms, and asks the host, which must be a MyTagActivity, to
        // refresh.
        hideProgressDialog();
        ToastUtils.showToast("申请成功，请耐心等待审核");
        ((MyTagActivity) mContext).refresh();
    }

    @Override
    protected MultiplePresenter<OfficialTagFragment> createPresenter() {
        // Both presenters are joined under one MultiplePresenter so token and application results
        // both come back to this view.
        MultiplePresenter presenter = new MultiplePresenter(this);
        qiNiuPresenter = new PetBusQiNiuPresenter();
        tagPresenter = new TagPresenter();
        presenter.addPresenter(qiNiuPresenter);
        presenter.addPresenter(tagPresenter);
        return presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns here without changing anything.
        super.onActivityResult(requestCode, resultCode, data);
        // 非正常操作反回
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        List<MediaFile> mMedias = null;

        if (data != null) {
            // Only the first returned media is used, as each slot requests one image.
            mMedias = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
        }
        if (mMedias != null && mMedias.size() > 0) {
            filePath = mMedias.get(0).getPath();
        }

        // The request code picks the preview target and the delete button to show, and is saved in
        // requestType for when the upload finishes.
        if (requestCode == IMG_OFFICIAL1) {
            requestType = IMG_OFFICIAL1;
            Glide.with(mContext).load(filePath).centerCrop().into(ivOfficialPic1);
            ivDeletePic1.setVisibility(View.VISIBLE);
        } else if (requestCode == IMG_OFFICIAL2) {
            requestType = IMG_OFFICIAL2;
            Glide.with(mContext).load(filePath).centerCrop().into(ivOfficialPic2);
            ivDeletePic2.setVisibility(View.VISIBLE);
        } else if (requestCode == IMG_OFFICIAL3) {
            requestType = IMG_OFFICIAL3;
            Glide.with(mContext).load(filePath).centerCrop().into(ivOfficialPic3);
            ivDeletePic3.setVisibility(View.VISIBLE);
        } else if (requestCode == CERTIFICATE) {
            requestType = CERTIFICATE;
            Glide.with(mContext).load(filePath).centerCrop().into(ivCertificate);
            ivDeletePic4.setVisibility(View.VISIBLE);
        }

        // The progress dialog stays up through the token request and upload, and is hidden in the
        // upload callbacks or onFail.
        showProgressDialog();
        qiNiuPresenter.getQiNiuToken();
    }

    /**
     * data is the upload token; the single picked file is uploaded with it.
     */
    @Override
    public void getQiNiuToken(String data) {
        List<String> paths = new ArrayList<>();
        paths.add(filePath);
        QiNiuUploadUtils.getInstance().uploadImgs(data, paths, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadProgress(int progress, int index, int size) {

            }

            @Override
            public void onUploadSuccess(List<String> paths) {
                // paths holds the uploaded URLs, passed on to be stored for the current slot.
                hideProgressDialog();
                loadImageData(paths);
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Turns the first uploaded URL into an ImagesBean; photo slots append it to list and put list
     * under images again, while the license slot stores it alone under businessLicense. Each
     * branch records the URL for its slot so the delete buttons can find it.
     */
    private void loadImageData(List<String> paths) {
        if (paths.isEmpty()) {
            return;
        }
        String filePath = paths.get(0);
        ImagesBean imagesBean = new ImagesBean();
        imagesBean.setImageUrl(filePath);

        if (requestType == IMG_OFFICIAL1) {
            list.add(imagesBean);
            paramsMap.put("images", list);
            img1 = filePath;
        } else if (requestType == IMG_OFFICIAL2) {
            list.add(imagesBean);
            paramsMap.put("images", list);
            img2 = filePath;
        } else if (requestType == IMG_OFFICIAL3) {
            list.add(imagesBean);
            paramsMap.put("images", list);
            img3 = filePath;
        } else if (requestType == CERTIFICATE) {
            paramsMap.put("businessLicense", imagesBean);
            img4 = filePath;
        }
    }
}
