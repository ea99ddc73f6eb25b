/*
 * Shows a one-line summary for each MallCouponBean, built from the last entry of getRules. With
 * ruleType 1, fullVal is treated as cents. Any other ruleType prints fullVal as a raw item count
 * followed by 件减. The reduction always goes through calPrice.
 */
package com.evlatro.store.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.cjj.commonlibrary.model.bean.coupon.MallCouponBean;
import com.cjj.commonlibrary.utils.MoneyUtils;

import java.util.List;

public class MallCouponDetailAdapter extends BaseQuickAdapter<MallCouponBean, BaseViewHolder>{

    public MallCouponDetailAdapter(int layoutResId, @Nullable List<MallCouponBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallCouponBean item) {

        List<MallCouponBean.RulesBean> list = item.getRules();

        if (item.getRules().size() > 1){
            if (item.getRules().get(list.size()-1).getRuleType() == 1){
                helper.setText(R.id.tvCoupon, "满" + calPrice(item.getRules().get(list.size()-1).getFullVal()) + "减" + calPrice(item.getRules().get(list.size()-1).getReductionVal()));
            }else {
                helper.setText(R.id.tvCoupon, "满" + item.getRules().get(list.size()-1).getFullVal() + "件减" + calPrice(item.getRules().get(list.size()-1).getReductionVal()));
            }
        }else {
            if (item.getRules().get(list.size()-1).getRuleType() == 1){
                // Only the single-rule case can drop the threshold. Integer division turns a
                // fullVal of 99 into 0, so it shows 无门槛减, while 100 gives 1 and shows the 满…减
                // text.
                if (item.getRules().get(list.size()-1).getFullVal()/100 > 0)
                    helper.setText(R.id.tvCoupon, "满" + calPrice(item.getRules().get(list.size()-1).getFullVal()) + "减" + calPrice(item.getRules().get(list.size()-1).getReductionVal()));
                else
                    helper.setText(R.id.tvCoupon, "无门槛减" + calPrice(item.getRules().get(list.size()-1).getReductionVal()));
            }else {
                helper.setText(R.id.tvCoupon, "满" + item.getRules().get(list.size()-1).getFullVal() + "件减" + calPrice(item.getRules().get(list.size()-1).getReductionVal()));
            }
        }
    }

    /**
     * Divides cents by 100 and passes the text to MoneyUtils.subZeroAndDot; for example, 1500
     * becomes "15.0" before that call.
     */
    private String calPrice(int price){
        return MoneyUtils.subZeroAndDot("" + (((double) price) / 100.0));
    }
}
