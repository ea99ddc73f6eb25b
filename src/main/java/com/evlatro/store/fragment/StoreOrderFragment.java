/*
 * Shows a paged list of store orders for the status passed to newInstance, and lets the user open,
 * pay, cancel, refund or review an order. A MultiplePresenter bundles StoreOrderPresenter, which
 * loads pages and closes orders, and PayPresenter, which fetches payment parameters. Their results
 * come back through getOrderList, closeOrder, getPayInfo and onFail. RefreshHelper and the adapter
 * share the datas list, so each page is merged into it before the adapter is notified. Lists stay
 * in step through EventBus: a cancel or a successful Alipay or WeChat payment posts
 * StoreOrderEvents, and any instance whose status equals an event's refresh item reloads its list.
 */
package com.evlatro.store.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.StoreCommentsActivity;
import com.evlatro.store.activity.StoreOrderDetailsActivity;
import com.evlatro.store.activity.StoreRefundParams;
import com.evlatro.store.activity.StoreRepaymentActivity;
import com.evlatro.store.activity.StoreXFMQueryActivity;
import com.evlatro.store.adapter.StoreOrderAdapter;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.store.entity.CouponCalBean;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.evlatro.store.model.StoreOrderContract;
import com.evlatro.store.presenter.StoreOrderPresenter;
import com.cjj.commonlibrary.model.bean.pay.PayContract;
import com.cjj.commonlibrary.model.bean.pay.PayParamsBean;
import com.cjj.commonlibrary.model.bean.pay.WeChatPayEvent;
import com.cjj.commonlibrary.pay.AliPayResult;
import com.cjj.commonlibrary.pay.PayHelper;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pay.PayPresenter;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.loadsir.callback.EmptyCallback;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreOrderFragment extends BaseMVPFragment<MultiplePresenter> implements StoreOrderContract.IStoreOrderView, PayContract.IPayView {


    private RecyclerView rvOrder;
    /**
     * Held by reference by both the adapter and refreshHelper, so it must only be mutated, never
     * reassigned, or new pages would stop reaching the adapter.
     */
    private List<StoreOrderBean.DataBean> datas = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private StoreOrderAdapter adapter;
    private RefreshHelper refreshHelper;

    private StoreOrderPresenter storeOrderPresenter;

    /**
     * Read from the "status" argument in initView; it is sent with every page request and compared
     * with the refresh item of incoming StoreOrderEvents.
     */
    private int status;

    /**
     * Set by onCancel to the order being closed just before closeOrder is requested.
     */
    private StoreOrderBean.DataBean dataBean;

    private CustomDialog payDialog;
    /**
     * Chosen payment method; showPayDialog resets it to WECHAT_PAY each time it binds, the radio
     * rows change it, and both the pay button and getPayInfo read it to pick the request's
     * payMethod and the SDK to launch.
     */
    private int payType = StoreOrderFragment.WECHAT_PAY;
    private PayPresenter payPresenter;
    /**
     * Local selection codes for payType only; in the request ALI_PAY becomes payMethod 4 and
     * WECHAT_PAY becomes payMethod 3.
     */
    private static int YUE_PAY = 1;
    private static int ALI_PAY = 2;
    private static int WECHAT_PAY = 3;

    /**
     * The status goes into the arguments bundle rather than a field, so Android keeps it when it
     * re-creates the fragment, and initView reads it back.
     */
    public static StoreOrderFragment newInstance(int status) {

        Bundle args = new Bundle();
        args.putInt("status", status);
        StoreOrderFragment fragment = new StoreOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        // Both presenters are also kept in fields because request, onCancel and the pay dialog
        // call them directly.
        storeOrderPresenter = new StoreOrderPresenter();
        payPresenter = new PayPresenter();
        multiplePresenter.addPresenter(storeOrderPresenter);
        multiplePresenter.addPresenter(payPresenter);
        return multiplePresenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_order;
    }


    @Override
    protected void initView(View v) {
        // The fragment must be built through newInstance, because getArguments() is null when no
        // arguments were set.
        status = getArguments().getInt("status");
        // Registration lasts until onDestroy, so doGetPost and doWechatPay receive events for the
        // whole life of the fragment.
        EventBus.getDefault().register(this);
        refreshLayout = (SmartRefreshLayout) v.findViewById(R.id.refreshLayout);
        rvOrder = (RecyclerView) v.findViewById(R.id.rvOrder);

        rvOrder.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StoreOrderAdapter(datas);
        rvOrder.setAdapter(adapter);

        // Page size 20; refreshHelper keeps pageNo and isRefresh, which request and getOrderList
        // read, and writes loaded pages into datas.
        refreshHelper = new RefreshHelper(20, refreshLayout);
        refreshHelper.setDatas(datas);




        adapter.setItemListener(new ItemListener<StoreOrderBean.DataBean>() {
            @Override
            public void onItemClick(View view, StoreOrderBean.DataBean dataBean, int position) {
                Intent intent = new Intent(mContext, StoreOrderDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("datas", dataBean);
                intent.putExtras(bundle);
                // The details screen gets the whole order as the serializable "datas" extra, plus
                // its order number as "id".
                intent.putExtra("id",dataBean.getServerInfo().getOrderNo());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, StoreOrderBean.DataBean dataBean, int position) {
                return false;
            }
        });

        adapter.setOnOrderClickListener(new StoreOrderAdapter.OnOrderClickListener() {
            @Override
            public void onXfmClick(StoreOrderBean.DataBean.ServerItemVosDTO serverItemVos, String orderItemId, String orderNo, StoreOrderBean.DataBean dataBean) {
                Intent intent = new Intent(mContext, StoreXFMQueryActivity.class);
                intent.putExtra("orderItemId",orderItemId);
                intent.putExtra("orderNo",orderNo);

                Bundle bundle = new Bundle();
                bundle.putSerializable("data",serverItemVos);
                bundle.putSerializable("serverInfo",dataBean.getServerInfo());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onRepayment(StoreOrderBean.DataBean dataBean, StoreOrderBean.DataBean.ServerItemVosDTO serverItemVosDTO) {

                // Builds a refund request for a single item with fixed applyReason 5 and applyType
                // 2.
                StoreRefundParams storeRefundParams = new StoreRefundParams();
                storeRefundParams.setApplyReason(5);
                storeRefundParams.setApplyType(2);
                storeRefundParams.setOrderNo(dataBean.getServerInfo().getOrderNo());
                // applyType was just set to 2, so the one-item request list is always attached.
                if (storeRefundParams.getApplyType() == 2) {
                    StoreRefundParams.ItemRequests itemRequests = new StoreRefundParams.ItemRequests();
                    itemRequests.setItemId(serverItemVosDTO.getId());
                    // Refundable count is bought minus used, pending and already refunded; for
                    // example num 5, useNum 1, refundNum 1, refundedNum 1 gives "2".
                    itemRequests.setRefundNum("" + (serverItemVosDTO.getNum() - serverItemVosDTO.getUseNum() - serverItemVosDTO.getRefundNum() - serverItemVosDTO.getRefundedNum()));
                    List<StoreRefundParams.ItemRequests> itemRequestsList = new ArrayList<>();
                    itemRequestsList.add(itemRequests);
                    storeRefundParams.setItemRequests(itemRequestsList);
                }

                Intent intent = new Intent(mContext, StoreRepaymentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("datas", storeRefundParams);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onWaitComments(StoreOrderBean.DataBean dataBean) {
                Intent intent = new Intent(mContext, StoreCommentsActivity.class);
                // the first used service of the order that is not reviewed yet, as an order item (type 0)
                for (StoreOrderBean.DataBean.ServerItemVosDTO item : dataBean.getServerItemVos()) {
                    if (item.getUseNum() > 0 && item.getEvaluationFlag() == 1) {
                        intent.putExtra("data", item);
                        intent.putExtra("type", 0);
                        break;
                    }
                }
                // If no item matches the loop, the comments screen still starts, but without the
                // "data" and "type" extras.
                startActivity(intent);
            }

            @Override
            public void onPay(StoreOrderBean.DataBean dataBean) {
                // The payment price is passed as a string of cents; showPayDialog divides it by
                // 100 for display.
                showPayDialog(dataBean.getServerInfo().getOrderNo(), "" + dataBean.getServerInfo().getPaymentPrice().getCent(), dataBean.getBizType());
            }

            @Override
            public void onCancel(StoreOrderBean.DataBean dataBean) {
                // A progress dialog is shown here; closeOrder or onFail hides it when the
                // presenter answers.
                StoreOrderFragment.this.dataBean = dataBean;
                Map<String, Object> map = new HashMap<>();
                map.put("autoClose", 2);
                map.put("orderNo", dataBean.getServerInfo().getOrderNo());
                showProgressDialog();
                storeOrderPresenter.closeOrder(map);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both gestures first change refreshHelper's page state, because request reads pageNo from
        // it.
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
        // First load, with whatever page state refreshHelper starts with.
        request();
    }

    private void request() {
        storeOrderPresenter.getOrderList(refreshHelper.pageNo, refreshHelper.pageSize, status);
    }


    @Override
    protected void onReLoading() {
        super.onReLoading();
        // Retries with refreshHelper's current page state, without resetting it to the first page.
        loadService.showCallback(LoadingCallback.class);
        request();
    }

    /**
     * Shows a consumption code in a centred dialog that cannot be cancelled; only tvSure closes
     * it.
     */
    private void showXfmDialog(String code) {
        CustomDialog shareDialog = new CustomDialog(mContext, 0.8f, 0f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_store_xfm;
            }

            @Override
            protected void onBindView() {
                TextView tvTitle = getView(R.id.tvTitle);
                TextView tvContent = getView(R.id.tvContent);
                TextView tvSure = getView(R.id.tvSure);
                tvContent.setText("单次使用有效，请妥善保存，到店消费时告知商家。");
                tvTitle.setText("您本次的消费码为" + code);

                tvSure.setOnClickListener(v -> dismiss());
            }
        };


        shareDialog.setCancelable(false);
        shareDialog.show();
    }

    @Override
    public void getOrderList(StoreOrderBean storeOrderBeans) {
        // isRefresh decides whether the page replaces or extends datas through refreshHelper.
        if (refreshHelper.isRefresh) {
            refreshHelper.finishRefresh(storeOrderBeans.getList());
        } else {
            refreshHelper.finishLoadMore(storeOrderBeans.getList());
        }

        // Checked after the merge, so an empty first page shows the empty state, while an empty
        // later page keeps the rows already shown.
        if (datas.size() == 0) {
            loadService.showCallback(EmptyCallback.class);
        } else {
            loadService.showSuccess();
        }

        // isLastPage tells refreshHelper whether more pages can be loaded.
        refreshHelper.loadComplete(storeOrderBeans.isLastPage());

        adapter.notifyDataSetChanged();
    }

    @Override
    public void getOrderDetails(StoreOrderBean.DataBean dataBean) {

    }

    @Override
    public void getCommentsOrderList(StoreCommentsBean storeOrderBeans) {

    }

    @Override
    public void submitOrder(SubmitOrderBean submitOrderBean) {

    }

    @Override
    public void closeOrder(String msg) {
        // Ends the progress dialog started in onCancel.
        hideProgressDialog();

        // Reloads the lists whose status is 0 or 1, including this one if its status matches.
        EventBus.getDefault().post(new StoreOrderEvent(0));
        EventBus.getDefault().post(new StoreOrderEvent(1));
    }

    @Override
    public void calPriceSuccess(CouponCalBean couponCalBean) {

    }

    @Override
    public void onFail(String msg) {
        // Shared failure path for every presenter call: it hides any progress dialog, shows the
        // message and stops both refresh and load-more spinners.
        hideProgressDialog();
        ToastUtils.showToast(msg);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }


    /**
     * @desc 接收消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(StoreOrderEvent typeEvent) {
        // Only a fragment whose status equals the event's refresh item reloads; for example
        // StoreOrderEvent(1) reloads just the status-1 list.
        if (status == typeEvent.getRefreshItem()) {
            refreshHelper.refreshData();
            request();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void getPayInfo(PayParamsBean payParamsBean) {
        hideProgressDialog();
        // Pay status 1 or 2 launches the SDK matching payType, 3 shows an already-paid toast, and
        // any other value shows a failure toast.
        if (payParamsBean.getPayStatus() == 1 || payParamsBean.getPayStatus() == 2) {
            if (payType == ALI_PAY) {
                aliPay(payParamsBean.getData().getBody());
            } else if (payType == WECHAT_PAY) {
                wechatPay(payParamsBean);
            }
        } else if (payParamsBean.getPayStatus() == 3) {
            ToastUtils.showToast("该订单已支付");
        } else {
            ToastUtils.showToast("失败");
        }
    }


    private void showPayDialog(String orderId, String price, int bizType) {
        // Built for each order paid (its buttons pay this order) and kept in a field, so that both
        // the Alipay handler and doWechatPay can dismiss it after a successful payment.
        {
            // Rebuilt on every call, so the price and order captured by its listeners always
            // belong to the order just tapped.
            payDialog = new CustomDialog(mContext, 1f, 0f, Gravity.BOTTOM) {

                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_pay;
                }

                @Override
                protected void onBindView() {
                    RelativeLayout reAliPay = getView(R.id.reAliPay);
                    RelativeLayout reWeChatPay = getView(R.id.reWeChatPay);
                    RelativeLayout reYuePay = getView(R.id.reYuePay);
                    reYuePay.setVisibility(View.GONE);
                    ImageView ivAliPay = getView(R.id.ivAliPay);
                    ImageView ivWeChatPay = getView(R.id.ivWeChatPay);
                    ImageView ivYuePay = getView(R.id.ivYuePay);

                    ImageView ivClose = getView(R.id.ivClose);
                    ivClose.setOnClickListener(v -> dismiss());

                    BoldTextView btRealPrice = getView(R.id.btRealPrice);
                    // Converts cents to units for display; for example "1250" shows as 12.5 after
                    // the R.string.bi prefix. Float.parseFloat throws on a non-numeric price.
                    btRealPrice.setText(getString(R.string.bi) + (Float.parseFloat(price) / 100));


                    BoldTextView btDialogOk = ((BoldTextView) getView(R.id.btDialogOk));
                    payType = WECHAT_PAY;

                    reAliPay.setOnClickListener(v -> {
                        payType = ALI_PAY;
                        ivAliPay.setImageResource(R.mipmap.icon_pay_radio);
                        ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                        ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                    });

                    reWeChatPay.setOnClickListener(v -> {
                        payType = WECHAT_PAY;
                        ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                        ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio);
                        ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                    });


                    reYuePay.setOnClickListener(v -> {
                        payType = YUE_PAY;
                        ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                        ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                        ivYuePay.setImageResource(R.mipmap.icon_pay_radio);
                    });

                    // The request carries the order number, bizType, clientType 2, a payMethod
                    // taken from payType and the device IP from SystemUtils; the answer arrives in
                    // getPayInfo.
                    btDialogOk.setOnClickListener(v -> {
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();

                        map.put("bizOrderNo", orderId);
                        map.put("bizType", bizType);
                        map.put("clientType", 2);
                        if (payType == ALI_PAY) {
                            map.put("payMethod", 4);
                        } else if (payType == WECHAT_PAY) {
                            map.put("payMethod", 3);
                        }
                        map.put("spbillCreateIp", SystemUtils.getIP(StoreOrderFragment.this.mContext));

                        showProgressDialog();
                        payPresenter.getPayInfo(map);
                    });
                }
            };
            payDialog.setOnDismissListener(dialog -> {
            });
            payDialog.setCancelable(false);
        }

        payDialog.show();
    }


    /**
     * Static, and holding the fragment only through a WeakReference, so a pending Alipay result
     * does not keep a destroyed fragment in memory.
     */
    private static class AliHandler extends Handler {
        WeakReference<StoreOrderFragment> weakReference;

        public AliHandler(StoreOrderFragment payActivity) {
            weakReference = new WeakReference<>(payActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only what 1 is handled; its obj must be the Alipay result map, which
                // AliPayResult parses.
                case 1: {
                    // 支付回调
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    LogUtils.e("xkff", "alipay_status: " + resultStatus);

                    // Only result status "9000" is handled as success here; the other statuses
                    // reach the else branch.
                    if (TextUtils.equals(resultStatus, "9000")) {

                        // The refresh events and the dismissal run only while the fragment is
                        // still reachable through the weak reference.
                        if (weakReference.get() != null) {
                            EventBus.getDefault().post(new StoreOrderEvent(0));
                            EventBus.getDefault().post(new StoreOrderEvent(1));
                            EventBus.getDefault().post(new StoreOrderEvent(2));

                            if (weakReference.get().payDialog != null && weakReference.get().payDialog.isShowing()) {
                                weakReference.get().payDialog.dismiss();
                            }
                        }
                    } else {
                        weakReference.get();
                    }


                    break;
                }

                default:
                    break;
            }
        }
    }

    private void aliPay(String body) {
        // A new handler is made for each payment, and PayHelper delivers the Alipay result to it.
        PayHelper.aliPay(mContext,body,new AliHandler(this));
    }

    private void wechatPay(PayParamsBean payParamsBean) {
        // The WeChat result does not come back here; it arrives later as a WeChatPayEvent in
        // doWechatPay.
        PayHelper.weChatPay(mContext,payParamsBean);
    }

    /**
     * @desc 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWechatPay(WeChatPayEvent event) {
        // Success is handled as in AliHandler: lists 0, 1 and 2 reload, and the pay sheet closes
        // if it is still showing.
        if (event.isSuccess()) {
            EventBus.getDefault().post(new StoreOrderEvent(0));
            EventBus.getDefault().post(new StoreOrderEvent(1));
            EventBus.getDefault().post(new StoreOrderEvent(2));


            if (payDialog != null && payDialog.isShowing()){
                payDialog.dismiss();
            }
        } else {
            event.getCode();
        }

    }
}
