/*
 * Lists the user's service coupons in a pull-to-refresh list, in a mode chosen by useCoupon. In
 * mode 1, the list is filtered by goodList and a tapped coupon is returned to the calling
 * activity. Mode 0 requests statuses 1 and 4 and adds a footer leading to
 * ServiceCouponNoUseActivity; mode 2 requests statuses 2 and 3. initView builds the adapter and
 * the refresh listener, then makes the first getInfo call. getInfo sends a request map to
 * MyCouponModel, and gotServiceJudge copies the result into data, which the adapter and
 * RefreshHelper share. Load-more immediately reports no more data.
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

public class ServiceCouponFragment extends BaseFragment {
    private MyCouponModel model;
    private RefreshHelper<ServiceCouponBean> refreshHelper;
    /**
     * useCoupon is kept in the arguments Bundle. couponId and goodList are kept in static fields;
     * all instances share them, and the last newInstance call wins.
     */
    private static String couponId;
    private int useCoupon;
    private static List<CouponGoodBean> goodList;
    private SmartRefreshLayout refreshLayout;
    private ServiceCouponAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_judge;
    }

    /**
     * Sets only useCoupon; couponId and goodList keep whatever a previous three-argument call
     * stored.
     */
    public static ServiceCouponFragment newInstance(int useCoupon) {
        Bundle bundle = new Bundle();
        ServiceCouponFragment fragment = new ServiceCouponFragment();
        fragment.setArguments(bundle);
        bundle.putInt("useCoupon", useCoupon);
        return fragment;
    }

    public static ServiceCouponFragment newInstance(int useCoupon, String couponId, List<CouponGoodBean> goodList) {
        Bundle bundle = new Bundle();
        ServiceCouponFragment fragment = new ServiceCouponFragment();
        fragment.setArguments(bundle);
        bundle.putInt("useCoupon", useCoupon);
        ServiceCouponFragment.couponId = couponId;
        ServiceCouponFragment.goodList = goodList;
        return fragment;
    }

    /**
     * Shared by the adapter and refreshHelper and always changed in place, so both keep seeing the
     * current list.
     */
    private final List<ServiceCouponBean> data = new ArrayList<>();

    @Override
    protected void initView(View view) {
        Bundle args = getArguments();
        if (args != null) {
            useCoupon = args.getInt("useCoupon");
        }
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView recyclerView = view.findViewById(R.id.rvJudge);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Mode 1 uses the selection layout and hands couponId to the adapter; other modes use the
        // plain layout.
        if (useCoupon == 1) {
            adapter = new ServiceCouponAdapter(R.layout.adapter_service_coupon_use, data, true, couponId);
        } else {
            adapter = new ServiceCouponAdapter(R.layout.adapter_service_coupon, data);
        }

        // The footer is added only in mode 0, the same mode whose empty view links to
        // ServiceCouponNoUseActivity.
        if (useCoupon == 0) {
            View foot = View.inflate(BaseApp.getContext(), R.layout.adapter_text_foot, null);
            foot.setOnClickListener(v -> startActivity(new Intent(getActivity(), ServiceCouponNoUseActivity.class)));
            adapter.setFooterView(foot);
        }


        recyclerView.setAdapter(adapter);
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(data);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The whole list comes from getInfo, so load-more only ends at once with no more
                // data.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the helper's state first, so gotServiceJudge sees isRefresh and finishes
                // the refresh animation.
                refreshHelper.refreshData();
                getInfo();
            }
        });

        adapter.setOnItemChildClickListener((basequickAdapter, view1, i) -> {
            // The tvUse button on any item opens MainActivity with toService set to 1.
            if (view1.getId() == R.id.tvUse) {
                toUse();
            }
        });
        if (useCoupon == 1) {
            // Returns the tapped coupon under selectedCoupon with result code 2 and closes the
            // host activity; a detached fragment does nothing.
            adapter.setOnItemClickListener((basequickAdapter, view1, i) -> {
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("selectedCoupon", data.get(i));
                getActivity().setResult(2, intent);
                getActivity().finish();
            });
        } else {
            adapter.setOnItemClickListener((basequickAdapter, view1, i) -> {
                toCouponDetail(i);
            });
        }

        model = new MyCouponModel();
        getInfo();
    }

    /**
     * Passes the coupon id, its pickup validity window and the pickup status to
     * CouponDetailActivity.
     */
    private void toCouponDetail(int i) {
        Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
        intent.putExtra("id", data.get(i).getCouponModel().getId());
        intent.putExtra("startTime", data.get(i).getPickupModel().getExpireStartTime());
        intent.putExtra("endTime", data.get(i).getPickupModel().getExpireStopTime());
        intent.putExtra("status", data.get(i).getPickupModel().getStatus());
        startActivity(intent);
    }

    private void toUse() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("toService", 1);
        startActivity(intent);
    }


    private void getInfo() {
        // Builds the request from the current user id. For example, mode 1 with two goods sends
        // userId and bussineDatas but no statuss. Mode 2 sends userId and statuss [2, 3]. Any mode
        // other than 0, 1 or 2 sends userId alone.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
        if (goodList != null && goodList.size() > 0 && useCoupon == 1) {
            map.put("bussineDatas", goodList);
        }

        if (useCoupon == 0) {
            int[] s = new int[2];
            s[0] = 1;
            s[1] = 4;
            map.put("statuss", s);
        } else if (useCoupon == 2) {
            int[] s = new int[2];
            s[0] = 2;
            s[1] = 3;
            map.put("statuss", s);
        }

        // Casts the host to BaseActivity, so the fragment must live in one.
        model.getServiceCoupon((BaseActivity) getActivity(), map, result -> {
            gotServiceJudge(result.resultObject);
        });
    }

    private void gotServiceJudge(List<ServiceCouponBean> serviceCouponBeans) {
        // A null or empty result clears data, installs the empty view and always finishes the
        // refresh.
        if (serviceCouponBeans != null && serviceCouponBeans.size() > 0) {
            // A non-empty result replaces the list; the refresh is finished only when
            // refreshHelper reports a refresh in progress.
            data.clear();
            data.addAll(serviceCouponBeans);
            if (refreshHelper.isRefresh) {
                refreshLayout.finishRefresh();
            }
            adapter.notifyDataSetChanged();
        } else {
            // A fresh empty view is inflated on each empty response. In mode 0 its button leads to
            // ServiceCouponNoUseActivity.
            View emptyView = View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null);
            if (useCoupon == 0) {
                TextView tvButton = emptyView.findViewById(R.id.tvButton);
                tvButton.setOnClickListener(v -> startActivity(new Intent(getActivity(), ServiceCouponNoUseActivity.class)));
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setText("查看无效券");
            }

            data.clear();
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        }
    }
}
