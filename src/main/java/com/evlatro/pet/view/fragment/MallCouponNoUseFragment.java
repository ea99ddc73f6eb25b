/*
 * Lists the signed-in user's mall coupons with MallCouponNoUseAdapter, loaded in one request
 * through MyCouponModel.getUserMallCoupon. The useCoupon mode chooses the request and the tap
 * behaviour: 0 requests statuses 1 and 4, 2 requests statuses 2 and 3, and 1 sends the goods list.
 * In mode 1 tapping a row returns that coupon to the calling activity and closes it. In every
 * other mode a tap opens MallCouponDetailActivity. Pull-to-refresh reloads the full list into
 * data, which the adapter displays, while load-more ends at once. The tvUse child opens
 * MainActivity.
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
import com.evlatro.pet.view.adapter.MallCouponNoUseAdapter;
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

public class MallCouponNoUseFragment extends BaseFragment {

    /**
     * These fields belong to each instance and are set by the newInstance call that created it.
     */
    private String couponId;//优惠券id
    /**
     * Compared with 0, 1 and 2 in initView and getInfo; other values get no status filter, no
     * goods data and the detail-page tap behaviour.
     */
    private int useCoupon;//是否使用优惠券
    private List<CouponGoodBean> goodList;//商品列表

    private SmartRefreshLayout refreshLayout;//下拉刷新
    private MallCouponNoUseAdapter adapter; //适配器
    private final List<ServiceCouponBean> data = new ArrayList<>();//数据集
    private RefreshHelper<ServiceCouponBean> refreshHelper;
    private MyCouponModel model;

    /**
     * Stores useCoupon in a field; the arguments Bundle stays empty.
     */
    public static MallCouponNoUseFragment newInstance(int useCoupon) {
        Bundle args = new Bundle();
        MallCouponNoUseFragment fragment = new MallCouponNoUseFragment();
        fragment.setArguments(args);
        fragment.useCoupon = useCoupon;
        return fragment;
    }

    /**
     * Only this overload sets couponId and goodList. The one-argument overload leaves them null.
     */
    public static MallCouponNoUseFragment newInstance(int useCoupon, String couponId, List<CouponGoodBean> goodList) {
        Bundle args = new Bundle();
        MallCouponNoUseFragment fragment = new MallCouponNoUseFragment();
        fragment.setArguments(args);
        fragment.useCoupon = useCoupon;
        fragment.couponId = couponId;
        fragment.goodList = goodList;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_judge;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView rvJudge = view.findViewById(R.id.rvJudge);
        rvJudge.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MallCouponNoUseAdapter(R.layout.adapter_mall_coupon_all_nouse, data);
        // In mode 0 the footer opens ServiceCouponNoUseActivity without any extras.
        if (useCoupon == 0) {
            View footerView = View.inflate(BaseApp.getContext(), R.layout.adapter_text_foot, null);
            footerView.setOnClickListener(v ->
                    startActivity(new Intent(MallCouponNoUseFragment.this.getActivity(), ServiceCouponNoUseActivity.class)));
            adapter.setFooterView(footerView);
        }
        rvJudge.setAdapter(adapter);
        // The helper is given the same data list that the adapter shows.
        refreshHelper = new RefreshHelper<>(20, refreshLayout);
        refreshHelper.setDatas(data);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Each getInfo call returns the whole list, so there is never another page to
                // load.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // refreshData runs first; gotServiceJudge later reads refreshHelper.isRefresh
                // before finishing the refresh animation.
                refreshHelper.refreshData();
                getInfo();
            }
        });

        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            // Only taps on the tvUse child are handled.
            if (view1.getId() == R.id.tvUse) {
                toUse();
            }
        });
        // Mode 1 makes this a picker: the tapped coupon is sent back instead of opening its detail
        // page.
        if (useCoupon == 1) {
            adapter.setOnItemClickListener((adapter, view1, position) -> {
                // If the fragment is no longer attached there is no activity to receive the
                // result, so the tap is ignored.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("selectedCoupon", data.get(position));
                // The chosen ServiceCouponBean is sent under selectedCoupon with result code 2,
                // then the hosting activity is closed.
                getActivity().setResult(2, intent);
                getActivity().finish();
            });
        }else {
            adapter.setOnItemClickListener((adapter, view1, position) -> {
                toCouponDetail(position);
            });
        }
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
        Intent intent = new Intent(MallCouponNoUseFragment.this.getActivity(), MainActivity.class);
        // A mall coupon is used on the mall tab, as MallCouponFragment sends it.
        intent.putExtra("toService", 2);
        startActivity(intent);
    }

    /**
     * 网络请求
     */
    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
        // Goods are sent only in mode 1 and only when the list has entries. A fragment from the
        // one-argument newInstance has a null goodList, so it sends only userId.
        if (goodList != null && goodList.size() > 0 && useCoupon == 1) {
            map.put("bussineDatas", goodList);
        }
        // Mode 1 adds no status filter; the request then holds only userId and, if present, the
        // goods list.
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
        // A non-empty response replaces all rows. A null or empty one clears the old rows and sets
        // the empty view.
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
            // A new empty view is inflated on each empty response and replaces the previous one.
            View view = View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null);
            // In mode 0 the empty view's button is labelled 查看无效券 and opens the same screen as the
            // footer.
            if (useCoupon == 0) {
                TextView textView = view.findViewById(R.id.tvButton);
                textView.setOnClickListener(v ->
                        startActivity(new Intent(MallCouponNoUseFragment.this.getActivity(), ServiceCouponNoUseActivity.class)));
                textView.setText("查看无效券");
            }
            // The rows are cleared here too, so an empty answer after a full one removes the old
            // coupons before the adapter redraws.
            data.clear();
            adapter.setEmptyView(view);
            adapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
        }
    }
}
