/*
 * Shows a mixed feed of ChoicenessBean items in a RecyclerView, using three row layouts: one head
 * row of five selector tabs, and image or video cards. Each item gets its row style by comparing
 * its viewType with a ChoicenessBean constant. The head row sits at layout position 0 and spans
 * every column of a staggered grid. Taps never change the data here: tab choices and star taps go
 * to the one OnSelectTypeClickListener, and card taps open a detail screen chosen by the item's
 * sourceType.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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

public class ChoicenessAdapter extends RViewAdapter<ChoicenessBean> {
    /**
     * May stay null; every call site checks it first, so without a listener taps only change the
     * visible markers or open screens.
     */
    private OnSelectTypeClickListener onSelectTypeClickListener;
    public void setOnSelectTypeClickListener(OnSelectTypeClickListener onSelectTypeClickListener) {
        this.onSelectTypeClickListener = onSelectTypeClickListener;
    }

    /**
     * The list goes straight to the base adapter, and all three row styles are registered here, so
     * a new viewType needs both a new RViewItem and a call to addItemStyles.
     */
    public ChoicenessAdapter(List<ChoicenessBean> data) {
        super(data);
        addItemStyles(new ChoicenessHeadViewHolder());
        addItemStyles(new ChoicenessImgViewHolder());
        addItemStyles(new ChoicenessVideoViewHolder());
    }

    /**
     * Runs as each row becomes visible, so the span setting is applied again whenever a recycled
     * view is attached.
     */
    @Override
    public void onViewAttachedToWindow(RViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only position 0 gets the full-width treatment, so the head item has to be first in the
        // data or the wrong row will stretch across the grid.
        int position = holder.getLayoutPosition();
        //填充整个单元格(position是指这个特殊的item是整个数组的第几个)
        if (position == 0) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The instanceof check means nothing changes under a linear or plain grid layout
            // manager, where full span does not apply.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                lp.setFullSpan(true);
            }
        }
    }

    //头部的事件点击
    class ChoicenessHeadViewHolder implements RViewItem<ChoicenessBean> {

        /**
         * Chooses this style by viewType alone; the position argument is ignored, so a head item
         * at any index uses this layout.
         */
        @Override
        public boolean isItemView(ChoicenessBean item, int position) {
            return item.getViewType() == ChoicenessBean.CHOICENESS_HEAD;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_choiceness_head;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * Listeners are attached on every bind, but no marker visibility is set here, so the
         * marker state comes from the layout until a tab is tapped.
         */
        @Override
        public void convert(RViewHolder holder, final ChoicenessBean choicenessBean, final int position) {
            ImageView ivXsyc = holder.getView(R.id.ivXsyc);
            ImageView ivMc = holder.getView(R.id.ivMc);
            ImageView ivZccp = holder.getView(R.id.ivZccp);
            ImageView ivBzyl = holder.getView(R.id.ivBzyl);
            ImageView ivRchl = holder.getView(R.id.ivRchl);
            ImageView ivIconMc = holder.getView(R.id.ivIconMc);
            ImageView ivIconXsys = holder.getView(R.id.ivIconXsys);
            ImageView ivIconZccp = holder.getView(R.id.ivIconZccp);
            ImageView ivIconBzyl = holder.getView(R.id.ivIconBzyl);
            ImageView ivIconRchl = holder.getView(R.id.ivIconRchl);
            // Each tab shows its own marker, hides the other four and sends a fixed code: Mc sends
            // 2, Xsyc 1, Zccp 3, Bzyl 4, Rchl 5.
            ivMc.setOnClickListener(v -> {
                ivIconMc.setVisibility(View.VISIBLE);
                ivIconXsys.setVisibility(View.GONE);
                ivIconZccp.setVisibility(View.GONE);
                ivIconBzyl.setVisibility(View.GONE);
                ivIconRchl.setVisibility(View.GONE);
                if (onSelectTypeClickListener != null)
                    onSelectTypeClickListener.onSelectTypeClick(2);
            });
            ivXsyc.setOnClickListener(v -> {
                ivIconMc.setVisibility(View.GONE);
                ivIconXsys.setVisibility(View.VISIBLE);
                ivIconZccp.setVisibility(View.GONE);
                ivIconBzyl.setVisibility(View.GONE);
                ivIconRchl.setVisibility(View.GONE);
                if (onSelectTypeClickListener != null)
                    onSelectTypeClickListener.onSelectTypeClick(1);
            });
            ivZccp.setOnClickListener(v -> {
                ivIconMc.setVisibility(View.GONE);
                ivIconXsys.setVisibility(View.GONE);
                ivIconZccp.setVisibility(View.VISIBLE);
                ivIconBzyl.setVisibility(View.GONE);
                ivIconRchl.setVisibility(View.GONE);
                if (onSelectTypeClickListener != null)
                    onSelectTypeClickListener.onSelectTypeClick(3);
            });
            ivBzyl.setOnClickListener(v -> {
                ivIconMc.setVisibility(View.GONE);
                ivIconXsys.setVisibility(View.GONE);
                ivIconZccp.setVisibility(View.GONE);
                ivIconBzyl.setVisibility(View.VISIBLE);
                ivIconRchl.setVisibility(View.GONE);
                if (onSelectTypeClickListener != null)
                    onSelectTypeClickListener.onSelectTypeClick(4);
            });
            ivRchl.setOnClickListener(v -> {
                ivIconMc.setVisibility(View.GONE);
                ivIconXsys.setVisibility(View.GONE);
                ivIconZccp.setVisibility(View.GONE);
                ivIconBzyl.setVisibility(View.GONE);
                ivIconRchl.setVisibility(View.VISIBLE);
                if (onSelectTypeClickListener != null)
                    onSelectTypeClickListener.onSelectTypeClick(5);
            });

        }
    }

    class ChoicenessImgViewHolder implements RViewItem<ChoicenessBean> {
        @Override
        public boolean isItemView(ChoicenessBean item, int position) {
            return item.getViewType() == ChoicenessBean.CHOICENESS_IMG;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * Binds one image card: the star and card taps, the cover and avatar images, the text, and
         * the star tint.
         */
        @Override
        public void convert(RViewHolder holder, final ChoicenessBean choicenessBean, final int position) {
            final ImageView ivHead = holder.getView(R.id.ivHead);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            final ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            LinearLayout llStar = holder.getView(R.id.llStar);
            CardView cardView = holder.getView(R.id.cardView);
            llStar.setOnClickListener(v -> {
                // An empty stored token sends the user to LocalPhoneActivity, and the listener is
                // not called in that case.
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken()))
                    LocalPhoneActivity.start(llStar.getContext());
                else {
                    // A value of 1 from getIsStar routes the tap to onZanClick, and any other
                    // value routes it to onUnZanClick. The list does not change until the
                    // listener's code updates the bean and rebinds.
                    if (choicenessBean.getIsStar() == 1) {
                        if (onSelectTypeClickListener != null)
                            onSelectTypeClickListener.onZanClick(choicenessBean);
                    } else {
                        if (onSelectTypeClickListener != null)
                            onSelectTypeClickListener.onUnZanClick(choicenessBean);
                    }
                }
            });
            // The screen depends on sourceType: 1 and 7 open DetailsActivity and 2 opens
            // FAQDetailsActivity, each with the source id as "id". Any other sourceType does
            // nothing on tap.
            cardView.setOnClickListener(v -> {
                if (choicenessBean.getSourceType() == 1) {
                    Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
                    intent.putExtra("id", choicenessBean.getSourceId());
                    llStar.getContext().startActivity(intent);
                } else if (choicenessBean.getSourceType() == 2) {
                    Intent intent = new Intent(llStar.getContext(), FAQDetailsActivity.class);
                    intent.putExtra("id", choicenessBean.getSourceId());
                    llStar.getContext().startActivity(intent);
                } else if (choicenessBean.getSourceType() == 7) {
                    Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
                    intent.putExtra("id", choicenessBean.getSourceId());
                    intent.putExtra("type", DetailsActivity.CP);
                    llStar.getContext().startActivity(intent);
                }
            });
            // The placeholder shows while the image loads. DiskCacheStrategy.ALL keeps both the
            // fetched data and the resized result on disk, so scrolling back reuses them.
            Glide.with(ivHead.getContext()).load(AppRetrofitServiceManager.formatUrl(choicenessBean.getUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivHead);
            // The avatar is cropped to a circle and shows the default head icon until it loads.
            Glide.with(ivIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(choicenessBean.getUserUrl())).placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);
            // Line breaks are removed so the description reads as one run of text; getDes() must
            // not return null, or replace throws.
            tvDes.setText(choicenessBean.getDes().replace("\n", ""));
            tvUserName.setText(choicenessBean.getName());
            // Concatenating with an empty string hands setText a String. If the count is an int,
            // passing it directly would pick the overload that treats the number as a string
            // resource id.
            tvStarCount.setText("" + choicenessBean.getStarCount());
            // The tint and icon follow the same getIsStar() == 1 test as the tap handler. Both
            // branches set the image and the filter, so a recycled view never keeps the previous
            // item's look.
            if (choicenessBean.getIsStar() == 1) {
                ivStar.setColorFilter(Color.parseColor("#7B7A8B"));
                ivStar.setImageResource(R.mipmap.icon_star_un);
            } else {
                ivStar.setColorFilter(Color.parseColor("#FFD345"));
                ivStar.setImageResource(R.mipmap.icon_star);
            }
        }

    }

    /**
     * Matches the image card line for line except for the layout and the detail screen opened by a
     * tap.
     */
    class ChoicenessVideoViewHolder implements RViewItem<ChoicenessBean> {
        @Override
        public boolean isItemView(ChoicenessBean item, int position) {
            return item.getViewType() == ChoicenessBean.CHOICENESS_VIDEO;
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
        public void convert(RViewHolder holder, final ChoicenessBean choicenessBean, final int position) {
            final ImageView ivHead = holder.getView(R.id.ivHead);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            final ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            LinearLayout llStar = holder.getView(R.id.llStar);
            CardView cardView = holder.getView(R.id.cardView);
            llStar.setOnClickListener(v -> {
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken()))
                    LocalPhoneActivity.start(llStar.getContext());
                else {
                    if (choicenessBean.getIsStar() == 1) {
                        if (onSelectTypeClickListener != null)
                            onSelectTypeClickListener.onZanClick(choicenessBean);
                    } else {
                        if (onSelectTypeClickListener != null)
                            onSelectTypeClickListener.onUnZanClick(choicenessBean);
                    }
                }
            });
            // Types 1 and 7 open DetailsVideo2Activity instead of DetailsActivity, and type 2
            // still opens FAQDetailsActivity; other types do nothing.
            cardView.setOnClickListener(v -> {
                if (choicenessBean.getSourceType() == 1) {
                    Intent intent = new Intent(llStar.getContext(), DetailsVideo2Activity.class);
                    intent.putExtra("id", choicenessBean.getSourceId());
                    llStar.getContext().startActivity(intent);
                } else if (choicenessBean.getSourceType() == 2) {
                    Intent intent = new Intent(llStar.getContext(), FAQDetailsActivity.class);
                    intent.putExtra("id", choicenessBean.getSourceId());
                    llStar.getContext().startActivity(intent);
                } else if (choicenessBean.getSourceType() == 7) {
                    // The "type" extra reuses DetailsActivity.CP even though the target is
                    // DetailsVideo2Activity.
                    Intent intent = new Intent(llStar.getContext(), DetailsVideo2Activity.class);
                    intent.putExtra("id", choicenessBean.getSourceId());
                    intent.putExtra("type", DetailsActivity.CP);
                    llStar.getContext().startActivity(intent);
                }
            });
            Glide.with(ivHead.getContext()).load(AppRetrofitServiceManager.formatUrl(choicenessBean.getUrl()))
                    .placeholder(R.mipmap.default_img_bg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivHead);
            Glide.with(ivIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(choicenessBean.getUserUrl())).placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);
            tvDes.setText(choicenessBean.getDes().replace("\n", ""));
            tvUserName.setText(choicenessBean.getName());
            tvStarCount.setText("" + choicenessBean.getStarCount());
            if (choicenessBean.getIsStar() == 1) {
                ivStar.setColorFilter(Color.parseColor("#7B7A8B"));
                ivStar.setImageResource(R.mipmap.icon_star_un);
            } else {
                ivStar.setColorFilter(Color.parseColor("#FFD345"));
                ivStar.setImageResource(R.mipmap.icon_star);
            }
        }

    }

    /**
     * Implemented by the screen that owns the adapter, which does the actual work for the tab
     * changes and star taps reported here.
     */
    public interface OnSelectTypeClickListener {
        /**
         * Receives one of 1 to 5 from the head row's five tabs. No other code is sent from this
         * adapter.
         */
        void onSelectTypeClick(int type);

        /**
         * Called for a logged-in tap on a card whose getIsStar() is 1, with the bound bean itself,
         * so the handler can change it in place.
         */
        void onZanClick(ChoicenessBean choicenessBean);

        /**
         * Called for a logged-in tap on a card whose getIsStar() is anything other than 1.
         */
        void onUnZanClick(ChoicenessBean choicenessBean);
    }
}
