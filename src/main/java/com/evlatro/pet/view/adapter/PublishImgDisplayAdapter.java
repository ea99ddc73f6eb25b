/*
 * Pages through a list of AddImgBean images in a ViewPager, creating one full-width ImageView per
 * page and loading it with Glide. A url that looks like a device path is loaded as is, and any
 * other url goes through StoreRetrofitServiceManager.formatUrl first. Tapping any page finishes
 * the hosting activity.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.AddImgBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.List;

public class PublishImgDisplayAdapter extends PagerAdapter {
    private List<AddImgBean> imgs;


    public PublishImgDisplayAdapter(List<AddImgBean> imgs) {
        this.imgs = imgs;
    }


    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem, which reads imgs without a null
        // check, is not asked for a page.
        return imgs == null ? 0 : imgs.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A url containing any of these path fragments, for example one under sdcard/, is treated
        // as a local file and is not passed through formatUrl.
        if (imgs.get(position).getUrl().contains("storage/") ||
                imgs.get(position).getUrl().contains("mnt/") ||
                imgs.get(position).getUrl().contains("data/") ||
                imgs.get(position).getUrl().contains("sdcard/")) {
            Glide.with(imageView)
                    .load(imgs.get(position).getUrl())
                    .placeholder(R.mipmap.default_img_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(imageView)
                    .load(StoreRetrofitServiceManager.formatUrl(imgs.get(position).getUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        }
        container.addView(imageView);
        // The page's context must be a BaseActivity, or the cast throws when the page is tapped.
        imageView.setOnClickListener(v -> ((BaseActivity) imageView.getContext()).finish());
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and rebuild every page on
        // notifyDataSetChanged, so a changed imgs list is reloaded.
        return POSITION_NONE;
    }
}
