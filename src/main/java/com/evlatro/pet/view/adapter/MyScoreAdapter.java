/*
 * Lists score records, one IntegralRecordBean.ListBean per row, in a layout the caller supplies.
 * Each row shows a type description, a signed amount colored by balance type, and the creation
 * time.
 */
package com.evlatro.pet.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.cjj.commonlibrary.BaseApp;

import java.util.List;

public class MyScoreAdapter extends BaseQuickAdapter<IntegralRecordBean.ListBean, BaseViewHolder> {
    public MyScoreAdapter(int layoutResId, List<IntegralRecordBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralRecordBean.ListBean item) {
        helper.setText(R.id.bvName, item.getIntegralTypeDesc());
        // balanceType 1 turns num 10 into "+10" in color_FC7C51, and 2 gives "-10" in
        // color_5BC892. Any other value sets neither text nor color on tvScore.
        if (item.getBalanceType() == 1) {
            helper.setText(R.id.tvScore, "+" + item.getNum());
            helper.setTextColor(R.id.tvScore, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
        } else if (item.getBalanceType() == 2) {
            helper.setText(R.id.tvScore, "-" + item.getNum());
            helper.setTextColor(R.id.tvScore, BaseApp.getContext().getResources().getColor(R.color.color_5BC892));
        }
        helper.setText(R.id.tvTime, item.getCreateTime());
    }
}
