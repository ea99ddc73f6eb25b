/*
 * Builds a store home screen: a banner, a category grid, a brand strip, discount and group-buy
 * previews, a cart badge and a paged recommendation list inside a pull-to-refresh layout. initView
 * finds the views, creates the adapters and routes clicks. initData creates the RefreshHelper and
 * MallModel and calls request(), which also runs again on refresh, on load-more and when a
 * MallActivityFinishEvent arrives. Banner data comes back through the presenter's getStoreBanner
 * callback. The other sections come back through MallModel callbacks that refill, in place, the
 * lists the adapters already hold. The group-buy request starts only after the discount response,
 * because its column count depends on whether the discount section ended up visible.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evlatro.store.R;
import com.evlatro.store.activity.MallCartActivity;
import com.evlatro.store.activity.MallDiscountActivity;
import com.evlatro.store.activity.MallGoodDetailActivity;
import com.evlatro.store.activity.MallGroupActivity;
import com.evlatro.store.activity.MallSearchActivity;
import com.evlatro.store.adapter.BrandAdapter;
import com.evlatro.store.adapter.MallHomeDiscountGoodAdapter;
import com.evlatro.store.adapter.MallHomeGroupGoodAdapter;
import com.evlatro.store.adapter.RecommendAdapter;
import com.evlatro.store.adapter.TypeAdapter;
import com.evlatro.store.entity.BrandBean;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.evlatro.store.entity.DiscountGoodBean;
import com.evlatro.store.entity.GroupGoodBean;
import com.evlatro.store.entity.MessageStoreEvent;
import com.evlatro.store.entity.RecommendBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreBannerBean;
import com.evlatro.store.entity.StoreSearchBean;
import com.evlatro.store.model.MallActivityFinishEvent;
import com.evlatro.store.model.MallModel;
import com.evlatro.store.model.StoreHomeContract;
import com.evlatro.store.presenter.StoreHomePresenter;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.model.LabelChangeEvent;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.HomeBannerLoader;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.MyStaggeredGridLayoutManager;
import com.cjj.commonlibrary.view.weigit.SpacesItemDecoration;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the StoreHomeContract view for a MultiplePresenter whose StoreHomePresenter child is
 * kept in storeHomePresenter, so request() can ask it for banners directly.
 */
public class MallHomeFragment extends BaseMVPFragment<MultiplePresenter> implements StoreHomeContract.IStoreHomeView {


    public static MallHomeFragment newInstance() {
        // The argument Bundle is attached empty; nothing is read from it in this class.
        Bundle bundle = new Bundle();
        MallHomeFragment fragment = new MallHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private SmartRefreshLayout refreshLayout;
    private LinearLayout llTop, llSearch, llDiscount;
    private ImageView ivBack;
    private RecyclerView rvGoods, rvDiscount, rvType, rvBrand, rvGroup;
    private View rlCart;
    private Banner banner;
    private TextView tvCartNum, tvDay, tvHour, tvMinute, tvSeconds;
    private RefreshHelper refreshHelper;
    /**
     * These lists are handed to the adapters once in initView and afterwards only cleared and
     * refilled, never reassigned, so notifyDataSetChanged on each adapter shows the new contents.
     */
    private List<DictionaryBean> typeData = new ArrayList<>();
    private List<BrandBean.ListBean> brandData = new ArrayList<>();
    private RecommendAdapter adapter;
    private TypeAdapter typeAdapter;
    private BrandAdapter brandAdapter;
    private MallHomeDiscountGoodAdapter discountAdapter;
    private MallHomeGroupGoodAdapter groupAdapter;
    /**
     * Shared by RecommendAdapter and RefreshHelper: the helper replaces or appends pages in this
     * list, and the adapter only needs to be notified.
     */
    private List<RecommendBean.ListBean> datas = new ArrayList<>();
    private List<DiscountGoodBean.ListBean> discountData = new ArrayList<>();
    private List<GroupGoodBean.ListBean> groupData = new ArrayList<>();
    private LinearLayout llGroup;
    private StoreHomePresenter storeHomePresenter;
    /**
     * Stays null until getStoreBanner receives a non-empty list; the banner click handler indexes
     * into it by position.
     */
    private List<StoreBannerBean.DataBean> bannerData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_home;
    }

    @Override
    protected void initView(View view) {
        // Required for onGetEvent to receive MallActivityFinishEvent; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        banner = view.findViewById(R.id.banner);
        tvDay = view.findViewById(R.id.tvDay);
        tvHour = view.findViewById(R.id.tvHour);
        tvMinute = view.findViewById(R.id.tvMinute);
        tvSeconds = view.findViewById(R.id.tvSeconds);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        llTop = view.findViewById(R.id.llTop);
        llDiscount = view.findViewById(R.id.llDiscount);
        ivBack = view.findViewById(R.id.ivBack);
        // Pads the top bar by the status-bar height; the cast requires the host activity to be a
        // BaseActivity, as does the back button below.
        llTop.setPadding(0, ((BaseActivity) mContext).getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> ((BaseActivity) mContext).finish());
        llSearch = view.findViewById(R.id.llSearch);
        rlCart = view.findViewById(R.id.rlCart);
        rvDiscount = view.findViewById(R.id.rvDiscount);
        tvCartNum = view.findViewById(R.id.tvCartNum);
        rvGoods = view.findViewById(R.id.rvGoods);
        rvType = view.findViewById(R.id.rvType);
        rvBrand = view.findViewById(R.id.rvBrand);
        llGroup = view.findViewById(R.id.llGroup);
        rvGroup = view.findViewById(R.id.rvGroup);
        // Recommendations use two staggered columns; categories below use five fixed columns.
        rvGoods.setLayoutManager(new MyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvBrand.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Discount and group start at two columns; getGroupGoods resets both once it knows which
        // sections have data.
        rvDiscount.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvGroup.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvType.setLayoutManager(new GridLayoutManager(mContext, 5));

        typeAdapter = new TypeAdapter(R.layout.adapter_mall_home_type, typeData);
        brandAdapter = new BrandAdapter(R.layout.adapter_mall_home_brand, brandData);
        adapter = new RecommendAdapter(R.layout.adapter_mall_home_recommend, datas);
        discountAdapter = new MallHomeDiscountGoodAdapter(R.layout.adapter_mall_home_discount, discountData);
        groupAdapter = new MallHomeGroupGoodAdapter(R.layout.adapter_mall_home_discount, groupData);
        rvType.setAdapter(typeAdapter);
        rvBrand.setAdapter(brandAdapter);
        rvBrand.addItemDecoration(new SpacesItemDecoration(dip2px(10)));
        rvGoods.setAdapter(adapter);
        rvDiscount.setAdapter(discountAdapter);
        rvGroup.setAdapter(groupAdapter);
        typeAdapter.setOnItemClickListener((adapter, view1, position) -> {
            String search = typeData.get(position).getDictValue();
            // A category whose dictValue begins with "http", "www" or "intent" is treated as a
            // link and handed to SkipUtils; any other value is a search keyword, sent with its
            // label to MallSearchActivity.
            if (search.startsWith("http") || search.startsWith("www") ||
                    search.startsWith("intent")) {
                SkipUtils.toSkip(getContext(), search);
            } else {
                Intent intent = new Intent(getActivity(), MallSearchActivity.class);
                intent.putExtra("search", typeData.get(position).getDictValue());
                intent.putExtra("searchName", typeData.get(position).getDictLabel());
                startActivity(intent);
            }
        });
        llSearch.setOnClickListener(v -> startActivity(new Intent(getActivity(), MallSearchActivity.class)));
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            Intent intent = new Intent(getActivity(), MallGoodDetailActivity.class);
            intent.putExtra("id", datas.get(position).getSpuId());
            // The activity id is passed only when it is non-empty and not "0"; an item with "0"
            // opens the plain detail page.
            if (!TextUtils.isEmpty(datas.get(position).getActivityId()) && !datas.get(position).getActivityId().equals("0")) {
                intent.putExtra("activityId", datas.get(position).getActivityId());
            }
            startActivity(intent);
        });
        rlCart.setOnClickListener(v -> {
            // When isLogin() returns false the cart is not opened.
            if (!isLogin()) {
                return;
            }
            startActivity(new Intent(getActivity(), MallCartActivity.class));
        });
        // Each branch first switches RefreshHelper's page state, because request() reads pageNo,
        // pageSize and isRefresh from it.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshHelper.refreshData();
                request();
                // Only a pull-down refresh posts these three events, so other screens reload with
                // it; load-more posts nothing.
                EventBus.getDefault().post(new MessageStoreEvent(true));
                EventBus.getDefault().post(new LabelChangeEvent());
                EventBus.getDefault().post(new MeEvent(true));
            }
        });
        llDiscount.setOnClickListener(v -> startActivity(new Intent(getActivity(), MallDiscountActivity.class)));
        // Tapping any discount or group item opens the matching list screen, not the single item.
        discountAdapter.setOnItemClickListener((adapter, view1, position) -> startActivity(new Intent(getActivity(), MallDiscountActivity.class)));
        llGroup.setOnClickListener(v -> startActivity(new Intent(getActivity(), MallGroupActivity.class)));
        groupAdapter.setOnItemClickListener((adapter, view1, position) -> startActivity(new Intent(getActivity(), MallGroupActivity.class)));
        // The banner is configured and started with no images; images arrive later through
        // getStoreBanner.
        initBanner();
    }

    /**
     * Created in initData, or earlier in setUserVisibleHint if that runs first with a stored
     * token.
     */
    private MallModel model;

    /**
     * Adds one unit of the recommendation at pos to the cart with fixed orderType 2 and storageId
     * 0; it needs logged-in user info for buyerId.
     */
    private void addCart(int pos) {
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        params.put("buyerId", userInfo.getId());
        params.put("num", 1);
        params.put("orderType", 2);
        params.put("shopId", datas.get(pos).getShopId());
        params.put("skuId", datas.get(pos).getSkuId());
        params.put("storageId", 0);
        model.AddMallCart((BaseActivity) getActivity(), params, simpleResult -> {
            tvCartNum.setVisibility(View.VISIBLE);
            // The new count is derived from the badge's current text, so the badge must already
            // hold a number; for example "3" becomes "4".
            int num = Integer.parseInt(tvCartNum.getText().toString());
            tvCartNum.setText(num + 1 + "");
        });
    }

    private void initBanner() {
        banner.setBannerStyle(1);
        banner.setImageLoader(new HomeBannerLoader());
        banner.setBannerAnimation(Transformer.Default);
        // Slides advance every 4000 ms while auto-play is on.
        banner.setDelayTime(4000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(position -> {
            StoreBannerBean.DataBean bean = bannerData.get(position);
            // A redirectType of 1 makes the tap do nothing; any other value opens redirectUrl
            // through SkipUtils.
            if (bean.getRedirectType().intValue() != 1) {
                SkipUtils.toSkip(getContext(), bean.getRedirectUrl());
            }
        });
        banner.start();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Page size is 20. The helper must exist before request(), which reads its pageNo and
        // pageSize.
        refreshHelper = new RefreshHelper<RecommendBean.ListBean>(20, refreshLayout);
        refreshHelper.setDatas(datas);
        model = new MallModel();
        request();
    }

    private void request() {
        // The banner result is not returned here; it arrives through the getStoreBanner override
        // below.
        storeHomePresenter.getStoreBanner(1, 100, 2, 3);
        model.getDictionaryList("mall_search_lable", result -> {
            typeData.clear();
            typeData.addAll(result.resultObject);
            typeAdapter.notifyDataSetChanged();
        });
        model.getBrand(1, 100, 2, result -> {
            brandData.clear();
            brandData.addAll(result.resultObject.getList());
            brandAdapter.notifyDataSetChanged();
        });
        // The cart count is fetched only when a token is stored; without one the badge is hidden.
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            model.getNumMallCart(result -> {
                if (result.resultObject > 0) {
                    tvCartNum.setVisibility(View.VISIBLE);
                    tvCartNum.setText(String.valueOf(result.resultObject));
                } else {
                    tvCartNum.setVisibility(View.GONE);
                }
            });
        } else {
            tvCartNum.setVisibility(View.GONE);
        }
        // isRefresh decides whether the page replaces or extends datas; loadComplete then uses
        // isIsLastPage to stop further load-more.
        model.getRecommend(refreshHelper.pageNo, refreshHelper.pageSize, 1, result -> {
            if (refreshHelper.isRefresh) {
                refreshHelper.finishRefresh(result.resultObject.getList());
            } else {
                refreshHelper.finishLoadMore(result.resultObject.getList());
            }
            adapter.notifyDataSetChanged();
            refreshHelper.loadComplete(result.resultObject.isIsLastPage());
        });
        // The discount preview asks for the first page of four items of activity type 5; the group
        // request below uses type 6.
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 4);
        map.put("activityType", 5);
        model.getDiscountGoods(map, result -> {
            if (result.resultObject.getList() != null && result.resultObject.getList().size() > 0) {
                llDiscount.setVisibility(View.VISIBLE);
                discountData.clear();
                discountData.addAll(result.resultObject.getList());
                discountAdapter.notifyDataSetChanged();
            } else {
                llDiscount.setVisibility(View.GONE);
            }
            // Chained inside this callback, whether or not discounts were found, so llDiscount's
            // visibility is already settled when the group layout is chosen.
            getGroupGoods();
        });

    }

    /**
     * Picks column counts for both previews. If both have items, each gets two columns (four items
     * fill two rows). If only one has items, that one gets four columns (one row). If neither has
     * items, rvGroup is set to four columns while its section is hidden.
     */
    private void getGroupGoods() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", 1);
        map.put("pageSize", 4);
        map.put("activityType", 6);
        model.getGroupGoods(map, result -> {
            if (result.resultObject.getList() != null && result.resultObject.getList().size() > 0) {
                if (llDiscount.getVisibility() == View.VISIBLE) {
                    rvDiscount.setLayoutManager(new GridLayoutManager(mContext, 2));
                    rvGroup.setLayoutManager(new GridLayoutManager(mContext, 2));
                } else {
                    rvGroup.setLayoutManager(new GridLayoutManager(mContext, 4));
                }
                llGroup.setVisibility(View.VISIBLE);
                groupData.clear();
                groupData.addAll(result.resultObject.getList());
                groupAdapter.notifyDataSetChanged();
            } else {
                llGroup.setVisibility(View.GONE);
                if (llDiscount.getVisibility() == View.VISIBLE) {
                    rvDiscount.setLayoutManager(new GridLayoutManager(mContext, 4));
                } else {
                    rvGroup.setLayoutManager(new GridLayoutManager(mContext, 4));
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                if (model == null) {
                    model = new MallModel();
                }
                // 购物车数量
                model.getNumMallCart(result -> {
                    if (result.resultObject > 0) {
                        tvCartNum.setVisibility(View.VISIBLE);
                        tvCartNum.setText(String.valueOf(result.resultObject));
                    } else {
                        tvCartNum.setVisibility(View.GONE);
                    }
                });
                toPickNewCoupon();
            }
        }
    }

    /**
     * Sends the user's id, mobile and nickname with businessType 3. Only a result of exactly
     * "true" shows the success dialog and stores checkNewCoupon as false; an empty or any other
     * result does nothing.
     */
    private void toPickNewCoupon() {
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfo.getId());
        map.put("userMobile", userInfo.getMobile());
        map.put("userName", userInfo.getNickName());
        map.put("businessType", 3);
        model.pickNewCoupon(map, result -> {
            if (!TextUtils.isEmpty(result.resultObject)) {
                if (result.resultObject.equals("true")) {
                    toShowPickSuccessDialog();
                    new SPManager().putBoolean("checkNewCoupon", false);
                }
            }
        });
    }

    private void toShowPickSuccessDialog() {
        new CustomDialog(mContext, 0.85f, 0.f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pick_coupon_success;
            }

            @Override
            protected void onBindView() {
                ImageView ivClose = getView(R.id.ivClose);
                ImageView ivCheck = getView(R.id.ivCheck);
                ivClose.setOnClickListener(v -> dismiss());

                // The dialog is dismissed first, so it closes even if the coupon screen cannot be
                // opened.
                ivCheck.setOnClickListener(v -> {
                    dismiss();
                    try {
                        // The coupon screen is looked up by class name at run time; if the class
                        // is absent, the exception is printed and no screen opens.
                        Intent intent = new Intent(MallHomeFragment.this.getActivity(), Class.forName("com.evlatro.pet.view.activity.MyCouponActivity"));
                        MallHomeFragment.this.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                });
            }
        }.show();
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        // The child presenter is stored as it is added, so request() can call getStoreBanner on
        // it.
        presenter.addPresenter(storeHomePresenter = new StoreHomePresenter());
        return presenter;
    }

    @Override
    public void onFail(String message) {

    }

    @Override
    public void getSearchStoreList(StoreSearchBean bean) {

    }

    @Override
    public void getStoreBanner(StoreBannerBean bean) {
        // An empty or null list leaves the previous banner images and bannerData untouched.
        if (bean.getList() != null && bean.getList().size() > 0) {
            bannerData = bean.getList();
            List<String> stringList = new ArrayList<>();
            // Image i is built from item i of the same list stored in bannerData, so a click
            // position maps straight to its bean.
            for (int i = 0; i < bean.getList().size(); i++) {
                stringList.add(StoreRetrofitServiceManager.formatUrl(bean.getList().get(i).getImageUrl()));
            }
            banner.setImages(stringList);
            banner.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(MallActivityFinishEvent event) {
        request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
