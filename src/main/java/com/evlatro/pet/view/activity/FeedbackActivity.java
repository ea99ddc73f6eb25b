/*
 * Collects feedback text, an optional phone number and up to three pictures, then submits them
 * through FeedbackPresenter. datas holds the picture tiles shown in a three-column grid, plus an
 * add tile while fewer than three pictures are chosen. updateData rebuilds imgs from the picture
 * tiles after every change. On submit with no pictures, the feedback goes straight to the server.
 * With pictures, a Qiniu token is fetched first, imgs is uploaded, and the feedback is sent with
 * the uploaded URLs attached. A progress dialog is shown on submit and hidden on success, on
 * failure and when the upload returns no URLs.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.FeedbackContract;
import com.evlatro.pet.model.entity.AddCasesImgBean;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.presenter.FeedbackPresenter;
import com.evlatro.pet.view.adapter.AddImgAdapter;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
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

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseMVPActivity<MultiplePresenter> implements AddImgAdapter.OnImgClickListener
        , FeedbackContract.IFeedbackView, QiNiuTokenContract.IQiNiuTokenView {

    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.etJy)
    EditText etJy;
    @BindView(R.id.etPhone)
    EditText etPhone;

    private List<AddImgBean> datas = new ArrayList<>();
    private AddImgAdapter imgAdapter;

    /**
     * Local paths of the chosen pictures, taken from each tile's url, which holds the thumbnail
     * path; these are the files that get uploaded.
     */
    private ArrayList<String> imgs = new ArrayList<>();
    private FeedbackPresenter feedbackPresenter;
    private QiNiuTokenPresenter qiNiuTokenPresenter;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "意见反馈");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());

        // Three columns match the three-picture limit, so a full selection fills exactly one row.
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid starts with a single add tile and no pictures.
        AddImgBean data = new AddImgBean();
        data.setViewType(AddImgBean.IMG_ADD);
        datas.add(data);
        // Tile width is (screen width − dp_42) / 3. For example, 1080 px minus 126 px gives 954,
        // then 318 px. The float from getDimension is truncated to int by the compound assignment.
        int width = getResources().getDisplayMetrics().widthPixels;
        width -= getResources().getDimension(R.dimen.dp_42);
        width /= 3;
        imgAdapter = new AddImgAdapter(this.datas, width);
        imgAdapter.setOnImgClickListener(this);
        rvImg.setAdapter(imgAdapter);
    }

    @OnClick({R.id.tvOk})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                String jyStr = etJy.getText().toString();
                String phone = etPhone.getText().toString();
                // Only the feedback text is required; an empty phone number still sends the mobile
                // key, with an empty string.
                if (TextUtils.isEmpty(jyStr)) {
                    ToastUtils.showToast("请输入您的问题");
                    return;
                }
                Map<String, Object> maps = new HashMap<>();
                maps.put("content", jyStr);
                maps.put("nickName", UserInfoManager.getInstance().getUserInfo().getNickName());
                if (!TextUtils.isEmpty(phone)) {
                    maps.put("mobile", phone);
                } else {
                    maps.put("mobile", "");
                }

                // Without pictures the form is sent at once; otherwise sending waits for the token
                // and upload in getQiNiuToken.
                if (imgs.size() == 0) {
                    showProgressDialog();
                    feedbackPresenter.feedback(maps);
                } else {
                    showProgressDialog();
                    qiNiuTokenPresenter.getQiNiuToken();
                }

                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        feedbackPresenter = new FeedbackPresenter();
        multiplePresenter.addPresenter(feedbackPresenter);
        qiNiuTokenPresenter = new QiNiuTokenPresenter();
        multiplePresenter.addPresenter(qiNiuTokenPresenter);
        return multiplePresenter;
    }

    /**
     * Success hides the dialog, shows a toast and closes the screen.
     */
    @Override
    public void feedback(String msg) {
        hideProgressDialog();
        ToastUtils.showToast("提交成功");
        finish();
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onAddImgClick() {
        Intent intent = new Intent(this, SelectImgActivity.class);
        // The picker is asked for at most three images; fileType 0 is passed as given.
        intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
        intent.putExtra("fileType", 0);
        startActivityForResult(intent, 1004);
    }

    @Override
    public void onDeleteClick(int position) {
        // After removing a tile, updateData adds an add tile back if none is left. For example,
        // deleting one of three pictures leaves two pictures, so an add tile is appended.
        datas.remove(position);
        updateData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            // A new picker result replaces the whole selection, because datas is cleared before
            // the returned files are added.
            ArrayList<MediaFile> urls = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            datas.clear();
            for (MediaFile url : urls) {
                AddImgBean bean = new AddImgBean();
                bean.setViewType(AddImgBean.IMG_CONTENT);
                bean.setUrl(url.getThumbPath());
                // url gets the thumbnail path and videoUrl gets the full file path; only url is
                // copied into imgs.
                bean.setVideoUrl(url.getPath());
                datas.add(bean);
            }
            updateData();
        }
    }

    private void updateData() {
        // Rebuilding imgs from scratch keeps it matched to the current tiles after any add or
        // delete.
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }
        int count = 0;
        int addSize = 0;
        for (AddImgBean data : datas) {
            if (data.getViewType() == AddImgBean.IMG_CONTENT) {
                imgs.add(data.getUrl());
                count++;
            } else {
                addSize++;
            }
        }
        // 不足3张且没有添加按钮时补上添加按钮，满3张时去掉
        if (count < 3 && addSize == 0) {
            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_ADD);
            datas.add(datas.size(), addImgBean);
        }
        // With three pictures and more than three entries, the last entry is dropped so the grid
        // holds three tiles.
        if (count == 3) {
            if (datas.size() > 3) {
                datas.remove(datas.size() - 1);
            }
        }
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void getQiNiuToken(String token) {
        // Uploads every path in imgs with the fetched token; the feedback request is sent only
        // from the success callback.
        QiNiuUploadUtils.getInstance().uploadImgs(token, imgs, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> urls) {
                // A null URL list counts as a failed submit.
                if (urls == null) {
                    hideProgressDialog();
                    ToastUtils.showToast("提交失败");
                } else {
                    List<AddCasesImgBean> image = new ArrayList<>();
                    for (int i = 0; i < urls.size(); i++) {
                        AddCasesImgBean imgBean = new AddCasesImgBean();
                        // Each uploaded URL becomes an image entry with sortNum 1 and fileType 1,
                        // and the same URL is used for image and preview.
                        imgBean.setSortNum(1);
                        imgBean.setImage(urls.get(i));
                        imgBean.setPreviewImageUrl(urls.get(i));
                        imgBean.setFileType(1);
                        image.add(imgBean);
                    }
                    // 然后再调用后台接口
                    Map<String, Object> feedbackMaps = new HashMap<>();
                    // The text fields are read again here, so edits made while the upload was
                    // running are what get sent.
                    feedbackMaps.put("content", etJy.getText().toString());
                    feedbackMaps.put("nickName", UserInfoManager.getInstance().getUserInfo().getNickName());
                    if (!TextUtils.isEmpty(etPhone.getText().toString())) {
                        feedbackMaps.put("mobile", etPhone.getText().toString());
                    } else {
                        feedbackMaps.put("mobile", "");
                    }
                    feedbackMaps.put("images", image);
                    // The progress dialog stays open until the feedback or onFail callback hides
                    // it.
                    feedbackPresenter.feedback(feedbackMaps);
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onUploadProgress(int progress, int presetProgress, int index) {

            }
        });
    }
}
