/*
 * Form for applying for the vet tag: the user enters a real name and areas of expertise and picks
 * three images, ID front, ID back and certificate. Each pick comes back from SelectImgActivity, is
 * previewed with Glide, and is uploaded after fetching an upload token, and the returned key is
 * stored in paramsMap under the slot named by requestType. On submit, checkParams requires both
 * text fields and all three uploaded images, adds the text and tag value to the same map, and
 * TagPresenter.applyDoctor sends it. A successful reply asks the host MyTagActivity to refresh.
 */
package com.evlatro.pet.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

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

/**
 * @类描述 申请兽医标签
 **/
public class DoctorTagFragment extends BaseMVPFragment<MultiplePresenter<DoctorTagFragment>>
        implements PetBusQiNiuContract.IPetBusQiNiuView, TagContract.ITagView {

    private PetBusQiNiuPresenter qiNiuPresenter;
    /**
     * Path of the latest picked image, held until getQiNiuToken uploads it.
     */
    private String filePath;
    private TagPresenter tagPresenter;
    /**
     * Slot of the pending upload, set in onActivityResult and read in loadImageData once the
     * upload returns.
     */
    private int requestType;
    /**
     * Request codes 1001, 1002 and 1003, also reused as requestType values.
     */
    private final int ID_CARD_FRONT = 1001;
    private final int ID_CARD_BACK = ID_CARD_FRONT + 1;
    private final int CERTIFICATE = ID_CARD_FRONT + 2;

    /**
     * Accumulates the request body: image entries as uploads finish, text fields on submit;
     * re-picking an image replaces the entry under the same key.
     */
    private final Map<String, Object> paramsMap = new HashMap<>();
    private EditText etRealName,etGoodAs;
    private ImageView ivIdCardFont, ivIdCardBack, ivCertificate;

    public static DoctorTagFragment newInstance() {
        Bundle bundle = new Bundle();
        DoctorTagFragment fragment = new DoctorTagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        etRealName = rootView.findViewById(R.id.etRealName);
        ivIdCardFont = rootView.findViewById(R.id.ivIdCardFont);
        ivIdCardBack = rootView.findViewById(R.id.ivIdCardBack);
        ivCertificate = rootView.findViewById(R.id.ivCertificate);
        etGoodAs = rootView.findViewById(R.id.etGoodAs);
        BoldTextView btOk = rootView.findViewById(R.id.btOk);
        // Each image view opens the picker for a single image with fileType 0 and the request code
        // of its slot.
        ivIdCardFont.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, ID_CARD_FRONT);
        });
        ivIdCardBack.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, ID_CARD_BACK);
        });
        ivCertificate.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, CERTIFICATE);
        });
        btOk.setOnClickListener(v -> {
            // Sends only when every check passes.
            if (checkParams())
                request();
        });
    }

    private void request() {
        showProgressDialog();
        tagPresenter.applyDoctor(paramsMap);
    }

    /**
     * Checks run in order and stop at the first failure with a toast, e.g. an empty real name is
     * reported before any missing image.
     */
    private boolean checkParams() {
        String realName = etRealName.getText().toString();
        String goodAs = etGoodAs.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("请输入真实姓名");
            return false;
        }
        if (TextUtils.isEmpty(goodAs)) {
            ToastUtils.showToast("请输入您的擅长领域");
            return false;
        }
        // Images are checked by map key, so a Glide preview alone is not enough; its upload must
        // have finished.
        if (paramsMap.get("idCardFront") == null) {
            ToastUtils.showToast("请上传身份证正面照");
            return false;
        }
        if (paramsMap.get("idCardReverse") == null) {
            ToastUtils.showToast("请上传身份证反面照");
            return false;
        }
        if (paramsMap.get("cert") == null) {
            ToastUtils.showToast("请上传兽医资格证或经营许可证");
            return false;
        }
        // Text values go into the map only after all checks pass.
        paramsMap.put("realName", realName);
        paramsMap.put("expertiseAreas", goodAs);
        paramsMap.put("lableValue", "yellow_pet_doctor");
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_doctor_tag;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        List<MediaFile> imgs = null;
        if (data != null)
            imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
        // An empty or missing result list also ends here without an upload.
        if (imgs == null || imgs.size() == 0) {
            return;
        }
        // Only the first selected file is used.
        filePath = imgs.get(0).getPath();

        if (requestCode == ID_CARD_FRONT) {
            requestType = ID_CARD_FRONT;
            Glide.with(mContext)
                    .load(filePath)
                    .centerCrop()
                    .into(ivIdCardFont);
        } else if (requestCode == ID_CARD_BACK) {
            requestType = ID_CARD_BACK;
            Glide.with(mContext)
                    .load(filePath)
                    .centerCrop()
                    .into(ivIdCardBack);
        } else if (requestCode == CERTIFICATE) {
            requestType = CERTIFICATE;
            Glide.with(mContext)
                    .load(filePath)
                    .centerCrop()
                    .into(ivCertificate);
        }
        // The dialog stays up through the token request and the upload, and is hidden by the
        // upload callbacks or onFail.
        showProgressDialog();
        qiNiuPresenter.getQiNiuToken();
    }


    @Override
    public void getQiNiuToken(String token) {
        // Uploads the single pending file with the token just received.
        List<String> imgs = new ArrayList<>();
        imgs.add(filePath);
        QiNiuUploadUtils.getInstance().uploadImgs(token, imgs,
                new QiNiuUploadUtils.OnUploadSuccessListener() {
                    @Override
                    public void onUploadSuccess(List<String> keys) {
                        hideProgressDialog();
                        // Only on success is the key stored in paramsMap.
                        loadImageData(keys);
                    }

                    @Override
                    public void onFail(String failMsg) {
                        hideProgressDialog();
                        ToastUtils.showToast(failMsg);
                    }

                    // Progress updates are ignored.
                    @Override
                    public void onUploadProgress(int code, int percent, int count) {

                    }
                });
    }

    /**
     * Wraps the first returned key in an ImagesBean and stores it under the key for the pending
     * slot; an empty key list stores nothing.
     */
    private void loadImageData(List<String> data) {
        if (data.isEmpty())
            return;
        String imgUrl = data.get(0);
        ImagesBean imgInfo = new ImagesBean();
        imgInfo.setImageUrl(imgUrl);
        if (requestType == ID_CARD_FRONT) {
            paramsMap.put("idCardFront", imgInfo);
        } else if (requestType == ID_CARD_BACK) {
            paramsMap.put("idCardReverse", imgInfo);
        } else if (requestType == CERTIFICATE) {
            paramsMap.put("cert", imgInfo);
        }
    }

    @Override
    protected MultiplePresenter<DoctorTagFragment> createPresenter() {
        // Both presenters are kept in fields as they are added so the view code can call them
        // directly.
        MultiplePresenter<DoctorTagFragment> multiplePresenter = new MultiplePresenter<>(this);
        multiplePresenter.addPresenter(qiNiuPresenter = new PetBusQiNiuPresenter());
        multiplePresenter.addPresenter(tagPresenter = new TagPresenter());
        return multiplePresenter;
    }

    @Override
    public void onFail(String failMsg) {
        hideProgressDialog();
        ToastUtils.showToast(failMsg);
    }

    @Override
    public void applyDoctor(String data) {
        hideProgressDialog();
        ToastUtils.showToast("申请成功，请耐心等待审核");
        ((MyTagActivity) mContext).refresh();
    }

    @Override
    public void applyOfficial(String data) {

    }

    @Override
    public void applyOther(String data) {

    }

    @Override
    public void getApplyNum(ApplyNumBean data) {

    }

}
