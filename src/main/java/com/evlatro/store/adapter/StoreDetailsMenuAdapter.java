/*
 * Binds StoreGoodsServerBean entries as a single-style menu in which each row shows its server
 * name, and each entry's isSelect flag alone decides whether its row is highlighted.
 */
package com.evlatro.store.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evlatro.store.R;
import com.evlatro.store.entity.StoreGoodsServerBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class StoreDetailsMenuAdapter extends RViewAdapter<StoreGoodsServerBean> {

    public StoreDetailsMenuAdapter(List<StoreGoodsServerBean> datas) {
        super(datas);
        addItemStyles(new MenuViewHolder());
    }

    class MenuViewHolder implements RViewItem<StoreGoodsServerBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_menu;
        }

        @Override
        public boolean isItemView(StoreGoodsServerBean item, int position) {
            // Only one style is registered, so every entry is accepted.
            return true;
        }

        @Override
        public void convert(RViewHolder holder, StoreGoodsServerBean data, int position) {
            LinearLayout llBg = holder.getView(R.id.llBg);
            BoldTextView btName = holder.getView(R.id.btName);
            ImageView ivLine = holder.getView(R.id.ivLine);

            btName.setText(data.getServerName());

            // Both branches set the line and the background, so a reused row never keeps another
            // entry's highlight. A selected row gets the line and a white fill; any other row gets
            // a transparent fill.
            if (data.isSelect()){
                ivLine.setVisibility(View.VISIBLE);
                llBg.setBackgroundColor(ContextCompat.getColor(btName.getContext(),R.color.color_ffffff));
            }else {
                ivLine.setVisibility(View.GONE);
                llBg.setBackgroundColor(ContextCompat.getColor(btName.getContext(),R.color.color_00000000));
            }
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
