/*
 * Shows "like" notifications in a RecyclerView-style list through the RViewAdapter item-style
 * mechanism, with three row styles chosen by the bean's view type: liked posts (LIKE_DT), liked
 * Q&A entries (LIKE_FAQ) and an empty placeholder row (LIKE_EMPTY). The two content styles bind
 * sender name, time, unread dot, avatar and a summary of the liked item, and show a tip view
 * instead of the summary when that item has no id. Row taps are forwarded to the one shared
 * OnLikeClickListener, while avatar taps open PersonalHomePageActivity directly. The listener
 * field is read inside click lambdas, so it can be set before or after data is bound.
 */
package com.evlatro.pet.view.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MsgLikeBean;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class LikeAdapter extends RViewAdapter<MsgLikeBean.ListBean> {
    /**
     * Null until setOnLikeClickListener is called; row lambdas read it at click time, so a
     * listener set after binding still receives clicks and a null one makes row taps do nothing.
     */
    private OnLikeClickListener onLikeClickListener;

    /**
     * Registers the three styles; each style's isItemView claims only rows whose getViewType
     * equals its own constant, so a bean with any other view type matches none of them.
     */
    public LikeAdapter(List<MsgLikeBean.ListBean> data) {
        super(data);
        addItemStyles(new LikeDtViewHolder());
        addItemStyles(new LikeFAQViewHolder());
        addItemStyles(new LikeEmptyViewHolder());
    }


    /**
     * Binds a like on a post: sender info from getMsgNotify, liked post details from
     * getLikeUserVo().getBaseVo().
     */
    class LikeDtViewHolder implements RViewItem<MsgLikeBean.ListBean> {

        @Override
        public boolean isItemView(MsgLikeBean.ListBean bean, int position) {
            return bean.getViewType() == MsgLikeBean.ListBean.LIKE_DT;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_like;
        }

        /**
         * Returns false for this style; row taps are handled instead by the listener that convert
         * sets on the convert view.
         */
        @Override
        public boolean openClick() {
            return false;
        }

        @SuppressLint("SetTextI18n")
        @SuppressWarnings("ConstantConditions")
        @Override
        public void convert(RViewHolder holder, final MsgLikeBean.ListBean data, final int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivPoint = holder.getView(R.id.ivPoint);
            BoldTextView btUserName = holder.getView(R.id.btUserName);
            TextView tvTime = holder.getView(R.id.tvTime);
            ImageView ivImg = holder.getView(R.id.ivImg);
            TextView tvContent = holder.getView(R.id.tvContent);
            LinearLayout llContent = holder.getView(R.id.llContent);
            TextView tvTip = holder.getView(R.id.tvTip);

            // The red dot shows only when a notification exists and its status is exactly 1; a
            // null notification or any other status hides it.
            ivPoint.setVisibility(data.getMsgNotify() != null && data.getMsgNotify().getStatus() == 1 ? View.VISIBLE : View.GONE);
            // Every text is set on both branches because rows are recycled, and a skipped setText
            // would leave the previous row's name on screen.
            if (data.getMsgNotify() != null && data.getMsgNotify().getSendUserName() != null) {
                btUserName.setText(data.getMsgNotify().getSendUserName());
            } else {
                btUserName.setText("");
            }

            if (data.getMsgNotify() != null && data.getMsgNotify().getSendTime() != null) {
                // Label text, two spaces, then the send time string as given; with no time the
                // label alone is shown.
                tvTime.setText("赞了你的动态  " + data.getMsgNotify().getSendTime());
            } else {
                tvTime.setText("赞了你的动态");
            }
            // A missing likeUserVo, missing baseVo or empty id hides the content block and shows
            // tvTip; all three checks short-circuit in order so later getters are never called on
            // null.
            if (data.getLikeUserVo() == null ||
                    data.getLikeUserVo().getBaseVo() == null ||
                    TextUtils.isEmpty(data.getLikeUserVo().getBaseVo().getId())){
                llContent.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }else {
                llContent.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE);
                //图片加载
                if (data.getLikeUserVo().getBaseVo().getBaseFileStorageList() != null && data.getLikeUserVo().getBaseVo().getBaseFileStorageList().size() > 0) {
                    ivImg.setVisibility(View.VISIBLE);
                    String url = "";
                    // Uses the first file's preview URL when it is non-empty, otherwise falls back
                    // to that file's full image URL.
                    if (!TextUtils.isEmpty(data.getLikeUserVo().getBaseVo().getBaseFileStorageList().get(0).getPreviewImageUrl())){
                        url = data.getLikeUserVo().getBaseVo().getBaseFileStorageList().get(0).getPreviewImageUrl();
                    }else {
                        url = data.getLikeUserVo().getBaseVo().getBaseFileStorageList().get(0).getImageUrl();
                    }
                    // CenterCrop runs before RoundedCorners(12), so the corners are rounded on the
                    // already cropped frame.
                    Glide.with(ivImg.getContext())
                            .load(AppRetrofitServiceManager.formatUrl(url))
                            .placeholder(R.mipmap.default_img_bg)
                            .transform(new CenterCrop(), new RoundedCorners(12))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivImg);
                }else {
                    ivImg.setVisibility(View.GONE);
                }
                tvContent.setText(data.getLikeUserVo().getBaseVo().getContent());
            }

            // Runs after the branch above, so tvContent ends up as the post content whenever
            // likeUserVo, baseVo and content are all non-null, and empty otherwise, including when
            // the content block was hidden.
            if (data.getLikeUserVo() != null && data.getLikeUserVo().getBaseVo() != null && data.getLikeUserVo().getBaseVo().getContent() != null){
                tvContent.setText(data.getLikeUserVo().getBaseVo().getContent());
            }else {
                tvContent.setText("");
            }

            // With no notification the default head resource is loaded directly; otherwise the
            // sender avatar URL goes through AppRetrofitServiceManager.formatUrl, with the default
            // head as placeholder and a circle crop.
            Glide.with(ivIcon.getContext())
                    .load(data.getMsgNotify() == null ? R.mipmap.icon_default_head : AppRetrofitServiceManager.formatUrl(data.getMsgNotify().getSendUserAvatar()))
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);

            //图片加载
            if (data.getLikeUserVo() != null && data.getLikeUserVo().getBaseVo() != null && data.getLikeUserVo().getBaseVo().getBaseFileStorageList() != null
                    && data.getLikeUserVo().getBaseVo().getBaseFileStorageList().size() > 0) {
                // Same choice as above: for example an empty preview URL and imageUrl "a.jpg"
                // selects "a.jpg", while a non-empty preview URL always wins.
                String url = TextUtils.isEmpty(data.getLikeUserVo().getBaseVo().getBaseFileStorageList().get(0).getPreviewImageUrl()) ? data.getLikeUserVo().getBaseVo().getBaseFileStorageList().get(0).getImageUrl() : data.getLikeUserVo().getBaseVo().getBaseFileStorageList().get(0).getPreviewImageUrl();
                // This request is issued last, so its result is what ivImg shows for rows that
                // have files.
                Glide.with(ivImg.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(url))
                        .placeholder(R.mipmap.default_img_bg)
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivImg);
            } else {
                // With no liked post or no files, the default image is loaded into ivImg with the
                // same crop and corners, even though ivImg may already be GONE from the branch
                // above.
                Glide.with(ivImg.getContext())
                        .load(R.mipmap.default_img_bg)
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivImg);
            }
            // The captured data and position are the ones from this bind; the listener receives
            // them as they were when the row was bound.
            holder.getConvertView().setOnClickListener(v -> {
                if (onLikeClickListener != null) {
                    onLikeClickListener.onDtClick(data, position);
                }
            });

            ivIcon.setOnClickListener(v -> {
                // Only opens the profile when likeUserVo exists; the "userId" extra comes from
                // likeUserVo, not from the notification sender whose avatar is shown.
                if (data.getLikeUserVo() != null) {
                    Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("userId", data.getLikeUserVo().getUserId());
                    ivIcon.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds a like on a Q&A entry; unlike the post style it shows a title and content text and
     * loads no content image.
     */
    class LikeFAQViewHolder implements RViewItem<MsgLikeBean.ListBean> {

        @Override
        public boolean isItemView(MsgLikeBean.ListBean bean, int position) {
            return bean.getViewType() == MsgLikeBean.ListBean.LIKE_FAQ;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_like_faq;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @SuppressLint("SetTextI18n")
        @SuppressWarnings("ConstantConditions")
        @Override
        public void convert(RViewHolder holder, final MsgLikeBean.ListBean data, final int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivPoint = holder.getView(R.id.ivPoint);
            BoldTextView btUserName = holder.getView(R.id.btUserName);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            LinearLayout llContent = holder.getView(R.id.llContent);
            TextView tvTip = holder.getView(R.id.tvTip);

            ivPoint.setVisibility(data.getMsgNotify() != null && data.getMsgNotify().getStatus() == 1 ? View.VISIBLE : View.GONE);
            // Title and content fall back to empty strings so recycled rows never keep stale text.
            if (data.getLikeUserVo() != null && data.getLikeUserVo().getBaseVo() != null && data.getLikeUserVo().getBaseVo().getTitle() != null){
                tvTitle.setText(data.getLikeUserVo().getBaseVo().getTitle());
            }else {
                tvTitle.setText("");
            }

            if (data.getLikeUserVo() != null && data.getLikeUserVo().getBaseVo() != null && data.getLikeUserVo().getBaseVo().getContent() != null){
                tvContent.setText(data.getLikeUserVo().getBaseVo().getContent());
            }else {
                tvContent.setText("");
            }

            if (data.getMsgNotify() != null && data.getMsgNotify().getSendUserName() != null) {
                btUserName.setText(data.getMsgNotify().getSendUserName());
            } else {
                btUserName.setText("");
            }

            if (data.getMsgNotify() != null && data.getMsgNotify().getSendTime() != null) {
                // Same label-plus-two-spaces-plus-time format as the post style, with a different
                // fixed label.
                tvTime.setText("赞了你的问答  " + data.getMsgNotify().getSendTime());
            } else {
                tvTime.setText("赞了你的问答");
            }

            // Same rule as the post style: the content block is hidden and tvTip shown when the
            // liked entry has no baseVo or an empty id.
            if (data.getLikeUserVo() == null ||
                    data.getLikeUserVo().getBaseVo() == null ||
                    TextUtils.isEmpty(data.getLikeUserVo().getBaseVo().getId())){
                llContent.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }else {
                llContent.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE);
            }
            Glide.with(ivIcon.getContext())
                    .load(data.getMsgNotify() == null ? R.mipmap.icon_default_head : AppRetrofitServiceManager.formatUrl(data.getMsgNotify().getSendUserAvatar()))
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);

            // Row taps go to onFAQClick rather than onDtClick, so the listener can tell the two
            // row kinds apart.
            holder.getConvertView().setOnClickListener(v -> {
                if (onLikeClickListener != null) {
                    onLikeClickListener.onFAQClick(data, position);
                }
            });

            ivIcon.setOnClickListener(v -> {
                if (data.getLikeUserVo() != null) {
                    Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("userId", data.getLikeUserVo().getUserId());
                    ivIcon.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Static placeholder row: convert binds nothing, so everything shown comes from layout_empty.
     */
    class LikeEmptyViewHolder implements RViewItem<MsgLikeBean.ListBean> {

        @Override
        public boolean isItemView(MsgLikeBean.ListBean bean, int position) {
            return bean.getViewType() == MsgLikeBean.ListBean.LIKE_EMPTY;
        }

        @Override
        public int getItemLayout() {
            return R.layout.layout_empty;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @SuppressLint("SetTextI18n")
        @SuppressWarnings("ConstantConditions")
        @Override
        public void convert(RViewHolder holder, final MsgLikeBean.ListBean data, final int position) {

        }
    }


    /**
     * Callbacks for a tap on a whole row; avatar taps are not reported here because the adapter
     * handles them itself.
     */
    public interface OnLikeClickListener {
        void onDtClick(MsgLikeBean.ListBean data, int position);

        void onFAQClick(MsgLikeBean.ListBean data, int position);
    }

    public void setOnLikeClickListener(OnLikeClickListener onLikeClickListener) {
        this.onLikeClickListener = onLikeClickListener;
    }
}
