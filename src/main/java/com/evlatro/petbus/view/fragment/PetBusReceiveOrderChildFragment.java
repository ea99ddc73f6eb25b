/*
 * Keeps a paged list of takeable orders tied to the device location. The first load,
 * pull-to-refresh and load-more each ask for the location permission and take one fix, and only
 * then send the list request. Sort switches, reload, the receive-order event, a successful accept
 * and freshOrder call request() directly and reuse the last stored coordinates. Accepting goes
 * through a confirm dialog to the presenter; on success it posts events to other screens and
 * reloads the first page.
 */
package com.evlatro.petbus.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.ReceiveOrderContract;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.evlatro.petbus.model.event.DriverOrderEvent;
import com.evlatro.petbus.model.event.PetBusMainEvent;
import com.evlatro.petbus.model.event.PetBusReceiveOrderEvent;
import com.evlatro.petbus.presenter.ReceiveOrderPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.petbus.view.activity.PetBusReceiveOrderDetailsActivity;
import com.evlatro.petbus.view.adapter.PetBusReceiverOrderAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists orders a driver can take, sorted by time or price and paged through RefreshHelper.
 * Every request carries the last stored location.
 */
public class PetBusReceiveOrderChildFragment extends BaseMVPFragment<MultiplePresenter> implements View.OnClickListener, ReceiveOrderContract.IReceiveOrderView {

    /**
     * Sent to the server as the type argument of each list request to choose the sort.
     */
    private final int TIME_SORT = 1;
    private final int PRICE_SORT = 2;

    private SmartRefreshLayout refreshLayout;
    private RefreshHelper refreshHelper;
    private ReceiveOrderPresenter receiveOrderPresenter;

    private RecyclerView rvReceiveOrder;
    private PetBusReceiverOrderAdapter adapter;
    private TextView tvTimeSort;
    private TextView tvPriceSort;

    /**
     * Passed to both the adapter and RefreshHelper. getReceiveOrderList checks its size after
     * RefreshHelper's finish calls to choose between the empty and success states.
     */
    private List<PetBusReceiverOrderBean.DataBean> datas = new ArrayList<>();
    private String latitude;
    private String longitude;

    /**
     * Created on the first granted permission and then reused; released in onDestroy.
     */
    private AMapLocationClient mLocationClient = null;

    /**
     * Current sort, changed only by the sort tabs and kept across refreshes and page loads.
     */
    private int type = TIME_SORT;

    /**
     * Each successful fix stores the coordinates as strings and sends the list request right away. The first
     * load, refresh and load-more all reach the server this way. Until the first fix, latitude and
     * longitude are null.
     */
    private AMapLocationListener locationListener = aMapLocation -> {
        // A missing result or a non-zero error code goes to onFail, which ends the spinners; the
        // stored coordinates keep their earlier values.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            onFail(aMapLocation == null ? "定位失败" : aMapLocation.getErrorInfo());
            return;
        }
        latitude = aMapLocation.getLatitude() + "";
        longitude = aMapLocation.getLongitude() + "";
        request();
    };

    public static PetBusReceiveOrderChildFragment newInstance() {
        Bundle bundle = new Bundle();
        PetBusReceiveOrderChildFragment fragment = new PetBusReceiveOrderChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public PetBusReceiveOrderChildFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_receive_order_child;
    }

    @Override
    protected void initView(View v) {
        EventBus.getDefault().register(this);
        tvTimeSort = (TextView) v.findViewById(R.id.tvTimeSort);
        tvPriceSort = (TextView) v.findViewById(R.id.tvPriceSort);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        rvReceiveOrder = (RecyclerView) v.findViewById(R.id.rvReceiveOrder);
        rvReceiveOrder.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new PetBusReceiverOrderAdapter(datas);
        rvReceiveOrder.setAdapter(adapter);
        // request() and getReceiveOrderList read pageNo, pageSize and isRefresh from this helper.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);
        tvTimeSort.setOnClickListener(this);
        tvPriceSort.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The first page comes from the location callback, not from a direct request.
        loadLocation();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The helper's paging state is updated before the location call, because request()
                // reads pageNo and pageSize only when the fix arrives.
                refreshHelper.loadMoreData();
                loadLocation();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshHelper.refreshData();
                loadLocation();
            }
        });
        adapter.setOnReceiveOrderClickListener(new PetBusReceiverOrderAdapter.OnReceiveOrderClickListener() {
            @Override
            public void onReceiveOrderSelectClick(PetBusReceiverOrderBean.DataBean entity) {
                // Returns early when isFastClick() is false, so the details screen opens only when
                // it reports true. The order id goes as an extra and the whole entity as a
                // serialized bundle value.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, PetBusReceiveOrderDetailsActivity.class);
                intent.putExtra("id", entity.getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", entity);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onReceiveOrderJDClick(PetBusReceiverOrderBean.DataBean entity) {
                showJdDialog(entity);
            }
        });
        adapter.setItemListener(new ItemListener<PetBusReceiverOrderBean.DataBean>() {
            @Override
            public void onItemClick(View view, PetBusReceiverOrderBean.DataBean data, int position) {
                // Same guard and extras as the details button, so a row tap and that button open
                // the same screen with the same data.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, PetBusReceiveOrderDetailsActivity.class);
                intent.putExtra("id", data.getId());
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, PetBusReceiverOrderBean.DataBean data, int position) {
                return false;
            }
        });
    }

    /**
     * The permission request goes through the host, so mContext must be a BaseActivity.
     */
    private void loadLocation() {
        ((BaseActivity) mContext).requestRunPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionListener() {
            @Override
            public void onGranted() {
                initLocation();
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                ToastUtils.showToast("请开启定位授权");
                // Without location no request is sent for this gesture, so both spinners are
                // closed here.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(receiveOrderPresenter = new ReceiveOrderPresenter());
        return presenter;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvTimeSort) {
            // The sort tabs skip the location step. They reset paging and request with the last
            // stored coordinates, which are still null if no fix has arrived yet.
            type = TIME_SORT;
            tvTimeSort.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
            tvPriceSort.setTextColor(ContextCompat.getColor(mContext, R.color.color_7B7A8B));
            refreshHelper.refreshData();
            request();
        } else if (id == R.id.tvPriceSort) {
            type = PRICE_SORT;
            tvTimeSort.setTextColor(ContextCompat.getColor(mContext, R.color.color_7B7A8B));
            tvPriceSort.setTextColor(ContextCompat.getColor(mContext, R.color.color_020304));
            refreshHelper.refreshData();
            request();
        }
    }

    private void initLocation() {
        // Later calls reuse the client and its listener and only ask for another fix.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
            return;
        }
        mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        mLocationClient.setLocationListener(locationListener);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // One-shot mode: each startLocation yields a single fix and then stops, so each load
        // gesture leads to one request.
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setNeedAddress(true);
        option.setMockEnable(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.startLocation();
    }

    /**
     * Every load path ends here, sending the current sort and paging with whatever coordinates are
     * stored.
     */
    private void request() {
        receiveOrderPresenter.getReceiveOrderList(latitude, longitude, type, refreshHelper.pageNo, refreshHelper.pageSize);
    }

    @Override
    public void onDestroy() {
        // The location client is stopped and released only if a permission grant created it.
        // EventBus is unregistered before the base teardown.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(locationListener);
            mLocationClient.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void getReceiveOrderList(PetBusReceiverOrderBean data) {
        // A null response leaves the list untouched and only ends the spinners.
        if (data == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // isRefresh, set by refreshData or loadMoreData, decides whether this page replaces the
        // list or is appended to it.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(data.getList());
        } else {
            refreshHelper.finishLoadMore(data.getList());
        }
        // Checked after the helper has updated datas, so the empty state appears only when no
        // orders are held at all, not when a later page comes back short.
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }
        // isIsLastPage tells the helper whether more pages remain after this one.
        refreshHelper.loadComplete(data.isIsLastPage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getReceiveOrderDetails(PetBusReceiverOrderDetailsBean data) {

    }

    @Override
    protected void onReLoading() {
        super.onReLoading();
        // Reloading resets to the first page and reuses the stored coordinates instead of taking a
        // new fix.
        loadService.showCallback(LoadingCallback.class);
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void driverReceiverOrder(String data) {
        // Closes the progress dialog that the confirm button opened.
        hideProgressDialog();
        ToastUtils.showToast("接单成功");
        // Tells other screens an order was taken, with the main-screen event carrying 1 and
        // DRIVER_ORDER_LIST, then reloads the first page here.
        EventBus.getDefault().post(new DriverOrderEvent());
        EventBus.getDefault().post(new PetBusMainEvent(1,PetBusMainEvent.DRIVER_ORDER_LIST));
        refreshHelper.refreshData();
        request();
    }

    @Override
    public void onFail(String t) {
        // Shared by location and network failures, so it closes the progress dialog and both
        // spinners before showing the message.
        hideProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showToast(t);
    }

    /**
     * Any PetBusReceiveOrderEvent reloads the first page here; the driver-side transition screen
     * listens for the same event to fetch its status again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(PetBusReceiveOrderEvent event) {
        refreshHelper.refreshData();
        request();
    }

    private void showJdDialog(PetBusReceiverOrderBean.DataBean entity) {
        // Cancel only dismisses. Confirm dismisses, shows progress and sends the accept by order
        // id. The outcome arrives in driverReceiverOrder or onFail, and both hide the progress.
        new CustomDialog(mContext, 0.80f, 0.0f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_sure;
            }

            @Override
            protected void onBindView() {
                TextView tvTitle = (TextView) getView(R.id.tvTitle);
                TextView tvContent = (TextView) getView(R.id.tvContent);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvSure = (TextView) getView(R.id.tvSure);
                tvTitle.setText("确认接单？");
                tvCancel.setOnClickListener(v -> dismiss());
                tvContent.setText(getString(R.string.jd_tip));
                tvSure.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    receiveOrderPresenter.driverReceiverOrder(entity.getId());
                });
            }
        }.show();
    }

    /**
     * Public hook that reloads the first page from outside without taking a new location fix.
     */
    public void freshOrder() {
        refreshHelper.refreshData();
        request();
    }
}
