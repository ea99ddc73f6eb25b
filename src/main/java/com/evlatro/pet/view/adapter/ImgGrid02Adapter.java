/*
 * Shows a review's or post's attached images and videos as square, rounded thumbnails. The
 * constructor snapshots every item's URL into imgs and sizes the cells from the screen width: half
 * width for a single item, a third otherwise. Tapping a video opens the player from the start.
 * Tapping an image opens ImgDisplayActivity with the whole URL list and the tapped position.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.BaseFileStorageListBean;
import com.evlatro.pet.view.activity.ImgDisplayActivity;
import com.evlatro.pet.view.activity.VideoPlayerDetailsActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.ArrayList;
import java.util.List;

public class ImgGrid02Adapter extends RViewAdapter<BaseFileStorageListBean> {
    /**
     * Holds one URL per data item, videos included, so an adapter position indexes the same entry
     * here.
     */
    private ArrayList<String> imgs = new ArrayList<>();

    public ImgGrid02Adapter(List<BaseFileStorageListBean> datas) {
        super(datas);
        // The URL list is built once at construction. Later changes to the data list are not
        // reflected, and a null list leaves it empty.
        if(datas != null){
            for (int i = 0; i < datas.size(); i++) {
                imgs.add(datas.get(i).getImageUrl());
            }
        }
        float imgWidth;
        // Example: a 1080 px wide screen with dp_32 at 96 px leaves 984. One item gives 492 − 6 =
        // 486 px, and more items give 328 − 6 = 322 px.
        if(imgs.size() == 1){
            imgWidth = BaseApp.getContext().getResources().getDisplayMetrics().widthPixels - BaseApp.getContext().getResources().getDimension(R.dimen.dp_32);
            imgWidth = imgWidth / 2 - 6;
        }else {
            imgWidth = BaseApp.getContext().getResources().getDisplayMetrics().widthPixels - BaseApp.getContext().getResources().getDimension(R.dimen.dp_32);
            imgWidth = imgWidth / 3 - 6;
        }
        // The fraction is truncated, and the same value is used for width and height, so every
        // cell is square.
        int imgWidthShow = (int) imgWidth;
        addItemStyles(new ImgGridViewHolder(imgWidthShow,imgWidthShow));
    }

    class ImgGridViewHolder implements RViewItem<BaseFileStorageListBean> {

        private RequestOptions options;
        private int imgWidth;
        private int imgHeight;

        public ImgGridViewHolder(int imgWidth,int imgHeight) {
            this.imgWidth = imgWidth;
            this.imgHeight = imgHeight;
            options = RequestOptions.bitmapTransform(new RoundedCorners(8)).override(this.imgWidth,this.imgHeight);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.placeholder(R.mipmap.default_img_bg);
            options.centerCrop();
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_img_grid;
        }

        @Override
        public boolean isItemView(BaseFileStorageListBean fileStorage, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, BaseFileStorageListBean fileStorage, int position) {
            ImageView ivImg = holder.getView(R.id.ivImg);
            // This cast requires the ImageView's parent in adapter_img_grid to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
            params.width = imgWidth;
            params.height = imgHeight;
            ivImg.setLayoutParams(params);//动态获取高宽

            ImageView ivIconVideo = holder.getView(R.id.ivIconVideo);
            // File type 2 marks a video. Both branches set visibility because holders are
            // recycled.
            if(fileStorage.getFileType() == 2){//视频
                ivIconVideo.setVisibility(View.VISIBLE);
            }else {
                ivIconVideo.setVisibility(View.GONE);
            }
            // Only null falls back to the original image. An empty preview string is still passed
            // to formatUrl and loaded.
            if(fileStorage.getPreviewImageUrl() == null ){//没有预览图时加载原图
                Glide.with(ivImg.getContext()).load(AppRetrofitServiceManager.formatUrl(fileStorage.getImageUrl())).placeholder(R.mipmap.default_img_bg).transform(new CenterCrop(),new RoundedCorners(12)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);
            }else {
                Glide.with(ivImg.getContext()).load(AppRetrofitServiceManager.formatUrl(fileStorage.getPreviewImageUrl())).placeholder(R.mipmap.default_img_bg).transform(new CenterCrop(),new RoundedCorners(12)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);
            }
            ivImg.setOnClickListener(v -> {
                if(fileStorage.getFileType() == 2){//视频
                    Intent intent = new Intent(ivImg.getContext(),VideoPlayerDetailsActivity.class);
                    // A start progress of 0 makes the player begin at the start.
                    intent.putExtra("startProgress",0);
                    // The player gets the file's own URL, not the preview image URL used for the
                    // thumbnail.
                    intent.putExtra("videoUrl",AppRetrofitServiceManager.formatUrl(fileStorage.getImageUrl()));
                    ivImg.getContext().startActivity(intent);

                }else {
                    Intent intent = new Intent(ivImg.getContext(),ImgDisplayActivity.class);
                    // Because imgs holds every item's URL, the tapped position points at the same
                    // item in the viewer's list.
                    intent.putStringArrayListExtra("imgs",imgs);
                    intent.putExtra("position",position);
                    ivImg.getContext().startActivity(intent);
                }
            });

        }
    }
}
