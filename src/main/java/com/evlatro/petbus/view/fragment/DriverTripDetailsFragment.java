/*
 * Shows a driver one pet-transport order and walks the driver through its status codes, from 2
 * (heading to the pickup point) through 8 (driver cancelled). The main button's label and action
 * depend on the current code. newInstance packs the order id, order bean, status and creation time
 * into arguments. initView reads them back, fills the sender, receiver and pet views, applies the
 * status through checkDriverStatus and loads a child map fragment. Each action opens a confirming
 * dialog and then sends a DriverControlModel request; on success goStatus fetches the new status,
 * posts a DriverOrderEvent, and re-runs checkDriverStatus and loadMap. Arrival confirmations first
 * get a single AMap location fix, and status 3 runs a one-second countdown that decides whether
 * the driver may cancel.
 */
package com.evlatro.petbus.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.DriverControlModel;
import com.evlatro.petbus.model.PetBusMyOrderContract;
import com.evlatro.petbus.model.PhoneModel;
import com.evlatro.petbus.model.SystemConfModel;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.PetBusDriverGoBean;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.evlatro.petbus.model.event.DriverOrderEvent;
import com.evlatro.petbus.utils.ExternalNavigationUtils;
import com.evlatro.petbus.view.activity.PetBusImgDisplayActivity;
import com.evlatro.petbus.view.activity.PetBusP2PMessageActivity;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.model.bean.im.IMContract;
import com.cjj.commonlibrary.model.bean.im.IMTokenBean;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.code.VerificationCodeView;
import com.cjj.resourcelibrary.Constant;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DriverTripDetailsFragment extends BaseMVPFragment<MultiplePresenter> implements PetBusMyOrderContract.IPetBusMyOrderView, View.OnClickListener, IMContract.IIMView, AMapLocationListener {

    /**
     * Dialog for choosing which party to call; it is built on first use and then reused.
     */
    private CustomDialog qhCallDialog;
    /**
     * Number returned by getSCRPhone. Once it is set, the call dialog's second button dials it
     * without asking the server again.
     */
    private String scrPhone;
    /**
     * Number returned by getFCRPhone. Once it is set, the call dialog's first button dials it
     * without asking the server again.
     */
    private String fcrPhone;
    /**
     * Weight labels keyed by the weight code as a decimal string, for example "3". setData and
     * getMyOrderDetails look names up here.
     */
    private Map<String, LabelBean> parasMap;
    private CustomDialog userJcCodeDialog;
    private ImageView ivPetLogo;
    /**
     * These are the four values driverOperationType can hold. The DD_ values choose which arrival
     * request checkLatLng sends, and TO_FCD chooses which endpoint the map dialog routes to.
     */
    private int DD_FCD = 0;//到发车点
    private int TO_FCD = 1;//导航到发车点
    private int TO_SCD = 2;//导航到收车点
    private int DD_SCD = 3;//到收车点
    private TextView tvJlDes;
    private BoldTextView btDes;
    private CustomDialog tipDriverWaitDialog;
    private CustomDialog cancelOrderDialog;
    /**
     * Handle to the running status-3 countdown. checkDriverStatus and onDestroy dispose it so an
     * old timer stops writing into btStatus.
     */
    private Disposable countdownDisposable;
    private CustomDialog sureDdDialog;
    private CustomDialog driverSureSDPetDialog;
    private CustomDialog driverSureDdPetDialog;
    private CustomDialog mapSelectDialog;
    private CustomDialog serverCallDialog;
    private CustomDialog callPoliceDialog;
    private TextView tvShare;
    /**
     * Set by driverControl or goNavigation just before a dialog opens, and read later by
     * checkLatLng and by the map dialog's buttons. It must therefore be set before those dialogs
     * are confirmed.
     */
    private int driverOperationType;
    private String orderId;
    /**
     * Current order status code. It starts from the fragment arguments, is replaced by each
     * goStatus response, and is read by checkDriverStatus, driverControl and goNavigation.
     */
    private int driverStatus;
    /**
     * Time the countdown is measured from, in "yyyy-MM-dd HH:mm:ss" form. It starts from the
     * arguments and is refreshed by goStatus.
     */
    private String createTime;
    private ImageView ivDriverIcon;
    private BoldTextView btFjrName;
    private BoldTextView btFjrPhone;
    private BoldTextView btSjrName;
    private BoldTextView btSjrPhone;
    private TextView tvNavigation;
    private TextView tvWarning;
    private TextView tvPetInfo;
    private BoldTextView btOk;
    private BoldTextView btStatus;
    private TextView tvCall;
    private TextView tvMessage;
    private TextView tvCustomerService;
    private PetBusMapFragment petBusMapFragment;
    /**
     * Order passed in through newInstance. The names, phones, pet details, images, coordinates and
     * the message recipient's user id all come from it.
     */
    private PetBusMyOrderBean.DataBean petBusReceiverOrderDetailsBean;
    private boolean isFCRCall = true;

    /**
     * Stores its values under the keys "id", "data", "createTime" and "driverStatus", which
     * initView reads back, so the two places must keep matching keys.
     */
    public static DriverTripDetailsFragment newInstance(String id, PetBusMyOrderBean.DataBean petBusReceiverOrderDetailsBean, int driverStatus, String createTime) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putSerializable("data", petBusReceiverOrderDetailsBean);
        args.putString("createTime", createTime);
        args.putInt("driverStatus", driverStatus);
        DriverTripDetailsFragment fragment = new DriverTripDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // Finishes the hosting activity. Like every cast in this class, it expects mContext to be
        // a BaseActivity.
        view.findViewById(R.id.ivFinish).setOnClickListener(v -> ((BaseActivity) mContext).finish());
        // Arguments are read before any view work because setData, checkDriverStatus and loadMap
        // all depend on them.
        orderId = getArguments().getString("id");
        createTime = getArguments().getString("createTime");
        driverStatus = getArguments().getInt("driverStatus");
        petBusReceiverOrderDetailsBean = (PetBusMyOrderBean.DataBean) getArguments().getSerializable("data");


        ivPetLogo = view.findViewById(R.id.ivPetLogo);

        ivDriverIcon = view.findViewById(R.id.ivDriverIcon);
        btFjrName = view.findViewById(R.id.btFjrName);
        btFjrPhone = view.findViewById(R.id.btFjrPhone);
        btSjrName = view.findViewById(R.id.btSjrName);
        btSjrPhone = view.findViewById(R.id.btSjrPhone);
        btOk = view.findViewById(R.id.btOk);
        btStatus = view.findViewById(R.id.btStatus);
        btDes = view.findViewById(R.id.btDes);
        tvJlDes = view.findViewById(R.id.tvJlDes);
        tvNavigation = view.findViewById(R.id.tvNavigation);
        tvWarning = view.findViewById(R.id.tvWarning);
        tvPetInfo = view.findViewById(R.id.tvPetInfo);
        tvCall = view.findViewById(R.id.tvCall);
        tvMessage = view.findViewById(R.id.tvMessage);
        tvCustomerService = view.findViewById(R.id.tvCustomerService);
        tvShare = view.findViewById(R.id.tvShare);
        tvWarning = view.findViewById(R.id.tvWarning);
        btOk.setOnClickListener(this);
        btStatus.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvCustomerService.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvWarning.setOnClickListener(this);
        tvNavigation.setOnClickListener(this);

        // The weight map must be loaded before setData, which looks weight names up in it.
        parasMap = PetBusDictionary.getPetWeightMap();

        // Fills the views from the order bean passed in, without any network call.
        setData();


        // Sets the button text and colours for the starting status. For status 3 this also
        // triggers the late-time query and the countdown, which read the createTime already stored
        // above.
        checkDriverStatus(driverStatus);

        loadMap();
    }

    /**
     * Passes an empty permission list to requestRunPermissions. When granted, it replaces whatever
     * is in flContent with a new map fragment for the order's start and destination points, so
     * each call after a status change rebuilds the map.
     */
    private void loadMap() {
        ((BaseActivity) mContext).requestRunPermissions(new String[]{}, new PermissionListener() {
            @Override
            public void onGranted() {
                // LatLonPoint takes latitude first, so each point is built as lat and then lng.
                petBusMapFragment = PetBusMapFragment.newInstance(true, new LatLonPoint(petBusReceiverOrderDetailsBean.getGoLocation().getLat(), petBusReceiverOrderDetailsBean.getGoLocation().getLng()), new LatLonPoint(petBusReceiverOrderDetailsBean.getDestLocation().getLat(), petBusReceiverOrderDetailsBean.getDestLocation().getLng()));
                // commitAllowingStateLoss lets the replacement go through even when a server reply
                // arrives after the fragment's state has been saved, at the cost of possibly
                // losing that transaction on restore.
                getChildFragmentManager().beginTransaction().replace(R.id.flContent, petBusMapFragment).commitAllowingStateLoss();
            }

            @Override
            public void onDenied(List<String> deniedList) {
                ToastUtils.showToast("请在手机设置里开启位置权限");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_driver_trip_details;
    }

    /**
     * Fills the views from the bean passed in, showing full phone numbers. The pet summary is
     * assembled from four labelled parts plus an escort prefix. Example: siteNum 2, type code 2,
     * body code 1, a weight code whose map name is W, and isCage 0 give "2人护送 | 猫 | 小型 | W | 无笼具".
     */
    private void setData() {
        // Only the first character of each name is shown, followed by a fixed honorific. An empty
        // name makes substring throw.
        btFjrName.setText(petBusReceiverOrderDetailsBean.getSenderName().substring(0, 1) + "先生");
        btSjrName.setText(petBusReceiverOrderDetailsBean.getReceiverName().substring(0, 1) + "先生");
        btFjrPhone.setText(petBusReceiverOrderDetailsBean.getSenderMobile());
        btSjrPhone.setText(petBusReceiverOrderDetailsBean.getReceiverMobile());
        StringBuilder petType;
        // Codes 1 and 2 have their own labels; any other type code gets the generic "other pet"
        // label.
        if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 1) {
            petType = new StringBuilder("狗 | ");
        } else if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 2) {
            petType = new StringBuilder("猫 | ");
        } else {
            petType = new StringBuilder("其它宠物 | ");
        }
        StringBuilder petBody;
        // Any body code other than 1 or 2 is shown as large.
        if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 1) {
            petBody = new StringBuilder("小型 | ");
        } else if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 2) {
            petBody = new StringBuilder("中型 | ");
        } else {
            petBody = new StringBuilder("大型 | ");
        }
        // The code is turned into a string key. A code that is not in the map makes get return
        // null, and the getName call then throws.
        StringBuilder weight = new StringBuilder(parasMap.get("" + petBusReceiverOrderDetailsBean.getPetWeightCode()).getName() + " | ");
        StringBuilder cage;
        if (petBusReceiverOrderDetailsBean.getIsCage() == 1) {
            cage = new StringBuilder("有笼具");
        } else {
            cage = new StringBuilder("无笼具");
        }

        // insert(0, ...) puts the escort part before the pet type. A siteNum of 0 means pet only;
        // otherwise the number of escorting people is shown.
        if (petBusReceiverOrderDetailsBean.getSiteNum() == 0) {
            petType.insert(0, "仅宠物 | ");
        } else {
            petType.insert(0, petBusReceiverOrderDetailsBean.getSiteNum() + "人护送 | ");
        }
        tvPetInfo.setText(petType + petBody.toString() + weight + cage);
        // The avatar is cropped to a circle and shows a default head while it loads. The pet image
        // is center-cropped with 12-pixel rounded corners. Both use DiskCacheStrategy.ALL.
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getAvatar())).apply(RequestOptions.circleCropTransform()).placeholder(R.mipmap.icon_pet_bus_user_default_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivDriverIcon);
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetImage()))
                .transform(new CenterCrop(), new RoundedCorners(12))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivPetLogo);

        // Tapping either image opens the full-screen viewer, passing the same formatted URL under
        // "img".
        ivDriverIcon.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PetBusImgDisplayActivity.class);
            intent.putExtra("img", PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getAvatar()));
            startActivity(intent);
        });
        ivPetLogo.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PetBusImgDisplayActivity.class);
            intent.putExtra("img", PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetImage()));
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        // When no order bean is present, every click is ignored.
        if (null == petBusReceiverOrderDetailsBean) {
            return;
        }
        int id = v.getId();
        // The chat screen gets the sender name exactly as displayed, meaning the first character
        // plus honorific, and the order's user id.
        if (id == R.id.tvMessage) {
            Intent intentMessage = new Intent(mContext, PetBusP2PMessageActivity.class);
            intentMessage.putExtra("name", btFjrName.getText().toString());
            intentMessage.putExtra("id", petBusReceiverOrderDetailsBean.getUserId());
            startActivity(intentMessage);
        } else if (id == R.id.tvCall) {
            showQhCallDialog();
        } else if (id == R.id.btStatus) {
            // btStatus is visible only in status 3. While the countdown is running, tapping it
            // shows a wait tip; once time is up, it offers to cancel the order.
            if (isOrderCancel) {
                showCancelOrderDialog();
            } else {
                showTipDriverWaitDialog();
            }
        } else if (id == R.id.btOk) {
            // The main button's action is chosen by the current status, not by its label.
            driverControl(driverStatus);
        } else if (id == R.id.tvNavigation) {
            goNavigation();
        } else if (id == R.id.tvWarning) {
            showCallPolice();
        } else if (id == R.id.tvCustomerService) {
            showServerCallDialog();
        }
    }

    /**
     * Status 2 routes to the pickup address; every other status routes to the destination.
     */
    private void goNavigation() {
        if (driverStatus == 2) {//去发车点
            driverOperationType = TO_FCD;
        } else {
            driverOperationType = TO_SCD;
        }
        showMapSelectDialog();
    }

    /**
     * Read only when btStatus is tapped. countdownTime sets it to false while waiting time remains
     * and back to true once the time is used up.
     */
    private boolean isOrderCancel = true;

    @Override
    public void getMyOrderList(PetBusMyOrderBean petBusMyOrderBeans) {

    }

    /**
     * Presenter callback for order details. The parameter shadows the field, so the null check
     * tests the argument, while every this.-prefixed read below uses the stored order bean.
     */
    @Override
    public void getMyOrderDetails(PetBusReceiverOrderDetailsBean petBusReceiverOrderDetailsBean) {
        hideProgressDialog();
        if (null == petBusReceiverOrderDetailsBean) {
            return;
        }
        btFjrName.setText(this.petBusReceiverOrderDetailsBean.getSenderName().substring(0, 1) + "先生");
        btSjrName.setText(this.petBusReceiverOrderDetailsBean.getReceiverName().substring(0, 1) + "先生");
        // Masks the middle of each number by keeping the first 3 characters and everything from
        // index 7 on. For example, "12345678901" becomes "123 **** 8901". A number shorter than 7
        // characters makes substring throw.
        String senderMobileHead = this.petBusReceiverOrderDetailsBean.getSenderMobile().substring(0, 3);
        String senderMobileTail = this.petBusReceiverOrderDetailsBean.getSenderMobile().substring(7);
        String receiverMobileHead = this.petBusReceiverOrderDetailsBean.getReceiverMobile().substring(0, 3);
        String receiverMobileTail = this.petBusReceiverOrderDetailsBean.getReceiverMobile().substring(7);
        btFjrPhone.setText(senderMobileHead + " **** " + senderMobileTail);
        btSjrPhone.setText(receiverMobileHead + " **** " + receiverMobileTail);

        StringBuilder petType;
        if (this.petBusReceiverOrderDetailsBean.getPetTypeCode() == 1) {
            petType = new StringBuilder("狗 | ");
        } else if (this.petBusReceiverOrderDetailsBean.getPetTypeCode() == 2) {
            petType = new StringBuilder("猫 | ");
        } else {
            petType = new StringBuilder("其它宠物 | ");
        }
        StringBuilder petBody;
        if (this.petBusReceiverOrderDetailsBean.getPetBodyCode() == 1) {
            petBody = new StringBuilder("小型 | ");
        } else if (this.petBusReceiverOrderDetailsBean.getPetBodyCode() == 2) {
            petBody = new StringBuilder("中型 | ");
        } else {
            petBody = new StringBuilder("大型 | ");
        }
        // Same lookup as in setData: the weight code's string form must be a key in parasMap.
        StringBuilder weight = new StringBuilder(parasMap.get("" + this.petBusReceiverOrderDetailsBean.getPetWeightCode()).getName() + " | ");
        StringBuilder cage;
        if (this.petBusReceiverOrderDetailsBean.getIsCage() == 1) {
            // Unlike in setData, the cage label ends with a separator here because the remark
            // section follows it.
            cage = new StringBuilder("有笼具 | ");
        } else {
            cage = new StringBuilder("无笼具 | ");
        }

        // The remark is appended after a fixed label, and the text after the label stays empty
        // when no remark is present.
        String beizhu = "";
        if (!TextUtils.isEmpty(this.petBusReceiverOrderDetailsBean.getRemark())) {
            beizhu = this.petBusReceiverOrderDetailsBean.getRemark();
        }
        if (this.petBusReceiverOrderDetailsBean.getSiteNum() == 0) {
            petType.insert(0, "仅宠物 | ");
        } else {
            petType.insert(0, this.petBusReceiverOrderDetailsBean.getSiteNum() + "人护送 | ");
        }
        tvPetInfo.setText(petType.toString() + petBody.toString() + weight.toString() + cage.toString() + "备注：" + beizhu);
        // Unlike setData, this avatar load has no placeholder image.
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(this.petBusReceiverOrderDetailsBean.getAvatar())).apply(RequestOptions.circleCropTransform()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivDriverIcon);
        Glide.with(this).load(PetBusRetrofitServiceManager.formatUrl(this.petBusReceiverOrderDetailsBean.getPetImage()))
                .transform(new CenterCrop(), new RoundedCorners(12))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivPetLogo);
    }


    @Override
    protected MultiplePresenter createPresenter() {
        return new MultiplePresenter(this);
    }

    @Override
    public void cancelOrder(String message) {
    }

    @Override
    public void closePayOrder(String message) {

    }

    /**
     * Shared failure callback from the presenter. It closes the progress dialog and shows the
     * message.
     */
    @Override
    public void onFail(String message) {
        hideProgressDialog();
        ToastUtils.showToast(message);
    }

    @Override
    public void getIMToken(IMTokenBean tokenBean) {

    }

    /**
     * Asks the server for the number under the order id. When the reply arrives, it caches the
     * number and dials it if isCall is true. Nothing happens if the activity is already finishing.
     */
    private void getFCRPhone(String orderId, boolean isCall) {
        PhoneModel.newInstance().getFcrPhone(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {

                if (((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                fcrPhone = result.resultObject;
                if (isCall) {
                    call(fcrPhone);
                }
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    /**
     * Same flow as getFCRPhone, but for the number cached in scrPhone.
     */
    private void getSCRPhone(String orderId, boolean isCall) {
        PhoneModel.newInstance().getScrPhone(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                scrPhone = result.resultObject;
                if (isCall) {
                    call(scrPhone);
                }
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }


    /**
     * Uses ACTION_DIAL, which opens the dialer with the number filled in rather than placing the
     * call. Any exception, such as no app handling the intent, is caught and only printed.
     */
    private void call(String phone) {
        ((BaseActivity) mContext).requestRunPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> deniedList) {
                // ACTION_DIAL does not require CALL_PHONE, so the dialer is opened even after a
                // denial.
                onGranted();
            }
        });
    }

    /**
     * Built anew on every call, unlike the cached dialogs. The entered code is submitted only
     * after the code view reports it as complete.
     */
    private void showUserJcCodeDialog() {
        userJcCodeDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_jc_code;
            }

            @Override
            protected void onBindView() {
                VerificationCodeView etJcCode = getView(R.id.etJcCode);
                TextView tvClose = getView(R.id.tvCancel);
                TextView tvSure = getView(R.id.tvSure);
                etJcCode.setmEtInputType(VerificationCodeView.VCInputType.NUMBER);
                // A one-element array lets the listener lambdas below write the code while the
                // local variable itself stays effectively final.
                String[] code = {""};
                etJcCode.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {

                    @Override
                    public void onTextChange(View view, String content) {
                        // Any edit clears the stored code, so a code that has been changed but is
                        // not yet complete cannot be submitted.
                        code[0] = "";
                    }

                    @Override
                    public void onComplete(View view, String content) {
                        code[0] = content;
                    }
                });


                tvClose.setOnClickListener(v -> dismiss());
                tvSure.setOnClickListener(v -> {
                    // The click goes on only when ClickUtils.isFastClick() returns true. The
                    // confirm buttons of the other dialogs use the same check.
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    if (TextUtils.isEmpty(code[0])) {
                        ToastUtils.showToast("请输入接宠码");
                        return;
                    }
                    dismiss();
                    jdPet(code[0]);
                });
            }
        };
        userJcCodeDialog.show();
    }

    /**
     * Sends the pickup code for this order. On success it shows a confirmation dialog and then
     * calls goStatus, which takes over the progress dialog. On rejection it hides the progress
     * dialog and shows the server's message.
     */
    private void jdPet(String code) {
        showProgressDialog();
        DriverControlModel.newInstance().driverJdPet(orderId, code, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                // Replies that arrive after the host activity is finishing are dropped so no views
                // or dialogs are touched.
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                if (result.isSuccess()) {
                    showVerifyJcCodeSuccess();
                    goStatus();
                } else {
                    hideProgressDialog();
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }


    /**
     * Applies one status code to the buttons and texts. Codes 2, 4, 5 and 6 give an
     * accent-coloured clickable button; 7 and 8 give a grey button that cannot be clicked. An
     * unknown code leaves every view as it was.
     */
    private void checkDriverStatus(int status) {
        // Any running countdown is disposed first, so leaving status 3 stops the timer from
        // updating btStatus.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        switch (status) {
            case 2://去发车点
                btOk.setText("确认到达取宠点");
                btStatus.setVisibility(View.GONE);
                btOk.setBackgroundResource(R.drawable.r24_color_accent_bg);
                btOk.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
                btOk.setClickable(true);
                btDes.setText("取宠时，注意信息校对");
                tvJlDes.setText("");
                break;
            case 3://去接宠
                btOk.setText("确认取宠完成");
                btStatus.setVisibility(View.VISIBLE);
                btOk.setBackgroundResource(R.drawable.r24_color_accent_bg);
                btOk.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
                btOk.setClickable(true);
                // In status 3, btDes and tvJlDes are filled by countdownTime once the late-time
                // setting has been received.
                queryUserLateTime();
                break;
            case 4://去送宠
                btStatus.setVisibility(View.GONE);
                btOk.setText("确认送达目的地");
                btOk.setBackgroundResource(R.drawable.r24_color_accent_bg);
                btOk.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
                btOk.setClickable(true);
                btDes.setText("送宠中");
                tvJlDes.setText("请提前联系接宠人，方便及时收取");
                break;
            case 5://等待验收
                btStatus.setVisibility(View.GONE);
                btOk.setText("用户已验收，并通知平台");
                btOk.setBackgroundResource(R.drawable.r24_color_accent_bg);
                btOk.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
                btOk.setClickable(true);
                btDes.setText("等待用户验收");
                tvJlDes.setText("");
                break;
            case 6://订单已完成
                btStatus.setVisibility(View.GONE);
                btOk.setText("本单任务已完成");
                btOk.setBackgroundResource(R.drawable.r24_color_accent_bg);
                btOk.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
                // Status 6 keeps the button clickable, but driverControl has no case for 6, so a
                // tap does nothing.
                btOk.setClickable(true);
                btDes.setText("本单任务已完成");
                tvJlDes.setText("");
                break;
            case 7://用户取消订单
                btStatus.setVisibility(View.GONE);
                btOk.setText("用户取消订单");
                btOk.setBackgroundResource(R.drawable.r24_gray_bg);
                btOk.setTextColor(ContextCompat.getColor(mContext, R.color.color_7B7A8B));
                btOk.setClickable(false);
                btDes.setText("用户取消了订单");
                tvJlDes.setText("");
                break;
            case 8://司机取消订单
                btStatus.setVisibility(View.GONE);
                btOk.setText("您已取消订单");
                btOk.setBackgroundResource(R.drawable.r24_gray_bg);
                btOk.setTextColor(ContextCompat.getColor(mContext, R.color.color_7B7A8B));
                btOk.setClickable(false);
                btDes.setText("您已取消了订单");
                tvJlDes.setText("");
                break;
            default:

        }
    }

    /**
     * Maps the main-button tap to a flow. Statuses 2 and 4 set the arrival type and confirm the
     * arrival with a location fix; 3 asks for the pickup code; 5 confirms the handover. Any other
     * status does nothing.
     */
    private void driverControl(int status) {
        switch (status) {
            case 2://去发车点
                driverOperationType = DD_FCD;
                showSureDdDialog();
                break;
            case 3://去接宠
                showUserJcCodeDialog();
                break;
            case 4://去送宠
                driverOperationType = DD_SCD;
                showDriverSureDdPetDialog();
                break;
            case 5://等待验收
                showDriverSureSdPetDialog();
                break;
            default:

        }
    }

    /**
     * Asks the server for the driver's current operation type and creation time. On success it
     * posts a DriverOrderEvent to the default EventBus, stores both values, reapplies the status
     * and reloads the map. It is the common last step after every successful driver action.
     */
    private void goStatus() {
        showProgressDialog();
        DriverControlModel.newInstance().queryDriverGoStatus(orderId, new ResultCallback<HttpResult<PetBusDriverGoBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusDriverGoBean> result) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (result.isSuccess()) {
                    EventBus.getDefault().post(new DriverOrderEvent());
                    // resultObject is read without a null check, so a successful reply is expected
                    // to carry the status object.
                    driverStatus = result.resultObject.getOperationType();
                    createTime = result.resultObject.getCreateTime();
                    checkDriverStatus(driverStatus);
                    loadMap();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    /**
     * Runs in two passes. The confirm dialogs call it with null, which starts a location request.
     * onLocationChanged then calls it again with the fix, and this second pass sends the arrival
     * request with the coordinates. Only DD_FCD and DD_SCD lead to a request.
     */
    private void checkLatLng(AMapLocation aMapLocation) {
        showProgressDialog();
        Map<String, Object> paras = new HashMap<>();
        paras.put("orderId", orderId);
        if (aMapLocation == null) {
            initLocation();
        } else {
            paras.put("latitude", aMapLocation.getLatitude());
            paras.put("longitude", aMapLocation.getLongitude());
            if (driverOperationType == DD_FCD) {
                driverToFcAddress(paras);
            } else if (driverOperationType == DD_SCD) {
                driverToJcAddress(paras);
            }
        }

    }

    /**
     * Posts the order id and coordinates as arrival at the pickup point, and on success calls
     * goStatus.
     */
    private void driverToFcAddress(Map<String, Object> paras) {
        showProgressDialog();
        DriverControlModel.newInstance().driverArriveFCAddress(paras, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (result.isSuccess()) {
                    goStatus();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    /**
     * Posts the order id and coordinates as arrival at the destination, and on success calls
     * goStatus.
     */
    private void driverToJcAddress(Map<String, Object> paras) {
        showProgressDialog();
        DriverControlModel.newInstance().driverArriveJCAddress(paras, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (result.isSuccess()) {
                    goStatus();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    /**
     * Created on first use by initView's helper initLocation and reused afterwards. onDestroy
     * releases it and sets it back to null.
     */
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    private void initLocation() {
        // The client and its options are built only once. Later calls restart location with the
        // same single-fix options, so each arrival confirmation triggers exactly one new fix.
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为低功耗
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位模式为Hight_Accuracy高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为单次定位
            mLocationOption.setOnceLocation(true);
            //获取最近的一次定位结果
            mLocationOption.setOnceLocationLatest(true);
            //设置返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置允许模拟位置
            mLocationOption.setMockEnable(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * A null or failed result ends the arrival attempt with a toast. The progress dialog shown by
     * checkLatLng is hidden here.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 is AMap's success value. Only then is the fix passed on to
        // checkLatLng.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            checkLatLng(aMapLocation);
        } else {
            hideProgressDialog();
            ToastUtils.showToast("获取位置失败");
        }
        // Location is stopped after each result, so a later confirmation starts a fresh request
        // through initLocation.
        mLocationClient.stopLocation();
    }

    /**
     * Counts down the time the sender has to hand over the pet, measured from createTime. duration
     * is in minutes. Example: duration 15 gives waitLimit 900000 ms; createTime 10:00:00 and now
     * 10:05:30 give waited 330000 ms, so the due time shown is 10:15 and the countdown starts at
     * 570 seconds.
     */
    private void countdownTime(String createTime, int duration) {
        // The product is computed in int before widening to long, so a duration above 35791
        // minutes overflows.
        long waitLimit = duration * 60 * 1000;//允许等待的毫秒数
        long createdAt = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", createTime);
        long nowTime = System.currentTimeMillis();
        long waited = nowTime - createdAt;
        // When the time is already used up, no timer starts and the driver can cancel at once.
        if (waited >= waitLimit) {
            isOrderCancel = true;
            btStatus.setText("取消订单");
            btDes.setText("已到达发宠点，等待接收宠物");
            tvJlDes.setText("宠物转交已超时，您可取消订单");
        } else {
            String dueTime = DateUtils.getTime("HH:mm", createdAt + waitLimit);
            btDes.setText("已到达发宠点，等待接收宠物");
            tvJlDes.setText("宠物需在" + dueTime + "前转交，逾期可取消订单");
            // Remaining whole seconds, where the added millisecond makes a remainder one
            // millisecond short of a whole second round up. Example: 1999 ms remaining gives 2000
            // / 1000 = 2.
            long time = (waitLimit - waited + 1) / 1000;
            isOrderCancel = false;
            // intervalRange emits 0 through time, one per second and starting immediately, so the
            // display counts from time down to 0 and then completes. Ticks are moved to the main
            // thread before touching views, and ticks are dropped if the main thread falls behind.
            countdownDisposable = Flowable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).onBackpressureDrop().doOnNext(aLong -> {
                long timeS = time - aLong;
                // Shown as mm:ss. For example, 570 seconds shows "09:30".
                btStatus.setText(getMinute(timeS) + ":" + getSeconds(timeS));
            }).doOnComplete(() -> {
                isOrderCancel = true;
                btStatus.setText("取消订单");
                tvJlDes.setText("宠物转交已超时，您可取消订单");
            }).subscribe();

        }
    }

    /**
     * Minutes within the hour, zero-padded. For example, 3725 seconds gives 3725 % 3600 = 125,
     * then 125 / 60 = 2, shown as "02". Whole hours are discarded.
     */
    private String getMinute(long time) {
        String minute = time % 86400 % 3600 / 60 + "";
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        return minute;
    }

    /**
     * Seconds within the minute, zero-padded. For example, 3725 seconds gives 125 % 60 = 5, shown
     * as "05".
     */
    private String getSeconds(long time) {
        String seconds = time % 86400 % 3600 % 60 + "";
        if (seconds.length() == 1) {
            seconds = "0" + seconds;
        }
        return seconds;
    }

    /**
     * Hours within the day, zero-padded. For example, 3725 seconds gives 3725 / 3600 = 1, shown as
     * "01".
     */
    private String getHour(long time) {
        String hour = time % 86400 / 3600 + "";
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        return hour;
    }


    /**
     * Built once and reused. Its only button closes it.
     */
    private void showTipDriverWaitDialog() {
        if (tipDriverWaitDialog == null) {
            tipDriverWaitDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_tip_driver_waite;
                }

                @Override
                protected void onBindView() {
                    BoldTextView tvSure = getView(R.id.tvSure);
                    tvSure.setOnClickListener(v -> dismiss());
                }
            };
        }
        tipDriverWaitDialog.show();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so it cannot write to views after the fragment is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        if (mLocationClient != null) {
            // Releases the AMap client, and setting it to null makes initLocation build a new one
            // if it is ever called again.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * The two buttons dial the two numbers for this order. Each uses the cached number when it is
     * present, otherwise fetches it and dials once it arrives.
     */
    private void showQhCallDialog() {
        if (qhCallDialog == null) {
            qhCallDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_qh_call;
                }

                @Override
                protected void onBindView() {
                    BoldTextView btTitle = getView(R.id.btTitle);
                    TextView tvCancel = getView(R.id.tvCancel);
                    TextView tvSure = getView(R.id.tvSure);
                    tvCancel.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        if (!TextUtils.isEmpty(fcrPhone)) {
                            call(fcrPhone);
                        } else {
                            getFCRPhone(orderId, true);
                        }
                    });
                    tvSure.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        if (!TextUtils.isEmpty(scrPhone)) {
                            call(scrPhone);
                        } else {
                            getSCRPhone(orderId, true);
                        }
                    });
                }
            };
        }
        qhCallDialog.show();
    }

    /**
     * Asks the driver to confirm cancelling after the sender's waiting time has run out. On
     * confirm it calls driverCancelOrder.
     */
    private void showCancelOrderDialog() {
        if (cancelOrderDialog == null) {
            cancelOrderDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = getView(R.id.tvTitle);
                    TextView tvContent = getView(R.id.tvContent);
                    TextView tvCancel = getView(R.id.tvCancel);
                    TextView tvSure = getView(R.id.tvSure);
                    tvTitle.setText("确定取消订单？");
                    tvContent.setText("发宠人超时未到达，可无责取消订单");
                    tvCancel.setOnClickListener(v -> dismiss());
                    tvSure.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        driverCancelOrder();
                    });
                }
            };
        }
        cancelOrderDialog.show();
    }

    /**
     * Sends the cancellation for this order id, and on success lets goStatus fetch and display the
     * resulting status.
     */
    private void driverCancelOrder() {
        showProgressDialog();
        DriverControlModel.newInstance().driverCancelOrder(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (result.isSuccess()) {
                    goStatus();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    /**
     * Confirms arrival at the pickup point. driverControl has already set DD_FCD, and
     * checkLatLng(null) starts the location pass.
     */
    private void showSureDdDialog() {
        if (sureDdDialog == null) {
            sureDdDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = getView(R.id.tvTitle);
                    TextView tvContent = getView(R.id.tvContent);
                    TextView tvCancel = getView(R.id.tvCancel);
                    TextView tvSure = getView(R.id.tvSure);
                    tvTitle.setText("您确定到达取宠点？");
                    tvContent.setText("");
                    tvCancel.setOnClickListener(v -> dismiss());
                    tvSure.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        checkLatLng(null);
                    });
                }
            };
        }
        sureDdDialog.show();
    }

    /**
     * Built anew on each call as a bottom sheet at full width. Each button checks that its map
     * app's package is installed, then routes to the pickup address for TO_FCD or to the
     * destination for any other value, passing longitude before latitude.
     */
    private void showMapSelectDialog() {  //0：到发车点;1：导航到发车点;2：导航到收车点;3：到收车点
        if (null == petBusReceiverOrderDetailsBean) {
            return;
        }
        mapSelectDialog = new CustomDialog(mContext, 1f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_map_select;
            }

            @Override
            protected void onBindView() {
                TextView tvGD = getView(R.id.tvGD);
                TextView tvBD = getView(R.id.tvBD);
                TextView tvCancel = getView(R.id.tvCancel);
                tvCancel.setOnClickListener(v -> dismiss());
                tvGD.setOnClickListener(v -> {
                    if (!ClickUtils.isFastClick()) {
                        return;
                    }
                    dismiss();
                    if (ExternalNavigationUtils.isInstallPackage("com.autonavi.minimap")) {//高德地图
                        if (driverOperationType == TO_FCD) {
                            ExternalNavigationUtils.openGaoDeMap(petBusReceiverOrderDetailsBean.getGoLocation().getLng(), petBusReceiverOrderDetailsBean.getGoLocation().getLat(), petBusReceiverOrderDetailsBean.getGoAddress(), mContext);
                        } else {
                            ExternalNavigationUtils.openGaoDeMap(petBusReceiverOrderDetailsBean.getDestLocation().getLng(), petBusReceiverOrderDetailsBean.getDestLocation().getLat(), petBusReceiverOrderDetailsBean.getDestination(), mContext);
                        }
                    } else {
                        ToastUtils.showToast("您还未安装高德地图");
                    }

                });
                tvBD.setOnClickListener(v -> {
                    dismiss();
                    if (ExternalNavigationUtils.isInstallPackage("com.baidu.BaiduMap")) {//百度地图
                        if (driverOperationType == TO_FCD) {
                            ExternalNavigationUtils.openBaiduMap(petBusReceiverOrderDetailsBean.getGoLocation().getLng(), petBusReceiverOrderDetailsBean.getGoLocation().getLat(), petBusReceiverOrderDetailsBean.getGoAddress(), mContext);
                        } else {
                            ExternalNavigationUtils.openBaiduMap(petBusReceiverOrderDetailsBean.getDestLocation().getLng(), petBusReceiverOrderDetailsBean.getDestLocation().getLat(), petBusReceiverOrderDetailsBean.getDestination(), mContext);
                        }
                    } else {
                        ToastUtils.showToast("您还未安装百度地图");
                    }

                });
            }
        };
        mapSelectDialog.show();
    }

    /**
     * Confirms and then opens the dialer with 110. The content text ends up as the string
     * resource, which replaces the literal set just before it.
     */
    private void showCallPolice() {
        if (callPoliceDialog == null) {
            callPoliceDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = getView(R.id.tvTitle);
                    TextView tvContent = getView(R.id.tvContent);
                    TextView tvCancel = getView(R.id.tvCancel);
                    TextView tvSure = getView(R.id.tvSure);
                    tvTitle.setText("拨打110？");
                    tvContent.setText("110");
                    tvSure.setText("拨打");
                    tvCancel.setOnClickListener(v -> dismiss());
                    tvContent.setText(getString(R.string.bj_110_tip));
                    tvSure.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        call("110");
                    });
                }
            };
        }
        callPoliceDialog.show();
    }

    /**
     * Confirms and then opens the dialer with the support number from Constant.SERVER_PHONE.
     */
    private void showServerCallDialog() {
        if (serverCallDialog == null) {
            serverCallDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = getView(R.id.tvTitle);
                    TextView tvContent = getView(R.id.tvContent);
                    TextView tvCancel = getView(R.id.tvCancel);
                    TextView tvSure = getView(R.id.tvSure);
                    tvTitle.setText("拨打平台客服电话？");
                    tvContent.setText("工作时间：9:00-18:00");
                    tvSure.setText("拨打");
                    tvCancel.setOnClickListener(v -> dismiss());
                    tvSure.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        call(Constant.SERVER_PHONE);
                    });
                }
            };
        }
        serverCallDialog.show();
    }


    /**
     * Confirms arrival at the destination. driverControl has already set DD_SCD, and
     * checkLatLng(null) starts the location pass.
     */
    private void showDriverSureDdPetDialog() {
        if (driverSureDdPetDialog == null) {
            driverSureDdPetDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = getView(R.id.tvTitle);
                    TextView tvContent = getView(R.id.tvContent);
                    TextView tvCancel = getView(R.id.tvCancel);
                    TextView tvSure = getView(R.id.tvSure);
                    tvTitle.setText("您确认到达收宠点吗？");
                    tvContent.setText("");
                    tvCancel.setOnClickListener(v -> dismiss());
                    tvSure.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        checkLatLng(null);
                    });
                }
            };
        }
        driverSureDdPetDialog.show();
    }

    /**
     * Asks whether the receiver has got the pet. On confirm it calls driverSureSdPet.
     */
    private void showDriverSureSdPetDialog() {
        if (driverSureSDPetDialog == null) {
            driverSureSDPetDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = getView(R.id.tvTitle);
                    TextView tvContent = getView(R.id.tvContent);
                    TextView tvCancel = getView(R.id.tvCancel);
                    TextView tvSure = getView(R.id.tvSure);
                    tvTitle.setText("收宠人是否接到了宠物？");
                    tvContent.setText("");
                    tvCancel.setOnClickListener(v -> dismiss());
                    tvSure.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) {
                            return;
                        }
                        dismiss();
                        driverSureSdPet();
                    });
                }
            };
        }
        driverSureSDPetDialog.show();
    }

    /**
     * Reports the handover for this order id, and on success lets goStatus fetch the next status.
     */
    private void driverSureSdPet() {
        showProgressDialog();
        DriverControlModel.newInstance().driverSureSdPet(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                if (result.isSuccess()) {
                    goStatus();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    /**
     * Reads the "user_late_time" setting, which countdownTime treats as minutes. A non-numeric
     * value makes Integer.parseInt throw. A reply that is not a success leaves the status-3 texts
     * and isOrderCancel unchanged.
     */
    private void queryUserLateTime() {
        SystemConfModel.newInstance().getSystemConfInfo("user_late_time", new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                if (result.isSuccess()) {
                    countdownTime(createTime, Integer.parseInt(result.resultObject));
                }
            }

            @Override
            public void onFail(String message) {
                if (mContext == null || ((BaseActivity) mContext).isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onDisposable(Disposable d) {
            }
        });
    }

    /**
     * Reuses the wait-tip layout with replaced text. It is built anew each time and closed by its
     * only button.
     */
    private void showVerifyJcCodeSuccess() {
        CustomDialog verifyJcCodeSuccess = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_tip_driver_waite;
            }

            @Override
            protected void onBindView() {
                TextView content = getView(R.id.tvContent);
                content.setText("接宠码校验成功");
                BoldTextView tvOk = getView(R.id.tvSure);
                tvOk.setOnClickListener(view -> dismiss());
            }
        };
        verifyJcCodeSuccess.show();
    }


}
