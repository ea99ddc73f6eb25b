/*
 * Binds contact beans to one row layout that shows the name and the phone exactly as stored in the
 * bean, without any formatting or null substitution.
 */
package com.evlatro.petbus.view.adapter;

import android.widget.TextView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusContactBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * Phone contacts (name and number); a tap picks the contact.
 */
public class PetBusContactAdapter extends RViewAdapter<PetBusContactBean> {

    public PetBusContactAdapter(List<PetBusContactBean> datas) {
        super(datas);
        addItemStyles(new ContactViewHolder());
    }

    class ContactViewHolder implements RViewItem<PetBusContactBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_contact;
        }

        @Override
        public boolean isItemView(PetBusContactBean item, int position) {
            // There is a single item type, so every contact row uses this holder.
            return true;
        }

        @Override
        public void convert(RViewHolder holder, PetBusContactBean item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvPhone = holder.getView(R.id.tvPhone);
            // Values are shown exactly as the bean holds them.
            tvName.setText(item.getName());
            tvPhone.setText(item.getPhone());
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
