/*
 * Binds a list of PersonalDynamicBean entries to cards, with one of two item styles per entry: a
 * photo layout when isVideo() is false and a video layout when it is true. The type passed to the
 * constructor chooses the mode for every card. In DT mode, tapping a card opens a details screen
 * and a star area reports like actions. In CGX mode, tapping opens the draft editor and a delete
 * icon reports deletions. Both styles share the adapter's type and its two optional listeners,
 * which the hosting screen sets after construction.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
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
import com.evlatro.pet.model.entity.PersonalDynamicBean;
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.DetailsVideo2Activity;
import com.evlatro.pet.view.activity.PublishDraftBoxActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * DT and CGX are the only mode values the code compares against. Because they are public static
 * and not final, any reassignment changes how every adapter reads its type.
 */
public class PersonalDynamicAdapter extends RViewAdapter<PersonalDynamicBean> {
    /**
     * 动态
     */
    public static int DT = 0;
    /**
     * 草稿箱
     */
    public static int CGX = 1;
    /**
     * The mode is fixed per adapter instance. Any value other than DT takes the draft branch on
     * card clicks, and any value other than CGX shows the star views.
     */
    private int type;

    /**
     * Style for non-video entries. Its isItemView is the exact negation of the video style's, so
     * each entry matches exactly one of the two styles.
     */
    class PersonalDynamicViewHolder implements RViewItem<PersonalDynamicBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic;
        }

        @Override
        public boolean isItemView(PersonalDynamicBean entity, int position) {
            return !entity.isVideo();
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * Runs on every bind of a possibly recycled view, so each listener and visibility is set
         * again here rather than relying on earlier state. The lambdas capture this entity and
         * position.
         */
        @Override
        public void convert(RViewHolder holder, PersonalDynamicBean entity, int position) {
            ImageView imgBg = holder.getView(R.id.ivHead);
            ImageView imgIcon = holder.getView(R.id.ivIcon);
            ImageView imgStar = holder.getView(R.id.ivStar);
            ImageView imgDelete = holder.getView(R.id.ivDelete);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            CardView cardView = holder.getView(R.id.cardView);
            // Both listener fields and type are read when the click happens, not at bind time, so
            // listeners registered after the list is shown still receive events.
            cardView.setOnClickListener(v -> {

                if (type == DT) {
                    if (entity.isVideo()) {
                        Intent intent = new Intent(cardView.getContext(), DetailsVideo2Activity.class);
                        intent.putExtra("id", entity.getId());
                        cardView.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(cardView.getContext(), DetailsActivity.class);
                        intent.putExtra("id", entity.getId());
                        cardView.getContext().startActivity(intent);
                    }
                } else {
                    // Draft cards always open the editor with TYPE_PHOTO and the entry id,
                    // whatever the entry's media kind.
                    Intent intent = new Intent(cardView.getContext(), PublishDraftBoxActivity.class);
                    intent.putExtra("type", PublishDraftBoxActivity.TYPE_PHOTO);
                    intent.putExtra("id", entity.getId());
                    cardView.getContext().startActivity(intent);
                }
            });
            // The two modes swap controls: CGX shows only the delete icon, while DT shows the star
            // icon and its count and hides the delete icon.
            if (type == CGX) {
                imgDelete.setVisibility(View.VISIBLE);
                imgStar.setVisibility(View.GONE);
                tvStarCount.setVisibility(View.GONE);
            } else {
                imgDelete.setVisibility(View.GONE);
                imgStar.setVisibility(View.VISIBLE);
                tvStarCount.setVisibility(View.VISIBLE);
            }
            LinearLayout llStar = holder.getView(R.id.llStar);
            // The icon and the callback both follow getIsStar(). With a value of 1, the
            // icon_star_un image is shown and a tap calls onZanClick; with any other value,
            // icon_star is shown and a tap calls onUnZanClick.
            imgStar.setImageResource(entity.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            llStar.setOnClickListener(v -> {
                if (entity.getIsStar() == 1) {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onZanClick(entity);
                    }
                } else {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onUnZanClick(entity);
                    }
                }
            });
            // Passes the position captured at bind time. If items shift without a rebind, the
            // reported position can differ from the item's current index.
            imgDelete.setOnClickListener(v -> {
                if (onPersonalDeleteClickListener != null) {
                    onPersonalDeleteClickListener.onDeleteClick(entity, position);
                }
            });
            // Cover image, with disk caching and a placeholder shown while loading. The URL is
            // first passed through formatUrl.
            Glide.with(imgBg.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getUrl()))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_img_bg)).into(imgBg);

            // Avatar, cropped to a circle, with its own placeholder.
            Glide.with(imgIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getUserUrl()))
                    .apply(RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_default_head)).into(imgIcon);

            tvDes.setText(entity.getDes());
            tvUserName.setText(entity.getName());
            // Appending an empty string makes setText receive text, so a numeric count is never
            // taken as a resource id.
            tvStarCount.setText(entity.getStarCount() + "");
        }
    }

    /**
     * Style for video entries. It follows the same binding steps as the photo style but uses its
     * own layout and cover source.
     */
    class PersonalDynamicVideoViewHolder implements RViewItem<PersonalDynamicBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic_video;
        }

        @Override
        public boolean isItemView(PersonalDynamicBean entity, int position) {
            return entity.isVideo();
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, PersonalDynamicBean entity, int position) {
            ImageView imgBg = holder.getView(R.id.ivHead);
            ImageView imgIcon = holder.getView(R.id.ivIcon);
            ImageView imgStar = holder.getView(R.id.ivStar);
            ImageView imgDelete = holder.getView(R.id.ivDelete);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            CardView cardView = holder.getView(R.id.cardView);
            // This card only ever holds video entries, so in DT mode the DetailsActivity branch is
            // not reached from here.
            cardView.setOnClickListener(v -> {
                if (type == DT) {
                    if (entity.isVideo()) {
                        Intent intent = new Intent(cardView.getContext(), DetailsVideo2Activity.class);
                        intent.putExtra("id", entity.getId());
                        cardView.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(cardView.getContext(), DetailsActivity.class);
                        intent.putExtra("id", entity.getId());
                        cardView.getContext().startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(cardView.getContext(), PublishDraftBoxActivity.class);
                    intent.putExtra("type", PublishDraftBoxActivity.TYPE_PHOTO);
                    intent.putExtra("id", entity.getId());
                    cardView.getContext().startActivity(intent);
                }
            });
            if (type == CGX) {
                imgDelete.setVisibility(View.VISIBLE);
                imgStar.setVisibility(View.GONE);
                tvStarCount.setVisibility(View.GONE);
            } else {
                imgDelete.setVisibility(View.GONE);
                imgStar.setVisibility(View.VISIBLE);
                tvStarCount.setVisibility(View.VISIBLE);
            }
            imgDelete.setOnClickListener(v -> {
                if (onPersonalDeleteClickListener != null) {
                    onPersonalDeleteClickListener.onDeleteClick(entity, position);
                }
            });
            LinearLayout llStar = holder.getView(R.id.llStar);
            imgStar.setImageResource(entity.getIsStar() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
            llStar.setOnClickListener(v -> {
                if (entity.getIsStar() == 1) {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onZanClick(entity);
                    }
                } else {
                    if (onPersonalDynamicClickListener != null) {
                        onPersonalDynamicClickListener.onUnZanClick(entity);
                    }
                }
            });

            // Uses the thumbnail when it is non-empty. isEmpty is true for both null and "", so
            // either case falls back to getUrl().
            Glide.with(imgBg.getContext()).load(AppRetrofitServiceManager.formatUrl(TextUtils.isEmpty(entity.getThumbnailUrl()) ? entity.getUrl() : entity.getThumbnailUrl()))
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.default_img_bg)).into(imgBg);

            Glide.with(imgIcon.getContext()).load(AppRetrofitServiceManager.formatUrl(entity.getUserUrl()))
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.mipmap.icon_default_head)).into(imgIcon);

            tvDes.setText(entity.getDes());
            tvUserName.setText(entity.getName());
            tvStarCount.setText(entity.getStarCount() + "");
        }
    }

    /**
     * Registers both item styles. Since isVideo() selects exactly one of them, every entry in the
     * list has a layout.
     */
    public PersonalDynamicAdapter(List<PersonalDynamicBean> list, int type) {
        super(list);
        this.type = type;
        addItemStyles(new PersonalDynamicViewHolder());
        addItemStyles(new PersonalDynamicVideoViewHolder());
    }

    /**
     * Optional; when null, star taps do nothing.
     */
    private OnPersonalDynamicClickListener onPersonalDynamicClickListener;

    /**
     * 点赞事件接口
     */
    public interface OnPersonalDynamicClickListener {
        /**
         * Which method is called depends on getIsStar() at tap time: 1 calls onZanClick, and any
         * other value calls onUnZanClick. The adapter does not change the entity itself.
         */
        void onZanClick(PersonalDynamicBean entity);

        void onUnZanClick(PersonalDynamicBean entity);
    }

    /**
     * 点赞事件
     *
     * @param onPersonalDynamicClickListener
     */
    public void setOnPersonalDynamicClickListener(OnPersonalDynamicClickListener onPersonalDynamicClickListener) {
        this.onPersonalDynamicClickListener = onPersonalDynamicClickListener;
    }

    /**
     * Optional; when null, delete taps do nothing. The delete icon is visible only in CGX mode.
     */
    private OnPersonalDeleteClickListener onPersonalDeleteClickListener;

    /**
     * 删除接口
     */
    public interface OnPersonalDeleteClickListener {
        /**
         * Receives the entity and its bound position, leaving the host free to remove it from the
         * list and refresh.
         */
        void onDeleteClick(PersonalDynamicBean entity, int position);
    }

    /**
     * 删除事件
     *
     * @param onPersonalDeleteClickListener
     */
    public void setOnPersonalDeleteClickListener(OnPersonalDeleteClickListener onPersonalDeleteClickListener) {
        this.onPersonalDeleteClickListener = onPersonalDeleteClickListener;
    }
}
