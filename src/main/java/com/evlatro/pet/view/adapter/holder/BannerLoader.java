/*
 * Loads each banner image path with Glide for the banner widget: the path must be a String, is
 * passed through formatUrl, is cached fully on disk and is shown over default_img_bg until it
 * arrives.
 */
package com.evlatro.pet.view.adapter.holder;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.youth.banner.loader.ImageLoader;

public class BannerLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(AppRetrofitServiceManager.formatUrl((String) path)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(R.mipmap.default_img_bg).into(imageView);
    }
}
