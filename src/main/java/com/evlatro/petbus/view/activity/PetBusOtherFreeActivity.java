/*
 * Lets the user pick a fee category from a three-column label grid and enter an amount, then adds
 * it as an extra charge on the order passed in the intent. The flow is request() sending the
 * charge through OtherFreePresenter, the addOtherFree callback opening a bottom payment sheet, and
 * confirm in that sheet asking PayPresenter for pay parameters. The getPayInfo callback then
 * launches Alipay or WeChat Pay. The payType field is shared between the sheet's radio rows and
 * getPayInfo. Alipay results come back through AliHandler, and WeChat results come back as a
 * WeChatPayEvent on EventBus, which is registered in initView and unregistered in onDestroy.
 */
package com.evlatro.petbus.view.activity;

import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.OtherFreeContract;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.PetBusOtherFreeBean;
import com.evlatro.petbus.model.entity.PetBusOtherPayInfoBean;
import com.evlatro.petbus.model.event.PetBusHomeEvent;
import com.evlatro.petbus.presenter.OtherFreePresenter;
import com.evlatro.petbus.view.adapter.PetBusLabelAdapter;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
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
import com.cjj.commonlibrary.view.weigit.InputMoneyFilter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PetBusOtherFreeActivity extends BaseMVPActivity<MultiplePresenter> implements OtherFreeContract.IOtherFreeView, PayContract.IPayView {


    /**
     * Read from the "orderId" intent extra, queried for pay info in initView and sent as
     * "orderPetId" when a charge is added.
     */
    private String orderId;
    /**
     * Assigned inside createPresenter; initView calls it directly, so createPresenter must have
     * run before initView.
     */
    private OtherFreePresenter otherFreePresenter;
    private RecyclerView rvType;
    private PetBusLabelAdapter petBusLabelAdapter;
    /**
     * Backing list of the label grid, where status 1 marks the selected category; the click
     * listener keeps at most one item at 1.
     */
    private List<LabelBean> datas;
    private EditText etMoney;
    private BoldTextView btSure;
    private PayPresenter payPresenter;

    /**
     * Payment choices compared against payType in the sheet and in getPayInfo.
     */
    private static int YUE_PAY = 1;
    private static int ALI_PAY = 2;
    private static int WECHAT_PAY = 3;

    /**
     * Written by the sheet's radio rows and read later in getPayInfo, so it must still hold the
     * choice made before confirm when pay parameters return.
     */
    private int payType = WECHAT_PAY;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_other_free;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "添加其它费用");
        ActionBar.setBackIcon(this, v -> finish());


        // Needed so doWechatPay receives WeChatPayEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);


        orderId = getIntent().getStringExtra("orderId");


        rvType = findViewById(R.id.rvType);
        etMoney = findViewById(R.id.etMoney);
        btSure = findViewById(R.id.btSure);

        rvType.setLayoutManager(new GridLayoutManager(this, 3));
        // Categories come from the dictionary map as LabelBeans whose tag is later sent as
        // orderType.
        datas = PetBusDictionary.mapToList(PetBusDictionary.getOtherFreeMap());

        petBusLabelAdapter = new PetBusLabelAdapter(datas);
        rvType.setAdapter(petBusLabelAdapter);

        // Works like a radio group: the tapped position gets status 1 and every other item gets 0.
        // For example, tapping position 2 of 4 leaves statuses 0,0,1,0, then the whole grid is
        // redrawn.
        petBusLabelAdapter.setOnLabelClickListener(position -> {
            for (int i = 0; i < datas.size(); i++) {
                if (i == position) {
                    datas.get(i).setStatus(1);
                } else {
                    datas.get(i).setStatus(0);
                }
            }
            petBusLabelAdapter.notifyDataSetChanged();
        });

        // Replaces the field's filter array with the money filter that shapes typed amounts.
        etMoney.setFilters(new InputFilter[]{
                new InputMoneyFilter(etMoney)
        });


        btSure.setOnClickListener(v -> {
            request();
        });

        // Asks for the order's existing extra-pay info as soon as the view is built; the result
        // arrives in getOrderOtherPayInfo.
        otherFreePresenter.getOrderOtherPayInfo(orderId);

    }


    /**
     * Wraps both child presenters in one MultiplePresenter while keeping direct references, so the
     * view can call each one by field.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        presenter.addPresenter(otherFreePresenter = new OtherFreePresenter());
        presenter.addPresenter(payPresenter = new PayPresenter());
        return presenter;
    }

    /**
     * Shared failure callback for both presenters; it hides the progress dialog shown by request()
     * or by pay confirm.
     */
    @Override
    public void onFail(String errorMessage) {
        hideProgressDialog();
        ToastUtils.showToast(errorMessage);
    }


    /**
     * Returns the tag of the first label with status 1, or 0 when the list is null or nothing has
     * been tapped yet.
     */
    private int getFreeType() {
        if (datas == null) {
            return 0;
        }

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getStatus() == 1) {
                return datas.get(i).getTag();
            }
        }
        return 0;
    }

    /**
     * Validates the typed amount, then posts the charge; an empty field or a value of 0 or less
     * stops with a toast before any request.
     */
    private void request() {
        String money = etMoney.getText().toString();
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showToast("请输入金额");
            return;
        }

        if (Double.parseDouble(money) <= 0) {
            ToastUtils.showToast("金额不能为0");
            return;
        }


        Map<String, Object> map = new HashMap<>();
        map.put("orderPetId", orderId);
        map.put("orderType", getFreeType());
        // Sends the price as integer cents. Rounding instead of truncating keeps 12.34 at 1234
        // even if 12.34 * 100 lands just below 1234 in double arithmetic.
        map.put("orderPrice", (int) Math.round(Double.parseDouble(money) * 100));
        showProgressDialog();
        otherFreePresenter.addOtherFree(map);
    }

    /**
     * The server returns the created charge; its id becomes bizOrderNo and its cents price is
     * shown in the sheet.
     */
    @Override
    public void addOtherFree(PetBusOtherFreeBean bean) {
        hideProgressDialog();
        showPayDialog(bean.getId(), "" + bean.getOrderPrice());
    }


    /**
     * Builds a fresh bottom-anchored sheet on each call; id and price are captured by the
     * listeners below.
     */
    private void showPayDialog(String id, String price) {
        CustomDialog dialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pay;
            }

            @Override
            protected void onBindView() {
                RelativeLayout reAliPay = (RelativeLayout) getView(R.id.reAliPay);
                RelativeLayout reWeChatPay = (RelativeLayout) getView(R.id.reWeChatPay);
                RelativeLayout reYuePay = (RelativeLayout) getView(R.id.reYuePay);

                // The balance row is hidden, so the visible choices are the Alipay and WeChat
                // rows.
                reYuePay.setVisibility(View.GONE);

                ImageView ivAliPay = (ImageView) getView(R.id.ivAliPay);
                ImageView ivWeChatPay = (ImageView) getView(R.id.ivWeChatPay);
                ImageView ivYuePay = (ImageView) getView(R.id.ivYuePay);
                ImageView ivClose = (ImageView) getView(R.id.ivClose);

                ivClose.setOnClickListener(v -> dismiss());

                BoldTextView btRealPrice = (BoldTextView) getView(R.id.btRealPrice);
                // Shows the cents price as units after the currency string. For example, "1250" /
                // 100 gives 12.5.
                btRealPrice.setText(getString(R.string.bi) + (Float.parseFloat(price) / 100.00f));

                BoldTextView btDialogOk = (BoldTextView) getView(R.id.btDialogOk);

                // Reset on every bind so a choice from an earlier sheet does not carry over to
                // this charge.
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

                // Confirm closes the sheet and requests pay parameters for the charge id. ALI_PAY
                // is sent as payMethod 4 and WECHAT_PAY as payMethod 3.
                btDialogOk.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();

                    Map<String, Object> map = new HashMap<>();
                    map.put("bizOrderNo", id);
                    map.put("bizType", 5);
                    map.put("clientType", 2);
                    if (payType == ALI_PAY) {
                        map.put("payMethod", 4);
                    } else if (payType == WECHAT_PAY) {
                        map.put("payMethod", 3);
                    }
                    map.put("spbillCreateIp", SystemUtils.getIP(PetBusOtherFreeActivity.this));

                    payPresenter.getPayInfo(map);
                });

            }
        };
        // Back and outside taps cannot close the sheet; only the close icon or confirm dismiss it.
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Routes on payStatus. A status of 1 or 2 launches the third-party SDK chosen by payType, 3
     * goes to the balance path only when payType is YUE_PAY, and any other status shows a failure
     * toast.
     */
    @Override
    public void getPayInfo(PayParamsBean bean) {
        hideProgressDialog();
        if (bean.getPayStatus() == 1 || bean.getPayStatus() == 2) {
            if (payType == ALI_PAY) {
                aliPay(bean.getData().getBody());
            } else if (payType == WECHAT_PAY) {
                wechatPay(bean);
            }

        } else if (bean.getPayStatus() == 3) {
            if (payType == YUE_PAY) {//余额支付 直接成功了
                yuePay();
            }

        } else {
            ToastUtils.showToast("失败");
        }
    }

    private void yuePay() {

    }

    /**
     * The SDK result is delivered as a Message to AliHandler rather than returned here.
     */
    private void aliPay(String orderInfo) {
        PayHelper.aliPay(this, orderInfo, new AliHandler(this));
    }

    private void wechatPay(PayParamsBean bean) {
        PayHelper.weChatPay(this, bean);
    }


    /**
     * Static with a WeakReference so a pending Alipay result does not hold the activity in memory
     * after it is destroyed.
     */
    private static class AliHandler extends Handler {
        WeakReference<PetBusOtherFreeActivity> weakReference;

        public AliHandler(PetBusOtherFreeActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; the message object is expected to be the result map from
            // PayHelper.
            switch (msg.what) {
                case 1: {
                    AliPayResult result = new AliPayResult((Map<String, String>) msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    LogUtils.e("xkff", "alipay_status: " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // The activity may already be gone; on success the home screen is notified
                        // through PayHelper's PetBusHomeEvent post and this screen finishes.
                        if (weakReference.get() != null) {
                            EventBus.getDefault().post(new PetBusHomeEvent());
                            weakReference.get().finish();
                        }
                    } else {
                        ToastUtils.showToast("支付取消");
                    }
                    break;
                }
            }
        }
    }

    /**
     * Delivered on the main thread. Success finishes the screen, code -2 shows a cancel toast, and
     * other failure codes are silent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWechatPay(WeChatPayEvent event) {
        if (event.isSuccess()) {
            finish();
        } else {
            if (event.getCode() == -2) {
                ToastUtils.showToast("您已取消支付");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no further WeChatPayEvent reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getOrderOtherPayInfo(PetBusOtherPayInfoBean bean) {

    }
}
