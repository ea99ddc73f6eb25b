/*
 * Adapter for RecordBean.HeadBean items with one row style, RecordHeadChildViewHolder, which gets
 * the caller's head-click listener when constructed.
 */
package com.evlatro.pet.view.adapter;

import com.evlatro.pet.model.entity.RecordBean;
import com.evlatro.pet.view.adapter.holder.RecordHeadChildViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;

import java.util.List;

public class RecordChildAdapter extends RViewAdapter<RecordBean.HeadBean> {

    public RecordChildAdapter(List<RecordBean.HeadBean> dataList, RecordHeadChildViewHolder.OnHeadClickListener onHeadClickListener ) {
        super(dataList);
        addItemStyles(new RecordHeadChildViewHolder(onHeadClickListener));
    }
}
