/*
 * Shows each CouponDetailActivity.Item as a row of two texts, its content and value, in the layout
 * passed to the constructor; BaseQuickAdapter calls convert for each row it binds.
 */
package com.evlatro.pet.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.view.activity.CouponDetailActivity;

import java.util.List;

public class CouponDetailInfoAdapter extends BaseQuickAdapter<CouponDetailActivity.Item, BaseViewHolder> {

    public CouponDetailInfoAdapter(int layoutResId, List<CouponDetailActivity.Item> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponDetailActivity.Item item) {
        helper.setText(R.id.tvContent, item.content);
        helper.setText(R.id.tvValue, item.value);
    }
}
