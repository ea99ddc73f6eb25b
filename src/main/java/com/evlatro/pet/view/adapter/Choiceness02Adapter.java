/*
 * Shows feed cards in one of two layouts, an image card or a video card, chosen by comparing each
 * item's viewType with CHOICENESS_IMG or CHOICENESS_VIDEO. Both holders bind the same fields:
 * cover, circle-cropped avatar, description, user name, star count and star icon. Both send the
 * star tap to the optional listener only when a login token is stored, and otherwise open
 * LocalPhoneActivity. A card tap opens a detail screen picked by sourceType. Values 1 and 7 go to
 * DetailsActivity for image cards and to DetailsVideo2Activity for video cards, with 7 also
 * passing the CP type. Value 2 goes to FAQDetailsActivity from either card.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.ChoicenessBean;
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.DetailsVideo2Activity;
import com.evlatro.pet.view.activity.FAQDetailsActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class Choiceness02Adapter extends RViewAdapter<ChoicenessBean> {

    /**
     * May stay null. Both star handlers check it first, so without a listener a logged-in star tap
     * does nothing.
     */
    private OnSelectTypeClickListener onSelectTypeClickListener;

    public void setOnSelectTypeClickListener(OnSelectTypeClickListener onSelectTypeClickListener) {
        this.onSelectTypeClickListener = onSelectTypeClickListener;
    }

    public Choiceness02Adapter(List<ChoicenessBean> data) {
        super(data);
        // Image and video cards are matched only by the two viewType constants tested in these
        // holders.
        addItemStyles(new ChoicenessImgViewHolder());
        addItemStyles(new ChoicenessVideoViewHolder());
    }

    public interface OnSelectTypeClickListener {
        void onSelectTypeClick(int i);

        void onZanClick(ChoicenessBean data);

        void onUnZanClick(ChoicenessBean data);
    }

    /**
     * Binds cards whose viewType equals CHOICENESS_IMG into adapter_dynamic.
     */
    class ChoicenessImgViewHolder implements RViewItem<ChoicenessBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic;
        }

        @Override
        public boolean isItemView(ChoicenessBean o, int i) {
            return o.getViewType() == ChoicenessBean.CHOICENESS_IMG;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, ChoicenessBean data, int position) {
            final ImageView ivHead = (ImageView) holder.getView(R.id.ivHead);
            final ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            final ImageView ivStar = (ImageView) holder.getView(R.id.ivStar);
            final TextView tvDes = (TextView) holder.getView(R.id.tvDes);
            final TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
            final TextView tvStarCount = (TextView) holder.getView(R.id.tvStarCount);
            final LinearLayout llStar = (LinearLayout) holder.getView(R.id.llStar);
            final CardView cardView = (CardView) holder.getView(R.id.cardView);
            llStar.setOnClickListener(view -> {
                // A null or empty token counts as logged out and opens the login screen instead of
                // changing the star.
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(llStar.getContext());
                } else {
                    // An isStar of 1 calls onZanClick, and any other value calls onUnZanClick. The
                    // item is passed unchanged, and the icon only updates after the row is bound
                    // again.
                    if (data.getIsStar() == 1) {
                        if (onSelectTypeClickListener != null) {
                            onSelectTypeClickListener.onZanClick(data);
                        }
                    } else {
                        if (onSelectTypeClickListener != null) {
                            onSelectTypeClickListener.onUnZanClick(data);
                        }
                    }
                }
            });
            cardView.setOnClickListener(v -> {
                // Any sourceType other than 1, 2 or 7 matches no branch, so tapping that card does
                // nothing.
                if (data.getSourceType() == 1) {
                    final Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
                    intent.putExtra("id", data.getSourceId());
                    llStar.getContext().startActivity(intent);
                } else if (data.getSourceType() == 2) {
                    final Intent intent = new Intent(llStar.getContext(), FAQDetailsActivity.class);
                    intent.putExtra("id", data.getSourceId());
                    llStar.getContext().startActivity(intent);
                } else if (data.getSourceType() == 7) {
                    final Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
                    intent.putExtra("id", data.getSourceId());
                    // Types 1 and 7 open the same screen, and only type 7 adds the CP type extra
                    // so the detail screen can tell them apart.
                    intent.putExtra("type", DetailsActivity.CP);
                    llStar.getContext().startActivity(intent);
                }
            });
            // DiskCacheStrategy.ALL keeps both the downloaded image and its resized versions on
            // disk. The default background image shows until the cover loads.
            Glide.with(ivHead.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(data.getUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivHead);
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(data.getUserUrl()))
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);
            tvDes.setText(data.getDes());
            tvUserName.setText(data.getName());
            // Appending an empty string turns the count into text, so a count of 12 is shown as
            // "12".
            tvStarCount.setText(data.getStarCount() + "");
            // An isStar of 1 shows icon_star_un, and any other value shows icon_star.
            ivStar.setImageResource(data.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        }
    }

    /**
     * Same binding as the image holder, but it uses adapter_dynamic_video and matches
     * CHOICENESS_VIDEO.
     */
    class ChoicenessVideoViewHolder implements RViewItem<ChoicenessBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic_video;
        }

        @Override
        public boolean isItemView(ChoicenessBean o, int i) {
            return o.getViewType() == ChoicenessBean.CHOICENESS_VIDEO;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, ChoicenessBean data, int position) {
            final ImageView ivHead = (ImageView) holder.getView(R.id.ivHead);
            final ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            final ImageView ivStar = (ImageView) holder.getView(R.id.ivStar);
            final TextView tvDes = (TextView) holder.getView(R.id.tvDes);
            final TextView tvUserName = (TextView) holder.getView(R.id.tvUserName);
            final TextView tvStarCount = (TextView) holder.getView(R.id.tvStarCount);
            final LinearLayout llStar = (LinearLayout) holder.getView(R.id.llStar);
            final CardView cardView = (CardView) holder.getView(R.id.cardView);
            llStar.setOnClickListener(view -> {
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(llStar.getContext());
                } else {
                    if (data.getIsStar() == 1) {
                        if (onSelectTypeClickListener != null) {
                            onSelectTypeClickListener.onZanClick(data);
                        }
                    } else {
                        if (onSelectTypeClickListener != null) {
                            onSelectTypeClickListener.onUnZanClick(data);
                        }
                    }
                }
            });
            cardView.setOnClickListener(v -> {
                // Only types 1 and 7 differ from the image holder: they open DetailsVideo2Activity
                // instead of DetailsActivity.
                if (data.getSourceType() == 1) {
                    final Intent intent = new Intent(llStar.getContext(), DetailsVideo2Activity.class);
                    intent.putExtra("id", data.getSourceId());
                    llStar.getContext().startActivity(intent);
                } else if (data.getSourceType() == 2) {
                    final Intent intent = new Intent(llStar.getContext(), FAQDetailsActivity.class);
                    intent.putExtra("id", data.getSourceId());
                    llStar.getContext().startActivity(intent);
                } else if (data.getSourceType() == 7) {
                    final Intent intent = new Intent(llStar.getContext(), DetailsVideo2Activity.class);
                    intent.putExtra("id", data.getSourceId());
                    // The type extra uses DetailsActivity's CP constant even though the target
                    // screen is DetailsVideo2Activity.
                    intent.putExtra("type", DetailsActivity.CP);
                    llStar.getContext().startActivity(intent);
                }
            });
            // The cover and avatar are loaded the same way as in the image holder, with the same
            // placeholders, cache setting and crop.
            Glide.with(ivHead.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(data.getUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivHead);
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(data.getUserUrl()))
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);
            tvDes.setText(data.getDes());
            tvUserName.setText(data.getName());
            tvStarCount.setText(data.getStarCount() + "");
            // Uses the same icon mapping as the image card, so both layouts show a given star
            // state the same way.
            ivStar.setImageResource(data.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        }
    }
}
