/*
 * Shows each product service extension as a key/value row, putting its label description in the
 * key view and its content in the value view.
 */
package com.evlatro.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.entity.MallDetailBean;

import java.util.List;

public class MallDetailServiceAdapter extends BaseQuickAdapter<MallDetailBean.SpuExts, BaseViewHolder> {

    public MallDetailServiceAdapter(int layoutResId, List<MallDetailBean.SpuExts> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallDetailBean.SpuExts item) {
        // The view ids match the ones in the sale-property adapter.
        helper.setText(R.id.tvKey, item.getLabelDesc());
        helper.setText(R.id.tvValue, item.getContent());
    }
}
