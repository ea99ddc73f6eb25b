/*
 * Binds ServiceCouponBean items into coupon cards with BaseQuickAdapter and runs in one of two
 * modes. When couponUse is true, a tick marks the card whose pickup id equals couponId. Otherwise,
 * the pickup status sets the card's colours and stamp. Rule amounts are divided by 100 for money
 * and by 10 for discounts, and the last rule in the list drives the headline price. A tap on tvUse
 * is registered as a child click for the adapter's listener.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.utils.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ServiceCouponAdapter extends BaseQuickAdapter<ServiceCouponBean, BaseViewHolder> {
    /**
     * Stays false with the two-argument constructor, so that constructor always gives the
     * status-styled list.
     */
    private boolean couponUse = false;
    /**
     * Pickup id of the coupon to tick; null leaves every card unticked.
     */
    private String couponId;

    public ServiceCouponAdapter(int layoutResId, List<ServiceCouponBean> data) {
        super(layoutResId, data);
    }

    /**
     * Selection-mode constructor; couponUse decides which branch convert takes at the end.
     */
    public ServiceCouponAdapter(int layoutResId, List<ServiceCouponBean> data, boolean couponUse, String couponId) {
        super(layoutResId, data);
        this.couponId = couponId;
        this.couponUse = couponUse;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCouponBean item) {
        // The expiry string is parsed by TimeUtils.string2Date and reformatted as yyyy-MM-dd.
        helper.setText(R.id.tvTime, "有效期至" + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(TimeUtils.string2Date(item.getPickupModel().getExpireStopTime())));
        helper.setText(R.id.tvName, item.getCouponModel().getTitle());
        // A storageLimit of 1 means every merchant accepts the coupon; any other value means named
        // merchants only.
        helper.setText(R.id.tvLimit, item.getCouponModel().getStorageLimit() == 1 ? "全部商户可用" : "指定商户可用");
        // Makes taps on tvUse reach the adapter's OnItemChildClickListener.
        helper.addOnClickListener(R.id.tvUse);
        // Types 1 to 3 read the last rule, so they need at least one rule, since an empty list
        // makes get(-1) throw. Other types set neither tvRule nor tvPrice here.
        switch (item.getCouponModel().getCouponType()) {

            /**
             * 如果是代金券
             * 不论后台给几条规则，我们都是取最后一条
             * 代金券是直接减
             */
            case 1:
                /**
                 *
                 * getFullVal  满多少
                 */
                helper.setText(R.id.tvRule, "满" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getFullVal() / 100.0 + "") + "可用");
                /**
                 * getReductionVal 减多少
                 */
                //价格：减
                helper.setText(R.id.tvPrice, "" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getReductionVal() / 100.0 + ""));

                // Money coupons show the currency sign and hide the discount unit.
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;

            /**
             * 如果是打折券
             */
            case 2:
                // The threshold is still money, but reductionVal is a discount rate divided by 10;
                // for example, 85 becomes "8.5" before subZeroAndDot, and fullVal 10000 becomes
                // "100.0".
                helper.setText(R.id.tvRule, "满" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getFullVal() / 100.0 + "") + "可用");
                //getReductionVal 实际折扣
                helper.setText(R.id.tvPrice, "" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getReductionVal() / 10.0 + ""));
                // Discount coupons show tvCount and hide the currency sign, the reverse of types 1
                // and 3.
                helper.setVisible(R.id.tvCount, true);
                helper.setGone(R.id.tvRMB, false);
                // Rewrites the tvLimit set above so that it also shows the discount cap taken from
                // maxPrice.
                helper.setText(R.id.tvLimit, (item.getCouponModel().getStorageLimit() == 1 ? "全部商户可用" : "指定商户可用") + ",最高减" + MoneyUtils.subZeroAndDot(item.getCouponModel().getMaxPrice().getAmount()) + "元");
                break;

            /**
             * 如果是不满减
             */
            case 3:
                // No-threshold coupons show a fixed label; only the reduction of the last rule is
                // used.
                helper.setText(R.id.tvRule, "无门槛券");
                helper.setText(R.id.tvPrice, "" + MoneyUtils.subZeroAndDot(item.getRules().get(item.getRules().size() - 1).getReductionVal() / 100.0 + ""));
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;
        }

        /**
         * 展开所有的规则
         */
        if (item.getRules().size() > 1) {
            helper.setVisible(R.id.llRule, true);
            StringBuilder stringBuilder = new StringBuilder();
            // Walks from the last rule to the first, so the rule used in the headline comes first.
            for (int i = item.getRules().size() - 1; i >= 0; i--) {

                if (item.getCouponModel().getCouponType() == 1) {
                    stringBuilder.append("满");
                    stringBuilder.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getFullVal() / 100.0 + ""));
                    stringBuilder.append("减");
                    stringBuilder.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getReductionVal() / 100.0 + ""));
                    stringBuilder.append("元；");
                } else if (item.getCouponModel().getCouponType() == 2) {
                    stringBuilder.append("满");
                    stringBuilder.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getFullVal() / 100.0 + ""));
                    stringBuilder.append("元");
                    stringBuilder.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getReductionVal() / 10.0 + ""));
                    stringBuilder.append("折；");
                } else {
                    stringBuilder.append("无门槛减");
                    stringBuilder.append(MoneyUtils.subZeroAndDot(item.getRules().get(i).getReductionVal() / 100.0 + ""));
                    stringBuilder.append("元;");
                }

            }
            helper.setText(R.id.tvRuleAll, stringBuilder.toString());

        } else {
            // With zero or one rule, the rule panel is removed from the layout.
            helper.setGone(R.id.llRule, false);
        }

        // Selection mode: the tick state and the multi-rule headline replace the status styling.
        if (couponUse) {
            // A null couponId, or one that matches no pickup id, leaves this card unticked.
            if (couponId != null && couponId.equals(item.getPickupModel().getId())) {
                helper.setImageResource(R.id.ivGo, R.mipmap.icon_coupon_gou);
            } else {
                helper.setImageResource(R.id.ivGo, R.mipmap.icon_coupon_gou_un);
            }

            // Multi-rule coupons in selection mode replace the headline with the cap and the
            // computed discountPrice in money, even for discount coupons.
            if (item.getRules().size() > 1) {
                helper.setText(R.id.tvRule, "最高可减" + MoneyUtils.subZeroAndDot(item.getCouponModel().getMaxPrice().getAmount()) + "元");
                helper.setText(R.id.tvPrice, "" + MoneyUtils.subZeroAndDot(item.getDiscountPrice().getAmount()));
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
            }

        } else {

            // List mode: the views are restyled on every bind so that recycled cards drop the
            // previous coupon's status colours.
            final ImageView ivStatus = helper.getView(R.id.ivStatus);
            final TextView tvUse = helper.getView(R.id.tvUse);
            final TextView tvPrice = helper.getView(R.id.tvPrice);
            final TextView tvRule = helper.getView(R.id.tvRule);
            final TextView tvRMB = helper.getView(R.id.tvRMB);
            final TextView tvCount = helper.getView(R.id.tvCount);
            final TextView tvName = helper.getView(R.id.tvName);

            final ConstraintLayout item1 = helper.getView(R.id.item);

            // Statuses 1 to 4 each set the background, stamp and colours; any other status leaves
            // the views as they were last bound.
            switch (item.getPickupModel().getStatus()) {
                /**
                 * 可以使用
                 */
                case 1:
                    // Status 1 (usable) uses the active background, hides the stamp, shows the use
                    // button and colours the price in red.
                    item1.setBackgroundResource(R.mipmap.adapter_coupon_bg);
                    ivStatus.setVisibility(View.GONE);
                    tvUse.setVisibility(View.VISIBLE);
                    tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.color_F2414E));
                    tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_F2414E));
                    tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.color_F2414E));
                    tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_F2414E));
                    tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.color_020304));

                    break;
                /**
                 * 已使用
                 */
                case 2:
                    // Status 2 (used) greys the card, hides the use button and shows the
                    // coupon_ysy stamp.
                    item1.setBackgroundResource(R.mipmap.adapter_coupon_bg_un);
                    ivStatus.setVisibility(View.VISIBLE);
                    tvUse.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.mipmap.coupon_ysy);

                    tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.color_808080));
                    tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
                    tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.color_808080));
                    tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_808080));
                    tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.color_808080));

                    break;
                /**
                 * 已过期
                 */
                case 3:
                    // Status 3 (expired) is greyed like status 2 but shows the coupon_ygq stamp.
                    item1.setBackgroundResource(R.mipmap.adapter_coupon_bg_un);
                    ivStatus.setVisibility(View.VISIBLE);
                    tvUse.setVisibility(View.GONE);
                    ivStatus.setImageResource(R.mipmap.coupon_ygq);

                    tvPrice.setTextColor(ContextCompat.getColor(tvPrice.getContext(), R.color.color_808080));
                    tvRule.setTextColor(ContextCompat.getColor(tvRule.getContext(), R.color.color_808080));
                    tvRMB.setTextColor(ContextCompat.getColor(tvRMB.getContext(), R.color.color_808080));
                    tvCount.setTextColor(ContextCompat.getColor(tvCount.getContext(), R.color.color_808080));
                    tvName.setTextColor(ContextCompat.getColor(tvName.getContext(), R.color.color_808080));

                    break;
                // Status 4 is greyed the same way and shows the coupon_wks stamp.
                case 4:
                    item1.setBackgroundResource(R.mipmap.adapter_coupon_bg_un);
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
        }
    }
}
