/*
 * Lists label/value pairs on the coupon detail screen, writing each item's content into tvContent
 * and value into tvValue of a row layout the caller chooses.
 */
package com.evlatro.pet.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.view.activity.MallCouponDetailActivity;

import java.util.List;

public class MallCouponDetailInfoAdapter extends BaseQuickAdapter<MallCouponDetailActivity.Item, BaseViewHolder> {
    public MallCouponDetailInfoAdapter(int layoutResId, @Nullable List<MallCouponDetailActivity.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallCouponDetailActivity.Item item) {
        // The caller's layout must contain both tvContent and tvValue.
        helper.setText(R.id.tvContent, item.content);
        helper.setText(R.id.tvValue, item.value);
    }
}
