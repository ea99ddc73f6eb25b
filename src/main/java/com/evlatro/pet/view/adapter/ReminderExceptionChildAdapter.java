/*
 * Shows one record's images as rounded, center-cropped thumbnails and opens a full-screen viewer
 * on tap. The constructor copies each image URL into a list in data order. Every thumbnail's click
 * hands that whole list plus its own position to the viewer activity, so the viewer can start at
 * the tapped image and page through the rest.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.ImagesBean;
import com.evlatro.pet.view.activity.ImgDisplayActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.ArrayList;
import java.util.List;

public class ReminderExceptionChildAdapter extends RViewAdapter<ImagesBean> {
    /**
     * Holds raw image URLs in the same order as the adapter data, so a list position indexes the
     * matching URL. It stays empty when the data is null.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    public ReminderExceptionChildAdapter(List<ImagesBean> data) {
        super(data);
        if (data != null)
            for (int i = 0; i < data.size(); i++) {
                imgs.add(data.get(i).getImageUrl());
            }
        addItemStyles(new ReminderExceptionChildViewHolder());
    }

    class ReminderExceptionChildViewHolder implements RViewItem<ImagesBean> {

        @Override
        public boolean isItemView(ImagesBean item, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, ImagesBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);

            // The URL goes through formatUrl before loading, while the list sent to the viewer
            // keeps the unformatted URLs.
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(item.getImageUrl()))
                    .transform(new CenterCrop(), new RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivIcon);

            ivIcon.setOnClickListener(view -> {
                Intent intent = new Intent(ivIcon.getContext(), ImgDisplayActivity.class);
                intent.putStringArrayListExtra("imgs", imgs);
                intent.putExtra("position", position);
                ivIcon.getContext().startActivity(intent);
            });
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_reminder_exception_child;
        }
    }
}
