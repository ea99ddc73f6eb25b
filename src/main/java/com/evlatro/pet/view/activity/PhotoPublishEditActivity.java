/*
 * Lets the user compose and send a post in one of three modes, chosen by the "type" extra: a
 * question with a title, a photo or video entry with a category tag, or a TYPE_ZCCP entry tied to
 * ids passed in the intent. Picked media are held in two lists kept in step: the grid's datas rows
 * and the imgs MediaFile list, which updateData rebuilds from datas after each change. Publishing
 * or saving sets actionType and, when media exist, asks qiNiuTokenPresenter for a token. The files
 * then go up through QiNiuUploadUtils, and the returned URLs reach the upload method for the mode,
 * whose success callback posts an EventBus refresh and finishes. A one-shot location fix caches
 * city and POI data, which the address row uses to open a POI picker.
 */
package com.evlatro.pet.view.activity;

import android.Manifest;
import android.app.Activity;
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlatro.pet.R;
import com.evlatro.pet.model.PublishDynamicContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.AddCasesImgBean;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.PoiItemBean;
import com.evlatro.pet.model.entity.UploadImgBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.DynamicMainEvent;
import com.evlatro.pet.model.event.FaqMainEvent;
import com.evlatro.pet.model.event.MeFreeUseEvent;
import com.evlatro.pet.presenter.PublishDynamicPresenter;
import com.evlatro.pet.view.adapter.AddImgAdapter;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.qiniu.QiNiuTokenPresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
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
 * Acts as the view for two presenters at once, the upload-token one and the publish one, both held
 * in the MultiplePresenter built by createPresenter; it also receives the add and delete taps from
 * AddImgAdapter.
 */
public class PhotoPublishEditActivity extends BaseMVPActivity<MultiplePresenter> implements AddImgAdapter.OnImgClickListener, QiNiuTokenContract.IQiNiuTokenView, PublishDynamicContract.IPublishDynamicView {
    /**
     * Mode values read from the "type" extra; they decide which fields are shown, what the publish
     * button checks and which upload method builds the request.
     */
    public static int TYPE_PHOTO = 1; //照片，动态
    public static int TYPE_FAQ = 0;  //问答
    public static int TYPE_ZCCP = 2; //种草测评

    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvSelectPet)
    TextView tvSelectPet;
    @BindView(R.id.tvTg)
    TextView tvTg;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.etTitle)
    EditText etTitle;
    @BindView(R.id.ivLine)
    ImageView ivLine;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvWz)
    TextView tvWz;
    @BindView(R.id.tvCgx)
    TextView tvCgx;
    @BindView(R.id.reWz)
    RelativeLayout reWz;
    @BindView(R.id.ivLineTg)
    ImageView ivLineTg;
    @BindView(R.id.reTg)
    RelativeLayout reTg;
    @BindView(R.id.reSelectPet)
    RelativeLayout reSelectPet;
    private AddImgAdapter imgAdapter;
    /**
     * Grid rows: one IMG_CONTENT row per picked file, plus a trailing IMG_ADD row while fewer than
     * six files are held.
     */
    private List<AddImgBean> datas = new ArrayList<>();
    private PublishDynamicPresenter publishDynamicPresenter;
    private QiNiuTokenPresenter qiNiuTokenPresenter;
    /**
     * Picked media as MediaFile objects in the same order as the content rows of datas; uploadImg
     * reads it and onAddImgClick passes it to the picker as the current selection.
     */
    private ArrayList<MediaFile> imgs;
    private int type;
    /**
     * Sent as "actionType" by the dynamic and question requests and read by every success callback
     * to pick the toast; the publish button sets 2 and the save choice of the leave dialog sets 1.
     */
    private int actionType = 1; //1保存 2发布

    /**
     * Location values start empty and are only sent when non-empty; they are filled when the POI
     * picker returns under request code 1005.
     */
    private String latitude = ""; //纬度
    private String longitude = ""; //经度
    private String address = ""; //地址返回
    private String city = "";
    /**
     * Set when the address row asks for a fresh fix; the listener then clears it and opens the POI
     * picker instead of only caching the result.
     */
    private boolean isSelectCity = false;


    //种草测评相关
    private String goodActivityId;
    private String shopId;
    private String productId;
    /**
     * 1 for images, 2 when the first picked file has MediaFile type 2; the upload methods use it
     * to decide how the returned URL list is split into preview and file entries.
     */
    int fileType = 1;
    String videoCover = "";

    /**
     * Handles a relaunch that carries a new selection: type is re-read, datas is rebuilt from
     * imgs, and updateData restores the add row and resyncs imgs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        type = intent.getIntExtra("type", TYPE_PHOTO);
        // In TYPE_ZCCP the "imgs" extra is not read, so a relaunch in that mode rebuilds the grid
        // from the current imgs.
        if (type != TYPE_ZCCP) {
            imgs = intent.getParcelableArrayListExtra("imgs");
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
        }
        // Clearing first drops both the old content rows and the add row; updateData appends a new
        // add row when fewer than six files remain.
        datas.clear();
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        // This check runs after the block above and sets fileType again from the first file alone,
        // so an empty list ends with fileType 1.
        if (!imgs.isEmpty() && imgs.get(0).getType() == 2) {
            fileType = 2;
        } else {
            fileType = 1;
        }
        // Each MediaFile becomes a content row: thumbnail path as url, full path as videoUrl, and
        // the type copied so a video can be told apart later.
        for (MediaFile mediaFile : imgs) {
            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_CONTENT);
            addImgBean.setUrl(mediaFile.getThumbPath());
            addImgBean.setType(mediaFile.getType());
            addImgBean.setVideoUrl(mediaFile.getPath());
            datas.add(addImgBean);
        }
        updateData();

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_publish_edit;
    }

    /**
     * Reads the mode and its extras, sets up the fields and the three-column grid for that mode,
     * fills the grid, then asks for fine-location permission so a fix can be cached before the
     * address row is tapped.
     */
    @Override
    protected void initView() {
        // Padding the header by the status bar height keeps its content below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        type = getIntent().getIntExtra("type", TYPE_PHOTO);
        // Back asks whether to save in the question and photo modes; TYPE_ZCCP closes without
        // asking.
        llBack.setOnClickListener(v -> {
            if (type == TYPE_FAQ) {
                showCgxTipDialog();
            } else if (type == TYPE_PHOTO) {
                showCgxTipDialog();
            } else if (type == TYPE_ZCCP) {
                finish();
            }

        });

        // A single file of type 2 is treated as a video; any other selection, including several
        // files, is treated as images.
        if (type != TYPE_ZCCP) {
            imgs = getIntent().getParcelableArrayListExtra("imgs");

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
        } else {
            //传参过来
            goodActivityId = getIntent().getStringExtra("goodActivityId");
            // These ids, with goodActivityId above, are sent by uploadZCCP as goodActivityId,
            // shopId and skuId; imgs is not read in this mode, so the grid starts with only the
            // add row.
            shopId = getIntent().getStringExtra("shopId");
            productId = getIntent().getStringExtra("productId");
        }

        //设置图片
        rvImg.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns share the screen width minus dp_42 of spacing; for a 1080 px wide screen
        // with dp_42 at 126 px, (1080 - 126) / 3 gives 318 px per cell.
        int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_42)) / 3;
        imgAdapter = new AddImgAdapter(datas, itemWidth);
        imgAdapter.setOnImgClickListener(this);
        rvImg.setAdapter(imgAdapter);
        // Only the question mode shows the title field; the photo and TYPE_ZCCP modes show the tag
        // row instead.
        if (type == TYPE_FAQ) {
            etContent.setHint("添加你要分享的问答");
            etTitle.setVisibility(View.VISIBLE);
            ivLine.setVisibility(View.VISIBLE);
        } else if (type == TYPE_PHOTO) {
            etContent.setHint("添加你要分享的事");
            reTg.setVisibility(View.VISIBLE);
            ivLineTg.setVisibility(View.VISIBLE);
        } else if (type == TYPE_ZCCP) {
            etContent.setHint("添加你要分享的事");
            reTg.setVisibility(View.VISIBLE);
            ivLineTg.setVisibility(View.VISIBLE);
            tvTg.setText("种草测评");
            // uploadZCCP parses this tag without checking it, and the reTg click does nothing in
            // this mode, so the category stays "3" for the whole screen.
            tvTg.setTag("3");
            tvCgx.setVisibility(View.GONE);
        }

        if (imgs != null && imgs.size() > 0) {
            for (MediaFile mediaFile : imgs) {
                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                addImgBean.setUrl(mediaFile.getThumbPath());
                addImgBean.setType(mediaFile.getType());
                addImgBean.setVideoUrl(mediaFile.getPath());
                datas.add(addImgBean);

            }
            // After filling the rows, fileType follows the first file: type 1 means images, any
            // other type means video.
            if (imgs.get(0).getType() == 1) {
                fileType = 1;
            } else {
                fileType = 2;
            }
        }

        // The add row is only appended below six files, the same limit onAddImgClick passes to
        // SelectImgActivity; with no imgs the grid holds just this row.
        if (imgs == null || imgs.size() < 6) {
            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_ADD);
            datas.add(addImgBean);
        }
        imgAdapter.notifyDataSetChanged();
        // On grant a fix is requested with isSelectCity false, so the listener only caches city,
        // poiName and cityCode.
        this.requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
            }
        });
    }

    /**
     * Opens SelectImgActivity with the current imgs preselected and a limit of six. The
     * "requestCode" extra differs by mode, but the result always comes back under request code
     * 1004, where onActivityResult replaces the whole selection.
     */
    @Override
    public void onAddImgClick() {
        Intent intent = new Intent(this, SelectImgActivity.class);
        intent.putExtra(SelectImgActivity.IMG_COUNT, 6);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SelectImgActivity.RESULT_PIC, imgs);
        intent.putExtras(bundle);
        intent.putExtra("toEdit", true);
        if (type == TYPE_FAQ) {
            intent.putExtra("requestCode", 1004);

        } else {
            intent.putExtra("requestCode", 1003);
        }
        startActivityForResult(intent, 1004);
    }

    /**
     * Removes the tapped row, then updateData resyncs imgs and restores the add row; deleting one
     * of six files leaves five content rows and appends the add row.
     */
    @Override
    public void onDeleteClick(int position) {
        datas.remove(position);
        updateData();
    }

    /**
     * Handles three results: 1004 brings a new media selection, 1005 a POI chosen in
     * SelectPoiAddressActivity, 1006 a pet chosen in SelectPetActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new selection replaces every row and fileType is taken from its first file; get(0)
        // needs at least one returned file.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> mediaFiles = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            datas.clear();
            if (mediaFiles.get(0).getType() == 2) {
                fileType = 2;
            } else {
                fileType = 1;
            }
            for (MediaFile mediaFile : mediaFiles) {
                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                addImgBean.setUrl(mediaFile.getThumbPath());
                addImgBean.setType(mediaFile.getType());
                addImgBean.setVideoUrl(mediaFile.getPath());
                datas.add(addImgBean);
            }
            updateData();
        } else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            PoiItemBean poiItemBean = (PoiItemBean) data.getSerializableExtra("data");
            longitude = poiItemBean.getLongitude();
            latitude = poiItemBean.getLatitude();
            if (poiItemBean.getCityName() != null && !poiItemBean.getCityName().equals("")) {
                address = poiItemBean.getCityName() + " · " + poiItemBean.getTitle();
            } else {
                address =  poiItemBean.getTitle();
            }
            tvWz.setText(poiItemBean.getTitle());
        } else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            MePetBean mePetBean = (MePetBean) data.getSerializableExtra("data");
            petId = mePetBean.getId();
            String label = tvSelectPet.getText().toString();
            tvSelectPet.setText(label + "/" + mePetBean.getPetName());
        }

    }

    /**
     * Rebuilds imgs from the content rows of datas so both lists keep the same order, counting
     * content rows in n and add rows in m. Example: a selection of six comes back, datas holds six
     * content rows, n is 6 and m is 0, so no add row is appended and nothing is removed.
     */
    private void updateData() {
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }
        int n = 0;
        int m = 0;
        for (AddImgBean addImgBean : datas) {
            if (addImgBean.getViewType() == AddImgBean.IMG_CONTENT) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setThumbPath(addImgBean.getUrl());
                mediaFile.setType(addImgBean.getType());
                mediaFile.setPath(addImgBean.getVideoUrl());
                imgs.add(mediaFile);
                n++;
            } else {
                m++;
            }
        }

        // Below six files with no add row present, one is appended at the end, so the add row
        // always sits last.
        if (n < 6 && m == 0) {
            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_ADD);
            datas.add(datas.size(), addImgBean);
        }
        // Six content rows plus any extra row means the grid is full, so the last row is removed
        // to keep six cells.
        if (n == 6 && datas.size() > 6) {
            datas.remove(datas.size() - 1);
        }
        imgAdapter.notifyDataSetChanged();

    }

    //判断是否已经有添加按钮
    private boolean isImgAddBtn() {
        // Returns true at the first IMG_ADD row found; an empty list gives false.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getViewType() == AddImgBean.IMG_ADD) {
                return true;
            }
        }
        return false;
    }

    /**
     * One click handler for four views, dispatched by view id.
     */
    @OnClick({R.id.reSelectPet, R.id.tvPublish, R.id.reTg, R.id.reWz})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reSelectPet:
                showPetDialog();
                break;
            case R.id.reWz:
                // Without a cached poiName a fresh fix is requested with isSelectCity set, and the
                // listener opens the picker when it arrives; with one cached the picker opens at
                // once with that poiName and cityCode and returns under request code 1005.
                this.requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        if (TextUtils.isEmpty(poiName)) {
                            isSelectCity = true;
                            tvWz.setHint("定位中...");
                            initLocation();
                        } else {
                            if (!TextUtils.isEmpty(poiName)) {
                                Intent intent = new Intent(PhotoPublishEditActivity.this, SelectPoiAddressActivity.class);
                                intent.putExtra("poiName", poiName);
                                intent.putExtra("cityCode", cityCode);
                                startActivityForResult(intent, 1005);
                            } else {
                                ToastUtils.showToast("没有检索到周边其他位置哦~");
                            }

                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
                    }
                });

                break;
            // The TYPE_ZCCP branch is empty, which keeps the category fixed by initView.
            case R.id.reTg:
                if (type == TYPE_ZCCP) {

                } else {
                    showTgDialog();
                }
                break;
            // The publish path runs only when ClickUtils.isFastClick returns true; otherwise the
            // tap is dropped.
            case R.id.tvPublish:
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                // Questions need a title, content and a pet type tag; media are optional, and
                // without them uploadPublishQa runs at once with null, so no "fileUrls" key is
                // sent.
                if (type == TYPE_FAQ) {
                    String title = etTitle.getText().toString();
                    String content = etContent.getText().toString();
                    Object petType = tvSelectPet.getTag();
                    if (TextUtils.isEmpty(title)) {
                        ToastUtils.showToast("请输入标题");
                        return;
                    }

                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请描述您的问题");
                        return;
                    }

                    if (petType == null) {
                        ToastUtils.showToast("请选择宠物类型");
                        return;
                    }
                    // actionType 2 marks a publish, so the success callback shows the publish
                    // toast rather than the save toast.
                    actionType = 2;
                    // With media the progress dialog opens and a token is requested; getQiNiuToken
                    // on this view then uploads and continues to the upload method for the mode.
                    if (imgs != null && imgs.size() > 0) {
                        showProgressDialog();
                        qiNiuTokenPresenter.getQiNiuToken();
                    } else {
                        uploadPublishQa(null);
                    }
                } else if (type == TYPE_PHOTO) {
                    // Photo posts need content, a pet type and at least one file; the category tag
                    // is optional here.
                    String content = etContent.getText().toString();
                    Object petType = tvSelectPet.getTag();
                    Object tgType = tvTg.getTag();

                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请输入你想分享的事物");
                        return;
                    }
                    if (petType == null) {
                        ToastUtils.showToast("请选择宠物类型");
                        return;
                    }

                    if (imgs == null || imgs.size() == 0) {
                        ToastUtils.showToast("请添加照片");
                        return;
                    }

                    actionType = 2;
                    // Empty imgs was rejected above, so this branch always goes through the token
                    // request.
                    if (imgs != null && imgs.size() > 0) {
                        showProgressDialog();
                        qiNiuTokenPresenter.getQiNiuToken();
                    } else {
                        uploadPublishDynamic(null);
                    }
                } else if (type == TYPE_ZCCP) {
                    // Same checks as the photo mode; the category needs no check because initView
                    // fixed it.
                    String content = etContent.getText().toString();
                    Object petType = tvSelectPet.getTag();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.showToast("请输入你想分享的事物");
                        return;
                    }
                    if (petType == null) {
                        ToastUtils.showToast("请选择宠物类型");
                        return;
                    }
                    if (imgs == null || imgs.size() == 0) {
                        ToastUtils.showToast("请添加照片");
                        return;
                    }
                    actionType = 2;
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
     * Builds the TYPE_ZCCP request from the uploaded URLs. Every entry gets sortNum 1, and when
     * imgUrls is null no "images" key is sent.
     */
    private void uploadZCCP(List<String> imgUrls, boolean isVideo) {
        String content = etContent.getText().toString();
        Object petType = tvSelectPet.getTag();
        Object tgType = tvTg.getTag();
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        if (imgUrls != null) {
            List<AddCasesImgBean> uploadImgBeans = new ArrayList<>();
            // A video needs exactly two URLs, cover then file, giving one entry with fileType 2;
            // any other count sends an empty images list. Images use each URL as both preview and
            // image with fileType 1.
            if (isVideo) {
                if (imgUrls.size() == 2) {
                    AddCasesImgBean uploadImgBean = new AddCasesImgBean();
                    uploadImgBean.setPreviewImageUrl(imgUrls.get(0));
                    uploadImgBean.setImage(imgUrls.get(1));
                    uploadImgBean.setFileType(2);
                    uploadImgBean.setSortNum(1);
                    uploadImgBeans.add(uploadImgBean);
                }
            } else {
                for (String imgUrl : imgUrls) {
                    AddCasesImgBean uploadImgBean = new AddCasesImgBean();
                    uploadImgBean.setPreviewImageUrl(imgUrl);
                    uploadImgBean.setImage(imgUrl);
                    uploadImgBean.setFileType(1);
                    uploadImgBean.setSortNum(1);
                    uploadImgBeans.add(uploadImgBean);
                }
            }
            params.put("images", uploadImgBeans);
        }
        params.put("pageNo", 0);
        params.put("pageSize", 0);
        // Both tags are parsed with Integer.parseInt, so each must be set and read as a number
        // before this runs; the publish button checks the pet tag and initView sets the category.
        params.put("petType", Integer.parseInt(petType.toString()));
        params.put("title", "养宠");
        params.put("type", Integer.parseInt(tgType.toString()));
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }

        // The ids from the launching intent go out as given, null included; productId is sent
        // under the key skuId.
        params.put("goodActivityId", goodActivityId);
        params.put("shopId", shopId);
        params.put("skuId", productId);


        publishDynamicPresenter.publishZCCP(params);
    }


    /**
     * Builds the photo-mode request. For fileType 2, two URLs (cover, then video, as uploadImg
     * orders them) become one entry with preview and file; a single URL serves as both; other
     * counts give an empty list. Images send one entry per URL with only imageUrl set.
     */
    private void uploadPublishDynamic(List<String> imgUrls) {
        String content = etContent.getText().toString();
        Object petType = tvSelectPet.getTag();
        Object tgType = tvTg.getTag();
        Map<String, Object> params = new HashMap<>();
        params.put("actionType", actionType);
        params.put("content", content);
        if (imgUrls != null) {
            List<UploadImgBean> uploadImgBeans = new ArrayList<>();
            if (fileType == 2) {
                if (imgUrls.size() == 1) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setPreviewImageUrl(imgUrls.get(0));
                    uploadImgBean.setImageUrl(imgUrls.get(0));
                    uploadImgBeans.add(uploadImgBean);
                } else if (imgUrls.size() == 2) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setPreviewImageUrl(imgUrls.get(0));
                    uploadImgBean.setImageUrl(imgUrls.get(1));
                    uploadImgBeans.add(uploadImgBean);
                }
            } else {
                for (String imgUrl : imgUrls) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setImageUrl(imgUrl);
                    uploadImgBeans.add(uploadImgBean);
                }
            }
            params.put("fileUrls", uploadImgBeans);
        }
        params.put("pageNo", 0);
        params.put("pageSize", 0);
        params.put("petType", Integer.parseInt(petType.toString()));
        params.put("title", "养宠");
        // Without a chosen category no "type" key is sent, unlike uploadZCCP, which always parses
        // it.
        if (tgType != null) {
            params.put("type", Integer.parseInt(tgType.toString()));
        }
        // getLoginInfo() is dereferenced directly, so a logged-in user must be present when
        // publishing.
        params.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());

        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }

        publishDynamicPresenter.publishDynamic(params);
    }

    /**
     * Builds the question request; the media handling matches uploadPublishDynamic, but the title
     * comes from etTitle and a petId is always sent.
     */
    private void uploadPublishQa(List<String> imgUrls) {
        String title = etTitle.getText().toString();
        String content = etContent.getText().toString();
        Object petType = tvSelectPet.getTag();
        Map<String, Object> params = new HashMap<>();
        params.put("actionType", actionType);
        params.put("content", content);
        if (imgUrls != null) {
            List<UploadImgBean> uploadImgBeans = new ArrayList<>();
            if (fileType == 2) {
                if (imgUrls.size() == 1) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setPreviewImageUrl(imgUrls.get(0));
                    uploadImgBean.setImageUrl(imgUrls.get(0));
                    uploadImgBeans.add(uploadImgBean);
                } else if (imgUrls.size() == 2) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setPreviewImageUrl(imgUrls.get(0));
                    uploadImgBean.setImageUrl(imgUrls.get(1));
                    uploadImgBeans.add(uploadImgBean);
                }
            } else {
                for (String imgUrl : imgUrls) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setImageUrl(imgUrl);
                    uploadImgBeans.add(uploadImgBean);
                }
            }

            params.put("fileUrls", uploadImgBeans);
        }
        // petId is only set by the 1006 result, so without a linked pet the number 0 is sent in
        // place of the id string.
        if (!TextUtils.isEmpty(petId)) {
            params.put("petId", petId);
        } else {
            params.put("petId", 0);
        }
        params.put("pageNo", 0);
        params.put("pageSize", 0);
        params.put("petType", Integer.parseInt(petType.toString()));
        params.put("title", title);
        params.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("address", address);
        }
        publishDynamicPresenter.publishQa(params);

    }

    /**
     * Id of the pet linked through SelectPetActivity; stays empty until a pet is picked there.
     */
    private String petId = "";

    /**
     * Built once and reused. The two choices set the pet label and the tag "1" or "2" that the
     * requests send as petType; tvOther is hidden so only these two can be picked.
     */
    private void showPetDialog() {
        if (petSelectDialog == null) {
            petSelectDialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
                @Override
                protected void onBindView() {
                    TextView tvWxr = (TextView) getView(R.id.tvWxr);
                    TextView tvMxr = (TextView) getView(R.id.tvMxr);
                    TextView tvOther = (TextView) getView(R.id.tvOther);
                    tvOther.setVisibility(View.GONE);
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    tvWxr.setOnClickListener(v -> {
                        tvSelectPet.setText("汪星人");
                        tvSelectPet.setTag("1");
                        dismiss();
                        // In the question mode a choice is followed by the offer to link one of
                        // the user's pets.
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

                    tvCancel.setOnClickListener(v -> dismiss());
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
     * Built once and reused; each choice sets the label and a tag from "1" to "5" that
     * uploadPublishDynamic sends as "type", with "3" matching the value initView fixes for
     * TYPE_ZCCP.
     */
    private void showTgDialog() {
        if (tgSelectDialog == null) {
            tgSelectDialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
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
                    btCancel.setOnClickListener(v -> dismiss());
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
     * The presenter fields are assigned inside this method, so they stay null until it has run;
     * the publish and save paths call them directly.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(qiNiuTokenPresenter = new QiNiuTokenPresenter());
        multiplePresenter.addPresenter(publishDynamicPresenter = new PublishDynamicPresenter());
        return multiplePresenter;
    }

    /**
     * Shared failure callback of both presenter contracts: it closes the progress dialog opened
     * before the token request and shows the message.
     */
    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    /**
     * A token arriving is the next step of every publish or save that has media.
     */
    @Override
    public void getQiNiuToken(String token) {
        uploadImg(token);
    }

    /**
     * Builds the local upload list from imgs: an image adds its thumbnail path, a video adds its
     * thumbnail path then its full path. Two images give two paths; one video gives the cover and
     * the video, which the upload methods later split by position.
     */
    private void uploadImg(String token) {
        List<String> localImgs = new ArrayList<>();
        for (MediaFile mediaFile : imgs) {
            if (mediaFile.getType() == 1) {
                localImgs.add(mediaFile.getThumbPath());
            } else {
                localImgs.add(mediaFile.getThumbPath());
                localImgs.add(mediaFile.getPath());
            }

        }

        QiNiuUploadUtils.getInstance().uploadImgs(token, localImgs, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> imgUrls) {
                if (type == TYPE_FAQ) {
                    uploadPublishQa(imgUrls);
                } else if (type == TYPE_PHOTO) {
                    uploadPublishDynamic(imgUrls);
                } else if (type == TYPE_ZCCP) {
                    // In TYPE_ZCCP the video flag comes from fileType, set when the files were
                    // picked.
                    if (fileType == 2) {
                        uploadZCCP(imgUrls, true);
                    } else {
                        uploadZCCP(imgUrls, false);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showToast("图片上传失败");
                hideProgressDialog();
            }

            @Override
            public void onUploadProgress(int progress, int index, int total) {
                // The percentage is always shown; the index/total text appears only for more than
                // two files, so a single video, uploaded as two files, shows the percentage alone.
                getProgressDialog().setCenterText(progress + "%");
                if (total > 2) {
                    getProgressDialog().setBottomText(index + "/" + total);
                }

            }
        });
    }

    /**
     * Photo-mode success: closes the progress dialog, toasts publish or save by actionType, posts
     * a DynamicMainEvent and closes the screen.
     */
    @Override
    public void publishDynamic(String msg) {
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
        } else {
            ToastUtils.showToast("保存成功");
        }
        EventBus.getDefault().post(new DynamicMainEvent(true));
        finish();

    }

    /**
     * Question success: same steps as publishDynamic, but posts a FaqMainEvent.
     */
    @Override
    public void publishQa(String msg) {
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
        } else {
            ToastUtils.showToast("保存成功");
        }
        EventBus.getDefault().post(new FaqMainEvent(true));
        finish();
    }

    @Override
    public void updateDynamic(String msg) {

    }

    @Override
    public void updateQa(String msg) {

    }

    /**
     * TYPE_ZCCP success posts two events, an AreaEvent with REFRESH_ALL and a MeFreeUseEvent,
     * before closing.
     */
    @Override
    public void publishZCCP(String msg) {
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
        } else {
            ToastUtils.showToast("保存成功");
        }
        EventBus.getDefault().post(new AreaEvent(AreaEvent.REFRESH_ALL));
        EventBus.getDefault().post(new MeFreeUseEvent());
        finish();
    }

    /**
     * Replaced by each initLocation call; onDestroy releases whichever client is current.
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Cancels pending QiNiuUploadUtils uploads, then stops, unregisters and destroys the location
     * client if one was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        QiNiuUploadUtils.getInstance().cancelUpload();

        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.onDestroy();
        }
    }

    /**
     * Cached from the last fix; a null or empty value makes the address row request a fresh fix
     * before opening the picker.
     */
    private String poiName;
    private String cityCode;
    private CustomDialog petSelectDialog;
    private CustomDialog tgSelectDialog;

    /**
     * Any earlier client is stopped, unhooked and destroyed before a new one starts, so only one
     * client at a time reports to locationListener.
     */
    private void initLocation() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.onDestroy();
        }
        //初始化client
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位监听
        mLocationClient.setLocationListener(locationListener);

        mLocationClient.setLocationOption(getLocationOption());
        // 启动定位
        mLocationClient.startLocation();
    }

    /**
     * Every fix refreshes city, poiName and cityCode; when isSelectCity is set it also clears the
     * flag, shows the city on the address row and opens SelectPoiAddressActivity under request
     * code 1005.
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
            Intent intent = new Intent(PhotoPublishEditActivity.this, SelectPoiAddressActivity.class);
            intent.putExtra("poiName", poiName);
            intent.putExtra("cityCode", cityCode);
            startActivityForResult(intent, 1005);
        }


    };

    //定位参数
    private AMapLocationClientOption getLocationOption() {
        // Requests a single fix, preferring the latest one, with address details, which the
        // listener needs for city, POI name and city code.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //单次定位
        mOption.setOnceLocation(true);
        mOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mOption.setNeedAddress(true);
        //设置是否允许模拟位置
        mOption.setMockEnable(true);
        return mOption;
    }

    private CustomDialog cgxTipDialog;

    /**
     * Leave prompt reached from back in the question and photo modes. Confirming saves with
     * actionType 1 after checking content (and the title for questions); cancelling closes the
     * screen without saving.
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
                        if (type == TYPE_PHOTO) {
                            String content = etContent.getText().toString();
                            Object petType = tvSelectPet.getTag();
                            Object tgType = tvTg.getTag();

                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.showToast("请输入你想分享的事物");
                                return;
                            }
                            // An unset pet type is replaced with the Integer 1, whose toString
                            // parses like the dialog's "1".
                            if (petType == null) {
                                tvSelectPet.setTag(1);
                            }
                            actionType = 1;
                            if (imgs != null && imgs.size() > 0) {
                                showProgressDialog();
                                qiNiuTokenPresenter.getQiNiuToken();
                            } else {
                                uploadPublishDynamic(null);
                            }
                        } else if (type == TYPE_FAQ) {
                            String title = etTitle.getText().toString();
                            String content = etContent.getText().toString();
                            Object petType = tvSelectPet.getTag();

                            if (TextUtils.isEmpty(title)) {
                                ToastUtils.showToast("请输入标题");
                                return;
                            }

                            if (TextUtils.isEmpty(content)) {
                                ToastUtils.showToast("请输入你想分享的事物");
                                return;
                            }
                            if (petType == null) {
                                tvSelectPet.setTag(1);
                            }
                            actionType = 1;
                            if (imgs != null && imgs.size() > 0) {
                                showProgressDialog();
                                qiNiuTokenPresenter.getQiNiuToken();
                            } else {
                                uploadPublishQa(null);
                            }
                        } else if (type == TYPE_ZCCP) {
                            actionType = 1;
                            if (imgs != null && imgs.size() > 0) {
                                showProgressDialog();
                                qiNiuTokenPresenter.getQiNiuToken();
                            } else {
                                uploadZCCP(null, false);
                            }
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

    private CustomDialog glDialog;

    /**
     * Reuses the dialog_save_cgx_tip layout with new text to ask whether to link a pet.
     */
    private void showGLDialog() {
        if (glDialog == null) {
            glDialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected void onBindView() {
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvCall = (TextView) getView(R.id.tvCall);

                    TextView tvDes = (TextView) getView(R.id.tvDes);
                    tvDes.setText("是否关联您的宠物？");
                    tvCancel.setText("取消");
                    tvCall.setText("关联");

                    // Confirming opens SelectPetActivity under request code 1006, whose result
                    // sets petId and appends the pet name to the label.
                    tvCall.setOnClickListener(v -> {
                        dismiss();
                        Intent intent = new Intent(PhotoPublishEditActivity.this, SelectPetActivity.class);
                        startActivityForResult(intent, 1006);
                    });
                    tvCancel.setOnClickListener(v -> {
                        dismiss();
                    });
                }

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_save_cgx_tip;
                }
            };
        }
        glDialog.show();
    }

}
