/*
 * Hosts the screen for writing or editing a post with up to six photos or one video, an optional
 * pet, a reward amount and a loss address, then saving it as a draft or publishing it. The grid
 * list `datas` and the media list `imgs` describe the same picks, and `updateData` copies the
 * first into the second after each change. Saving runs in a fixed order: `isCheckParams`, then a
 * Qiniu token request, then `uploadImg` uploads the local files, then `publish` builds the request
 * map and sends it through `PublishXcPresenter`. The presenter's success callbacks post an
 * `XcEvent` and close the screen. Location data comes either from an AMap fix or from the POI
 * picker result.
 */
package com.evlatro.pet.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlatro.pet.R;
import com.evlatro.pet.model.PublishXcContract;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.PoiItemBean;
import com.evlatro.pet.model.entity.UploadImgBean;
import com.evlatro.pet.model.entity.XcBean;
import com.evlatro.pet.model.entity.XcDetailsBean;
import com.evlatro.pet.model.event.XcEvent;
import com.evlatro.pet.presenter.PublishXcPresenter;
import com.evlatro.pet.view.adapter.AddImgAdapter;
import com.cjj.commonlibrary.model.bean.qiniu.QiNiuTokenContract;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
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
 * Implements both view contracts so that the token presenter and the post presenter, grouped in
 * one MultiplePresenter, can report back to this activity.
 */
public class PublishXcEditActivity extends BaseMVPActivity<MultiplePresenter> implements QiNiuTokenContract.IQiNiuTokenView , PublishXcContract.IPublishXcView {
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.llBack)
    LinearLayout llBack;
    @BindView(R.id.tvSelectPet)
    TextView tvSelectPet;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etPetMoney)
    EditText etPetMoney;
    @BindView(R.id.tvPetAddress)
    TextView tvPetAddress;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;

    /**
     * Backing list of the image grid: one IMG_CONTENT entry per picked file, plus at most one
     * IMG_ADD placeholder, which updateData keeps as the last entry.
     */
    private List<AddImgBean> datas = new ArrayList<>();

    private AddImgAdapter imgAdapter;
    private CustomDialog cgxTipDialog;

    /**
     * Media list that is sent to the picker as the preselection and read by uploadImg; after each
     * grid change, updateData rebuilds it in place from datas.
     */
    private ArrayList<MediaFile> imgs;
    private QiNiuTokenPresenter qiNiuTokenPresenter;//七牛token
    private PublishXcPresenter publishXcPresenter;

    private int actionType = 1;//	动作类型:1-保存草稿、2-发布
    private MePetBean mePetBean;
    private int fileType = 1;//文件类型: 1-图片、2-视频
    /**
     * Composed as "city · title" from the POI picker and sent as "address"; tvPetAddress shows
     * only the title and is sent separately as "lossAddress".
     */
    private String address;

    private AMapLocationClient mLocationClient = null;
    private String poiName;
    /**
     * Empty strings, not null, so publish always has values for the latitude and longitude keys,
     * even when no place was picked.
     */
    private String longitude = "";
    private String latitude = "";
    private String cityCode;
    /**
     * Set only when the user taps the address row before any POI name is known, so that the next
     * location fix opens the POI picker itself.
     */
    private boolean isLocation = false;
    private boolean isEdit = false;//是否是编辑
    /**
     * Id of the post being edited; publish adds it to the map only in edit mode.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_xc_edit;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The two sub-presenters are kept in fields here, because the click handlers and the
        // dialog call them directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        multiplePresenter.addPresenter(qiNiuTokenPresenter = new QiNiuTokenPresenter());
        multiplePresenter.addPresenter(publishXcPresenter = new PublishXcPresenter());
        return multiplePresenter;
    }

    @Override
    protected void initView() {
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        // Back does not close the screen at once; it shows the save-as-draft prompt.
        llBack.setOnClickListener(v -> {
            showCgxTipDialog();
        });

        // Decides the whole flow: in edit mode the grid is filled from the server details,
        // otherwise from the "imgs" extra.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        rvImg.setLayoutManager(new GridLayoutManager(PublishXcEditActivity.this, 3));
        // The (int) cast applies to the difference, and integer division follows. For example,
        // 1080 px minus a 126 px dimension gives 954, and 954 / 3 gives 318 px per cell.
        int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen.dp_42)) / 3;
        imgAdapter = new AddImgAdapter(datas, itemWidth);
        rvImg.setAdapter(imgAdapter);

        imgAdapter.setOnImgClickListener(new AddImgAdapter.OnImgClickListener() {
            @Override
            public void onAddImgClick() {
                Intent intent = new Intent(PublishXcEditActivity.this, SelectImgActivity.class);
                // Lets the picker choose up to six files and hands it the current selection. The
                // result comes back under request code 1004, which onActivityResult handles.
                intent.putExtra(SelectImgActivity.IMG_COUNT, 6);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(SelectImgActivity.RESULT_PIC, imgs);
                intent.putExtras(bundle);
                intent.putExtra("toEdit",true);
                intent.putExtra("requestCode", 1007);
                startActivityForResult(intent, 1004);
            }

            @Override
            public void onDeleteClick(int position) {
                // updateData runs after the removal so that imgs is rebuilt and the add
                // placeholder comes back when the count drops below six.
                datas.remove(position);
                updateData();
            }
        });

        // An early location fix here only records poiName and cityCode; isLocation is still false,
        // so the picker does not open.
        requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
            }
        });

        // The progress dialog stays up until getXcDetails or onFail hides it.
        if (isEdit){
            showProgressDialog();
            id = getIntent().getStringExtra("id");
            publishXcPresenter.getXcDetails(id, 0, 0);
        }else {
            imgs = getIntent().getParcelableArrayListExtra("imgs");
            if (imgs != null && imgs.size() > 0) {
                for (MediaFile mediaFile : imgs) {
                    AddImgBean addImgBean = new AddImgBean();
                    addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                    addImgBean.setUrl(mediaFile.getThumbPath());
                    addImgBean.setType(mediaFile.getType());
                    addImgBean.setVideoUrl(mediaFile.getPath());
                    datas.add(addImgBean);
                }
                // The first file alone sets the media type: type 1 means photos, and any other
                // type means video.
                if (imgs.get(0).getType() == 1) {
                    fileType = 1;
                } else {
                    fileType = 2;
                }
            }

            // A null list or a list shorter than six gets the add tile. Six picks fill the grid,
            // so no tile is added.
            if (imgs == null || imgs.size() < 6) {
                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setViewType(AddImgBean.IMG_ADD);
                datas.add(addImgBean);
            }
            imgAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A single file of type 2 is treated as a video; anything else is treated as photos. The
        // lines after this block set fileType again from the first item.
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

        // The grid is rebuilt from the new list before updateData clears imgs in place, so it must
        // be filled first.
        datas.clear();
        if (imgs.get(0).getType() == 2) {
            fileType = 2;
        } else {
            fileType = 1;
        }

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
    public void getQiNiuToken(String qiNiuToken) {
        // Called once the token request succeeds; the upload needs this token.
        uploadImg(qiNiuToken);
    }

    //遍历判断
    private void uploadImg(String qiNiuToken) {
        // wyImg collects local paths to upload, ycImg collects URLs that are already remote, and
        // fromUpload records one flag per URL slot. Its length therefore equals the two lists
        // together.
        List<String> wyImg = new ArrayList<>();
        List<String> ycImg = new ArrayList<>();
        List<Boolean> fromUpload = new ArrayList<>();
        for (MediaFile mediaFile : imgs) {
            // A file counts as local when its thumbnail path contains a device storage segment;
            // anything else, such as an edit-mode server URL, is reused as it is.
            boolean local = mediaFile.getThumbPath().contains("storage/") || mediaFile.getThumbPath().contains("data/")
                    || mediaFile.getThumbPath().contains("mnt/") || mediaFile.getThumbPath().contains("sdcard/");
            fromUpload.add(local);
            // A video takes two slots, its thumbnail and its file. For example, one local video
            // gives fromUpload [true, true] and wyImg [thumb, path].
            if (mediaFile.getType() != 1) {
                fromUpload.add(local);
            }
            if (local) {
                if (mediaFile.getType() == 1) {
                    wyImg.add(mediaFile.getThumbPath());
                } else {
                    wyImg.add(mediaFile.getThumbPath());
                    wyImg.add(mediaFile.getPath());
                }
            } else {
                if (mediaFile.getType() == 1) {
                    ycImg.add(mediaFile.getThumbPath());
                } else {
                    ycImg.add(mediaFile.getThumbPath());
                    ycImg.add(mediaFile.getPath());
                }
            }
        }

        if (wyImg.size() > 0) {
            QiNiuUploadUtils.getInstance().uploadImgs(qiNiuToken, wyImg, new QiNiuUploadUtils.OnUploadSuccessListener() {
                @Override
                public void onUploadSuccess(List<String> imgUrlList) {
                    // Uploaded and kept remote URLs are merged back in the grid order.
                    List<String> urls = QiNiuUploadUtils.inListedOrder(fromUpload, imgUrlList, ycImg);
                    // publish reads the two URLs of a video by position, so the merged list has to
                    // keep thumbnail first and file second.
                    boolean isVideo = false;
                    if (fileType == 2) {
                        isVideo = true;
                    }
                    publish(urls, isVideo);
                }

                @Override
                public void onFail(String errorInfo) {
                    ToastUtils.showToast("图片上传失败");
                    hideProgressDialog();
                }

                @Override
                public void onUploadProgress(int progress, int uploadCount, int totalCount) {
                    // Shows the upload percentage in the middle of the shared progress dialog.
                    getProgressDialog().setCenterText(String.valueOf(progress) + "%");

                    // The counter is shown only above two files. A video (thumbnail plus file,
                    // total 2) shows just the percentage, while three photos show "1/3", then
                    // "2/3", and so on.
                    if (totalCount > 2) {
                        getProgressDialog().setBottomText(String.valueOf(uploadCount) + "/" + String.valueOf(totalCount));
                    }
                }
            });
        } else {
            // Nothing is local, for example when an edited post keeps its server files, so the
            // remote URLs are published without an upload.
            boolean isVideo = false;
            if (fileType == 2) {
                isVideo = true;
            }
            publish(ycImg, isVideo);
        }
    }

    @Override
    public void onFail(String errorInfo) {
        hideProgressDialog();
        ToastUtils.showToast(errorInfo);
    }

    @OnClick({R.id.tvPublish, R.id.reSelectPet, R.id.rePetAddress})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPublish:
                // Publishing goes on only when ClickUtils.isFastClick() returns true; otherwise
                // the tap is ignored.
                if (!ClickUtils.isFastClick()) {
                    return;
                }

                if (!isCheckParams()) {
                    return;
                }
                // Marks this save as a publish, which decides the success toast in addXcInfo and
                // updateXc.
                actionType = 2;
                if (imgs != null && imgs.size() > 0) {
                    showProgressDialog();
                    qiNiuTokenPresenter.getQiNiuToken();
                } else {
                    // With no media, the token and upload steps are skipped and no "fileUrls" key
                    // is sent.
                    publish(null, false);
                }
                break;
            case R.id.reSelectPet:
                Intent intent = new Intent(PublishXcEditActivity.this, SelectPetActivity.class);
                startActivityForResult(intent, 1002);
                break;
            case R.id.rePetAddress:

                // Once a fix has given a POI name, the picker opens at once. Otherwise a fix is
                // requested first and the listener opens the picker.
                if (!TextUtils.isEmpty(poiName)) {
                    Intent mapIntent = new Intent(PublishXcEditActivity.this, SelectPoiAddressActivity.class);
                    mapIntent.putExtra("poiName", poiName);
                    mapIntent.putExtra("cityCode", cityCode);
                    startActivityForResult(mapIntent, 1005);
                } else {
                    requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            // Set before initLocation, so the listener opens the picker when the
                            // fix arrives.
                            isLocation = true;
                            tvPetAddress.setHint("定位中...");
                            initLocation();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");

                        }
                    });
                }
                break;
        }
    }

    //发布动态
    private void publish(List<String> fileUrls, boolean isVideo) {
        // Builds the request body. Every key is filled from the current form state at the moment
        // of sending.
        Map<String, Object> map = new HashMap<>();
        map.put("actionType", actionType);
        map.put("content", etContent.getText().toString());

        if (fileUrls != null) {
            List<UploadImgBean> imgBeans = new ArrayList<>();
            // A video becomes a single entry. With two URLs, the first is the preview and the
            // second the video; a single URL fills both fields.
            if (isVideo) {
                if (fileUrls.size() == 1) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setPreviewImageUrl(fileUrls.get(0));
                    uploadImgBean.setImageUrl(fileUrls.get(0));
                    imgBeans.add(uploadImgBean);
                } else if (fileUrls.size() == 2) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setPreviewImageUrl(fileUrls.get(0));
                    uploadImgBean.setImageUrl(fileUrls.get(1));
                    imgBeans.add(uploadImgBean);
                }
            } else {
                // Each photo URL becomes its own entry, with no preview URL.
                for (String url : fileUrls) {
                    UploadImgBean uploadImgBean = new UploadImgBean();
                    uploadImgBean.setImageUrl(url);
                    imgBeans.add(uploadImgBean);
                }
            }
            map.put("fileUrls", imgBeans);
        }
            //经纬度
            map.put("latitude", latitude);
            // Both values are always sent: the defaults are empty strings, and they come from the
            // POI picker or the edited post's details.
            map.put("longitude", longitude);

            // Only a composed POI address is sent. In edit mode it stays unset unless a new place
            // is picked.
            if(!TextUtils.isEmpty(address)) {
                map.put("address", address);
            }

            map.put("lossAddress", tvPetAddress.getText().toString());
            // Text that does not parse stops the whole save: it hides the dialog, shows a toast,
            // and sends nothing.
            if (!TextUtils.isEmpty(etPetMoney.getText().toString())) {
                double rewardAmount;
                try {
                    rewardAmount = Double.parseDouble(etPetMoney.getText().toString());
                } catch (NumberFormatException e) {
                    hideProgressDialog();
                    ToastUtils.showToast("请输入正确的金额");
                    return;
                }
                // A reward of zero or below, such as "0", is left out of the request.
                if (rewardAmount > 0) {
                    map.put("rewardAmount", rewardAmount);
                }
            }

            // Pet fields are sent only after a pet has been picked, or loaded from the details in
            // edit mode.
            if (mePetBean != null) {
                map.put("petId", mePetBean.getId());
                map.put("petType", mePetBean.getPetTypeCode());//1-汪星人
            }

            map.put("userId", UserInfoManager.getInstance().getUserInfo().getId());

            // The same map serves both calls; updating only adds the post id.
            if (!isEdit) {
                publishXcPresenter.addXcInfo(map);
            } else {
                map.put("id", id);
                publishXcPresenter.updateXc(map);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the media picker. It replaces the whole grid; the local list shadows the
        // field, which updateData then rebuilds from datas.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> imgs = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            if (imgs != null && imgs.size() > 0) {
                if (imgs.get(0).getType() == 1) {
                    fileType = 1;
                } else {
                    fileType = 2;
                }
            }

            datas.clear();
            for (MediaFile mediaFile : imgs) {
                AddImgBean addImgBean = new AddImgBean();
                addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                addImgBean.setUrl(mediaFile.getThumbPath());
                addImgBean.setType(mediaFile.getType());
                addImgBean.setVideoUrl(mediaFile.getPath());
                datas.add(addImgBean);
            }

            updateData();
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // The label comes from petTypeCode: 1 gives one label, and any other code gives the
            // other.
            mePetBean = (MePetBean) data.getSerializableExtra("data");
            tvSelectPet.setText(mePetBean.getPetTypeCode() == 1 ? "汪星人" : "喵星人");

        } else if (requestCode == 1005 && resultCode == RESULT_OK) {
            PoiItemBean poiItemBean = (PoiItemBean) data.getSerializableExtra("data");
            longitude = poiItemBean.getLongitude();
            latitude = poiItemBean.getLatitude();

            // With a city "A" and a title "B", address becomes "A · B". With a null or empty city,
            // it is just "B".
            if(poiItemBean.getCityName() != null && !poiItemBean.getCityName().equals("")){
                address = poiItemBean.getCityName() + " · " + poiItemBean.getTitle();
            }else {
                address = poiItemBean.getTitle();
            }
            tvPetAddress.setText(poiItemBean.getTitle());
        }
    }

    private void updateData() {
        // imgs is reused when present, so anyone holding that list sees it cleared and refilled
        // from the content tiles in grid order.
        if (imgs != null) {
            imgs.clear();
        } else {
            imgs = new ArrayList<>();
        }

        int imgCount = 0;
        int addCount = 0;
        for (AddImgBean addImgBean : datas) {
            if (addImgBean.getViewType() == AddImgBean.IMG_CONTENT) {
                MediaFile mediaFile = new MediaFile();
                mediaFile.setThumbPath(addImgBean.getUrl());
                mediaFile.setType(addImgBean.getType());
                mediaFile.setPath(addImgBean.getVideoUrl());
                imgs.add(mediaFile);
                imgCount++;
            } else {
                addCount++;
            }
        }

        //图片小于6张，且没有添加按钮
        if (imgCount < 6 && addCount == 0) {
            // Adds the add tile when fewer than six files are shown and none is present, for
            // example after deleting one of six.
            AddImgBean addImgBean = new AddImgBean();
            addImgBean.setViewType(AddImgBean.IMG_ADD);
            datas.add(datas.size(), addImgBean);
        }

        //如果图片6张，但是有添加按钮，删除添加按钮
        if (imgCount == 6 && datas.size() > 6) {
            // The tile is removed by position, assuming it is the last entry; that assumption
            // holds because the code here always appends it at the end.
            datas.remove(datas.size() - 1);
        }

        imgAdapter.notifyDataSetChanged();
    }

    private void initLocation() {
        AMapLocationClientOption mLocationOption = null;
        //初始化client
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        // Each call makes a new client. The listener writes into poiName and cityCode, which the
        // address row reads.
        mLocationClient.setLocationListener(locationListener);
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();

        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //获取一次定位结果
        mLocationOption.setOnceLocation(true);

        //获取最近一次精度最高的定位结果
        mLocationOption.setOnceLocationLatest(true);

        // The address option lets the fix carry the POI name and city code that the listener
        // reads.
        mLocationOption.setNeedAddress(true);
        //允许模拟位置
        mLocationOption.setMockEnable(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Records the POI name and city code for the address row; it opens the picker only in the
     * isLocation case.
     */
    private AMapLocationListener locationListener = location -> {

        poiName = location.getPoiName();
        cityCode = location.getCityCode();
        if (isLocation) {
            Intent mapIntent = new Intent(PublishXcEditActivity.this, SelectPoiAddressActivity.class);
            mapIntent.putExtra("poiName", poiName);
            mapIntent.putExtra("cityCode", cityCode);
            startActivityForResult(mapIntent, 1005);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the client and detaches the listener, so no fix arrives after the activity is
        // gone.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.onDestroy();
        }
    }

    /**
     * Required by the contract; this screen does not show a post list.
     */
    @Override
    public void getXcList(XcBean xcBean) {

    }

    @Override
    public void addXcInfo(String result) {
        // Called after a new post is saved. actionType 2 means the post was published; any other
        // value means it was saved as a draft.
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
        } else {
            ToastUtils.showToast("保存成功");
        }
        // Posts an XcEvent on the default EventBus before closing, so any subscriber can react to
        // the change.
        EventBus.getDefault().post(new XcEvent());
        finish();
    }

    @Override
    public void getXcDetails(XcDetailsBean xcDetailsBean) {
        // Fills the form for edit mode. A null result keeps the grid empty.
        hideProgressDialog();
        if(xcDetailsBean == null)
            return;
        longitude = xcDetailsBean.getLongitude();
        latitude = xcDetailsBean.getLatitude();
        tvPetAddress.setText(xcDetailsBean.getAddressDetail());
        etContent.setText(xcDetailsBean.getContent());

        // Only a positive amount is put into the field; otherwise it stays empty, and publish then
        // sends no reward.
        if(xcDetailsBean.getRewardAmount() != null && xcDetailsBean.getRewardAmount().getAmount() > 0){
            etPetMoney.setText(xcDetailsBean.getRewardAmount().getAmount()+"");
        }

        if(xcDetailsBean.getPetInfo() != null){
            mePetBean = new MePetBean();
            mePetBean.setId(xcDetailsBean.getPetInfo().getId());
            mePetBean.setPetTypeCode(xcDetailsBean.getPetInfo().getPetTypeCode());
            mePetBean.setPetName(xcDetailsBean.getPetInfo().getNickName());
            mePetBean.setPetType(xcDetailsBean.getPetInfo().getPetType());
            tvSelectPet.setText(xcDetailsBean.getPetInfo().getPetTypeCode() == 1 ? "汪星人" : "喵星人");
        }

        if(xcDetailsBean.getBaseFileStorageList() != null && xcDetailsBean.getBaseFileStorageList().size() >0){
            //save content
            for(int i =0;i < xcDetailsBean.getBaseFileStorageList().size(); i++){
                AddImgBean addImgBean = new AddImgBean();
                // A video keeps its server file URL as the video URL and its preview as the
                // thumbnail. fileType ends up as the type of the last entry.
                if(xcDetailsBean.getBaseFileStorageList().get(i).getFileType() == 2){
                    fileType = 2;
                    addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                    addImgBean.setVideoUrl(xcDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                    addImgBean.setType(xcDetailsBean.getBaseFileStorageList().get(i).getFileType());
                    addImgBean.setUrl(xcDetailsBean.getBaseFileStorageList().get(i).getPreviewImageUrl());
                }else {
                    fileType = 1;
                    addImgBean.setViewType(AddImgBean.IMG_CONTENT);
                    addImgBean.setType(xcDetailsBean.getBaseFileStorageList().get(i).getFileType());
                    addImgBean.setUrl(xcDetailsBean.getBaseFileStorageList().get(i).getImageUrl());
                }

                datas.add(addImgBean);
            }

        }
        // updateData copies the server entries into imgs and adds the add tile when fewer than six
        // are present.
        updateData();
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateXc(String result) {
        hideProgressDialog();
        if (actionType == 2) {
            ToastUtils.showToast("发布成功");
        } else {
            ToastUtils.showToast("保存成功");
        }
        EventBus.getDefault().post(new XcEvent());
        finish();
    }

    //校验参数
    private boolean isCheckParams() {
        // Checks run in order: content, then media, then the loss address. Only the first failure
        // is shown as a toast.
        String content = etContent.getText().toString();
        String address = tvPetAddress.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("请描述您的内容");
            return false;
        } else if (imgs != null && imgs.size() == 0) {
            ToastUtils.showToast("请添加图片");
            return false;
        } else if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入您的丢失地址");
            return false;
        }
        return true;
    }

    //提示先保存草稿
    private void showCgxTipDialog() {
        // The dialog is built on first use and reused afterwards.
        if (cgxTipDialog == null) {
            cgxTipDialog = new CustomDialog(PublishXcEditActivity.this, 0.8f, 0, Gravity.CENTER) {
                @Override
                protected void onBindView() {
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvCall = (TextView) getView(R.id.tvCall);

                    tvCall.setOnClickListener(v -> {
                        dismiss();
                        if (!isCheckParams()) {
                            return;
                        }
                        // Saves as a draft through the same path as publishing, but with
                        // actionType 1.
                        actionType = 1;
                        if (imgs != null && imgs.size() > 0) {
                            showProgressDialog();
                            qiNiuTokenPresenter.getQiNiuToken();
                        } else {
                            publish(null, false);
                        }
                    });

                    // Discards the post: the screen closes without sending anything.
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
}
