/*
 * Runs the store checkout screen for either one SKU bought with a quantity or a list of cart SKUs,
 * chosen by whether the launching intent carries a "sku" extra. On start it loads the user's first
 * saved address. A found address triggers both a server price calculation, kept in calBean, and a
 * coupon lookup. Choosing a coupon or a different address sends the price request again, and
 * submitting reads the latest calBean to build the order. A submitted order with a positive amount
 * opens a payment dialog that fetches payment parameters and hands them to PayHelper. The ALI_PAY
 * result comes back through AliHandler and the WECHAT_PAY result through an EventBus
 * WeChatPayEvent, and both can end on the order list screen.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.store.R;
import com.evlatro.store.adapter.MallCheckOrderItemAdapter;
import com.evlatro.store.adapter.MallCouponUseAdapter;
import com.evlatro.store.entity.CouponCalBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.evlatro.store.model.AddressModel;
import com.evlatro.store.model.MallSaveOrderEvent;
import com.evlatro.store.model.MyCouponModel;
import com.evlatro.store.model.StoreOrderModel;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.bean.coupon.CouponGoodBean;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.model.bean.pay.PayModel;
import com.cjj.commonlibrary.model.bean.pay.PayParamsBean;
import com.cjj.commonlibrary.model.bean.pay.WeChatPayEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.pay.AliPayResult;
import com.cjj.commonlibrary.pay.PayHelper;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.utils.NumberUtils;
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
 * Keeps its checkout state in instance fields that the async callbacks fill in and read. addressId
 * and chooseAddress gate submission, calBean holds the last price result, choseCouponId holds the
 * picked coupon, and payType holds the chosen payment method.
 */
public class MallCheckOrderActivity extends BaseActivity {

    /**
     * Values for the type field: NormalPay means a single SKU with num, and CartPay means skuList
     * from the cart.
     */
    private static int NormalPay = 0;
    private static int CartPay = 1;
    private BoldTextView btDes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_check_order;
    }

    private TextView tvFreight;
    private TextView tvNowPrice;
    private BoldTextView btTitle;
    private TextView tvContent;
    private ImageView ivEdit;
    private ImageView ivHead;
    private LinearLayout llAddAddress;
    private RelativeLayout rlEditAddress;
    private RecyclerView rvItem;
    private TextView tvNum;
    private BoldTextView btPay;
    private EditText etNote;
    private TextView tvPrice;
    private TextView tvPayPrice;
    //优惠券
    private TextView tvCoupon;
    /**
     * Last price calculation from the server, replaced on each calPriceSuccess; toSaveOrder
     * refuses to submit while it is still null.
     */
    private CouponCalBean calBean;
    /**
     * Id of the address shown on screen, set by getAddress or onActivityResult and sent with both
     * the price request and the order.
     */
    private String addressId;
    //运费
    private LinearLayout llFreight;
    //优惠券
    private LinearLayout llCoupon;
    /**
     * Pickup model id of the selected coupon; empty or null means no coupon is sent, and an
     * address change clears it.
     */
    private String choseCouponId;
    private TextView tvAllPrice;
    /**
     * Becomes true once an address is shown; toPay and toSaveOrder stop with a toast while it is
     * false.
     */
    private boolean chooseAddress = false;
    //0 普通购买 1 购物车
    private int type = 0;
    /**
     * Quantity for NormalPay only, read from the "num" extra with a default of 0.
     */
    private int num;
    private Sku sku;
    private List<Sku> skuList;
    /**
     * Coupons from the last non-empty lookup, shared with the coupon dialog's adapter, whose click
     * handlers set the choose flag on these same objects.
     */
    private List<ServiceCouponBean> couponData;
    /**
     * Built lazily by showCouponDialog and set back to null when a new coupon list arrives, so the
     * next open binds the new list.
     */
    private CustomDialog couponDialog;
    /**
     * Group purchase flag from the intent; it shows llGroup and switches orderType to 5 instead of
     * 2 in both the price and order requests.
     */
    private boolean group;
    private LinearLayout llGroup;
    private String groupSponsorId;
    private boolean needPay = true;
    /**
     * Payment method codes compared against payType; only ALI_PAY and WECHAT_PAY lead to a
     * payMethod value or a payment call.
     */
    static int YUE_PAY = 1;
    static int ALI_PAY = 2;
    static int WECHAT_PAY = 3;
    /**
     * Written by the pay dialog's row clicks and read later in getPayInfo, so it must still hold
     * the user's choice when the payment parameters return.
     */
    int payType = WECHAT_PAY;
    private double needPayCut;
    /**
     * When set, the order is an activity order: coupons are disabled, the id goes to the price and
     * order requests, and the seller discount is taken from calBean.
     */
    private String activityId;

    @Override
    protected void initView() {
        // Registers with EventBus before anything else so doWechatPay can receive results;
        // onDestroy unregisters to match.
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "确认订单");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        EventBus.getDefault().register(this);
        group = getIntent().getBooleanExtra("group", false);
        groupSponsorId = getIntent().getStringExtra("groupSponsorId");
        activityId = getIntent().getStringExtra("activityId");
        llAddAddress = findViewById(R.id.llAddAddress);
        llGroup = findViewById(R.id.llGroup);
        llFreight = findViewById(R.id.llFreight);
        tvCoupon = findViewById(R.id.tvCoupon);
        llCoupon = findViewById(R.id.llCoupon);
        rlEditAddress = findViewById(R.id.rlEditAddress);
        rvItem = findViewById(R.id.rvItem);
        etNote = findViewById(R.id.etNote);
        btTitle = findViewById(R.id.btTitle);
        tvContent = findViewById(R.id.tvContent);
        ivEdit = findViewById(R.id.ivEdit);
        ivHead = findViewById(R.id.ivHead);
        btDes = findViewById(R.id.btDes);
        tvNowPrice = findViewById(R.id.tvNowPrice);
        tvFreight = findViewById(R.id.tvFreight);
        tvNum = findViewById(R.id.tvNum);
        btPay = findViewById(R.id.btPay);
        tvPrice = findViewById(R.id.tvPrice);
        tvPayPrice = findViewById(R.id.tvPayPrice);
        tvAllPrice = findViewById(R.id.tvAllPrice);
        // The model must exist before requestAddress, because a successful address lookup goes on
        // to requestCalPrice, which calls model.
        model = new StoreOrderModel();
        requestAddress();
        // A "sku" extra selects single-item mode, and anything else is treated as a cart checkout
        // that reads "skuList".
        sku = getIntent().getParcelableExtra("sku");
        if (sku != null) {
            type = NormalPay;
            num = getIntent().getIntExtra("num", 0);
            initNormalPay();
        } else {
            type = CartPay;
            skuList = getIntent().getParcelableArrayListExtra("skuList");
            initCartPay();
        }
        if (group) {
            llGroup.setVisibility(View.VISIBLE);
        } else {
            llGroup.setVisibility(View.GONE);
        }
        rvItem.setLayoutManager(new LinearLayoutManager(this));
        llAddAddress.setOnClickListener(v -> toChooseAddress());
        rlEditAddress.setOnClickListener(v -> toChooseAddress());
        btPay.setOnClickListener(v -> toPay());

        tvCoupon.setOnClickListener(v -> showCouponDialog());
        // While the note field has content to scroll, this stops the parent from stealing the
        // gesture so the text scrolls inside the field, and it gives control back on ACTION_UP.
        // Returning false lets the EditText still handle the touch itself.
        etNote.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.etNote) {
                if (canVerticalScroll(etNote)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            return false;
        });
    }

    /**
     * Compares the laid-out text height with the visible height inside the compound paddings. For
     * example, a layout of 300 and a view of 120 with paddings of 10 and 10 give an extent of 100
     * and a difference of 200, so a scrollY of 0 returns true. Text shorter than the view gives a
     * negative difference, for example -50, so a scrollY of 0 returns false.
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }

        // Any positive scroll offset counts as scrollable, and so does an offset more than one
        // pixel short of the bottom.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    private void showCouponDialog() {
        // The dialog opens only once coupons have loaded. It is built on first use and then
        // reused until a new coupon list arrives, so its adapter keeps the current list.
        if (couponData != null && couponData.size() > 0) {
            if (couponDialog == null) {
                couponDialog = new CustomDialog(MallCheckOrderActivity.this, 1, 0, Gravity.BOTTOM) {
                    @Override
                    protected int getLayoutId() {
                        return R.layout.mall_data_dialog;
                    }

                    @Override
                    protected void onBindView() {
                        getView(R.id.ivClose).setOnClickListener(v -> dismiss());
                        BoldTextView btTitle = getView(R.id.btTitle);
                        btTitle.setText("可用优惠券");
                        RecyclerView rvData = getView(R.id.rvData);
                        rvData.setLayoutManager(new LinearLayoutManager(getContext()));
                        MallCouponUseAdapter adapter = new MallCouponUseAdapter(R.layout.adapter_mall_coupon_use, couponData);
                        rvData.setAdapter(adapter);
                        adapter.setEmptyView(View.inflate(BaseApp.getContext(), R.layout.adapter_empty, null));
                        // The child-click and row-click handlers do the same thing. Each clears
                        // every choose flag, marks the tapped coupon, redraws, closes the dialog
                        // and applies the coupon, so exactly one coupon is marked at a time.
                        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                            for (int i = 0; i < couponData.size(); i++) {
                                couponData.get(i).choose = false;
                            }
                            couponData.get(position).choose = true;
                            adapter.notifyDataSetChanged();
                            dismiss();
                            choseCoupon(position);
                        });
                        adapter.setOnItemClickListener((adapter1, view, position) -> {
                            for (int i = 0; i < couponData.size(); i++) {
                                couponData.get(i).choose = false;
                            }
                            couponData.get(position).choose = true;
                            adapter.notifyDataSetChanged();
                            dismiss();
                            choseCoupon(position);
                        });
                    }
                };
            }
            couponDialog.show();
        }
    }

    /**
     * Shows the coupon's discount amount with a leading minus, stores the coupon's pickup model
     * id, and recalculates so that calBean and the totals include the coupon before any
     * submission.
     */
    private void choseCoupon(int position) {
        tvCoupon.setText("-" + couponData.get(position).getDiscountPrice().getAmount());
        choseCouponId = couponData.get(position).getPickupModel().getId();
        requestCalPrice();
    }

    private void initCartPay() {
        // Cart mode passes 0 as the adapter's count argument, while initNormalPay passes num.
        MallCheckOrderItemAdapter adapter = new MallCheckOrderItemAdapter(R.layout.mall_check_order_item, skuList, 0);
        rvItem.setAdapter(adapter);
    }

    private void initNormalPay() {
        // Wraps the single SKU in a one-item list so the same item adapter serves both modes.
        List<Sku> skus = new ArrayList<>();
        skus.add(sku);
        MallCheckOrderItemAdapter adapter = new MallCheckOrderItemAdapter(R.layout.mall_check_order_item, skus, num);
        rvItem.setAdapter(adapter);
    }

    /**
     * Entry point of the pay button: checks that an address is present, then submits the order.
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
     * Builds the order from the last price result, so a coupon or address change only takes effect
     * once its recalculation has returned. If calBean is missing, nothing is sent.
     */
    private void toSaveOrder() {
        if (calBean == null) {
            ToastUtils.showToast("计算价格失败");
            return;
        }
        if (!chooseAddress) {
            ToastUtils.showToast("请选择地址");
            return;
        }
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap();
        params.put("buyerId", userInfo.getId());
        params.put("userAddressId", addressId);
        if (group) {
            // orderType must match the value requestCalPrice sent, 5 for group and 2 otherwise.
            params.put("orderType", 5);
        } else {
            params.put("orderType", 2);
        }
        if (!TextUtils.isEmpty(groupSponsorId)) {
            params.put("groupSponsorId", groupSponsorId);
        }
        params.put("source", 1);
        params.put("freightPrice", calBean.getFreightPrice());
        // Pairs itemRequestList entry i with skuList entry i to attach cart ids, so this relies on
        // the price response listing the items in the same order and count as the cart.
        if (type == CartPay) {
            for (int i = 0; i < skuList.size(); i++) {
                calBean.getItemRequestList().get(i).shoppingCartId = (skuList.get(i).shoppingCartId);
            }
        } else {
            if (!TextUtils.isEmpty(activityId)) {
                params.put("activityId", activityId);
            }
        }


        if (!TextUtils.isEmpty(etNote.getText().toString())) {
            params.put("buyerRemark", etNote.getText().toString());
        }
        // The map holds calBean's own list, so the cart ids written above travel with it.
        params.put("itemRequestList", calBean.getItemRequestList());
        // The first invalid item stops the submission and shows its server remark, before any
        // request or progress dialog.
        for (int i = 0; i < calBean.getItemRequestList().size(); i++) {
            if (!calBean.getItemRequestList().get(i).isIsValid()) {
                ToastUtils.showToast(calBean.getItemRequestList().get(i).getRemark());
                return;
            }
        }
        // sellerDiscountPrice comes from calBean when a coupon or an activity applies, and is 0
        // otherwise.
        if (!TextUtils.isEmpty(choseCouponId)) {
            params.put("userCouponId", choseCouponId);
            params.put("sellerDiscountPrice", calBean.getSellerDiscountPrice().getAmount());
        } else {
            if (!TextUtils.isEmpty(activityId)) {
                params.put("sellerDiscountPrice", calBean.getSellerDiscountPrice().getAmount());
            } else {
                params.put("sellerDiscountPrice", 0);
            }
        }

        showProgressDialog();
        model.submitOrder(params, new ResultCallback<HttpResult<SubmitOrderBean>>() {
            @Override
            public void onSuccess(HttpResult<SubmitOrderBean> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    saveSuccess(result.resultObject);
                    // MallSaveOrderEvent is posted only for a successful save, after the pay
                    // dialog or the order list has been started.
                    EventBus.getDefault().post(new MallSaveOrderEvent());
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                ToastUtils.showToast(error);
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
    }

    /**
     * A total of 0 or less, for example when a discount covers the whole price, skips payment and
     * goes straight to the order list. Otherwise the amount is passed to the dialog as a string.
     */
    private void saveSuccess(SubmitOrderBean bean) {
        if (bean.getPayTotalPrice().getAmount() <= 0) {
            toRecordActivity();
            return;
        }
        showPayDialog(bean.getOrderNo(), bean.getPayTotalPrice().getAmount() + "", bean.getBizType());
    }


    private StoreOrderModel model;

    /**
     * Bottom dialog that lets the user choose the ALI_PAY or WECHAT_PAY row and requests payment
     * parameters for the given order number and bizType.
     */
    public void showPayDialog(String orderNo, String price, int bizType) {
        CustomDialog payDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pay;
            }

            @Override
            protected void onBindView() {
                RelativeLayout rlAliPay = getView(R.id.reAliPay);
                RelativeLayout rlWeChatPay = getView(R.id.reWeChatPay);
                RelativeLayout rlYuePay = getView(R.id.reYuePay);
                // The YUE_PAY row is hidden, so in practice only the other two rows can be tapped.
                rlYuePay.setVisibility(View.GONE);
                ImageView ivAliPay = getView(R.id.ivAliPay);
                ImageView ivWeChatPay = getView(R.id.ivWeChatPay);
                ImageView ivYuePay = getView(R.id.ivYuePay);
                ImageView ivClose = getView(R.id.ivClose);
                ivClose.setOnClickListener(v -> dismiss());
                BoldTextView btRealPrice = getView(R.id.btRealPrice);
                // The price string is parsed back into a float for display; for example "25.5" is
                // shown after the currency string as 25.5.
                btRealPrice.setText(getString(R.string.bi) + Float.parseFloat(price));
                BoldTextView btDialogOk = getView(R.id.btDialogOk);
                // Each bind resets the choice to WECHAT_PAY, which matches the row that starts
                // selected.
                payType = WECHAT_PAY;
                rlAliPay.setOnClickListener(v -> {
                    payType = ALI_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });
                rlWeChatPay.setOnClickListener(v -> {
                    payType = WECHAT_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });
                rlYuePay.setOnClickListener(v -> {
                    payType = YUE_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio);
                });
                btDialogOk.setOnClickListener(v -> {
                    showProgressDialog();
                    Map<String, Object> mapTime = new HashMap<>();
                    mapTime.put("bizOrderNo", orderNo);
                    mapTime.put("bizType", bizType);
                    mapTime.put("clientType", 2);
                    // payMethod is 4 for ALI_PAY and 3 for WECHAT_PAY; the other payType values
                    // add no payMethod.
                    if (payType == ALI_PAY) {
                        mapTime.put("payMethod", 4);
                    } else if (payType == WECHAT_PAY) {
                        mapTime.put("payMethod", 3);
                    }
                    mapTime.put("spbillCreateIp", SystemUtils.getIP(MallCheckOrderActivity.this));
                    showProgressDialog();
                    //支付
                    showProgressDialog();
                    new PayModel().getPayInfo(mapTime, new ResultCallback<HttpResult<PayParamsBean>>() {
                        @Override
                        public void onSuccess(HttpResult<PayParamsBean> result) {
                            hideProgressDialog();
                            if (result.isSuccess()) {
                                getPayInfo(result.resultObject);
                            } else {
                                ToastUtils.showToast(result.exceptionMessage);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            hideProgressDialog();
                            ToastUtils.showToast(error);
                        }

                        @Override
                        public void onDisposable(Disposable disposable) {
                        }
                    });
                });
            }
        };
        // Any dismissal, including the close icon, sends the user to the order list. Because the
        // dialog is not cancelable, the back key and outside taps do not close it.
        payDialog.setOnDismissListener(dialog -> toRecordActivity());
        payDialog.setCancelable(false);
        payDialog.show();
    }

    /**
     * Opens the order list and finishes this screen, so back navigation does not return to the
     * already-submitted checkout.
     */
    private void toRecordActivity() {
        Intent intent = new Intent(this, MallOrderActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Receives the fetched payment parameters. Pay status 1 or 2 starts the chosen payment, status
     * 3 reports the order as already paid, and any other status shows a failure toast.
     */
    @Override
    public void getPayInfo(PayParamsBean info) {

        if (info.getPayStatus() == 1 || info.getPayStatus() == 2) {

            if (payType == ALI_PAY) {
                aliPay(info.getData().getBody());
            } else if (payType == WECHAT_PAY) {
                wechatPay(info);
            }
        } else if (info.getPayStatus() == 3) {
            ToastUtils.showToast("该订单已支付");
        } else {
            ToastUtils.showToast("失败");
        }
    }

    /**
     * Hands the body string to PayHelper with a handler bound to this activity, and the outcome
     * arrives later in AliHandler.handleMessage.
     */
    private void aliPay(String decode) {
        PayHelper.aliPay(MallCheckOrderActivity.this, decode, new AliHandler(MallCheckOrderActivity.this));
    }

    private void wechatPay(PayParamsBean orderInfo) {
        PayHelper.weChatPay(this, orderInfo);
    }

    /**
     * Static, holding the activity only through a WeakReference, so a pending result message does
     * not keep a destroyed activity alive. Every use is checked for null.
     */
    private static class AliHandler extends Handler {
        WeakReference<MallCheckOrderActivity> weakReference;

        public AliHandler(MallCheckOrderActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Only messages with what equal to 1 are handled; obj must be the result map
                    // that AliPayResult parses.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 建议商户依赖异步通知
                     */
                    payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    LogUtils.e("xkff", "alipay_status: " + resultStatus);
                    // On success the order list opens if the activity still exists. Any other
                    // status only shows a toast and leaves the pay dialog open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (weakReference.get() != null) {
                            weakReference.get().toRecordActivity();
                        }
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showToast("支付失败");
                    }
                    break;
            }
        }
    }

    /**
     * The address screen is looked up by class name at runtime and started with request code 1 and
     * the "choose" flag. The picked address returns through onActivityResult.
     */
    private void toChooseAddress() {
        Intent intent = null;
        try {
            intent = new Intent(this, Class.forName("com.evlatro.pet.view.activity.ChooseAddressActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra("choose", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Fetches the user's saved addresses with the arguments 1 and 1 and the current user id.
     * getAddress uses only the first entry.
     */
    private void requestAddress() {
        new AddressModel().getAddressInfo(1, 1, UserInfoManager.getInstance().getUserInfo().getId(), new ResultCallback<HttpResult<PetBusAddressBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusAddressBean> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    getAddress(result.resultObject);
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                ToastUtils.showToast(error);
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
    }

    /**
     * Runs on the main thread because it opens an activity. Success or code -2 leads to the order
     * list, and any other failure code leaves the user on this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWechatPay(WeChatPayEvent payEvent) {
        if (payEvent.isSuccess()) {
            toRecordActivity();
        } else {
            if (payEvent.getCode() == -2) {
                toRecordActivity();
            }
        }
    }

    /**
     * With a null bean or an empty list the add-address prompt stays, chooseAddress stays false,
     * and no price or coupon request is sent, so paying is blocked. A found address starts both
     * requests independently.
     */
    private void getAddress(PetBusAddressBean bean) {
        if (bean != null && bean.getList().size() > 0) {
            rlEditAddress.setVisibility(View.VISIBLE);
            llAddAddress.setVisibility(View.GONE);
            List<PetBusAddressBean.DataBean> list = bean.getList();
            btTitle.setText(String.format("%s %s", list.get(0).getName(), list.get(0).getMobile()));
            tvContent.setText(String.format("%s%s%s%s", list.get(0).getProvince(), list.get(0).getCity(), list.get(0).getCounty(), list.get(0).getAddressDetail()));
            addressId = list.get(0).getId();
            chooseAddress = true;
            llFreight.setVisibility(View.VISIBLE);
            requestCalPrice();
            requestCoupon();
        }
    }

    /**
     * Activity orders skip the lookup and show a notice instead. Otherwise the label is reset
     * first, so it keeps saying none are available unless gotCouponInfo receives coupons.
     */
    private void requestCoupon() {

        if (!TextUtils.isEmpty(activityId)) {
            tvCoupon.setText("活动商品不支持使用优惠券");
        } else {
            tvCoupon.setText("暂无可用");
            MyCouponModel model = new MyCouponModel();
            Map<String, Object> params = new HashMap<>();
            params.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
            List<CouponGoodBean> list = new ArrayList<>();
            // Coupon items carry bussineId and a sale price, while requestCalPrice sends skuId and
            // no price. shopId "1" and storageId "0" are fixed in both.
            if (type == NormalPay) {
                CouponGoodBean couponGoodBean = new CouponGoodBean();
                couponGoodBean.num = num;
                couponGoodBean.shopId = "1";
                couponGoodBean.storageId = "0";
                couponGoodBean.bussineId = sku.getId();
                // The selling price is divided by 100.0 before formatting; for example 1999
                // becomes 19.99.
                double seling = sku.getSellingPrice() / 100.0;
                String priceCost = NumberUtils.formatNumber(seling);
                CouponGoodBean.SalePrice salePrice = new CouponGoodBean.SalePrice(priceCost);
                couponGoodBean.salePrice = salePrice;
                list.add(couponGoodBean);
            } else {
                for (int i = 0; i < skuList.size(); i++) {
                    CouponGoodBean bean = new CouponGoodBean();
                    // Each cart item's quantity comes from its buyStock, whereas single mode uses
                    // num.
                    bean.num = skuList.get(i).buyStock;
                    bean.shopId = "1";
                    bean.storageId = "0";
                    bean.bussineId = skuList.get(i).getId();
                    double seling = skuList.get(i).getSellingPrice() / 100.0;
                    String priceCost = NumberUtils.formatNumber(seling);
                    CouponGoodBean.SalePrice salePrice = new CouponGoodBean.SalePrice(priceCost);
                    bean.salePrice = salePrice;
                    list.add(bean);
                }
            }
            if (list.size() > 0) {
                params.put("bussineDatas", list);
            }
            params.put("bussineType", 3);
            // Only onSuccess is handled, and the result goes to gotCouponInfo.
            model.getUserMallCoupon(this, params, new ResultCallbackNew<HttpResult<List<ServiceCouponBean>>>() {
                @Override
                public void onSuccess(HttpResult<List<ServiceCouponBean>> result) {
                    gotCouponInfo(result.resultObject);
                }
            });
        }

    }

    /**
     * A null or empty list changes nothing. A non-empty list replaces couponData and drops the
     * cached dialog so its adapter is rebuilt with the new coupons.
     */
    private void gotCouponInfo(List<ServiceCouponBean> data) {
        if (data != null && data.size() > 0) {
            couponData = data;
            couponDialog = null;
            tvCoupon.setText("选择优惠券");
            tvCoupon.setTextColor(getResources().getColor(R.color.color_F2414E));
        }
    }

    /**
     * Asks the server to price the current items with the address, coupon and activity that are
     * currently set; each optional value is left out when empty. The result goes to
     * calPriceSuccess.
     */
    private void requestCalPrice() {
        Map<String, Object> params = new HashMap();
        List<CouponGoodBean> list = new ArrayList<>();
        if (type == NormalPay) {
            CouponGoodBean couponGoodBean = new CouponGoodBean();
            couponGoodBean.num = num;
            couponGoodBean.shopId = "1";
            couponGoodBean.storageId = "0";
            couponGoodBean.skuId = sku.getId();
            list.add(couponGoodBean);
        } else {
            for (int i = 0; i < skuList.size(); i++) {
                CouponGoodBean bean = new CouponGoodBean();
                bean.num = skuList.get(i).buyStock;
                bean.shopId = "1";
                bean.storageId = "0";
                bean.skuId = skuList.get(i).getId();
                list.add(bean);
            }
        }

        if (!TextUtils.isEmpty(addressId)) {
            params.put("userAddressId", addressId);
        }
        if (list.size() > 0) {
            params.put("itemRequestList", list);
        }
        if (group) {
            params.put("orderType", 5);
        } else {
            params.put("orderType", 2);
        }
        if (!TextUtils.isEmpty(choseCouponId)) {
            params.put("userCouponId", choseCouponId);
        }
        if (!TextUtils.isEmpty(activityId)) {
            params.put("activityId", activityId);
        }
        model.getCalCouponPrice(this, params, new ResultCallbackNew<HttpResult<CouponCalBean>>() {
            @Override
            public void onSuccess(HttpResult<CouponCalBean> result) {
                calPriceSuccess(result.resultObject);
            }
        });
    }

    /**
     * Stores the result for toSaveOrder and refreshes the totals. The all-price label shows
     * totalPayPrice for activity orders and totalPrice otherwise.
     */
    public void calPriceSuccess(CouponCalBean bean) {
        calBean = bean;
        tvPayPrice.setText(getString(R.string.bi) + bean.getTotalPayPrice().getAmount());
        if (!TextUtils.isEmpty(activityId)) {
            tvAllPrice.setText(getString(R.string.bi) + bean.getTotalPayPrice().getAmount());
        } else {
            tvAllPrice.setText(getString(R.string.bi) + bean.getTotalPrice().getAmount());
        }
        tvPrice.setText(getString(R.string.bi) + bean.getTotalPayPrice().getAmount());
        tvFreight.setText(getString(R.string.bi) + bean.getFreightPrice().getAmount());
        // Only the first invalid item is reported, then the loop breaks. In cart mode its remark
        // is shown once for each cart SKU whose id matches the item's skuId.
        for (int i = 0; i < bean.getItemRequestList().size(); i++) {
            if (!bean.getItemRequestList().get(i).isIsValid()) {
                if (type == NormalPay) {
                    ToastUtils.showToast("商品已失效，原因：" + bean.getItemRequestList().get(i).getRemark());
                } else {
                    for (int i2 = 0; i2 < skuList.size(); i2++) {
                        if (skuList.get(i2).getId().equals(bean.getItemRequestList().get(i).getSkuId())) {
                            ToastUtils.showToast(skuList.get(i2).name + "已失效，原因：" + bean.getItemRequestList().get(i).getRemark());
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Only resultCode 100 is handled, and requestCode is not checked. The data intent must carry
     * an "address" extra.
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
            llFreight.setVisibility(View.VISIBLE);
            // The coupon is cleared before recalculating, so the new price runs without a coupon
            // and the coupon list is fetched again for the new address.
            choseCouponId = null;
            requestCalPrice();
            requestCoupon();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so no WeChatPayEvent reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
