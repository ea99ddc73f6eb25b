/*
 * Shows one coupon's details: reads the coupon id, dates and a status code from the starting
 * intent, asks MyCouponModel for the detail, and fills the screen when the result arrives.
 * initView finds the views and starts the request, and the callback passes the bean to gotDetail.
 * gotDetail first styles the card from the status, then writes the price and rule text from the
 * coupon type, the expiry date, and a three-row info list handed to MallCouponDetailInfoAdapter.
 * Both use buttons lead back to MainActivity through toUse.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.evlatro.pet.R;
import com.evlatro.pet.model.MyCouponModel;
import com.evlatro.pet.view.adapter.MallCouponDetailInfoAdapter;
import com.cjj.commonlibrary.model.bean.coupon.SkuCouponDetailBean;
import com.cjj.commonlibrary.utils.MoneyUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MallCouponDetailActivity extends BaseActivity {

    private MyCouponModel model;

    private TextView tvPrice, tvRMB, tvCount, tvRule, tvTime, tvUse, tvDetailUse;
    private RecyclerView rvDetail;
    private LinearLayout llBottom;
    private ImageView ivStatus;

    /**
     * Intent extras; endTime and startTime are the raw strings that gotDetail later parses or
     * concatenates.
     */
    private String id, endTime, startTime;
    /**
     * Defaults to 0 when the extra is missing; that matches no case in gotDetail, so the card
     * keeps its inflated styling.
     */
    private int status;
    private LinearLayout item, llItem, llLeft;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_coupon_detail;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "优惠券详情");
        ActionBar.setBackIcon(this, v -> finish());
        tvPrice = findViewById(R.id.tvPrice);
        tvRMB = findViewById(R.id.tvRMB);
        tvCount = findViewById(R.id.tvCount);
        tvRule = findViewById(R.id.tvRule);
        tvTime = findViewById(R.id.tvTime);
        tvUse = findViewById(R.id.tvUse);
        rvDetail = findViewById(R.id.rvDetail);
        tvDetailUse = findViewById(R.id.tvDetailUse);
        llBottom = findViewById(R.id.llBottom);
        ivStatus = findViewById(R.id.ivStatus);
        item = findViewById(R.id.item);
        llItem = findViewById(R.id.llItem);
        llLeft = findViewById(R.id.llLeft);

        // The list needs a layout manager before the adapter set in gotDetail can show any rows.
        rvDetail.setLayoutManager(new LinearLayoutManager(this));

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
        // The callback hands the returned bean to gotDetail, so every view must already be found,
        // which initView does before calling this.
        model.getSkuCouponDetail(this, id, result -> {
            gotDetail(result.resultObject);
        });
    }

    private void gotDetail(SkuCouponDetailBean bean) {
        // Status 1 shows the bottom bar with the highlighted card. Statuses 2, 3 and 4 share a
        // grey card, hide the use button and whiten the price text, and differ only in the badge
        // image set on ivStatus.
        switch (status) {
            case 1:
                llBottom.setVisibility(View.VISIBLE);
                item.setBackgroundResource(R.drawable.r8_border_fff9f7);
                llItem.setBackgroundResource(R.drawable.r8_border_fff9f7);
                llLeft.setBackgroundResource(R.mipmap.mall_coupon_left);
                ivStatus.setVisibility(View.GONE);

                break;
            case 2:
                llBottom.setVisibility(View.GONE);
                item.setBackgroundResource(R.drawable.r8_border_dbdbdb);
                llItem.setBackgroundResource(R.drawable.r8_border_dbdbdb);
                llLeft.setBackgroundResource(R.mipmap.mall_coupon_left_un);
                ivStatus.setVisibility(View.VISIBLE);
                tvUse.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.coupon_ysy);
                tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.white));
                tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
                tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.white));
                tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.white));
                break;
            case 3:
                llBottom.setVisibility(View.GONE);
                item.setBackgroundResource(R.drawable.r8_border_dbdbdb);
                llItem.setBackgroundResource(R.drawable.r8_border_dbdbdb);
                llLeft.setBackgroundResource(R.mipmap.mall_coupon_left_un);
                ivStatus.setVisibility(View.VISIBLE);
                tvUse.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.coupon_ygq);
                tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.white));
                tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
                tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.white));
                tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.white));
                break;
            case 4:
                llBottom.setVisibility(View.GONE);
                item.setBackgroundResource(R.drawable.r8_border_dbdbdb);
                llItem.setBackgroundResource(R.drawable.r8_border_dbdbdb);
                llLeft.setBackgroundResource(R.mipmap.mall_coupon_left_un);
                ivStatus.setVisibility(View.VISIBLE);
                tvUse.setVisibility(View.GONE);
                ivStatus.setImageResource(R.mipmap.coupon_wks);
                tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.white));
                tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
                tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.white));
                tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.white));
                break;
        }
        // Every branch reads the last entry of getRules(), so the list must hold at least one rule
        // or get throws. Types 1 and 3 divide by 100 and type 2 divides by 10. For example, a
        // reductionVal of 500 with type 1 gives "5.0", and 85 with type 2 gives "8.5", before
        // MoneyUtils.subZeroAndDot formats it.
        switch (bean.getInfo().getCouponType()) {
            case 1:
                tvRule.setText("满" + MoneyUtils.subZeroAndDot(bean.getRules().get(bean.getRules().size() - 1).getFullVal() / 100d + "") + "可用");
                tvPrice.setText(MoneyUtils.subZeroAndDot(bean.getRules().get(bean.getRules().size() - 1).getReductionVal() / 100d + ""));
                tvRMB.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Unlike the rule values, the max price amount is shown without any division.
                tvRule.setText("满" + MoneyUtils.subZeroAndDot(bean.getRules().get(bean.getRules().size() - 1).getFullVal() / 100d + "") + "可用" + ",最高减" + MoneyUtils.subZeroAndDot( bean.getInfo().getMaxPrice().getAmount() + "") + "元");
                tvPrice.setText(MoneyUtils.subZeroAndDot(bean.getRules().get(bean.getRules().size() - 1).getReductionVal() / 10d + ""));
                tvCount.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvRule.setText("无门槛券");
                tvPrice.setText(MoneyUtils.subZeroAndDot(bean.getRules().get(bean.getRules().size() - 1).getReductionVal() / 100d + ""));
                tvRMB.setVisibility(View.VISIBLE);
                break;
        }
        // The string is parsed by TimeUtils.string2Date and reformatted as year-month-day; with no
        // endTime the text stays as the layout set it.
        if (endTime != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String format1 = simpleDateFormat.format(TimeUtils.string2Date(endTime));
            tvTime.setText("有效期至" + format1);
        }
        tvUse.setOnClickListener(v -> toUse());
        tvDetailUse.setOnClickListener(v -> toUse());
        List<Item> items = new ArrayList();
        // Built from the raw extras, so this row shows the strings as they were passed, not the
        // reformatted date.
        items.add(new Item("有效期", startTime + "至" + endTime));

        StringBuilder stringBuilder = new StringBuilder();
        // A goodsLimit of 1 replaces the builder with one fixed text. Otherwise each SKU name is
        // followed by a semicolon, so names A and B give "A;B;" and an empty SKU list gives an
        // empty value.
        if (bean.getInfo().getGoodsLimit() == 1) {
            stringBuilder = new StringBuilder("全部商品可用");
        } else {
            for (int i = 0; i < bean.getSkus().size(); i++) {
                stringBuilder.append(bean.getSkus().get(i).name).append(";");
            }
        }


        items.add(new Item("指定商品", stringBuilder.toString()));
        items.add(new Item("支付发起端", "示例app内发起支付"));
        MallCouponDetailInfoAdapter mallCouponDetailInfoAdapter = new MallCouponDetailInfoAdapter(R.layout.coupon_detail_info, items);
        rvDetail.setAdapter(mallCouponDetailInfoAdapter);
    }

    /**
     * Starts MainActivity with the extra toService set to 2; both use buttons share this path.
     */
    private void toUse() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("toService", 2);
        startActivity(intent);
    }

    /**
     * One label and value row for the info list; gotDetail builds exactly three of them, in the
     * order they are shown.
     */
    public class Item {
        public String content, value;

        Item(String content, String value) {
            this.content = content;
            this.value = value;
        }
    }
}
