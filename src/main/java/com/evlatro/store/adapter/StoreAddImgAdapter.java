/*
 * Shows a grid of picked images and videos plus an add tile, using two item styles chosen by each
 * bean's view type. IMG_ADD renders the add tile, and IMG_CONTENT renders a thumbnail with a
 * delete button and a video badge. Both styles size their tile to the width given at construction,
 * so tiles are square. Add and delete taps go to an optional OnImgClickListener, while tapping a
 * thumbnail opens a player or image viewer activity found by class name. mDatas is the list handed
 * to the base adapter and is read again when building the viewer's url list.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.entity.StoreAddImgBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.ArrayList;
import java.util.List;

public class StoreAddImgAdapter extends RViewAdapter<StoreAddImgBean> {

    private List<StoreAddImgBean> mDatas;

    /**
     * Side length in pixels for every tile, used as both width and height.
     */
    private int width;


    /**
     * May stay null; each call site checks for null before using it.
     */
    private OnImgClickListener onImgClickListener;
    public StoreAddImgAdapter(List<StoreAddImgBean> datas, int width) {
        super(datas);
        this.width = width;
        this.mDatas = datas;
        // Registers both styles; each bean should match one of their two view types.
        addItemStyles(new StoreAddImgViewHolder());
        addItemStyles(new StoreImgViewHolder());
    }



    class StoreAddImgViewHolder implements RViewItem<StoreAddImgBean> {


        @Override
        public int getItemLayout() {
            return R.layout.store_adapter_add_img;
        }

        @Override
        public boolean isItemView(StoreAddImgBean item, int position) {
            return item.getViewType() == StoreAddImgBean.IMG_ADD;
        }

        @Override
        public void convert(RViewHolder holder, StoreAddImgBean item, int position) {
            RelativeLayout reItem = holder.getView(R.id.reItem);

            // The cast requires reItem's parent in the layout to be a LinearLayout, otherwise it
            // throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) reItem.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            reItem.setLayoutParams(layoutParams);
            // The add tile passes no position; the owner decides where a new image goes.
            reItem.setOnClickListener(view -> {
                if (onImgClickListener != null) {
                    onImgClickListener.onAddImgClick();
                }

            });
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class StoreImgViewHolder implements RViewItem<StoreAddImgBean> {


        @Override
        public int getItemLayout() {
            return R.layout.store_adapter_img;
        }

        @Override
        public boolean isItemView(StoreAddImgBean item, int position) {
            return item.getViewType() == StoreAddImgBean.IMG_CONTENT;
        }

        @Override
        public void convert(RViewHolder holder, StoreAddImgBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivDelete = holder.getView(R.id.ivDelete);

            ImageView ivVideoIcon = holder.getView(R.id.ivVideoIcon);

            // Here the icon's parent must be a RelativeLayout for the cast to hold.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            ivIcon.setLayoutParams(layoutParams);

            // A url containing any of these path fragments is treated as a file on the device and
            // loaded as is; any other url goes through formatUrl first. The same test picks the
            // video url form below.
            if (item.getUrl().contains("storage/") || item.getUrl().contains("mnt/") || item.getUrl().contains("data/") || item.getUrl().contains("sdcard/")) {
                Glide.with(ivIcon.getContext())
                        .load(item.getUrl())
                        .placeholder(R.mipmap.default_img_bg)
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivIcon);
            } else {
                Glide.with(ivIcon.getContext())
                        .load((StoreRetrofitServiceManager.formatUrl(item.getUrl())))
                        .placeholder(R.mipmap.default_img_bg)
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivIcon);
            }

            // Passes the position captured when this row was bound, so the owner can remove that
            // entry.
            ivDelete.setOnClickListener(view -> {
                if (onImgClickListener != null) {
                    onImgClickListener.onDeleteClick(position);
                }
            });

            ivIcon.setOnClickListener(view -> {
                // type 2 is a video
                if (item.getType() == 2) {
                    Class<?> cls = null;
                    // The target activity is looked up by name at run time; if the class is
                    // absent, the stack trace is printed and the tap does nothing.
                    try {
                        cls = Class
                                .forName("com.evlatro.pet.view.activity.VideoPlayerDetailsActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (cls != null) {
                        Intent intent = new Intent(ivIcon.getContext(), cls);
                        if (item.getUrl().contains("storage/") || item.getUrl().contains("mnt/") || item.getUrl().contains("data/") || item.getUrl().contains("sdcard/")) {
                            intent.putExtra("videoUrl", item.getVideoUrl());
                        } else {
                            intent.putExtra("videoUrl", StoreRetrofitServiceManager.formatUrl(item.getVideoUrl()));
                        }
                        // The player is told to start from position 0.
                        intent.putExtra("startProgress", 0);

                        ivIcon.getContext().startActivity(intent);
                    }
                } else {
                    Class<?> cls = null;
                    try {
                        cls = Class
                                .forName("com.evlatro.pet.view.activity.ImgDisplayActivity");
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (cls != null) {
                        Intent intent = new Intent(ivIcon.getContext(), cls);
                        // Copies every url of mDatas in order, so the bound position points at the
                        // tapped image in this list.
                        ArrayList<String> imgUrls = new ArrayList<>();
                        for (int i = 0; i < mDatas.size(); i++) {
                            imgUrls.add(mDatas.get(i).getUrl());
                        }
                        intent.putExtra("imgs", imgUrls);
                        intent.putExtra("position", position);

                        ivIcon.getContext().startActivity(intent);
                    }

                }
            });

            // Visibility is set in both branches because a recycled view may have shown a video
            // before.
            if (item.getType() == 2) {
                ivVideoIcon.setVisibility(View.VISIBLE);
            } else {
                ivVideoIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }


    public interface OnImgClickListener {
        void onAddImgClick();

        void onDeleteClick(int position);
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }
}
