/*
 * Lists the posts the user has liked, picking a picture layout for file type 1 and a video layout
 * for file type 2. Both styles bind the same fields: avatar, cover image, user name, like count
 * and star icon. They differ in the detail activity a card tap opens and in whether the
 * description comes from the title or the content. Star taps are reported through the shared
 * onDynamicClickListener, which the host sets with setOnDynamicClickListener. The callback is
 * chosen by the entry's current star flag, and nothing here changes that flag.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.MeLikeBean;
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.DetailsVideo2Activity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class MeLikeDynamicAdapter extends RViewAdapter<MeLikeBean.ListBean> {
    public MeLikeDynamicAdapter(@Nullable List<MeLikeBean.ListBean> data) {
        super(data);
        addItemStyles(new MeLikeDynamicHolder());
        // Registers the picture style first and the video style second; each matches a different
        // file type.
        addItemStyles(new MeLikeVideoDynamicHolder());
    }

    class MeLikeVideoDynamicHolder implements RViewItem<MeLikeBean.ListBean> {

        @Override
        public boolean isItemView(MeLikeBean.ListBean entity, int position) {
            // Matches only file type 2; file type 1 goes to MeLikeDynamicHolder.
            return entity.getFileType() == 2;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic_video;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MeLikeBean.ListBean entity, int pos) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            LinearLayout llStar = holder.getView(R.id.llStar);
            CardView cardView = holder.getView(R.id.cardView);
            // Star flag 1 shows icon_star_un; any other value shows icon_star.
            ivStar.setImageResource(entity.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            // Opens the video detail screen, passing the entry id under the "id" extra; llStar's
            // context is used to start it.
            cardView.setOnClickListener(v -> {
                Intent intent = new Intent(llStar.getContext(), DetailsVideo2Activity.class);
                intent.putExtra("id", entity.getId());
                llStar.getContext().startActivity(intent);
            });
            // Avatar is circle-cropped, with icon_default_head as its placeholder;
            // DiskCacheStrategy.ALL keeps both source and transformed images on disk.
            Glide.with(ivIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getAvatar()))
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivIcon);
            // Cover image loads with default_img_bg as placeholder and the same disk caching.
            Glide.with(ivHead.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getImage()))
                    .placeholder(R.mipmap.default_img_bg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivHead);
            // The video style uses the title as its description line, whereas the picture style
            // uses the content.
            tvDes.setText(entity.getTitle());
            tvUserName.setText(entity.getUserName());
            // Appending "" turns the count into text; passing an int to setText would look it up
            // as a string resource id instead.
            tvStarCount.setText(entity.getLikeNum() + "");
            // Star flag 1 reports onMeLikeZanClick; any other value reports onMeLikeUnZanClick.
            // Without a listener the tap does nothing.
            llStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (entity.getIsStar() == 1) {
                        if (onDynamicClickListener != null) {
                            onDynamicClickListener.onMeLikeZanClick(entity);
                        }
                    } else {
                        if (onDynamicClickListener != null) {
                            onDynamicClickListener.onMeLikeUnZanClick(entity);
                        }
                    }
                }
            });
        }

    }

    class MeLikeDynamicHolder implements RViewItem<MeLikeBean.ListBean> {
        @Override
        public boolean isItemView(MeLikeBean.ListBean entity, int position) {
            // Matches only file type 1.
            return entity.getFileType() == 1;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MeLikeBean.ListBean entity, int pos) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            LinearLayout llStar = holder.getView(R.id.llStar);
            CardView cardView = holder.getView(R.id.cardView);
            // Same star icon rule as the video style: flag 1 gives icon_star_un.
            ivStar.setImageResource(entity.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            // Opens DetailsActivity rather than the video detail screen, with the same "id" extra.
            cardView.setOnClickListener(v -> {
                Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
                intent.putExtra("id", entity.getId());
                llStar.getContext().startActivity(intent);
            });
            Glide.with(ivIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getAvatar()))
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivIcon);
            Glide.with(ivHead.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getImage()))
                    .placeholder(R.mipmap.default_img_bg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivHead);
            // Description comes from the content field here, not the title.
            tvDes.setText(entity.getContent());
            tvUserName.setText(entity.getUserName());
            tvStarCount.setText(entity.getLikeNum() + "");
            // Same flag-to-callback rule as the video style; both styles call the one
            // adapter-level listener.
            llStar.setOnClickListener(v -> {
                if (entity.getIsStar() == 1) {
                    if (onDynamicClickListener != null) {
                        onDynamicClickListener.onMeLikeZanClick(entity);
                    }
                } else {
                    if (onDynamicClickListener != null) {
                        onDynamicClickListener.onMeLikeUnZanClick(entity);
                    }
                }
            });
        }
    }

    /**
     * Shared by both row styles; null until setOnDynamicClickListener is called.
     */
    private OnMeLikeDynamicListener onDynamicClickListener;

    public void setOnDynamicClickListener(OnMeLikeDynamicListener onDynamicClickListener) {
        this.onDynamicClickListener = onDynamicClickListener;
    }

    /**
     * Host callbacks for star taps; which one fires depends on the entry's star flag at tap time.
     */
    public interface OnMeLikeDynamicListener {
        void onMeLikeZanClick(MeLikeBean.ListBean bean);

        void onMeLikeUnZanClick(MeLikeBean.ListBean bean);
    }
}
