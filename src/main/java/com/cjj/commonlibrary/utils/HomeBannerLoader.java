/*
 * Supplies the banner widget with the views it shows and loads each banner image with Glide. The
 * banner calls createImageView to build a padded, full-size view, then displayImage to fill it
 * from the given path.
 */
package com.cjj.commonlibrary.utils;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.cjj.commonlibrary.BaseApp;
import com.youth.banner.loader.ImageLoader;

public class HomeBannerLoader extends ImageLoader {
  /**
   * The path must be a String URL, since it is cast without a check. The image is center-cropped
   * first and then given 30-pixel rounded corners. DiskCacheStrategy.ALL keeps both the source and
   * the transformed image on disk.
   */
  @Override
  public void displayImage(Context context, Object path, ImageView imageView) {
    Glide.with(context)
        .load((String) path)
        .transform(new CenterCrop(), new RoundedCorners(30))//设置圆角
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(imageView);
  }

  @Override
  public ImageView createImageView(Context context) {
    ImageView imageView = new ImageView(context);
    // MATCH_PARENT in both directions makes each banner page fill its frame.
    FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    // Adds 15 dp of padding on the left and right only, using the application context from BaseApp
    // to convert dp to pixels.
    imageView.setPadding(DensityUtils.dip2px(BaseApp.getContext(), 15), 0, DensityUtils.dip2px(BaseApp.getContext(), 15), 0);
    imageView.setLayoutParams(mLayoutParams);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    return imageView;
  }
}
