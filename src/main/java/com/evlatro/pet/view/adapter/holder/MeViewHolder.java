/*
 * Binds a pet entry of view type MyPetBean.IMG into adapter_me, showing its picture
 * circle-cropped. Tapping the row opens AddPetActivity with that pet's id and the edit flag set.
 */
package com.evlatro.pet.view.adapter.holder;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MyPetBean;
import com.evlatro.pet.view.activity.AddPetActivity;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

public class MeViewHolder implements RViewItem<MyPetBean> {


    @Override
    public boolean isItemView(MyPetBean bean, int position) {
        // Entries of other view types in the same list are left to other item types.
        return bean.getViewType() == MyPetBean.IMG;
    }

    @Override
    public void convert(RViewHolder holder, MyPetBean bean, int position) {
        ImageView ivIcon = holder.getView(R.id.ivIcon);

        LinearLayout llContent = holder.getView(R.id.llContent);

           // The URL is loaded as the bean holds it, without the formatUrl step the feed cards
           // use.
           Glide.with(ivIcon.getContext())
                    .load(bean.getUrl())
                    .placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);


        // The listener is rebound on every bind, so a recycled row passes the id of the pet it
        // currently shows.
        llContent.setOnClickListener(v -> {
            Intent intent = new Intent(llContent.getContext(), AddPetActivity.class);
            intent.putExtra("petId",bean.getId());
            intent.putExtra("isEdit",true);
            llContent.getContext().startActivity(intent);
        });
    }


    @Override
    public int getItemLayout() {
        return R.layout.adapter_me;
    }

    @Override
    public boolean openClick() {
        return false;
    }
}
