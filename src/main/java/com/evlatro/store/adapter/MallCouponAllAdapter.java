/*
 * Binds a picked-up coupon (ServiceCouponBean) into one row: expiry date, goods-limit badge,
 * headline threshold and value by coupon type, a combined text when there are several rules, and
 * the pick button state. The headline reads the last entry of getRules, and the multi-rule text
 * walks the rules from last to first, so both depend on the rule order from the data. Amounts are
 * in cents, while type-2 reductions are rates in tenths.
 */
package com.evlatro.store.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.utils.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MallCouponAllAdapter extends BaseQuickAdapter<ServiceCouponBean, BaseViewHolder>{

    public MallCouponAllAdapter(int layoutResId, @Nullable List<ServiceCouponBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCouponBean item) {

        // The expiry string is parsed by TimeUtils.string2Date and reformatted to year-month-day
        // only.
        String stopTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(TimeUtils.string2Date(item.getPickupModel().getExpireStopTime()));
        helper.setText(R.id.tvTimeLimit, "有效期至"+stopTime);

        // A goodsLimit of 2 shows the tvLimit badge. Any other value removes the badge from the
        // layout (setGone with false), so it takes no space.
        if (item.getCouponModel().getGoodsLimit() == 2){
            helper.setVisible(R.id.tvLimit, true);
        }else {
            helper.setGone(R.id.tvLimit, false);
        }

        switch (item.getCouponModel().getCouponType()) {
            case 1:
                helper.setText(R.id.tvCouponLimit, "满"+MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getFullVal()) / 100.0))+"可用");
                helper.setText(R.id.tvCouponPrice, "" + (MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getReductionVal()) / 100.0))));//使用最高优惠规则的数值展示
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;
            // Type 2 is a rate coupon: a reductionVal of 85 divided by 10.0 gives 8.5, shown with
            // tvCount in place of the ¥ sign. The maximum reduction is printed from getAmount as
            // it is.
            case 2:
                helper.setText(R.id.tvCouponLimit, "满"+MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getFullVal()) / 100.0))+"可用,最高减"+
                        MoneyUtils.subZeroAndDot(""+item.getCouponModel().getMaxPrice().getAmount())+"元");
                helper.setText(R.id.tvCouponPrice, "" + MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getReductionVal()) / 10.0)));
                helper.setVisible(R.id.tvCount, true);
                helper.setGone(R.id.tvRMB, false);
                break;
            case 3:
                // Type 3 shows fixed threshold text, and only its reduction value comes from the
                // rule.
                helper.setText(R.id.tvCouponLimit, "无门槛券");
                helper.setText(R.id.tvCouponPrice, "" + MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getReductionVal()) / 100.0)));
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;
            default:
                break;
        }

        // The block appears only with two or more rules. For type 1, rules with fullVal 10000 then
        // 20000 are listed with 200.0 first, each as 满…减…元 and a separator.
        if (item.getRules().size() > 1){
            helper.setVisible(R.id.llMultiContent, true);
            StringBuilder sb = new StringBuilder();
            for (int i=item.getRules().size() - 1; i>=0; i--) {
                if (item.getCouponModel().getCouponType() == 1){
                    sb.append("满").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getFullVal()) / 100.0))).append("减").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getReductionVal()) / 100.0))).append("元；");
                }else if (item.getCouponModel().getCouponType() == 2){
                    sb.append("满").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getFullVal()) / 100.0))).append("元").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getReductionVal()) / 10.0))).append("折；");
                }else {
                    sb.append("无门槛减").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getReductionVal()) / 100.0))).append("元;");
                }
            }
            helper.setText(R.id.tvMultiContent, sb.toString());
        }else {
            helper.setGone(R.id.llMultiContent, false);
        }

        TextView textView = (TextView) helper.getView(R.id.tvPick);
        // Status 4 disables the button: its listener is removed and clickable is cleared. The else
        // branch restores the text, background and child-click listener. This matters because a
        // reused holder may last have shown a status-4 coupon.
        if (item.getPickupModel().getStatus() == 4){
            textView.setText("未开始");
            textView.setBackground(ContextCompat.getDrawable(textView.getContext(), R.drawable.r4_c1c1c1));
            textView.setOnClickListener(null);
            textView.setClickable(false);
        }else {
            textView.setText(R.string.pts_tvPick);
            textView.setBackground(null);
            helper.addOnClickListener(R.id.tvPick);
        }

    }
}
