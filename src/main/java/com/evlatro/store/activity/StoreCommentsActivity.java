/*
 * Runs the screen where a user writes a review for a store order item: a star rating, text, an
 * anonymity switch and up to three picked images or videos. Pressing the confirm button goes to
 * submitComments; if media is attached, it asks for a Qiniu token, uploads the files in
 * uploadFile, and only then builds the request in checkParams. Without media it goes straight to
 * checkParams. The grid tiles in datas and the MediaFile list imgs are kept in step by updateData.
 * fileType, set from the last picker result, decides how the upload results become FileParamsBean
 * entries.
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
 * Acts as the view for two presenters at once: the review presenter calls back addOrderComments or
 * onFail, and the token presenter calls back getQiNiuToken.
 */
public class StoreCommentsActivity extends BaseMVPActivity<MultiplePresenter> implements StoreOrderCommentsContract.IStoreOrderCommentsView, QiNiuTokenContract.IQiNiuTokenView {

    /**
     * Compared with the "type" extra to choose which serialized bean setData reads; a missing
     * extra counts as COMMENTS_LIST.
     */
    public static final int COMMENTS_DETAILS = 0;
    public static final int COMMENTS_LIST = 1;

    private ImageView ivBack;
    private LinearLayout llTop;
    private BoldTextView btName;
    private AndRatingBar ratingBar;
    private EditText etContent;
    private RecyclerView rvImg;
    private Switch swipe;
    private StoreAddImgAdapter addImgAdapter;
    /**
     * Backs the image grid adapter; holds IMG_CONTENT tiles and, while fewer than three are
     * picked, one trailing IMG_ADD tile.
     */
    private List<StoreAddImgBean> datas = new ArrayList<>();
    /**
     * Rebuilt from datas by updateData; it is sent back to the picker to preselect items, and a
     * non-empty list makes submitComments upload before submitting.
     */
    private ArrayList<MediaFile> imgs;
    private StoreOrderCommentsPresenter storeOrderCommentsPresenter;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * 2 when the first item of the last picker result had type 2, otherwise 1; it selects how
     * onUploadSuccess groups the uploaded URLs.
     */
    private int fileType = 1;
    private StoreOrderBean.DataBean.ServerItemVosDTO serverItemVosDTO;
    /**
     * Filled only by a successful upload and cleared at the start of each one, so a retry does not
     * keep entries from an earlier attempt.
     */
    private List<FileParamsBean> fileBeans = new ArrayList<>();
    private int type;
    private StoreCommentsBean.DataBean data;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_comments;
    }

    @Override
    protected void initView() {
        type = getIntent().getIntExtra("type", 1);
        ivBack = findViewById(R.id.ivBack);
        llTop = findViewById(R.id.llTop);
        btName = findViewById(R.id.btName);
        ratingBar = findViewById(R.id.ratingBar);
        etContent = findViewById(R.id.etContent);

        // Pushes the top bar below the status bar, which suggests the layout draws under it.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());

        rvImg = findViewById(R.id.rvImg);
        swipe = findViewById(R.id.swipe);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvImg.setLayoutManager(layoutManager);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float padding = getResources().getDimension(R.dimen.dp_78);
        // Gives each of the three grid columns an equal tile width, for example a 1080 px screen
        // with dp_78 at 234 px gives (1080 - 234) / 3 = 282 px.
        int size = (int) (screenWidth - padding) / 3;
        addImgAdapter = new StoreAddImgAdapter(datas, size);
        rvImg.setAdapter(addImgAdapter);
        StoreAddImgBean addImgBean = new StoreAddImgBean();
        addImgBean.setViewType(StoreAddImgBean.IMG_ADD);
        // Starts the grid with the add tile alone, so the first tap opens the picker.
        datas.add(addImgBean);
        addImgAdapter.notifyDataSetChanged();

        addImgAdapter.setOnImgClickListener(new StoreAddImgAdapter.OnImgClickListener() {
            @Override
            public void onAddImgClick() {
                Intent intent = new Intent(StoreCommentsActivity.this, SelectImgActivity.class);
                // Caps the picker at three items and passes the current imgs so earlier picks stay
                // selected; imgs is still null before the first updateData.
                intent.putExtra(SelectImgActivity.IMG_COUNT, 3);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(SelectImgActivity.RESULT_PIC, imgs);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1004);
            }

            @Override
            public void onDeleteClick(int position) {
                // Deleting a tile goes through updateData so imgs shrinks too and the add tile
                // returns when needed.
                datas.remove(position);
                updateData();
            }
        });

        findViewById(R.id.btOk).setOnClickListener(v -> {
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                ToastUtils.showToast("请输入评价内容");
                return;
            }
            submitComments();
        });
        // Must run after the view lookups above, since it writes the item name into btName.
        setData();
    }

    private void setData() {
        // The same "data" extra holds a StoreCommentsBean.DataBean in list mode and a
        // ServerItemVosDTO otherwise; a null extra leaves the name blank.
        if(type == COMMENTS_LIST){
            data = (StoreCommentsBean.DataBean) getIntent().getSerializableExtra("data");
            if(data == null){
                return;
            }
            btName.setText(data.getStorageName());
        }else{
            serverItemVosDTO = (StoreOrderBean.DataBean.ServerItemVosDTO) getIntent().getSerializableExtra("data");
            if(serverItemVosDTO == null)
                return;
            btName.setText(serverItemVosDTO.getStorageName());
        }
    }

    private void updateData() {
        // Reuses the existing imgs list instead of replacing it, so the reference handed to the
        // picker stays the same object.
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }

        int imgCount = 0;
        int addCount = 0;

        for (StoreAddImgBean bean: datas) {
            if(bean.getViewType() == StoreAddImgBean.IMG_CONTENT){
                MediaFile mediaFile = new MediaFile();
                mediaFile.setThumbPath(bean.getUrl());
                mediaFile.setType(bean.getType());
                mediaFile.setPath(bean.getVideoUrl());
                imgs.add(mediaFile);
                imgCount ++;
            }else{
                addCount ++;
            }
        }
        // Appends an add tile only when there is room and none exists, e.g. two images and no add
        // tile give three tiles.
        if(imgCount < 3 && addCount == 0){
            StoreAddImgBean addImgBean = new StoreAddImgBean();
            addImgBean.setViewType(StoreAddImgBean.IMG_ADD);
            datas.add(datas.size(), addImgBean);
        }

        // With three images, any fourth tile must be a leftover add tile at the end, so the last
        // entry is dropped.
        if(imgCount == 3 && datas.size() > 3){
            datas.remove(datas.size() - 1);
        }
        addImgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces every tile with the picker result instead of appending, because the picker was
        // opened with the current selection already checked.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> list = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            datas.clear();
            if(list.get(0).getType() == 2){
                fileType = 2;
            }else{
                fileType = 1;
            }
            for (MediaFile file: list) {
                StoreAddImgBean addImgBean = new StoreAddImgBean();
                addImgBean.setViewType(StoreAddImgBean.IMG_CONTENT);
                addImgBean.setUrl(file.getThumbPath());
                addImgBean.setType(file.getType());
                addImgBean.setVideoUrl(file.getPath());
                datas.add(addImgBean);
            }
            updateData();
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters are stored in fields before being registered, so submitComments and the
        // token callback can call them directly.
        MultiplePresenter presenter = new MultiplePresenter(this);
        storeOrderCommentsPresenter = new StoreOrderCommentsPresenter();
        presenter.addPresenter(storeOrderCommentsPresenter);
        qiNiuTokenPresenter = new QiNiuTokenPresenter();
        presenter.addPresenter(qiNiuTokenPresenter);
        return presenter;
    }

    @Override
    public void addOrderComments(String s) {
        hideProgressDialog();
        ToastUtils.showToast("评论成功");
        EventBus.getDefault().post(new StoreOrderEvent(0));
        EventBus.getDefault().post(new StoreOrderEvent(3));
        AppManager.getAppManager().finishActivity(StoreOrderCommentsDetailsActivity.class);
        finish();
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    private void submitComments() {
        // The dialog stays open across token fetch, upload and submit; each failure callback hides
        // it.
        showProgressDialog();
        if (imgs != null && imgs.size() > 0) {
            qiNiuTokenPresenter.getQiNiuToken();
        } else {
            checkParams();
        }
    }

    private void checkParams() {
        // The cast drops any fraction, so a rating of 3.5 is sent as 3.
        int star = (int) ratingBar.getRating();
        // The switch maps to 2 when on and 1 when off.
        int isAnonymous = swipe.isChecked() ? 2 : 1;
        // In list mode the id comes from the StoreCommentsBean item; otherwise it comes from the
        // order item read in setData.
        String itemId = data == null ? serverItemVosDTO.getId() : data.getId();
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请输入评价内容");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("star", star);
        map.put("isAnonymous", isAnonymous);
        map.put("itemId", itemId);
        // User fields are added only when a logged-in user is cached; otherwise the request
        // carries only star, anonymity, item and content.
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            map.put("avatar", userInfo.getAvatar());
            map.put("userId", userInfo.getId());
            map.put("userName", userInfo.getNickName());
        }
        if (!TextUtils.isEmpty(content))
            map.put("content", content);
        // "images" is sent only after an upload produced results; a text-only review leaves it
        // out.
        if (fileBeans.size() > 0)
            map.put("images", fileBeans);
        showProgressDialog();
        storeOrderCommentsPresenter.addOrderComments(map);
    }

    private void uploadFile(String token) {
        // Builds the upload list: for videos, each item adds its thumbnail path and then its file
        // path, so URLs come back in pairs; images add only their path.
        fileBeans.clear();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < imgs.size(); i++) {
            if (imgs.get(0).getType() == 2) {
                list.add(imgs.get(i).getThumbPath());
                list.add(imgs.get(i).getPath());
            } else {
                list.add(imgs.get(i).getPath());
            }
        }

        QiNiuUploadUtils.getInstance().uploadImgs(token, list, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> imgs) {
                // For videos, the first two returned URLs become a single entry with preview and
                // file; for images, each URL is used as both preview and full image.
                if (fileType == 2) {
                    FileParamsBean fileBean = new FileParamsBean();
                    fileBean.setPreviewImageUrl(imgs.get(0));
                    fileBean.setImageUrl(imgs.get(1));
                    fileBean.setFileType(fileType);
                    fileBeans.add(fileBean);
                } else {
                    for (int i = 0; i < imgs.size(); i++) {
                        FileParamsBean fileBean = new FileParamsBean();
                        fileBean.setFileType(fileType);
                        fileBean.setImageUrl(imgs.get(i));
                        fileBean.setPreviewImageUrl(imgs.get(i));
                        fileBeans.add(fileBean);
                    }
                }
                // Submission waits for the upload callback, so the request never goes out before
                // the URLs exist.
                checkParams();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                ToastUtils.showToast("图片上传失败");
            }

            @Override
            public void onUploadProgress(int progress, int uploadedCount, int totalCount) {
                // Shows overall percent, and the uploaded/total count only when more than two
                // files are uploading.
                getProgressDialog().setCenterText(progress + "%");
                if (totalCount > 2)
                    getProgressDialog().setBottomText(uploadedCount + "/" + totalCount);
            }
        });
    }

    @Override
    public void getQiNiuToken(String token) {
        uploadFile(token);
    }
}
