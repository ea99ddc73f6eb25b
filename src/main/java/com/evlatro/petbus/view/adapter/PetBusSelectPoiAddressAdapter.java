/*
 * Binds a list of point-of-interest address items, one row each, showing the item's title and
 * content text. The single row style matches every item, and openClick returns true for these
 * rows.
 */
package com.evlatro.petbus.view.adapter;

import android.widget.TextView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusPoiItemBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PetBusSelectPoiAddressAdapter extends RViewAdapter<PetBusPoiItemBean> {
    public PetBusSelectPoiAddressAdapter(List<PetBusPoiItemBean> dataList) {
        super(dataList);
        addItemStyles(new SelectPoiAddressHolder());
    }

    class SelectPoiAddressHolder implements RViewItem<PetBusPoiItemBean>{

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_select_poi_address;
        }

        @Override
        public boolean isItemView(PetBusPoiItemBean data, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, PetBusPoiItemBean data, int position) {
            TextView titleTv = holder.getView(R.id.tvTitle);
            TextView contentTv = holder.getView(R.id.tvContent);

            titleTv.setText(data.getTitle());
            contentTv.setText(data.getContent());
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
