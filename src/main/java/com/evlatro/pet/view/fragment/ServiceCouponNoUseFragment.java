/*
 * Shows the current user's service coupons in a pull-to-refresh list, in one of three modes chosen
 * by the useCoupon argument. initView picks the adapter and click handlers for the mode, then
 * calls getInfo. getInfo sends the user id plus mode-specific filters through MyCouponModel, and
 * the reply reaches gotServiceJudge. gotServiceJudge refills the data list that the adapter and
 * RefreshHelper both hold. Mode 1 hands the tapped coupon back to the calling activity, while
 * modes 0 and 2 open the coupon detail screen.
 */
package com.evlatro.pet.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MyCouponModel;
import com.evlatro.pet.view.activity.CouponDetailActivity;
import com.evlatro.pet.view.activity.MainActivity;
import com.evlatro.pet.view.activity.ServiceCouponNoUseActivity;
import com.evlatro.pet.view.adapter.ServiceCouponAdapter;
import com.evlatro.pet.view.RefreshHelper;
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

public class ServiceCouponNoUseFragment extends BaseFragment {

    /**
     * The same list instance is held by the adapter and the refresh helper. It is cleared and
     * refilled in place and never reassigned, so both always see the current items.
     */
    private final List<ServiceCouponBean> data = new ArrayList<>();
    private RefreshHelper<ServiceCouponBean> refreshHelper;
    private SmartRefreshLayout refreshLayout;
    private ServiceCouponAdapter adapter;
    /**
     * Static, so it is shared by every instance of this fragment. Only the three-argument factory
     * writes it, and getInfo reads it in mode 1.
     */
    private static List<CouponGoodBean> goodList;
//0 可用优惠券，1选择优惠券
    private int useCoupon = 0;
    /**
     * Static coupon id handed to the mode 1 adapter. Only the three-argument factory sets it, and
     * nothing here clears it.
     */
    private static String couponId;
    private MyCouponModel model;

    public static ServiceCouponNoUseFragment newInstance(int useCoupon) {
        Bundle args = new Bundle();
        args.putInt("useCoupon", useCoupon);
        ServiceCouponNoUseFragment fragment = new ServiceCouponNoUseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike useCoupon, the id and list go into static fields rather than the arguments bundle, so
     * later instances also see them until this factory is called again.
     */
    public static ServiceCouponNoUseFragment newInstance(int useCoupon, String id, List<CouponGoodBean> list) {
        Bundle args = new Bundle();
        ServiceCouponNoUseFragment fragment = new ServiceCouponNoUseFragment();
        args.putInt("useCoupon", useCoupon);
        fragment.setArguments(args);
        couponId = id;
        goodList = list;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_judge;
    }

    @Override
    protected void initView(View contentView) {
        // The mode falls back to 0 when there are no arguments or no key. It must be read before
        // the adapter is chosen below.
        if (getArguments() != null) useCoupon = getArguments().getInt("useCoupon", 0);
        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        RecyclerView rvJudge = contentView.findViewById(R.id.rvJudge);
        rvJudge.setLayoutManager(new LinearLayoutManager(mContext));
        // Mode 1 uses the selectable row layout and passes the static couponId. Modes 0 and 2 use
        // the plain layout.
        if (useCoupon == 1) {
            adapter = new ServiceCouponAdapter(R.layout.adapter_service_coupon_use, data, true, couponId);
        } else {
            adapter = new ServiceCouponAdapter(R.layout.adapter_service_coupon, data);
        }
        // Only mode 0 gets the footer that opens ServiceCouponNoUseActivity.
        if(useCoupon == 0) {
            View muAddFooter = View.inflate(BaseApp.getContext(), R.layout.adapter_text_foot, null);
            muAddFooter.setOnClickListener(view -> {
                Intent intent = new Intent(getActivity(), ServiceCouponNoUseActivity.class);
                startActivity(intent);
            });
            adapter.setFooterView(muAddFooter);
        }
        rvJudge.setAdapter(adapter);
        refreshHelper = new RefreshHelper<>(20,refreshLayout);
        refreshHelper.setDatas(data);
        // No paging is done here. Load-more at once reports no more data, and refresh reloads the
        // whole list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                getInfo();
            }
        });

        // The tvUse button on any row opens MainActivity with toService set to 1. Which coupon was
        // tapped is not passed on.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if(view.getId() == R.id.tvUse) {
                toUse();
            }
        });

        if (useCoupon == 1) {
            // Returns the tapped coupon under selectedCoupon with result code 2 and closes the
            // host. The null check skips this when the fragment has no activity.
            adapter.setOnItemClickListener((adapter, view, position) -> {
                if (getActivity() == null) return;
                Intent intent = new Intent();
                intent.putExtra("selectedCoupon", data.get(position));
                getActivity().setResult(2, intent);
                getActivity().finish();
            });
        } else {
            adapter.setOnItemClickListener((adapter, view, position) -> {
                toCouponDetail(position);
            });
        }
        model = new MyCouponModel();
        // The model must exist before this first load, because getInfo calls it.
        getInfo();
    }

    /**
     * Sends the coupon id together with the pickup record's start time, end time and status. The
     * position must index into data.
     */
    private void toCouponDetail(int position) {
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        intent.putExtra("id", data.get(position).getCouponModel().getId());
        intent.putExtra("startTime", data.get(position).getPickupModel().getExpireStartTime());
        intent.putExtra("endTime", data.get(position).getPickupModel().getExpireStopTime());
        intent.putExtra("status", data.get(position).getPickupModel().getStatus());
        startActivity(intent);
    }

    private void toUse() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("toService", 1);
        startActivity(intent);
    }

    /**
     * The request always carries userId. bussineDatas is added only in mode 1 with a non-empty
     * goods list. statuss is {1, 4} in mode 0, {2, 3} in mode 2 and absent in mode 1. For example,
     * mode 0 sends userId and statuss [1, 4]. The host activity must be a BaseActivity because of
     * the cast.
     */
    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
        if (goodList != null && goodList.size() > 0 && useCoupon == 1) {
            map.put("bussineDatas", goodList);
        }
        if(useCoupon == 0) {
            map.put("statuss", new int[]{1, 4});
        } else if(useCoupon == 2) {
            map.put("statuss", new int[]{2, 3});
        }
        model.getServiceCoupon((BaseActivity) getActivity(), map, serviceCouponBeanHttpResult ->  {
            gotServiceJudge(serviceCouponBeanHttpResult.resultObject);
        });

    }

    private void gotServiceJudge(List<ServiceCouponBean> list) {
        // A non-empty reply replaces the whole list. A null or empty reply clears data and sets an
        // empty view.
        if (list != null && list.size() > 0) {
            data.clear();
            data.addAll(list);
            if (refreshHelper.isRefresh) refreshLayout.finishRefresh();
            adapter.notifyDataSetChanged();
        } else {
            // A fresh empty view is inflated on each empty reply. In mode 0 its button is
            // relabelled and opens ServiceCouponNoUseActivity, as the footer does.
            View emptyView = View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null);
            if(useCoupon == 0) {
                TextView tvButton = emptyView.findViewById(R.id.tvButton);
                tvButton.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), ServiceCouponNoUseActivity.class);
                    startActivity(intent);
                });
                tvButton.setText("查看无效券");
            }

            data.clear();
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
            // Unlike the non-empty branch, this branch finishes the refresh without checking
            // isRefresh.
            refreshLayout.finishRefresh();
        }
    }
}
