/*
 * Lists the signed-in user's mall coupons, loaded in one request by
 * MyCouponModel.getUserMallCoupon. The useCoupon mode shapes that request: 0 asks for statuses 1
 * and 4, 2 asks for statuses 2 and 3, and 1 sends the goods list when it has entries.
 * Pull-to-refresh reloads the whole list into the shared data list, and load-more ends at once.
 * Tapping a row opens MallCouponDetailActivity, and tapping tvPick opens MainActivity. Only in
 * mode 0 do a footer and an empty-view button lead to ServiceCouponNoUseActivity with the extra
 * mall set to true.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.MallCouponDetailActivity;
import com.evlatro.pet.view.activity.ServiceCouponNoUseActivity;
import com.evlatro.store.adapter.MallCouponAllAdapter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.model.MyCouponModel;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.bean.coupon.CouponGoodBean;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallCouponFragment extends BaseFragment {

    /**
     * These fields belong to each instance and are written by newInstance. initView and getInfo
     * read the values written for this instance.
     */
    private String couponId;//优惠券id
    /**
     * Compared with 0, 1 and 2 in initView and getInfo; any other value adds neither a status
     * filter nor goods data.
     */
    private int useCoupon;//是否使用优惠券
    private List<CouponGoodBean> goodList;//商品列表

    private SmartRefreshLayout refreshLayout;//下拉刷新
    private MallCouponAllAdapter adapter; //适配器
    private final List<ServiceCouponBean> data = new ArrayList<>();//数据集
    private RefreshHelper<ServiceCouponBean> refreshHelper;
    private MyCouponModel model;

    /**
     * The value goes into a field rather than into the arguments Bundle, which stays empty.
     */
    public static MallCouponFragment newInstance(int useCoupon) {
        Bundle args = new Bundle();
        MallCouponFragment fragment = new MallCouponFragment();
        fragment.setArguments(args);
        // This overload leaves couponId and goodList unset.
        fragment.useCoupon = useCoupon;
        return fragment;
    }

    public static MallCouponFragment newInstance(int useCoupon, String couponId, List<CouponGoodBean> goodList) {
        Bundle args = new Bundle();
        MallCouponFragment fragment = new MallCouponFragment();
        fragment.setArguments(args);
        fragment.useCoupon = useCoupon;
        fragment.couponId = couponId;
        fragment.goodList = goodList;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_coupon;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView rvJudge = view.findViewById(R.id.rvJudge);
        rvJudge.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MallCouponAllAdapter(R.layout.adapter_mall_coupon_all, data);
        // Only mode 0 gets the footer, which opens ServiceCouponNoUseActivity with mall set to
        // true.
        if (useCoupon == 0) {
            View footerView = View.inflate(BaseApp.getContext(), R.layout.adapter_text_foot, null);
            footerView.setOnClickListener(v -> {
                Intent intent=new Intent(getActivity(), ServiceCouponNoUseActivity.class);
                intent.putExtra("mall",true);
                startActivity(intent);
            });
            adapter.setFooterView(footerView);
        }
        rvJudge.setAdapter(adapter);
        // The helper is given the same data list that the adapter shows.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(data);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // getInfo returns the whole list in one response, so there is never a next page to
                // load.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // refreshData runs before getInfo; gotServiceJudge later reads
                // refreshHelper.isRefresh to decide whether to finish the refresh animation.
                refreshHelper.refreshData();
                getInfo();
            }
        });
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            toCouponDetail(position);
        });

        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Only taps on the tvPick child are handled; other children do nothing.
            if (view1.getId() == R.id.tvPick) {
                toUse();
            }
        });

        // The model has to exist before this first getInfo call, which uses it.
        model = new MyCouponModel();
        getInfo();
    }

    /**
     * The id comes from the coupon model, while the validity start, stop time and status come from
     * the pickup model of the same row.
     */
    private void toCouponDetail(int position) {
        Intent intent=new Intent(getActivity(), MallCouponDetailActivity.class);
        intent.putExtra("id",data.get(position).getCouponModel().getId());
        intent.putExtra("startTime",data.get(position).getPickupModel().getExpireStartTime());
        intent.putExtra("endTime",data.get(position).getPickupModel().getExpireStopTime());
        intent.putExtra("status",data.get(position).getPickupModel().getStatus());
        startActivity(intent);
    }

    /**
     * 去使用
     */
    private void toUse() {
        Intent intent = new Intent(MallCouponFragment.this.getActivity(), MainActivity.class);
        // MainActivity receives toService set to 2.
        intent.putExtra("toService", 2);
        startActivity(intent);
    }

    /**
     * 网络请求
     */
    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        // Requires a signed-in user, because the id is read from UserInfoManager's current user
        // info.
        map.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
        // Goods are sent only in mode 1 and only when the list has entries. For example, mode 1
        // built by the one-argument newInstance sends only userId.
        if (goodList != null && goodList.size() > 0 && useCoupon == 1) {
            map.put("bussineDatas", goodList);
        }
        if (useCoupon == 0) {//未使用
            map.put("statuss", new int[]{1, 4});
        }else if(useCoupon == 2){//已使用
            map.put("statuss", new int[]{2, 3});
        }
        // The callback casts resultObject to a raw List and treats its items as ServiceCouponBean
        // rows.
        model.getUserMallCoupon((BaseActivity) getActivity(), map,
                response -> gotServiceJudge((List) response.resultObject));
    }

    /**
     * 收到优惠券列表
     *
     * @param responses 优惠券列表
     */
    private void gotServiceJudge(List<ServiceCouponBean> responses) {
        // A non-empty response replaces every row. A null or empty one clears the rows in data and
        // installs the empty view.
        if (responses != null && responses.size() > 0) {
            data.clear();
            data.addAll(responses);
            // On success the refresh animation is finished only if refreshHelper reports a
            // refresh. The empty branch finishes it every time.
            if (refreshHelper.isRefresh) {
                refreshLayout.finishRefresh();
            }
            adapter.notifyDataSetChanged();
        } else {
            data.clear();
            // A new empty view is inflated on each empty response and replaces the previous one.
            View view = View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null);
            // In mode 0 the empty view's button is shown, labelled 查看无效券, and opens the same
            // screen as the footer.
            if (useCoupon == 0) {
                TextView textView = view.findViewById(R.id.tvButton);
                textView.setOnClickListener(v -> {
                    Intent intent=new Intent(getActivity(), ServiceCouponNoUseActivity.class);
                    intent.putExtra("mall",true);
                    startActivity(intent);
                });
                textView.setVisibility(View.VISIBLE);
                textView.setText("查看无效券");
            }
            adapter.setEmptyView(view);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        }
    }
}
