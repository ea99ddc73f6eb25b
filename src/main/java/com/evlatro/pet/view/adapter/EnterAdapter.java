/*
 * Binds each MeEnterBean.EnterBean to the row layout passed to the constructor: its name goes into
 * tvName and its icon into ivIcon. Taps on llItem go to the adapter's child-click callback instead
 * of being handled here.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MeEnterBean;

import java.util.List;

public class EnterAdapter extends BaseQuickAdapter<MeEnterBean.EnterBean,BaseViewHolder> {

    public EnterAdapter(int layoutResId, List<MeEnterBean.EnterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeEnterBean.EnterBean item) {
        helper.setText(R.id.tvName,item.getName());
        ImageView ivIcon=helper.getView(R.id.ivIcon);
        // getUrl() is used as a drawable resource id, not a web address, because setImageResource
        // takes an int.
        ivIcon.setImageResource(item.getUrl());
        // Registering llItem makes BaseQuickAdapter report taps on it through its item-child click
        // listener, so callers handle the tap there.
        helper.addOnClickListener(R.id.llItem);
    }
}
