/*
 * Binds one video card of a DynamicBean list, claiming every bean whose isVideo is true: cover,
 * avatar, name, text, star count, a top mark and a star icon. A card tap opens
 * DetailsVideo2Activity with the bean id. A star tap needs a stored token and then goes to one of
 * the two listener methods by the bean's isStar state; without a token it opens LocalPhoneActivity
 * instead.
 */
package com.evlatro.pet.view.adapter.holder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.DynamicBean;
import com.evlatro.pet.view.activity.DetailsVideo2Activity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

public class DynamicVideoViewHolder implements RViewItem<DynamicBean> {

    public DynamicVideoViewHolder(OnDynamicVideoClickListener onDynamicVideoClickListener) {
        this.onDynamicVideoClickListener = onDynamicVideoClickListener;
    }

    @Override
    public boolean isItemView(DynamicBean item, int position) {
        return item.isVideo();
    }

    @Override
    public void convert(RViewHolder holder, final DynamicBean entity, int position) {
        ImageView ivHead = holder.getView(R.id.ivHead);
        ImageView ivIcon = holder.getView(R.id.ivIcon);
        ImageView ivStar = holder.getView(R.id.ivStar);
        TextView ivTop = holder.getView(R.id.ivTop);
        TextView tvDes = holder.getView(R.id.tvDes);
        TextView tvUserName = holder.getView(R.id.tvUserName);
        TextView tvStarCount = holder.getView(R.id.tvStarCount);
        LinearLayout llStar = holder.getView(R.id.llStar);
        CardView cardView = holder.getView(R.id.cardView);
        // Only a top value of exactly 2 shows ivTop; every other value hides it, which also clears
        // the mark on reused rows.
        if (entity.top == 2) {
            ivTop.setVisibility(View.VISIBLE);
        } else {
            ivTop.setVisibility(View.GONE);
        }
        // An isStar of 1 pairs icon_star_un with a #7B7A8B tint; any other value pairs icon_star
        // with #FFD345. The image and the tint are both set each time, so a reused row does not
        // keep the old pair.
        if (entity.getIsStar() == 1) {
            ivStar.setColorFilter(Color.parseColor("#7B7A8B"));
            ivStar.setImageResource(R.mipmap.icon_star_un);
        } else {
            ivStar.setColorFilter(Color.parseColor("#FFD345"));
            ivStar.setImageResource(R.mipmap.icon_star);
        }



        cardView.setOnClickListener(v -> {
            Intent intent = new Intent(llStar.getContext(), DetailsVideo2Activity.class);
            intent.putExtra("id", entity.getId());
            llStar.getContext().startActivity(intent);
        });

        Glide.with(ivHead.getContext())
                .load(AppRetrofitServiceManager.formatUrl(entity.getUrl()))
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.default_img_bg))
                .into(ivHead);

        // The avatar is cropped to a circle through circleCropTransform, with the default head
        // image as placeholder.
        Glide.with(ivIcon.getContext())
                .load(AppRetrofitServiceManager.formatUrl(entity.getUserUrl()))
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.icon_default_head))
                .into(ivIcon);
        // Line breaks are stripped from the description so it shows as one run of text; getDes
        // must not return null here.
        tvDes.setText(entity.getDes().replace("\n",""));
        tvUserName.setText(entity.getName());
        tvStarCount.setText(entity.getStarCount() + "");
        llStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats a null token and an empty token alike, and both count
                // as signed out.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    // An isStar of 1 routes to onVideoZanClick, and any other value routes to
                    // onVideoUnZanClick; with no listener nothing happens, though the token check
                    // still runs first.
                    if (entity.getIsStar() == 1) {
                        if (onDynamicVideoClickListener != null) {
                            onDynamicVideoClickListener.onVideoZanClick(entity);
                        }
                    } else if (onDynamicVideoClickListener != null) {
                        onDynamicVideoClickListener.onVideoUnZanClick(entity);
                    }
                } else {
                    LocalPhoneActivity.start(llStar.getContext());
                }
            }
        });

    }

    @Override
    public boolean openClick() {
        return false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.adapter_dynamic_video;
    }

    /**
     * Set only by the constructor; it may be null, which the star tap checks.
     */
    private OnDynamicVideoClickListener onDynamicVideoClickListener;

    public interface OnDynamicVideoClickListener {
        void onVideoZanClick(DynamicBean entity);

        void onVideoUnZanClick(DynamicBean entity);
    }
}
