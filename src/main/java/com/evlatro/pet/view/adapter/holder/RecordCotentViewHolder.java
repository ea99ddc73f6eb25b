/*
 * Matches RecordBean entries whose view type is CONTENT_LAYOUT; its convert leaves the row's views
 * untouched.
 */
package com.evlatro.pet.view.adapter.holder;

import com.evlatro.pet.model.entity.RecordBean;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

public class RecordCotentViewHolder implements RViewItem<RecordBean> {


    public RecordCotentViewHolder() {

    }


    /**
     * Together with RecordHeadViewHolder, which takes HEAD_LAYOUT, this splits RecordBean entries
     * by view type.
     */
    @Override
    public boolean isItemView(RecordBean bean, int position) {
        return bean.getViewType() == RecordBean.CONTENT_LAYOUT;
    }

    @Override
    public void convert(RViewHolder holder, RecordBean bean, int i) {


    }

    @Override
    public int getItemLayout() {
        return 0;
    }

    @Override
    public boolean openClick() {
        return false;
    }
}
