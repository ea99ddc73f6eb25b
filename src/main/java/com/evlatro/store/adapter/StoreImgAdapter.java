/*
 * Shows a grid of image and video thumbnails as equal square cells, sized from the screen width
 * and the column count. Each cell loads its thumbnail with Glide and marks videos (file type 2)
 * with an icon. On tap, a video opens a player for that file; any other file opens an image viewer
 * that receives the whole list plus the tapped position.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.store.R;
import com.evlatro.store.activity.StoreImgDisplayActivity;
import com.evlatro.pet.view.activity.VideoPlayerDetailsActivity;
import com.evlatro.store.entity.FileParamsBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.io.Serializable;
import java.util.List;

public class StoreImgAdapter extends RViewAdapter<FileParamsBean> {

    /**
     * This is the same list given to the adapter. It is kept so the image viewer can receive every
     * item, not just the tapped one.
     */
    private List<FileParamsBean> mDatas;

    public StoreImgAdapter(List<FileParamsBean> dates, int columns) {
        super(dates);
        mDatas = dates;
        float padding = BaseApp.getContext().getResources().getDimension(R.dimen.dp_54);
        // square cells: screen width minus padding, split across the columns
        int adapterW = (int) ((BaseApp.getContext().getResources().getDisplayMetrics().widthPixels - padding) / columns);
        // The width is passed as both width and height, which makes every cell square.
        addItemStyles(new ImgViewHolder(adapterW, adapterW));
    }

    class ImgViewHolder implements RViewItem<FileParamsBean> {

        private int imgWidth;
        private int imgHeight;
        private RequestOptions options;

        public ImgViewHolder(int imgWidth, int imgHeight) {
            this.imgWidth = imgWidth;
            this.imgHeight = imgHeight;
            options = RequestOptions.bitmapTransform(new RoundedCorners(8)).override(this.imgWidth, this.imgHeight);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.placeholder(R.mipmap.default_img_bg);
            options.centerCrop();
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_img;
        }

        @Override
        public void convert(RViewHolder holder, FileParamsBean dataBean, int position) {
            ImageView ivImg = holder.getView(R.id.ivImg);
            // The cast requires the image's parent in adapter_store_img to be a RelativeLayout.
            // The computed size is written again on every bind.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = imgHeight;
            ivImg.setLayoutParams(layoutParams);
            ImageView ivIconVideo = holder.getView(R.id.ivIconVideo);
            // File type 2 marks a video; every other value is treated as an image.
            if (dataBean.getFileType() == 2) {
                ivIconVideo.setVisibility(View.VISIBLE);
            } else {
                ivIconVideo.setVisibility(View.GONE);
            }

            // Videos and images both use the same URL for their thumbnail. The placeholder stays
            // visible until the load finishes.
            Glide.with(ivImg.getContext())
                    .load(StoreRetrofitServiceManager.formatUrl(dataBean.getImageUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .transform(new CenterCrop(), new RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg);

            // The listener captures this bind's item and position. It is replaced on each bind, so
            // a reused cell opens the item it currently shows.
            ivImg.setOnClickListener((v) -> {
                if (dataBean.getFileType() == 2) {
                    Intent intent = new Intent(ivImg.getContext(), VideoPlayerDetailsActivity.class);
                    // Playback starts from the beginning.
                    intent.putExtra("startProgress", 0);
                    intent.putExtra("videoUrl", StoreRetrofitServiceManager.formatUrl(dataBean.getImageUrl()));
                    ivImg.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(ivImg.getContext(), StoreImgDisplayActivity.class);
                    Bundle bundle2 = new Bundle();
                    // The cast requires the list's runtime type to be Serializable; otherwise it
                    // throws ClassCastException.
                    bundle2.putSerializable("imgs", (Serializable) mDatas);
                    intent.putExtras(bundle2);
                    // The viewer receives the tapped index into the same list, so it can start on
                    // that item.
                    intent.putExtra("position", position);
                    ivImg.getContext().startActivity(intent);
                }
            });
        }


        @Override
        public boolean isItemView(FileParamsBean entity, int position) {
            // Always true, so this single style is used for every item.
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }
}
