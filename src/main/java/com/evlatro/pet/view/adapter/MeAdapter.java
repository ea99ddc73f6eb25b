/*
 * Builds the pet list on the "me" screen from MyPetBean entries using two registered row styles:
 * MeViewHolder and the nested add-entry style. The add-entry style binds no data and only wires a
 * tap that routes by login state. With a stored token the tap opens AddPetActivity; without one it
 * opens LocalPhoneActivity.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.MyPetBean;
import com.evlatro.pet.view.activity.AddPetActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.adapter.holder.MeViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class MeAdapter extends RViewAdapter<MyPetBean> {
    public MeAdapter(@Nullable List<MyPetBean> data) {
        super(data);
        // Both styles are registered in the constructor, before any row is bound.
        addItemStyles(new MeViewHolder());
        addItemStyles(new MeAddViewHolder());
    }

    class MeAddViewHolder implements RViewItem<MyPetBean> {
        @Override
        public boolean isItemView(MyPetBean entity, int pos) {
            // Matches only entities whose view type equals MyPetBean.ADD. Every other entity is
            // left to the MeViewHolder style.
            return entity.getViewType() == MyPetBean.ADD;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_my_add;
        }

        @Override
        public boolean openClick() {
            // Returns false; the tap for this row is wired by hand in convert instead.
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MyPetBean entity, int pos) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TextUtils.isEmpty is true for both null and "", so a missing token and an
                    // empty token both go to LocalPhoneActivity.start.
                    if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                        Intent intent = new Intent(holder.getConvertView().getContext(), AddPetActivity.class);
                        holder.getConvertView().getContext().startActivity(intent);
                    } else {
                        LocalPhoneActivity.start(holder.getConvertView().getContext());
                    }
                }
            });

        }
    }

}
