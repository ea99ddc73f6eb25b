/*
 * Edit screen for a saved question, pet post or product review, reopened from the draft box by id
 * and submitted again. For question and post it loads the saved record first and fills the text
 * fields, the pet-type and topic tags and the media grid. Grid entries live in datas and are
 * mirrored into imgs by updateData, which the upload reads. On submit it checks the fields,
 * fetches an upload token, uploads files stored on the device, merges their URLs with ones already
 * online, builds a request map and hands it to a presenter. A success callback shows a toast,
 * posts an EventBus event and closes the screen.
 */
package com.evlatro.pet.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlatro.pet.R;
import com.evlatro.pet.model.DynamicDetailsContract;
import com.evlatro.pet.model.FAQDetailsContract;
import com.evlatro.pet.model.PublishDynamicContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.AddCasesImgBean;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.DetailsBean;
import com.evlatro.pet.model.entity.FAQDetailsBean;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.PoiItemBean;
import com.evlatro.pet.model.entity.UploadImgBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.PersonalDynamicEvent;
import com.evlatro.pet.model.event.PersonalFaqEvent;
import com.evlatro.pet.presenter.DynamicDetailsPresenter;
import com.evlatro.pet.presenter.FAQDetailsPresenter;
import com.evlatro.pet.presenter.PublishDynamicPresenter;
import com.evlatro.pet.view.adapter.AddImgAdapter;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One activity for three content kinds, chosen by the "type" extra. It acts as the view for every
 * presenter grouped in createPresenter, so their results come back through the interface methods
 * below.
 */
public class PublishDraftBoxActivity extends BaseMVPActivity<MultiplePresenter> implements FAQDetailsContract.IFAQDetailsView, DynamicDetailsContract.IDynamicDetailsView, AddImgAdapter.OnImgClickListener, QiNiuTokenContract.IQiNiuTokenView, PublishDynamicContract.IPublishDynamicView {

    /**
     * Mode values compared against type. Question is 0, pet post is 1 and product review is 2.
     * TYPE_PHOTO is the default when the intent carries no "type" extra.
     */
    public static int TYPE_PHOTO = 1;
    public static int TYPE_ZCCP = 2;//种草与测评界面进入
    public static int TYPE_FAQ = 0;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.ivLine)
    ImageView ivLine;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.reSelectPet)
    RelativeLayout reSelectPet;
    @BindView(R.id.tvSelectPet)
    TextView tvSelectPet;
    @BindView(R.id.reTg)
    RelativeLayout reTg;
    @BindView(R.id.tvTg)
    TextView tvTg;

    @BindView(R.id.ivLineTg)
    ImageView ivLineTg;

    @BindView(R.id.reWz)
    RelativeLayout reWz;

    @BindView(R.id.llTop)
    LinearLayout llTop;

    @BindView(R.id.tvWz)
    TextView tvWz;

    private int type;//0.提问，1.动态，2.种草测评
    private AddImgAdapter imgAdapter;
    /**
     * Backing list of the image grid adapter. It holds IMG_CONTENT entries, with at most one
     * IMG_ADD button entry after them, which updateData adds or removes.
     */
    private List<AddImgBean> datas = new ArrayList<>();
    /**
     * Media list rebuilt from datas by updateData. It is passed to the picker and read by
     * uploadImg, so it must be refreshed after every change to datas.
     */
    private ArrayList<MediaFile> imgs;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    private PublishDynamicPresenter publishDynamicPresenter;
    private CustomDialog petSelectDialog;
    /**
     * Sent as actionType by the post and question uploads only. The publish button sets 2 and the
     * save-draft dialog sets 1.
     */
    private int actionType = 1;//1草稿箱，2发布
    private CustomDialog tgSelectDialog;
    /**
     * These three stay empty until a place is picked (result 1005). The uploads skip or send them
     * empty.
     */
    private String latitude = "";//纬度
    private String longitude = "";//经度
    private String address = "";//位置详情
    private String city = "";
    private DynamicDetailsPresenter dynamicDetailsPresenter;
    private FAQDetailsPresenter faqDetailsPresenter;
    /**
     * Record id from the launching intent. Used to load details and sent back with post and
     * question updates.
     */
    private String id;
    /**
     * Comes from the first or last media entry, depending on where it was set. A value of 2 makes
     * the upload builders treat the URL list as a single video.
     */
    int fileType = 1;//1图片，2视频
    String videoCover = "";

    /**
     * Reuses a running instance with new picker output. Only question and post modes read "imgs";
     * in review mode the previous imgs list is kept. datas is then rebuilt from imgs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        type = intent.getIntExtra("type", TYPE_PHOTO);
        // Sets fileType to 2 only for exactly one video. The later check at the first item sets it
        // again either way.
        if (type != TYPE_ZCCP) {
            imgs = intent.getParcelableArrayListExtra("imgs");
            if (imgs != null) {
                if (imgs.size() == 1) {
                    if (imgs.get(0).getType() == 2) {//视频
                        fileType = 2;
                    } else {
                        fileType = 1;
                    }
                } else {
                    fileType = 1;
                }
            }
        }

        // Clears every grid entry, including the add button, so updateData starts from pure
        // content and can append a fresh button.
        datas.clear();
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        if (!imgs.isEmpty() && imgs.get(0).getType() == 2) {
            fileType = 2;
        } else {
            fileType = 1;
        }
        for (MediaFile localMedia : imgs) {
            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_CONTENT);
            addImgBean.setUrl(localMedia.getThumbPath());
            addImgBean.setType(localMedia.getType());
            addImgBean.setVideoUrl(localMedia.getPath());
            datas.add(addImgBean);
        }
        updateData();
    }

    /**
     * Reads the mode, sets up a 3-column grid and starts the detail load for question or post
     * mode. It relies on the presenters assigned in createPresenter being present. It also asks
     * for fine location so a quiet first fix can fill poiName for the place picker.
     */
    @Override
    protected void initView() {
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());
        type = getIntent().getIntExtra("type", TYPE_PHOTO);
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // The cast happens before the integer division. With a 1080 px wide screen and dp_42 at
        // 126 px, (1080 - 126) / 3 gives a cell width of 318 px.
        int imgWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_42)) / 3;
        imgAdapter = new AddImgAdapter(datas, imgWidth);
        imgAdapter.setOnImgClickListener(this);
        rvImg.setAdapter(imgAdapter);
        showProgressDialog();
        // The progress dialog shown above is hidden in getFAQDetails, getDynamicDetails or onFail.
        if (type == TYPE_FAQ) {//提问
            etTitle.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);
            id = getIntent().getStringExtra("id");
            faqDetailsPresenter.getFAQDetails(id);
        } else if (type == TYPE_PHOTO) {//动态
            reTg.setVisibility(View.VISIBLE);
            ivLineTg.setVisibility(View.VISIBLE);
            id = getIntent().getStringExtra("id");
            dynamicDetailsPresenter.getDynamicDetails(id);
        } else if (type == TYPE_ZCCP) {//种草
            reTg.setVisibility(View.VISIBLE);
            ivLineTg.setVisibility(View.VISIBLE);
            tvTg.setText("种草测评");
            tvTg.setTag("3");
            // Adds the add button to the empty grid, since no detail load follows in this mode.
            updateData();
        }

        requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
                // The first location fix arrives while isSelectCity is false, so the listener only
                // stores city, poiName and cityCode without opening the picker.
                initLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_draft_box;
    }

    /**
     * Opens the picker with up to 6 items and the current selection. The "requestCode" extra is
     * 1004 for questions and 1003 otherwise. The activity request code is 1004 in both cases, so
     * the result always lands in the 1004 branch of onActivityResult.
     */
    @Override
    public void onAddImgClick() {
        Intent intent;
        intent = new Intent(this, SelectImgActivity.class);
        intent.putExtra(SelectImgActivity.IMG_COUNT, 6);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SelectImgActivity.RESULT_PIC, imgs);
        intent.putExtras(bundle);
        intent.putExtra("toEdit", true);
        if (type == TYPE_FAQ) {//提问
            intent.putExtra("requestCode", 1004);
        } else {
            intent.putExtra("requestCode", 1003);
        }
        intent.putExtra("draftBox", true);
        startActivityForResult(intent, 1004);
    }

    /**
     * Removes one grid entry by adapter position. updateData then adds the add button back if the
     * grid had been full. For example, deleting one of 6 images leaves 5 with no button, so a
     * button is appended.
     */
    @Override
    public void onDeleteClick(int position) {
        datas.remove(position);
        updateData();
    }

    /**
     * Handles three results: 1004 is the picked media, which replaces the grid; 1005 is the chosen
     * place; 1006 is the linked pet. Each expects a non-null data intent when the result is
     * RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> imgsResult = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            // The first returned item decides the mode. One video sets 2, which the upload
            // builders read as a single thumbnail-plus-video pair.
            if (imgsResult.get(0).getType() == 2) {//视频
                fileType = 2;
                datas.clear();

            } else {
                fileType = 1;
                datas.clear();
            }
            for (MediaFile localMedia : imgsResult) {
                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                addImgBean.setUrl(localMedia.getThumbPath());
                addImgBean.setType(localMedia.getType());
                addImgBean.setVideoUrl(localMedia.getPath());
                datas.add(addImgBean);
            }
            updateData();
        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            PoiItemBean poiItemBean = (PoiItemBean) data.getSerializableExtra("data");
            longitude = poiItemBean.getLongitude();
            latitude = poiItemBean.getLatitude();
            // For city "A" and title "B" the stored address becomes "A · B", while the label shows
            // only "B". With no city name, both use the title.
            if (poiItemBean.getCityName() != null && !poiItemBean.getCityName().equals("")) {
                address = poiItemBean.getCityName() + " · " + poiItemBean.getTitle();
            } else {
                address = poiItemBean.getTitle();
            }
            tvWz.setText(poiItemBean.getTitle());
        } else if (requestCode == 1006 && resultCode == RESULT_OK) {
            // Only reached through showGLDialog after a species was picked, which resets
            // tvSelectPet. So "汪星人" becomes "汪星人/<pet name>", and petId is later sent by
            // uploadPublishQa.
            MePetBean dataBean = (MePetBean) data.getSerializableExtra("data");
            petId = dataBean.getId();
            String text = tvSelectPet.getText().toString();
            tvSelectPet.setText(text + "/" + dataBean.getPetName());
        }

    }

    /**
     * Rebuilds imgs from the IMG_CONTENT entries, then keeps one add button while there are fewer
     * than 6 items. addVideo counts non-content entries, so an add button already in datas stops a
     * second one being appended. With 3 images plus the button, addImg is 3 and addVideo is 1, so
     * nothing is added.
     */
    private void updateData() {
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }
        int addImg = 0;
        int addVideo = 0;
        for (AddImgBean data : datas) {
            if (data.getViewType() == AddImgBean.IMG_CONTENT) {
                MediaFile localMedia = new MediaFile();
                localMedia.setThumbPath(data.getUrl());
                localMedia.setType(data.getType());
                localMedia.setPath(data.getVideoUrl());
                imgs.add(localMedia);
                addImg++;
            } else {
                addVideo++;
            }
        }
        if (addImg < 6 && addVideo == 0) {//添加按钮
            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_ADD);
            datas.add(datas.size(), addImgBean);
        }
        // Trims the last entry when 6 content items are followed by more, so a full grid shows no
        // add button.
        if (addImg == 6 && datas.size() > 6) {
            datas.remove(datas.size() - 1);
        }
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * Routes taps on pet type, topic, place and publish. Publish checks the required fields, sets
     * actionType to 2 and then either starts the token, upload and submit chain or submits without
     * files.
     */
    @OnClick({R.id.reSelectPet, R.id.reTg, R.id.reWz, R.id.tvPublish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reSelectPet:
                showPetDialog();
                break;
            case R.id.reTg:
                if (type == TYPE_ZCCP) {//种草
                    return;
                }
                showTgDialog();
                break;
            case R.id.reWz:
                requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        // With no POI from an earlier fix, it sets isSelectCity and locates again.
                        // The listener then opens the place picker itself once the fix arrives.
                        if (TextUtils.isEmpty(poiName)) {
                            isSelectCity = true;
                            tvWz.setHint("定位中...");
                            initLocation();
                        } else if (!TextUtils.isEmpty(poiName)) {
                            Intent intent = new Intent(PublishDraftBoxActivity.this, SelectPoiAddressActivity.class);
                            intent.putExtra("poiName", poiName);
                            intent.putExtra("cityCode", cityCode);
                            startActivityForResult(intent, 1005);
                        } else {
                            ToastUtils.showToast("没有检索到周边其他位置哦~");
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
                    }
                });
                break;
            case R.id.tvPublish:
                // A question needs a title and content; media are optional. With media, the chain
                // continues in getQiNiuToken, and uploadImg picks uploadPublishQa by type.
                if (type == TYPE_FAQ) {
                    String title = etTitle.getText().toString();
                    String content = etContent.getText().toString();
                    Object petType = tvSelectPet.getTag();
                    if (TextUtils.isEmpty(title)) {
                        ToastUtils.showToast("请输入标题");
                        return;
                    } else if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请描述您的问题");
                        return;
                    }
                    actionType = 2; //发布
                    if (imgs != null && imgs.size() > 0) {
                        showProgressDialog();
                        qiNiuTokenPresenter.getQiNiuToken();
                    } else {
                        uploadPublishQa(null);
                    }
                } else if (type == TYPE_PHOTO) {
                    String content = etContent.getText().toString();
                    Object petType = tvSelectPet.getTag();
                    Object tgType = tvTg.getTag();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请输入你想分享的事物");
                        return;
                    } else if (imgs == null || imgs.size() == 0) {
                        ToastUtils.showToast("请添加照片");
                        return;
                    }
                    actionType = 2; //发布
                    if (imgs != null && imgs.size() > 0) {
                        showProgressDialog();
                        qiNiuTokenPresenter.getQiNiuToken();
                    } else {
                        uploadPublishDynamic(null);
                    }
                } else if (type == TYPE_ZCCP) {
                    String content = etContent.getText().toString();
                    Object petType = tvSelectPet.getTag();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请输入你想分享的事物");
                        return;
                    } else if (imgs.size() == 0) {
                        ToastUtils.showToast("请添加照片");
                        return;
                    }
                    actionType = 2; //发布
                    if (imgs != null && imgs.size() > 0) {
                        showProgressDialog();
                        qiNiuTokenPresenter.getQiNiuToken();
                    } else {
                        uploadZCCP(null, false);
                    }
                }
                break;
        }
    }

    /**
     * Builds the review request. Each file becomes an AddCasesImgBean with sortNum 1 and fileType
     * 1 for images or 2 for video. A two-element video list means thumbnail then video URL; a
     * single URL fills both fields. Unlike the other two builders, it sends no actionType, id or
     * userId.
     */
    private void uploadZCCP(List<String> urls, boolean isVideo) {
        String content = etContent.getText().toString();
        Object petType = tvSelectPet.getTag();
        Object tgType = tvTg.getTag();
        Map<String, Object> map = new HashMap<>();
        map.put("content", content);
        if (null != urls) {
            List<AddCasesImgBean> fileUrlsBeans = new ArrayList<>();
            if (isVideo) {
                if (urls.size() == 1) {//是视频
                    AddCasesImgBean fileUrlsBean = new AddCasesImgBean();
                    fileUrlsBean.setPreviewImageUrl(urls.get(0));
                    fileUrlsBean.setImage(urls.get(0));
                    fileUrlsBean.setFileType(2);
                    fileUrlsBean.setSortNum(1);
                    fileUrlsBeans.add(fileUrlsBean);
                } else if (urls.size() == 2) {
                    AddCasesImgBean fileUrlsBean = new AddCasesImgBean();
                    fileUrlsBean.setPreviewImageUrl(urls.get(0));
                    fileUrlsBean.setImage(urls.get(1));
                    fileUrlsBean.setFileType(2);
                    fileUrlsBean.setSortNum(1);
                    fileUrlsBeans.add(fileUrlsBean);
                }
            } else {
                for (String url : urls) {
                    AddCasesImgBean fileUrlsBean = new AddCasesImgBean();
                    fileUrlsBean.setPreviewImageUrl(url);
                    fileUrlsBean.setImage(url);
                    fileUrlsBean.setFileType(1);
                    fileUrlsBean.setSortNum(1);
                    fileUrlsBeans.add(fileUrlsBean);
                }
            }
            map.put("images", fileUrlsBeans);
        }
        map.put("pageNo", 0);
        map.put("pageSize", 0);
        // The topic tag must hold an integer string here, because it is parsed without a null
        // check. petType is added only when set.
        // For ZCCP the topic tag is set to "3" in initView.
        if (petType != null) {
            map.put("petType", Integer.parseInt(petType.toString()));
        }
        map.put("title", "养宠");
        map.put("type", Integer.parseInt(tgType.toString()));
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        if (!TextUtils.isEmpty(address)) {
            map.put("address", address);
        }
        publishDynamicPresenter.publishZCCP(map);
    }

    /**
     * Builds the post update. Images carry only imageUrl; a video carries a preview (the first
     * URL) and the video (the second). A one-URL video reuses that URL for both. userId is parsed
     * from the login info and must be a numeric string, or Long.parseLong throws. The map goes to
     * updateDynamic on the presenter.
     */
    private void uploadPublishDynamic(List<String> urls) {
        String content = etContent.getText().toString();
        Object petType = tvSelectPet.getTag();
        Object tgType = tvTg.getTag();
        Map<String, Object> map = new HashMap<>();
        map.put("actionType", actionType);
        map.put("content", content);
        if (null != urls) {
            List<UploadImgBean> fileUrlsBeans = new ArrayList<>();
            if (fileType == 2) {//是视频
                if (urls.size() == 1) {//是视频
                    UploadImgBean fileUrlsBean = new UploadImgBean();
                    fileUrlsBean.setPreviewImageUrl(urls.get(0));
                    fileUrlsBean.setImageUrl(urls.get(0));
                    fileUrlsBeans.add(fileUrlsBean);
                } else if (urls.size() == 2) {
                    UploadImgBean fileUrlsBean = new UploadImgBean();
                    fileUrlsBean.setPreviewImageUrl(urls.get(0));
                    fileUrlsBean.setImageUrl(urls.get(1));
                    fileUrlsBeans.add(fileUrlsBean);
                }
            } else {
                for (String url : urls) {
                    UploadImgBean fileUrlsBean = new UploadImgBean();
                    fileUrlsBean.setImageUrl(url);
                    fileUrlsBeans.add(fileUrlsBean);
                }
            }
            map.put("fileUrls", fileUrlsBeans);
        }
        map.put("id", id);
        map.put("pageNo", 0);
        map.put("pageSize", 0);
        // Tags are set by the dialogs and by getDynamicDetails as digit strings, so parseInt works
        // on them; absent tags are left out of the map.
        if (petType != null) {
            map.put("petType", Integer.parseInt(petType.toString()));
        }
        map.put("title", "养宠");
        if (tgType != null) {
            map.put("type", Integer.parseInt(tgType.toString()));
        }
        map.put("userId", Long.parseLong(LoginInfoManager.getInstance().getLoginInfo().getId()));
        if (!TextUtils.isEmpty(latitude)) {
            map.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            map.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(address)) {
            map.put("address", address);
        }
        publishDynamicPresenter.updateDynamic(map);
    }

    /**
     * Id of a linked pet. It is set by the 1006 result or by getFAQDetails from the saved
     * question, and sent by uploadPublishQa.
     */
    private String petId;

    /**
     * Builds the question update with the same file layout as the post builder. It also sends the
     * typed title and a petId: the stored string when one is set, otherwise the integer 0. The map
     * goes to updateQa on the presenter.
     */
    private void uploadPublishQa(List<String> urls) {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        Object petType = tvSelectPet.getTag();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("actionType", actionType);
        map.put("content", content);
        if (null != urls) {
            List<UploadImgBean> fileUrlsBeans = new ArrayList<>();
            if (fileType == 2) {//是视频
                if (urls.size() == 1) {//是视频
                    UploadImgBean fileUrlsBean = new UploadImgBean();
                    fileUrlsBean.setPreviewImageUrl(urls.get(0));
                    fileUrlsBean.setImageUrl(urls.get(0));
                    fileUrlsBeans.add(fileUrlsBean);
                } else if (urls.size() == 2) {
                    UploadImgBean fileUrlsBean = new UploadImgBean();
                    fileUrlsBean.setPreviewImageUrl(urls.get(0));
                    fileUrlsBean.setImageUrl(urls.get(1));
                    fileUrlsBeans.add(fileUrlsBean);
                }
            } else {
                for (String url : urls) {
                    UploadImgBean fileUrlsBean = new UploadImgBean();
                    fileUrlsBean.setImageUrl(url);
                    fileUrlsBeans.add(fileUrlsBean);
                }
            }
            map.put("fileUrls", fileUrlsBeans);
        }
        map.put("pageNo", 0);
        map.put("pageSize", 0);
        if (petType != null) {
            map.put("petType", Integer.parseInt(petType.toString()));
        }
        if (!TextUtils.isEmpty(petId)) {
            map.put("petId", petId);
        } else {
            map.put("petId", 0);
        }
        map.put("title", title);
        map.put("userId", Long.parseLong(LoginInfoManager.getInstance().getLoginInfo().getId()));
        if (!TextUtils.isEmpty(latitude)) {
            map.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            map.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(address)) {
            map.put("address", address);
        }
        publishDynamicPresenter.updateQa(map);
    }

    /**
     * Species picker. The dialog is built on first use and reused. The tags "1" and "2" become
     * petType in the uploads. In question mode a pick also offers to link a specific pet.
     */
    private void showPetDialog() {
        if (petSelectDialog == null) {
            petSelectDialog = new CustomDialog(PublishDraftBoxActivity.this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected void onBindView() {
                    TextView tvWxr = (TextView) getView(R.id.tvWxr);
                    TextView tvMxr = (TextView) getView(R.id.tvMxr);
                    TextView tvOther = (TextView) getView(R.id.tvOther);
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    tvOther.setVisibility(View.GONE);
                    tvWxr.setOnClickListener(v -> {
                        tvSelectPet.setText("汪星人");
                        tvSelectPet.setTag("1");
                        dismiss();
                        if (type == TYPE_FAQ) {
                            showGLDialog();
                        }
                    });
                    tvMxr.setOnClickListener(v -> {
                        tvSelectPet.setText("喵星人");
                        tvSelectPet.setTag("2");
                        dismiss();
                        if (type == TYPE_FAQ) {
                            showGLDialog();
                        }
                    });
                    tvCancel.setOnClickListener(view -> dismiss());
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_select_pet;
                }
            };
        }
        petSelectDialog.show();
    }

    /**
     * Topic picker with tags "1" to "5". getDynamicDetails uses the same label for each number
     * when it fills the screen from a saved post.
     */
    private void showTgDialog() {
        if (tgSelectDialog == null) {
            tgSelectDialog = new CustomDialog(PublishDraftBoxActivity.this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected void onBindView() {
                    TextView tvXsyc = (TextView) getView(R.id.tvXsyc);
                    TextView tvMcvlog = (TextView) getView(R.id.tvMcvlog);
                    TextView tvZccp = (TextView) getView(R.id.tvZccp);
                    TextView tvBzyl = (TextView) getView(R.id.tvBzyl);
                    TextView tvRchl = (TextView) getView(R.id.tvRchl);
                    TextView btCancel = (TextView) getView(R.id.btCancel);
                    tvXsyc.setOnClickListener(v -> {
                        tvTg.setText("新手养宠");
                        tvTg.setTag("1");
                        dismiss();
                    });
                    tvMcvlog.setOnClickListener(v -> {
                        tvTg.setText("萌宠Vlog");
                        tvTg.setTag("2");
                        dismiss();
                    });
                    tvZccp.setOnClickListener(v -> {
                        tvTg.setText("种草测评");
                        tvTg.setTag("3");
                        dismiss();
                    });
                    tvBzyl.setOnClickListener(v -> {
                        tvTg.setText("病症医疗");
                        tvTg.setTag("4");
                        dismiss();
                    });
                    tvRchl.setOnClickListener(v -> {
                        tvTg.setText("日常护理");
                        tvTg.setTag("5");
                        dismiss();
                    });
                    btCancel.setOnClickListener(view -> dismiss());
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_tg;
                }
            };
        }
        tgSelectDialog.show();
    }

    /**
     * Groups the four presenters so one attached view serves them all. Each is also stored in its
     * field so other methods can call it directly.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiPresenter = new MultiplePresenter(this);
        multiPresenter.addPresenter(qiNiuTokenPresenter = new QiNiuTokenPresenter());
        multiPresenter.addPresenter(publishDynamicPresenter = new PublishDynamicPresenter());
        multiPresenter.addPresenter(dynamicDetailsPresenter = new DynamicDetailsPresenter());
        multiPresenter.addPresenter(faqDetailsPresenter = new FAQDetailsPresenter());
        return multiPresenter;
    }

    /**
     * Shared failure callback for all presenters. It hides the progress dialog so a failed step
     * does not leave the screen blocked.
     */
    @Override
    public void onFail(String message) {
        hideProgressDialog();
        ToastUtils.showToast(message);
    }

    /**
     * Second step of the submit chain: the token from the request made in onClick arrives here and
     * starts the file upload.
     */
    @Override
    public void getQiNiuToken(String qiNiuToken) {
        uploadImg(qiNiuToken);
    }

    /**
     * Splits imgs into URLs already online (ycImg) and device files to upload. A thumb path
     * containing "storage/", "data/", "mnt/" or "sdcard/" counts as a device file. A video adds
     * its thumbnail then its file, so a single video yields a two-element list in that order.
     */
    private void uploadImg(String qiNiuToken) {
        List<String> uploadImg = new ArrayList<>();
        List<String> ycImg = new ArrayList<>();
        for (MediaFile media : imgs) {
            if (!media.getThumbPath().contains("storage/") && !media.getThumbPath().contains("data/") && !media.getThumbPath().contains("mnt/") && !media.getThumbPath().contains("sdcard/")) {
                if (media.getType() == 1) {
                    ycImg.add(media.getThumbPath());
                } else {
                    ycImg.add(media.getThumbPath());
                    ycImg.add(media.getPath());
                }
            } else {
                //本地文件，需要上传
                if (media.getType() == 1) {
                    uploadImg.add(media.getThumbPath());
                } else {
                    uploadImg.add(media.getThumbPath());
                    uploadImg.add(media.getPath());
                }
            }
        }
        // Online URLs are put in front of the new ones. With one online image r1 and two new
        // uploads u1 and u2, the list sent is [r1, u1, u2]. Without new files, ycImg goes straight
        // to the builder.
        if (uploadImg.size() > 0) {
            QiNiuUploadUtils.getInstance().uploadImgs(qiNiuToken, uploadImg, new QiNiuUploadUtils.OnUploadSuccessListener() {
                @Override
                public void onUploadSuccess(List<String> paths) {
                    paths.addAll(0, ycImg);
                    if (type == TYPE_FAQ) {
                        uploadPublishQa(paths);
                    } else if (type == TYPE_PHOTO) {
                        uploadPublishDynamic(paths);
                    } else if (type == TYPE_ZCCP) {
                        if (fileType == 2) {
                            uploadZCCP(paths, true);//视频
                        } else {
                            uploadZCCP(paths, false);
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    ToastUtils.showToast("图片上传失败");
                    hideProgressDialog();
                }

                @Override
                public void onUploadProgress(int percent, int totalCount, int successCount) {

                }
            });
        } else {
            if (type == TYPE_FAQ) {
                uploadPublishQa(ycImg);
            } else if (type == TYPE_PHOTO) {
                uploadPublishDynamic(ycImg);
            } else if (type == TYPE_ZCCP) {
                if (fileType == 2) {
                    uploadZCCP(ycImg, true);//视频
                } else {
                    uploadZCCP(ycImg, false);
                }
            }
        }
    }

    /**
     * Success callback that toasts, posts a refresh-all AreaEvent for listening screens and closes
     * the activity. The two that follow do the same.
     */
    @Override
    public void publishDynamic(String message) {
        hideProgressDialog();
        ToastUtils.showToast("保存成功");
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        finish();
    }

    @Override
    public void publishQa(String message) {
        hideProgressDialog();
        ToastUtils.showToast("保存成功");
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        finish();
    }

    @Override
    public void publishZCCP(String message) {
        hideProgressDialog();
        ToastUtils.showToast("保存成功");
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        finish();
    }

    /**
     * Success callback for post updates. It tells personal post lists to refresh through
     * PersonalDynamicEvent and closes the screen.
     */
    @Override
    public void updateDynamic(String message) {
        ToastUtils.showToast("发布成功");
        EventBus.getDefault().post(new PersonalDynamicEvent());
        finish();
    }

    /**
     * Success callback for question updates. It posts PersonalFaqEvent so the personal question
     * list can refresh.
     */
    @Override
    public void updateQa(String message) {
        ToastUtils.showToast("发布成功");
        EventBus.getDefault().post(new PersonalFaqEvent());
        finish();
    }

    /**
     * Cancels any running upload so its callbacks do not target a finished activity. It also stops
     * and releases the location client if one was made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        QiNiuUploadUtils.getInstance().cancelUpload();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.onDestroy();
        }
    }

    private AMapLocationClient mLocationClient = null;
    private String poiName;
    private String cityCode;
    /**
     * Set only by the place-picker tap. It tells the next location fix to open the picker instead
     * of updating silently.
     */
    private boolean isSelectCity = false;

    /**
     * Creates the one-shot location client on first call and restarts it on later calls. The
     * second setLocationMode call overrides the first, so Battery_Saving is the mode applied.
     */
    private void initLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
            return;
        }
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(locationListener);
        //设置定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否只定位一次
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否允许模拟位置
        locationOption.setMockEnable(true);
        //设置定位参数
        mLocationClient.setLocationOption(locationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Handles each one-shot fix. A quiet fix stores city, POI name and city code. A fix requested
     * by the place button also shows the city and opens SelectPoiAddressActivity with request code
     * 1005.
     */
    private AMapLocationListener locationListener = location -> {
        if (!isSelectCity) {
            city = location.getCity();
            poiName = location.getPoiName();
            cityCode = location.getCityCode();
        } else {
            isSelectCity = false;
            city = location.getCity();
            tvWz.setText(city);
            poiName = location.getPoiName();
            cityCode = location.getCityCode();
            Intent intent = new Intent(this, SelectPoiAddressActivity.class);
            intent.putExtra("poiName", poiName);
            intent.putExtra("cityCode", cityCode);
            startActivityForResult(intent, 1005);
        }
    };
    private CustomDialog cgxTipDialog;

    /**
     * Save-or-discard prompt. Confirm sets actionType to 1 and sends through the same upload path
     * used by publish. Cancel closes the screen without saving.
     */
    private void showCgxTipDialog() {
        if (cgxTipDialog == null) {
            cgxTipDialog = new CustomDialog(PublishDraftBoxActivity.this, 0.8f, 0, Gravity.CENTER) {
                @Override
                protected void onBindView() {
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvCall = (TextView) getView(R.id.tvCall);
                    tvCall.setOnClickListener(view -> {
                        dismiss();
                        if (type == TYPE_PHOTO) {
                            actionType = 1; //草稿箱
                            if (imgs != null && imgs.size() > 0) {
                                showProgressDialog();
                                qiNiuTokenPresenter.getQiNiuToken();
                            } else {
                                uploadPublishDynamic(null);
                            }
                        } else if (type == TYPE_FAQ) {
                            actionType = 1; //草稿箱
                            if (imgs != null && imgs.size() > 0) {
                                showProgressDialog();
                                qiNiuTokenPresenter.getQiNiuToken();
                            } else {
                                uploadPublishQa(null);
                            }
                        } else if (type == TYPE_ZCCP) {
                            actionType = 1; //草稿箱
                            if (imgs != null && imgs.size() > 0) {
                                showProgressDialog();
                                qiNiuTokenPresenter.getQiNiuToken();
                            } else {
                                uploadZCCP(null, false);
                            }
                        }
                    });
                    tvCancel.setOnClickListener(view -> {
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
     * Fills the post screen from the loaded record. A petType of 1 shows 汪星人 and any other value
     * shows 喵星人. A video entry stores its URL as both video and thumbnail. fileType ends up as the
     * type of the last file, and updateData then appends the add button.
     */
    @Override
    public void getDynamicDetails(DetailsBean dtDetailsBean) {
        hideProgressDialog();
        this.dtDetailsBean = dtDetailsBean;
        if (dtDetailsBean != null) {
            etContent.setText(dtDetailsBean.getContent());
            tvSelectPet.setText(this.dtDetailsBean.getPetType() == 1 ? "汪星人" : "喵星人");
            tvSelectPet.setTag(this.dtDetailsBean.getPetType() + "");
            tvTg.setTag(this.dtDetailsBean.getType() + "");
            if (this.dtDetailsBean.getType() == 1) {
                tvTg.setText("新手养宠");
            } else if (this.dtDetailsBean.getType() == 2) {
                tvTg.setText("萌宠Vlog");
            } else if (this.dtDetailsBean.getType() == 3) {
                tvTg.setText("种草测评");
            } else if (this.dtDetailsBean.getType() == 4) {
                tvTg.setText("病症医疗");
            } else if (this.dtDetailsBean.getType() == 5) {
                tvTg.setText("日常护理");
            }
            if (this.dtDetailsBean.getBaseFileStorageList() != null && this.dtDetailsBean.getBaseFileStorageList().size() > 0) {
                for (int i = 0; i < this.dtDetailsBean.getBaseFileStorageList().size(); i++) {
                    AddImgBean addImgBean = new AddImgBean();
                    if (this.dtDetailsBean.getBaseFileStorageList().get(i).getFileType() == 2) {
                        fileType = 2;
                        addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                        addImgBean.setVideoUrl(this.dtDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                    } else {
                        fileType = 1;
                        addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                    }
                    addImgBean.setType(this.dtDetailsBean.getBaseFileStorageList().get(i).getFileType());
                    addImgBean.setUrl(this.dtDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                    datas.add(addImgBean);
                }
                updateData();
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the question screen. With pet info it shows "species/nickname" and keeps the pet id
     * for uploadPublishQa; otherwise it shows only the species. Media entries are added as in
     * getDynamicDetails.
     */
    @Override
    public void getFAQDetails(FAQDetailsBean faqDetailsBean) {
        hideProgressDialog();
        this.faqDetailsBean = faqDetailsBean;
        if (faqDetailsBean != null) {
            etTitle.setText(faqDetailsBean.getTitle());
            etContent.setText(this.faqDetailsBean.getContent());
            if (faqDetailsBean.getPetInfo() != null) {
                String petType = this.faqDetailsBean.getPetType() == 1 ? "汪星人" : "喵星人";
                petId = faqDetailsBean.getPetInfo().getId();
                tvSelectPet.setTag(this.faqDetailsBean.getPetType() + "");
                tvSelectPet.setText(petType + "/" + this.faqDetailsBean.getPetInfo().getNickName());
            } else {
                tvSelectPet.setTag(this.faqDetailsBean.getPetType() + "");
                tvSelectPet.setText(this.faqDetailsBean.getPetType() == 1 ? "汪星人" : "喵星人");
            }
            if (this.faqDetailsBean.getBaseFileStorageList() != null && this.faqDetailsBean.getBaseFileStorageList().size() > 0) {
                for (int i = 0; i < this.faqDetailsBean.getBaseFileStorageList().size(); i++) {
                    AddImgBean addImgBean = new AddImgBean();
                    if (this.faqDetailsBean.getBaseFileStorageList().get(i).getFileType() == 2) {
                        fileType = 2;
                        addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                        addImgBean.setVideoUrl(this.faqDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                        addImgBean.setType(this.faqDetailsBean.getBaseFileStorageList().get(i).getFileType());
                        addImgBean.setUrl(this.faqDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                        datas.add(addImgBean);
                    } else {
                        fileType = 1;
                        addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                        addImgBean.setType(this.faqDetailsBean.getBaseFileStorageList().get(i).getFileType());
                        addImgBean.setUrl(this.faqDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                        datas.add(addImgBean);
                    }
                }
                updateData();
                imgAdapter.notifyDataSetChanged();
            }
        }
    }

    private DetailsBean dtDetailsBean;
    private FAQDetailsBean faqDetailsBean;

    private CustomDialog glDialog;

    /**
     * Shown only in question mode after a species pick. Confirm opens SelectPetActivity for result
     * 1006, whose handler appends the pet name and stores petId.
     */
    private void showGLDialog() {
        if (glDialog == null) {
            glDialog = new CustomDialog(this, 0.8f, 0, Gravity.CENTER) {
                @Override
                protected void onBindView() {
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvCall = (TextView) getView(R.id.tvCall);
                    TextView tvDes = (TextView) getView(R.id.tvDes);
                    tvDes.setText("是否关联您的宠物？");
                    tvCancel.setText("取消");
                    tvCall.setText("关联");
                    tvCall.setOnClickListener(view -> {
                        dismiss();
                        Intent intent = new Intent(PublishDraftBoxActivity.this, SelectPetActivity.class);
                        startActivityForResult(intent, 1006);
                    });
                    tvCancel.setOnClickListener(view -> dismiss());
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_save_cgx_tip;
                }
            };
        }
        glDialog.show();
    }

    @Override
    public void queryCpDetailsInfo(DetailsBean dtDetailsBean) {

    }

}
