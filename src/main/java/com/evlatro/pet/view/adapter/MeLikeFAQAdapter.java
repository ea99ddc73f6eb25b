/*
 * Lists the question posts the user has liked, with a single-image layout for file type 1 and a
 * video layout for file type 2. Both styles bind the user, title, content, comment count, like
 * count and star icon. Tapping the item opens FAQDetailsActivity with the entry id. Star taps go
 * to a listener whose type is borrowed from MeLikeDynamicAdapter, so a host can hand the same
 * callback object to both adapters. The two styles differ only in the layout they use and in
 * whether the avatar load sets a disk cache strategy.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.MeLikeBean;
import com.evlatro.pet.view.activity.FAQDetailsActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class MeLikeFAQAdapter extends RViewAdapter<MeLikeBean.ListBean> {
    public MeLikeFAQAdapter(@Nullable List<MeLikeBean.ListBean> data) {
        super(data);
        addItemStyles(new FAQSingleImgViewHolder());
        // Single-image style registered first, video style second; each matches one file type.
        addItemStyles(new FAQVideoImgViewHolder());
    }

    class FAQVideoImgViewHolder implements RViewItem<MeLikeBean.ListBean> {

        @Override
        public boolean isItemView(MeLikeBean.ListBean entity, int position) {
            // Matches only file type 2.
            return entity.getFileType() == 2;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_faq_video;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MeLikeBean.ListBean entity, int pos) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivImg = holder.getView(R.id.ivImg);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            ImageView ivPetIcon = holder.getView(R.id.ivPetIcon);
            LinearLayout llItem = holder.getView(R.id.llItem);
            LinearLayout llStar = holder.getView(R.id.llStar);
            TextView tvTime = holder.getView(R.id.tvTime);
            // Reply and like counts are turned into text by appending "", since setText(int) would
            // treat them as resource ids.
            tvComments.setText(entity.getReplayNum() + "");
            tvContent.setText(entity.getContent());
            // Star flag 1 calls onMeLikeZanClick; any other value calls onMeLikeUnZanClick, and
            // only when a listener is set.
            llStar.setOnClickListener(v -> {
                if (entity.getIsStar() == 1) {
                    if (onDynamicClickListener != null) {
                        onDynamicClickListener.onMeLikeZanClick(entity);
                    }
                } else if (onDynamicClickListener != null) {
                    onDynamicClickListener.onMeLikeUnZanClick(entity);
                }
            });
            // The whole item opens the question detail screen with the entry id under "id".
            llItem.setOnClickListener(v -> {
                Intent intent = new Intent(llItem.getContext(), FAQDetailsActivity.class);
                intent.putExtra("id", entity.getId());
                llItem.getContext().startActivity(intent);
            });
            tvUserName.setText(entity.getUserName());
            tvTitle.setText(entity.getTitle());
            tvStarCount.setText(entity.getLikeNum() + "");
            // Flag 1 shows icon_star_un; otherwise icon_star.
            ivStar.setImageResource(entity.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            // Avatar is circle-cropped and cached with DiskCacheStrategy.ALL; no placeholder is
            // set.
            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getAvatar())).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivUserIcon);
            // CenterCrop runs before RoundedCorners, so the image fills the view before its
            // corners are rounded with a 12-pixel radius.
            Glide.with(ivImg.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getImage())).transform(new CenterCrop(), new RoundedCorners(12)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);
        }
    }

    class FAQSingleImgViewHolder implements RViewItem<MeLikeBean.ListBean> {

        @Override
        public boolean isItemView(MeLikeBean.ListBean entity, int position) {
            // Matches only file type 1.
            return entity.getFileType() == 1;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_faq_single_img;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MeLikeBean.ListBean entity, int pos) {
            ImageView ivUserIcon = holder.getView(R.id.ivUserIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            ImageView ivImg = holder.getView(R.id.ivImg);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            ImageView ivComments = holder.getView(R.id.ivComments);
            TextView tvComments = holder.getView(R.id.tvComments);
            ImageView ivPetIcon = holder.getView(R.id.ivPetIcon);
            LinearLayout llItem = holder.getView(R.id.llItem);
            LinearLayout llStar = holder.getView(R.id.llStar);
            // Same text binding as the video style: reply count, content, user name, title and
            // like count.
            tvComments.setText(entity.getReplayNum() + "");
            tvContent.setText(entity.getContent());
            tvUserName.setText(entity.getUserName());
            tvTitle.setText(entity.getTitle());
            tvStarCount.setText(entity.getLikeNum() + "");
            ivStar.setImageResource(entity.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);

            // Same flag-to-callback rule as the video style, through the same listener field.
            llStar.setOnClickListener(v -> {
                if (entity.getIsStar() == 1) {
                    if (onDynamicClickListener != null) {
                        onDynamicClickListener.onMeLikeZanClick(entity);
                    }
                } else if (onDynamicClickListener != null) {
                    onDynamicClickListener.onMeLikeUnZanClick(entity);
                }
            });
            // Same navigation as the video style: FAQDetailsActivity with the "id" extra.
            llItem.setOnClickListener(v -> {
                Intent intent = new Intent(llItem.getContext(), FAQDetailsActivity.class);
                intent.putExtra("id", entity.getId());
                llItem.getContext().startActivity(intent);
            });
            // Avatar is circle-cropped, but unlike the video style no disk cache strategy is
            // applied, so Glide's default is used.
            Glide.with(ivUserIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getAvatar())).apply(RequestOptions.circleCropTransform()).into(ivUserIcon);
            // Same crop-then-round transform and disk caching as the video style's image.
            Glide.with(ivImg.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getImage())).transform(new CenterCrop(), new RoundedCorners(12)).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg);
        }
    }

    /**
     * Typed as MeLikeDynamicAdapter's listener; null until the setter is called, and both row
     * styles read it.
     */
    private MeLikeDynamicAdapter.OnMeLikeDynamicListener onDynamicClickListener;

    public void setOnDynamicClickListener(MeLikeDynamicAdapter.OnMeLikeDynamicListener onDynamicClickListener) {
        this.onDynamicClickListener = onDynamicClickListener;
    }

    /**
     * Declares the same two callbacks as MeLikeDynamicAdapter's interface; the setter above takes
     * the MeLikeDynamicAdapter type, not this one.
     */
    public interface OnMeLikeDynamicListener {
        void onMeLikeZanClick(MeLikeBean.ListBean bean);

        void onMeLikeUnZanClick(MeLikeBean.ListBean bean);
    }

}
