/*
 * Shows a list of DictionaryBean entries as rows that each display the entry's label in one
 * TextView, using the shared RViewAdapter with a single registered row style.
 */
package com.evlatro.pet.view.adapter;

import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.DictionaryBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PetPzAdapter extends RViewAdapter<DictionaryBean> {
    public PetPzAdapter(List<DictionaryBean> data) {
        super(data);
        // Registers the only row style; because its isItemView accepts every item, every position
        // uses the adapter_pet_pz layout.
        addItemStyles(new PetPzViewHolder());
    }

    class PetPzViewHolder implements RViewItem<DictionaryBean> {

        @Override
        public boolean isItemView(DictionaryBean petPzBean, int position) {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_pz;
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, DictionaryBean petPzBean, int position) {
            TextView tvPzName = holder.getView(R.id.tvPzName);

            // Only the label is bound; no other field of the bean is shown.
            tvPzName.setText(petPzBean.getDictLabel());
        }
    }
}
