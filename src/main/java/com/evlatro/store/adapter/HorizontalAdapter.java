/*
 * Shows title and content pairs in an RViewAdapter list through one item style, HViewHolder, which
 * the constructor registers. Each row inflates adapter_horizontal and fills its two text views
 * from the bean.
 */
package com.evlatro.store.adapter;

import android.widget.TextView;

import com.evlatro.store.R;
import com.evlatro.store.entity.TitleContentBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class HorizontalAdapter extends RViewAdapter<TitleContentBean> {

    public HorizontalAdapter(List<TitleContentBean> datas) {
        super(datas);

        // No other style is added, so HViewHolder is the only one this adapter offers.
        addItemStyles(new HViewHolder());
    }

    class HViewHolder implements RViewItem<TitleContentBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_horizontal;
        }

        @Override
        public boolean isItemView(TitleContentBean item, int position) {
            // Answers true whatever the item or position, so this style accepts every entry.
            return true;
        }

        @Override
        public boolean openClick() {
            // Returns false, where KeyWordAdapter's style returns true for the same hook.
            return false;
        }

        @Override
        public void convert(RViewHolder holder, TitleContentBean item, int position) {
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);

            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
        }

    }
}
