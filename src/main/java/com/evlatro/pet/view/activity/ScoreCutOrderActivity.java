/*
 * Shows one store order fetched by the order number in the launching Intent, and offers
 * confirm-receipt, payment and cancel actions depending on its status. request loads the details
 * and keeps the server time. getOrderDetails then fills the views from the first item and switches
 * section visibility on the order status. Confirm receipt, cancel and a successful payment each
 * end by calling request again, so the page is redrawn from the server rather than patched
 * locally. For an unpaid order, setTimeCancel counts down to thirty minutes after creation,
 * measured against server time, and then reloads; request and onDestroy dispose the countdown
 * Disposable they share.
 */
package com.evlatro.pet.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.R;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.model.StoreOrderModel;
import com.cjj.commonlibrary.utils.ClipboardUtil;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.NumberUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ScoreCutOrderActivity extends BaseActivity {

    private LinearLayout llHead;
    private ImageView ivBack;
    private TextView tvTitle;
    /**
     * Order number taken from the Intent extra "id"; it serves both the detail fetch and the
     * orderNo of the receipt and cancel requests.
     */
    private String id;
    private TextView tvTime;
    private BoldTextView btAddressTitle;
    private TextView tvAddressContent;
    private ImageView ivImg;
    private BoldTextView btTitle;
    private TextView tvPrice;
    private TextView tvOldPrice;
    private TextView tvTypeName;
    private TextView tvPersonNum;
    /**
     * Details from the latest successful fetch, null until the first one; payment and waybill
     * copying read it when clicked.
     */
    private StoreOrderBean.DataBean data;
    private TextView tvPriceNew;
    private TextView tvCreateTime;
    private LinearLayout llCancelTime;
    private LinearLayout llBottom;
    private TextView tvCancelTime;
    private TextView tvCreateDes;
    private LinearLayout llPayTime;
    private LinearLayout llExpressTime;
    private LinearLayout llExpress;
    private TextView tvExpress;
    private LinearLayout llGetItTime;
    private TextView tvGetItTime;
    private TextView tvPayTime;
    private TextView tvExpressTime;
    private TextView tvOrderCode;
    private TextView tvCancel;
    private TextView tvPay;
    private TextView tvGetIt;
    /**
     * Server time sent with the latest detail response, which setTimeCancel subtracts from the
     * creation timestamp that DateUtils.getTimeStamp parses.
     */
    private long timestamps;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_cut_order;
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        llHead = (LinearLayout) findViewById(R.id.llHead);
        ivBack = (ImageView) findViewById(R.id.ivBack);

        // Pushes the header content below the status bar.
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);

        ivBack.setOnClickListener(v -> finish());

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTime = (TextView) findViewById(R.id.tvTime);
        btAddressTitle = (BoldTextView) findViewById(R.id.btAddressTitle);
        tvAddressContent = (TextView) findViewById(R.id.tvAddressContent);
        ivImg = (ImageView) findViewById(R.id.ivImg);
        btTitle = (BoldTextView) findViewById(R.id.btTitle);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvOldPrice = (TextView) findViewById(R.id.tvOldPrice);
        tvTypeName = (TextView) findViewById(R.id.tvTypeName);
        tvPersonNum = (TextView) findViewById(R.id.tvPersonNum);
        tvPriceNew = (TextView) findViewById(R.id.tvPriceNew);
        tvCreateTime = (TextView) findViewById(R.id.tvCreateTime);
        llCancelTime = (LinearLayout) findViewById(R.id.llCancelTime);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        tvCancelTime = (TextView) findViewById(R.id.tvCancelTime);
        tvCreateDes = (TextView) findViewById(R.id.tvCreateDes);
        llPayTime = (LinearLayout) findViewById(R.id.llPayTime);
        llExpress = (LinearLayout) findViewById(R.id.llExpress);
        tvExpress = (TextView) findViewById(R.id.tvExpress);
        tvPayTime = (TextView) findViewById(R.id.tvPayTime);
        llExpressTime = (LinearLayout) findViewById(R.id.llExpressTime);
        llGetItTime = (LinearLayout) findViewById(R.id.llGetItTime);
        tvGetItTime = (TextView) findViewById(R.id.tvGetItTime);
        tvExpressTime = (TextView) findViewById(R.id.tvExpressTime);
        tvOrderCode = (TextView) findViewById(R.id.tvOrderCode);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvPay = (TextView) findViewById(R.id.tvPay);
        tvGetIt = (TextView) findViewById(R.id.tvGetIt);

        request();

        tvGetIt.setOnClickListener(v -> toGetIt());
        tvPay.setOnClickListener(v -> toPay());
        tvCancel.setOnClickListener(v -> toCancel());
    }

    /**
     * Posts the order number to confirm receipt behind a progress dialog. On success it reloads,
     * so the page shows whatever status the server now reports; a server refusal or a network
     * failure only shows the message.
     */
    private void toGetIt() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderNo", id);
        showProgressDialog();
        new StoreOrderModel().confirmReceive(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    ToastUtils.showToast("确认收货成功");
                    request();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String err) {
                hideProgressDialog();
                ToastUtils.showToast(err);
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }

    private void toPay() {
        // Pays the first item's payment amount, turned into a string by concatenation, for this
        // order's number and business type. Only a successful payment triggers a reload; a
        // cancelled or failed payment leaves the page as it is.
        showPayDialog(data.getServerInfo().getOrderNo(), data.getServerItemVos().get(0).getPaymentPrice().getAmount() + "", data.getBizType(), new PayEndListener() {
            @Override
            public void success() {
                request();
            }

            @Override
            public void dialogCancel() {

            }

            @Override
            public void failed() {

            }
        });
    }

    private void toCancel() {
        // Closes the order under the same order number. As with confirm receipt, success reloads
        // the page, and any refusal or failure only shows a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("autoClose", 2);
        map.put("orderNo", id);
        showProgressDialog();
        new StoreOrderModel().closeOrder(map, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    ToastUtils.showToast("取消成功");
                    request();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String err) {
                hideProgressDialog();
                ToastUtils.showToast(err);
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }

    /**
     * Stores the fetched order and renders it. Every item-level field comes from the first entry
     * of getServerItemVos, so that list must hold at least one item. The switch at the end decides
     * which sections and buttons show for the order status.
     */
    private void getOrderDetails(StoreOrderBean.DataBean data) {
        this.data = data;
        btAddressTitle.setText(String.format("%s %s", this.data.getAddress().getName(), this.data.getAddress().getMobile()));
        tvAddressContent.setText(String.format("%s%s%s%s", this.data.getAddress().getProvice(), this.data.getAddress().getCity(), this.data.getAddress().getConunty(), this.data.getAddress().getAddress()));
        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(this.data.getServerItemVos().get(0).getPictureUrl())).into(ivImg);
        btTitle.setText(this.data.getServerItemVos().get(0).getName());
        tvPrice.setText(String.format("¥%s", this.data.getServerItemVos().get(0).getOriginalPrice().getAmount()));
        tvOldPrice.setText(String.format("¥%s", this.data.getServerItemVos().get(0).getOriginalPrice().getAmount()));
        // Business type 11 shows the discount as the gap between original and payment price, and
        // type 12 shows the points spent. Any other type leaves both labels as the layout or a
        // previous render set them.
        if (this.data.getBizType() == 11) {
            tvTypeName.setText("帮砍优惠");
            // Example: an original price of 100 and a payment of 80 give a cutAmount of 20, shown
            // after a minus sign and currency mark. The value is narrowed to float for
            // NumberUtils.float2Double.
            double cutAmount = this.data.getServerItemVos().get(0).getOriginalPrice().getAmount() - this.data.getServerItemVos().get(0).getPaymentPrice().getAmount();
            tvPersonNum.setText(String.format("-¥%s", NumberUtils.float2Double((float) cutAmount)));
        } else if (this.data.getBizType() == 12) {
            tvTypeName.setText("使用积分");
            tvPersonNum.setText("-" + this.data.getServerItemVos().get(0).getIntegral() + "积分");
        }
        tvPriceNew.setText(String.format("¥%s", this.data.getServerItemVos().get(0).getPaymentPrice().getAmount()));
        tvCreateTime.setText(this.data.getServerItemVos().get(0).getCreateTime());
        tvOrderCode.setText(this.data.getServerItemVos().get(0).getOrderNo());
        // Each status branch sets visibility for the views it handles, because request reruns this
        // on the same views after every action. Without that, a section shown for the previous
        // status would stay visible. A status not listed here changes nothing.
        switch (data.getServerInfo().getOrderStatus()) {
            case 1://待付款
                tvTitle.setText("待付款");
                llBottom.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.VISIBLE);
                // Starts the auto-close countdown, which hides tvTime again when the deadline has
                // already passed.
                setTimeCancel();
                tvGetIt.setVisibility(View.GONE);
                llCancelTime.setVisibility(View.GONE);
                llPayTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);

                break;
            case 2://待发货
                tvTitle.setText("待发货");
                llBottom.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText("5天内发货");
                tvGetIt.setVisibility(View.GONE);
                // A payment amount above zero shows the payment-time row. At zero that row is
                // hidden and the creation-time caption gets a different label instead.
                if (this.data.getServerItemVos().get(0).getPaymentPrice().getAmount() > 0) {
                    llPayTime.setVisibility(View.VISIBLE);
                    tvPayTime.setText(this.data.getServerInfo().getPaymentConfirmTime());
                } else {
                    llPayTime.setVisibility(View.GONE);
                    tvCreateDes.setText("兑换时间");
                }
                llCancelTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);
                break;
            case 3://已发货
                tvTitle.setText("已发货");
                llBottom.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.VISIBLE);
                tvExpress.setText(String.format("%s %s", this.data.getServerInfo().getLogisticsName(), this.data.getServerInfo().getWaybill()));
                // The click handler reads this.data when tapped, so after a reload it copies the
                // newest waybill number to the clipboard.
                llExpress.setOnClickListener(v -> {
                    ClipboardUtil.clipboardCopyText(BaseApp.getContext(), this.data.getServerInfo().getWaybill());
                    ToastUtils.showToast("复制运单号成功");
                });
                tvGetIt.setVisibility(View.VISIBLE);
                if (this.data.getServerItemVos().get(0).getPaymentPrice().getAmount() > 0) {
                    llPayTime.setVisibility(View.VISIBLE);
                    tvPayTime.setText(this.data.getServerInfo().getPaymentConfirmTime());
                } else {
                    llPayTime.setVisibility(View.GONE);
                    tvCreateDes.setText("兑换时间");
                }
                llExpressTime.setVisibility(View.VISIBLE);
                tvExpressTime.setText(this.data.getServerInfo().getDeliverTime());
                llCancelTime.setVisibility(View.GONE);
                break;
            // Completed orders keep the express and delivery rows of the shipped layout and also
            // show the order's end time in the llGetItTime row.
            case 4://已完成
                tvTitle.setText("已完成");
                llBottom.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.VISIBLE);
                tvExpress.setText(String.format("%s %s", this.data.getServerInfo().getLogisticsName(), this.data.getServerInfo().getWaybill()));
                llExpress.setOnClickListener(v -> {
                    ClipboardUtil.clipboardCopyText(BaseApp.getContext(), this.data.getServerInfo().getWaybill());
                    ToastUtils.showToast("复制运单号成功");
                });
                tvGetIt.setVisibility(View.GONE);
                if (this.data.getServerItemVos().get(0).getPaymentPrice().getAmount() > 0) {
                    llPayTime.setVisibility(View.VISIBLE);
                    tvPayTime.setText(this.data.getServerInfo().getPaymentConfirmTime());
                } else {
                    llPayTime.setVisibility(View.GONE);
                    tvCreateDes.setText("兑换时间");
                }
                llExpressTime.setVisibility(View.VISIBLE);
                tvExpressTime.setText(this.data.getServerInfo().getDeliverTime());
                llCancelTime.setVisibility(View.GONE);
                llGetItTime.setVisibility(View.VISIBLE);
                tvGetItTime.setText(this.data.getServerInfo().getEndTime());
                break;

            // Status 8 hides every action and time row, leaving only the title and the common
            // order fields.
            case 8:
                tvTitle.setText("已关闭");
                llBottom.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                llCancelTime.setVisibility(View.GONE);
                llPayTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);
                break;
            // Status 18 shows the order's end time in the cancel-time row.
            case 18://已取消
                tvTitle.setText("已取消");
                llBottom.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                llCancelTime.setVisibility(View.VISIBLE);
                tvCancelTime.setText(this.data.getServerInfo().getEndTime());
                llPayTime.setVisibility(View.GONE);
                llExpressTime.setVisibility(View.GONE);
                llExpress.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The running countdown or pending reload, or null or disposed when none is running.
     */
    private Disposable countdownDisposable;

    /**
     * Computes the seconds left until the unpaid order closes: thirty minutes (1800000 ms) after
     * its creation time, minus the server time of the last fetch, so the device clock plays no
     * part. Example: an order created at server time T and fetched at T plus ten minutes gives
     * 1800000 + T − (T + 600000) = 1200000 ms, so 1200 seconds. The division truncates, so under
     * one second left counts as zero and takes the else branch.
     */
    private void setTimeCancel() {
        long timeDiff = 1800000 + DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", data.getServerInfo().getCreateTime()) - timestamps;
        //计算时间差
        timeDiff /= 1000;
        if (timeDiff > 0) {
            tvTime.setVisibility(View.VISIBLE);
            final long finalTimeDiff = timeDiff;
            // Emits 0 through timeDiff, the first value at once and then one per second. Asking
            // for timeDiff + 1 values makes the last tick show zero seconds left. Ticks are moved
            // to the main thread because they write to tvTime, and the Disposable is kept so
            // request and onDestroy can stop it.
            countdownDisposable = Flowable.intervalRange(0, timeDiff + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .doOnNext(aLong -> {
                        long time = finalTimeDiff - aLong;
                        tvTime.setText("剩" + getMinute(time) + "分钟" + getSeconds(time) + "秒自动关闭");
                    })
                    .doOnComplete(() -> {
                        tvTime.setVisibility(View.GONE);
                        request();
                    })
                    .subscribe();
        } else {
            // Deadline already passed by server time, but the server still reports the order
            // unpaid: reload after a pause instead of at once, so the page picks up the closed
            // status without flooding the server with detail requests.
            tvTime.setVisibility(View.GONE);
            countdownDisposable = Flowable.timer(5, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> request());
        }
    }

    /**
     * Stops any countdown or pending reload first. Otherwise a timer from the previous render
     * could keep ticking into tvTime or reload again alongside one the new render starts. On
     * failure only a toast shows, and the previous content stays on screen.
     */
    private void request() {
        clearCountDown();
        showProgressDialog();
        new StoreOrderModel().getOrderDetails(id, new ResultCallback<HttpResult<StoreOrderBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreOrderBean.DataBean> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    // The server time is saved before rendering because setTimeCancel reads it
                    // during getOrderDetails.
                    timestamps = result.timestamps;
                    getOrderDetails(result.resultObject);
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String err) {
                hideProgressDialog();
                ToastUtils.showToast(err);
            }

            @Override
            public void onDisposable(Disposable disposable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the countdown or the pending reload so no tick or reload runs after the
        // screen is gone.
        clearCountDown();
    }

    /**
     * Does nothing when no countdown exists or it has already finished. A Disposable that finished
     * on its own stays in the field, and the isDisposed check skips it on the next call.
     */
    private void clearCountDown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
    }
}
