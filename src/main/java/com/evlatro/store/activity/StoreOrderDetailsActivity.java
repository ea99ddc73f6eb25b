/*
 * Shows one store order's details. It lets the buyer pay for or cancel an unpaid order, and sends
 * each item of a status-2 order to a consume-code lookup or a refund screen. The order passed in
 * the launching intent decides which list adapter is used. A detail request through
 * StoreOrderPresenter then replaces that order, and setData fills the views and the bottom
 * buttons. Payment goes through PayPresenter: the dialog stores the chosen method in payType, and
 * getPayInfo reads it later to start the Alipay or WeChat flow, whose result returns through
 * AliHandler or a WeChatPayEvent.
 */
package com.evlatro.store.activity;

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
import com.evlatro.store.adapter.StoreGoodsOrderDSYItemAdapter;
import com.evlatro.store.adapter.StoreGoodsOrderItemAdapter;
import com.evlatro.store.adapter.StoreOrderEvent;
import com.evlatro.store.entity.CouponCalBean;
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
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both presenters held in one MultiplePresenter, so detail, close and pay
 * callbacks all arrive here. It is also its own click listener for the five bottom buttons.
 */
public class StoreOrderDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements StoreOrderContract.IStoreOrderView, PayContract.IPayView, View.OnClickListener {

    private TextView tvTotalPrice;
    private TextView tvCouponPrice;
    private BoldTextView btTotalPrice;
    private BoldTextView btStoreName;
    private TextView tvNote;
    private TextView tvTime;
    private TextView tvOrderNo;
    private TextView tvPhone;
    private RecyclerView rvGoods;
    /**
     * Backing list shared by whichever adapter initView creates. setData adds to it and then
     * notifies, so the adapter must be built on this same instance.
     */
    private List<StoreOrderBean.DataBean.ServerItemVosDTO> datas = new ArrayList<>();
    private BoldTextView btXfm, btRepayment, btDPJ, btDFK, btCancelOrder;
    private RelativeLayout reBottom;
    private StoreGoodsOrderItemAdapter adapter;
    private StoreGoodsOrderDSYItemAdapter dsyItemAdapter;

    private RelativeLayout reRefundMoney;
    private ImageView ivRefundMoney;
    private TextView tvRefundMoney;
    /**
     * Order id from the "id" extra, sent as the only argument of the detail request.
     */
    private String orderId;
    /**
     * Starts as the "datas" intent extra and is replaced by the fetched detail. initView reads its
     * status before any request is made, so the screen needs that extra at launch.
     */
    private StoreOrderBean.DataBean dataBean;
    private StoreOrderPresenter storeOrderPresenter;
    private TextView tvNum;
    /**
     * Pay method codes compared against payType. YUE_PAY cannot be picked from the dialog because
     * its row is hidden.
     */
    private static int YUE_PAY = 1;
    private static int ALI_PAY = 2;
    private static int WECHAT_PAY = 3;
    /**
     * Written by the pay dialog and read later in getPayInfo, so the method selected when the user
     * confirms decides which payment flow starts.
     */
    private int payType = WECHAT_PAY;
    private PayPresenter payPresenter;
    private StoreOrderBean.DataBean.ServerItemVosDTO serverItemVosDTO;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_order_details;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(StoreOrderDetailsActivity.this, getStatusBarHeight());
        ActionBar.setTitle(StoreOrderDetailsActivity.this, "订单详情");
        ActionBar.setBackIcon(StoreOrderDetailsActivity.this, v -> finish());

        // Registered here so doWechatPay can receive the WeChat result; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("id");
        dataBean = (StoreOrderBean.DataBean) getIntent().getSerializableExtra("datas");

        btStoreName = findViewById(R.id.btStoreName);
        btTotalPrice = findViewById(R.id.btTotalPrice);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        tvCouponPrice = findViewById(R.id.tvCouponPrice);
        tvNote = findViewById(R.id.tvNote);
        tvTime = findViewById(R.id.tvTime);
        tvOrderNo = findViewById(R.id.tvOrderNo);
        tvNum = findViewById(R.id.tvNum);
        tvPhone = findViewById(R.id.tvPhone);
        rvGoods = findViewById(R.id.rvGoods);
        reBottom = findViewById(R.id.reBottom);

        tvRefundMoney = findViewById(R.id.tvRefundMoney);
        reRefundMoney = findViewById(R.id.reRefundMoney);
        ivRefundMoney = findViewById(R.id.ivRefundMoney);

        btXfm = findViewById(R.id.btXfm);
        btRepayment = findViewById(R.id.btRepayment);
        btDPJ = findViewById(R.id.btDPJ);
        btDFK = findViewById(R.id.btDFK);
        btCancelOrder = findViewById(R.id.btCancelOrder);
        btXfm.setOnClickListener(this);
        btRepayment.setOnClickListener(this);
        btDPJ.setOnClickListener(this);
        btDFK.setOnClickListener(this);
        btCancelOrder.setOnClickListener(this);

        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        // Status 2 orders use the adapter with per-item consume-code and refund actions, and every
        // other status gets the plain item list. The choice is made once from the intent data and
        // is not redone when the fetched detail arrives.
        if (dataBean.getServerInfo().getOrderStatus() == 2) {
            dsyItemAdapter = new StoreGoodsOrderDSYItemAdapter(datas, dataBean.getServerInfo());
            rvGoods.setAdapter(dsyItemAdapter);
            dsyItemAdapter.setOnStoreGoodsOrderDsyClickListener(new StoreGoodsOrderDSYItemAdapter.OnStoreGoodsOrderDsyClickListener() {
                @Override
                public void onDsyXfmCodeClick(StoreOrderBean.DataBean.ServerItemVosDTO dto) {
                    // Opens the lookup for this single item, passing the item id, the order
                    // number, and both the item and the server info as serializable extras.
                    Intent intent = new Intent(StoreOrderDetailsActivity.this, StoreXFMQueryActivity.class);
                    intent.putExtra("orderItemId", dto.getId());
                    intent.putExtra("orderNo", dataBean.getServerInfo().getOrderNo());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", dto);
                    bundle.putSerializable("serverInfo", dataBean.getServerInfo());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                @Override
                public void onDsyRepaymentClick(StoreOrderBean.DataBean.ServerItemVosDTO dto) {
                    serverItemVosDTO = dto;
                    // Builds a refund request for one item with fixed reason 5 and type 2, then
                    // hands it to StoreRepaymentActivity; nothing is sent to the server from this
                    // screen.
                    StoreRefundParams params = new StoreRefundParams();
                    params.setApplyReason(5);
                    params.setApplyType(2);
                    params.setOrderNo(dataBean.getServerInfo().getOrderNo());
                    if (params.getApplyType() == 2) {
                        StoreRefundParams.ItemRequests requests = new StoreRefundParams.ItemRequests();
                        requests.setItemId(dto.getId());
                        // Refundable count is the bought units minus used, pending and already
                        // refunded ones. For example, num 5, useNum 2, refundNum 1 and refundedNum
                        // 0 give "2", sent as a string.
                        requests.setRefundNum((dto.getNum() - dto.getUseNum() - dto.getRefundNum() - dto.getRefundedNum()) + "");
                        List<StoreRefundParams.ItemRequests> list = new ArrayList<>();
                        list.add(requests);
                        params.setItemRequests(list);

                    }
                    Intent intent = new Intent(StoreOrderDetailsActivity.this, StoreRepaymentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas", params);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            adapter = new StoreGoodsOrderItemAdapter(datas);
            rvGoods.setAdapter(adapter);
        }


        // Runs after the views and adapter exist, so the detail callback can fill them straight
        // away.
        request();
    }

    private void request() {
        // The dialog stays up until getOrderDetails or onFail hides it.
        showProgressDialog();
        storeOrderPresenter.getOrderDetails(orderId);
    }


    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters are also kept in fields, because request, the cancel button and the pay
        // dialog call them directly.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        storeOrderPresenter = new StoreOrderPresenter();
        multiplePresenter.addPresenter(storeOrderPresenter);
        payPresenter = new PayPresenter();
        multiplePresenter.addPresenter(payPresenter);
        return multiplePresenter;
    }

    @Override
    public void getOrderDetails(StoreOrderBean.DataBean data) {
        hideProgressDialog();
        // The fetched detail replaces the intent copy, so later clicks use the server values.
        dataBean = data;
        setData();
    }

    @Override
    public void closeOrder(String data) {
        // The screen closes first, then codes 0 and 1 are posted on EventBus for any subscribers
        // of StoreOrderEvent.
        hideProgressDialog();
        finish();
        EventBus.getDefault().post(new StoreOrderEvent(0));
        EventBus.getDefault().post(new StoreOrderEvent(1));
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }


    private void setData() {
        if (dataBean == null) {
            return;
        }
        // Items are only added when the list is non-empty, and the store name shown is taken from
        // the first item alone.
        if (dataBean.getServerItemVos() != null && dataBean.getServerItemVos().size() > 0) {
            btStoreName.setText(dataBean.getServerItemVos().get(0).getStorageName());
            tvNum.setText("共" + dataBean.getServerItemVos().size() + "件");
            datas.addAll(dataBean.getServerItemVos());
            // Only one of the two adapters is ever created, so each is null-checked before
            // notifying.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (dsyItemAdapter != null) {
                dsyItemAdapter.notifyDataSetChanged();
            }
        }

        // Each amount is prefixed with the currency string resource, and the discount line adds a
        // leading minus.
        tvTotalPrice.setText(getString(R.string.bi) + dataBean.getServerInfo().getTotalPrice().getAmount());
        tvCouponPrice.setText("-" + getString(R.string.bi) + dataBean.getTotalDiscountPrice().getAmount());
        btTotalPrice.setText(dataBean.getServerInfo().getPaymentPrice().getAmount() + "");
        tvPhone.setText(dataBean.getServerInfo().getBuyerMobile());
        // An empty or null remark shows a fixed placeholder text instead.
        if (TextUtils.isEmpty(dataBean.getServerInfo().getBuyerRemark())) {
            tvNote.setText("暂无");
        } else {
            tvNote.setText(dataBean.getServerInfo().getBuyerRemark());
        }
        tvTime.setText(dataBean.getServerInfo().getCreateTime());
        tvOrderNo.setText(dataBean.getServerInfo().getOrderNo());

        checkStatus();
    }

    private void checkStatus() {
        // Only status 1 shows the bottom bar, with btDFK and cancel visible and the other three
        // buttons hidden; any other status hides the whole bar.
        if (dataBean.getServerInfo().getOrderStatus() == 1) {
            btDFK.setVisibility(View.VISIBLE);
            btXfm.setVisibility(View.GONE);
            btDPJ.setVisibility(View.GONE);
            btRepayment.setVisibility(View.GONE);
            btCancelOrder.setVisibility(View.VISIBLE);
            reBottom.setVisibility(View.VISIBLE);
        } else {
            reBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one of the five buttons wired in initView.
        if (v.getId() == R.id.btXfm) {
            if (dataBean != null) {
                // The dialog is only shown once detail data exists.
                showXfmDialog("123456");
            }
        } else if (v.getId() == R.id.btRepayment) {
            startActivity(new Intent(this, StoreRepaymentActivity.class));
        } else if (v.getId() == R.id.btDPJ) {
            startActivity(new Intent(this, StoreCommentsActivity.class));
        } else if (v.getId() == R.id.btDFK) {
            // The amount is passed in cents as a string, and the dialog divides it by 100 for
            // display.
            showPayDialog(dataBean.getServerInfo().getOrderNo(), dataBean.getServerInfo().getPaymentPrice().getCent() + "", dataBean.getBizType());
        } else if (v.getId() == R.id.btCancelOrder) {
            // Close request keyed by order number with autoClose set to 2; closeOrder handles the
            // reply.
            Map<String, Object> map = new HashMap<>();
            map.put("autoClose", 2);
            map.put("orderNo", dataBean.getServerInfo().getOrderNo());
            showProgressDialog();
            storeOrderPresenter.closeOrder(map);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so EventBus stops delivering WeChat results
        // after the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    private void showPayDialog(String orderID, String price, int bizType) {
        CustomDialog customDialog = new CustomDialog(this, 1.0f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pay;
            }

            @Override
            protected void onBindView() {
                RelativeLayout reAliPay = getView(R.id.reAliPay);
                RelativeLayout reWeChatPay = getView(R.id.reWeChatPay);
                RelativeLayout reYuePay = getView(R.id.reYuePay);
                // The balance row is hidden, so only Alipay and WeChat can be chosen.
                reYuePay.setVisibility(View.GONE);
                ImageView ivAliPay = getView(R.id.ivAliPay);
                ImageView ivWeChatPay = getView(R.id.ivWeChatPay);
                ImageView ivYuePay = getView(R.id.ivYuePay);

                ImageView ivClose = getView(R.id.ivClose);
                ivClose.setOnClickListener(v -> dismiss());

                BoldTextView btRealPrice = getView(R.id.btRealPrice);
                // Cents become units for display; for example, "2550" shows as 25.5 after the
                // currency prefix.
                btRealPrice.setText(getString(R.string.bi) + Float.parseFloat(price) / 100);

                BoldTextView btDialogOk = getView(R.id.btDialogOk);

                // Each time the dialog binds, the method resets to WeChat, whatever was chosen
                // before.
                payType = WECHAT_PAY;
                // Each row click records its method and moves the selected radio icon to its own
                // row.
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


                // Builds the pay-info request: payMethod is 4 for Alipay and 3 for WeChat, and no
                // payMethod is added for any other payType. The dialog is not dismissed here.
                btDialogOk.setOnClickListener(v -> {
                    showProgressDialog();
                    Map<String, Object> map = new HashMap<>();
                    map.put("bizOrderNo", orderID);
                    map.put("bizType", bizType);
                    map.put("clientType", 2);
                    if (payType == ALI_PAY) {
                        map.put("payMethod", 4);
                    } else if (payType == WECHAT_PAY) {
                        map.put("payMethod", 3);
                    }
                    // The device IP is sent as spbillCreateIp.
                    map.put("spbillCreateIp", SystemUtils.getIP(StoreOrderDetailsActivity.this));
                    showProgressDialog();
                    payPresenter.getPayInfo(map);
                });
            }
        };
        customDialog.setOnDismissListener(dialog -> {

        });
        // Not cancelable, so the close icon is the only control in the dialog that dismisses it.
        customDialog.setCancelable(false);
        customDialog.show();
    }

    @Override
    public void getPayInfo(PayParamsBean data) {
        hideProgressDialog();
        // Status 1 or 2 starts payment with the method stored in payType. Status 3 means the order
        // is already paid, and anything else shows a generic failure toast.
        if (data.getPayStatus() == 1 || data.getPayStatus() == 2) {
            if (payType == ALI_PAY) {// 支付宝支付
                // For Alipay only the body string of the returned data goes to PayHelper, while
                // WeChat gets the whole bean.
                String body = data.getData().getBody();
                aliPay(body);
            } else if (payType == WECHAT_PAY) {// 微信支付
                wechatPay(data);
            }
        } else if (data.getPayStatus() == 3) {
            ToastUtils.showToast("该订单已支付");
        } else {
            ToastUtils.showToast("失败");
        }
    }

    /**
     * Receives the Alipay result from PayHelper. It holds the activity only weakly, so a pending
     * result does not keep a closed screen alive, and each use checks that the activity is still
     * there.
     */
    private static class AliHandler extends Handler {
        WeakReference<StoreOrderDetailsActivity> weakReference;

        public AliHandler(StoreOrderDetailsActivity activity) {
            weakReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Only messages with what equal to 1 are handled; all others are ignored.
            if (what == 1) {
                // 判断支付结果
                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                LogUtils.e("xkff", "alipay_status: " + resultStatus);
                if (TextUtils.equals(resultStatus, "9000")) {
                    //该笔订单支付成功
                    if (weakReference.get() != null) {
                        // Codes 1 and 2 are posted before finishing, for any subscribers of
                        // StoreOrderEvent.
                        EventBus.getDefault().post(new StoreOrderEvent(1));
                        EventBus.getDefault().post(new StoreOrderEvent(2));
                        weakReference.get().finish();
                    }
                } else {
                    //该笔订单支付失败
                    if (weakReference.get() != null) {
                        // Any other result status closes the screen without posting events.
                        weakReference.get().finish();
                    }
                }
            }
        }
    }

    private void aliPay(String orderInfo) {
        // A new handler is created for each payment attempt.
        PayHelper.aliPay(this, orderInfo, new AliHandler(this));
    }

    private void wechatPay(PayParamsBean data) {
        PayHelper.weChatPay(this, data);
    }


    /**
     * Delivered on the main thread because it calls finish and posts events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWechatPay(WeChatPayEvent event) {
        // Success posts codes 1 and 2 and closes the screen, code -2 closes it without posting,
        // and any other failure leaves the screen open.
        if (event.isSuccess()) {
            EventBus.getDefault().post(new StoreOrderEvent(1));
            EventBus.getDefault().post(new StoreOrderEvent(2));
            finish();
        } else if (event.getCode() == -2) {
            finish();
        }
    }

    // 线下消费 dialog
    private void showXfmDialog(String code) {
        CustomDialog customDialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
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
                // The code passed in is shown in the dialog title.
                tvTitle.setText("您本次的消费码为" + code);

                tvSure.setOnClickListener(v -> {
                    dismiss();
                });
            }
        };
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * Required by StoreOrderContract.IStoreOrderView. This screen only acts on the detail, close
     * and failure callbacks, so list, price, submit and comment results are ignored here.
     */
    @Override
    public void getOrderList(StoreOrderBean data) {

    }


    @Override
    public void calPriceSuccess(CouponCalBean data) {

    }

    @Override
    public void submitOrder(SubmitOrderBean data) {

    }

    @Override
    public void getCommentsOrderList(StoreCommentsBean data) {

    }


}
