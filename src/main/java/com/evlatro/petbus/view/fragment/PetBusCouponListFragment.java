/*
 * Lists the user's coupons with pull-to-refresh and load-more, and uses the LoadSir callbacks to
 * cover the list with loading, error or empty pages. initView binds the adapter and the
 * RefreshHelper to one shared list. initData wires the gestures and starts an automatic refresh.
 * Each gesture sets the helper's mode and then calls request, and getCouponList merges the
 * returned page and picks the overlay from the resulting list size.
 */
package com.evlatro.petbus.view.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.petbus.view.adapter.PetBusCouponListAdapter;
import com.cjj.commonlibrary.model.bean.coupon.CouponBean;
import com.cjj.commonlibrary.model.bean.coupon.CouponContract;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.coupon.CouponPresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.ErrorCallback;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class PetBusCouponListFragment extends BaseMVPFragment<MultiplePresenter> implements CouponContract.ICouponView {


    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvCoupon;
    private List<CouponBean.DataBean> datas = new ArrayList<>();
    private RefreshHelper refreshHelper;
    private PetBusCouponListAdapter adapter;
    private CouponPresenter couponPresenter;

    public static PetBusCouponListFragment newInstance() {
        Bundle bundle = new Bundle();
        PetBusCouponListFragment fragment = new PetBusCouponListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(couponPresenter = new CouponPresenter());
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_coupon_list;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvCoupon = view.findViewById(R.id.rvCoupon);
        rvCoupon.setLayoutManager(new LinearLayoutManager(mContext));
        // The helper is given the same list as the adapter, so the pages it merges are what the
        // adapter draws.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter = new PetBusCouponListAdapter(datas);
        rvCoupon.setAdapter(adapter);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Each callback updates paging before requesting, because getCouponList relies on
        // isRefresh to decide between replacing and appending.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                request();
            }
        });
        // The first load runs through onRefresh, so the list starts from the first page.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onReLoading() {
        super.onReLoading();
        loadService.showCallback(LoadingCallback.class);
        refreshHelper.refreshData();
        request();
    }

    private void request() {
        // Besides paging, it always sends 1 and an empty string as fixed filter values.
        couponPresenter.getCouponList(refreshHelper.pageNo, refreshHelper.pageSize, 1, "");
    }

    /**
     * Stops both indicators because the failing request may have come from either gesture, then
     * covers the list with the error page.
     */
    @Override
    public void onFail(String message) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        loadService.showCallback(ErrorCallback.class);

    }

    /**
     * The page is merged first and the adapter is notified next, and only then is the overlay
     * chosen from the merged list. For example, an empty second page after a first page of 20 rows
     * keeps the list visible.
     */
    @Override
    public void getCouponList(CouponBean couponListBean) {
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(couponListBean.getList());
        } else {
            refreshHelper.finishLoadMore(couponListBean.getList());
        }
        refreshHelper.loadComplete(couponListBean.getLastPage());
        adapter.notifyDataSetChanged();
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
    }
}
