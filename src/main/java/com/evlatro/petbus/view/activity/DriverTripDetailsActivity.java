/*
 * Shows one pet-transport order to the driver: sender and receiver names with masked phones, a
 * one-line pet summary, the avatar and pet photo, and a map fragment, all taken from the order
 * bean passed in the Intent under "data". initView must read that bean and load the weight map
 * before setData renders it. setData also starts two background fetches whose full numbers are
 * cached in fcrPhone and scrPhone. The call button dials the cached scrPhone or fetches it first,
 * and call() opens the dialer. Presenter callbacks from the order and IM contracts arrive through
 * getMyOrderDetails, onFail and getIMToken.
 */
package com.evlatro.petbus.view.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.PetBusMyOrderContract;
import com.evlatro.petbus.model.PhoneModel;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.evlatro.petbus.view.fragment.PetBusMapFragment;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.model.bean.im.IMContract;
import com.cjj.commonlibrary.model.bean.im.IMTokenBean;
import com.cjj.commonlibrary.presenter.IMPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.lifecycle.SdkLifecycleObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * Implements the order-view and IM-view callbacks so the MultiplePresenter built in
 * createPresenter can report back; of the order callbacks only onFail and getMyOrderDetails have
 * bodies.
 */
public class DriverTripDetailsActivity
        extends BaseMVPActivity<MultiplePresenter>
        implements PetBusMyOrderContract.IPetBusMyOrderView, View.OnClickListener, IMContract.IIMView {
    private ImageView ivPetLogo;
    private ImageView ivDriverIcon;
    private BoldTextView btFjrName;
    private BoldTextView btFjrPhone;
    private BoldTextView btSjrName;
    private BoldTextView btSjrPhone;
    private BoldTextView btOk;
    private TextView tvPetInfo;
    private TextView tvCall;
    private TextView tvMessage;
    private TextView tvCustomerService;
    private TextView tvShare;
    private TextView tvWarning;

    /**
     * Order id from the "id" extra; both phone fetches send it to request the numbers for this
     * order.
     */
    private String orderId;

    /**
     * Weight-code lookup from PetBusDictionary, keyed by the code as a string; setData reads each
     * label's name from it.
     */
    private Map<String, LabelBean> parasMap;
    /**
     * Order shown on screen, read from the "data" extra; setData dereferences it without a check,
     * so the launching Intent must supply it, while onClick returns early when it is null.
     */
    private PetBusMyOrderBean.DataBean petBusReceiverOrderDetailsBean;

    private IMPresenter imPresenter;

    /**
     * Full, unmasked numbers returned by the phone requests; each is null until its request
     * succeeds, which is why the call click falls back to fetching.
     */
    private String fcrPhone;
    private String scrPhone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_trip_details;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivFinish).setOnClickListener(v -> finish());
        orderId = getIntent().getStringExtra("id");
        petBusReceiverOrderDetailsBean = (PetBusMyOrderBean.DataBean) getIntent().getSerializableExtra("data");
        ivPetLogo = findViewById(R.id.ivPetLogo);
        ivDriverIcon = findViewById(R.id.ivDriverIcon);
        btFjrName = findViewById(R.id.btFjrName);
        btFjrPhone = findViewById(R.id.btFjrPhone);
        btSjrName = findViewById(R.id.btSjrName);
        btSjrPhone = findViewById(R.id.btSjrPhone);

        btOk = findViewById(R.id.btOk);
        tvPetInfo = findViewById(R.id.tvPetInfo);
        tvCall = findViewById(R.id.tvCall);
        tvMessage = findViewById(R.id.tvMessage);
        tvCustomerService = findViewById(R.id.tvCustomerService);
        tvShare = findViewById(R.id.tvShare);
        tvWarning = findViewById(R.id.tvWarning);

        btOk.setOnClickListener(this);
        tvCall.setOnClickListener(this);
        tvMessage.setOnClickListener(this);
        tvCustomerService.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvWarning.setOnClickListener(this);

        // Must be assigned before setData, which looks up the weight label in this map.
        parasMap = PetBusDictionary.getPetWeightMap();
        setData();
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved, instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, PetBusMapFragment.newInstance(false))
                .commitAllowingStateLoss();
    }

    /**
     * Fills the views from the intent bean and then starts both phone fetches without dialing, so
     * a later call click can use the cached number.
     */
    private void setData() {
        btFjrName.setText(petBusReceiverOrderDetailsBean.getSenderName());
        btSjrName.setText(petBusReceiverOrderDetailsBean.getReceiverName());


        // Masking keeps the first three characters and everything from index 7 on, so each number
        // needs at least seven characters; for 12345678901 the label reads "123 **** 8901".
        String fcrMobileP = petBusReceiverOrderDetailsBean.getSenderMobile().substring(0, 3);
        String fcrMobileE = petBusReceiverOrderDetailsBean.getSenderMobile().substring(7);
        String scrMobileP = petBusReceiverOrderDetailsBean.getReceiverMobile().substring(0, 3);
        String scrMobileE = petBusReceiverOrderDetailsBean.getReceiverMobile().substring(7);
        btFjrPhone.setText(fcrMobileP + " **** " + fcrMobileE);
        btSjrPhone.setText(scrMobileP + " **** " + scrMobileE);

        String petTypePre;
        // Codes 1 and 2 select the dog and cat labels; any other value falls to the other-pet
        // label. The body code works the same way, with large as the fallback.
        if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 1) {
            petTypePre = "狗 | ";
        } else if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 2) {
            petTypePre = "猫 | ";
        } else {
            petTypePre = "其它宠物 | ";
        }
        String petBodyTypePre;
        if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 1) {
            petBodyTypePre = "小型 | ";
        } else if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 2) {
            petBodyTypePre = "中型 | ";
        } else {
            petBodyTypePre = "大型 | ";
        }
        // The weight code becomes a string key, e.g. 3 becomes "3"; the map must hold that key for
        // getName to be reached.
        String petWeightTypePre = parasMap.get(petBusReceiverOrderDetailsBean.getPetWeightCode() + "").getName() + " | ";
        String cagePre;
        if (petBusReceiverOrderDetailsBean.getIsCage() == 1) {
            cagePre = "有笼具 | ";
        } else {
            cagePre = "无笼具 | ";
        }
        String remarkPre = "";
        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getRemark())) {
            remarkPre = petBusReceiverOrderDetailsBean.getRemark();
        }
        String rightData;
        // A seat count of 0 means the pet travels alone; otherwise the count leads, e.g. siteNum
        // 2, type 2, body 1 and no cage give "2人陪同 | 猫 | 小型 | <weight> | 无笼具 | 备注：" followed by
        // the remark, which is empty when none is set.
        if (petBusReceiverOrderDetailsBean.getSiteNum() == 0) {
            rightData = "仅宠物 | " + petTypePre + petBodyTypePre + petWeightTypePre + cagePre + "备注：" + remarkPre;
        } else {
            rightData = petBusReceiverOrderDetailsBean.getSiteNum() + "人陪同 | " + petTypePre + petBodyTypePre + petWeightTypePre + cagePre + "备注：" + remarkPre;
        }
        tvPetInfo.setText(rightData);
        // The avatar is cropped to a circle and the pet photo is centre-cropped with 12px rounded
        // corners; both keep source and transformed images in Glide's disk cache.
        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getAvatar()))
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivDriverIcon);
        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetImage()))
                .transform(new CenterCrop(), new RoundedCorners(12))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivPetLogo);

        // false means the results are only cached; dialing happens only when a click asks for it.
        getFCRPhone(orderId, false);
        getSCRPhone(orderId, false);
    }

    @Override
    public void onClick(View v) {
        // Continues only when ClickUtils.isFastClick() returns true, so taps it rejects are
        // ignored.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        // Guard for a launch without the "data" extra.
        if (petBusReceiverOrderDetailsBean == null) {
            return;
        }
        int viewId = v.getId();
        // Opens the chat screen with the sender's displayed name and the order's user id. Other
        // registered views, such as btOk, tvShare and tvWarning, match no branch and do nothing
        // here.
        if (viewId == R.id.tvMessage) {
            Intent intent = new Intent(this, PetBusP2PMessageActivity.class);
            intent.putExtra("name", btFjrName.getText().toString());
            intent.putExtra("id", petBusReceiverOrderDetailsBean.getUserId());
            startActivity(intent);
        } else if (viewId == R.id.tvCall) {
            // Dials the cached number at once; otherwise fetches it with callPhone set, so the
            // success callback dials it.
            if (!TextUtils.isEmpty(scrPhone)) {
                call(scrPhone);
            } else {
                getSCRPhone(orderId, true);
            }
        }
    }

    /**
     * Wraps an IMPresenter inside the MultiplePresenter and keeps a reference to it in
     * imPresenter.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        imPresenter = new IMPresenter();
        multiplePresenter.addPresenter(imPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void cancelOrder(String msg) {

    }

    @Override
    public void closePayOrder(String msg) {

    }

    @Override
    public void getMyOrderList(PetBusMyOrderBean myOrderListBean) {

    }

    /**
     * Once the IM account id arrives, starts the recent-contact query through msgUnReadCount.
     */
    @Override
    public void getIMToken(IMTokenBean imTokenBean) {
        msgUnReadCount(imTokenBean.getAccid());
    }

    /**
     * Waits for the NIM SDK main-process init result, then queries recent contacts and logs each
     * contact id when the query returns code 200 with a non-null list.
     */
    public void msgUnReadCount(String accid) {
        NIMClient.getService(SdkLifecycleObserver.class).observeMainProcessInitCompleteResult(
                new Observer<Boolean>() {
                    @Override
                    public void onEvent(Boolean success) {
                        // Unregisters this observer on its first event, so the query runs once per
                        // msgUnReadCount call.
                        NIMClient.getService(SdkLifecycleObserver.class).observeMainProcessInitCompleteResult(this, false);
                        // 仅获取最近联系人列表
                        NIMClient.getService(MsgService.class).queryRecentContacts()
                                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                                    @Override
                                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                                        // recents参数即为最近联系人列表（最近会话列表）
                                        if (code == 200 && recents != null) {
                                            for (RecentContact recentContact : recents) {
                                                LogUtils.e("xkff", "记录===" + recentContact.getContactId());
                                                recentContact.getSessionType();
                                                SessionTypeEnum types = SessionTypeEnum.Team;
                                            }
                                        }
                                    }
                                });
                    }
                }, true);
    }

    /**
     * Fetches the sender-side number for the order into fcrPhone, and dials it as well when
     * callPhone is true; onFail does nothing.
     */
    private void getFCRPhone(String orderId, boolean callPhone) {
        PhoneModel.newInstance().getFcrPhone(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                // Skips both the store and the dial once the activity is finishing, so no dialer
                // is opened from a closing screen.
                if (!isFinishing()) {
                    fcrPhone = data.resultObject;
                    if (callPhone) {
                        call(fcrPhone);
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Same flow as getFCRPhone but stores into scrPhone; a failure is shown as a toast only when
     * the user asked to call, while the background fetch from setData fails quietly.
     */
    private void getSCRPhone(String orderId, boolean callPhone) {
        PhoneModel.newInstance().getScrPhone(orderId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> data) {
                if (!isFinishing()) {
                    scrPhone = data.resultObject;
                    if (callPhone) {
                        call(scrPhone);
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                if (callPhone && !isFinishing()) {
                    ToastUtils.showToast(msg);
                }
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * The dial intent is started whether CALL_PHONE is granted or denied; opening the dialer needs
     * no permission.
     */
    private void call(String phone) {
        // ACTION_DIAL only fills the number into the dialer, and the user still places the call.
        // The try block keeps a failed startActivity, such as when no dialer app is present, from
        // crashing the screen.
        requestRunPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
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
            public void onDenied(List<String> deniedPermission) {
                onGranted();
            }
        });
    }

    /**
     * Hides the progress dialog before the null check, so it is dismissed even when no details
     * arrive. A non-null result re-renders the views from petBusReceiverOrderDetailsBean with the
     * same steps as setData, but starts no phone fetches.
     */
    @Override
    public void getMyOrderDetails(PetBusReceiverOrderDetailsBean entity) {
        hideProgressDialog();
        if (entity == null) {
            return;
        }
        btFjrName.setText(petBusReceiverOrderDetailsBean.getSenderName());
        btSjrName.setText(petBusReceiverOrderDetailsBean.getReceiverName());


        // Same masking as setData: at least seven characters are needed, e.g. 12345678901 shows as
        // "123 **** 8901".
        String fcrMobileP = petBusReceiverOrderDetailsBean.getSenderMobile().substring(0, 3);
        String fcrMobileE = petBusReceiverOrderDetailsBean.getSenderMobile().substring(7);
        String scrMobileP = petBusReceiverOrderDetailsBean.getReceiverMobile().substring(0, 3);
        String scrMobileE = petBusReceiverOrderDetailsBean.getReceiverMobile().substring(7);
        btFjrPhone.setText(fcrMobileP + " **** " + fcrMobileE);
        btSjrPhone.setText(scrMobileP + " **** " + scrMobileE);

        String petTypePre;
        if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 1) {
            petTypePre = "狗 | ";
        } else if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 2) {
            petTypePre = "猫 | ";
        } else {
            petTypePre = "其它宠物 | ";
        }
        String petBodyTypePre;
        if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 1) {
            petBodyTypePre = "小型 | ";
        } else if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 2) {
            petBodyTypePre = "中型 | ";
        } else {
            petBodyTypePre = "大型 | ";
        }
        // Needs parasMap to contain the weight code as a string key, as in setData.
        String petWeightTypePre = parasMap.get(petBusReceiverOrderDetailsBean.getPetWeightCode() + "").getName() + " | ";
        String cagePre;
        if (petBusReceiverOrderDetailsBean.getIsCage() == 1) {
            cagePre = "有笼具 | ";
        } else {
            cagePre = "无笼具 | ";
        }
        String remarkPre = "";
        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getRemark())) {
            remarkPre = petBusReceiverOrderDetailsBean.getRemark();
        }
        String rightData;
        if (petBusReceiverOrderDetailsBean.getSiteNum() == 0) {
            rightData = "仅宠物 | " + petTypePre + petBodyTypePre + petWeightTypePre + cagePre + "备注：" + remarkPre;
        } else {
            rightData = petBusReceiverOrderDetailsBean.getSiteNum() + "人陪同 | " + petTypePre + petBodyTypePre + petWeightTypePre + cagePre + "备注：" + remarkPre;
        }
        tvPetInfo.setText(rightData);
        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getAvatar()))
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivDriverIcon);
        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetImage()))
                .transform(new CenterCrop(), new RoundedCorners(12))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivPetLogo);
    }

}
