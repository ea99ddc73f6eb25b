/*
 * Collects a driver's vehicle certification application: five text fields, a two-option choice and
 * eleven document photos, then submits them as a new application or as an update. Each photo tap
 * opens SelectImgActivity with its own request code. onActivityResult shows a local preview,
 * records which slot is pending in requestType and asks for a QiNiu token. getQiNiuToken uploads
 * filePath, and loadImageData files the returned URL in paramsMap under the key for that slot.
 * When refresh is 1, initData first fetches the earlier application and prefills the fields and
 * paramsMap. btOk runs checkParams, which requires every slot in paramsMap, and then calls
 * modifyApply when status is 2, or applyDriver after the tip dialog is confirmed.
 */
package com.evlatro.petbus.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.DriverApplyInfoContract;
import com.evlatro.petbus.model.DriverContract;
import com.evlatro.petbus.model.PetBusQiNiuContract;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.evlatro.petbus.model.entity.DriverApplyInfoBean;
import com.evlatro.petbus.model.event.PetBusReceiveOrderEvent;
import com.evlatro.petbus.presenter.DriverApplyInfoPresenter;
import com.evlatro.petbus.presenter.DriverPresenter;
import com.evlatro.petbus.presenter.PetBusQiNiuPresenter;
import com.evlatro.petbus.view.activity.PetBusCarCertificationActivity;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Des: 车主车辆信息认证
 **/
public class PetBusCarCertificationFragment extends BaseMVPFragment<MultiplePresenter> implements View.OnClickListener, DriverContract.IDriverView, PetBusQiNiuContract.IPetBusQiNiuView, DriverApplyInfoContract.IDriverApplyInfoView {
    /**
     * Class-wide rather than per instance: it holds whatever the most recent newInstance call
     * passed, and initData reads it to decide whether to prefill from the server.
     */
    private static int refresh;
    private EditText etRealName;
    private EditText etCarPlateNumber;
    private EditText etCarPeople;
    private EditText etCarModel;
    private EditText etCarColor;
    private TextView tvYes;
    private TextView tvNo;
    private Drawable radio;
    private Drawable radio_un;
    private BoldTextView btOk;

    private ImageView ivIdCardFont;
    private ImageView ivIdCardBack;
    private ImageView ivIdCardHandle;
    private ImageView ivNetJSZS;
    private ImageView ivJSZFont;
    private ImageView ivJSZBack;
    private ImageView ivXSZFont;
    private ImageView ivXSZBack;
    private ImageView ivCarFont;
    private ImageView ivCarBack;
    private ImageView ivNetYYXKZ;

    private DriverPresenter driverPresenter;
    private PetBusQiNiuPresenter petBusQiNiuPresenter;
    private DriverApplyInfoPresenter driverApplyInfoPresenter;

    /**
     * Request codes for SelectImgActivity, one per photo slot; the same value later goes into
     * requestType, so each code must stay unique and must map to the same ImageView and paramsMap
     * key in onClick, onActivityResult and loadImageData (for example CAR_BACK 1010 goes to
     * ivCarBack and "carBackImage").
     */
    private int ID_CARD_FONT = 1001;
    private int ID_CARD_BACK = 1002;
    private int ID_CARD_HANDLE = 1003;
    private int NET_JSZS = 1004;
    private int JSZ_FONT = 1005;
    private int JSZ_BACK = 1006;
    private int XSZ_FONT = 1007;
    private int XSZ_BACK = 1008;
    private int CAR_FONT = 1009;
    private int CAR_BACK = 1010;
    private int NET_YYXKZ = 1011;

    /**
     * Request body for applyDriver and modifyApply. Image URLs enter it from the server prefill,
     * from the cache loader or from uploads, and checkParams adds the text fields and isNotBuy
     * only after every check passes, so a key's presence here is what counts as "uploaded".
     */
    private Map<String, Object> paramsMap = new HashMap<>();

    private CustomDialog tipDialog;
    /**
     * Together with requestType this is a single slot describing the one pick whose upload is in
     * flight; getQiNiuToken reads filePath and loadImageData reads requestType once the upload
     * returns.
     */
    private String filePath; // 获取上传图片的本地路径
    private int requestType;
    private SPManager spManager;
    /**
     * Selected option of the tvYes/tvNo pair: true is sent as isNotBuy 1 and false as 2. It starts
     * true, and only a server value of 2 or a tap on tvNo clears it.
     */
    private boolean isDK = true;
    private View llUpdateTip;
    /**
     * Application status from the server; it stays 0 unless prefill runs, and only the value 2
     * switches btOk to the update path (modifyApply instead of the tip dialog).
     */
    private int status = 0;

    /**
     * The argument bundle stays empty; the state travels through the static refresh field instead,
     * so it is not carried by the fragment's arguments.
     */
    public static PetBusCarCertificationFragment newInstance(int state) {
        Bundle args = new Bundle();
        PetBusCarCertificationFragment fragment = new PetBusCarCertificationFragment();
        fragment.setArguments(args);
        PetBusCarCertificationFragment.refresh = state;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_car_certification;
    }

    @Override
    protected void initView(View view) {
        etRealName = (EditText) view.findViewById(R.id.etRealName);
        etCarPlateNumber = (EditText) view.findViewById(R.id.etCarPlateNumber);
        etCarPeople = (EditText) view.findViewById(R.id.etCarPeople);
        etCarModel = (EditText) view.findViewById(R.id.etCarModel);
        etCarColor = (EditText) view.findViewById(R.id.etCarColor);
        tvYes = (TextView) view.findViewById(R.id.tvYes);
        tvNo = (TextView) view.findViewById(R.id.tvNo);
        btOk = (BoldTextView) view.findViewById(R.id.btOk);
        tvYes.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        btOk.setOnClickListener(this);

        ivIdCardFont = (ImageView) view.findViewById(R.id.ivIdCardFont);
        ivIdCardBack = (ImageView) view.findViewById(R.id.ivIdCardBack);
        ivIdCardHandle = (ImageView) view.findViewById(R.id.ivIdCardHandle);
        ivNetJSZS = (ImageView) view.findViewById(R.id.ivNetJSZS);
        ivIdCardFont.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        ivIdCardHandle.setOnClickListener(this);
        ivNetJSZS.setOnClickListener(this);

        ivJSZFont = (ImageView) view.findViewById(R.id.ivJSZFont);
        ivJSZBack = (ImageView) view.findViewById(R.id.ivJSZBack);
        ivXSZFont = (ImageView) view.findViewById(R.id.ivXSZFont);
        ivXSZBack = (ImageView) view.findViewById(R.id.ivXSZBack);
        ivJSZFont.setOnClickListener(this);
        ivJSZBack.setOnClickListener(this);
        ivXSZFont.setOnClickListener(this);
        ivXSZBack.setOnClickListener(this);

        ivCarFont = (ImageView) view.findViewById(R.id.ivCarFont);
        ivCarBack = (ImageView) view.findViewById(R.id.ivCarBack);
        ivNetYYXKZ = (ImageView) view.findViewById(R.id.ivNetYYXKZ);
        ivCarFont.setOnClickListener(this);
        ivCarBack.setOnClickListener(this);
        ivNetYYXKZ.setOnClickListener(this);

        llUpdateTip = view.findViewById(R.id.llUpdateTip);

        // Single drawable instances are moved between tvYes and tvNo on every toggle, so one
        // object can never be attached to both views at once.
        radio = ContextCompat.getDrawable(mContext, R.mipmap.icon_radio);
        radio_un = ContextCompat.getDrawable(mContext, R.mipmap.icon_radio_un);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Only state 1 loads the earlier application; any other value leaves the form empty, with
        // isDK true and status 0.
        if (refresh == 1) {
            getPreInfo();
        }
    }

    /**
     * The progress dialog stays up until getDriverApplyInfo or onFail hides it.
     */
    private void getPreInfo() {
        showProgressDialog();
        driverApplyInfoPresenter.getDriverApplyInfo();
    }

    @Override
    public void getDriverApplyInfo(DriverApplyInfoBean result) {
        hideProgressDialog();
        // Status 2 shows llUpdateTip and relabels the button; it also makes onClick send the
        // edited form through modifyApply rather than applyDriver.
        status = result.getStatus();
        if (status == 2) {
            llUpdateTip.setVisibility(View.VISIBLE);
            btOk.setText("申请更新");
        }
        etRealName.setText(result.getRealName()); // 真实姓名
        etCarPlateNumber.setText(result.getCarNo()); // 车牌号
        etCarPeople.setText(result.getCarMaster()); // 车主人
        etCarModel.setText(result.getCarModel()); // 车辆型号
        etCarColor.setText(result.getCarColor()); // 车辆颜色

        // A value of 1 selects tvYes and 2 selects tvNo. Any other value leaves isDK and both
        // radio icons as they were.
        if (result.getIsNotBuy() == 1) {
            isDK = true;
            // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set
            // to the minimum size first; without this the icon would be drawn at zero size.
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvYes.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvNo.setCompoundDrawables(radio_un, null, null, null);
        } else if (result.getIsNotBuy() == 2) {
            isDK = false;
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvNo.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvYes.setCompoundDrawables(radio_un, null, null, null);
        }

        // Each non-empty server path is stored under the same key checkParams checks and is
        // previewed through formatUrl. An empty or null path skips both, so checkParams will later
        // ask for that photo.
        if (!TextUtils.isEmpty(result.getIdCardrImage())) {
            paramsMap.put("idCardrImage", result.getIdCardrImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getIdCardrImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivIdCardFont);
        }
        if (!TextUtils.isEmpty(result.getIdCardLogorImage())) {
            paramsMap.put("idCardLogorImage", result.getIdCardLogorImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getIdCardLogorImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivIdCardBack);
        }
        if (!TextUtils.isEmpty(result.getTakeIdCarImage())) {
            paramsMap.put("takeIdCarImage", result.getTakeIdCarImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getTakeIdCarImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivIdCardHandle);
        }
        if (!TextUtils.isEmpty(result.getDriverCaImage())) {
            paramsMap.put("driverCaImage", result.getDriverCaImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getDriverCaImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivNetJSZS);
        }
        if (!TextUtils.isEmpty(result.getDriverLicenseImage())) {
            paramsMap.put("driverLicenseImage", result.getDriverLicenseImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getDriverLicenseImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivJSZFont);
        }
        if (!TextUtils.isEmpty(result.getDriverLicenseBackImage())) {
            paramsMap.put("driverLicenseBackImage", result.getDriverLicenseBackImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getDriverLicenseBackImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivJSZBack);
        }
        if (!TextUtils.isEmpty(result.getCarImage())) {
            paramsMap.put("carImage", result.getCarImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getCarImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivCarFont);
        }
        if (!TextUtils.isEmpty(result.getCarBackImage())) {
            paramsMap.put("carBackImage", result.getCarBackImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getCarBackImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivCarBack);
        }
        if (!TextUtils.isEmpty(result.getDrivingLicenseImage())) {
            paramsMap.put("drivingLicenseImage", result.getDrivingLicenseImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getDrivingLicenseImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivXSZFont);
        }
        if (!TextUtils.isEmpty(result.getDrivingLicenseBackImage())) {
            paramsMap.put("drivingLicenseBackImage", result.getDrivingLicenseBackImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getDrivingLicenseBackImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivXSZBack);
        }
        if (!TextUtils.isEmpty(result.getDrivingCaImage())) {
            paramsMap.put("drivingCaImage", result.getDrivingCaImage());
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(result.getDrivingCaImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivNetYYXKZ);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The radio pair only redraws when the tapped option is not already selected, so repeated
        // taps on the same option do nothing.
        if (id == R.id.tvYes) {
            if (!isDK) {
                isDK = true;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                tvYes.setCompoundDrawables(radio, null, null, null);
                radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                tvNo.setCompoundDrawables(radio_un, null, null, null);
            }
        } else if (id == R.id.tvNo) {
            if (isDK) {
                isDK = false;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                tvNo.setCompoundDrawables(radio, null, null, null);
                radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                tvYes.setCompoundDrawables(radio_un, null, null, null);
            }
        } else if (id == R.id.ivIdCardFont) {
            // Each photo slot opens the picker for exactly one image with fileType 0, and the
            // slot's request code is what routes the result back to the right view and key.
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, ID_CARD_FONT);
        } else if (id == R.id.ivIdCardBack) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, ID_CARD_BACK);
        } else if (id == R.id.ivIdCardHandle) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, ID_CARD_HANDLE);
        } else if (id == R.id.ivNetJSZS) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, NET_JSZS);
        } else if (id == R.id.ivJSZFont) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, JSZ_FONT);
        } else if (id == R.id.ivJSZBack) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, JSZ_BACK);
        } else if (id == R.id.ivXSZFont) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, XSZ_FONT);
        } else if (id == R.id.ivXSZBack) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, XSZ_BACK);
        } else if (id == R.id.ivCarFont) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, CAR_FONT);
        } else if (id == R.id.ivCarBack) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, CAR_BACK);
        } else if (id == R.id.ivNetYYXKZ) {
            Intent intent = new Intent(mContext, SelectImgActivity.class);
            intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
            intent.putExtra("fileType", 0);
            startActivityForResult(intent, NET_YYXKZ);
        } else if (id == R.id.btOk) {
            // Validation runs first and also writes the text fields into paramsMap, so both submit
            // paths send the values that were just checked.
            if (checkParams()) {
                if (status == 2) {
                    showProgressDialog();
                    driverPresenter.modifyApply(paramsMap);
                } else {
                    showTipDialog();
                }
            }
        }
    }

    /**
     * 验证参数
     */
    private boolean checkParams() {
        String realName = etRealName.getText().toString(); // 真实姓名
        String carNo = etCarPlateNumber.getText().toString(); // 车牌号
        String carMaster = etCarPeople.getText().toString(); // 车主人
        String carModel = etCarModel.getText().toString(); // 车辆型号
        String carColor = etCarColor.getText().toString(); // 车辆颜色
        // The choice is mapped here from isDK: true becomes 1 and false becomes 2.
        int isNotBuy = isDK ? 1 : 2;

        // Checks run in screen order and stop at the first failure, so only one toast shows per
        // tap. TextUtils.isEmpty tests only for null or zero length, so whitespace-only input
        // passes.
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showToast("请输入真实姓名");
            return false;
        }
        // Photo checks test only that a key exists in paramsMap. A slot whose preview shows a
        // freshly picked image but whose upload failed or is still running counts as missing,
        // unless an older URL is already stored there.
        if (paramsMap.get("idCardrImage") == null) {
            ToastUtils.showToast("请上传身份证正面照");
            return false;
        }
        if (paramsMap.get("idCardLogorImage") == null) {
            ToastUtils.showToast("请上传身份证反面照");
            return false;
        }
        if (paramsMap.get("takeIdCarImage") == null) {
            ToastUtils.showToast("请上传手持身份证照");
            return false;
        }
        if (paramsMap.get("driverCaImage") == null) {
            ToastUtils.showToast("请上传网约车驾驶员证书");
            return false;
        }
        if (paramsMap.get("driverLicenseImage") == null) {
            ToastUtils.showToast("请上传驾驶证正面照");
            return false;
        }
        if (paramsMap.get("driverLicenseBackImage") == null) {
            ToastUtils.showToast("请上传驾驶证反面照");
            return false;
        }
        if (TextUtils.isEmpty(carNo)) {
            ToastUtils.showToast("请输入车牌号");
            return false;
        }
        if (TextUtils.isEmpty(carMaster)) {
            ToastUtils.showToast("请输入车辆所有人");
            return false;
        }
        if (paramsMap.get("drivingLicenseImage") == null) {
            ToastUtils.showToast("请上传行驶证正面照");
            return false;
        }
        if (paramsMap.get("drivingLicenseBackImage") == null) {
            ToastUtils.showToast("请上传行驶证反面照");
            return false;
        }
        if (TextUtils.isEmpty(carModel)) {
            ToastUtils.showToast("请输入车辆型号");
            return false;
        }
        if (TextUtils.isEmpty(carColor)) {
            ToastUtils.showToast("请输入车辆颜色");
            return false;
        }
        if (paramsMap.get("carImage") == null) {
            ToastUtils.showToast("请上传车辆正面照");
            return false;
        }
        if (paramsMap.get("carBackImage") == null) {
            ToastUtils.showToast("请上传车辆反面照");
            return false;
        }
        if (paramsMap.get("drivingCaImage") == null) {
            ToastUtils.showToast("请上传网络汽车运营许可证");
            return false;
        }

        // These are written only after every check passes, so a failed validation leaves any
        // earlier text values in the map unchanged.
        paramsMap.put("realName", realName);
        paramsMap.put("carNo", carNo);
        paramsMap.put("carMaster", carMaster);
        paramsMap.put("carModel", carModel);
        paramsMap.put("carColor", carColor);
        paramsMap.put("isNotBuy", isNotBuy);

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and is ignored, so the slot keeps its previous image
        // and URL.
        if (resultCode == Activity.RESULT_OK) {
            // Only the first picked file is used, which matches the single-image request made in
            // onClick.
            ArrayList<MediaFile> list = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
            // 获取上传图片的本地路径
            filePath = list.get(0).getPath();

            // The preview comes from the local file right away, while the uploaded URL reaches
            // paramsMap later through getQiNiuToken and loadImageData; until then checkParams
            // still treats the slot by its old state.
            if (requestCode == ID_CARD_FONT) {
                requestType = ID_CARD_FONT;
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
            } else if (requestCode == ID_CARD_HANDLE) {
                requestType = ID_CARD_HANDLE;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivIdCardHandle);
            } else if (requestCode == NET_JSZS) {
                requestType = NET_JSZS;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivNetJSZS);
            } else if (requestCode == JSZ_FONT) {
                requestType = JSZ_FONT;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivJSZFont);
            } else if (requestCode == JSZ_BACK) {
                requestType = JSZ_BACK;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivJSZBack);
            } else if (requestCode == XSZ_FONT) {
                requestType = XSZ_FONT;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivXSZFont);
            } else if (requestCode == XSZ_BACK) {
                requestType = XSZ_BACK;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivXSZBack);
            } else if (requestCode == CAR_FONT) {
                requestType = CAR_FONT;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivCarFont);
            } else if (requestCode == CAR_BACK) {
                requestType = CAR_BACK;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivCarBack);
            } else if (requestCode == NET_YYXKZ) {
                requestType = NET_YYXKZ;
                Glide.with(mContext)
                        .load(filePath)
                        .centerCrop()
                        .into(ivNetYYXKZ);
            }
            // The progress dialog opened here is hidden by the upload callbacks, or by onFail if
            // fetching the token fails.
            showProgressDialog();
            petBusQiNiuPresenter.getQiNiuToken();
        }
    }

    @Override
    public void getQiNiuToken(String token) {
        // 单张图片上传
        List<String> list = new ArrayList<>();
        // The upload list always holds just the path of the latest pick, taken from the shared
        // filePath field.
        list.add(filePath);
        // Upload progress is not shown; the progress dialog covers the whole upload.
        QiNiuUploadUtils.getInstance().uploadImgs(token, list, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadProgress(int total, int size, int progress) {
            }

            @Override
            public void onUploadSuccess(List<String> urls) {
                hideProgressDialog();
                // The returned URLs are filed under the slot recorded in requestType when the
                // result arrived.
                loadImageData(urls);
            }

            @Override
            public void onFail(String message) {
                // On upload failure paramsMap is left unchanged, so the slot keeps any URL it had
                // before while its view shows the new local image.
                hideProgressDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * Prefills from values saved in SPManager under the same eleven keys the server uses. Like the
     * server prefill, each non-empty value goes into paramsMap and is previewed through formatUrl,
     * and empty ones are skipped.
     */
    private void loadCacheImage() {
        // A new SPManager is created on each call and also stored in the spManager field.
        spManager = new SPManager();
        String idCardrImage = spManager.getString("idCardrImage");
        String idCardLogorImage = spManager.getString("idCardLogorImage");
        String takeIdCarImage = spManager.getString("takeIdCarImage");
        String driverCaImage = spManager.getString("driverCaImage");
        String driverLicenseImage = spManager.getString("driverLicenseImage");
        String driverLicenseBackImage = spManager.getString("driverLicenseBackImage");
        String carImage = spManager.getString("carImage");
        String carBackImage = spManager.getString("carBackImage");
        String drivingLicenseImage = spManager.getString("drivingLicenseImage");
        String drivingLicenseBackImage = spManager.getString("drivingLicenseBackImage");
        String drivingCaImage = spManager.getString("drivingCaImage");
        // The key and target view for each value match those in getDriverApplyInfo, so the two
        // prefill sources stay consistent with checkParams.
        if (!TextUtils.isEmpty(idCardrImage)) {
            paramsMap.put("idCardrImage", idCardrImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(idCardrImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivIdCardFont);
        }
        if (!TextUtils.isEmpty(idCardLogorImage)) {
            paramsMap.put("idCardLogorImage", idCardLogorImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(idCardLogorImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivIdCardBack);
        }
        if (!TextUtils.isEmpty(takeIdCarImage)) {
            paramsMap.put("takeIdCarImage", takeIdCarImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(takeIdCarImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivIdCardHandle);
        }
        if (!TextUtils.isEmpty(driverCaImage)) {
            paramsMap.put("driverCaImage", driverCaImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(driverCaImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivNetJSZS);
        }
        if (!TextUtils.isEmpty(driverLicenseImage)) {
            paramsMap.put("driverLicenseImage", driverLicenseImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(driverLicenseImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivJSZFont);
        }
        if (!TextUtils.isEmpty(driverLicenseBackImage)) {
            paramsMap.put("driverLicenseBackImage", driverLicenseBackImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(driverLicenseBackImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivJSZBack);
        }
        if (!TextUtils.isEmpty(carImage)) {
            paramsMap.put("carImage", carImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(carImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivCarFont);
        }
        if (!TextUtils.isEmpty(carBackImage)) {
            paramsMap.put("carBackImage", carBackImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(carBackImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivCarBack);
        }
        if (!TextUtils.isEmpty(drivingLicenseImage)) {
            paramsMap.put("drivingLicenseImage", drivingLicenseImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(drivingLicenseImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivXSZFont);
        }
        if (!TextUtils.isEmpty(drivingLicenseBackImage)) {
            paramsMap.put("drivingLicenseBackImage", drivingLicenseBackImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(drivingLicenseBackImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivXSZBack);
        }
        if (!TextUtils.isEmpty(drivingCaImage)) {
            paramsMap.put("drivingCaImage", drivingCaImage);
            Glide.with(mContext)
                    .load(PetBusRetrofitServiceManager.formatUrl(drivingCaImage))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(ivNetYYXKZ);
        }
    }

    private void loadImageData(List<String> urls) {
        // An empty URL list stores nothing, and the slot keeps its earlier value.
        if (urls.isEmpty()) return;
        String url = urls.get(0);
        // Only the first URL is used. requestType selects the key, for example XSZ_FONT 1007
        // stores the URL under "drivingLicenseImage" and NET_YYXKZ 1011 under "drivingCaImage". If
        // requestType matches no code, nothing is stored.
        if (requestType == ID_CARD_FONT) {
            paramsMap.put("idCardrImage", url);
        } else if (requestType == ID_CARD_BACK) {
            paramsMap.put("idCardLogorImage", url);
        } else if (requestType == ID_CARD_HANDLE) {
            paramsMap.put("takeIdCarImage", url);
        } else if (requestType == NET_JSZS) {
            paramsMap.put("driverCaImage", url);
        } else if (requestType == JSZ_FONT) {
            paramsMap.put("driverLicenseImage", url);
        } else if (requestType == JSZ_BACK) {
            paramsMap.put("driverLicenseBackImage", url);
        } else if (requestType == CAR_FONT) {
            paramsMap.put("carImage", url);
        } else if (requestType == CAR_BACK) {
            paramsMap.put("carBackImage", url);
        } else if (requestType == XSZ_FONT) {
            paramsMap.put("drivingLicenseImage", url);
        } else if (requestType == XSZ_BACK) {
            paramsMap.put("drivingLicenseBackImage", url);
        } else if (requestType == NET_YYXKZ) {
            paramsMap.put("drivingCaImage", url);
        }
    }

    /**
     * 弹出提示弹框
     */
    private void showTipDialog() {
        // The dialog is built once and reused; its confirm handler refers to the paramsMap field
        // itself, so each later show submits whatever checkParams last wrote there.
        if (tipDialog == null) {
            // The dialog is anchored at the bottom of the screen and inflates the certification
            // tip layout.
            tipDialog = new CustomDialog(mContext, 1, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_certification_tip;
                }

                @Override
                protected void onBindView() {
                    // Closing only dismisses the dialog, so nothing is submitted and the form
                    // stays as it is.
                    getView(R.id.ivClose).setOnClickListener(v -> {
                        dismiss();
                    });
                    // Confirming dismisses the dialog before showing the progress dialog and
                    // sending the new application; applyDriver or onFail hides the progress dialog
                    // afterwards.
                    getView(R.id.btOk).setOnClickListener(v -> {
                        dismiss();
                        showProgressDialog();
                        driverPresenter.applyDriver(paramsMap);
                    });
                }
            };
        }
        tipDialog.show();
    }

    @Override
    public void modifyApply(String result) {
        hideProgressDialog();
        // After a successful update, listeners receive PetBusReceiveOrderEvent, and then the host
        // is cast to PetBusCarCertificationActivity to report success. The fragment therefore has
        // to be hosted by that activity, or the cast throws. The result string is not used.
        EventBus.getDefault().post(new PetBusReceiveOrderEvent());
        ((PetBusCarCertificationActivity) mContext).submitSuccess();
    }


    @Override
    public void applyDriver(String result) {
        hideProgressDialog();
        // A new application ends the same way as an update: the event is posted first, then the
        // host activity is told it succeeded.
        EventBus.getDefault().post(new PetBusReceiveOrderEvent());
        ((PetBusCarCertificationActivity) mContext).submitSuccess();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // The three presenters are combined into one MultiplePresenter. Their fields are assigned
        // only here, so getPreInfo, onClick, onActivityResult and the tip dialog all depend on
        // this having run first.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        // 添加多个Presenter
        driverPresenter = new DriverPresenter();
        petBusQiNiuPresenter = new PetBusQiNiuPresenter();
        driverApplyInfoPresenter = new DriverApplyInfoPresenter();

        multiplePresenter.addPresenter(driverPresenter);
        multiplePresenter.addPresenter(petBusQiNiuPresenter);
        multiplePresenter.addPresenter(driverApplyInfoPresenter);

        return multiplePresenter;
    }

    @Override
    public void onFail(String error) {
        // One failure handler serves every request this fragment makes. It hides whichever
        // progress dialog is open and shows the error text, and it leaves paramsMap and the form
        // unchanged.
        hideProgressDialog();
        ToastUtils.showToast(error);
    }
}
