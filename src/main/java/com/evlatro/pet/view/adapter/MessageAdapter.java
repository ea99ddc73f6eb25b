/*
 * Binds MessageNoticeBean rows with two styles, a head and a content holder, which are registered
 * in the constructor and defined in the holder package.
 */
package com.evlatro.pet.view.adapter;

import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.view.adapter.holder.MessageContentHolder;
import com.evlatro.pet.view.adapter.holder.MessageHeadViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;

import java.util.List;

public class MessageAdapter extends RViewAdapter<MessageNoticeBean> {
    public MessageAdapter(List<MessageNoticeBean> data) {
        super(data);
        addItemStyles(new MessageHeadViewHolder());
        addItemStyles(new MessageContentHolder());

    }

}
