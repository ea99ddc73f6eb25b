/*
 * Binds one image-post row for beans whose view type is ATTENTION_CONTENT. It fills the author
 * avatar, title, age label, star and reply counts and text, and shows the bean's image URLs as a
 * swipeable banner through the nested ViewPagerAdapter. Taps on the banner or the content block
 * open DetailsActivity with the bean id, and a tap on the avatar opens PersonalHomePageActivity
 * with the user id. A tap on the star area is handed to the OnAttentionClickListener given through
 * the setter.
 */
package com.evlatro.pet.view.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.AttentionMainBean;
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.UIndicator;

import java.util.List;

public class AttentionContentViewHolder implements RViewItem<AttentionMainBean> {

    @Override
    public boolean isItemView(AttentionMainBean item, int position) {
        return item.getViewType() == AttentionMainBean.ATTENTION_CONTENT;
    }

    @Override
    public void convert(RViewHolder holder, final AttentionMainBean mainBean, int position) {
        ImageView ivStar = holder.getView(R.id.ivStar);
        final ImageView ivIcon = holder.getView(R.id.ivIcon);
        TextView tvComments = holder.getView(R.id.tvComments);
        LinearLayout llStar = holder.getView(R.id.llStar);

        ViewPager viewPager = holder.getView(R.id.viewPager);
        UIndicator indicator = holder.getView(R.id.indicator);
        TextView tvContent = holder.getView(R.id.tvContent);

        // A new pager adapter is built on every bind, because the row view and its ViewPager are
        // reused for other beans with other banner lists; the indicator is then attached to the
        // pager that holds this bean's pages.
        AttentionContentViewHolder.ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(mainBean.getBannerUrls());
        viewPager.setAdapter(viewPagerAdapter);
        indicator.attachToViewPager(viewPager);

        LinearLayout llContent = holder.getView(R.id.llContent);
        RelativeLayout reItem = holder.getView(R.id.reItem);

        TextView tvStarCount = holder.getView(R.id.tvStarCount);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvCommentsCount = holder.getView(R.id.tvCommentsCount);

        // An isStar of 1 selects icon_star_un; every other value selects icon_star.
        ivStar.setImageResource(mainBean.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        tvStarCount.setText(mainBean.getStarCount() + "");
        tvTitle.setText(mainBean.getName());
        tvTime.setText(getTime(mainBean.getTime()));
        tvCommentsCount.setText(mainBean.getReplayCount() + "");
        tvContent.setText(mainBean.getDes());
        // Banner taps and content taps both open DetailsActivity with the same "id" extra; the
        // lambda is kept on this bind's own adapter, so it always carries this row's bean.
        viewPagerAdapter.setOnImgClickListener(() -> {
            Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
            intent.putExtra("id", mainBean.getId());
            llStar.getContext().startActivity(intent);
        });

        llContent.setOnClickListener(v -> {
            Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
            intent.putExtra("id", mainBean.getId());
            llStar.getContext().startActivity(intent);
        });

        Glide.with(ivIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(mainBean.getUserUrl())).placeholder(R.mipmap.icon_default_head).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivIcon);

        ivIcon.setOnClickListener(v -> {
            Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
            intent.putExtra("userId", mainBean.getUserId());
            ivIcon.getContext().startActivity(intent);
        });

        // Star taps do nothing until setOnAttentionClickListener has given a listener; the bean is
        // passed so the receiver knows which post was tapped.
        llStar.setOnClickListener(v -> {
            if (onAttentionClickListener != null) {
                onAttentionClickListener.onStar(mainBean);
            }
        });
    }

    /**
     * Builds the age label by comparing the "yyyy-MM-dd HH:mm:ss" time with now: a whole-day
     * difference of 1 gives "1天前", 2 or more gives the MM-dd date, otherwise whole hours, then
     * whole minutes, then "刚刚". Example: 30 hours ago gives days 1 and "1天前"; 50 hours gives days
     * 2 and the MM-dd date; 90 minutes gives hours 1 and "1小时前"; 40 seconds gives "刚刚".
     */
    private String getTime(String time) {
        long timeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        // A time in the future makes interval negative; integer division then yields zero or
        // negative counts, none above 0, so the label falls through to "刚刚" (3 days ahead gives
        // days -3, hours -72, and so on).
        long interval = System.currentTimeMillis() - timeStamp;
        int days = (int) (interval / (24 * 60 * 60 * 1000));//相差天数
        if (days > 0) {
            if (days == 1) {
                return "1天前";
            } else {
                return DateUtils.getTime("MM-dd", timeStamp);
            }
        } else {
            int hours = (int) (interval / (60 * 60 * 1000));//相差小时
            if (hours > 0) {
                return hours + "小时前";
            } else {
                int minute = (int) (interval / (60 * 1000));//相差分钟
                if (minute > 0) {
                    return minute + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }
    }

    @Override
    public boolean openClick() {
        return false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.adapter_attention_content;
    }


    /**
     * Set only through setOnAttentionClickListener; it may stay null, which the star tap checks.
     */
    private OnAttentionClickListener onAttentionClickListener;

    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }

    /**
     * Serves one ImageView page per banner URL; the page view itself is the key object ViewPager
     * tracks, which is why isViewFromObject compares by identity.
     */
    static class ViewPagerAdapter extends PagerAdapter {
        private List<String> urls;

        private OnImgClickListener onImgClickListener;

        public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
            this.onImgClickListener = onImgClickListener;
        }

        public interface OnImgClickListener {
            void onImgClick();
        }

        public ViewPagerAdapter(List<String> urls) {
            this.urls = urls;
        }

        @Override
        public int getCount() {
            // A null URL list yields zero pages instead of failing.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built in code to fill the pager, center-cropped and loaded through
            // formatUrl with full disk caching; it is added to the container before being
            // returned, as ViewPager requires, and destroyItem removes it again.
            ImageView imageView = new ImageView(container.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            imageView.setOnClickListener(v -> {
                // Page taps reach onImgClickListener only if one was set, and they carry no page
                // position.
                if (onImgClickListener != null) onImgClickListener.onImgClick();
            });
            Glide.with(imageView).load(AppRetrofitServiceManager.formatUrl(urls.get(position))).placeholder(R.mipmap.default_img_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page when notifyDataSetChanged
            // is called, rather than keeping old pages.
            return POSITION_NONE;
        }
    }

    public interface OnAttentionClickListener {
        void onStar(AttentionMainBean attentionMainBean);

        void onComments(AttentionMainBean attentionMainBean);
    }
}
