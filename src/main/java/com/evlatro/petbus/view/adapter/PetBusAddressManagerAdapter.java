/*
 * Binds saved address beans to a single row layout and routes each row's edit icon to a listener
 * that is registered after construction. Each row shows the name and mobile on one line, and the
 * province, city, county and detail joined in that order with null parts dropped. The edit
 * listener receives the bound bean itself, so the caller can edit that exact record.
 */
package com.evlatro.petbus.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * Saved transport addresses: contact, phone and full address per row. Tapping a row goes to the
 * item listener (pick); the edit icon goes to OnPetBusAddressManagerListener.
 */
public class PetBusAddressManagerAdapter extends RViewAdapter<PetBusAddressBean.DataBean> {
    /**
     * Stays null until it is set; taps on the edit icon do nothing in the meantime.
     */
    private OnPetBusAddressManagerListener onPetBusAddressManagerListener;

    public PetBusAddressManagerAdapter(List<PetBusAddressBean.DataBean> datas) {
        super(datas);
        addItemStyles(new AddressViewHolder());
    }

    public void setOnPetBusAddressManagerListener(OnPetBusAddressManagerListener listener) {
        this.onPetBusAddressManagerListener = listener;
    }

    class AddressViewHolder implements RViewItem<PetBusAddressBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_address_manager;
        }

        @Override
        public boolean isItemView(PetBusAddressBean.DataBean item, int position) {
            // Every item uses this one layout.
            return true;
        }

        @Override
        public void convert(RViewHolder holder, PetBusAddressBean.DataBean item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvAddress = holder.getView(R.id.tvAddress);
            ImageView ivEdit = holder.getView(R.id.ivEdit);
            tvName.setText(item.getName() + " " + item.getMobile());
            // Parts are joined with no separators and nulls become empty, for example province
            // "A", city null, county "B" and detail "C" give "ABC".
            tvAddress.setText(nullToEmpty(item.getProvince()) + nullToEmpty(item.getCity())
                    + nullToEmpty(item.getCounty()) + nullToEmpty(item.getAddressDetail()));
            // The click handler is replaced on every bind, so a recycled row reports the item
            // currently bound to it. The listener field is read at click time, so a listener set
            // later still applies.
            ivEdit.setOnClickListener(v -> {
                if (onPetBusAddressManagerListener != null) {
                    onPetBusAddressManagerListener.onEditAddressClick(item);
                }
            });
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Callback for the edit icon only, kept separate from tapping the row.
     */
    public interface OnPetBusAddressManagerListener {
        void onEditAddressClick(PetBusAddressBean.DataBean bean);
    }
}
