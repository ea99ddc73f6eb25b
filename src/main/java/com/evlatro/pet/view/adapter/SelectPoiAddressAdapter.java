/*
 * Shows a list of PoiItemBean entries in a single style that binds each entry's title and content
 * text into adapter_select_poi_address.
 */
package com.evlatro.pet.view.adapter;

import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.PoiItemBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class SelectPoiAddressAdapter extends RViewAdapter<PoiItemBean> {
    public SelectPoiAddressAdapter(List<PoiItemBean> data) {
        super(data);
        addItemStyles(new SelectPoiAddressHolder());
    }


    class SelectPoiAddressHolder implements RViewItem<PoiItemBean> {

        @Override
        public boolean isItemView(PoiItemBean item, int position) {
            // Returns true for every item, so this style handles the whole list; adding another
            // style would need a narrower test here.
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_select_poi_address;
        }

        /**
         * Only sets text; no click listener is attached here.
         */
        @Override
        public void convert(RViewHolder holder, PoiItemBean item, int position) {

            TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            TextView tvContent = (TextView) holder.getView(R.id.tvContent);
            tvTitle.setText(item.getTitle());
            tvContent.setText(item.getContent());
        }

        @Override
        public boolean openClick() {
            // Returns true, whereas every SelectPetAdapter style returns false.
            return true;
        }
    }


}
