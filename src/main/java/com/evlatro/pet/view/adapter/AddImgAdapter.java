/*
 * Lays out a grid of picked or uploaded media as square cells whose side length comes from the
 * caller, plus an "add" cell. Each item's view type picks the cell style. The add cell and each
 * delete icon only report through OnImgClickListener, so the caller owns changes to the list and
 * any refresh. Tapping a cell that is not a video opens a full display of the whole list at that
 * index. Tapping a video (type 2) opens the video player from the start. Paths that look like
 * device storage load as given; all others pass through AppRetrofitServiceManager.formatUrl first.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.pet.view.activity.PublishImgDisplayActivity;
import com.evlatro.pet.view.activity.VideoPlayerDetailsActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.io.Serializable;
import java.util.List;

public class AddImgAdapter extends RViewAdapter<AddImgBean> {

    private OnImgClickListener onImgClickListener;

    /**
     * Side length in pixels, written to both width and height so each cell stays square.
     */
    private int width;
    /**
     * The same list given to super, kept so a tap can hand the whole list to the display screen.
     * Whatever the list holds at tap time is what gets sent.
     */
    private List<AddImgBean> imgs;

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public AddImgAdapter(List<AddImgBean> datas, int width) {
        super(datas);
        this.imgs = datas;
        this.width = width;
        // Two styles are registered: the add cell matches IMG_ADD and the content cell matches
        // IMG_CONTENT. An item with any other view type matches neither of them.
        addItemStyles(new AddImgViewHolder());
        addItemStyles(new ImgViewHolder());

    }

    class AddImgViewHolder implements RViewItem<AddImgBean> {

        @Override
        public boolean isItemView(AddImgBean itemData, int position) {
            return itemData.getViewType() == AddImgBean.IMG_ADD;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_add_img;
        }


        @Override
        public void convert(RViewHolder holder, AddImgBean itemData, int position) {
            RelativeLayout reItem = holder.getView(R.id.reItem);
            // The cast requires reItem's parent in adapter_add_img to be a LinearLayout; any other
            // parent throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) reItem.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            reItem.setLayoutParams(layoutParams);
            reItem.setOnClickListener(v -> {
                if (onImgClickListener != null) {
                    onImgClickListener.onAddImgClick();
                }
            });
        }

    }

    class ImgViewHolder implements RViewItem<AddImgBean> {

        @Override
        public boolean isItemView(AddImgBean itemData, int position) {
            return itemData.getViewType() == AddImgBean.IMG_CONTENT;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_img;
        }


        @Override
        public void convert(RViewHolder holder, AddImgBean itemData, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivDelete = holder.getView(R.id.ivDelete);
            ImageView ivVideoIcon = holder.getView(R.id.ivVideoIcon);
            // Here the icon's parent in adapter_img must be a RelativeLayout for this cast to
            // hold.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            ivIcon.setLayoutParams(layoutParams);

            // A URL counts as a local file when it contains "storage/", "mnt/", "data/" or
            // "sdcard/". For example, "/storage/emulated/0/DCIM/a.jpg" loads directly, while
            // "pet/a.jpg" is first passed through formatUrl.
            if (itemData.getUrl().contains("storage/") || itemData.getUrl().contains("mnt/") ||
                    itemData.getUrl().contains("data/") || itemData.getUrl().contains("sdcard/")) {
                Glide.with(ivIcon.getContext())
                        .load(itemData.getUrl())
                        .placeholder(R.mipmap.default_img_bg)
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivIcon);
            } else {
                Glide.with(ivIcon.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(itemData.getUrl()))
                        .placeholder(R.mipmap.default_img_bg)
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivIcon);
            }


            ivDelete.setOnClickListener(v -> {
                if (onImgClickListener != null) {
                    // The position is captured when the cell is bound, so the caller should rebind
                    // after removing an item to keep later indices correct.
                    onImgClickListener.onDeleteClick(position);
                }
            });
            ivIcon.setOnClickListener(v -> {
                if (itemData.getType() != 2) {
                    Intent intent = new Intent(ivIcon.getContext(), PublishImgDisplayActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires the list implementation to be Serializable, as ArrayList
                    // is; any other list type throws ClassCastException here.
                    bundle.putSerializable("imgs", (Serializable) imgs);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    ivIcon.getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(ivIcon.getContext(), VideoPlayerDetailsActivity.class);
                    // Whether the video is local is decided from the cover URL (getUrl), not from
                    // getVideoUrl. Only the resulting branch decides whether formatUrl is applied
                    // to the video URL.
                    if (itemData.getUrl().contains("storage/") || itemData.getUrl().contains("mnt/") ||
                            itemData.getUrl().contains("data/") || itemData.getUrl().contains("sdcard/")) {
                        intent.putExtra("videoUrl", itemData.getVideoUrl());
                    } else {
                        intent.putExtra("videoUrl", AppRetrofitServiceManager.formatUrl(itemData.getVideoUrl()));
                    }
                    intent.putExtra("startProgress", 0);
                    ivIcon.getContext().startActivity(intent);
                }
            });
            // The video overlay is set in both branches so a reused cell never keeps a stale icon.
            if (itemData.getType() == 2) {
                ivVideoIcon.setVisibility(View.VISIBLE);
            } else {
                ivVideoIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Callbacks for the two actions the adapter does not handle itself.
     */
    public interface OnImgClickListener {

        /**
         * 点击添加图片
         */
        void onAddImgClick();

        /**
         * 点击删除图片
         *
         * @param position
         */
        void onDeleteClick(int position);

    }
}
