package com.evlatro.pet.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.BannerContract;
import com.evlatro.pet.model.MePetModel;
import com.evlatro.pet.model.QueryUserInfoContract;
import com.evlatro.pet.model.SyncLocationContract;
import com.evlatro.pet.model.UnReadMsgCountModel;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.model.entity.NoReadMsgNumBean;
import com.evlatro.pet.model.entity.UserTrialBean;
import com.evlatro.pet.model.event.AreaEvent;
import com.evlatro.pet.model.event.MessageEvent;
import com.evlatro.pet.model.event.MessageNumEvent;
import com.evlatro.pet.presenter.BannerPresenter;
import com.evlatro.pet.presenter.QueryUserInfoPresenter;
import com.evlatro.pet.presenter.SyncLocationPresenter;
import com.evlatro.pet.view.activity.AddPetActivity;
import com.evlatro.pet.view.activity.AgreementActivity;
import com.evlatro.pet.view.activity.CitySelectActivity;
import com.evlatro.pet.view.activity.FoodBibleActivity;
import com.evlatro.pet.view.activity.FreeUseActivity;
import com.evlatro.pet.view.activity.HealthCheckActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.MessageActivity;
import com.evlatro.pet.view.activity.OnlineDiagnosisActivity;
import com.evlatro.pet.view.activity.PetRecordActivity;
import com.evlatro.pet.view.activity.ScoreStoreActivity;
import com.evlatro.pet.view.activity.SearchActivity;
import com.evlatro.pet.view.activity.SignInActivity;
import com.evlatro.pet.view.activity.WebViewActivity;
import com.evlatro.pet.view.activity.ZeroCutActivity;
import com.evlatro.pet.view.adapter.AreaMyPetAdapter;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.pet.view.dialog.AreaChoosePetPop;
import com.evlatro.pet.view.dialog.GuideDialog;
import com.evlatro.pet.view.fragment.listener.AppBarStateChangeListener;
import com.evlatro.pet.view.popup.PetSelectPop;
import com.evlatro.pet.view.weiget.MainViewPagerIndicator;
import com.evlatro.petbus.PetBusMainActivity;
import com.evlatro.store.StoreMainActivity;
import com.evlatro.store.entity.MessageStoreEvent;
import com.evlatro.store.entity.StoreBannerBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IMModel;
import com.cjj.commonlibrary.model.LabelChangeEvent;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.HomeBannerLoader;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.resourcelibrary.Constant;
import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AreaFragment extends BaseMVPFragment<MultiplePresenter> implements SyncLocationContract.ISyncLocationView, QueryUserInfoContract.IQueryUserInfoView, BannerContract.IBannerView {

    public static AreaFragment newInstance() {
        Bundle args = new Bundle();
        AreaFragment fragment = new AreaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int isWxr = 0;
    //0关注，1动态，2精选，3问答
    private int tabPosition = 1;
    private boolean isAllRefresh = true;
    @BindView(R.id.tvCity)
    TextView tvCity;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.rlMessage)
    RelativeLayout rlMessage;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.viewPagerIndicator)
    MainViewPagerIndicator viewPagerIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.llOnline)
    LinearLayout llOnline;
    @BindView(R.id.llFoodBible)
    LinearLayout llFoodBible;
    @BindView(R.id.llVirusCheck)
    LinearLayout llVirusCheck;
    @BindView(R.id.llZeroCut)
    LinearLayout llZeroCut;
    @BindView(R.id.llFreeUse)
    LinearLayout llFreeUse;
    @BindView(R.id.llStore)
    LinearLayout llStore;
    @BindView(R.id.llScoreStore)
    LinearLayout llScoreStore;
    @BindView(R.id.llPetRecord)
    LinearLayout llPetRecord;
    @BindView(R.id.llPetChoose)
    LinearLayout llPetChoose;
    @BindView(R.id.llEmptyPetInfo)
    LinearLayout llEmptyPetInfo;
    @BindView(R.id.llPetInfo)
    LinearLayout llPetInfo;
    @BindView(R.id.llPetItem)
    LinearLayout llPetItem;
    @BindView(R.id.tvMsgNum)
    TextView tvMsgNum;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvDay)
    TextView tvDay;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.hrScrollView)
    HorizontalScrollView hrScrollView;
    @BindView(R.id.tvPetChoose)
    TextView tvPetChoose;
    @BindView(R.id.tvPetG)
    TextView tvPetG;
    @BindView(R.id.ivGIndicator)
    ImageView ivGIndicator;
    @BindView(R.id.tvPetM)
    TextView tvPetM;
    @BindView(R.id.ivMIndicator)
    ImageView ivMIndicator;
    @BindView(R.id.llPetG)
    LinearLayout llPetG;
    @BindView(R.id.llPetM)
    LinearLayout llPetM;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvPet)
    RecyclerView rvPet;

    private AreaMyPetAdapter areaMyPetAdapter;
    private BannerPresenter bannerPresenter;
    private List<StoreBannerBean.DataBean> bannerData = new ArrayList<>();
    private List<String> bannerImgs = new ArrayList<>();
    private List<String> trialModule = new ArrayList<>();
    private SyncLocationPresenter syncLocationPresenter;
    public AMapLocationClient mLocationClient = null;
    private AreaChoosePetPop petChoosePop;
    private PetSelectPop petSelectPop;

    private AttentionMainFragment attentionMainFragment;
    private DynamicMainFragment dynamicMainFragment;
    private ChoicenessMainFragment choicenessMainFragment;
    private FAQMainFragment faqMainFragment;
    private QyMainFragment qyMainFragment;
    private ZrMainFragment zrMainFragment;
    private XcMainFragment xcMainFragment;
    private UserInfoBean userInfoBean;
    private CustomDialog privacyDialog;
    private QueryUserInfoPresenter queryUserInfoPresenter;
    private List<MePetBean.DataBean> petDatas = new ArrayList<>();
    private MePetBean.DataBean petInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_area;
    }

    @Override
    protected void initView(View view) {
        llHead.setPadding(0, ((BaseActivity) mContext).getStatusBarHeight(), 0, 0);
        EventBus.getDefault().register(this);
        initFragment();
        areaMyPetAdapter = new AreaMyPetAdapter(petDatas);
        rvPet.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(rvPet);
        rvPet.setAdapter(areaMyPetAdapter);
        if (!SPDataManager.getInstance().isAgreeProtocol()) {
            showDialog();
        } else {
            SPDataManager.getInstance().isGuide();
        }

        llOnline.setVisibility(View.VISIBLE);
        llFoodBible.setVisibility(View.GONE);
    }

    private void initBanner() {
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new HomeBannerLoader());
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置是否为自动轮播
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setOnBannerListener(position -> {
            StoreBannerBean.DataBean dataBean = bannerData.get(position);
            if (dataBean.getRedirectType() != 1) {
                SkipUtils.toSkip(getContext(), dataBean.getRedirectUrl());
            }
        });
        banner.start();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                bannerPresenter.getBannerList(1, 10, 2, 1);
                getPetInfo();
                refreshData(null, isWxr);

                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    EventBus.getDefault().post(new MessageNumEvent(true));
                    EventBus.getDefault().post(new LabelChangeEvent());
                    EventBus.getDefault().post(new MeEvent(true));
                }
            }
        });

        getPetInfo();

        bannerPresenter.getBannerList(1, 10, 2, 1);
        // Locates once at start (MainActivity asks for the permission): fills the city label and syncs the location.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }
        if (savedInstanceState != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            attentionMainFragment = (AttentionMainFragment) childFragmentManager.getFragment(savedInstanceState, "attentionMainFragment");
            dynamicMainFragment = (DynamicMainFragment) childFragmentManager.getFragment(savedInstanceState, "dynamicMainFragment");
            choicenessMainFragment = (ChoicenessMainFragment) childFragmentManager.getFragment(savedInstanceState, "choicenessMainFragment");
            faqMainFragment = (FAQMainFragment) childFragmentManager.getFragment(savedInstanceState, "faqMainFragment");
            qyMainFragment = (QyMainFragment) childFragmentManager.getFragment(savedInstanceState, "qyMainFragment");
            zrMainFragment = (ZrMainFragment) childFragmentManager.getFragment(savedInstanceState, "zrMainFragment");
            xcMainFragment = (XcMainFragment) childFragmentManager.getFragment(savedInstanceState, "xcMainFragment");
        }
    }

    @Override
    public void getUserProductTrial(UserTrialBean userTrialBean) {
        for (int i = 0; i < userTrialBean.getSize(); i++) {
            if (userTrialBean.getList().get(i).getTrialModule() != null && !userTrialBean.getList().get(i).getTrialModule().equals("")) {
                trialModule.add(userTrialBean.getList().get(i).getTrialModule());
            }
        }
    }

    private void initFragment() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(attentionMainFragment = AttentionMainFragment.newInstance("", false));//0
        fragmentList.add(dynamicMainFragment = DynamicMainFragment.newInstance("", false));//1
        fragmentList.add(choicenessMainFragment = ChoicenessMainFragment.newInstance("", false));//2
        fragmentList.add(faqMainFragment = FAQMainFragment.newInstance("", false));//3
        fragmentList.add(qyMainFragment = QyMainFragment.newInstance(isWxr, false, ""));//4
        fragmentList.add(zrMainFragment = ZrMainFragment.newInstance(isWxr, false, ""));//5
        fragmentList.add(xcMainFragment = XcMainFragment.newInstance(isWxr, false, ""));//6
        AreaPagerAdapter adapter = new AreaPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setOffscreenPageLimit(7);
        viewPager.setAdapter(adapter);
        viewPagerIndicator.setViewPager(viewPager, hrScrollView);
        viewPagerIndicator.setOnIndicatorSelectListener(new MainViewPagerIndicator.OnIndicatorSelectListener() {
            @Override
            public void onIndicatorListener(int index) {
                tabPosition = index;
            }

            @Override
            public void onDoubleIndicatorListener(int index) {
                if (tabPosition == index && tabPosition == 2) {
                    if (choicenessMainFragment != null && choicenessMainFragment.isAdded()) {
                        choicenessMainFragment.scrollTop();
                    }
                }
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    viewPagerIndicator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00000000));
                } else if (state == State.COLLAPSED) {
                    viewPagerIndicator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ffffff));
                } else {
                    viewPagerIndicator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00000000));
                }
            }
        });
        viewPager.setCurrentItem(tabPosition);
        initBanner();
    }


    @OnClick({R.id.tvCity, R.id.tvSearch, R.id.rlMessage, R.id.llOnline, R.id.llFoodBible, R.id.llVirusCheck, R.id.llZeroCut, R.id.llFreeUse, R.id.llStore,
            R.id.llScoreStore, R.id.llPetBus, R.id.llPetRecord, R.id.llPetChoose, R.id.ivIcon, R.id.tvSign, R.id.llPetG, R.id.llPetM})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCity:
                Intent intent = new Intent(mContext, CitySelectActivity.class);
                startActivityForResult(intent, 1004);
                break;
            case R.id.tvSign:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }
                startActivity(new Intent(mContext, SignInActivity.class));
                break;
            case R.id.tvSearch:
                intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("searchType", tabPosition);
                startActivity(intent);
                break;
            case R.id.rlMessage:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }
                startActivity(new Intent(mContext, MessageActivity.class));
                break;
            case R.id.llFreeUse:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }
                startActivity(new Intent(mContext, FreeUseActivity.class));
                break;
            case R.id.llVirusCheck:
                startActivity(new Intent(mContext, HealthCheckActivity.class));

                break;
            case R.id.llStore:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }
                startActivity(new Intent(mContext, StoreMainActivity.class));
                break;
            case R.id.llScoreStore:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }
                startActivity(new Intent(mContext, ScoreStoreActivity.class));
                break;
            case R.id.llPetRecord:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }
                startActivity(new Intent(mContext, PetRecordActivity.class));
                break;
            case R.id.llPetChoose:
                showChoosePetDialog();
                break;
            case R.id.llZeroCut:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }
                startActivity(new Intent(mContext, ZeroCutActivity.class));
                break;
            case R.id.llFoodBible:
                startActivity(new Intent(mContext, FoodBibleActivity.class));
                break;
            case R.id.ivIcon:
                if (petInfoBean == null) {
                    if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                        startActivity(new Intent(mContext, AddPetActivity.class));
                    } else {
                        LocalPhoneActivity.start(mContext);
                    }
                }
                break;
            case R.id.llOnline:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(mContext);
                    return;
                }
                startActivity(new Intent(mContext, OnlineDiagnosisActivity.class));
                break;
            case R.id.llPetBus:
                ((BaseActivity) mContext).requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                            Intent intent = new Intent(mContext, PetBusMainActivity.class);
                            startActivity(intent);
                        } else {
                            LocalPhoneActivity.start(mContext);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        ToastUtils.showToast("您取消了定位授权，请去系统设置中手动开启");
                    }
                });
                break;
        }
    }

    /**
     * 宠物切换
     */
    private void showChoosePetDialog() {
        if (getContext() == null) {
            return;
        }
        if (petChoosePop == null) {
            petChoosePop = (AreaChoosePetPop) new XPopup.Builder(getContext())
                    .atView(llPetChoose)
                    .asCustom(new AreaChoosePetPop(getContext()));
            petChoosePop.setOnPetChooseListener(position -> {
                if (position == 0) {
                    tvPetChoose.setText("全部");
                    isWxr = 0;
                    isAllRefresh = true;
                    refreshAllData(userInfoBean, isWxr);
                } else if (position == 1) {
                    tvPetChoose.setText("狗狗");
                    isWxr = 1;
                    isAllRefresh = true;
                    refreshAllData(userInfoBean, isWxr);
                } else if (position == 2) {
                    tvPetChoose.setText("猫猫");
                    isWxr = 2;
                    isAllRefresh = true;
                    refreshAllData(userInfoBean, isWxr);
                }
            });
        }
        petChoosePop.show();
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            // A failed fix has no place: the city label is kept and no position is synced, but the
            // lists are still refreshed.
            boolean located = location.getErrorCode() == 0;
            String latitude = "" + location.getLatitude(); //获取纬度
            String longitude = location.getLongitude() + ""; //获取经度
            String city = location.getCity();

            LogUtils.e("xkff", location.getErrorInfo() + "========code=" + location.getErrorCode());
            if (located) {
                tvCity.setText(city);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("latitude", latitude);
            map.put("longitude", longitude);
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                if (located) {
                    syncLocationPresenter.syncLocation(map);
                } else {
                    queryUserInfoPresenter.queryUserInfo();
                }
            } else {
                if (isAllRefresh) {
                    refreshAllData(null, isWxr);
                } else {
                    refreshData(null, isWxr);
                }
            }
            mLocationClient.stopLocation();
        }
    };

    /**
     * 初始化定位
     */
    private void initLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
            mLocationClient.setLocationListener(locationListener);
            //初始化定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //设置是否返回最近的定位结果
            mLocationOption.setOnceLocationLatest(true);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否允许模拟位置
            mLocationOption.setMockEnable(true);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        mLocationClient.startLocation();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(syncLocationPresenter = new SyncLocationPresenter());
        multiplePresenter.addPresenter(queryUserInfoPresenter = new QueryUserInfoPresenter());
        multiplePresenter.addPresenter(bannerPresenter = new BannerPresenter());
        return multiplePresenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onFail(String errorMsg) {
        refreshLayout.finishRefresh();
    }

    @Override
    public void syncLocation(String info) {
        queryUserInfoPresenter.queryUserInfo();
    }

    @Override
    public void syncLocationFails(String info) {

    }

    @Override
    public void queryUserInfo(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        UserInfoManager.getInstance().putUserInfo(userInfoBean);
        if (isAllRefresh) {
            refreshAllData(userInfoBean, isWxr);
        } else {
            refreshData(userInfoBean, isWxr);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(AreaEvent areaEvent) {
        if (areaEvent.getRefreshType() == AreaEvent.REFRESH_ALL) {
            getPetInfo();
            isAllRefresh = true;
            bannerPresenter.getBannerList(1, 10, 2, 1);
            refreshAllData(null, isWxr);
        } else if (areaEvent.getRefreshType() == AreaEvent.REFRESH_FINISH) {
            refreshLayout.finishRefresh();
        } else if (areaEvent.getRefreshType() == AreaEvent.REFRESH_PET_INFO) {
            getPetInfo();
        }
    }

    //获取宠物信息
    private void getPetInfo() {
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            rvPet.setVisibility(View.GONE);
            llPetItem.setVisibility(View.VISIBLE);
            llEmptyPetInfo.setVisibility(View.VISIBLE);
            llPetInfo.setVisibility(View.GONE);
            petInfoBean = null;
            Glide.with(mContext).load(R.mipmap.icon_me_add_pet).into(ivIcon);
            return;
        }
        MePetModel.newInstance().getPetInfo(new ResultCallback<HttpResult<List<MePetBean.DataBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<MePetBean.DataBean>> data) {
                if (data.resultObject != null && data.resultObject.size() > 0) {
                    rvPet.setVisibility(View.VISIBLE);
                    llPetItem.setVisibility(View.GONE);
                    bindPetInfoList(data.resultObject);
                } else {
                    petInfoBean = null;
                    Glide.with(mContext).load(R.mipmap.icon_me_add_pet).into(ivIcon);
                    llEmptyPetInfo.setVisibility(View.VISIBLE);
                    llPetInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    private void bindPetInfoList(List<MePetBean.DataBean> data) {
        petDatas.clear();
        petDatas.addAll(data);
        areaMyPetAdapter.notifyDataSetChanged();
    }

    private void bindPetInfo(MePetBean.DataBean data) {
        petInfoBean = data;
        Glide.with(this).load(AppRetrofitServiceManager.qiniuUrl + data.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivIcon);
        tvName.setText(data.getNickName());
        String sterilization;
        if (data.getIsSterilization() == 1) {
            sterilization = "未绝育";
        } else {
            sterilization = "已绝育";
        }
        String weight;
        if (data.getWeight() > 0) {
            weight = data.getWeight() + "KG";
        } else {
            weight = "";
        }
        if (data.getAge() > 0) {
            tvDes.setText(data.getPetType() + " " + data.getAge() + "岁 " + sterilization + " " + weight);
        } else {
            if (data.getBirthMonthNum().equals("0")) {
                tvDes.setText(data.getPetType() + " " + data.getBirthDayNum() + "天 " + sterilization + " " + weight);
            } else {
                tvDes.setText(data.getPetType() + " " + data.getBirthMonthNum() + "个月 " + sterilization + " " + weight);
            }
        }
        tvDay.setText("已陪伴你" + data.getAccompanyDayNum() + "天");
        tvDay.setPadding(20, 5, 20, 5);

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (attentionMainFragment.isAdded()) {
            childFragmentManager.putFragment(outState, "attentionMainFragment", attentionMainFragment);
        }
        if (dynamicMainFragment.isAdded()) {
            childFragmentManager.putFragment(outState, "dynamicMainFragment", dynamicMainFragment);
        }
        if (choicenessMainFragment.isAdded()) {
            childFragmentManager.putFragment(outState, "choicenessMainFragment", choicenessMainFragment);
        }
        if (faqMainFragment.isAdded()) {
            childFragmentManager.putFragment(outState, "faqMainFragment", faqMainFragment);
        }
        if (qyMainFragment.isAdded()) {
            childFragmentManager.putFragment(outState, "qyMainFragment", qyMainFragment);
        }
        if (zrMainFragment.isAdded()) {
            childFragmentManager.putFragment(outState, "zrMainFragment", zrMainFragment);
        }
        if (xcMainFragment.isAdded()) {
            childFragmentManager.putFragment(outState, "xcMainFragment", xcMainFragment);
        }
    }

    private void refreshAllData(UserInfoBean userInfoBean, int isWxr) {
        if (attentionMainFragment != null && attentionMainFragment.isAdded() && attentionMainFragment.isInit()) {
            attentionMainFragment.setUserInfoBean(userInfoBean, isWxr);
        }
        if (dynamicMainFragment != null && dynamicMainFragment.isAdded() && dynamicMainFragment.isInit()) {
            dynamicMainFragment.setUserInfoBean(userInfoBean, isWxr);
        }
        if (choicenessMainFragment != null && choicenessMainFragment.isAdded() && choicenessMainFragment.isInit()) {
            choicenessMainFragment.setUserInfoBean(userInfoBean, isWxr);
        }
        if (faqMainFragment != null && faqMainFragment.isAdded() && faqMainFragment.isInit()) {
            faqMainFragment.setUserInfoBean(userInfoBean, isWxr);
        }
        if (qyMainFragment != null && qyMainFragment.isAdded()) {
            qyMainFragment.refreshData(true, isWxr);
        }
        if (zrMainFragment != null && zrMainFragment.isAdded()) {
            zrMainFragment.refreshData(true, isWxr);
        }
        if (xcMainFragment != null && xcMainFragment.isAdded()) {
            xcMainFragment.refreshData(true, isWxr);
        }
    }

    private void refreshData(UserInfoBean userInfoBean, int isWxr) {
        if (tabPosition == 0) {
            attentionMainFragment.setUserInfoBean(userInfoBean, isWxr);
        }
        if (tabPosition == 1) {
            dynamicMainFragment.setUserInfoBean(userInfoBean, isWxr);
        }
        if (tabPosition == 2) {
            choicenessMainFragment.setUserInfoBean(userInfoBean, isWxr);
        }
        if (tabPosition == 3) {
            faqMainFragment.setUserInfoBean(userInfoBean, isWxr);
        }
        if (tabPosition == 4) {
            qyMainFragment.refreshData(true, isWxr);
        }
        if (tabPosition == 5) {
            zrMainFragment.refreshData(true, isWxr);
        }
        if (tabPosition == 6) {
            xcMainFragment.refreshData(true, isWxr);
        }
    }

    //获取首页轮播图
    @Override
    public void getBannerList(StoreBannerBean entity) {
        if (entity != null && entity.getList().size() > 0) {
            bannerData.clear();
            bannerImgs.clear();
            for (int i = 0; i < entity.getList().size(); i++) {
                bannerData.add(entity.getList().get(i));
                bannerImgs.add(AppRetrofitServiceManager.qiniuUrl + entity.getList().get(i).getImageUrl());
            }
            banner.setImages(bannerImgs);
            banner.start();
        }
    }

    public void dismissPop() {
        if (petSelectPop != null && petSelectPop.isShowing()) {
            petSelectPop.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            String cityName = data.getStringExtra("city");
            tvCity.setText(cityName);
            PoiSearch.Query query = new PoiSearch.Query(cityName, "", "");
            query.setPageSize(50);// 设置每页最多返回多少条poiitem
            mSearch = new PoiSearch(mContext.getApplicationContext(), query);
            mSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    ArrayList<PoiItem> pois = poiResult.getPois();
                    if (pois != null && pois.size() > 0) {
                        isAllRefresh = true;
                        Map<String, Object> map = new HashMap<>();
                        map.put("latitude", pois.get(0).getLatLonPoint().getLatitude());
                        map.put("longitude", pois.get(0).getLatLonPoint().getLongitude());
                        syncLocationPresenter.syncLocation(map);
                    } else {
                        ToastUtils.showToast("切换城市失败");
                    }

                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            mSearch.searchPOIAsyn();
        }
    }

    private PoiSearch mSearch;

    public void setPlayer(boolean b) {
        if (attentionMainFragment != null && attentionMainFragment.isAdded()) {
            attentionMainFragment.setPlayer(b);
        }
    }


    private void showDialog() {
        privacyDialog = new CustomDialog(mContext, 0.85f, 0, Gravity.CENTER) {
            @Override
            protected void onBindView() {
                TextView tvUserAgreement = (TextView) getView(R.id.tvUserAgreement);
                TextView tvPrivacy = (TextView) getView(R.id.tvPrivacy);
                TextView tvOut = (TextView) getView(R.id.tvOut);
                TextView tvAgreement = (TextView) getView(R.id.tvAgreement);
                tvUserAgreement.setOnClickListener(v -> {
                    startActivity(new Intent(mContext, AgreementActivity.class));
                });
                tvPrivacy.setOnClickListener(v -> {
                    Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                    intent1.putExtra("url", Constant.CJJ_PROTOCOL);
                    startActivity(intent1);
                });
                tvOut.setOnClickListener(v -> {
                    dismiss();
                    ((BaseActivity) mContext).finish();
                });
                tvAgreement.setOnClickListener(v -> {
                    dismiss();
                    SPDataManager.getInstance().setAgreeProtocol(true);
                    GuideDialog guideDialog = new GuideDialog(mContext);
                    guideDialog.show();
                    SPDataManager.getInstance().setGuide(true);
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_privacy;
            }
        };
        privacyDialog.setCancelable(false);

        privacyDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Thread(() -> {
            UserInfoBean user = UserInfoManager.getInstance().getUserInfo();
            BaseApp.getHandler().post(() -> {
                if (user == null || TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    tvMsgNum.setVisibility(View.GONE);
                } else {
                    getUnReadMsgCount();
                }
            });
        }).start();
    }

    //消息更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MessageNumEvent messageNumEvent) {
        getUnReadMsgCount();
    }

    //消息更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MessageStoreEvent messageStoreEvent) {
        getUnReadMsgCount();
    }

    private void getUnReadMsgCount() {
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            tvMsgNum.setVisibility(View.GONE);
            return;
        }

        UnReadMsgCountModel.newInstance().getUnReadMsgCount(new ResultCallback<HttpResult<List<NoReadMsgNumBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<NoReadMsgNumBean>> data) {
                if (data.isSuccess()) {
                    int num = 0;
                    if (data.resultObject != null && data.resultObject.size() > 0) {
                        MessageFragment.commentsCount = 0;
                        MessageFragment.likeCount = 0;
                        MessageFragment.fansCount = 0;
                        MessageFragment.systemCount = 0;
                        MessageFragment.LogisticsCount = 0;
                        for (int i = 0; i < data.resultObject.size(); i++) {
                            NoReadMsgNumBean bean = data.resultObject.get(i);
                            if (bean.getMsgType() == 1) {
                                MessageFragment.systemCount = bean.getCountNum();
                            } else if (bean.getMsgType() == 3) {
                                MessageFragment.likeCount = bean.getCountNum();
                            } else if (bean.getMsgType() == 4) {
                                MessageFragment.commentsCount = bean.getCountNum();
                            } else if (bean.getMsgType() == 5) {
                                MessageFragment.fansCount = bean.getCountNum();
                            } else if (bean.getMsgType() == 7) {
                                MessageFragment.LogisticsCount = bean.getCountNum();
                            }
                        }
                        EventBus.getDefault().post(new MessageEvent(MessageFragment.systemCount, MessageFragment.fansCount, MessageFragment.likeCount,
                                MessageFragment.commentsCount, MessageFragment.LogisticsCount, false));
                        num = MessageFragment.systemCount + MessageFragment.likeCount + MessageFragment.commentsCount + MessageFragment.fansCount + MessageFragment.LogisticsCount;
                    } else {
                        EventBus.getDefault().post(new MessageEvent(MessageFragment.systemCount, MessageFragment.fansCount, MessageFragment.likeCount,
                                MessageFragment.commentsCount, MessageFragment.LogisticsCount, false));
                        MessageFragment.commentsCount = 0;
                        MessageFragment.likeCount = 0;
                        MessageFragment.fansCount = 0;
                        MessageFragment.systemCount = 0;
                        MessageFragment.LogisticsCount = 0;
                    }

                    IMModel imModel = new IMModel();
                    int finalNum = num;

                    imModel.getUnReadNum(unReadNumHttpResult -> {
                        if (unReadNumHttpResult.resultObject != null && unReadNumHttpResult.resultObject > 0) {
                            MessageFragment.ImCount = unReadNumHttpResult.resultObject;
                        } else {
                            MessageFragment.ImCount = 0;
                        }
                        int allNum = finalNum + MessageFragment.ImCount;
                        if (allNum <= 0) {
                            tvMsgNum.setVisibility(View.GONE);
                        } else {
                            tvMsgNum.setVisibility(View.VISIBLE);
                            if (allNum > 99) {
                                tvMsgNum.setText("···");
                            } else {
                                tvMsgNum.setText(allNum + "");
                            }
                        }
                    });

                }
            }

            @Override
            public void onFail(String data) {
                tvMsgNum.setVisibility(View.GONE);
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }
}
