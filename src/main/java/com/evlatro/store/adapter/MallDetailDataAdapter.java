/*
 * Shows each sale property of a product as a key/value row: the property name goes in the key view
 * and its value in the value view.
 */
package com.evlatro.store.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.entity.MallDetailBean;

import java.util.List;

public class MallDetailDataAdapter extends BaseQuickAdapter<MallDetailBean.SalePropertiesBean, BaseViewHolder> {

    public MallDetailDataAdapter(int layoutResId, List<MallDetailBean.SalePropertiesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MallDetailBean.SalePropertiesBean item) {
        // Both texts are set on every bind, so recycled rows never keep an old pair.
        helper.setText(R.id.tvKey, item.getName());
        helper.setText(R.id.tvValue, item.getAttrValue());
    }
}
