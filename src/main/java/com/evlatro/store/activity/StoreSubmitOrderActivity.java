/*
 * Shows an order confirmation screen for the goods passed in the intent, with their totals, an
 * optional coupon and the buyer's phone and note. It then submits the order and takes the buyer
 * through Alipay or WeChat payment. Choosing a coupon opens another activity found by class name.
 * The coupon comes back through onActivityResult, and StoreOrderPresenter prices it before the
 * order can be sent with it. The two presenters answer through this activity's view callbacks, and
 * the fields selectedCoupon, calBean and payType carry state between those callbacks. Payment
 * results arrive through a Handler (Alipay) or EventBus (WeChat), and most paths end on
 * StoreOrderActivity.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.adapter.StoreGoodsItemAdapter;
import com.evlatro.store.entity.CouponCalBean;
import com.evlatro.store.entity.ItemRequestBean;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.entity.StoreGoodsBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.evlatro.store.model.MyCouponModel;
import com.evlatro.store.model.StoreOrderContract;
import com.evlatro.store.presenter.StoreOrderPresenter;
import com.cjj.commonlibrary.model.bean.coupon.CouponGoodBean;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.model.bean.pay.PayContract;
import com.cjj.commonlibrary.model.bean.pay.PayParamsBean;
import com.cjj.commonlibrary.model.bean.pay.WeChatPayEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.pay.AliPayResult;
import com.cjj.commonlibrary.pay.PayHelper;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pay.PayPresenter;
import com.cjj.commonlibrary.utils.AppManager;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the view for both presenters grouped in createPresenter, so the order, price and
 * payment callbacks below all land here.
 */
public class StoreSubmitOrderActivity extends BaseMVPActivity<MultiplePresenter> implements StoreOrderContract.IStoreOrderView, PayContract.IPayView {

    /**
     * Goods from the intent extra "goods". Every total, every coupon request and the order's item
     * list are rebuilt from this list, and only the item count in initView guards against it being
     * null.
     */
    private List<StoreGoodsBean> datas;
    private StoreGoodsItemAdapter adapter;
    private RecyclerView rvGoods;
    private BoldTextView btStoreName;
    private BoldTextView btTotalPrice, btPayMoney;
    private TextView tvCouponPrice, tvTotalPrice, tvOrgTotalMoney, tvNum;
    private EditText etPhone, etNote;
    private String shopName;
    private StoreOrderPresenter storeOrderPresenter;
    private PayPresenter payPresenter;
    /**
     * Last reply from the submit request, kept once the order is created.
     */
    private SubmitOrderBean submitOrderBean;
    /**
     * Server price for selectedCoupon. It is cleared whenever a new coupon is picked and set again
     * in calPriceSuccess, and submitOrder will not send a coupon order while it is null.
     */
    private CouponCalBean calBean;
    /**
     * These three values are compared by the pay dialog and by getPayInfo to choose the payment
     * route.
     */
    private static int YUE_PAY = 1;  //余额支付
    private static int ALI_PAY = 2;  //支付宝支付
    private static int WECHAT_PAY = 3; //微信支付
    /**
     * Set by the pay dialog's rows and read later in getPayInfo, so the row picked before
     * confirming decides which payment SDK is started.
     */
    private int payType = WECHAT_PAY;
    private MyCouponModel model;
    private ImageView ivRight;
    /**
     * Coupon returned by the coupon activity; calPriceSuccess clears it when pricing fails.
     */
    private ServiceCouponBean selectedCoupon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_submit_order;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "确认订单");
        ActionBar.setBackIcon(this, v -> finish());
        // Registration lets doWechatPay receive WeChat results; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        btStoreName = (BoldTextView) findViewById(R.id.btStoreName);
        tvCouponPrice = (TextView) findViewById(R.id.tvCouponPrice);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        btTotalPrice = (BoldTextView) findViewById(R.id.btTotalPrice);
        tvOrgTotalMoney = (TextView) findViewById(R.id.tvOrgTotalMoney);
        btPayMoney = (BoldTextView) findViewById(R.id.btPayMoney);
        tvNum = (TextView) findViewById(R.id.tvNum);
        ivRight = (ImageView) findViewById(R.id.ivRight);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etNote = (EditText) findViewById(R.id.etNote);
        shopName = getIntent().getStringExtra("shopName");
        datas = (List<StoreGoodsBean>) getIntent().getSerializableExtra("goods");
        rvGoods = (RecyclerView) findViewById(R.id.rvGoods);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list reference that the totals and requests read.
        adapter = new StoreGoodsItemAdapter(datas);
        rvGoods.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tvOrgTotalMoney.getPaint().setAntiAlias(true);
        tvOrgTotalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the whole flag set, so this call decides the final paint: the original
        // price is drawn struck through and anti-aliased.
        tvOrgTotalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        btStoreName.setText(shopName);
        // Each call sums the offer price in cents, so two lines of 12.5 × 2 and 3.3 × 1 show 28.3
        // in all three labels.
        tvTotalPrice.setText(getString(R.string.bi) + getNewTotalMoney());
        btTotalPrice.setText(getNewTotalMoney() + "");
        btPayMoney.setText(getString(R.string.bi) + getNewTotalMoney());
        // Original-price total, shown struck through next to the offer total.
        tvOrgTotalMoney.setText(getString(R.string.bi) + getOrgTotalMoney());
        // Quantities are summed rather than rows counted, so rows of 2 and 1 show "共3件".
        if (datas != null) {
            int num = 0;
            for (int i = 0; i < datas.size(); i++) {
                num = num + datas.get(i).getQuantity();
            }
            tvNum.setText("共" + num + "件");
        } else {
            tvNum.setText("共0件");
        }
        findViewById(R.id.btPay).setOnClickListener(view -> {
            submitOrder();
        });
        // The phone field starts with the account's mobile number when a user is logged in. The
        // buyer can still change it before submitting.
        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            etPhone.setText(userInfo.getMobile());
        }
        // The coupon screen is loaded by class name, so if that class cannot be found the
        // exception is printed and nothing opens. The current coupon id is passed so that screen
        // knows the present choice. The goods go as a serializable list under request code 1, the
        // code that onActivityResult checks.
        tvCouponPrice.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(StoreSubmitOrderActivity.this, Class.forName("com.evlatro.pet.view.activity.MyCouponActivity"));
                intent.putExtra("useCoupon", true);
                if (selectedCoupon != null) {
                    intent.putExtra("couponId", selectedCoupon.getPickupModel().getId());
                }
                List<CouponGoodBean> list = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    StoreGoodsBean queryGoodBean = datas.get(i);
                    CouponGoodBean bean = new CouponGoodBean();
                    bean.bussineId = queryGoodBean.getId();
                    bean.num = queryGoodBean.getQuantity();
                    bean.shopId = queryGoodBean.getShopId();
                    bean.storageId = queryGoodBean.getStorageId();
                    // The offer amount is sent as a string in the price wrapper.
                    bean.salePrice = new CouponGoodBean.SalePrice(queryGoodBean.getOfferPrice().getAmount() + "");
                    list.add(bean);
                }
                intent.putExtra("goodList", (Serializable) list);
                startActivityForResult(intent, 1);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        });
        // The coupon query runs as soon as the screen is built, so the coupon label can change
        // before the buyer taps it.
        model = new MyCouponModel();
        getCoupon();
    }

    /**
     * Asks for the user's coupons for these goods. The goods are sent under "bussineDatas" only
     * when the list is not empty, and the reply's resultObject goes to gotCouponInfo.
     */
    private void getCoupon() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
        List<CouponGoodBean> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            StoreGoodsBean queryGoodBean = datas.get(i);
            CouponGoodBean bean = new CouponGoodBean();
            bean.bussineId = queryGoodBean.getId();
            bean.num = queryGoodBean.getQuantity();
            bean.shopId = queryGoodBean.getShopId();
            bean.storageId = queryGoodBean.getStorageId();
            bean.salePrice = new CouponGoodBean.SalePrice(queryGoodBean.getOfferPrice().getAmount() + "");
            list.add(bean);
        }
        if (list.size() > 0) {
            params.put("bussineDatas", list);
        }
        model.getServiceCoupon(StoreSubmitOrderActivity.this, params, result -> {
            gotCouponInfo(result.resultObject);
        });
    }

    /**
     * Only a non-empty coupon list changes the label and tints the arrow. With no coupons, the
     * label keeps whatever text the layout set.
     */
    private void gotCouponInfo(List<ServiceCouponBean> coupons) {
        if (coupons != null && coupons.size() > 0) {
            tvCouponPrice.setText("选择优惠券");
            tvCouponPrice.setTextColor(getResources().getColor(R.color.color_F2414E));
            ivRight.setColorFilter(getResources().getColor(R.color.color_F2414E));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 and non-null data counts as a coupon choice; any
        // other result leaves the current coupon and price as they were.
        if (requestCode == 1) {
            //正常选择优惠券
            if (resultCode == 2) {
                if (data != null) {
                    this.selectedCoupon = (ServiceCouponBean) data.getSerializableExtra("selectedCoupon");
                    tvCouponPrice.setText("-" + selectedCoupon.getDiscountPrice().getAmount());
                    // Clearing the old price before recalculating makes submitOrder wait for the
                    // new one instead of sending a price meant for another coupon.
                    calBean = null;
                    calPrice();
                }
            }
        }
    }

    /**
     * Sends the goods and the chosen coupon id to the presenter for pricing. This request differs
     * from getCoupon by also filling skuId with the goods id and by using the key
     * "itemRequestList". selectedCoupon must be set before the call, and the progress dialog
     * opened here is closed by calPriceSuccess or onFail.
     */
    private void calPrice() {
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        List<CouponGoodBean> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            StoreGoodsBean queryGoodBean = datas.get(i);
            CouponGoodBean bean = new CouponGoodBean();
            bean.bussineId = queryGoodBean.getId();
            bean.num = queryGoodBean.getQuantity();
            bean.shopId = queryGoodBean.getShopId();
            bean.storageId = queryGoodBean.getStorageId();
            bean.skuId = queryGoodBean.getId();
            bean.salePrice = new CouponGoodBean.SalePrice(queryGoodBean.getOfferPrice().getAmount() + "");
            list.add(bean);
        }
        if (list.size() > 0) {
            map.put("itemRequestList", list);
        }
        map.put("orderType", 1);
        map.put("userCouponId", selectedCoupon.getPickupModel().getId());
        storeOrderPresenter.calPrice(this, map);
    }

    @Override
    public void calPriceSuccess(CouponCalBean bean) {
        hideProgressDialog();
        // A null result (the server refused the price) drops the coupon and shows the totals
        // without it, so the order can still be paid or another coupon chosen.
        if (bean != null) {
            this.calBean = bean;
            // Both labels take the server's total after the discount in place of the locally
            // summed offer total.
            btPayMoney.setText(getString(R.string.bi) + bean.getTotalPayPrice().getAmount() + "");
            btTotalPrice.setText(getString(R.string.bi) + bean.getTotalPayPrice().getAmount() + "");
        } else {
            selectedCoupon = null;
            tvCouponPrice.setText("选择优惠券");
            btPayMoney.setText(getString(R.string.bi) + getNewTotalMoney());
            btTotalPrice.setText(getNewTotalMoney() + "");
            ToastUtils.showToast("优惠价格计算失败");
        }
    }

    /**
     * Checks the phone, then builds the order request. The mobile number and the remark are added
     * only when they are not empty. With a coupon, the request uses the item list and seller
     * discount that the server returned for it. Without one, the item list is built locally with a
     * discount of 0.
     */
    private void submitOrder() {
        String phone = etPhone.getText().toString();
        String note = etNote.getText().toString();
        // isPhone is inherited; when it rejects the input, a toast is shown and nothing is sent.
        if (!isPhone(phone)) {
            ToastUtils.showToast("手机号格式不正确");
            return;
        }
        UserInfoBean user = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("buyerId", user.getId());
        if (!TextUtils.isEmpty(phone)) {
            map.put("buyerMobile", phone);
        }
        map.put("buyerName", user.getNickName());
        map.put("orderType", 1);
        map.put("source", 1);
        if (!TextUtils.isEmpty(note)) {
            map.put("buyerRemark", note);
        }
        if (selectedCoupon != null && selectedCoupon.getPickupModel() != null) {
            // No price for this coupon yet (still on its way, or its reply was lost): ask again.
            if (calBean == null) {
                ToastUtils.showToast("优惠价格计算中，请稍后");
                calPrice();
                return;
            }
            map.put("userCouponId", selectedCoupon.getPickupModel().getId());
            map.put("sellerDiscountPrice", calBean.getSellerDiscountPrice().getAmount());
            map.put("itemRequestList", calBean.getItemRequestList());
            // Any item the server marked invalid stops the submit and shows that item's remark, so
            // no request goes out.
            for (int i = 0; i < calBean.getItemRequestList().size(); i++) {
                if (!calBean.getItemRequestList().get(i).isIsValid()) {
                    ToastUtils.showToast(calBean.getItemRequestList().get(i).getRemark());
                    return;
                }
            }
        } else {
            map.put("sellerDiscountPrice", 0);
            List<ItemRequestBean> list = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                StoreGoodsBean queryGoodBean = datas.get(i);
                ItemRequestBean bean = new ItemRequestBean();
                bean.setNum(queryGoodBean.getQuantity());
                // Unit price and line total are both sent as strings, and the line total is
                // rounded to cents by getThisTotalMoney.
                bean.setPaymentPrice(queryGoodBean.getOfferPrice().getAmount() + "");
                bean.setShopId(queryGoodBean.getShopId());
                bean.setSkuId(queryGoodBean.getId());
                bean.setStorageId(queryGoodBean.getStorageId());
                bean.setTotalPaymentPrice(getThisTotalMoney(datas.get(i)) + "");
                list.add(bean);
            }
            map.put("itemRequestList", list);
        }
        // This dialog is closed by the submitOrder callback or by onFail.
        showProgressDialog();
        storeOrderPresenter.submitOrder(map);
    }


    private double getThisTotalMoney(StoreGoodsBean queryGoodBean) {
        // amount × quantity, rounded to whole cents. For example, 1.1 × 3 gives 3.3, not
        // 3.3000000000000003.
        return Math.round(queryGoodBean.getOfferPrice().getAmount() * 100 * queryGoodBean.getQuantity()) / 100.0;
    }

    /**
     * Each line is rounded to whole cents before it is added, and the sum is divided by 100 once
     * at the end, so small float errors do not add up across lines. For example, 1.1 × 3 adds 330
     * cents and 0.7 × 1 adds 70, giving 4.0. An empty list gives 0.
     */
    private double getNewTotalMoney() {
        double money = 0;
        for (int i = 0; i < datas.size(); i++) {
            StoreGoodsBean queryGoodBean = datas.get(i);
            money = money + Math.round(queryGoodBean.getOfferPrice().getAmount() * 100 * queryGoodBean.getQuantity());
        }
        return money / 100;
    }

    /**
     * Works the same way as getNewTotalMoney but uses the original price, which is shown struck
     * through.
     */
    private double getOrgTotalMoney() {
        double money = 0;
        for (int i = 0; i < datas.size(); i++) {
            StoreGoodsBean queryGoodBean = datas.get(i);
            money = money + Math.round(queryGoodBean.getOrininalPrice().getAmount() * 100 * queryGoodBean.getQuantity());
        }
        return money / 100;
    }

    /**
     * Both presenters go into one MultiplePresenter, and their references are kept so calPrice,
     * submitOrder and the pay dialog can call each one directly.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        storeOrderPresenter = new StoreOrderPresenter();
        multiplePresenter.addPresenter(storeOrderPresenter);
        payPresenter = new PayPresenter();
        multiplePresenter.addPresenter(payPresenter);
        return multiplePresenter;
    }

    @Override
    public void submitOrder(SubmitOrderBean submitOrderBean) {
        hideProgressDialog();
        this.submitOrderBean = submitOrderBean;
        if (submitOrderBean.getPayTotalPrice().getAmount() <= 0) {
            toOrderRecord();
        } else {
            showPayDialog(submitOrderBean.getOrderNo(), submitOrderBean.getPayTotalPrice().getAmount() + "",
                    submitOrderBean.getBizType());
        }
    }

    /**
     * Closes whatever progress dialog the failed request had opened and shows the message.
     */
    @Override
    public void onFail(String info) {
        hideProgressDialog();
        ToastUtils.showToast(info);
    }

    @Override
    public void getCommentsOrderList(StoreCommentsBean storeCommentsBean) {

    }

    @Override
    public void getOrderList(StoreOrderBean bean) {

    }

    @Override
    public void getOrderDetails(StoreOrderBean.DataBean bean) {

    }

    @Override
    public void closeOrder(String result) {

    }

    /**
     * Bottom dialog for choosing how to pay. It cannot be cancelled (see below), so the buyer
     * leaves it only through the close icon, which opens the order list, or the confirm button.
     * The balance row is hidden, which leaves Alipay and WeChat as the only choices. The price
     * string is parsed as a float for display, so "28.3" shows as 28.3.
     */
    private void showPayDialog(String orderId, String price, int bizType) {
        CustomDialog dialog = new CustomDialog(this, 1f, 0f, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pay;
            }

            @Override
            protected void onBindView() {
                RelativeLayout reAliPay, reWeChatPay, reYuePay;
                ImageView ivAliPay, ivWeChatPay, ivYuePay, ivClose;
                reAliPay = (RelativeLayout) getView(R.id.reAliPay);
                reWeChatPay = (RelativeLayout) getView(R.id.reWeChatPay);
                reYuePay = (RelativeLayout) getView(R.id.reYuePay);
                reYuePay.setVisibility(View.GONE);
                ivAliPay = (ImageView) getView(R.id.ivAliPay);
                ivWeChatPay = (ImageView) getView(R.id.ivWeChatPay);
                ivYuePay = (ImageView) getView(R.id.ivYuePay);
                ivClose = (ImageView) getView(R.id.ivClose);
                ivClose.setOnClickListener(view -> {
                    toOrderRecord();
                    dismiss();
                });
                BoldTextView btRealPrice = (BoldTextView) getView(R.id.btRealPrice);
                btRealPrice.setText(getString(R.string.bi) + Float.parseFloat(price));
                BoldTextView btDialogOk = (BoldTextView) getView(R.id.btDialogOk);
                // Each time the dialog binds, the choice starts at WeChat, matching the field's
                // initial value.
                payType = WECHAT_PAY;
                reAliPay.setOnClickListener(view -> {
                    payType = ALI_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });

                reWeChatPay.setOnClickListener(view -> {
                    payType = WECHAT_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });

                reYuePay.setOnClickListener(view -> {
                    payType = YUE_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio);
                });
                // Asks for payment parameters for the order. payMethod is added only for Alipay or
                // WeChat, and the device IP comes from SystemUtils. The dialog closes right away,
                // and the reply arrives in getPayInfo.
                btDialogOk.setOnClickListener(view -> {
                    showProgressDialog();
                    Map<String, Object> params = new HashMap<>();
                    params.put("bizOrderNo", orderId);
                    params.put("bizType", bizType);
                    params.put("clientType", 2);
                    if (payType == ALI_PAY) {
                        params.put("payMethod", 4);
                    } else if (payType == WECHAT_PAY) {
                        params.put("payMethod", 3);
                    }
                    params.put("spbillCreateIp", SystemUtils.getIP(StoreSubmitOrderActivity.this));
                    showProgressDialog();
                    payPresenter.getPayInfo(params);
                    dismiss();
                });
            }
        };
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens the order list and closes this screen; used after free orders, a closed pay dialog,
     * failed payment info and finished payments.
     */
    private void toOrderRecord() {
        startActivity(new Intent(this, StoreOrderActivity.class));
        finish();
    }

    @Override
    public void getPayInfo(PayParamsBean info) {
        hideProgressDialog();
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
            toOrderRecord();
        }

    }

    /**
     * The Alipay result comes back to AliHandler as message 1, with a map of strings as its
     * object.
     */
    private void aliPay(String body) {
        PayHelper.aliPay(this, body, new AliHandler(this));
    }

    /**
     * The handler is a static class holding the activity only through a WeakReference, so a late
     * message does not keep a destroyed activity alive. Every use checks the reference for null.
     */
    private static class AliHandler extends Handler {

        WeakReference<StoreSubmitOrderActivity> weakReference;

        public AliHandler(StoreSubmitOrderActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The order list is opened first, before the result is read.
                    StoreSubmitOrderActivity activity = weakReference.get();
                    if (activity != null) {
                        activity.toOrderRecord();
                    }
                    // The result map is parsed only so its status can be logged and compared. Both
                    // branches then close StoreGoodsDetailsActivity and finish this screen.
                    AliPayResult aliPayResult = new AliPayResult((Map<String, String>) msg.obj);
                    aliPayResult.getResult();
                    String resultStatus = aliPayResult.getResultStatus();
                    LogUtils.e("xkff", "alipay_status: " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (weakReference.get() != null) {
                            AppManager.getAppManager().finishActivity(StoreGoodsDetailsActivity.class);
                            weakReference.get().finish();
                        }

                    } else {
                        if (weakReference.get() != null) {
                            AppManager.getAppManager().finishActivity(StoreGoodsDetailsActivity.class);
                            weakReference.get().finish();
                        }

                    }
                    break;
            }
        }
    }

    /**
     * The WeChat result comes back later as a WeChatPayEvent handled by doWechatPay.
     */
    private void wechatPay(PayParamsBean payParamsBean) {
        PayHelper.weChatPay(this, payParamsBean);
    }

    /**
     * Runs on the main thread. On success it closes StoreGoodsDetailsActivity and finishes this
     * screen. On failure it finishes only when the code is -2. Every outcome then opens the order
     * list through toOrderRecord.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWechatPay(WeChatPayEvent event) {
        if (event.isSuccess()) {
            AppManager.getAppManager().finishActivity(StoreGoodsDetailsActivity.class);
            finish();
        } else {
            if (event.getCode() == -2) {
                finish();
            }
        }
        toOrderRecord();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
