/*
 * Shows one store's details for the shopId and storageId passed in the launching intent. The
 * screen has a media banner, the name, rating, hours, open or closed state, address and service
 * labels, and a two-tab pager of services and reviews. The presenter's getStoreDetails callback
 * stores the response in storeDetailsBean. The header, the phone, map and share dialogs, and
 * checkout all read that field, so most of them return early until it arrives. The cart list
 * shoppingCarBeans changes only through addShoppingCar and removeShoppingCar, and each change
 * recomputes the selected count and the offer and original totals in the bottom bar. Checkout
 * sends the cart and the store name to StoreSubmitOrderActivity.
 */
package com.evlatro.store.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.evlatro.petbus.utils.ExternalNavigationUtils;
import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreDetailsGoodsAdapter;
import com.evlatro.store.adapter.ViewBindingSampleAdapter;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.store.entity.LogoUrlsBean;
import com.evlatro.store.entity.StoreDetailsBean;
import com.evlatro.store.entity.StoreDetailsGoodsBean;
import com.evlatro.store.entity.StoreDetailsMenuBean;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.entity.StoreGoodsServerBean;
import com.evlatro.store.fragment.StoreDetailsCommentsFragment;
import com.evlatro.store.fragment.StoreDetailsServerFragment;
import com.evlatro.store.model.StoreDetailsContract;
import com.evlatro.store.presenter.StoreDetailsPresenter;
import com.cjj.commonlibrary.Constants;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.AnimUtils;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.FlowLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zhpan.bannerview.BannerViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import per.wsj.library.AndRatingBar;

/**
 * Listens for clicks on the store info row, the address row, the call icon and the cart bar, and
 * receives the results of the StoreDetailsContract view.
 */
public class StoreDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements View.OnClickListener, StoreDetailsContract.IStoreDetailsView {
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llTop;
    private ImageView ivBack, ivShare;
    private RelativeLayout reStoreInfo, reAddressInfo;
    private TextView tvTitle;
    private ImageView ivCall;
    private AnimUtils mAnimUtils;
    private RelativeLayout reShoppingCar;
    private AppBarLayout appBar;
    private BannerViewPager<LogoUrlsBean> banner_view;
    private BoldTextView btName;
    private AndRatingBar ratingBar;
    private TextView tvDes, tvRating, tvYYTime, tvYYStatus, tvDetailsAddress, tvJl;
    private FlowLayout flowLayout;
    private TextView tvNumDes, tvNewPrice, tvOrgPrice;
    private ImageView ivShopping;
    private BoldTextView btGoOrder;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Assigned inside createPresenter, and request() calls through it, so it must be set before
     * initView reaches request().
     */
    private StoreDetailsPresenter storeDetailsPresenter;
    /**
     * Holds the cart, with at most one entry per id as long as additions go through
     * addShoppingCar. The quantity lives on each bean, and the list is shared by reference with
     * the cart dialog's adapter.
     */
    private List<StoreGoodsBean> shoppingCarBeans = new ArrayList<>();
    /**
     * The map and cart dialogs are rebuilt on every show. The phone dialog is built once and then
     * reused.
     */
    private CustomDialog mapSelectDialog, shoppingCarDialog, phoneSelectDialog;
    private ShareDialog shareDialog;

    private String shopId, storageId;
    private StoreDetailsBean storeDetailsBean;
    /**
     * The tab labels read "Services" and "Reviews". Their order must match the order in which
     * initViewPager adds the two fragments.
     */
    private String[] titles = {"服务", "评价"};
    private StoreDetailsServerFragment storeDetailsServerFragment;
    private StoreDetailsCommentsFragment storeDetailsCommentsFragment;
    private List<BaseFragment> fragments = new ArrayList<>();
    private ViewBindingSampleAdapter imgAdapter;
    /**
     * Backing list for the banner adapter. initBannerData clears and refills this same object
     * rather than replacing it.
     */
    private List<LogoUrlsBean> imgs = new ArrayList<>();
    /**
     * Callback object passed to every shareQQ call in showShareDialog.
     */
    private ShareDialog.BaseUiListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_details;
    }

    @Override
    protected void initView() {

        listener = new ShareDialog.BaseUiListener();

        // Both ids come from intent extras and go unchanged to the presenter and to both
        // fragments.
        shopId = getIntent().getStringExtra("shopId");
        storageId = getIntent().getStringExtra("storageId");

        llTop = findViewById(R.id.llTop);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        refreshLayout = findViewById(R.id.refreshLayout);
        reShoppingCar = findViewById(R.id.reShoppingCar);
        appBar = findViewById(R.id.appBar);

        reShoppingCar.setOnClickListener(this);
        ivBack.setOnClickListener(v -> finish());

        // Pushes the top bar's content down by the status bar height so it is not drawn under the
        // status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        btName = findViewById(R.id.btName);
        ratingBar = findViewById(R.id.ratingBar);
        tvDes = findViewById(R.id.tvDes);
        tvRating = findViewById(R.id.tvRating);
        tvYYTime = findViewById(R.id.tvYYTime);
        tvYYStatus = findViewById(R.id.tvYYStatus);
        ivCall = findViewById(R.id.ivCall);
        tvTitle = findViewById(R.id.tvTitle);
        ivCall.setOnClickListener(this);
        tvDetailsAddress = findViewById(R.id.tvDetailsAddress);
        tvJl = findViewById(R.id.tvJl);
        tvNumDes = findViewById(R.id.tvNumDes);
        tvNewPrice = findViewById(R.id.tvNewPrice);
        tvOrgPrice = findViewById(R.id.tvOrgPrice);
        tvOrgPrice.getPaint().setAntiAlias(true);//抗锯齿
        tvOrgPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
        //设置中划线并加清晰
        tvOrgPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ivShopping = findViewById(R.id.ivShopping);
        btGoOrder = findViewById(R.id.btGoOrder);
        banner_view = findViewById(R.id.banner_view);
        flowLayout = findViewById(R.id.flowLayout);
        reStoreInfo = findViewById(R.id.reStoreInfo);
        reStoreInfo.setOnClickListener(this);
        reAddressInfo = findViewById(R.id.reAddressInfo);
        reAddressInfo.setOnClickListener(this);

        // Styles the non-clickable service-name labels that initFlow fills in.
        flowLayout.setTextSize(9);
        flowLayout.setTextPaddingV(2);
        flowLayout.setTextPaddingH(4);
        flowLayout.setHorizontalSpacing(5);
        flowLayout.setVerticalSpacing(8);
        flowLayout.setBackgroundResource(R.drawable.r4_border_bfbfca);
        flowLayout.setClick(false);
        flowLayout.setTextColor(ContextCompat.getColor(flowLayout.getContext(), R.color.color_7B7A8B));

        viewPager = findViewById(R.id.viewPager);
        magicIndicator = findViewById(R.id.magicIndicator);

        // Checkout needs the loaded details for the store name. With an empty cart it only shows a
        // toast asking the user to choose items.
        btGoOrder.setOnClickListener(v -> {

            if (storeDetailsBean == null) {
                return;
            }

            if (shoppingCarBeans.size() > 0) {
                Intent intent = new Intent(StoreDetailsActivity.this, StoreSubmitOrderActivity.class);
                intent.putExtra("shopName", storeDetailsBean.getStorage().getStorageName());
                Bundle bundle = new Bundle();                    //创建Bundle对象
                // The cart list is put under "goods" and the name under "shopName". These are the
                // keys the order screen receives.
                bundle.putSerializable("goods", (Serializable) shoppingCarBeans);         //装入序列化对象
                intent.putExtras(bundle);           //把bundle对象assign给Intent
                startActivity(intent);
            } else {
                ToastUtils.showToast("请选择商品");
            }
        });

        ivShare.setOnClickListener(v -> {

            // Returns without opening the share dialog when ClickUtils.isFastClick() is false.
            if (!ClickUtils.isFastClick()) {
                return;
            }

            showShareDialog();
        });

        // The fragments reload first, then the details. The spinner stops only in getStoreDetails
        // or onFail, so it tracks the details request.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The isAdded checks skip a fragment that is not yet attached to the pager. The
                // service fragment receives the current cart so it can reapply the selected
                // quantities.
                if (storeDetailsServerFragment != null && storeDetailsServerFragment.isAdded()) {
                    storeDetailsServerFragment.refreshData(shoppingCarBeans);
                }
                if (storeDetailsCommentsFragment != null && storeDetailsCommentsFragment.isAdded()) {
                    storeDetailsCommentsFragment.refresh();
                }
                request();
            }
        });

        // The pager and banner are set up before the first request, so the banner adapter already
        // exists when initBannerData calls refreshData.
        initViewPager();
        initBannerView();

        request();

        // On every scroll offset of the collapsing app bar, any banner video is stopped once the
        // banner is no longer visible.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (banner_view != null && imgAdapter != null && !isViewCanSee(banner_view)) {
                imgAdapter.stopVideo();
            }
        });
    }

    private void request() {
        storeDetailsPresenter.getStoreDetails(shopId, storageId);
    }

    private void initBannerView() {

        banner_view.setIndicatorSlideMode(4);
        banner_view.setIndicatorSliderRadius(
                getResources().getDimensionPixelOffset(R.dimen.dp_4),
                getResources().getDimensionPixelOffset(R.dimen.dp_5));

        // Ties the banner's auto-loop to the activity lifecycle.
        banner_view.setLifecycleRegistry(getLifecycle());

        imgAdapter = new ViewBindingSampleAdapter(18,imgs);
        // The adapter also observes the lifecycle, so it can react to pause and resume itself.
        getLifecycle().addObserver(imgAdapter);
        banner_view.setAdapter(imgAdapter);
        // Auto-advances the banner every 5000 ms, which is 5 seconds.
        banner_view.setInterval(5000);
        banner_view.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.dp_10));
        banner_view.setRevealWidth(getResources().getDimensionPixelOffset(R.dimen.dp_10));
        // Auto-scrolling is paused while a banner video plays and resumed when playback stops, so
        // the banner does not slide away from a running video.
        imgAdapter.setOnVideoPlayListener(playing -> {
            if (playing) {//视频是否正在播放
                banner_view.stopLoop();
            } else {
                banner_view.startLoop();
            }
        });

        // Selecting a different banner page stops whatever video was playing.
        banner_view.registerOnPageChangeCallback(
                new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        imgAdapter.stopVideo();
                    }
                }
        );

        // Creates the banner with the still-empty imgs list. The content comes later from
        // initBannerData.
        banner_view.create(imgs);
    }

    /**
     * Builds the services fragment at index 0 and the reviews fragment at index 1, both from the
     * same ids, and keeps references for the refresh and cart code.
     */
    private void initViewPager() {

        fragments.add(storeDetailsServerFragment = StoreDetailsServerFragment.newInstance(shopId, storageId));
        fragments.add(storeDetailsCommentsFragment = StoreDetailsCommentsFragment.newInstance(shopId, storageId, ""));
        AreaPagerAdapter adapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // With a limit of 2, both pages stay alive while the other is shown, so pull-to-refresh
        // and cart updates can reach either fragment.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(14);
                // Each tab gets an equal share of the screen width. For example, 1080 px across 2
                // titles gives 540 px per tab.
                int width = (int) (((float) getResources().getDisplayMetrics().widthPixels) / titles.length);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(width);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(StoreDetailsActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(StoreDetailsActivity.this, R.color.color_020304));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab title switches the pager to that page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ContextCompat.getColor(StoreDetailsActivity.this, R.color.colorAccent));
                return linePagerIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selected tab and underline in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Flies a 30 by 30 px image from the tapped view to the cart icon and shows an "added
     * successfully" toast when it lands. It does not change the cart list itself.
     */
    public void addCarAnim(View v) {

        ImageView view = new ImageView(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
        view.setImageResource(R.mipmap.ic_launcher);
        mAnimUtils = new AnimUtils(this, v, ivShopping, view);
        mAnimUtils.addShopCart(new AnimUtils.IAddShopListener() {
            @Override
            public void addSuccess() {
                ToastUtils.showToast("添加成功");
            }
        });
    }

    /**
     * Does nothing until details are loaded. The store's longitude and latitude strings are parsed
     * to doubles and handed to the chosen external map app with the address text.
     */
    private void showMapSelectDialog() {

        if (storeDetailsBean == null) {
            return;
        }

        mapSelectDialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {

            @Override
            protected int getLayoutId() {
                return com.evlatro.petbus.R.layout.dialog_pet_bus_map_select;
            }

            @Override
            protected void onBindView() {
                TextView tvGD = (TextView) getView(R.id.tvGD);
                TextView tvBD = (TextView) getView(R.id.tvBD);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                tvCancel.setOnClickListener(v -> dismiss());

                tvGD.setOnClickListener(v -> {

                    if (!ClickUtils.isFastClick()) {
                        return;
                    }

                    dismiss();
                    // Checks by package name whether the map app is installed. If not, it only
                    // shows a toast saying it is not installed.
                    if (ExternalNavigationUtils.isInstallPackage("com.autonavi.minimap")) {
                        ExternalNavigationUtils.openGaoDeMapStore(Double.parseDouble(storeDetailsBean.getStorage().getLongitude())
                                , Double.parseDouble(storeDetailsBean.getStorage().getLatitude())
                                , storeDetailsBean.getStorage().getAddressDetail()
                                , StoreDetailsActivity.this);
                    } else {
                        ToastUtils.showToast("您还未安装高德地图");
                    }
                });

                tvBD.setOnClickListener(v -> {
                    dismiss();
                    if (ExternalNavigationUtils.isInstallPackage("com.baidu.BaiduMap")) {
                        ExternalNavigationUtils.openBaiduMapStore(Double.parseDouble(storeDetailsBean.getStorage().getLongitude())
                                , Double.parseDouble(storeDetailsBean.getStorage().getLatitude())
                                , storeDetailsBean.getStorage().getAddressDetail()
                                , StoreDetailsActivity.this);
                    } else {
                        ToastUtils.showToast("您还未安装百度地图");
                    }
                });
            }
        };
        mapSelectDialog.show();
    }

    /**
     * Dispatches by view id for the four views registered with this listener in initView.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.reStoreInfo) {
            Intent intent = new Intent(StoreDetailsActivity.this, BusinessInfoActivity.class);
            intent.putExtra("datas", storeDetailsBean);
            startActivity(intent);

        } else if (id == R.id.reAddressInfo) {

            showMapSelectDialog();

        } else if (id == R.id.ivCall) {//电话

            if (storeDetailsBean == null) {
                return;
            }

            showPhoneSelect();

        } else if (id == R.id.reShoppingCar) {
            // The cart dialog opens only when the cart has items; otherwise a toast asks the user
            // to choose items.
            if (shoppingCarBeans.size() > 0) {

                showShoppingCarDialog();
            } else {
                ToastUtils.showToast("请选择商品");
            }
        }
    }

    /**
     * Wraps StoreDetailsPresenter in a MultiplePresenter and keeps a direct reference to it for
     * request().
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(storeDetailsPresenter = new StoreDetailsPresenter());
        return presenter;
    }

    /**
     * Stops the refresh spinner before the null check, so an empty response still ends the
     * refresh. A null response keeps the previously shown data.
     */
    @Override
    public void getStoreDetails(StoreDetailsBean datas) {

        refreshLayout.finishRefresh();

        if (datas == null) {
            return;
        }

        this.storeDetailsBean = datas;

        // The banner, labels and text fields are filled in this order from the newly stored bean.
        initBannerData();
        initFlow();
        setData();
    }

    private void setData() {
        tvTitle.setText(storeDetailsBean.getStorage().getStorageName());
        btName.setText(storeDetailsBean.getStorage().getStorageName());
        // A missing star rating shows as 0 stars and "0分".
        ratingBar.setRating(storeDetailsBean.getStar() == null ? 0 : storeDetailsBean.getStar().floatValue());
        tvRating.setText(storeDetailsBean.getStar() == null ? "0分" : storeDetailsBean.getStar() + "分");

        // With both hours present, substring(0, 5) keeps the "HH:mm" part. For example, "09:00:00"
        // and "18:00:00" with weeks 1 and 5 give "营业时间：周一至周五 09:00 ~ 18:00". Otherwise the text
        // ends with "全天", meaning all day.
        if (!TextUtils.isEmpty(storeDetailsBean.getStorage().getOpeningHours()) && !TextUtils.isEmpty(storeDetailsBean.getStorage().getCloseHours())) {
            tvYYTime.setText("营业时间：" + toWeek(storeDetailsBean.getStorage().getOpeningWeek()) + "至" + toWeek(storeDetailsBean.getStorage().getCloseWeek()) + " " + storeDetailsBean.getStorage().getOpeningHours().substring(0, 5) + " ~ " + storeDetailsBean.getStorage().getCloseHours().substring(0, 5));
        } else {
            tvYYTime.setText("营业时间：" + toWeek(storeDetailsBean.getStorage().getOpeningWeek()) + "至" + toWeek(storeDetailsBean.getStorage().getCloseWeek()) + "  全天");
        }

        tvYYStatus.setText(operatingState());

        tvDetailsAddress.setText(storeDetailsBean.getStorage().getAddressDetail());
        // The distance always shows a fixed "distance not yet calculated" text.
        tvJl.setText("暂时没有计算距离");

        // Storage types 1, 2 and 3 map to pet shop, pet hospital and boarding center. Any other
        // value leaves tvDes as it was.
        if (storeDetailsBean.getStorage().getStorageType() == 1) {
            tvDes.setText("宠物店");
        } else if (storeDetailsBean.getStorage().getStorageType() == 2) {
            tvDes.setText("宠物医院");
        } else if (storeDetailsBean.getStorage().getStorageType() == 3) {
            tvDes.setText("寄养中心");
        }
    }

    /**
     * Builds one label per service name. When servers is null, the previous labels stay on screen.
     */
    private void initFlow() {
        if (storeDetailsBean.getServers() != null) {
            List<LabelBean> labBeans = new ArrayList<>();

            for (int i = 0; i < storeDetailsBean.getServers().size(); i++) {
                LabelBean labelBean = new LabelBean(storeDetailsBean.getServers().get(i).getServerName(), 1, 0);
                labBeans.add(labelBean);
            }

            // Removes old labels first so that a refresh does not show each service twice.
            if (flowLayout.getChildCount() > 0) {
                flowLayout.removeAllViews();
            }
            flowLayout.addViews(labBeans, labelBean -> {
            });
        }
    }

    /**
     * Refills the shared imgs list and pushes it to the banner. A null list leaves the current
     * banner untouched.
     */
    private void initBannerData() {
        if (storeDetailsBean.getLogoUrls() != null) {
            imgs.clear();
            imgs.addAll(storeDetailsBean.getLogoUrls());
            banner_view.refreshData(imgs);
        }
    }

    /**
     * finishRefresh(false) ends the pull-to-refresh in its failed state before the error message
     * is shown.
     */
    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        refreshLayout.finishRefresh(false);
        ToastUtils.showToast(msg);
    }

    private void call(String phone) {
        // The dialer opens whether the permission is granted or denied. Any exception from starting it is
        // printed and not rethrown.
        requestRunPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionListener() {
            @Override
            public void onGranted() {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in; it
                    // does not place the call.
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
     * Merges by id. If the id is already in the cart, that entry's quantity is set to the bean's
     * quantity rather than added to it; otherwise the bean object itself is appended. Example: an
     * entry with quantity 2 and a bean with quantity 3 leave the entry at 3.
     */
    public void addShoppingCar(StoreGoodsBean bean) {

        if (isGoods(bean.getId())) {
            updateGoodsNum(bean.getId(), bean.getQuantity());
        } else {
            shoppingCarBeans.add(bean);
        }

        sumPriceAndNum();
    }

    /**
     * A quantity above 0 is written to the matching entry, and 0 or below removes it. An id not in
     * the cart changes nothing, but the bar totals are recomputed in every case.
     */
    public void removeShoppingCar(StoreGoodsBean bean) {

        if (isGoods(bean.getId())) {
            if (bean.getQuantity() > 0) {
                updateGoodsNum(bean.getId(), bean.getQuantity());
            } else {
                deleteGoods(bean.getId());
            }
        }

        sumPriceAndNum();
    }

    /**
     * Removes the cart entries whose id equals the given id, which must not be null.
     */
    private void deleteGoods(String id) {
        for (int i = 0; i < shoppingCarBeans.size(); i++) {
            if (id.equals(shoppingCarBeans.get(i).getId())) {
                shoppingCarBeans.remove(shoppingCarBeans.get(i));
            }
        }
    }

    /**
     * Linear search over the cart. Every entry's id must be non-null, because equals is called on
     * it.
     */
    private boolean isGoods(String id) {
        for (int i = 0; i < shoppingCarBeans.size(); i++) {
            if (shoppingCarBeans.get(i).getId().equals(id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the quantity on every cart entry with a matching id.
     */
    private void updateGoodsNum(String id, int quantity) {
        for (int i = 0; i < shoppingCarBeans.size(); i++) {
            if (shoppingCarBeans.get(i).getId().equals(id)) {
                shoppingCarBeans.get(i).setQuantity(quantity);
            }
        }
    }

    /**
     * The count shown is the number of distinct cart entries, not the sum of quantities. For
     * example, two services with quantities 3 and 1 show "已选择2个服务". Prices are prefixed with the
     * currency string R.string.bi.
     */
    private void sumPriceAndNum() {
        if (shoppingCarBeans.size() > 0) {
            tvNumDes.setText("已选择" + shoppingCarBeans.size() + "个服务");
            tvNewPrice.setText(getString(R.string.bi) + getNewTotalMoney());
            tvOrgPrice.setText(getString(R.string.bi) + getOrgTotalMoney());
        } else {
            tvNumDes.setText("已选择0个服务");
            tvNewPrice.setText(getString(R.string.bi) + "0");
            tvOrgPrice.setText(getString(R.string.bi) + "0");
        }
    }

    /**
     * Sums offer amount × 100 × quantity over the cart, then divides by 100. For example, amount
     * 12.5 and quantity 2 give 1250 × 2 = 2500, which becomes 25.0, shown as "25.0". An empty cart
     * gives 0.0.
     */
    private double getNewTotalMoney() {

        double moneyTotal = 0;

        for (int i = 0; i < shoppingCarBeans.size(); i++) {
            moneyTotal += (shoppingCarBeans.get(i).getOfferPrice().getAmount() * 100.0) * shoppingCarBeans.get(i).getQuantity();
        }

        return moneyTotal / 100;
    }

    /**
     * The same calculation as getNewTotalMoney, but using each entry's original price from
     * getOrininalPrice.
     */
    private double getOrgTotalMoney() {

        double moneyTotal = 0;

        for (int i = 0; i < shoppingCarBeans.size(); i++) {
            moneyTotal += (shoppingCarBeans.get(i).getOrininalPrice().getAmount() * 100.0) * shoppingCarBeans.get(i).getQuantity();
        }

        return moneyTotal / 100;
    }

    /**
     * Builds a new bottom dialog each time it opens. Its adapter is given the live
     * shoppingCarBeans list, so edits in the dialog act directly on the cart.
     */
    private void showShoppingCarDialog() {

        shoppingCarDialog = new CustomDialog(StoreDetailsActivity.this, 1f, 1.2f, Gravity.BOTTOM) {

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_shopping_car;
            }

            @Override
            protected void onBindView() {

                TextView tvDes = (TextView) getView(R.id.tvDes);
                RecyclerView rvGoods = (RecyclerView) getView(R.id.rvGoods);
                TextView tvOrgPrice01 = (TextView) getView(R.id.tvOrgPrice01);
                tvOrgPrice01.getPaint().setAntiAlias(true);//抗锯齿
                tvOrgPrice01.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
                //设置中划线并加清晰
                tvOrgPrice01.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                TextView tvNumDes01 = (TextView) getView(R.id.tvNumDes01);
                TextView tvNewPrice01 = (TextView) getView(R.id.tvNewPrice01);
                BoldTextView btGoOrder01 = (BoldTextView) getView(R.id.btGoOrder01);

                tvNumDes01.setText("已选择" + shoppingCarBeans.size() + "个服务");
                tvNewPrice01.setText(getString(R.string.bi) + getNewTotalMoney());
                tvOrgPrice01.setText(getString(R.string.bi) + getOrgTotalMoney());

                rvGoods.setLayoutManager(new LinearLayoutManager(StoreDetailsActivity.this));
                StoreDetailsGoodsAdapter adapter = new StoreDetailsGoodsAdapter(shoppingCarBeans);
                rvGoods.setAdapter(adapter);

                tvDes.setText("共" + shoppingCarBeans.size() + "个服务");

                adapter.setOnAddCarListener(new StoreDetailsGoodsAdapter.OnAddCarListener() {
                    @Override
                    public void onAddCarClick(StoreGoodsBean bean, View view) {

                        // A null or zero getNum means no stock limit. Otherwise quantity may grow
                        // only while it stays below num minus soldNum. Example: num 10 and soldNum
                        // 7 allow at most 3, and a tap at 3 changes nothing.
                        if (bean.getNum() == null || bean.getNum() == 0) {
                            bean.setQuantity(bean.getQuantity() + 1);
                            // Pushes the new quantity to the services tab so that its counters
                            // match the dialog.
                            storeDetailsServerFragment.updateAdapter(bean);
                            // The bean is already in the cart, so addShoppingCar only rewrites its
                            // quantity and refreshes the bottom bar.
                            addShoppingCar(bean);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (bean.getQuantity() < bean.getNum() - bean.getSoldNum()) {
                                bean.setQuantity(bean.getQuantity() + 1);
                                storeDetailsServerFragment.updateAdapter(bean);
                                addShoppingCar(bean);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // addShoppingCar updates only the activity's bottom bar, so the dialog's
                        // own count and totals are recomputed here.
                        tvNumDes01.setText("已选择" + shoppingCarBeans.size() + "个服务");
                        tvNewPrice01.setText(getString(R.string.bi) + getNewTotalMoney());
                        tvOrgPrice01.setText(getString(R.string.bi) + getOrgTotalMoney());
                    }

                    @Override
                    public void onRemoveCarClick(StoreGoodsBean bean) {
                        // Decrements first, so at quantity 0 removeShoppingCar drops the entry
                        // from the cart.
                        bean.setQuantity(bean.getQuantity() - 1);
                        storeDetailsServerFragment.updateAdapter(bean);
                        removeShoppingCar(bean);
                        adapter.notifyDataSetChanged();

                        tvNumDes01.setText("已选择" + shoppingCarBeans.size() + "个服务");
                        tvNewPrice01.setText(getString(R.string.bi) + getNewTotalMoney());
                        tvOrgPrice01.setText(getString(R.string.bi) + getOrgTotalMoney());

                        tvDes.setText("共" + shoppingCarBeans.size() + "个服务");

                        // Closes the dialog once the last item has been removed.
                        if (shoppingCarBeans.size() <= 0) {
                            dismiss();
                        }
                    }
                });

                // The same checkout flow as the main order button, started from inside the dialog.
                btGoOrder01.setOnClickListener(v -> {

                    if (storeDetailsBean == null) {
                        return;
                    }

                    if (shoppingCarBeans.size() > 0) {
                        Intent intent = new Intent(StoreDetailsActivity.this, StoreSubmitOrderActivity.class);
                        intent.putExtra("shopName", storeDetailsBean.getStorage().getStorageName());
                        Bundle bundle = new Bundle();                    //创建Bundle对象
                        bundle.putSerializable("goods", (Serializable) shoppingCarBeans);         //装入序列化对象
                        intent.putExtras(bundle);           //把bundle对象assign给Intent
                        startActivity(intent);
                    } else {
                        ToastUtils.showToast("请选择商品");
                    }
                });
            }
        };
        shoppingCarDialog.show();
    }

    /**
     * 营业状态
     */
    private String operatingState() {
        // Returns an empty string until details are loaded. Otherwise it returns "营业中" (open) or
        // "已打烊" (closed).
        String state = "";
        if (storeDetailsBean != null) {
            Calendar cal = Calendar.getInstance();
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            // Calendar 以周日为 1，转换为周一为 1、周日为 7
            switch (dayOfWeek) {
                case 1:
                    dayOfWeek = 7;
                    break;
                case 2:
                    dayOfWeek = 1;
                    break;
                case 3:
                    dayOfWeek = 2;
                    break;
                case 4:
                    dayOfWeek = 3;
                    break;
                case 5:
                    dayOfWeek = 4;
                    break;
                case 6:
                    dayOfWeek = 5;
                    break;
                case 7:
                    dayOfWeek = 6;
                    break;
                default:
                    dayOfWeek = 0;
                    break;
            }

            // The check is inclusive and has no wraparound. For example, weeks 1 to 5 are Monday
            // to Friday, so Saturday (6) is closed.
            if (dayOfWeek >= storeDetailsBean.getStorage().getOpeningWeek() && dayOfWeek <= storeDetailsBean.getStorage().getCloseWeek()) {
                // When either hour is missing, every day in the week range counts as open, which
                // matches the "all day" text set in setData.
                if (TextUtils.isEmpty(storeDetailsBean.getStorage().getOpeningHours()) || TextUtils.isEmpty(storeDetailsBean.getStorage().getCloseHours())) {
                    return "营业中";
                }
                // Prefixes the hours with today's date and parses them with "yyyy-MM-dd HH:mm:ss",
                // so the hours must be in "HH:mm:ss" form. For example, "09:00:00" becomes 09:00
                // today.
                String time = DateUtils.getTime("yyyy-MM-dd", new Date());
                String startTime = time + " " + storeDetailsBean.getStorage().getOpeningHours();
                String endTime = time + " " + storeDetailsBean.getStorage().getCloseHours();

                long startTimeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", startTime);
                long endTimeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", endTime);
                long currTimeStamp = System.currentTimeMillis();

                // Both bounds are strict, so the exact opening or closing instant counts as
                // closed.
                if (currTimeStamp > startTimeStamp && currTimeStamp < endTimeStamp) {
                    state = "营业中";
                } else {
                    state = "已打烊";
                }
            } else {
                state = "已打烊";
            }
        }
        return state;
    }

    @Override
    public void getShopServerList(StoreDetailsMenuBean servers) {

    }

    @Override
    public void getStoreGoodsList(StoreDetailsGoodsBean goods) {

    }

    /**
     * Creates the dialog only on the first call and reuses it on later calls. Each phone row is
     * hidden when its number is empty.
     */
    private void showPhoneSelect() {

        if (phoneSelectDialog == null) {
            phoneSelectDialog = new CustomDialog(StoreDetailsActivity.this, 0.8f, 0f, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_phone_select;
                }

                @Override
                protected void onBindView() {
                    RelativeLayout re01 = (RelativeLayout) getView(R.id.re01);
                    RelativeLayout re02 = (RelativeLayout) getView(R.id.re02);
                    TextView tvPhone01 = (TextView) getView(R.id.tvPhone01);
                    TextView tvPhone02 = (TextView) getView(R.id.tvPhone02);

                    if (!TextUtils.isEmpty(storeDetailsBean.getStorage().getPhone())) {
                        re01.setVisibility(View.VISIBLE);
                        tvPhone01.setText(storeDetailsBean.getStorage().getPhone());
                    }else {
                        re01.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(storeDetailsBean.getStorage().getOtherPhone())) {
                        re02.setVisibility(View.VISIBLE);
                        tvPhone02.setText(storeDetailsBean.getStorage().getOtherPhone());
                    }else {
                        re02.setVisibility(View.GONE);
                    }

                    // Tapping a row dials that row's number through call() and then closes the
                    // dialog.
                    re01.setOnClickListener(v -> {
                        call(storeDetailsBean.getStorage().getPhone());
                        dismiss();
                    });

                    re02.setOnClickListener(v -> {
                        call(storeDetailsBean.getStorage().getOtherPhone());
                        dismiss();
                    });
                }
            };
        }

        phoneSelectDialog.show();
    }

    /**
     * Creates a new share dialog on each tap. All branches need the loaded details and return with
     * a toast when the matching client app is not installed.
     */
    private void showShareDialog() {
        shareDialog = new ShareDialog(this, false);
        shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
            @Override
            public void onShareClick(int shareType) {
                if (storeDetailsBean == null) {
                    return;
                }
                if (shareType == ShareDialog.SHARE_WECHAT) {
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                        return;
                    }

                    // Shares only when at least one service exists, because the link's storageId
                    // and shopId are taken from the first service.
                    if (storeDetailsBean.getServers() != null && storeDetailsBean.getServers().size() > 0) {

                        String logoUrl = "";

                        if (storeDetailsBean.getLogoUrls() != null && storeDetailsBean.getLogoUrls().size() > 0) {
                            // For the first logo entry, fileType 1 uses its image URL and any
                            // other type uses its preview image URL. With no logos the image is an
                            // empty string.
                            logoUrl = storeDetailsBean.getLogoUrls().get(0).getFileType() == 1 ? storeDetailsBean.getLogoUrls().get(0).getImageUrl() : storeDetailsBean.getLogoUrls().get(0).getPreviewImageUrl();
                        }

                        // The link is SHARE_SHOP_URL with storageId and shopId query parameters
                        // from the first service.
                        String shareUrl = Constants.SHARE_SHOP_URL + "?storageId=" + storeDetailsBean.getServers().get(0).getStorageId() + "&shopId=" + storeDetailsBean.getServers().get(0).getShopId();

                        // The two WeChat branches differ only in this fourth argument: WXSceneSession
                        // here, WXSceneTimeline in the friend branch.
                        shareDialog.shareWechat(shareUrl,
                                storeDetailsBean.getStorage().getStorageName(),
                                storeDetailsBean.getStorage().getIntroduction(),
                                SendMessageToWX.Req.WXSceneSession,
                                logoUrl);
                    }
                } else if (shareType == ShareDialog.SHARE_FRIEND) {
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                        return;
                    }

                    if (storeDetailsBean.getServers() != null && storeDetailsBean.getServers().size() > 0) {

                        String logoUrl = "";

                        if (storeDetailsBean.getLogoUrls() != null && storeDetailsBean.getLogoUrls().size() > 0) {
                            logoUrl = storeDetailsBean.getLogoUrls().get(0).getFileType() == 1 ? storeDetailsBean.getLogoUrls().get(0).getImageUrl() : storeDetailsBean.getLogoUrls().get(0).getPreviewImageUrl();
                        }

                        String shareUrl = Constants.SHARE_SHOP_URL + "?storageId=" + storeDetailsBean.getServers().get(0).getStorageId() + "&shopId=" + storeDetailsBean.getServers().get(0).getShopId();

                        shareDialog.shareWechat(shareUrl,
                                storeDetailsBean.getStorage().getStorageName(),
                                storeDetailsBean.getStorage().getIntroduction(),
                                SendMessageToWX.Req.WXSceneTimeline,
                                logoUrl);
                    }

                } else if (shareType == ShareDialog.SHARE_QQ) {
                    // The QQ branches check the QQ client with isQQInstalled rather than the
                    // WeChat API.
                    if (!shareDialog.getTencent().isQQInstalled(StoreDetailsActivity.this)) {
                        ToastUtils.showToast("请先安装QQ客户端");
                        return;
                    }

                    if (storeDetailsBean.getServers() != null && storeDetailsBean.getServers().size() > 0) {

                        String logoUrl = "";

                        if (storeDetailsBean.getLogoUrls() != null && storeDetailsBean.getLogoUrls().size() > 0) {
                            logoUrl = storeDetailsBean.getLogoUrls().get(0).getFileType() == 1 ? storeDetailsBean.getLogoUrls().get(0).getImageUrl() : storeDetailsBean.getLogoUrls().get(0).getPreviewImageUrl();
                        }

                        String shareUrl = Constants.SHARE_SHOP_URL + "?storageId=" + storeDetailsBean.getServers().get(0).getStorageId() + "&shopId=" + storeDetailsBean.getServers().get(0).getShopId();

                        shareDialog.shareQQ(shareUrl,
                                storeDetailsBean.getStorage().getStorageName(),
                                storeDetailsBean.getStorage().getIntroduction(),
                                0,
                                logoUrl,
                                listener);
                    }
                } else if (shareType == ShareDialog.SHARE_ZONE) {
                    if (!shareDialog.getTencent().isQQInstalled(StoreDetailsActivity.this)) {
                        ToastUtils.showToast("请先安装QQ客户端");
                        return;
                    }

                    if (storeDetailsBean.getServers() != null && storeDetailsBean.getServers().size() > 0) {

                        String logoUrl = "";

                        if (storeDetailsBean.getLogoUrls() != null && storeDetailsBean.getLogoUrls().size() > 0) {
                            logoUrl = storeDetailsBean.getLogoUrls().get(0).getFileType() == 1 ? storeDetailsBean.getLogoUrls().get(0).getImageUrl() : storeDetailsBean.getLogoUrls().get(0).getPreviewImageUrl();
                        }

                        String shareUrl = Constants.SHARE_SHOP_URL + "?storageId=" + storeDetailsBean.getServers().get(0).getStorageId() + "&shopId=" + storeDetailsBean.getServers().get(0).getShopId();

                        // Identical to the QQ branch above except that the fourth argument is 1
                        // instead of 0.
                        shareDialog.shareQQ(shareUrl,
                                storeDetailsBean.getStorage().getStorageName(),
                                storeDetailsBean.getStorage().getIntroduction(),
                                1,
                                logoUrl,
                                listener);
                    }
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Maps 1 to 7 onto Monday through Sunday, the same numbering operatingState converts the
     * calendar day into. Any other value gives an empty string.
     */
    private String toWeek(int mode) {
        if (mode == 1) {
            return "周一";
        } else if (mode == 2) {
            return "周二";
        } else if (mode == 3) {
            return "周三";
        } else if (mode == 4) {
            return "周四";
        } else if (mode == 5) {
            return "周五";
        } else if (mode == 6) {
            return "周六";
        } else if (mode == 7) {
            return "周日";
        }
        return "";
    }
}
