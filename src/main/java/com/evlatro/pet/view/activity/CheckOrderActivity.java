/*
 * Confirms a single-item order of one of two kinds and, when money is owed, takes the user through
 * payment. A points-store item arrives as the "goodInfo" extra and sets type 4, and a bargain item
 * arrives as "cutInfo" and sets type 3. initView binds the views, starts loading the user's first
 * saved address and fills the price rows. Either bottom button then checks that an address is set
 * and calls toSaveOrder. saveSuccess either opens the payment dialog or goes straight to a record
 * screen. Alipay results come back through AliHandler and WeChat results through an EventBus
 * WeChatPayEvent, and both end in toRecordActivity.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.R;
import com.evlatro.pet.model.AddressModel;
import com.evlatro.pet.model.entity.CutDetailBean;
import com.evlatro.pet.model.entity.ScoreStoreDetailBean;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.store.entity.ItemRequestBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.evlatro.store.model.StoreOrderModel;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.pay.PayModel;
import com.cjj.commonlibrary.model.bean.pay.PayParamsBean;
import com.cjj.commonlibrary.model.bean.pay.WeChatPayEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.pay.AliPayResult;
import com.cjj.commonlibrary.pay.PayHelper;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.NumberUtils;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认订单
 */
public class CheckOrderActivity extends BaseActivity {

    /**
     * Shown until an address is known; tapping it opens the address picker.
     */
    private LinearLayout llAddAddress;
    /**
     * Replaces llAddAddress once getAddress or onActivityResult fills in an address; tapping it
     * also opens the picker.
     */
    private RelativeLayout rlEditAddress;
    private BoldTextView btTitle;
    private TextView tvContent;
    private ImageView ivEdit;
    private ImageView ivHead;
    private BoldTextView btDes;
    private TextView tvNowPrice;
    private TextView tvNum;
    private TextView tvHelpPrice;
    /**
     * Submit button for orders with nothing to pay; the init methods hide it in favour of llPay
     * whenever needPay becomes true.
     */
    private BoldTextView btSave;
    private LinearLayout llPriceInfo;
    /**
     * Held as a plain View because only its visibility changes; initCutData shows it to display
     * the bargain discount.
     */
    private View llHelpInfo;
    private LinearLayout llPay;
    private TextView tvPrice;
    private BoldTextView btPay;
    /**
     * Gate checked by toPay and toSave; only getAddress, with a non-empty list, and
     * onActivityResult, with resultCode 100, set it to true, and each sets addressId in the same
     * step.
     */
    private boolean chooseAddress = false;
    /**
     * Sent as userAddressId by both order branches of toSaveOrder.
     */
    private String addressId;
    /**
     * Made visible only for points orders.
     */
    private View llNeedKnow;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_order;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "确认订单");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        // Must be registered before a WeChat payment can post its result to doWechatPay; it is
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        llAddAddress = findViewById(R.id.llAddAddress);
        rlEditAddress = findViewById(R.id.rlEditAddress);
        btTitle = findViewById(R.id.btTitle);
        tvContent = findViewById(R.id.tvContent);
        ivEdit = findViewById(R.id.ivEdit);
        ivHead = findViewById(R.id.ivHead);
        btDes = findViewById(R.id.btDes);
        tvNowPrice = findViewById(R.id.tvNowPrice);
        tvNum = findViewById(R.id.tvNum);
        tvHelpPrice = findViewById(R.id.tvHelpPrice);
        btSave = findViewById(R.id.btSave);
        llPriceInfo = findViewById(R.id.llPriceInfo);
        llHelpInfo = findViewById(R.id.llHelpInfo);
        llPay = findViewById(R.id.llPay);
        llNeedKnow = findViewById(R.id.llNeedKnow);
        tvPrice = findViewById(R.id.tvPrice);
        btPay = findViewById(R.id.btPay);
        // The address load runs asynchronously and may finish after the branch below, which is
        // harmless because it touches only address views, addressId and chooseAddress.
        request();
        // The presence of "goodInfo" decides the order type; otherwise "cutInfo" must be present,
        // because initCutData reads its fields directly.
        scoreStoreDetailBean = (ScoreStoreDetailBean) getIntent().getSerializableExtra("goodInfo");
        if (scoreStoreDetailBean != null) {
            //积分订单
            initScoreGoodData(scoreStoreDetailBean);
            // The value 4 or 3 selects the branch in toSaveOrder and toRecordActivity and is also
            // sent as orderType for points orders.
            type = 4;
            llNeedKnow.setVisibility(View.VISIBLE);
        } else {
            //助力订单
            cutDetailBean = (CutDetailBean) getIntent().getSerializableExtra("cutInfo");

            initCutData(cutDetailBean);
            type = 3;
        }

        llAddAddress.setOnClickListener(v -> toChooseAddress());

        rlEditAddress.setOnClickListener(v -> toChooseAddress());

        btSave.setOnClickListener(v -> {
            toSave();
        });

        btPay.setOnClickListener(v -> {
            toPay();
        });

    }

    /**
     * Fills the item row for a points order. A positive sale price means cash is owed as well as
     * points: with integral 200 and amount 9.9 the row shows 200, the points label and "+9.9元",
     * the pay bar shows ¥9.9 and needPay becomes true. An amount of 0 shows only the points,
     * leaves the button visibility as the layout has it and sets needPay false, so saveSuccess
     * skips payment.
     */
    private void initScoreGoodData(ScoreStoreDetailBean bean) {
        Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(bean.getSpu().getImageUrl())).into(ivHead);
        btDes.setText(bean.getIntegralSku().getName());
        if (bean.getIntegralSku().getSalePrice().getAmount() > 0) {
            tvNowPrice.setText(bean.getIntegralSku().getIntegral() + "家家币" + "+" + bean.getIntegralSku().getSalePrice().getAmount() + "元");
            btSave.setVisibility(View.GONE);
            llPay.setVisibility(View.VISIBLE);
            tvPrice.setText("¥" + bean.getIntegralSku().getSalePrice().getAmount());
            needPay = true;
        } else {
            tvNowPrice.setText(bean.getIntegralSku().getIntegral() + "家家币");
            needPay = false;
        }
    }

    /**
     * Fills the item row for a bargain order. The discount row shows the suggested price minus the
     * remaining amount: suggest 100 and surplus 30 give "-¥70", formatted by
     * NumberUtils.float2Double after a float cast. A completed bargain is charged its sale price
     * if that is positive, and otherwise goes through the save button with no payment. An
     * unfinished bargain is charged the remaining surplus, so ¥30 in this example.
     */
    private void initCutData(CutDetailBean bean) {
        Glide.with(BaseApp.getContext()).load(AppRetrofitServiceManager.formatUrl(bean.getSku().getImageUrl())).into(ivHead);
        btDes.setText(bean.getSku().getName());
        tvNowPrice.setText("¥" + bean.getSku().getSuggestPrice().getAmount());

        llHelpInfo.setVisibility(View.VISIBLE);
        tvHelpPrice.setText("-¥" + NumberUtils.float2Double((float) (bean.getSku().getSuggestPrice().getAmount() -
                bean.getBargainLaunch().getSurplusMoney().getAmount())));
        //助力已完成
        if (bean.isBargainCompleted()) {
            if (bean.getSku().getSalePrice().getAmount() > 0) {
                llPay.setVisibility(View.VISIBLE);
                btSave.setVisibility(View.GONE);
                tvPrice.setText("¥" + bean.getSku().getSalePrice().getAmount());
                needPay = true;
                needPayCut = bean.getSku().getSalePrice().getAmount();
            } else {
                llPay.setVisibility(View.GONE);
                btSave.setVisibility(View.VISIBLE);
                needPay = false;
            }

        } else {
            llPay.setVisibility(View.VISIBLE);
            btSave.setVisibility(View.GONE);
            tvPrice.setText("¥" + bean.getBargainLaunch().getSurplusMoney().getAmount());
            needPay = true;
            needPayCut = bean.getBargainLaunch().getSurplusMoney().getAmount();
        }
    }


    /**
     * Both buttons lead to the same submission; needPay later decides in saveSuccess whether
     * payment follows.
     */
    private void toPay() {
        if (!chooseAddress) {
            ToastUtils.showToast("请添加收货地址");
            return;
        }
        toSaveOrder();

    }


    private void toSave() {
        if (!chooseAddress) {
            ToastUtils.showToast("请添加收货地址");
            return;
        }
        toSaveOrder();
    }

    /**
     * Type 4 builds a full order body with a single item, type 3 sends only the bargain launch id
     * and address, and type 0 sends nothing. On both order paths a successful response goes to
     * saveSuccess, and an unsuccessful one shows the server message or the failure text.
     */
    private void toSaveOrder() {
        if (type == 4) {
            //如果是积分商品订单
            UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
            Map<String, Object> params = new HashMap<>();
            params.put("buyerId", userInfoBean.getId());
            // The mobile key is added only when the user has a non-empty number.
            if (!TextUtils.isEmpty(userInfoBean.getMobile())) {
                params.put("buyerMobile", userInfoBean.getMobile());
            }
            params.put("buyerName", userInfoBean.getNickName());

            List<ItemRequestBean> itemRequestList = new ArrayList<>();
            ItemRequestBean itemRequestBean = new ItemRequestBean();
            // Quantity is fixed at 1, with the fixed shop id "1" and storage id "0".
            itemRequestBean.setNum(1);
            itemRequestBean.setShopId("1");
            itemRequestBean.setSkuId(scoreStoreDetailBean.getIntegralSku().getSkuId());
            itemRequestBean.setStorageId("0");
            // Because the quantity is 1, the unit price and the total price are the same sale
            // amount as a string, or "0" for a points-only order.
            if (needPay) {
                itemRequestBean.setPaymentPrice("" + scoreStoreDetailBean.getIntegralSku().getSalePrice().getAmount());
                itemRequestBean.setTotalPaymentPrice(scoreStoreDetailBean.getIntegralSku().getSalePrice().getAmount() + "");
            } else {
                itemRequestBean.setPaymentPrice("0");
                itemRequestBean.setTotalPaymentPrice("0");
            }
            itemRequestList.add(itemRequestBean);

            params.put("itemRequestList", itemRequestList);
            params.put("orderType", type);
            params.put("source", 1);
            params.put("sellerDiscountPrice", 0);
            params.put("userAddressId", addressId);
            // Each callback hides this progress dialog before acting on the result.
            showProgressDialog();
            new StoreOrderModel().submitOrder(params, new ResultCallback<HttpResult<SubmitOrderBean>>() {
                @Override
                public void onSuccess(HttpResult<SubmitOrderBean> response) {
                    hideProgressDialog();
                    if (response.isSuccess()) {
                        saveSuccess(response.resultObject);
                    } else {
                        ToastUtils.showToast(response.exceptionMessage);
                    }
                }

                @Override
                public void onFail(String msg) {
                    hideProgressDialog();
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onDisposable(Disposable disposable) {

                }
            });

        } else if (type == 3) {
            //如果是助力订单订单
            Map<String, Object> params = new HashMap<>();
            // The server identifies the bargain from this launch id alone, so no price or item
            // list is sent.
            params.put("launchId", cutDetailBean.getBargainLaunch().getId());
            params.put("userAddressId", addressId);
            showProgressDialog();
            new StoreOrderModel().submitCutOrder(params, new ResultCallback<HttpResult<SubmitOrderBean>>() {
                @Override
                public void onSuccess(HttpResult<SubmitOrderBean> response) {
                    hideProgressDialog();
                    if (response.isSuccess()) {
                        saveSuccess(response.resultObject);
                    } else {
                        ToastUtils.showToast(response.exceptionMessage);
                    }
                }

                @Override
                public void onFail(String msg) {
                    hideProgressDialog();
                    ToastUtils.showToast(msg);

                }

                @Override
                public void onDisposable(Disposable disposable) {

                }
            });
        }
    }

    /**
     * The payment dialog is given the order number, total and bizType returned by the server, not
     * the price computed in the init methods; a total amount of 9.9 is passed on as "9.9".
     */
    private void saveSuccess(SubmitOrderBean bean) {
        if (needPay) {
            showPayDialog(bean.getOrderNo(), bean.getPayTotalPrice().getAmount() + "", bean.getBizType());
        } else {
            ToastUtils.showToast("兑换成功");
            toRecordActivity();
        }
    }

    /**
     * Shared by the dialog's option listeners, getPayInfo and AliHandler's path to the activity;
     * the dialog resets it to WECHAT_PAY each time it binds.
     */
    int payType = WECHAT_PAY;
    static int YUE_PAY = 1;
    static int ALI_PAY = 2;
    static int WECHAT_PAY = 3;

    /**
     * Bottom-anchored payment sheet. The user picks a method, and confirming requests pay
     * parameters for the order, which getPayInfo hands to the chosen payment route. The price
     * string is parsed as a float only for display after the currency symbol.
     */
    public void showPayDialog(String orderId, String price, int bizType) {

        CustomDialog customDialog = new CustomDialog(this, 1f, 0, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                RelativeLayout reAliPay, reWeChatPay, reYuePay;
                ImageView ivAliPay, ivWeChatPay, ivYuePay;
                ImageView ivClose;
                reAliPay = (RelativeLayout) getView(R.id.reAliPay);
                reWeChatPay = (RelativeLayout) getView(R.id.reWeChatPay);
                reYuePay = (RelativeLayout) getView(R.id.reYuePay);
                // With the balance row hidden, only the Alipay and WeChat options can be picked.
                reYuePay.setVisibility(View.GONE);
                ivAliPay = (ImageView) getView(R.id.ivAliPay);
                ivWeChatPay = (ImageView) getView(R.id.ivWeChatPay);
                ivYuePay = (ImageView) getView(R.id.ivYuePay);
                ivClose = (ImageView) getView(R.id.ivClose);
                ivClose.setOnClickListener(v -> dismiss());
                BoldTextView btRealPrice;
                BoldTextView btDialogOk;
                btRealPrice = (BoldTextView) getView(R.id.btRealPrice);
                btDialogOk = (BoldTextView) getView(R.id.btDialogOk);
                btRealPrice.setText(getString(R.string.bi) + Float.parseFloat(price));
                // Resets the choice so that a value from an earlier dialog does not carry over;
                // the initial radio icons come from the layout.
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
                // Confirming builds the pay request from the order number, bizType and the chosen
                // method: payMethod is 4 for ALI_PAY and 3 for WECHAT_PAY.
                btDialogOk.setOnClickListener(v -> {

                    showProgressDialog();
                    Map<String, Object> body = new HashMap<>();
                    body.put("bizOrderNo", orderId);
                    body.put("bizType", bizType);
                    body.put("clientType", 2);
                    if (payType == ALI_PAY) {
                        body.put("payMethod", 4);
                    } else if (payType == WECHAT_PAY) {
                        body.put("payMethod", 3);
                    }
                    // Sends the device IP reported by SystemUtils with the request.
                    body.put("spbillCreateIp", SystemUtils.getIP(CheckOrderActivity.this));
                    showProgressDialog();
                    showProgressDialog();
                    new PayModel().getPayInfo(body, new ResultCallback<HttpResult<PayParamsBean>>() {
                        @Override
                        public void onSuccess(HttpResult<PayParamsBean> response) {
                            hideProgressDialog();
                            if (response.isSuccess()) {
                                getPayInfo(response.resultObject);
                            } else {
                                ToastUtils.showToast(response.exceptionMessage);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            hideProgressDialog();
                            ToastUtils.showToast(msg);

                        }

                        @Override
                        public void onDisposable(Disposable disposable) {

                        }
                    });

                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pay;
            }
        };
        // Every dismissal, including closing via ivClose, moves on to the record screen.
        customDialog.setOnDismissListener(dialog -> {
            toRecordActivity();
        });
        // Not cancelable, so back presses and outside touches cannot dismiss it; only ivClose can.
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * Opens the order list matching the type and closes this screen; with type 0 nothing happens.
     */
    private void toRecordActivity() {
        if (type == 4) {
            startActivity(new Intent(this, ChargeRecordActivity.class));
            finish();
        } else if (type == 3) {
            startActivity(new Intent(this, MyCutActivity.class));
            finish();
        }
    }

    /**
     * A payStatus of 1 or 2 hands the parameters to the method stored in payType. A status of 3
     * reports the order as already paid, and any other status shows a failure toast.
     */
    @Override
    public void getPayInfo(PayParamsBean bean) {
        if (bean.getPayStatus() == 1 || bean.getPayStatus() == 2) {
            if (payType == ALI_PAY) {
                aliPay(bean.getData().getBody());
            } else if (payType == WECHAT_PAY) {
                wechatPay(bean);
            }
        } else if (bean.getPayStatus() == 3) {
            ToastUtils.showToast("该订单已支付");
        } else {
            ToastUtils.showToast("失败");
        }
    }

    /**
     * The Alipay result comes back as a message with what == 1 to the AliHandler.
     */
    private void aliPay(String info) {
        PayHelper.aliPay(this, info, new AliHandler(this));
    }


    /**
     * Static, and holding only a weak reference, so a pending payment message does not keep a
     * finished activity alive; each use checks get() for null.
     */
    private static class AliHandler extends Handler {
        WeakReference<CheckOrderActivity> weakReference;

        public AliHandler(CheckOrderActivity reference) {
            weakReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.e("xkff", "alipay_status: " + resultStatus);
                    // Both outcomes go to the record screen; the status is used only for the log
                    // line.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (weakReference.get() != null) {
                            weakReference.get().toRecordActivity();
                        }
                    } else {
                        if (weakReference.get() != null) {
                            weakReference.get().toRecordActivity();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * The WeChat result arrives later as a WeChatPayEvent handled by doWechatPay.
     */
    private void wechatPay(PayParamsBean bean) {
        PayHelper.weChatPay(this, bean);
    }

    /**
     * Request code 1; onActivityResult checks only for resultCode 100 and reads the "address"
     * extra.
     */
    private void toChooseAddress() {
        Intent intent = new Intent(this, ChooseAddressActivity.class);
        intent.putExtra("choose", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Fetches address info for the current user with the arguments 1 and 1, and getAddress uses
     * only the first entry returned.
     */
    private void request() {
        showProgressDialog();
        new AddressModel().getAddressInfo(1, 1, UserInfoManager.getInstance().getUserInfo().getId(),
                new ResultCallback<HttpResult<PetBusAddressBean>>() {
                    @Override
                    public void onSuccess(HttpResult<PetBusAddressBean> response) {
                        hideProgressDialog();
                        if (response.isSuccess()) {
                            getAddress(response.resultObject);
                        } else {
                            ToastUtils.showToast(response.exceptionMessage);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        hideProgressDialog();
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onDisposable(Disposable disposable) {

                    }
                });
    }


    /**
     * Delivered on the main thread. Success or code -2 leads to the record screen, and any other
     * code leaves this screen as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWechatPay(WeChatPayEvent event) {
        if (event.isSuccess()) {
            toRecordActivity();
        } else {
            if (event.getCode() == -2) {
                toRecordActivity();
            }
        }
    }

    /**
     * A null bean or an empty list keeps the add-address prompt and leaves chooseAddress false, so
     * both buttons keep refusing to submit.
     */
    private void getAddress(PetBusAddressBean bean) {
        if (bean != null && bean.getList().size() > 0) {
            rlEditAddress.setVisibility(View.VISIBLE);
            llAddAddress.setVisibility(View.GONE);
            List<PetBusAddressBean.DataBean> list = bean.getList();
            btTitle.setText(String.format("%s %s", list.get(0).getName(), list.get(0).getMobile()));
            tvContent.setText(String.format("%s%s%s%s",
                    list.get(0).getProvince(),
                    list.get(0).getCity(),
                    list.get(0).getCounty(),
                    list.get(0).getAddressDetail()));
            addressId = list.get(0).getId();
            chooseAddress = true;
        }
    }

    /**
     * On resultCode 100, data must carry a serializable "address" entry, because it is read
     * without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            PetBusAddressBean.DataBean dataBean = (PetBusAddressBean.DataBean) data.getSerializableExtra("address");
            rlEditAddress.setVisibility(View.VISIBLE);
            llAddAddress.setVisibility(View.GONE);
            btTitle.setText(String.format("%s %s", dataBean.getName(), dataBean.getMobile()));
            tvContent.setText(String.format("%s%s%s%s", dataBean.getProvince(), dataBean.getCity(), dataBean.getCounty(), dataBean.getAddressDetail()));
            addressId = dataBean.getId();
            chooseAddress = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView so that EventBus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set only for bargain orders and read by toSaveOrder for the launch id.
     */
    private CutDetailBean cutDetailBean;
    private ScoreStoreDetailBean scoreStoreDetailBean;
    /**
     * Stays 0 until initView picks the order kind; 0 makes toSaveOrder and toRecordActivity do
     * nothing.
     */
    private int type = 0;

    /**
     * Starts true and is overwritten by either init method; saveSuccess and the points item prices
     * depend on it.
     */
    private boolean needPay = true;

    /**
     * Holds the amount owed for a bargain order, set by initCutData only when payment is needed.
     */
    private double needPayCut;

}
