/*
 * Shows follow notifications and registers two row styles whose isItemView tests are exact
 * opposites, so each item matches exactly one of them. Items flagged empty get the static
 * layout_empty row, and nothing is bound to it. All other items show the sender's name and avatar,
 * the raw create time, a follow button and an unread dot. The row reuses
 * FansAdapter.OnFansClickListener, so one callback implementation can serve both lists. Unlike
 * FansAdapter, no row-level tap opens another screen.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class FansMessageAdapter extends RViewAdapter<MessageNoticeBean> {

    /**
     * Stays null until set. The button lambda checks it at tap time, so taps do nothing without a
     * listener.
     */
    private FansAdapter.OnFansClickListener onFansClickListener;

    public void setOnFansClickListener(FansAdapter.OnFansClickListener onFansClickListener) {
        this.onFansClickListener = onFansClickListener;
    }

    public FansMessageAdapter(List<MessageNoticeBean> data) {
        super(data);
        addItemStyles(new FansMessageViewHolder());
        addItemStyles(new FansMessageEmptyViewHolder());
    }

    class FansMessageEmptyViewHolder implements RViewItem<MessageNoticeBean> {

        @Override
        public int getItemLayout() {
            return R.layout.layout_empty;
        }

        @Override
        public boolean isItemView(MessageNoticeBean messageNoticeBean, int position) {
            // An empty marker item selects the placeholder layout. The placeholder needs no
            // binding, which is why convert below is empty.
            return messageNoticeBean.isEmpty();
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, MessageNoticeBean messageNoticeBean, int position) {

        }
    }

    class FansMessageViewHolder implements RViewItem<MessageNoticeBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_fans_message;
        }

        @Override
        public boolean isItemView(MessageNoticeBean messageNoticeBean, int position) {
            return !messageNoticeBean.isEmpty();
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, MessageNoticeBean messageNoticeBean, int position) {
            ImageView icon = holder.getView(R.id.ivIcon);
            ImageView point = holder.getView(R.id.ivPoint);
            BoldTextView userName = holder.getView(R.id.btUserName);
            TextView time = holder.getView(R.id.tvTime);
            TextView follow = holder.getView(R.id.tvGz);
            userName.setText(messageNoticeBean.getListBean().getSourceName());
            // createTime is shown as received, with none of the parsing and reformatting
            // FansAdapter applies.
            time.setText("关注了你 " + messageNoticeBean.getListBean().getCreateTime());
            follow.setBackground(ContextCompat.getDrawable(follow.getContext(), messageNoticeBean.getListBean().getMutualFlag() == 1 ? R.drawable.r24_e7e8e9 : R.drawable.r24_color_accent_bg));
            follow.setTextColor(ContextCompat.getColor(follow.getContext(), messageNoticeBean.getListBean().getMutualFlag() == 1 ? R.color.color_7B7A8B : R.color.color_020304));
            // The styling follows the same flag rule as FansAdapter, but a flag of 1 is labelled
            // "相互关注" here instead.
            follow.setText(messageNoticeBean.getListBean().getMutualFlag() == 1 ? "相互关注" : "关注");
            // The last setText on the name view wins, so the sender's name is what stays on
            // screen.
            userName.setText(messageNoticeBean.getListBean().getSendUserName());
            time.setText("关注了你 " + messageNoticeBean.getListBean().getCreateTime());
            // A status of 1 shows the unread dot. Any other value uses GONE, so the dot also gives
            // up its layout space.
            point.setVisibility(messageNoticeBean.getListBean().getStatus() == 1 ? View.VISIBLE : View.GONE);
            // The placeholder is set on the request itself and the circle crop comes through
            // RequestOptions. The avatar path is appended to the qiniuUrl base as in FansAdapter.
            Glide.with(icon.getContext()).load(AppRetrofitServiceManager.qiniuUrl + messageNoticeBean.getListBean().getSendUserAvatar()).placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform()).into(icon);
            // As in FansAdapter, the flag is checked when tapped and the row position is passed
            // on.
            follow.setOnClickListener(v -> {
                if (messageNoticeBean.getListBean().getMutualFlag() == 1) {
                    if (onFansClickListener != null) {
                        onFansClickListener.onUnFollowClick(position);
                    }
                } else {
                    if (onFansClickListener != null) {
                        onFansClickListener.onFollowClick(position);
                    }
                }
            });
        }
    }
}
