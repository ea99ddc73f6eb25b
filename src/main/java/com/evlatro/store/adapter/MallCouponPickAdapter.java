/*
 * Binds an available coupon (MallCouponBean) into one row for picking: validity text, pick button
 * state, goods-limit badge, headline threshold and value, and a multi-rule list. The headline and
 * rule-list logic matches MallCouponAllAdapter, but reads the type, limit and maximum price from
 * getInfo. The pick button reports clicks through the adapter's child-click listener only when the
 * coupon still has stock and has not been picked.
 */
package com.evlatro.store.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.cjj.commonlibrary.model.bean.coupon.MallCouponBean;
import com.cjj.commonlibrary.utils.MoneyUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MallCouponPickAdapter extends BaseQuickAdapter<MallCouponBean, BaseViewHolder>{

    public MallCouponPickAdapter(int layoutResId, @Nullable List<MallCouponBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallCouponBean item) {

        // A fixed stop time shows a date. Without one, the coupon lasts getEnableDays days after
        // pickup; for example, 7 gives 领取后7天内有效.
        if (item.getInfo().getEnableStopTime() != null) {
            String stopTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(TimeUtils.string2Date(item.getInfo().getEnableStopTime()));
            helper.setText(R.id.tvTimeLimit, "有效期至" + stopTime);
        }else {
            helper.setText(R.id.tvTimeLimit, "领取后"+item.getInfo().getEnableDays()+"天内有效");
        }

        // Holders are reused, so any listener from an earlier pickable row is cleared first. Only
        // the in-stock, not-picked branch adds it back.
        helper.getView(R.id.tvPick).setOnClickListener(null);
        // Remaining stock is totalCount minus getCount. With 100 and 100 the result is 0, so the
        // row shows 已领完 whatever isIsPickUp returns.
        if ((item.getInfo().getTotalCount() - item.getInfo().getGetCount()) > 0){
            if (item.isIsPickUp()){
                helper.setText(R.id.tvPick,"已领取");
                TextView textView = (TextView) helper.getView(R.id.tvPick);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_FC7C51));
                // Background 0 removes the button drawable and leaves only coloured text, the same
                // look as the exhausted state.
                textView.setBackgroundResource(0);
            }else {
                // The child-click listener is added here, and the orange background marks the one
                // state in which picking is allowed.
                helper.addOnClickListener(R.id.tvPick);
                helper.setText(R.id.tvPick,"立即领取");
                TextView textView = (TextView) helper.getView(R.id.tvPick);
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.white));
                textView.setBackgroundResource(R.drawable.r4_fc7c51);
            }
        }else {
            helper.setText(R.id.tvPick,"已领完");
            TextView textView = (TextView) helper.getView(R.id.tvPick);
            textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_FC7C51));
            textView.setBackgroundResource(0);
        }

        // A goodsLimit of 2 shows the badge. Any other value removes it from the layout.
        if (item.getInfo().getGoodsLimit() == 2){
            helper.setVisible(R.id.tvLimit, true);
        }else {
            helper.setGone(R.id.tvLimit, false);
        }

        switch (item.getInfo().getCouponType()) {
            case 1:
                // The headline uses the last rule, and cents are divided by 100; for example, a
                // fullVal of 10000 shows as 100.0 after subZeroAndDot.
                helper.setText(R.id.tvCouponLimit, "满"+MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getFullVal()) / 100.0))+"可用");
                helper.setText(R.id.tvCouponPrice, "" + (MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getReductionVal()) / 100.0))));//使用最高优惠规则的数值展示
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;
            case 2:
                helper.setText(R.id.tvCouponLimit, "满"+MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getFullVal()) / 100.0))+"可用,最高减"+
                        MoneyUtils.subZeroAndDot(""+item.getInfo().getMaxPrice().getAmount())+"元");
                // Rate coupon: reductionVal is in tenths, so 85 shows 8.5 with tvCount. The
                // maximum amount is printed from getAmount as it is.
                helper.setText(R.id.tvCouponPrice, "" + MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getReductionVal()) / 10.0)));
                helper.setVisible(R.id.tvCount, true);
                helper.setGone(R.id.tvRMB, false);
                break;
            case 3:
                helper.setText(R.id.tvCouponLimit, "无门槛券");
                helper.setText(R.id.tvCouponPrice, "" + MoneyUtils.subZeroAndDot("" + (((double) item.getRules().get(item.getRules().size() - 1).getReductionVal()) / 100.0)));
                helper.setVisible(R.id.tvRMB, true);
                helper.setGone(R.id.tvCount, false);
                break;
            default:
                break;
        }

        if (item.getRules().size() > 1){
            helper.setVisible(R.id.llMultiContent, true);
            StringBuilder sb = new StringBuilder();
            // Walks the rules from last to first, so the rule the headline uses appears first.
            // With a single rule, the whole block is removed instead.
            for (int i=item.getRules().size() - 1; i>=0; i--) {
                if (item.getInfo().getCouponType() == 1){
                    sb.append("满").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getFullVal()) / 100.0))).append("减").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getReductionVal()) / 100.0))).append("元；");
                }else if (item.getInfo().getCouponType() == 2){
                    sb.append("满").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getFullVal()) / 100.0))).append("元").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getReductionVal()) / 10.0))).append("折；");
                }else {
                    sb.append("无门槛减").append(MoneyUtils.subZeroAndDot(""+(((double) item.getRules().get(i).getReductionVal()) / 100.0))).append("元;");
                }
            }
            helper.setText(R.id.tvMultiContent, sb.toString());
        }else {
            helper.setGone(R.id.llMultiContent, false);
        }

    }
}
