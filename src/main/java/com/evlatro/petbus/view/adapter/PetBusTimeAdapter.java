/*
 * Binds time entries, showing each item's description and time strings in one row layout. The
 * single row style matches every item, and openClick returns false, unlike the address and order
 * adapters.
 */
package com.evlatro.petbus.view.adapter;

import android.widget.TextView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusTimeBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PetBusTimeAdapter extends RViewAdapter<PetBusTimeBean> {
    public PetBusTimeAdapter(List<PetBusTimeBean> dataList) {
        super(dataList);
        addItemStyles(new TimeViewHolder());
    }

    class TimeViewHolder implements RViewItem<PetBusTimeBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_time;
        }

        @Override
        public boolean isItemView(PetBusTimeBean data, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, PetBusTimeBean data, int position) {
            TextView desTv = holder.getView(R.id.tvDes);
            TextView timeTv = holder.getView(R.id.tvOrderTime);

            desTv.setText(data.getDes());
            timeTv.setText(data.getTime());
        }
    }
}
