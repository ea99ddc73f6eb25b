/*
 * Shows a list of PetBusFreeBean records with a single item style. Every item matches that style,
 * uses the adapter_pet_bus_free layout, and has its description and time copied into two text
 * views.
 */
package com.evlatro.petbus.view.adapter;

import android.widget.TextView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusFreeBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PetBusFreeAdapter extends RViewAdapter<PetBusFreeBean> {

    public PetBusFreeAdapter(List<PetBusFreeBean> items) {
        super(items);
        addItemStyles(new FreeViewHolder());
    }

    class FreeViewHolder implements RViewItem<PetBusFreeBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_free;
        }

        @Override
        public boolean isItemView(PetBusFreeBean item, int position) {
            // Returning true for every item makes this the only style in use, whatever the data
            // holds.
            return true;
        }

        @Override
        public void convert(RViewHolder holder, PetBusFreeBean item, int position) {
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvOrderTime = holder.getView(R.id.tvOrderTime);

            // Both strings are shown exactly as the bean returns them, with no formatting.
            tvDes.setText(item.getDes());
            tvOrderTime.setText(item.getTime());
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }
}
