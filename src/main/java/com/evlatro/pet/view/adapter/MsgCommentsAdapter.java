/*
 * Shows comment notifications as three row kinds chosen by ListBean view type: DT rows, FAQ rows
 * and an empty-state row. Both comment kinds take sender, time and message from msgNotify, and the
 * commented content from replayUserVo's baseVo. When that content has no id, they show tvTip in
 * its place. Row and reply taps go to an optional OnCommentsListener, and avatar taps open
 * PersonalHomePageActivity directly. Each handler acts on the item captured at bind time.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MsgCommentsBean;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class MsgCommentsAdapter extends RViewAdapter<MsgCommentsBean.ListBean> {

    /**
     * The three styles match COMMENTS_DT, COMMENTS_FAQ and COMMENTS_EMPTY respectively.
     */
    public MsgCommentsAdapter(List<MsgCommentsBean.ListBean> data) {
        super(data);
        addItemStyles(new MsgCommentDtViewHolder());
        addItemStyles(new MsgCommentFAQViewHolder());
        addItemStyles(new CommentsEmptyViewHolder());
    }

    /**
     * Stays null until set; while it is null, row and reply taps do nothing.
     */
    private OnCommentsListener onCommentsListener;

    public void setOnCommentsListener(OnCommentsListener onCommentsListener) {
        this.onCommentsListener = onCommentsListener;
    }

    /**
     * onDtClick and onFAQClick fire on a whole-row tap of the matching kind. onReplayClick fires
     * from tvReplay in either kind, but only when replayUserVo is non-null.
     */
    public interface OnCommentsListener {
        void onDtClick(MsgCommentsBean.ListBean item, int position);

        void onFAQClick(MsgCommentsBean.ListBean item, int position);

        void onReplayClick(MsgCommentsBean.ListBean item, int position);
    }

    class MsgCommentDtViewHolder implements RViewItem<MsgCommentsBean.ListBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_msg_comments_dt;
        }

        @Override
        public boolean isItemView(MsgCommentsBean.ListBean item, int position) {
            return item.getViewType() == MsgCommentsBean.ListBean.COMMENTS_DT;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * Binds a DT row. Every listener is reassigned on each bind, so a recycled view always
         * acts on its current item and position.
         */
        @Override
        public void convert(RViewHolder holder, MsgCommentsBean.ListBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivPoint = holder.getView(R.id.ivPoint);
            LinearLayout llContent = holder.getView(R.id.llContent);
            TextView tvReplay = holder.getView(R.id.tvReplay);
            BoldTextView btUserName = holder.getView(R.id.btUserName);
            TextView tvTime = holder.getView(R.id.tvTime);
            ImageView ivImg = holder.getView(R.id.ivImg);
            TextView tvContent = holder.getView(R.id.tvContent);
            TextView tvComments = holder.getView(R.id.tvComments);
            TextView tvTip = holder.getView(R.id.tvTip);

            // The dot shows only for a notification with status 1. A missing msgNotify or any
            // other status hides it.
            ivPoint.setVisibility(item.getMsgNotify() != null && item.getMsgNotify().getStatus() == 1 ? View.VISIBLE : View.GONE);

            if (item.getMsgNotify() != null) {
                // The avatar URL passes through AppRetrofitServiceManager.formatUrl before
                // loading, and icon_default_head shows until the image arrives.
                Glide.with(ivIcon.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(item.getMsgNotify().getSendUserAvatar()))
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.mipmap.icon_default_head)
                        .into(ivIcon);

                btUserName.setText(item.getMsgNotify().getSendUserName());
                tvTime.setText("评论了你的动态 " + item.getMsgNotify().getSendTime());
                tvComments.setText(item.getMsgNotify().getMsgContent());
            }

            // Content counts as present only when replayUserVo, its baseVo and a non-empty baseVo
            // id all exist. Otherwise llContent and the reply button hide, and tvTip takes their
            // place.
            if (item.getReplayUserVo() != null && item.getReplayUserVo().getBaseVo() != null && !TextUtils.isEmpty(item.getReplayUserVo().getBaseVo().getId())) {
                llContent.setVisibility(View.VISIBLE);
                tvReplay.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE);

                // Only the first file entry is shown. A null or empty list hides ivImg, so a
                // recycled row does not keep an older picture.
                if (item.getReplayUserVo().getBaseVo().getBaseFileStorageList() != null
                        && item.getReplayUserVo().getBaseVo().getBaseFileStorageList().size() > 0) {

                    ivImg.setVisibility(View.VISIBLE);

                    String img;

                    // prefer the preview image, fall back to the full image
                    if (!TextUtils.isEmpty(item.getReplayUserVo().getBaseVo().getBaseFileStorageList().get(0).getPreviewImageUrl())) {
                        img = item.getReplayUserVo().getBaseVo().getBaseFileStorageList().get(0).getPreviewImageUrl();
                    } else {
                        img = item.getReplayUserVo().getBaseVo().getBaseFileStorageList().get(0).getImageUrl();
                    }

                    // CenterCrop runs before RoundedCorners(12), so the 12-pixel corners are cut
                    // from the already cropped image.
                    Glide.with(ivImg.getContext())
                            .load(AppRetrofitServiceManager.formatUrl(img))
                            .placeholder(R.mipmap.default_img_bg)
                            .transform(new CenterCrop(), new RoundedCorners(12))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivImg);
                } else {
                    ivImg.setVisibility(View.GONE);
                }

                tvContent.setText(item.getReplayUserVo().getBaseVo().getContent());
            } else {
                llContent.setVisibility(View.GONE);
                tvReplay.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }

            // Opens PersonalHomePageActivity with replayUserVo's userId under the "userId" extra.
            // If replayUserVo is null, the tap does nothing.
            ivIcon.setOnClickListener(view -> {
                if (item.getReplayUserVo() != null) {
                    Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("userId", item.getReplayUserVo().getUserId());
                    ivIcon.getContext().startActivity(intent);
                }
            });

            holder.getConvertView().setOnClickListener(view -> {
                if (onCommentsListener != null) {
                    onCommentsListener.onDtClick(item, position);
                }
            });

            // Besides the listener, this handler requires replayUserVo, so a row without one
            // ignores the tap even if tvReplay were shown.
            tvReplay.setOnClickListener(view -> {
                if (onCommentsListener != null && item.getReplayUserVo() != null) {
                    onCommentsListener.onReplayClick(item, position);
                }
            });

        }
    }

    class MsgCommentFAQViewHolder implements RViewItem<MsgCommentsBean.ListBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_msg_comments_faq;
        }

        @Override
        public boolean isItemView(MsgCommentsBean.ListBean item, int position) {
            return item.getViewType() == MsgCommentsBean.ListBean.COMMENTS_FAQ;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        /**
         * Binds a FAQ row. It follows the DT row's notification and visibility rules, but shows
         * baseVo's title and text and no image.
         */
        @Override
        public void convert(RViewHolder holder, MsgCommentsBean.ListBean item, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivPoint = holder.getView(R.id.ivPoint);
            TextView tvReplay = holder.getView(R.id.tvReplay);
            BoldTextView btUserName = holder.getView(R.id.btUserName);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvContent = holder.getView(R.id.tvContent);
            TextView tvComments = holder.getView(R.id.tvComments);
            LinearLayout llContent = holder.getView(R.id.llContent);
            TextView tvTip = holder.getView(R.id.tvTip);

            // Same dot rule as DT rows: visible only for status 1.
            ivPoint.setVisibility(item.getMsgNotify() != null && item.getMsgNotify().getStatus() == 1 ? View.VISIBLE : View.GONE);

            if (item.getMsgNotify() != null) {
                btUserName.setText(item.getMsgNotify().getSendUserName());

                Glide.with(ivIcon.getContext())
                        .load(AppRetrofitServiceManager.formatUrl(item.getMsgNotify().getSendUserAvatar()))
                        .placeholder(R.mipmap.icon_default_head)
                        .apply(RequestOptions.circleCropTransform())
                        .into(ivIcon);

                tvTime.setText("评论了你的问答 " + item.getMsgNotify().getSendTime());
                tvComments.setText(item.getMsgNotify().getMsgContent());
            }

            // Text is cleared when replayUserVo or its base content is absent, so a recycled row
            // does not keep earlier text.
            if (item.getReplayUserVo() != null && item.getReplayUserVo().getBaseVo() != null) {
                tvContent.setText(item.getReplayUserVo().getBaseVo().getContent());
                tvTitle.setText(item.getReplayUserVo().getBaseVo().getTitle());
            } else {
                tvContent.setText("");
                tvTitle.setText("");
            }

            // Visibility also needs a non-empty id. A baseVo with an empty id still fills tvTitle
            // and tvContent above, while llContent and tvReplay are hidden and tvTip is shown.
            if (item.getReplayUserVo() != null && item.getReplayUserVo().getBaseVo() != null && !TextUtils.isEmpty(item.getReplayUserVo().getBaseVo().getId())) {
                llContent.setVisibility(View.VISIBLE);
                tvReplay.setVisibility(View.VISIBLE);
                tvTip.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.GONE);
                tvReplay.setVisibility(View.GONE);
                tvTip.setVisibility(View.VISIBLE);
            }

            ivIcon.setOnClickListener(view -> {
                if (item.getReplayUserVo() != null) {
                    Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("userId", item.getReplayUserVo().getUserId());
                    ivIcon.getContext().startActivity(intent);
                }
            });

            // Whole-row taps on this kind go to onFAQClick, never onDtClick.
            holder.getConvertView().setOnClickListener(view -> {
                if (onCommentsListener != null) {
                    onCommentsListener.onFAQClick(item, position);
                }
            });

            tvReplay.setOnClickListener(view -> {
                if (onCommentsListener != null && item.getReplayUserVo() != null) {
                    onCommentsListener.onReplayClick(item, position);
                }
            });
        }
    }

    /**
     * Empty-state row using the shared layout_empty; convert binds nothing.
     */
    class CommentsEmptyViewHolder implements RViewItem<MsgCommentsBean.ListBean> {

        @Override
        public int getItemLayout() {
            return R.layout.layout_empty;
        }

        @Override
        public boolean isItemView(MsgCommentsBean.ListBean item, int position) {
            return item.getViewType() == MsgCommentsBean.ListBean.COMMENTS_EMPTY;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MsgCommentsBean.ListBean item, int position) {

        }
    }

}
