/*
 * Binds one video-post row for beans of ATTENTION_VIDEO_CONTENT type: author avatar, title, age
 * label, star and reply counts, text, and a cover image over the player view. Taps on the player
 * open DetailsVideo2Activity with the bean id, taps on the avatar open PersonalHomePageActivity,
 * and star taps go to the listener set through setOnAttentionClickListener. The bean's isPlay flag
 * decides whether the cover or the playing state shows.
 */
package com.evlatro.pet.view.adapter.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.AttentionMainBean;
import com.evlatro.pet.view.activity.DetailsVideo2Activity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

public class AttentionVideoViewHolder implements RViewItem<AttentionMainBean> {

    @Override
    public boolean isItemView(AttentionMainBean item, int position) {
        return item.getViewType() == AttentionMainBean.ATTENTION_VIDEO_CONTENT;
    }

    @Override
    public void convert(RViewHolder holder, final AttentionMainBean mainBean, int position) {
        ImageView ivStar = holder.getView(R.id.ivStar);
        final ImageView ivIcon = holder.getView(R.id.ivIcon);
        TextView tvComments = holder.getView(R.id.tvComments);
        LinearLayout llStar = holder.getView(R.id.llStar);

        SimpleExoPlayerView plVideo = holder.getView(R.id.plVideo);
        ImageView ivCover = holder.getView(R.id.ivCover);
        TextView tvContent = holder.getView(R.id.tvContent);
        ImageView ivMark = holder.getView(R.id.ivMark);
        ProgressBar progressView = holder.getView(R.id.progressView);
        LinearLayout llError = holder.getView(R.id.llError);
        TextView tvTry = holder.getView(R.id.tvTry);
        TextView tvRePlay = holder.getView(R.id.tvRePlay);

        RelativeLayout reItem = holder.getView(R.id.reItem);

        TextView tvStarCount = holder.getView(R.id.tvStarCount);
        TextView tvTitle = holder.getView(R.id.tvTitle);
        TextView tvTime = holder.getView(R.id.tvTime);
        TextView tvCommentsCount = holder.getView(R.id.tvCommentsCount);


        tvContent.setText(mainBean.getDes());
        LinearLayout llContent = holder.getView(R.id.llContent);

        // As in the image row, an isStar of 1 selects icon_star_un and any other value selects
        // icon_star.
        ivStar.setImageResource(mainBean.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        tvStarCount.setText(mainBean.getStarCount() + "");
        tvTitle.setText(mainBean.getName());
        tvTime.setText(getTime(mainBean.getTime()));
        tvCommentsCount.setText(mainBean.getReplayCount() + "");

        // The player view, not the cover, carries the tap that opens DetailsVideo2Activity with
        // the "id" extra.
        plVideo.setOnClickListener(v -> {
            Intent intent = new Intent(llStar.getContext(), DetailsVideo2Activity.class);
            intent.putExtra("id", mainBean.getId());
            llStar.getContext().startActivity(intent);
        });

        ivIcon.setOnClickListener(v -> {
            Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
            intent.putExtra("userId", mainBean.getUserId());
            ivIcon.getContext().startActivity(intent);
        });

        Glide.with(ivIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(mainBean.getUserUrl())).placeholder(R.mipmap.icon_default_head).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivIcon);
        // The cover comes from the bean's url through formatUrl, with full disk caching, and shows
        // default_img_bg until it has loaded.
        Glide.with(ivCover.getContext()).load(AppRetrofitServiceManager.formatUrl(mainBean.getUrl())).placeholder(R.mipmap.default_img_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivCover);

        llStar.setOnClickListener(v -> {
            if (onAttentionClickListener != null) {
                onAttentionClickListener.onStar(mainBean);
            }
        });


        // Visibility is set in both branches because row views are reused. A row bound to a
        // playing bean hides the cover and ivMark, and any other row shows them again and hides
        // the replay, error and progress views. The playing branch leaves those three views as
        // they are.
        if (mainBean.isPlay()) {
            ivCover.setVisibility(View.GONE);
            ivMark.setVisibility(View.GONE);
        } else {
            ivCover.setVisibility(View.VISIBLE);
            ivMark.setVisibility(View.VISIBLE);
            tvRePlay.setVisibility(View.GONE);
            llError.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same age rules as the image row: one whole day gives "1天前", two or more give the
     * MM-dd date, then whole hours with "小时前", whole minutes with "分钟前", and under a minute "刚刚".
     * For instance, 3 hours 59 minutes ago gives days 0 and hours 3, so the label is "3小时前".
     */
    private String getTime(String time) {
        long timeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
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
        return R.layout.adapter_attention_video;
    }


    /**
     * Reuses the image row's listener type; only onStar is called from this row, and only after
     * the setter has been given a listener.
     */
    private AttentionContentViewHolder.OnAttentionClickListener onAttentionClickListener;

    public void setOnAttentionClickListener(AttentionContentViewHolder.OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }

}
