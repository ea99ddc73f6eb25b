/*
 * Binds one non-video feed entry into the adapter_dynamic card: cover image, author avatar,
 * description, author name, star count and a pinned badge. Tapping the card opens DetailsActivity
 * with the entry's id. Tapping the star area passes the entry to the OnDynamicClickListener given
 * at construction, or opens LocalPhoneActivity when no saved token exists. The listener is the
 * holder's only state, so every bind rebuilds views and click handlers from the bean.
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
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

public class DynamicViewHolder implements RViewItem<DynamicBean> {


    /**
     * Supplied by the list's owner, which decides what a star tap does; this class only chooses
     * which of its two methods to call.
     */
    private OnDynamicClickListener onDynamicClickListener;

    public DynamicViewHolder(OnDynamicClickListener onDynamicClickListener) {
        this.onDynamicClickListener = onDynamicClickListener;
    }

    /**
     * The star click handler picks the method from getIsStar: a value of 1 calls onZanClick, and
     * any other value calls onUnZanClick.
     */
    public interface OnDynamicClickListener {
        void onZanClick(DynamicBean dynamicBean);

        void onUnZanClick(DynamicBean dynamicBean);
    }


    /**
     * Entries whose isVideo is true are left to another item type in the same adapter, so this
     * holder binds only non-video entries.
     */
    @Override
    public boolean isItemView(DynamicBean bean, int position) {
        return !bean.isVideo();
    }

    @Override
    public void convert(RViewHolder holder, DynamicBean bean, int position) {
        ImageView ivHead = holder.getView(R.id.ivHead);
        ImageView ivIcon = holder.getView(R.id.ivIcon);

        ImageView ivStar = holder.getView(R.id.ivStar);

        TextView ivTop = holder.getView(R.id.ivTop);


        TextView tvDes = holder.getView(R.id.tvDes);

        TextView tvUserName = holder.getView(R.id.tvUserName);


        TextView tvStarCount = holder.getView(R.id.tvStarCount);

        LinearLayout llStar = holder.getView(R.id.llStar);

        CardView cardView = holder.getView(R.id.cardView);

        // Only a top value of exactly 2 shows the badge, and every other value hides it. The else
        // branch matters because recycled rows may still show the badge from an earlier bind.
        if (bean.top == 2){
            ivTop.setVisibility(View.VISIBLE);
        }else {
            ivTop.setVisibility(View.GONE);
        }

        // Both branches set the tint and the icon, so a recycled row never keeps the previous
        // entry's star look.
        if (bean.getIsStar() == 1) {
            ivStar.setColorFilter(Color.parseColor("#7B7A8B"));
            ivStar.setImageResource(R.mipmap.icon_star_un);

        } else {
            ivStar.setColorFilter(Color.parseColor("#FFD345"));
            ivStar.setImageResource(R.mipmap.icon_star);
        }

        // The lambda captures this bean and is replaced on each bind, so a recycled card opens the
        // entry it currently shows.
        cardView.setOnClickListener(v -> {

            Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
            intent.putExtra("id", bean.getId());
            llStar.getContext().startActivity(intent);

        });


        // The cover URL goes through formatUrl first, and the image is cached on disk in both
        // original and transformed form.
        Glide.with(ivHead.getContext())
                .load(AppRetrofitServiceManager.formatUrl(bean.getUrl())).placeholder(R.mipmap.default_img_bg)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(ivHead);

        // The avatar is circle-cropped, with the default head image shown while it loads.
        Glide.with(ivIcon.getContext())
                .load(AppRetrofitServiceManager.formatUrl(bean.getUserUrl())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform())
                .into(ivIcon);

        // Line breaks are removed so the description reads as one run of text; getDes must not
        // return null, or replace throws.
        tvDes.setText(bean.getDes().replace("\n", ""));

        tvUserName.setText(bean.getName());


        // Concatenating with "" passes text rather than an int, which TextView would take as a
        // string resource id.
        tvStarCount.setText("" + bean.getStarCount());


        llStar.setOnClickListener(v -> {
            // TextUtils.isEmpty treats both null and empty tokens as signed out; in that case the
            // listener is not called.
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                if (bean.getIsStar() == 1) {
                    if (onDynamicClickListener != null) {
                        onDynamicClickListener.onZanClick(bean);
                    }

                } else {
                    onDynamicClickListener.onUnZanClick(bean);
                }

            } else {
                LocalPhoneActivity.start(cardView.getContext());
            }
        });


    }


    @Override
    public int getItemLayout() {
        return R.layout.adapter_dynamic;
    }

    @Override
    public boolean openClick() {
        return false;
    }
}
