/*
 * Lists keywords by name in an RViewAdapter using one item style that inflates adapter_key_word
 * and puts each name into tvName.
 */
package com.evlatro.store.adapter;

import android.widget.TextView;

import com.evlatro.store.R;
import com.evlatro.store.entity.KeyWordBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class KeyWordAdapter extends RViewAdapter<KeyWordBean> {

    public KeyWordAdapter(List<KeyWordBean> datas) {
        super(datas);

        addItemStyles(new KeyWordViewHolder());
    }

    class KeyWordViewHolder implements RViewItem<KeyWordBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_key_word;
        }

        @Override
        public boolean isItemView(KeyWordBean item, int position) {
            // Accepts every item and position, so each entry uses this style.
            return true;
        }

        @Override
        public boolean openClick() {
            // Returns true, unlike HorizontalAdapter's style for the same hook.
            return true;
        }

        @Override
        public void convert(RViewHolder holder, KeyWordBean item, int position) {
            TextView tvName = holder.getView(R.id.tvName);

            tvName.setText(item.getName());
        }

    }
}
