/*
 * Renders a user's coupons in a greyed "cannot use" style through BaseQuickAdapter. For each
 * coupon it formats the expiry day, shows or hides the goods-limit tag, derives the headline rule
 * and price from the last rule by coupon type, and, when there are several rules, lists them all.
 * It then forces grey backgrounds and colors and stamps the status image.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.utils.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MallCouponNoUseAdapter extends BaseQuickAdapter<ServiceCouponBean, BaseViewHolder> {
    private boolean couponUse = false;
    private String couponId;

    public MallCouponNoUseAdapter(int layoutResId, @Nullable List<ServiceCouponBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCouponBean item) {
        // The expiry string is parsed with TimeUtils' default pattern and reformatted to keep only
        // the year-month-day part.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(TimeUtils.string2Date(item.getPickupModel().getExpireStopTime()));
        helper.setText(R.id.tvTime, "有效期至" + date);
        // setVisible(…, true) shows the tag; setGone(…, false) sets it GONE so it takes no space.
        if (item.getCouponModel().getGoodsLimit() == 2){
            helper.setVisible(R.id.tvLimit, true);
        }else {
            helper.setGone(R.id.tvLimit, false);
        }
        // Types 1–3 need a non-empty rules list because the headline always reads the last rule;
        // any other type leaves tvRule and tvPrice unchanged.
        switch (item.getCouponModel().getCouponType()) {
            case 1:
                // Amounts are in hundredths: fullVal 10000 and reductionVal 1500 become "100.0"
                // and "15.0" before MoneyUtils.subZeroAndDot formatting.
                helper.setText(R.id.tvRule, "满" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getFullVal() / 100.0 + "") + "可用");
                helper.setText(R.id.tvPrice, "" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getReductionVal() / 100.0 + ""));
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;
            case 2:
                // The cap uses maxPrice's amount with no division, unlike the rule values.
                helper.setText(R.id.tvRule, "满" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getFullVal() / 100.0 + "") + "可用,最高减" + MoneyUtils.subZeroAndDot(item.getCouponModel().getMaxPrice().getAmount() + "") + "元");
                // For discounts the value is divided by 10, so reductionVal 85 becomes "8.5",
                // shown with tvCount instead of the currency sign.
                helper.setText(R.id.tvPrice, "" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getReductionVal() / 10.0 + ""));
                helper.setVisible(R.id.tvCount, true);
                helper.setGone(R.id.tvRMB, false);
                break;
            case 3:
                helper.setText(R.id.tvRule, "无门槛券");
                helper.setText(R.id.tvPrice, "" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getReductionVal() / 100.0 + ""));
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;
            default:
                break;
        }

        // With more than one rule the full list is shown, built from the last rule back to the
        // first: rules full 5000/cut 500 then full 10000/cut 1500 under type 1 produce the 10000
        // entry first, then the 5000 one.
        if (item.getRules().size() > 1) {
            helper.setVisible(R.id.llRule, true);
            helper.setGone(R.id.tvRuleAll, true);
            helper.setTextColor(R.id.tvMulti, BaseApp.getContext().getResources().getColor(R.color.white));
            ((CardView) helper.getView(R.id.cvMulti)).setCardBackgroundColor(BaseApp.getContext().getResources().getColor(R.color.color_c1c1c1));
            StringBuilder ruleStr = new StringBuilder();
            for (int i = item.getRules().size() -1; i >= 0 ; i--) {
                if (item.getCouponModel().getCouponType() == 1) {
                    ruleStr.append("满");
                    ruleStr.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getFullVal() / 100.0 + ""));
                    ruleStr.append("减");
                    ruleStr.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getReductionVal() / 100.0 + ""));
                    ruleStr.append("元；");
                }else if (item.getCouponModel().getCouponType() == 2){
                    ruleStr.append("满");
                    ruleStr.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getFullVal() / 100.0 + ""));
                    ruleStr.append("元");
                    ruleStr.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getReductionVal() / 10.0 + ""));
                    ruleStr.append("折；");
                }else {
                    ruleStr.append("无门槛减");
                    ruleStr.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getReductionVal() / 100.0 + ""));
                    ruleStr.append("元;");
                }
            }
            helper.setText(R.id.tvRuleAll, ruleStr.toString());
        }else {
            // With a single rule only tvRuleAll is hidden; llRule and the multi-rule card keep
            // whatever state the recycled view had.
            helper.setGone(R.id.tvRuleAll, false);
        }
        LinearLayout ll_item = helper.getView(R.id.item);
        LinearLayout llItem = helper.getView(R.id.llItem);
        LinearLayout llLeft = helper.getView(R.id.llLeft);
        ImageView ivStatus = helper.getView(R.id.ivStatus);
        TextView tvPrice = helper.getView(R.id.tvPrice);
        TextView tvRule = helper.getView(R.id.tvRule);
        TextView tvRMB = helper.getView(R.id.tvRMB);
        TextView tvCount = helper.getView(R.id.tvCount);
        TextView tvRuleAll = helper.getView(R.id.tvRuleAll);
        TextView tvLimit = helper.getView(R.id.tvLimit);

        // Grey styling is applied on every bind regardless of coupon data, so each row in this
        // adapter looks unusable.
        ll_item.setBackgroundResource(R.drawable.r8_border_dbdbdb);
        llItem.setBackgroundResource(R.drawable.r8_border_dbdbdb);
        llLeft.setBackgroundResource(R.mipmap.mall_coupon_left_un);
        tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.white));
        tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
        tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.white));
        tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.white));
        tvRuleAll.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_808080));
        tvLimit.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_808080));

        ivStatus.setVisibility(View.VISIBLE);
        // Status 2 and 3 pick their stamp images; any other status keeps ivStatus visible with
        // whatever image it already had.
        switch (item.getPickupModel().getStatus()) {
            case 2:
                ivStatus.setImageResource(R.mipmap.coupon_ysy);
                break;
            case 3:
                ivStatus.setImageResource(R.mipmap.coupon_ygq);
                break;
            default:
                break;
        }
    }
}
