/*
 * Builds the list adapter for DynamicBean rows by registering two item styles, a DynamicViewHolder
 * and a DynamicVideoViewHolder, each built with its own click listener passed in by the caller.
 */
package com.evlatro.pet.view.adapter;

import com.evlatro.pet.model.entity.DynamicBean;
import com.evlatro.pet.view.adapter.holder.DynamicVideoViewHolder;
import com.evlatro.pet.view.adapter.holder.DynamicViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;

import java.util.List;

public class DynamicAdapter extends RViewAdapter<DynamicBean> {

    public DynamicAdapter(List<DynamicBean> data, DynamicVideoViewHolder.OnDynamicVideoClickListener videoClickListener, DynamicViewHolder.OnDynamicClickListener onDynamicClickListener) {
        super(data);
        // The styles are registered in this order, and each holder keeps the listener it was
        // constructed with.
        addItemStyles(new DynamicViewHolder(onDynamicClickListener));
        addItemStyles(new DynamicVideoViewHolder(videoClickListener));
    }
}
