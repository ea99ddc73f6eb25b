/*
 * Shows an auto-playing store banner above a paged, location-aware store list. initData loads the
 * banner, then either reuses the city and coordinates cached in LocationUtils or asks for location
 * permission and takes a one-shot AMap fix. The fix, or a failure, reaches locationListener, which
 * stores the coordinates in the static latitude/longitude fields and calls requestStoreList.
 * StoreHomePresenter answers through getSearchStoreList, getStoreBanner or onFail. When permission
 * is denied, the list is swapped for an open-settings prompt and permissionRefuse is set. onResume
 * and setUserVisibleHint then recheck the permission and reload from the first page once it is
 * granted.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlatro.store.R;
import com.evlatro.store.activity.StoreDetailsActivity;
import com.evlatro.store.activity.StoreSearchActivity;
import com.evlatro.store.adapter.StoreHomeAdapter;
import com.evlatro.store.entity.MessageStoreEvent;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreBannerBean;
import com.evlatro.store.entity.StoreSearchBean;
import com.evlatro.store.model.StoreHomeContract;
import com.evlatro.store.presenter.StoreHomePresenter;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.LabelChangeEvent;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.HomeBannerLoader;
import com.cjj.commonlibrary.utils.LocationUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the view for StoreHomePresenter, reached through the MultiplePresenter wrapper, and as
 * the click handler for the search bar and the four category tiles.
 */
public class StoreHomeFragment extends BaseMVPFragment<MultiplePresenter> implements View.OnClickListener, StoreHomeContract.IStoreHomeView {

    private Banner banner;
    /**
     * Set only when a non-empty banner list arrives; its indexes line up with the banner images,
     * so a tapped banner position indexes straight into it.
     */
    private List<StoreBannerBean.DataBean> bannerData;
    private LinearLayout llSearch;
    private LinearLayout llXz,llMr,llJY,llYl;
    private StoreHomeAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;
    private RefreshHelper refreshHelper;
    /**
     * The same list instance goes to the adapter and to RefreshHelper.setDatas, so paging results
     * handed to RefreshHelper are what the adapter renders after notifyDataSetChanged.
     */
    private List<StoreSearchBean.DataBean> datas = new ArrayList<>();
    private StoreHomePresenter storeHomePresenter;
    private TextView tvCity;
    private LinearLayout llOpenLocation;

    private AMapLocationClient mLocationClient = null;//声明AMapLocationClient类对象

    /**
     * Holds 0 or 1. It becomes 1 when permission is denied in initData, or when a pull-to-refresh
     * finds the permission granted. While it is 1, onResume and setUserVisibleHint(true) recheck
     * the permission, restart paging and reset it to 0.
     */
    private int permissionRefuse = 0;

    /**
     * Public static, so these values outlive a single fragment instance. They stay empty strings
     * until a fix or the LocationUtils cache fills them, and requestStoreList leaves out whichever
     * one is empty.
     */
    public static String latitude = "";
    public static String longitude = "";

    private LinearLayout llTop;
    private ImageView ivBack;

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static StoreHomeFragment newInstance() {

        Bundle args = new Bundle();
        StoreHomeFragment fragment = new StoreHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        // The assignment inside the call keeps a direct reference, so this fragment can call
        // getStoreBanner and getSearchStoreList itself.
        multiplePresenter.addPresenter(storeHomePresenter = new StoreHomePresenter());
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_home;
    }

    @Override
    protected void initView(View rootView) {
        banner = (Banner) rootView.findViewById(R.id.banner);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        llTop = (LinearLayout) rootView.findViewById(R.id.llTop);
        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);
        // Pads the top bar by the status bar height. The host must be a BaseActivity, because both
        // this cast and the back handler depend on it.
        llTop.setPadding(0, ((BaseActivity) mContext).getStatusBarHeight(), 0, 0);
        // Back finishes the whole host activity, not only this fragment.
        ivBack.setOnClickListener(v -> {
            ((BaseActivity) mContext).finish();
        });
        llSearch = (LinearLayout) rootView.findViewById(R.id.llSearch);
        tvCity = (TextView) rootView.findViewById(R.id.tvCity);
        llOpenLocation = (LinearLayout) rootView.findViewById(R.id.llOpenLocation);
        llXz = (LinearLayout) rootView.findViewById(R.id.llXz);
        llXz.setOnClickListener(this);
        llMr = (LinearLayout) rootView.findViewById(R.id.llMr);
        llMr.setOnClickListener(this);
        llJY = (LinearLayout) rootView.findViewById(R.id.llJY);
        llJY.setOnClickListener(this);
        llYl = (LinearLayout) rootView.findViewById(R.id.llYl);
        llYl.setOnClickListener(this);
        llSearch.setOnClickListener(this);

        rvGoods = (RecyclerView) rootView.findViewById(R.id.rvGoods);
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StoreHomeAdapter(datas);
        rvGoods.setAdapter(adapter);

        // Opens the system details page for this app so the user can grant location by hand. It
        // returns early when the fragment is detached, because the package name comes from
        // getActivity().
        llOpenLocation.setOnClickListener(view -> {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        // A tap opens store details only when isLogin() is true. The shop id and storage id both
        // come from the item's storageVo.
        adapter.setItemListener(new ItemListener<StoreSearchBean.DataBean>() {
            @Override
            public void onItemClick(View view, StoreSearchBean.DataBean dataBean, int pos) {
                if (!isLogin()) {
                    return;
                }
                Intent intent = new Intent(mContext, StoreDetailsActivity.class);
                intent.putExtra("shopId", dataBean.getStorageVo().getShopId());
                intent.putExtra("storageId", dataBean.getStorageVo().getId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, StoreSearchBean.DataBean dataBean, int pos) {
                return false;
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances RefreshHelper's page before the request reads pageNo. The request
                // reuses the coordinates already stored, without taking a new fix.
                refreshHelper.loadMoreData();
                requestStoreList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                // Without the permission, no request is sent, so the refresh spinner is closed
                // here; otherwise it would keep spinning.
                if (ContextCompat.checkSelfPermission(BaseApp.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    rvGoods.setVisibility(View.GONE);
                    llOpenLocation.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh();

                } else {
                    rvGoods.setVisibility(View.VISIBLE);
                    llOpenLocation.setVisibility(View.GONE);
                    permissionRefuse = 1;
                    // If any one of the three cached LocationUtils values is empty, a new fix is
                    // taken and its listener sends the request. Otherwise the list is requested at
                    // once with this fragment's static coordinates.
                    if (LocationUtils.instance().latitude.equals("") || LocationUtils.instance().longitude.equals("") || LocationUtils.instance().city.equals("")) {
                        initLocation();
                    } else {
                        requestStoreList();
                    }
                }
                // The banner reloads on every pull, whether or not permission is granted. The
                // three events are posted to other EventBus subscribers.
                storeHomePresenter.getStoreBanner(1, 100, 2, 2);
                EventBus.getDefault().post(new MessageStoreEvent(true));
                EventBus.getDefault().post(new LabelChangeEvent());
                EventBus.getDefault().post(new MeEvent(true));
            }
        });
        initBanner();
    }

    /**
     * The 3000 ms delay sets the auto-play interval. start() runs here with no images yet, so
     * getStoreBanner must call start() again after setImages.
     */
    private void initBanner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new HomeBannerLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        // A redirect type of 1 does nothing on tap. Any other type passes its redirect URL to
        // SkipUtils.
        banner.setOnBannerListener(position -> {
            StoreBannerBean.DataBean bannerBean = bannerData.get(position);
            if (bannerBean.getRedirectType() != 1) {
                SkipUtils.toSkip(getContext(), bannerBean.getRedirectUrl());
            }
        });
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    /**
     * Repeats the permission recovery from onResume for the case where the fragment becomes
     * visible to the user without onResume running.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (permissionRefuse == 1) {
                if (ContextCompat.checkSelfPermission(BaseApp.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    rvGoods.setVisibility(View.VISIBLE);
                    llOpenLocation.setVisibility(View.GONE);
                    refreshHelper.refreshData();
                    requestStoreList();
                    permissionRefuse = 0;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (permissionRefuse == 1) {
            if (ContextCompat.checkSelfPermission(BaseApp.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                rvGoods.setVisibility(View.VISIBLE);
                llOpenLocation.setVisibility(View.GONE);
                refreshHelper.refreshData();
                requestStoreList();
                permissionRefuse = 0;
            }
        }
    }

    /**
     * RefreshHelper is created with a page size of 20 before any request, because requestStoreList
     * reads its pageNo and pageSize.
     */
    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        //请求Banner数据
        storeHomePresenter.getStoreBanner(1, 100, 2, 2);
        // The permission is requested only when LocationUtils lacks a latitude, a longitude or a
        // city. When all three are present, they are copied into the fields and the first page
        // loads without a new fix.
        if (LocationUtils.instance().latitude.equals("") || LocationUtils.instance().longitude.equals("") || LocationUtils.instance().city.equals("")) {
            ((BaseActivity) mContext).requestRunPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
                @Override
                public void onGranted() {
                    // A granted permission leads to a fix, and the list request is sent from
                    // locationListener, not from here.
                    initLocation();
                    llOpenLocation.setVisibility(View.GONE);
                    rvGoods.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
                    llOpenLocation.setVisibility(View.VISIBLE);
                    rvGoods.setVisibility(View.GONE);
                    // Setting the flag means that returning from system settings with the
                    // permission granted reloads the list in onResume.
                    permissionRefuse = 1;
                }
            });
        } else {
            tvCity.setText(LocationUtils.instance().city);
            latitude = LocationUtils.instance().latitude;
            longitude = LocationUtils.instance().longitude;
            requestStoreList();
        }
    }

    /**
     * Builds the query from RefreshHelper's page state with queryType fixed at 1. After a failed
     * first fix both coordinates are empty, so only pageNo, pageSize and queryType are sent.
     */
    private void requestStoreList() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", refreshHelper.pageNo);
        params.put("pageSize", refreshHelper.pageSize);
        params.put("queryType", 1);
        if (!TextUtils.isEmpty(latitude)) {
            params.put("latitude", latitude);
        }
        if (!TextUtils.isEmpty(longitude)) {
            params.put("longitude", longitude);
        }
        storeHomePresenter.getSearchStoreList(params);
    }

    /**
     * Both indicators are closed with failure, because the fragment does not track whether a
     * refresh or a load-more was running.
     */
    @Override
    public void onFail(String desc) {
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
    }

    /**
     * Each category tile opens search with its own fixed keyword, and the search bar opens it with
     * an empty keyword. Every branch returns early when isLogin() is false.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llXz) {
            if (!isLogin()) {
                return;
            }
            Intent intent = new Intent(mContext, StoreSearchActivity.class);
            intent.putExtra("keyWord", "洗澡");
            startActivity(intent);
        } else if (id == R.id.llMr) {
            if (!isLogin()) {
                return;
            }
            Intent intent1 = new Intent(mContext, StoreSearchActivity.class);
            intent1.putExtra("keyWord", "美容");
            startActivity(intent1);
        } else if (id == R.id.llJY) {
            if (!isLogin()) {
                return;
            }
            Intent intent2 = new Intent(mContext, StoreSearchActivity.class);
            intent2.putExtra("keyWord", "寄养");
            startActivity(intent2);
        } else if (id == R.id.llYl) {
            if (!isLogin()) {
                return;
            }
            Intent intent3 = new Intent(mContext, StoreSearchActivity.class);
            intent3.putExtra("keyWord", "医院");
            startActivity(intent3);
        } else if (id == R.id.llSearch) {
            if (!isLogin()) {
                return;
            }
            Intent intent4 = new Intent(mContext, StoreSearchActivity.class);
            intent4.putExtra("keyWord", "");
            startActivity(intent4);
        }
    }

    /**
     * RefreshHelper.isRefresh decides whether the page replaces the list or is appended. The
     * response's lastPage value is then passed to loadComplete.
     */
    @Override
    public void getSearchStoreList(StoreSearchBean storeSearchBean) {
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(storeSearchBean.getList());
        } else {
            refreshHelper.finishLoadMore(storeSearchBean.getList());
        }
        adapter.notifyDataSetChanged();
        refreshHelper.loadComplete(storeSearchBean.getLastPage());
    }

    @Override
    public void getStoreBanner(StoreBannerBean storeBannerBean) {
        // A null or empty list leaves the current images and bannerData unchanged. Each image URL
        // goes through formatUrl, in the same order as bannerData.
        if (storeBannerBean.getList() != null && storeBannerBean.getList().size() > 0) {
            bannerData = storeBannerBean.getList();
            List<String> images = new ArrayList<>();
            for (int i = 0; i < storeBannerBean.getList().size(); i++) {
                images.add(StoreRetrofitServiceManager.formatUrl(storeBannerBean.getList().get(i).getImageUrl()));
            }
            banner.setImages(images);
            banner.start();
        }
    }

    /**
     * The client is created once on the application context and reused. Later calls only start a
     * new one-shot fix, since the listener and options are already set.
     */
    private void initLocation() {
        if (null != mLocationClient) {
            mLocationClient.startLocation();
            return;
        }
        mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(locationListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //先设为高精度模式，随后改为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回逆地理地址信息
        mLocationOption.setNeedAddress(true);
        //开启模拟位置
        mLocationOption.setMockEnable(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }

    /**
     * Created as a field initializer, so it exists before initLocation registers it and before
     * onDestroy unregisters it.
     */
    private AMapLocationListener locationListener = amapLocation -> {
        // A successful result overwrites the city and coordinates and reloads the list. A failed
        // one keeps the previous coordinates and reloads the list with them, or without any
        // before a first fix. The doubles become strings, so 31.2304 becomes "31.2304".
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            tvCity.setText(amapLocation.getCity());
            latitude = amapLocation.getLatitude() + "";
            longitude = amapLocation.getLongitude() + "";
            requestStoreList();
        } else {
            tvCity.setText("定位失败");
            requestStoreList();
        }
    };

    /**
     * Stops the fix, detaches the listener and destroys the AMap client before the fragment's own
     * teardown. Nothing is done when no fix was ever requested.
     */
    @Override
    public void onDestroy() {
        if (null != mLocationClient) {
            mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
        }
        super.onDestroy();
    }

}
