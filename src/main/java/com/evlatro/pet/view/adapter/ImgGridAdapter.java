/*
 * Shows a grid of image and video thumbnails from a list of path or address strings, with one item
 * style used for every entry. Each cell loads its thumbnail through Glide with a center crop and
 * rounded corners, and entries containing ".mp4" get a video icon. Tapping a video opens the video
 * player from its start, while tapping an image opens the image viewer with the whole list and the
 * tapped position.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.evlatro.pet.view.activity.ImgDisplayActivity;
import com.evlatro.pet.view.activity.VideoPlayerDetailsActivity;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.ArrayList;
import java.util.List;

public class ImgGridAdapter extends RViewAdapter<String> {
    /**
     * Filled only in the constructor, so the image viewer always receives the list as it was first
     * passed in.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    public ImgGridAdapter(List<String> datas) {
        super(datas);

        if(datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                imgs.add(datas.get(i));
            }
        }
        addItemStyles(new ImgGridViewHolder());
    }

    class ImgGridViewHolder implements RViewItem<String>{

        /**
         * The cell side is a third of the screen width after subtracting the dp_32 dimension; a
         * 1080 px screen with dp_32 at 96 px gives 328 px.
         */
        private int imgWidth = (int) ((BaseApp.getContext().getResources().getDisplayMetrics().widthPixels - BaseApp.getContext().getResources().getDimension(R.dimen.dp_32)) / 3);
        private int imgHeight = imgWidth;
        private RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8)).override(imgWidth, imgHeight);

        public ImgGridViewHolder(){
            options.diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.mipmap.default_img_bg)
                    .centerCrop();
        }


        @Override
        public boolean isItemView(String itemData, int position) {
            // Always true, so this single style renders every position.
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, String itemData, int position) {
            ImageView img = (ImageView) holder.getView(R.id.ivImg);
            ImageView ivIconVideo = (ImageView) holder.getView(R.id.ivIconVideo);

            // A plain substring test, so any string containing .mp4 anywhere is treated as a
            // video.
            if(itemData.contains(".mp4")){
                ivIconVideo.setVisibility(View.VISIBLE);
            }else{
                ivIconVideo.setVisibility(View.GONE);
            }

            Glide.with(img.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(itemData))
                    .placeholder(R.mipmap.default_img_bg)
                    .transform(new CenterCrop(), new RoundedCorners(12))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img);
            // The listener is reset on each bind, so the captured itemData and position match the
            // entry currently shown.
            img.setOnClickListener((v) -> {
                if(itemData.contains(".mp4")){
                    Intent intent = new Intent(img.getContext(), VideoPlayerDetailsActivity.class);
                    intent.putExtra("startProgress", 0);
                    intent.putExtra("videoUrl", AppRetrofitServiceManager.formatUrl(itemData));
                    img.getContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(img.getContext(), ImgDisplayActivity.class);
                    intent.putStringArrayListExtra("imgs", imgs);
                    // position indexes the full list, video entries included, so the viewer opens
                    // at the same index as the tapped cell.
                    intent.putExtra("position", position);
                    img.getContext().startActivity(intent);
                }
            });
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_img_grid;
        }
    }

}
