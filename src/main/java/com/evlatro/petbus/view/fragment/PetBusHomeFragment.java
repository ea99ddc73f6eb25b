/*
 * Home screen of the pet transport flow. It shows a map, checks the user's city, and lets the user
 * pick a sender and a receiver address before opening the order screen. initData asks for location
 * and storage permission, then loads PetBusMapFragment, whose city callback sets isOpen only when
 * the city code is in Constant.PET_BUS_CITY_CODE. Every address tap is ignored until then.
 * Otherwise it opens PetBusAddressManagerActivity with the current POI and city code.
 * onActivityResult stores each returned address, and once both are present it starts
 * PetBusSubmitOrderActivity. A PetBusHomeEvent from EventBus clears both addresses and switches
 * the host activity's tab.
 */
package com.evlatro.petbus.view.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.evlatro.petbus.PetBusMainActivity;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.petbus.model.event.PetBusHomeEvent;
import com.evlatro.petbus.view.activity.PetBusAddressManagerActivity;
import com.evlatro.petbus.view.activity.PetBusSubmitOrderActivity;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.resourcelibrary.Constant;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 */
public class PetBusHomeFragment extends BaseFragment implements View.OnClickListener {

    private PetBusMapFragment petBusMapFragment;
    /**
     * 地图的点标记状态
     */
    private static final int START_STATUS = 0, MOVE_STATUS = 1, PAUSE_STATUS = 2, FINISH_STATUS = 3;
    private int mMarkerStatus = START_STATUS;
    private LinearLayout llAddress, llFrom, llTo;
    private BoldTextView btFromAddress, btToAddress;
    private TextView tvFcrAddress, tvScrAddress, tvScr, tvFcr, tvFcrHint, tvScrHint, tvCityTip;
    /**
     * poiName and cityCode are copied from the map location on each address tap and later
     * forwarded to the order screen.
     */
    private String fromAddress, toAddress, poiName, cityCode;
    /**
     * Sender (FCR) and receiver (SCR) picks; null means not yet chosen, and the order screen opens
     * only when both are non-null.
     */
    private PetBusAddressBean.DataBean fromAddressBean, toAddressBean;
    /**
     * Gates onClick; it stays false until the map reports a city code in the supported list.
     */
    private boolean isOpen = false;

    public static PetBusHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        PetBusHomeFragment fragment = new PetBusHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_home;
    }

    @Override
    protected void initView(View parentView) {
        // Pads the top of the layout by the status bar height so the action bar is not drawn under
        // it.
        ActionBar.setPaddingTop(parentView, ((BaseActivity) mContext).getStatusBarHeight());
        ActionBar.setBackIcon(parentView, view -> ((BaseActivity) mContext).finish());
        ActionBar.setTitle(parentView, "宠驾驾");
        // Registered here and unregistered in onDestroy, so goGetPost can run at any time while
        // the fragment exists.
        EventBus.getDefault().register(this);
        llAddress = (LinearLayout) parentView.findViewById(R.id.llAddress);
        llFrom = (LinearLayout) parentView.findViewById(R.id.llFrom);
        llTo = (LinearLayout) parentView.findViewById(R.id.llTo);
        btFromAddress = (BoldTextView) parentView.findViewById(R.id.btFromAddress);
        btToAddress = (BoldTextView) parentView.findViewById(R.id.btToAddress);
        tvScr = (TextView) parentView.findViewById(R.id.tvScr);
        tvFcr = (TextView) parentView.findViewById(R.id.tvFcr);
        tvScrHint = (TextView) parentView.findViewById(R.id.tvScrHint);
        tvFcrHint = (TextView) parentView.findViewById(R.id.tvFcrHint);
        tvFcrAddress = (TextView) parentView.findViewById(R.id.tvFcrAddress);
        tvScrAddress = (TextView) parentView.findViewById(R.id.tvScrAddress);
        tvCityTip = (TextView) parentView.findViewById(R.id.tvCityTip);
        tvFcrAddress.setOnClickListener(this);
        tvScrAddress.setOnClickListener(this);
        llFrom.setOnClickListener(this);
        llTo.setOnClickListener(this);
        tvScrHint.setOnClickListener(this);
        tvFcrHint.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //加载地图Fragment
        ((BaseActivity) mContext).requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                loadFragment();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // onDenied fires if any requested permission is refused; the map still loads when
                // only storage was refused and fine location was granted.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    loadFragment();
                    return;
                }
                ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
            }
        });
        showAddressView();
    }

    public void loadFragment() {
        // The map fragment is assigned to the field inside the replace call.
        // commitAllowingStateLoss lets the transaction commit even after state has been saved,
        // instead of throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.flContent, petBusMapFragment = PetBusMapFragment.newInstance(false)).commitAllowingStateLoss();
        petBusMapFragment.setOnCityCodeListener(getCityCode -> {
            // Exact string match against the supported list; for example, a city code missing from
            // that list shows tvCityTip and leaves every address tap blocked.
            if (!Arrays.asList(Constant.PET_BUS_CITY_CODE).contains(getCityCode.getCityCode())) {
                isOpen = false;
                tvCityTip.setVisibility(View.VISIBLE);
            } else {
                isOpen = true;
                tvCityTip.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 展示地址填写模块
     */
    private void showAddressView() {
        // Waits one second, then reveals the address panel with the view_enter animation.
        BaseApp.getHandler().postDelayed(() -> {
            llAddress.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.view_enter);
            llAddress.setAnimation(animation);
            animation.start();
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Returning here also keeps petBusMapFragment from being read before it exists, because
        // isOpen only becomes true inside that fragment's city callback.
        if (!isOpen) {
            return;
        }
        AMapLocation location = petBusMapFragment.getLocation();
        poiName = location.getPoiName();
        cityCode = location.getCityCode();
        // tvScrAddress, llTo and tvScrHint open the picker in receiver (SCR) mode; tvFcrAddress,
        // llFrom and tvFcrHint open it in sender mode. All of them use request code 1005.
        if (v.getId() == R.id.tvScrAddress) {
            //设置接宠人地址
            Intent intent = new Intent(mContext, PetBusAddressManagerActivity.class);
            intent.putExtra("status", PetBusAddressManagerActivity.SCR_STATUS);
            intent.putExtra("poiName", poiName);
            intent.putExtra("cityCode", cityCode);
            startActivityForResult(intent, 1005);
        } else if (v.getId() == R.id.tvFcrAddress) {
            //设置送宠人地址
            Intent intent = new Intent(mContext, PetBusAddressManagerActivity.class);
            intent.putExtra("status", PetBusAddressManagerActivity.FCR_STATUS);
            intent.putExtra("poiName", poiName);
            intent.putExtra("cityCode", cityCode);
            startActivityForResult(intent, 1005);
        } else if (v.getId() == R.id.llFrom || v.getId() == R.id.tvFcrHint) {
            Intent intent = new Intent(mContext, PetBusAddressManagerActivity.class);
            intent.putExtra("status", PetBusAddressManagerActivity.FCR_STATUS);
            intent.putExtra("poiName", poiName);
            intent.putExtra("cityCode", cityCode);
            startActivityForResult(intent, 1005);
        } else if (v.getId() == R.id.llTo || v.getId() == R.id.tvScrHint) {
            Intent intent = new Intent(mContext, PetBusAddressManagerActivity.class);
            intent.putExtra("status", PetBusAddressManagerActivity.SCR_STATUS);
            intent.putExtra("poiName", poiName);
            intent.putExtra("cityCode", cityCode);
            startActivityForResult(intent, 1005);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both addresses unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
            // The picker reports which side it filled through addressStatus; -1, the default when
            // the extra is missing, ignores the result.
            int addressStatus = data.getIntExtra("addressStatus", -1);
            if (addressStatus != -1) {
                // Any status other than FCR_STATUS is treated as the receiver address.
                if (addressStatus == PetBusAddressManagerActivity.FCR_STATUS) {
                    fromAddressBean = (PetBusAddressBean.DataBean) data.getSerializableExtra("data");
                    // Swaps the empty-state hint for the filled sender row; the receiver branch
                    // below does the same for its side.
                    tvFcrHint.setVisibility(View.GONE);
                    llFrom.setVisibility(View.VISIBLE);
                    btFromAddress.setText(fromAddressBean.getAddressDetail());
                    tvFcr.setText(fromAddressBean.getName() + " " + fromAddressBean.getMobile());
                    fromAddress = fromAddressBean.getAddressDetail();
                } else {
                    toAddressBean = (PetBusAddressBean.DataBean) data.getSerializableExtra("data");
                    btToAddress.setText(toAddressBean.getAddressDetail());
                    tvScrHint.setVisibility(View.GONE);
                    llTo.setVisibility(View.VISIBLE);
                    tvScr.setText(toAddressBean.getName() + " " + toAddressBean.getMobile());
                    toAddress = toAddressBean.getAddressDetail();
                }
                // For example, picking the sender first fills only fromAddressBean; picking the
                // receiver next makes both non-null and opens the order screen. While both stay
                // set, every later pick reopens it.
                if (fromAddressBean != null && toAddressBean != null) {
                    //跳转订单页
                    Intent intent = new Intent(mContext, PetBusSubmitOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("fromData", fromAddressBean);
                    bundle.putSerializable("toData", toAddressBean);
                    intent.putExtras(bundle);
                    intent.putExtra("poiName", poiName);
                    intent.putExtra("cityCode", cityCode);
                    // Each address is passed as a Serializable extra, along with the POI and city
                    // code read at the last tap.
                    startActivity(intent);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        }
    }

    /**
     * Animates the target to an absolute translationY of llAddress.getTop() minus translation over
     * 600 ms; with a top of 800 and a translation of 200, it ends at 600.
     */
    private void translationY(View target, float translation) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(target, "translationY", llAddress.getTop() - translation);
        translationY.setDuration(600);
        translationY.start();
    }

    /**
     * Runs on the main thread because it updates views. It nulls both picks so the next order
     * needs two fresh selections and restores both hints. It then asks PetBusMainActivity to
     * change tabs, passing 2 and the event's item position; this cast requires that activity as
     * the host.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goGetPost(PetBusHomeEvent event) {
        toAddressBean = null;
        fromAddressBean = null;
        btFromAddress.setText("");
        tvFcr.setText("");
        btToAddress.setText("");
        tvScr.setText("");
        llFrom.setVisibility(View.GONE);
        llTo.setVisibility(View.GONE);
        tvFcrHint.setVisibility(View.VISIBLE);
        tvScrHint.setVisibility(View.VISIBLE);
        ((PetBusMainActivity) mContext).setTabPosition(2, event.getItemPosition());
    }
}
