/*
 * Shows a vertical list of TitleContentBean entries, with each row putting the bean's title and
 * content into two text views of the adapter_vertical layout.
 */
package com.evlatro.store.adapter;

import android.widget.TextView;

import com.evlatro.store.R;
import com.evlatro.store.entity.TitleContentBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class VerticalAdapter extends RViewAdapter<TitleContentBean> {

    public VerticalAdapter(List<TitleContentBean> data) {
        super(data);
        // Registers the only item style. Its isItemView returns true for every bean, so all
        // positions share this layout.
        addItemStyles(new VViewHolder());
    }

    class VViewHolder implements RViewItem<TitleContentBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_vertical;
        }

        @Override
        public boolean isItemView(TitleContentBean bean, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, TitleContentBean bean, int p) {
            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvContent = (TextView) holder.getView(R.id.tvContent);
            tvTitle.setText(bean.getTitle());
            tvContent.setText(bean.getContent());
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

}
