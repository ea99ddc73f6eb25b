/*
 * Loads one after-sales refund record, keyed by the refund number in the "id" extra, and renders
 * it. The screen shows a five-step progress row, status text, the refunded items, any attached
 * images, the reason, the note, logistics details, the return address and the bottom actions.
 * initView binds views and listeners. Each onResume runs resetStatus and then request, and request
 * hands the response to getOrderDetails, which stores it in data and builds the item list through
 * getSkuItemList. Cancelling repeats the reset-and-request cycle. Re-applying opens
 * MallRefundActivity, and any ReRefundEvent received on EventBus closes this screen.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.adapter.MallOrderItemAdapter;
import com.evlatro.store.entity.MallCartBean;
import com.evlatro.store.entity.StoreOrderRefundBean;
import com.evlatro.store.model.OrderRefundModel;
import com.evlatro.store.model.ReRefundEvent;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.ClipboardUtil;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen state lives in the bound views plus data and skuList. Both are filled by the last
 * successful detail load and read later by click handlers.
 */
public class MallRefundDetailActivity extends BaseActivity {


    private ImageView ivBack;
    private LinearLayout llService;
    private ImageView ivStep2;
    private ImageView ivStep3;
    private ImageView ivStep4;
    private ImageView ivStep5;
    private TextView tvStep1;
    private TextView tvStep2;
    private TextView tvStep3;
    private TextView tvStep4;
    private TextView tvStep5;
    private BoldTextView btStatusTitle;
    private TextView tvStatusContent;
    private TextView tvRefundReason;
    private TextView tvInfo;
    private RecyclerView rvItem;
    private TextView tvNum;
    private TextView tvPrice;
    private TextView tvRefundNote;
    private LinearLayout llImg;
    private View llRefundWay;
    private View llRefundTime;
    private TextView tvRefundTime;
    private TextView tvRefundScore;
    private TextView tvCreateTime;
    private TextView tvCancel;
    /**
     * Server timestamp copied from the last successful detail response.
     */
    private long timestamps;
    private TextView tvReRefund;
    private TextView tvCode;
    private TextView tvTitle;
    /**
     * Shared by request() and toCancelRefund() for both network calls.
     */
    private OrderRefundModel model;
    /**
     * Refund number taken from the launching intent. It is the key for both the detail request and
     * the cancel request.
     */
    private String refundNo;
    private Disposable countdownDisposable;
    private LinearLayout llStatusLine;
    private LinearLayout llStatusName;
    private LinearLayout llHead;
    /**
     * Null until the first successful detail response arrives. The logistics-code and re-apply
     * handlers dereference it.
     */
    private StoreOrderRefundBean.DataBean data;
    private LinearLayout llBottom;
    private LinearLayout llLogistics;
    private View view2;
    private View view3;
    private View view4;
    /**
     * Rebuilt on every getSkuItemList call. It is declared as ArrayList because
     * putParcelableArrayListExtra in the re-apply handler accepts only that type.
     */
    private ArrayList<Sku> skuList;
    private LinearLayout llMallLogistics;
    private TextView tvCopy;
    private TextView tvMallName;
    private TextView tvMallPhone;
    private TextView tvMallAddress;
    private TextView tvLogisticsCode;
    private TextView tvLogisticsCompany;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_refund_detail;
    }

    @Override
    protected void initView() {
        // Read before anything else so that later request() calls in onResume have their key.
        refundNo = getIntent().getStringExtra("id");
        // Registration is needed for onGetEvent to receive ReRefundEvent. It is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this);
        llHead = findViewById(R.id.llHead);
        llStatusLine = findViewById(R.id.llStatusLine);
        llStatusName = findViewById(R.id.llStatusName);
        ivBack = findViewById(R.id.ivBack);
        // Top padding equal to getStatusBarHeight() keeps the header content below the system
        // status bar.
        llHead.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> {
            finish();
        });
        llService = findViewById(R.id.llService);
        ivStep2 = findViewById(R.id.ivStep2);
        view2 = findViewById(R.id.view2);
        ivStep3 = findViewById(R.id.ivStep3);
        view3 = findViewById(R.id.view3);
        ivStep4 = findViewById(R.id.ivStep4);
        view4 = findViewById(R.id.view4);
        ivStep5 = findViewById(R.id.ivStep5);
        tvStep1 = findViewById(R.id.tvStep1);
        tvStep2 = findViewById(R.id.tvStep2);
        tvStep3 = findViewById(R.id.tvStep3);
        tvStep4 = findViewById(R.id.tvStep4);
        tvStep5 = findViewById(R.id.tvStep5);
        btStatusTitle = findViewById(R.id.btStatusTitle);
        tvStatusContent = findViewById(R.id.tvStatusContent);
        tvRefundReason = findViewById(R.id.tvRefundReason);
        tvInfo = findViewById(R.id.tvInfo);
        rvItem = findViewById(R.id.rvItem);
        tvNum = findViewById(R.id.tvNum);
        tvPrice = findViewById(R.id.tvPrice);
        tvRefundNote = findViewById(R.id.tvRefundNote);
        llImg = findViewById(R.id.llImg);
        llRefundWay = findViewById(R.id.llRefundWay);
        llRefundTime = findViewById(R.id.llRefundTime);
        tvRefundTime = findViewById(R.id.tvRefundTime);
        tvRefundScore = findViewById(R.id.tvRefundScore);
        tvCreateTime = findViewById(R.id.tvCreateTime);
        llBottom = findViewById(R.id.llBottom);
        tvCancel = findViewById(R.id.tvCancel);
        tvCode = findViewById(R.id.tvCode);
        tvReRefund = findViewById(R.id.tvReRefund);
        tvTitle = findViewById(R.id.tvTitle);
        llLogistics = findViewById(R.id.llLogistics);
        llMallLogistics = findViewById(R.id.llMallLogistics);
        tvLogisticsCode = findViewById(R.id.tvLogisticsCode);
        tvLogisticsCompany = findViewById(R.id.tvLogisticsCompany);
        tvCopy = findViewById(R.id.tvCopy);
        tvMallName = findViewById(R.id.tvMallName);
        tvMallPhone = findViewById(R.id.tvMallPhone);
        tvMallAddress = findViewById(R.id.tvMallAddress);
        // Created once here, after the views are bound.
        model = new OrderRefundModel();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCancelRefund();
            }
        });
        // Passes the refund number from the loaded record rather than the intent extra. The button
        // is only made visible in status 2, after a load.
        tvCode.setOnClickListener(v -> {
            Intent intent = new Intent(MallRefundDetailActivity.this, LogisticsCodeActivity.class);
            intent.putExtra("id", data.getRefundInfo().getRefundNo());
            startActivity(intent);
        });
        // Starts a fresh application for the same order. It reuses the first refund item only,
        // with its quantity as a string, and sends the current skuList so the next screen can show
        // the items.
        tvReRefund.setOnClickListener(v -> {


            Intent intent = new Intent(MallRefundDetailActivity.this, MallRefundActivity.class);

            StoreRefundParams dataBean = new StoreRefundParams();
            // Reason 5 and type 2 are fixed values here, whatever the original application used.
            // Reason 5 maps to the "其它" label in getOrderDetails.
            dataBean.setApplyReason(5);
            dataBean.setApplyType(2);
            dataBean.setOrderNo(data.getRefundInfo().getOrderNo());
            StoreRefundParams.ItemRequests bean = new StoreRefundParams.ItemRequests();
            bean.setItemId(data.getRefundItems().get(0).getOrderItemId());
            bean.setRefundNum(data.getRefundItems().get(0).getNum() + "");
            List<StoreRefundParams.ItemRequests> lists = new ArrayList<>();
            lists.add(bean);
            dataBean.setItemRequests(lists);
            Bundle bundle = new Bundle();
            // StoreRefundParams travels as a Serializable extra inside the Bundle.
            bundle.putSerializable("data", dataBean);
            intent.putExtras(bundle);
            intent.putParcelableArrayListExtra("skuList", skuList);
            startActivity(intent);
        });
        // Opens the customer-service screen, with no extras.
        llService.setOnClickListener(v -> {
            Intent intent = new Intent(MallRefundDetailActivity.this, MallServiceActivity.class);
            startActivity(intent);
        });
        // Paint.setFlags replaces the whole flag set, which clears anti-aliasing. The next line
        // turns anti-aliasing back on.
        tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvCopy.getPaint().setAntiAlias(true);//抗锯齿
        // Copies the three return-address lines exactly as displayed, label prefixes included,
        // joined by newlines. If no address was loaded, the lines are whatever those views
        // currently hold.
        tvCopy.setOnClickListener(v -> {
            ToastUtils.showToast("复制成功");
            ClipboardUtil.clipboardCopyText(BaseApp.getContext(), tvMallName.getText().toString() + "\n"
                    + tvMallPhone.getText().toString() + "\n"
                    + tvMallAddress.getText().toString());
        });
    }

    /**
     * Sends only the refund number. On success it resets the view state and reloads, so the screen
     * shows the status the server now reports instead of the stale one.
     */
    private void toCancelRefund() {
        Map<String, Object> params = new HashMap<>();
        params.put("refundNo", refundNo);
        model.cancelRefund(this, params, result -> {
            ToastUtils.showToast("撤销退款成功");
            resetStatus();
            request();
        });
    }

    /**
     * Reloads on every return to the foreground. Coming back from the logistics-code or re-apply
     * screens therefore picks up any status change.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Must run before request() fills the views, because getOrderDetails only turns views on
        // for the current status.
        resetStatus();
        request();
    }

    /**
     * Restores the baseline layout that getOrderDetails builds on. It hides the bottom bar, the
     * cancel and code buttons and both logistics blocks, shows the step row and step names, and
     * returns steps 2 to 5 and connectors 2 to 4 to their default look. Without it, a view shown
     * for an earlier status would stay visible after the status changes.
     */
    private void resetStatus() {
        llBottom.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        tvCode.setVisibility(View.GONE);
        llLogistics.setVisibility(View.GONE);
        llMallLogistics.setVisibility(View.GONE);
        llStatusName.setVisibility(View.VISIBLE);
        llStatusLine.setVisibility(View.VISIBLE);
        ivStep2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_mall_refund_default));
        view2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_A79025));
        ivStep3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_mall_refund_default));
        view3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_A79025));
        ivStep4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_mall_refund_default));
        view4.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_A79025));
        ivStep5.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_mall_refund_default));
    }


    /**
     * Stores the record first, because getSkuItemList reads this.data rather than the parameter.
     * The count shown comes from the first refund item only, and the price from the refund info's
     * refunded amount.
     */
    private void getOrderDetails(StoreOrderRefundBean.DataBean data) {
        this.data = data;

        tvCreateTime.setText(data.getRefundInfo().getCreateTime());
        rvItem.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built on every load from the freshly rebuilt sku list.
        MallOrderItemAdapter adapter = new MallOrderItemAdapter(R.layout.adapter_mall_order_item, getSkuItemList());
        rvItem.setAdapter(adapter);
        tvNum.setText(data.getRefundItems().get(0).getNum() + "");
        tvPrice.setText("¥" + data.getRefundInfo().getRefundedPrice().getAmount());
        // Cleared first so that repeated loads on each onResume do not stack duplicate thumbnails.
        llImg.removeAllViews();
        // The images field holds a JSON array of path strings. It is parsed with Gson, and each
        // entry becomes a 60dp square thumbnail whose URL is passed through
        // AppRetrofitServiceManager.formatUrl.
        if (!TextUtils.isEmpty(data.getRefundInfo().getImages())) {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> list = new Gson().fromJson(data.getRefundInfo().getImages(), type);
            for (int i = 0; i < list.size(); i++) {
                ImageView imageView = new ImageView(this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dip2px(60), dip2px(60));

                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(params);
                // The viewer activity is looked up by class name when the image is tapped. It
                // receives the whole path list and a start position of 0.
                imageView.setOnClickListener(v -> {
                    Class<?> MyClass = null;
                    try {
                        MyClass = Class.forName("com.evlatro.pet.view.activity.ImgDisplayActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(MallRefundDetailActivity.this, MyClass);
                    intent.putExtra("imgs", list);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                });
                // 设置图片
                Glide.with(imageView)
                        .load(AppRetrofitServiceManager.formatUrl(list.get(i)))
                        .placeholder(R.mipmap.default_img_bg) // 设置占位图
                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 缓存策略
                        .transform(new CenterCrop(), new RoundedCorners(12)) // 设置图片变换效果
                        .into(imageView);

                llImg.addView(imageView);
            }
        }
        // An empty or null remark shows "暂无" instead.
        tvRefundNote.setText(TextUtils.isEmpty(data.getRefundInfo().getRemark()) ? "暂无" : data.getRefundInfo().getRemark());
        // Maps reason codes 1 to 7 to fixed labels. Any other code leaves the text view unchanged.
        switch (data.getRefundInfo().getApplyReason()) {
            case 1:
                tvRefundReason.setText("商品与描述不符");
                break;
            case 2:
                tvRefundReason.setText("卖家发错货");
                break;
            case 3:
                tvRefundReason.setText("不喜欢/不合适");
                break;
            case 4:
                tvRefundReason.setText("质量问题");
                break;
            case 5:
                tvRefundReason.setText("其它");
                break;
            case 6:
                tvRefundReason.setText("买错商品");
                break;
            case 7:
                tvRefundReason.setText("未按规定时间发货");
                break;
            default:
                break;

        }
        // Statuses 1 to 5 mark progressively more steps as done. Status n switches steps 2 through
        // n to the check icon and darkens connectors 2 through n-1, so status 3 marks steps 2 and
        // 3 and connectors 2 and 3. Status 5 marks all five steps. Any code not listed keeps the
        // baseline from resetStatus.
        switch (data.getRefundInfo().getRefundStatus()) {
            case 1:
                btStatusTitle.setText("提交售后申请成功，等待平台处理");
                tvStatusContent.setText("请耐心等待");
                // The cancel action is offered in status 1 only, and only when refundType is 2.
                if (data.getRefundInfo().getRefundType() == 2) {
                    llBottom.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                } else {
                    llBottom.setVisibility(View.GONE);
                    tvCancel.setVisibility(View.GONE);
                }
                break;
            case 2:
                btStatusTitle.setText("平台已同意退货申请，请尽早退货");
                tvStatusContent.setText("请及时填写退货单号，逾期未填写，申请将撤销");
                ivStep2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                llBottom.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvCode.setVisibility(View.VISIBLE);
                // With no return address, the method returns here and the address block stays
                // hidden. The address fill is the last step of this case, so nothing else is
                // skipped. The same pattern repeats in statuses 3, 4, 5 and 8.
                if (data.getRefundAddress() == null) {
                    return;
                }
                llMallLogistics.setVisibility(View.VISIBLE);
                tvMallName.setText(String.format("收货人：%s", data.getRefundAddress().getName()));
                tvMallPhone.setText(String.format("联系电话：%s", data.getRefundAddress().getMobile()));
                // Province, city, county and street are concatenated with no separators, after a
                // single label prefix.
                tvMallAddress.setText(String.format("退货地址：%s%s%s%s",
                        data.getRefundAddress().getProvice(),
                        data.getRefundAddress().getCity(),
                        data.getRefundAddress().getConunty(),
                        data.getRefundAddress().getAddress()));
                break;
            case 3:
                btStatusTitle.setText("已上传寄回单号，等待平台收货并审核");
                tvStatusContent.setText("等待审核，到期将自动退款");
                ivStep2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                ivStep3.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                llBottom.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                // From status 3 on, the return waybill number and carrier from the refund info are
                // shown.
                llLogistics.setVisibility(View.VISIBLE);
                tvLogisticsCode.setText("物流单号：" + this.data.getRefundInfo().getWaybill());
                tvLogisticsCompany.setText("物流公司：" + this.data.getRefundInfo().getLogisticsName());
                if (data.getRefundAddress() == null) {
                    return;
                }
                llMallLogistics.setVisibility(View.VISIBLE);
                tvMallName.setText(String.format("收货人：%s", data.getRefundAddress().getName()));
                tvMallPhone.setText(String.format("联系电话：%s", data.getRefundAddress().getMobile()));
                tvMallAddress.setText(String.format("退货地址：%s%s%s%s",
                        data.getRefundAddress().getProvice(),
                        data.getRefundAddress().getCity(),
                        data.getRefundAddress().getConunty(),
                        data.getRefundAddress().getAddress()));
                break;
            case 4:
                btStatusTitle.setText("平台审核完成，等待退款到账");
                tvStatusContent.setText("请耐心等待");
                ivStep2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                ivStep3.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                ivStep4.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view4.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                llBottom.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                llLogistics.setVisibility(View.VISIBLE);
                tvLogisticsCode.setText("物流单号：" + this.data.getRefundInfo().getWaybill());
                tvLogisticsCompany.setText("物流公司：" + this.data.getRefundInfo().getLogisticsName());
                if (data.getRefundAddress() == null) {
                    return;
                }
                llMallLogistics.setVisibility(View.VISIBLE);
                tvMallName.setText(String.format("收货人：%s", data.getRefundAddress().getName()));
                tvMallPhone.setText(String.format("联系电话：%s", data.getRefundAddress().getMobile()));
                tvMallAddress.setText(String.format("退货地址：%s%s%s%s",
                        data.getRefundAddress().getProvice(),
                        data.getRefundAddress().getCity(),
                        data.getRefundAddress().getConunty(),
                        data.getRefundAddress().getAddress()));
                break;
            case 5:
                btStatusTitle.setText("退款完成");
                tvStatusContent.setText("您的售后退款已到账，请注意查收");
                // Only the completed status shows the refund-time and refund-way rows. The refund
                // time is the record's end time.
                llRefundTime.setVisibility(View.VISIBLE);
                tvRefundTime.setText(this.data.getRefundInfo().getEndTime());
                ivStep2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                ivStep3.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                ivStep4.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                view4.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                ivStep5.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                llRefundWay.setVisibility(View.VISIBLE);
                // A completed refund with no waybill number hides the step row and step names
                // entirely, leaving just the status text.
                if (!TextUtils.isEmpty(this.data.getRefundInfo().getWaybill())) {
                    llLogistics.setVisibility(View.VISIBLE);
                    tvLogisticsCode.setText("物流单号：" + this.data.getRefundInfo().getWaybill());
                    tvLogisticsCompany.setText("物流公司：" + this.data.getRefundInfo().getLogisticsName());
                } else {
                    llStatusName.setVisibility(View.GONE);
                    llStatusLine.setVisibility(View.GONE);
                }
                if (data.getRefundAddress() == null) {
                    return;
                }
                llMallLogistics.setVisibility(View.VISIBLE);
                tvMallName.setText(String.format("收货人：%s", data.getRefundAddress().getName()));
                tvMallPhone.setText(String.format("联系电话：%s", data.getRefundAddress().getMobile()));
                tvMallAddress.setText(String.format("退货地址：%s%s%s%s",
                        data.getRefundAddress().getProvice(),
                        data.getRefundAddress().getCity(),
                        data.getRefundAddress().getConunty(),
                        data.getRefundAddress().getAddress()));
                break;
            // Status 8 splits three ways. A non-null confirmReturnTime means a refusal after the
            // goods came back, with step 4 shown as closed. A first action record of type
            // USER_CANCEL means the user withdrew, and the progress row is hidden. Anything else
            // is a refusal at step 2. Every branch requires at least one action record.
            case 8:
                if (data.getRefundInfo().getConfirmReturnTime() != null) {
                    btStatusTitle.setText("拒绝退款");
                    tvStatusContent.setText(data.getActionRecords().get(0).getDetail());
                    ivStep2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                    view2.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                    ivStep3.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_check));
                    view3.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_020304));
                    ivStep4.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_close));
                    llBottom.setVisibility(View.VISIBLE);
                    // The re-apply button appears only in the two refusal branches.
                    tvReRefund.setVisibility(View.VISIBLE);
                    llLogistics.setVisibility(View.VISIBLE);
                    tvLogisticsCode.setText("物流单号：" + this.data.getRefundInfo().getWaybill());
                    tvLogisticsCompany.setText("物流公司：" + this.data.getRefundInfo().getLogisticsName());
                    if (data.getRefundAddress() == null) {
                        return;
                    }
                    llMallLogistics.setVisibility(View.VISIBLE);
                    tvMallName.setText(String.format("收货人：%s", data.getRefundAddress().getName()));
                    tvMallPhone.setText(String.format("联系电话：%s", data.getRefundAddress().getMobile()));
                    tvMallAddress.setText(String.format("退货地址：%s%s%s%s",
                            data.getRefundAddress().getProvice(),
                            data.getRefundAddress().getCity(),
                            data.getRefundAddress().getConunty(),
                            data.getRefundAddress().getAddress()));
                } else if (data.getActionRecords().get(0).getActionType().equals("USER_CANCEL")) {
                    btStatusTitle.setText("用户撤销申请");
                    llStatusName.setVisibility(View.GONE);
                    llStatusLine.setVisibility(View.GONE);
                    tvStatusContent.setText(data.getActionRecords().get(0).getDetail());
                } else {
                    btStatusTitle.setText("拒绝退款");
                    tvStatusContent.setText(data.getActionRecords().get(0).getDetail());
                    ivStep2.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_mall_close));
                    llBottom.setVisibility(View.VISIBLE);
                    tvReRefund.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    private void setTimeCancel() {
    }

    /**
     * Builds one Sku per refund item, in order. For example, saleAttrs holding two entries yields
     * two key/value attributes, each from its name and attrValue. The result is also kept in
     * skuList for the re-apply intent.
     */
    private List<Sku> getSkuItemList() {
        skuList = new ArrayList<>();
        for (int i = 0; i < data.getRefundItems().size(); i++) {
            Sku sku = new Sku();
            // orderType 5 on the refund marks every sku as a group item.
            if (data.getRefundInfo().getOrderType() == 5) {
                sku.group = true;
            }
            // The activityType 5 entry at the same index as the item sets the limit flag.
            if (data.getActivityInfos() != null && data.getActivityInfos().size() > i) {
                // Activity infos are read with the same index as refund items; items past the
                // end of that list get no activity flag.
                if (data.getActivityInfos().get(i).activityType == 5) {
                    sku.limit = true;
                }
            }
            // The quantity on the refund item becomes the sku's buy count.
            sku.buyStock = data.getRefundItems().get(i).getNum();
            // Attributes are set only when the JSON yields at least one entry, so an empty array
            // leaves the sku's attributes unset.
            if (!TextUtils.isEmpty(data.getRefundItems().get(i).saleAttrs)) {
                Gson gson = new Gson();
                List<SkuAttribute> listAttr = new ArrayList<>();
                List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> models = gson.fromJson(data.getRefundItems().get(i).saleAttrs, new TypeToken<List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels>>() {
                }.getType());
                if (models != null && models.size() > 0) {
                    for (int j = 0; j < models.size(); j++) {
                        SkuAttribute skuAttribute = new SkuAttribute();
                        skuAttribute.setKey(models.get(j).getName());
                        skuAttribute.setValue(models.get(j).getAttrValue());
                        listAttr.add(skuAttribute);
                    }
                }
                if (listAttr.size() > 0) {
                    sku.setAttributes(listAttr);
                }
            }
            sku.setMainImage(data.getRefundItems().get(i).getPictureUrl());
            // The amount is converted to the smallest currency unit. For example, 12.5 becomes
            // 1250. The result is rounded to the nearest unit.
            sku.setSellingPrice(Math.round(data.getRefundItems().get(i).getPrice().getAmount().doubleValue() * 100));
            sku.label = data.getRefundItems().get(i).saleLable;
            sku.name = data.getRefundItems().get(i).getName();
            skuList.add(sku);
        }
        return skuList;
    }

    /**
     * Any pending countdown subscription is disposed before reloading. The progress dialog is
     * hidden on both the success and failure paths.
     */
    private void request() {
        clearCountDown();
        showProgressDialog();
        model.getRefundDetails(refundNo, new ResultCallback<HttpResult<StoreOrderRefundBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<StoreOrderRefundBean.DataBean> result) {
                hideProgressDialog();
                // A response that arrives but reports failure shows the server's exception
                // message, and the screen keeps its reset state.
                if (result.isSuccess()) {
                    timestamps = result.timestamps;
                    getOrderDetails(result.resultObject);
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Delivered on the main thread. Any ReRefundEvent posted while this screen is registered
     * closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetEvent(ReRefundEvent event) {
        finish();
    }

    /**
     * Disposes any countdown subscription and unregisters from EventBus, balancing the register
     * call in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCountDown();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Disposes the subscription only when it exists and is still live, then clears the reference.
     */
    private void clearCountDown() {
        if (countdownDisposable != null) {
            if (!countdownDisposable.isDisposed()) {
                countdownDisposable.dispose();
                countdownDisposable = null;
            }
        }
    }
}
