/*
 * Shows the details of one coupon. initView reads the coupon id, start and end times and a status
 * code from the launching Intent, then asks MyCouponModel for the service coupon detail. The
 * callback passes the result to gotDetail. gotDetail first restyles the card from the status
 * field, then fills in the face value, the rule line, the validity, the merchant limit and a
 * four-row info list from the returned bean. Both use buttons call toUse, which opens MainActivity
 * with the extra toService set to 1.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.evlatro.pet.R;
import com.evlatro.pet.model.MyCouponModel;
import com.evlatro.pet.view.adapter.CouponDetailInfoAdapter;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponDetailBean;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 单张优惠券页面
 */
public class CouponDetailActivity extends BaseActivity {

    private TextView tvPrice, tvRMB, tvCount, tvRule;
    private TextView tvName, tvLimit, tvTime, tvUse;
    private RecyclerView rvDetail;
    private TextView tvDetailUse;
    private LinearLayout llBottom;
    private ConstraintLayout item;
    private ImageView ivStatus;

    /**
     * Created in initView before getInfo runs, because getInfo calls it directly.
     */
    private MyCouponModel model;

    private String id;//优惠券id
    /**
     * Both times are kept as the raw Intent strings. They are shown unchanged in the validity row,
     * and endTime is also parsed for the card's expiry line.
     */
    private String startTime;
    private String endTime;

    /**
     * Read with a default of 0. When the extra is missing, the 0 matches no case in gotDetail, so
     * the card keeps the styling it was inflated with.
     */
    private int status;//状态 1 未使用 2 已使用 3已过期  4未开始

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "优惠券详情");
        ActionBar.setBackIcon(this, v -> finish());

        tvPrice = findViewById(R.id.tvPrice);
        tvRMB = findViewById(R.id.tvRMB);
        tvCount = findViewById(R.id.tvCount);
        tvRule = findViewById(R.id.tvRule);
        tvName = findViewById(R.id.tvName);
        tvLimit = findViewById(R.id.tvLimit);
        tvTime = findViewById(R.id.tvTime);
        tvUse = findViewById(R.id.tvUse);
        rvDetail = findViewById(R.id.rvDetail);
        tvDetailUse = findViewById(R.id.tvDetailUse);
        llBottom = findViewById(R.id.llBottom);
        ivStatus = findViewById(R.id.ivStatus);
        item = findViewById(R.id.item);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));

        // All four extras are read before the request is made, because gotDetail reads them only
        // after the response arrives.
        id = getIntent().getStringExtra("id");
        endTime = getIntent().getStringExtra("endTime");
        startTime = getIntent().getStringExtra("startTime");
        status = getIntent().getIntExtra("status", 0);
        if (id == null) {
            finish();
        }

        model = new MyCouponModel();

        getInfo();
    }

    private void getInfo() {
        // The view work is done in gotDetail. That relies on every findViewById above having
        // already run.
        model.getServiceCouponDetail(this, id, result -> {
            ServiceCouponDetailBean bean = result.resultObject;
            gotDetail(bean);

        });
    }

    private void gotDetail(ServiceCouponDetailBean bean) {
        //    "status": 1,        // 优惠券状态 1 未使用 2 已使用 3已过期 4未开始
        switch (status) {
            // Only status 1 keeps the bottom action bar, hides the stamp image and uses red price
            // text. Statuses 2, 3 and 4 share the gray card and differ only in the stamp image
            // they show.
            case 1:
                llBottom.setVisibility(View.VISIBLE);
                item.setBackgroundResource(R.mipmap.adapter_coupon_bg);
                ivStatus.setVisibility(View.GONE);
                tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.color_F2414E));
                tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_F2414E));
                tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.color_F2414E));
                tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_F2414E));
                tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.color_020304));
                break;
            case 2:
                llBottom.setVisibility(View.GONE);
                item.setBackgroundResource(R.mipmap.adapter_coupon_bg_un);
                ivStatus.setVisibility(View.VISIBLE);
                // tvUse is hidden in every non-1 state. Status 1 never sets it visible again, so
                // it relies on the layout's default.
                tvUse.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.coupon_ysy);
                tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.color_808080));
                tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
                tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.color_808080));
                tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_808080));
                tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.color_808080));

                break;
            case 3:
                llBottom.setVisibility(View.GONE);
                item.setBackgroundResource(R.mipmap.adapter_coupon_bg_un);
                ivStatus.setVisibility(View.VISIBLE);
                tvUse.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.coupon_ygq);
                tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.color_808080));
                tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
                tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.color_808080));
                tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_808080));
                tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.color_808080));
                break;
            case 4:
                llBottom.setVisibility(View.GONE);
                item.setBackgroundResource(R.mipmap.adapter_coupon_bg_un);
                ivStatus.setVisibility(View.VISIBLE);
                tvUse.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.coupon_wks);
                tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.color_808080));
                tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
                tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.color_808080));
                tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_808080));
                tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.color_808080));
                break;
        }
        //    "couponType": 1,//优惠券类型1代金券（单品兑换券）2折扣券3无门槛立减
        int couponType = bean.getInfo().getCouponType();
        // Every value comes from the last element of the rules list, so the list needs at least
        // one rule (get(-1) throws otherwise). Example for type 1: fullVal 10000 and reductionVal
        // 2000 become 100.0 and 20.0 before MoneyUtils.subZeroAndDot formats them. For type 2,
        // reductionVal is divided by 10, so 85 gives 8.5, and tvCount is shown instead of tvRMB.
        switch (couponType) {
            case 1:
                tvRule.setText("满" + MoneyUtils.subZeroAndDot("" + (bean.getRules().get(bean.getRules().size() - 1).getFullVal() / 100.0)) + "可用");
                tvPrice.setText(MoneyUtils.subZeroAndDot("" + (bean.getRules().get(bean.getRules().size() - 1).getReductionVal() / 100.0)));
                tvRMB.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvRule.setText("满" + MoneyUtils.subZeroAndDot("" + (bean.getRules().get(bean.getRules().size() - 1).getFullVal() / 100.0)) + "可用");
                tvPrice.setText(MoneyUtils.subZeroAndDot("" + (bean.getRules().get(bean.getRules().size() - 1).getReductionVal() / 10.0)));
                tvCount.setVisibility(View.VISIBLE);

                break;
            case 3:
                tvRule.setText("无门槛券");
                tvPrice.setText(MoneyUtils.subZeroAndDot("" + (bean.getRules().get(bean.getRules().size() - 1).getReductionVal() / 100.0)));
                tvRMB.setVisibility(View.VISIBLE);
                break;
        }

        // The expiry line is set only when endTime was passed. It is reformatted to yyyy-MM-dd
        // using Locale.CHINA.
        if (endTime != null) {
            SimpleDateFormat sdf_day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String time = sdf_day.format(TimeUtils.string2Date(endTime));
            tvTime.setText("有效期至" + time);
        }
        tvName.setText(bean.getInfo().getTitle());
        // 0限定商户   1通用优惠券
        String limit = bean.getInfo().getStorageLimit() == 1 ? "全部商户可用" : "指定商户可用";
        // Only discount coupons (type 2) append the cap, taken from getMaxPrice().getAmount().
        if (bean.getInfo().getCouponType() == 2) {
            tvLimit.setText(limit + ",最高可减" + MoneyUtils.subZeroAndDot(bean.getInfo().getMaxPrice().getAmount() + "") + "元");
        } else {
            tvLimit.setText(limit);
        }
        tvUse.setOnClickListener(v -> {
            toUse();
        });

        tvDetailUse.setOnClickListener(v -> {
            toUse();
        });

        // The rows are label/value pairs that CouponDetailInfoAdapter renders in order.
        List<Item> mList = new ArrayList<>();
        // If either time extra is absent, Java string concatenation inserts the text "null" into
        // this row.
        mList.add(new Item("有效期", startTime + "至" + endTime));

        StringBuilder limitShop = new StringBuilder();
        if (bean.getInfo().getStorageLimit() == 1) {
            limitShop = new StringBuilder("全部商户可用");
        } else {
            // Names are joined with a semicolon after each one, including the last. Stores A and B
            // give "A;B;".
            for (int i = 0; i < bean.getStorages().size(); i++) {
                limitShop.append(bean.getStorages().get(i).name).append(";");
            }
        }


        mList.add(new Item("指定商户", limitShop.toString()));

        StringBuilder limitService = new StringBuilder();
        // Same rule as the merchant row: goodsLimit 1 means all services, and anything else lists
        // the server names.
        if (bean.getInfo().getGoodsLimit() == 1) {
            limitService = new StringBuilder("全部服务可用");
        } else {
            for (int i = 0; i < bean.getServers().size(); i++) {
                limitService.append(bean.getServers().get(i).name).append(";");
            }
        }

        mList.add(new Item("指定服务", limitService.toString()));
        mList.add(new Item("支付发起端", "萌趣app内发起支付"));


        CouponDetailInfoAdapter adapter = new CouponDetailInfoAdapter(R.layout.coupon_detail_info, mList);
        rvDetail.setAdapter(adapter);

    }

    /**
     * Opens MainActivity with the integer extra toService=1. This activity stays on the back
     * stack.
     */
    private void toUse() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toService", 1);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_detail;
    }

    /**
     * A plain holder for one info row: content is the label and value is the text beside it. It is
     * a non-static inner class, so each instance also keeps a reference to this activity.
     */
    public class Item {
        public String content;
        public String value;

        Item(String content, String value) {
            this.content = content;
            this.value = value;
        }

    }
}
