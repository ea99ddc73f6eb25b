/*
 * Runs a screen where the user asks an online question about a pet and can attach up to three
 * images. The list has three rows: a header, the pet from the "petInfo" extra and a bottom form
 * with image slots. The adapter reports commit, add-image and delete-image back here. Images
 * picked in SelectImgActivity (request code 1004) go into addImgBeans, and updateData mirrors them
 * into imgs. On commit, request checks the text. With no images it posts the question at once;
 * otherwise it gets a QiNiu token, uploads the images, then posts with their URLs. Success opens
 * the history screen and closes this one.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.OnLineDiagnosisCommentsContract;
import com.evlatro.pet.model.entity.AddCasesImgBean;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.DiagnosisDetailsBean;
import com.evlatro.pet.model.entity.HistoryDiagnosisBean;
import com.evlatro.pet.model.entity.OnlineDiagnosisBean;
import com.evlatro.pet.presenter.OnLineDiagnosisCommentsPresenter;
import com.evlatro.pet.view.adapter.DiagnosisDetailsAdapter;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosisDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements OnLineDiagnosisCommentsContract.IOnLineDiagnosisCommentsView,
            QiNiuTokenContract.IQiNiuTokenView {

    @BindView(R.id.rvDetails)
    RecyclerView rvDetails;
    /**
     * Created in createPresenter and registered with the MultiplePresenter, which must happen
     * before any request is made.
     */
    private OnLineDiagnosisCommentsPresenter onLineDiagnosisCommentsPresenter;
    private List<DiagnosisDetailsBean> datas = new ArrayList<>();
    private DiagnosisDetailsAdapter diagnosisDetailsAdapter;
    private OnlineDiagnosisBean onlineDiagnosisBean;
    /**
     * Image slots for the bottom form: IMG_CONTENT entries for picked images plus at most one
     * IMG_ADD placeholder. This list is the one handed to the bottom row's PetDesBean.
     */
    private List<AddImgBean> addImgBeans = new ArrayList<>();
    /**
     * Rebuilt from the IMG_CONTENT entries by updateData. request checks whether it is empty, and
     * getQiNiuToken uploads its paths.
     */
    private List<MediaFile> imgs = new ArrayList<>();
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * Saved by request so the upload callback, which runs later, can post the same title and
     * description.
     */
    String problem;
    String problemDes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnosis_details;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "在线问答");
        ActionBar.setBackIcon(this, v -> finish());

        ActionBar.setRightLabel(this, "历史问答", view -> startActivity(new Intent(this, HistoryDiagnosisActivity.class)));

        rvDetails.setLayoutManager(new LinearLayoutManager(this));
        diagnosisDetailsAdapter = new DiagnosisDetailsAdapter(datas);
        rvDetails.setAdapter(diagnosisDetailsAdapter);
        // Rows are added in the order header, content, bottom; the adapter shows them in that
        // order.
        DiagnosisDetailsBean headBean = new DiagnosisDetailsBean();
        headBean.setViewType(DiagnosisDetailsBean.DIAGNOSIS_HEAD);
        datas.add(headBean);
        DiagnosisDetailsBean contentBean = new DiagnosisDetailsBean();
        contentBean.setViewType(DiagnosisDetailsBean.DIAGNOSIS_CONTENT);
        // The extra must be an OnlineDiagnosisBean, or this cast fails. Its pet id is read later
        // when the question is posted.
        onlineDiagnosisBean = (OnlineDiagnosisBean) getIntent().getSerializableExtra("petInfo");
        contentBean.setOnlineDiagnosisBean(onlineDiagnosisBean);
        datas.add(contentBean);
        DiagnosisDetailsBean bottomBean = new DiagnosisDetailsBean();
        bottomBean.setViewType(DiagnosisDetailsBean.DIAGNOSIS_BOTTOM);
        DiagnosisDetailsBean.PetDesBean bean = new DiagnosisDetailsBean.PetDesBean();
        // The form starts with a single add placeholder, so the add slot shows before any image is
        // picked.
        AddImgBean addImgBean = new AddImgBean();
        addImgBean.setViewType(AddImgBean.IMG_ADD);
        addImgBeans.add(addImgBean);
        bean.setImgs(addImgBeans);
        bottomBean.setPetDesBean(bean);
        datas.add(bottomBean);
        diagnosisDetailsAdapter.setOnDiagnosisClickListener(new DiagnosisDetailsAdapter.OnDiagnosisClickListener() {
            @Override
            public void onDiagnosisCommit(String isFraction, String title, String des) {
                request(isFraction, title, des);
            }

            @Override
            public void addImgClick() {
                Intent intent = new Intent(DiagnosisDetailsActivity.this, SelectImgActivity.class);
                // Caps the selection at 3 images. Request code 1004 is what onActivityResult
                // checks for.
                intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
                intent.putExtra("fileType", 0);
                startActivityForResult(intent, 1004);
            }

            @Override
            public void deleteImgClick(int position) {
                // position indexes addImgBeans directly; updateData then restores the placeholder
                // if one is needed.
                addImgBeans.remove(position);
                updateData();
            }
        });
        diagnosisDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Counts picked images (j) and other entries (k) while rebuilding imgs. It appends a
     * placeholder only when there are fewer than three images and no placeholder exists. Example:
     * deleting one of three images gives j=2, k=0, so a placeholder is added.
     */
    private void updateData() {
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }
        int j = 0;
        int k = 0;
        for (AddImgBean addImgBean : addImgBeans) {
            if (addImgBean.getViewType() == AddImgBean.IMG_CONTENT) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setType(1);
                mediaFile.setThumbPath(addImgBean.getUrl());
                mediaFile.setPath(addImgBean.getUrl());
                imgs.add(mediaFile);
                j++;
            } else {
                k++;
            }
        }
        if (j < 3) {
            if (k == 0) {
                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setViewType(AddImgBean.IMG_ADD);
                addImgBeans.add(addImgBeans.size(), addImgBean);
            }
        }
        if (j == 3) {
            if (datas.size() > 3) {
                datas.remove(datas.size() - 1);
            }
        }
        diagnosisDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Title and description are stored before checking. An empty value shows a toast and returns
     * before the progress dialog opens.
     */
    private void request(String isFraction, String title, String des) {
        problem = title;
        problemDes = des;
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请输入问题标题");
            return;
        }
        if (TextUtils.isEmpty(des)) {
            ToastUtils.showToast("请输入问题描述");
            return;
        }
        showProgressDialog();
        // With no images the question is posted directly; otherwise the token callback continues
        // the flow.
        if (imgs == null || imgs.size() == 0) {
            UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
            Map<String, Object> param = new HashMap<>();
            param.put("mobile", userInfoBean.getMobile());
            param.put("nickName", userInfoBean.getNickName());
            param.put("countyId", userInfoBean.getCountyId());
            param.put("petId", onlineDiagnosisBean.getPetId());
            param.put("content", des);
            param.put("title", title);
            onLineDiagnosisCommentsPresenter.addOnLineDiagnosis(param);
        } else {
            qiNiuTokenPresenter.getQiNiuToken();
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        onLineDiagnosisCommentsPresenter = new OnLineDiagnosisCommentsPresenter();
        multiplePresenter.addPresenter(onLineDiagnosisCommentsPresenter);
        qiNiuTokenPresenter = new QiNiuTokenPresenter();
        multiplePresenter.addPresenter(qiNiuTokenPresenter);
        return multiplePresenter;
    }

    /**
     * These view callbacks are not used by this screen and do nothing.
     */
    @Override
    public void onLineReplyDiagnosisComments(String str) {

    }

    @Override
    public void onLineDiagnosisComments(String str) {

    }

    @Override
    public void getDiagnosisCommentsList(HistoryDiagnosisBean historyDiagnosisBean) {

    }

    /**
     * Closes the progress dialog opened in request, then opens the history list and finishes.
     */
    @Override
    public void addOnLineDiagnosis(String str) {
        hideProgressDialog();
        ToastUtils.showToast("提交成功");
        startActivity(new Intent(this, HistoryDiagnosisActivity.class));
        finish();
    }

    /**
     * Presenter failures close the progress dialog and show the message.
     */
    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result intent is read only on RESULT_OK for request 1004, so a cancelled pick leaves
        // the current images unchanged.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> select = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            select.get(0).getType();
            // A new selection replaces the earlier images and the placeholder instead of adding to
            // them.
            addImgBeans.clear();
            for (MediaFile mediaFile : select) {
                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                // url holds the thumbnail path. updateData copies it into both path fields of each
                // MediaFile, so the thumbnail path is what gets uploaded.
                addImgBean.setUrl(mediaFile.getThumbPath());
                addImgBean.setVideoUrl(mediaFile.getPath());
                addImgBeans.add(addImgBean);
            }
            updateData();
        }
    }

    /**
     * Collects the image paths in list order and uploads them with the token. The question is
     * posted only after every upload succeeds.
     */
    @Override
    public void getQiNiuToken(String str) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            list.add(imgs.get(i).getPath());
        }
        QiNiuUploadUtils.getInstance().uploadImgs(str, list, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> urls) {
                // Each uploaded URL becomes one image entry, and every entry gets sort number 1.
                List<AddCasesImgBean> addCasesImgBeans = new ArrayList<>();
                for (String s : urls) {
                    AddCasesImgBean bean = new AddCasesImgBean();
                    bean.setImage(s);
                    bean.setSortNum(1);
                    addCasesImgBeans.add(bean);
                }
                UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
                Map<String, Object> param = new HashMap<>();
                param.put("mobile", userInfoBean.getMobile());
                param.put("nickName", userInfoBean.getNickName());
                param.put("countyId", userInfoBean.getCountyId());
                param.put("petId", onlineDiagnosisBean.getPetId());
                // Uses the values saved in request, since the original arguments are out of scope
                // here.
                param.put("content", problemDes);
                param.put("title", problem);
                param.put("images", addCasesImgBeans);
                onLineDiagnosisCommentsPresenter.addOnLineDiagnosis(param);
            }

            @Override
            public void onUploadProgress(int ratio, int currentProgress, int totalProgress) {

            }

            // An upload failure closes the progress dialog and nothing is posted.
            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(msg);
            }
        });
    }
}
