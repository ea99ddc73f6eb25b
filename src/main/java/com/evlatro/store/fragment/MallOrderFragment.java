/*
 * Shows a paged list of store orders, filtered by the status passed to newInstance. It turns taps
 * on each order's buttons into cancel, pay, confirm-receipt, share-invite or detail actions. The
 * list lives in datas, which the adapter and the RefreshHelper share. Refresh and load-more first
 * update the helper's paging state and then call request, whose callback passes the page to
 * bindData. Actions that change an order either refresh this list directly or post StoreOrderEvent
 * values, and each registered instance whose status equals the posted value reloads in doGetPost.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.MallOrderDetailActivity;
import com.evlatro.store.adapter.MallOrderAdapter;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.model.MallModel;
import com.evlatro.store.model.StoreOrderModel;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.resourcelibrary.Constant;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Describe: 商城订单列表
 */
public class MallOrderFragment extends BaseFragment {

    private MallOrderAdapter adapter;
    /**
     * Shared list: the adapter renders it and the RefreshHelper fills it, so every position from a
     * click callback indexes this same list.
     */
    private final List<StoreOrderBean.DataBean> datas = new ArrayList<>();
    private RefreshHelper<StoreOrderBean.DataBean> refreshHelper;
    private StoreOrderModel model;
    /**
     * Server time taken from the last successful list response and handed to the adapter in
     * bindData.
     */
    private long timestamps;
    private SmartRefreshLayout refreshLayout;
    /**
     * Used both as the list filter in request and as the only event value doGetPost answers to; it
     * stays 0 when no arguments were set.
     */
    private int status;
    private ShareDialog shareDialog;

    /**
     * The status travels in the arguments Bundle under "status" so that initView can read it back.
     */
    public static MallOrderFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        MallOrderFragment fragment = new MallOrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_order;
    }

    @Override
    protected void initView(View view) {
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
        // Must happen before this fragment can receive any posted StoreOrderEvent; it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        refreshLayout = view.findViewById(R.id.refreshLayout);

        RecyclerView rvOrder = view.findViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MallOrderAdapter(R.layout.adapter_mall_order, datas);
        adapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null));
        rvOrder.setAdapter(adapter);

        // Pages of 100 orders; the helper also holds the pageNo, pageSize and isRefresh fields
        // that request, bindData and requestFailed read.
        refreshHelper = new RefreshHelper<>(100, refreshLayout);
        refreshHelper.setDatas(datas);
        adapter.setOnItemClickListener((adapter, view1, position) -> toOrderDetail(position));
        // Child clicks are cast to TextView, so every clickable child the adapter wires up must be
        // a TextView. The action is chosen by the button's visible label: the first switch maps
        // the label to a code and the second acts on that code. If the adapter changes a label
        // without these strings changing too, that button stops triggering anything.
        adapter.setOnItemChildClickListener((adapter, view12, position) -> {

            TextView textView = (TextView) view12;
            if (view12.getId() == R.id.btGrey) {//灰色字体
                int buy = 0;
                String text = textView.getText().toString();
                // Example: a grey button reading "取消订单" gives code 0 and cancels the order, "查看详情"
                // gives 4 and opens the detail screen, and unlisted text gives -1.
                switch (text) {
                    case "取消订单":
                        buy = 0;
                        break;
                    case "提醒发货":
                        buy = 1;
                        break;
                    case "查看物流":
                        buy = 2;
                        break;
                    case "去评价":
                        buy = 3;
                        break;
                    case "查看详情":
                        buy = 4;
                        break;
                    default:
                        buy = -1;
                        break;
                }
                switch (buy) {
                    case 0:    //取消订单
                        toCancelOrder(position);
                        break;

                    case 4:
                        toOrderDetail(position);
                        break;
                }
            } else if (view12.getId() == R.id.btYellow) {//黄色字体
                int buy = -1;
                String text = textView.getText().toString();
                // Yellow labels: "去支付" gives 0 (pay), "确认收货" gives 1 (confirm receipt) and "邀请参团"
                // gives 2 (share invite); any other text gives -1 and nothing runs.
                switch (text) {
                    case "去支付":
                        buy = 0;
                        break;
                    case "确认收货":
                        buy = 1;
                        break;
                    case "邀请参团":
                        buy = 2;
                        break;
                    default:
                        buy = -1;
                        break;
                }
                switch (buy) {
                    case 0:
                        toPay(position);
                        break;

                    case 1:
                        toConfirmGet(position);
                        break;

                    case 2:
                        toShareGroup(position);
                        break;
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The helper's paging state is updated before request reads pageNo and pageSize,
                // so the call order here matters.
                refreshHelper.loadMoreData();
                request();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Runs before request for the same reason: request reads the helper's fields at
                // the moment it is called.
                refreshHelper.refreshData();
                request();
            }
        });

        // The model must exist before the first request, which uses it right away.
        model = new StoreOrderModel();
        request();
    }

    /**
     * The dialog is built once and kept. Its listener is replaced on each call so the share uses
     * the row tapped last. If there is no context and no dialog yet, the method returns without
     * showing anything.
     */
    private void toShareGroup(int position) {
        if (shareDialog == null) {
            if (getContext() == null)
                return;
            shareDialog = new ShareDialog(getContext(), false, true);
        }
        shareDialog.setOnShareClickListener(shareType -> {
            if (shareType == ShareDialog.SHARE_WECHAT) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                if (datas != null) {
                    // The order's first item supplies the picture, the title and the sku id in the
                    // link; pictureUrl falls back to an empty string when the item has none.
                    String pictureUrl = "";
                    if (datas.get(position).getServerItemVos().get(0).getPictureUrl() != null) {
                        pictureUrl = datas.get(position).getServerItemVos().get(0).getPictureUrl();
                    }
                    // The link is the share base address with the order number and the first
                    // item's sku id appended as query parameters.
                    String url = Constant.CJJ_SHARE_GROUP + "?orderNo=" + datas.get(position).getServerInfo().getOrderNo() + "&skuId=" + datas.get(position).getServerItemVos().get(0).getSkuId();
                    shareDialog.shareWechat(url, datas.get(position).getServerItemVos().get(0).getName(), "喵汪屋拼团进行时，点击参与", SendMessageToWX.Req.WXSceneSession, pictureUrl);
                    // The count is requested right after shareWechat is called; nothing here waits
                    // for the share's outcome.
                    addShareCount(position);
                }

            } else if (shareType == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                if (datas != null) {
                    String pictureUrl = "";
                    if (datas.get(position).getServerItemVos().get(0).getPictureUrl() != null) {
                        pictureUrl = datas.get(position).getServerItemVos().get(0).getPictureUrl();
                    }
                    // Same link and content as the branch above; only the scene differs, timeline
                    // here instead of a chat session.
                    String url = Constant.CJJ_SHARE_GROUP + "?orderNo=" + datas.get(position).getServerInfo().getOrderNo() + "&skuId=" + datas.get(position).getServerItemVos().get(0).getSkuId();
                    shareDialog.shareWechat(url, datas.get(position).getServerItemVos().get(0).getName(), "喵汪屋拼团进行时，点击参与", SendMessageToWX.Req.WXSceneTimeline, pictureUrl);
                    addShareCount(position);
                }
            }
        });
        shareDialog.show();
    }

    /**
     * 添加 分享次数
     */
    private void addShareCount(int position) {
        MallModel mallModel = new MallModel();
        StoreOrderBean.DataBean.ServerItemVosDTO serverItemVo = datas.get(position).getServerItemVos().get(0);
        // The empty callback discards the result, so a failed count leaves no trace on screen.
        mallModel.addShareCount("0", 6, serverItemVo.getSkuId(), result -> {});
    }

    /**
     * Opens the detail screen keyed by the order number under the "id" extra.
     */
    private void toOrderDetail(int position) {
        Intent intent = new Intent(getActivity(), MallOrderDetailActivity.class);
        intent.putExtra("id", datas.get(position).getServerInfo().getOrderNo());
        startActivity(intent);
    }

    /**
     * 确认收货
     */
    private void toConfirmGet(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", datas.get(position).getServerInfo().getOrderNo());
        // The progress dialog is hidden in both onSuccess and onFail, so every outcome closes it.
        showProgressDialog();
        model.confirmReceive(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    ToastUtils.showToast("确认收货成功");
                    // autoRefresh fires the onRefresh listener set in initView, which updates the
                    // helper and requests this list again.
                    refreshLayout.autoRefresh();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * 去支付
     */
    private void toPay(int position) {
        // Works only when the host is a BaseActivity. If the fragment is detached, getActivity()
        // is null and payment is skipped without a message.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            // The amount is turned into a string by concatenation and sent with the order number
            // and biz type. Only success has an effect; cancel and failure do nothing.
            baseActivity.showPayDialog(datas.get(position).getServerInfo().getOrderNo(), "" + datas.get(position).getServerInfo().getPaymentPrice().getAmount(), datas.get(position).getBizType(), new BaseActivity.PayEndListener() {
                @Override
                public void dialogCancel() {

                }

                @Override
                public void failed() {

                }

                @Override
                public void success() {
                    // Posting 0 and 1 reloads every registered order list whose status is 0 or 1,
                    // including this one when its status matches.
                    EventBus.getDefault().post(new StoreOrderEvent(0));
                    EventBus.getDefault().post(new StoreOrderEvent(1));
                }
            });
        }
    }

    /**
     * 取消订单
     */
    private void toCancelOrder(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("autoClose", 2);
        map.put("orderNo", datas.get(position).getServerInfo().getOrderNo());
        showProgressDialog();
        model.closeOrder(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    // Unlike confirm receipt, cancellation reloads through events, so this list
                    // reloads only if its status is 0 or 1.
                    EventBus.getDefault().post(new StoreOrderEvent(0));
                    EventBus.getDefault().post(new StoreOrderEvent(1));
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                hideProgressDialog();
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * A null page ends both spinners and marks that there is no more data, leaving datas
     * untouched. Otherwise isRefresh picks the helper's finishRefresh or finishLoadMore, and
     * loadComplete gets the last-page flag. The adapter then receives the response time before
     * redrawing.
     */
    private void bindData(StoreOrderBean result) {
        if (result == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(result.getList());
        } else {
            refreshHelper.finishLoadMore(result.getList());
        }
        refreshHelper.loadComplete(result.isLastPage());

        adapter.setTime(timestamps);
        adapter.notifyDataSetChanged();
    }

    private void request() {
        // pageNo and pageSize are read from refreshHelper at call time. On failure a toast is shown
        // and the spinner ended.
        model.getOrderListNew(refreshHelper.pageNo, refreshHelper.pageSize, status, new int[]{2, 5}, new ResultCallback<HttpResult<StoreOrderBean>>() {
            @Override
            public void onDisposable(Disposable disposable) {

            }

            @Override
            public void onSuccess(HttpResult<StoreOrderBean> result) {
                if (result.isSuccess()) {
                    // Stored before bindData so that the adapter.setTime call there uses this
                    // response's time.
                    timestamps = result.timestamps;
                    bindData(result.resultObject);
                } else {
                    requestFailed();
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String message) {
                requestFailed();
                ToastUtils.showToast(message);
            }
        });
    }

    /**
     * Ends only the spinner for the current mode and flags it as failed; the list is left as it
     * was.
     */
    private void requestFailed() {
        if (refreshHelper.isRefresh) {
            refreshLayout.finishRefresh(false);
        } else {
            refreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Delivered on the main thread, so the list and spinners can be touched directly. Example: an
     * event with refresh item 1 reloads only fragments created with newInstance(1).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(StoreOrderEvent event) {
        if (status == event.getRefreshItem()) {
            refreshHelper.refreshData();
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
