/*
 * Builds the "me" page: a header with name and avatar, plus entries for wallet, coupons, settings,
 * customer service and an info-refresh link. initView binds the widgets and handlers. initData
 * asks the presenter for the user-about data, and getUserAbout then branches. Drivers trigger a
 * second request whose result fills the header with the phone tail and the driver avatar. Other
 * users are shown from the locally stored UserInfoManager profile. The customer-service entry
 * opens a confirmation dialog that requests CALL_PHONE and then opens the dialer.
 */
package com.evlatro.petbus.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.MyDriverInfoContract;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.entity.PetBusMyDriverInfoBean;
import com.evlatro.petbus.model.entity.PetBusUserAboutBean;
import com.evlatro.petbus.presenter.MyDriverInfoPresenter;
import com.evlatro.petbus.view.activity.PetBusCarCertificationActivity;
import com.evlatro.petbus.view.activity.PetBusCouponListActivity;
import com.evlatro.petbus.view.activity.PetBusImgDisplayActivity;
import com.evlatro.petbus.view.activity.PetBusSettingsActivity;
import com.evlatro.petbus.view.activity.PetBusWalletActivity;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.resourcelibrary.Constant;

import java.util.List;

public class PetBusMeFragment extends BaseMVPFragment<MultiplePresenter> implements MyDriverInfoContract.IMyDriverInfoView {
    private ImageView ivHead;
    private BoldTextView btName;
    private TextView tvRefresh;
    private UserInfoBean userInfoBean;

    /**
     * Built on first use in showServerCallDialog and reused for every later tap.
     */
    private CustomDialog serverCallDialog;

    public static PetBusMeFragment newInstance() {
        Bundle args = new Bundle();
        PetBusMeFragment fragment = new PetBusMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_me;
    }

    @Override
    protected void initView(View view) {
        // mContext is cast to BaseActivity here and in call(), so the host activity must extend
        // it.
        ActionBar.setPaddingTop(view, ((BaseActivity) mContext).getStatusBarHeight());
        ActionBar.setTitle(view, "我的");
        // The back icon finishes the whole host activity, not just this fragment.
        ActionBar.setBackIcon(view, v -> ((BaseActivity) mContext).finish());
        ivHead = view.findViewById(R.id.ivHead);
        btName = view.findViewById(R.id.btName);
        tvRefresh = view.findViewById(R.id.tvRefresh);

        userInfoBean = UserInfoManager.getInstance().getUserInfo();

        //钱包
        view.findViewById(R.id.tvWallet).setOnClickListener(v -> {
            startActivity(new Intent(mContext, PetBusWalletActivity.class));
        });
        //优惠券
        view.findViewById(R.id.tvCoupon).setOnClickListener(v -> {
            startActivity(new Intent(mContext, PetBusCouponListActivity.class));
        });
        //设置
        view.findViewById(R.id.tvSettings).setOnClickListener(v -> {
            startActivity(new Intent(mContext, PetBusSettingsActivity.class));
        });
        //客服
        view.findViewById(R.id.tvCustomerService).setOnClickListener(v -> {
            showServerCallDialog();
        });
        //刷新信息
        tvRefresh.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PetBusCarCertificationActivity.class);
            // The certification screen is opened with the extra refreshInfo set to 1.
            intent.putExtra("refreshInfo", 1);
            startActivity(intent);
        });
    }

    /**
     * The refresh link appears only through this call; tvRefresh is bound in initView, so that
     * must run first.
     */
    public void showUpdateInfo() {
        tvRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // driverInfoPresenter is assigned in createPresenter, so this relies on the base class
        // creating the presenter before initData.
        driverInfoPresenter.getUserAbout();
    }


    //------MVP
    private MyDriverInfoPresenter driverInfoPresenter;

    /**
     * Wraps a single MyDriverInfoPresenter in a MultiplePresenter and keeps a direct reference so
     * the fragment can call its requests by name.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        driverInfoPresenter = new MyDriverInfoPresenter();
        multiplePresenter.addPresenter(driverInfoPresenter);
        return multiplePresenter;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void getMyDriverInfo(PetBusMyDriverInfoBean dataBean) {
        String phone = dataBean.getMobile();

        // Shows only the characters from index 7 on; for an 11-character mobile string these are
        // the last four.
        btName.setText("尾号" + phone.substring(7));
        // Loads the avatar as a circle crop with the driver placeholder; DiskCacheStrategy.ALL
        // caches both the source and the transformed image.
        Glide.with(mContext).load(PetBusRetrofitServiceManager.formatUrl(dataBean.getAvatar())).apply(RequestOptions.circleCropTransform())
                .placeholder(R.mipmap.icon_pet_bus_driver_default_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);

        // The tap-to-enlarge handler is set only after the data arrives, so earlier taps on the
        // avatar do nothing.
        ivHead.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, PetBusImgDisplayActivity.class);
            intent.putExtra("img", PetBusRetrofitServiceManager.formatUrl(dataBean.getAvatar()));
            startActivity(intent);
        });
    }

    @Override
    public void getUserAbout(PetBusUserAboutBean bean) {
        // An isDriver value of 1 leads to a second request whose result comes back in
        // getMyDriverInfo; any other value uses the stored profile right away.
        if (bean.getIsDriver() == 1) {
            driverInfoPresenter.getMyDriverInfo();
        } else {
            UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
            // With no stored profile, the header keeps its layout defaults.
            if (userInfoBean == null) return;

            btName.setText(userInfoBean.getNickName());
            Glide.with(mContext).load(PetBusRetrofitServiceManager.formatUrl(userInfoBean.getAvatar())).apply(RequestOptions.circleCropTransform())
                    .placeholder(R.mipmap.icon_pet_bus_user_default_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);

            ivHead.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, PetBusImgDisplayActivity.class);
                intent.putExtra("img", PetBusRetrofitServiceManager.formatUrl(userInfoBean.getAvatar()));
                startActivity(intent);
            });
        }
    }

    //----------------------------


    /**
     * 拨打电话
     */
    private void call() {
        ((BaseActivity) mContext).requestRunPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
            // Runs after the CALL_PHONE request. ACTION_DIAL opens the dialer with the service
            // number filled in rather than placing the call.
            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + Constant.SERVER_PHONE));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                onGranted();
            }
        });
    }

    /**
     * The dialog's texts and handlers are bound in onBindView, so only the first call builds it.
     */
    private void showServerCallDialog() {
        if (serverCallDialog == null) {
            serverCallDialog = new CustomDialog(mContext, 0.8f, 0, Gravity.CENTER) {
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

                    tvCancel.setOnClickListener(v -> {
                        dismiss();
                    });
                    tvSure.setOnClickListener(v -> {
                        // Proceeds only when ClickUtils.isFastClick() returns true, then dismisses
                        // the dialog before starting the permission request.
                        if (!ClickUtils.isFastClick()) return;
                        dismiss();
                        call();
                    });
                }
            };
        }
        serverCallDialog.show();
    }
}
