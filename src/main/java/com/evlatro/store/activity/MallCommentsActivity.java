/*
 * Collects a star rating, text, an anonymity switch and up to three images or one video for an
 * order item, then submits them as a comment. initView reads which intent payload to expect and
 * wires the image grid. The picker result fills datas, and updateData rebuilds imgs from it. On
 * submit, a non-empty imgs first requests an upload token; getQiNiuToken then runs uploadFile,
 * whose success fills fileBeans before checkParams builds the request map for
 * StoreOrderCommentsPresenter. On success it posts two StoreOrderEvent values, asks AppManager to
 * finish StoreOrderCommentsDetailsActivity and closes itself.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreAddImgAdapter;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.store.entity.FileParamsBean;
import com.evlatro.store.entity.StoreAddImgBean;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.model.StoreOrderCommentsContract;
import com.evlatro.store.presenter.StoreOrderCommentsPresenter;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.AppManager;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import per.wsj.library.AndRatingBar;

/**
 * Gets callbacks from both presenters registered in createPresenter: getQiNiuToken continues the
 * upload, while addOrderComments and onFail end the request and hide the progress dialog.
 */
public class MallCommentsActivity extends BaseMVPActivity<MultiplePresenter>
        implements StoreOrderCommentsContract.IStoreOrderCommentsView, QiNiuTokenContract.IQiNiuTokenView {
    // 评论详细
    public final static int COMMENTS_DETAILS = 0;
    // 评论列表
    public final static int COMMENTS_LIST = 1;
    private ImageView ivBack;
    private RecyclerView rvImg;
    private LinearLayout llTop;
    private BoldTextView btName;
    private AndRatingBar ratingBar;
    private EditText etContent;
    private Switch swipe;

    /**
     * Shares the datas list by reference, so every change to datas must be followed by
     * notifyDataSetChanged.
     */
    private StoreAddImgAdapter addImgAdapter;
    /**
     * Holds IMG_CONTENT tiles followed by an optional trailing IMG_ADD tile; updateData appends an
     * add tile only when none exists and fewer than three content tiles are present.
     */
    private List<StoreAddImgBean> datas = new ArrayList<>();
    /**
     * Mirrors the content tiles as MediaFile entries in the same order. It stays null until the
     * first updateData and is handed to the picker as the current selection; when non-empty it
     * makes submitComments upload first.
     */
    private ArrayList<MediaFile> imgs;
    // 1：图片 2：视频
    private int fileType = 1;
    /**
     * Upload results sent as "images"; cleared before each upload and before a submit without
     * media.
     */
    private List<FileParamsBean> fileBeans = new ArrayList<>();

    private StoreOrderCommentsPresenter storeOrderCommentsPresenter;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    // 评论列表跳转
    private StoreCommentsBean.DataBean data;
    // 评论详情
    private StoreOrderBean.DataBean.ServerItemVosDTO serverItemVosDTO;
    // 0：从评论详情跳转去评论 1：评论列表跳转
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_comments;
    }

    @Override
    protected void initView() {
        // Falls back to COMMENTS_LIST when the extra is missing; the value decides which class
        // setData casts the "data" extra to.
        type = getIntent().getIntExtra("type", COMMENTS_LIST);
        ivBack = findViewById(R.id.ivBack);
        llTop = findViewById(R.id.llTop);
        btName = findViewById(R.id.btName);
        ratingBar = findViewById(R.id.ratingBar);
        etContent = findViewById(R.id.etContent);

        // Pads the top bar by the status bar height so its content sits below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(view -> finish());

        rvImg = findViewById(R.id.rvImg);

        swipe = findViewById(R.id.swipe);
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Subtracts the dp_78 margin from the screen width and splits the rest over three columns.
        // For example, 1080px minus 234px leaves 846px, so each cell is 282px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_78));
        addImgAdapter = new StoreAddImgAdapter(datas, width / 3);
        rvImg.setAdapter(addImgAdapter);

        // Seeds the grid with one add tile so the picker can be opened before anything is
        // selected.
        StoreAddImgBean storeAddImgBean = new StoreAddImgBean();
        storeAddImgBean.setViewType(StoreAddImgBean.IMG_ADD);
        datas.add(storeAddImgBean);
        addImgAdapter.notifyDataSetChanged();

        addImgAdapter.setOnImgClickListener(new StoreAddImgAdapter.OnImgClickListener() {
            @Override
            public void onAddImgClick() {
                Intent intent = new Intent(MallCommentsActivity.this, SelectImgActivity.class);
                // Caps the picker at 3, matching the three-item cap that updateData keeps.
                intent.putExtra(SelectImgActivity.IMG_COUNT, 3);

                Bundle bundle = new Bundle();
                // Passes the current selection so the picker opens with it; this is null before
                // the first selection.
                bundle.putParcelableArrayList(SelectImgActivity.RESULT_PIC, MallCommentsActivity.this.imgs);
                intent.putExtras(bundle);

                // Request code 1004 is the one onActivityResult checks.
                startActivityForResult(intent, 1004);
            }

            @Override
            public void onDeleteClick(int position) {
                // After removal, updateData rebuilds imgs and restores the add tile. For example,
                // deleting one of three images leaves count 2 and index 0, so an add tile is
                // appended.
                datas.remove(position);
                updateData();
            }
        });
        findViewById(R.id.btOk).setOnClickListener(view -> {
            // Rejects empty text before any progress dialog or upload starts.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                ToastUtils.showToast("请输入评价内容");
                return;
            }
            submitComments();
        });

        setData();
    }

    private void setData() {
        // Only one of data and serverItemVosDTO is filled; checkParams uses data == null to choose
        // the item id.
        if (type == COMMENTS_LIST) {
            data = (StoreCommentsBean.DataBean) getIntent().getSerializableExtra("data");
        } else {
            serverItemVosDTO = (StoreOrderBean.DataBean.ServerItemVosDTO) getIntent().getSerializableExtra("data");
        }
    }

    /**
     * 照片有更新
     */
    private void updateData() {
        // Clears and refills imgs so it always matches the content tiles.
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }
        // count tallies content tiles; index tallies the other tiles, which are add tiles.
        int count = 0;
        int index = 0;
        for (StoreAddImgBean imgBean : datas) {
            if (imgBean.getViewType() == StoreAddImgBean.IMG_CONTENT) {
                count++;
                MediaFile mediaFile = new MediaFile();
                mediaFile.setThumbPath(imgBean.getUrl());
                mediaFile.setType(imgBean.getType());
                mediaFile.setPath(imgBean.getVideoUrl());
                imgs.add(mediaFile);
            } else {
                index++;
            }
        }
        // Appends an add tile at the end only when below the cap and none is present.
        if (count < 3 && index == 0) {
            StoreAddImgBean storeAddImgBean = new StoreAddImgBean();
            storeAddImgBean.setViewType(StoreAddImgBean.IMG_ADD);
            datas.add(datas.size(), storeAddImgBean);
        }
        // With three content tiles and a fourth entry, drops the last entry, which is the trailing
        // add tile.
        if (count == 3 && datas.size() > 3) {
            datas.remove(datas.size() - 1);
        }
        addImgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            // The picker result replaces the whole tile list.
            ArrayList<MediaFile> results = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            datas.clear();
            // Takes the media type from the first result: 2 marks a video selection, and
            // uploadFile's success callback reads fileType.
            if (results.get(0).getType() == 2) {
                fileType = 2;
            } else {
                fileType = 1;
            }
            for (MediaFile file : results) {
                StoreAddImgBean storeAddImgBean = new StoreAddImgBean();
                storeAddImgBean.setViewType(StoreAddImgBean.IMG_CONTENT);
                storeAddImgBean.setUrl(file.getThumbPath());
                storeAddImgBean.setType(file.getType());
                storeAddImgBean.setVideoUrl(file.getPath());
                datas.add(storeAddImgBean);
            }

            updateData();
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters share one MultiplePresenter; the fields keep direct references for calls
        // from this screen.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        storeOrderCommentsPresenter = new StoreOrderCommentsPresenter();
        multiplePresenter.addPresenter(storeOrderCommentsPresenter);
        qiNiuTokenPresenter = new QiNiuTokenPresenter();
        multiplePresenter.addPresenter(qiNiuTokenPresenter);
        return multiplePresenter;
    }

    @Override
    public void addOrderComments(String data) {
        hideProgressDialog();
        ToastUtils.showToast("评论成功");
        // Posts event codes 0 and 100 before closing both screens.
        EventBus.getDefault().post(new StoreOrderEvent(0));
        EventBus.getDefault().post(new StoreOrderEvent(100));
        AppManager.getAppManager().finishActivity(StoreOrderCommentsDetailsActivity.class);
        finish();
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    private void submitComments() {
        // The dialog stays up until onFail, an upload failure or addOrderComments hides it.
        showProgressDialog();
        // With media, the token request comes first and the upload continues in getQiNiuToken;
        // otherwise stale results are cleared and the request is sent at once.
        if (imgs != null && imgs.size() > 0) {
            qiNiuTokenPresenter.getQiNiuToken();
        } else {
            fileBeans.clear();
            checkParams();
        }
    }

    private void checkParams() {
        // Truncates the rating, so 3.5 stars becomes 3.
        int star = (int) ratingBar.getRating();
        // Sends 1 when the switch is off and 2 when it is on.
        int isAnonymous = 1;
        if (swipe.isChecked()) {
            isAnonymous = 2;
        }

        // Uses the order item's id when no comment-list payload was given.
        String itemId = (data == null ? serverItemVosDTO.getId() : data.getId());
        String content = etContent.getText().toString();

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入评价内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("star", star);
        params.put("isAnonymous", isAnonymous);
        params.put("itemId", itemId);
        // Adds avatar, id and nickname only when stored user info exists.
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo != null) {
            params.put("avatar", userInfo.getAvatar());
            params.put("userId", userInfo.getId());
            params.put("userName", userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // The "images" key is sent only when the upload produced results.
        if (fileBeans.size() > 0) {
            params.put("images", fileBeans);
        }
        showProgressDialog();
        storeOrderCommentsPresenter.addOrderComments(params);
    }

    /**
     * key is the token passed in by getQiNiuToken.
     */
    private void uploadFile(String key) {
        fileBeans.clear();
        List<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            // For a video selection, each entry adds its thumbnail and then its file path; images
            // add only their path. One video gives [thumb, path], which onUploadSuccess maps to
            // preview and file URL.
            if (imgs.get(0).getType() == 2) {
                imgUrls.add(imgs.get(i).getThumbPath());
                imgUrls.add(imgs.get(i).getPath());
            } else {
                imgUrls.add(imgs.get(i).getPath());
            }
        }
        QiNiuUploadUtils.getInstance().uploadImgs(key, imgUrls, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> imgs) {

                // fileType, set in onActivityResult, decides how the uploaded URLs map to
                // FileParamsBean.
                if (fileType == 2) {
                    // 视频
                    FileParamsBean fileParamsBean = new FileParamsBean();
                    fileParamsBean.setPreviewImageUrl(imgs.get(0));
                    fileParamsBean.setImageUrl(imgs.get(1));
                    fileParamsBean.setFileType(2);
                    fileBeans.add(fileParamsBean);
                } else {
                    // 图片
                    for (int i = 0; i < imgs.size(); i++) {
                        FileParamsBean fileParamsBean = new FileParamsBean();
                        fileParamsBean.setFileType(1);
                        fileParamsBean.setImageUrl(imgs.get(i));
                        fileParamsBean.setPreviewImageUrl(imgs.get(i));
                        fileBeans.add(fileParamsBean);
                    }
                }

                // Builds and sends the comment now that fileBeans is filled.
                checkParams();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                ToastUtils.showToast("图片上传失败");
            }

            @Override
            public void onUploadProgress(int percent, int count, int all) {
                // Shows the percentage on every update and adds a count such as "2/3" only when
                // more than two files are uploading.
                getProgressDialog().setCenterText(percent + "%");
                if (all > 2) {
                    getProgressDialog().setBottomText(count + "/" + all);
                }
            }
        });
    }

    @Override
    public void getQiNiuToken(String token) {
        uploadFile(token);
    }
}
