/*
 * Renders each ServerItemBean as one row, with the name in a bold text view and a description that
 * joins the bean's num value with its price amount. There is one item style, and its isItemView
 * returns true, so every bean uses the same layout.
 */
package com.evlatro.store.adapter;

import android.widget.TextView;

import com.evlatro.store.R;
import com.evlatro.store.entity.ServerItemBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class StoreServerItemAdapter extends RViewAdapter<ServerItemBean> {

    public StoreServerItemAdapter(List<ServerItemBean> data) {
        super(data);
        addItemStyles(new StoreServerItemViewHolder());
    }

    class StoreServerItemViewHolder implements RViewItem<ServerItemBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_server_item;
        }

        @Override
        public boolean isItemView(ServerItemBean bean, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, ServerItemBean bean, int p) {
            BoldTextView btName = (BoldTextView) holder.getView(R.id.btName);
            TextView tvDes = (TextView) holder.getView(R.id.tvDes);
            btName.setText(bean.getName());
            // Example: num 3 and amount 99 give "3次 | 99元". The amount comes through getPrice, so
            // each bean needs a price object here.
            tvDes.setText(bean.getNum() + "次" + " | " + bean.getPrice().getAmount() + "元");
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

}
