/*
 * Pager adapter that builds one ImageView per FileParamsBean and loads it with Glide, using a
 * placeholder while loading. URLs that look like local file paths are loaded as they are, and all
 * other URLs go through StoreRetrofitServiceManager.formatUrl. Tapping any page closes the hosting
 * activity.
 */
package com.evlatro.store.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evlatro.store.R;
import com.evlatro.store.entity.FileParamsBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.List;

public class StoreImgDisplayAdapter extends PagerAdapter {

    private List<FileParamsBean> imgs;

    public StoreImgDisplayAdapter(List<FileParamsBean> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never reached for it.
        return imgs == null ? 0 : imgs.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A URL containing any of these path segments is treated as a local file and is not sent
        // through formatUrl.
        if (imgs.get(position).getImageUrl().contains("storage/")
                || imgs.get(position).getImageUrl().contains("mnt/")
                || imgs.get(position).getImageUrl().contains("data/")
                || imgs.get(position).getImageUrl().contains("sdcard/")) {
            Glide.with(imageView)
                    .load(imgs.get(position).getImageUrl())
                    .placeholder(R.mipmap.default_img_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(imageView)
                    .load(StoreRetrofitServiceManager.formatUrl(imgs.get(position).getImageUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        container.addView(imageView);
        // The cast needs the container's context to be a BaseActivity, as in
        // StoreImgDisplayActivity.
        imageView.setOnClickListener(v -> ((BaseActivity) imageView.getContext()).finish());
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page rather than keep existing
        // ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Each page object is the ImageView itself, so identity comparison matches a view to its
        // page.
        return view == o;
    }

}
