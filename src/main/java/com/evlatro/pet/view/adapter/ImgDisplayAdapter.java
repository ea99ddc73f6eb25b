/*
 * Supplies ViewPager pages for full-screen image browsing, one ImageView per path string. Paths
 * that look like device storage are loaded as given, while all others go through formatUrl first.
 * Tapping any page finishes the hosting activity.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.ArrayList;

public class ImgDisplayAdapter extends PagerAdapter {
    private ArrayList<String> imgs = new ArrayList<>();

    public ImgDisplayAdapter(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        // The constructor may replace the field with null, so a null list yields zero pages.
        if(imgs == null){
            return 0;
        }
        return imgs.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT,ViewPager.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        // A path containing any of these storage segments, such as "/storage/emulated/0/a.jpg", is
        // loaded directly as a local file. Anything else is treated as a server path.
        if (imgs.get(position).contains("storage/")||imgs.get(position).contains("mnt/") || imgs.get(position).contains("data/")|| imgs.get(position).contains("sdcard/") ) {
            Glide.with(imageView).load(imgs.get(position)).placeholder(R.mipmap.default_img_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            Glide.with(imageView).load(AppRetrofitServiceManager.formatUrl(imgs.get(position))).placeholder(R.mipmap.default_img_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
        container.addView(imageView);
        //点击图片finish
        imageView.setOnClickListener(v -> ((BaseActivity) imageView.getContext()).finish());
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page
        // instead of keeping existing ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // is enough.
        return view == object;
    }
}
