/*
 * Builds the attention feed as a list of several item types by registering three item styles on
 * one RViewAdapter. The head style gets the Context and the follow listener. The content and video
 * styles share the item click listener, which is set on each before it is added. Which style draws
 * a given AttentionMainBean depends on the holders' own matching rules.
 */
package com.evlatro.pet.view.adapter;

import android.content.Context;

import com.evlatro.pet.model.entity.AttentionMainBean;
import com.evlatro.pet.view.adapter.holder.AttentionContentViewHolder;
import com.evlatro.pet.view.adapter.holder.AttentionHeadViewHolder;
import com.evlatro.pet.view.adapter.holder.AttentionVideoViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;

import java.util.List;

public class AttentionMainAdapter extends RViewAdapter<AttentionMainBean> {

    public AttentionMainAdapter(
            List<AttentionMainBean> data
            , Context context
            , AttentionContentViewHolder.OnAttentionClickListener onItemClickListener
            , AttentionHeadAdapter.OnAttentionClickListener onAttentionClickListener) {

        super(data);
        // The head holder gets the follow listener through its constructor, while the other two
        // get theirs through setters.
        addItemStyles(new AttentionHeadViewHolder(context, onAttentionClickListener));
        final AttentionContentViewHolder attentionContentViewHolder = new AttentionContentViewHolder();
        // Each holder is given its listener before it is registered, so the listener is already in
        // place by the time any row is bound.
        attentionContentViewHolder.setOnAttentionClickListener(onItemClickListener);
        addItemStyles(attentionContentViewHolder);
        final AttentionVideoViewHolder attentionVideoViewHolder = new AttentionVideoViewHolder();
        attentionVideoViewHolder.setOnAttentionClickListener(onItemClickListener);
        addItemStyles(attentionVideoViewHolder);
    }
}
