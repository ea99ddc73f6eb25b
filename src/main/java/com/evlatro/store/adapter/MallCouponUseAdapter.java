/*
 * Binds each service coupon to a row of a coupon-picking list: its expiry date, a checkbox
 * mirroring the item's choose flag, a headline amount and threshold chosen by coupon type, and a
 * joined summary of every tier when the coupon has more than one rule. convert only reads choose
 * and never writes it. The checkbox is registered as a child click, so its taps reach the
 * adapter's item-child click listener rather than being handled here. Rule money values are read
 * as integer cents and divided by 100, while discount values are divided by 10.
 */
package com.evlatro.store.adapter;

import android.widget.CheckBox;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.utils.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MallCouponUseAdapter extends BaseQuickAdapter<ServiceCouponBean, BaseViewHolder> {

    public MallCouponUseAdapter(int layoutResId, List<ServiceCouponBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCouponBean item) {
        // A missing expiry clears the text, because rows are recycled and would otherwise keep the
        // previous coupon's date.
        if (item.getPickupModel().getExpireStopTime() != null) {
            // The stored string is parsed with TimeUtils' default pattern, and only the
            // year-month-day part is kept.
            String s = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(TimeUtils.string2Date(item.getPickupModel().getExpireStopTime()));
            helper.setText(R.id.tvTimeLimit, "有效期至" + s);
        } else {
            helper.setText(R.id.tvTimeLimit, "");
        }

        CheckBox cbUse = helper.getView(R.id.cbUse);
        // The checked state is reapplied on every bind so that a recycled checkbox never shows
        // another coupon's selection.
        cbUse.setChecked(item.choose);
        helper.addOnClickListener(R.id.cbUse);

        // 1: full reduction, 2: discount, 3: no threshold
        switch (item.getCouponModel().getCouponType()) {
            case 1:
                // Types 1 to 3 all read the rule at the last index, so they assume at least one
                // rule; for example, a fullVal of 10000 cents becomes 100.0 before formatting.
                helper.setText(R.id.tvCouponLimit, "满" + MoneyUtils.subZeroAndDot("" + ((double) item.getRules().get(item.getRules().size() - 1).getFullVal() / 100)) + "可用");
                helper.setText(R.id.tvCouponPrice, "" + MoneyUtils.subZeroAndDot(((double) item.getRules().get(item.getRules().size() - 1).getReductionVal() / 100) + ""));
                helper.setVisible(R.id.tvRMB, true);
                // The currency sign and the discount suffix view are toggled as a pair, so that
                // exactly one of them shows for types 1 to 3.
                helper.setGone(R.id.tvCount, false);
                break;
            case 2:
                // The cap is taken from the coupon model's maxPrice amount as it is, without the
                // division by 100 applied to rule values.
                helper.setText(R.id.tvCouponLimit, "满" + MoneyUtils.subZeroAndDot((double) item.getRules().get(item.getRules().size() - 1).getFullVal() / 100 + "") + "可用"
                        + ",最高减" + MoneyUtils.subZeroAndDot(item.getCouponModel().getMaxPrice().getAmount() + "") + "元");
                // A discount reductionVal of 85 divided by 10 gives 8.5, which is followed by the
                // discount suffix.
                helper.setText(R.id.tvCouponPrice, MoneyUtils.subZeroAndDot(((double) item.getRules().get(item.getRules().size() - 1).getReductionVal() / 10) + "") + "折");
                helper.setVisible(R.id.tvCount, true);
                helper.setGone(R.id.tvRMB, false);
                break;
            case 3:
                helper.setText(R.id.tvCouponLimit, "无门槛券");
                helper.setText(R.id.tvCouponPrice, "" + MoneyUtils.subZeroAndDot(((double) item.getRules().get(item.getRules().size() - 1).getReductionVal() / 100) + ""));
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;
        }
        // A type value outside 1 to 3 matches no case above and sets none of those views; the tier
        // summary below only appears for coupons with two or more rules.
        if (item.getRules().size() > 1) {
            helper.setVisible(R.id.llMultiContent, true);
            StringBuilder sb = new StringBuilder();
            // The loop walks from the last rule down to index 0, so the tiers are listed in
            // reverse of their stored order.
            for (int i = item.getRules().size() - 1; i >= 0; i--) {
                if (item.getCouponModel().getCouponType() == 1) {
                    sb.append("满").append(MoneyUtils.subZeroAndDot(((double) item.getRules().get(i).getFullVal() / 100) + "")).append("减").append(MoneyUtils.subZeroAndDot(((double) item.getRules().get(i).getReductionVal() / 100) + "")).append("元；");
                } else if (item.getCouponModel().getCouponType() == 2) {
                    sb.append("满").append(MoneyUtils.subZeroAndDot(((double) item.getRules().get(i).getFullVal() / 100) + "")).append("元").append(MoneyUtils.subZeroAndDot(((double) item.getRules().get(i).getReductionVal() / 10) + "")).append("折；");
                } else {
                    sb.append("无门槛减").append(MoneyUtils.subZeroAndDot(((double) item.getRules().get(i).getReductionVal() / 100) + "")).append("元;");
                }
            }
            helper.setText(R.id.tvMultiContent, sb.toString());
        } else {
            // With a single rule, the headline above already says everything, so the summary block
            // is hidden.
            helper.setGone(R.id.llMultiContent, false);
        }
    }
}
