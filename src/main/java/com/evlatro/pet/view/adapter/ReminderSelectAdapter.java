/*
 * Lists record types as icon and name cells, with two view styles chosen by each item's view type.
 * Items of the content type and of the custom type bind the same way and share one layout. The two
 * styles differ only in the value returned by openClick: true for content and false for custom.
 */
package com.evlatro.pet.view.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.RecordTypeBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class ReminderSelectAdapter extends RViewAdapter<RecordTypeBean> {
    public ReminderSelectAdapter(List<RecordTypeBean> data) {
        super(data);
        addItemStyles(new ReminderSelectContentViewHolder());
        addItemStyles(new ReminderSelectHeadViewHolder());
    }

    class ReminderSelectContentViewHolder implements RViewItem<RecordTypeBean> {

        @Override
        public boolean isItemView(RecordTypeBean item, int position) {
            // Only items whose view type equals CONTENT use this style; items of the custom type
            // go to the other style.
            return item.getViewType() == RecordTypeBean.CONTENT;
        }

        @Override
        public void convert(RViewHolder holder, RecordTypeBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            LinearLayout llItem = holder.getView(R.id.llItem);
            // The icon is loaded straight from getIcon with no URL formatting or placeholder,
            // unlike the image adapters that pass URLs through formatUrl.
            Glide.with(ivIcon.getContext())
                    .load(item.getIcon())
                    .into(ivIcon);
            tvTitle.setText(item.getName());
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_reminder_select;
        }
    }

    class ReminderSelectHeadViewHolder implements RViewItem<RecordTypeBean> {

        @Override
        public boolean isItemView(RecordTypeBean item, int position) {
            // Matches items of the ZIDINGYI view type. Its binding repeats the content style's, so
            // a change to the cell's look has to be made in both convert methods.
            return item.getViewType() == RecordTypeBean.ZIDINGYI;
        }

        @Override
        public void convert(RViewHolder holder, RecordTypeBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            LinearLayout llItem = holder.getView(R.id.llItem);
            Glide.with(ivIcon.getContext())
                    .load(item.getIcon())
                    .into(ivIcon);
            tvTitle.setText(item.getName());
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_reminder_select;
        }
    }
}
