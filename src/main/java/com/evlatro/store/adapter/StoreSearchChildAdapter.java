/*
 * Binds a store's goods into small rows: offer price, original price labeled "门市价:", service name
 * and sold count. StoreSearchAdapter creates it with at most two goods and sets the item listener
 * that opens the goods details. A single registered style accepts every item, so all rows share
 * one layout.
 */
package com.evlatro.store.adapter;

import android.widget.TextView;

import com.evlatro.store.R;
import com.evlatro.store.entity.StoreGoodsBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * description: 搜索列表小列表适配器
 */
public class StoreSearchChildAdapter extends RViewAdapter<StoreGoodsBean> {
    public StoreSearchChildAdapter(List<StoreGoodsBean> data) {
        super(data);
        addItemStyles(new StoreSearchChildViewHolder());
    }

    class StoreSearchChildViewHolder implements RViewItem<StoreGoodsBean> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_search_child;
        }

        @Override
        public void convert(RViewHolder holder, StoreGoodsBean disPriceEntity, int position) {
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvDesPrice = holder.getView(R.id.tvDesPrice);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvDesNum = holder.getView(R.id.tvDesNum);
            // The offer price is the bare amount. Only the original price below carries the
            // R.string.bi prefix, after the "门市价:" label.
            tvPrice.setText("" + disPriceEntity.getOfferPrice().getAmount());
            tvDesPrice.setText("门市价:" +
                    tvDesPrice.getContext().getString(R.string.bi) + disPriceEntity.getOrininalPrice().getAmount());
            tvTitle.setText(disPriceEntity.getServerName());
            // The sold count is shown after "已售: " exactly as getSoldNum returns it.
            tvDesNum.setText("已售: " + disPriceEntity.getSoldNum());
        }


        @Override
        public boolean isItemView(StoreGoodsBean disPriceEntity, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
