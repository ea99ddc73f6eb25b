/*
 * Shows recommended users as rows with a round avatar, a nickname and a follow button. One item
 * style is registered and accepts every entry. Both taps first check the stored login token, and
 * an empty or null token opens LocalPhoneActivity instead. With a token, tapping the row opens
 * PersonalHomePageActivity for that user's id. Tapping the button passes the entry to the listener
 * as a follow or unfollow request, chosen by its mutualFlag. The listener is called without a null
 * check, so it must be set before a logged-in user can tap the button.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.RecommendBean;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class AttentionHeadAdapter extends RViewAdapter<RecommendBean.ListBean> {

    /**
     * Read when the button is tapped, not when the row is bound, so a later setter call also
     * affects rows already on screen.
     */
    private OnAttentionClickListener onAttentionClickListener;

    public AttentionHeadAdapter(List<RecommendBean.ListBean> data, OnAttentionClickListener onAttentionClickListener) {
        super(data);
        this.onAttentionClickListener = onAttentionClickListener;
        // This is the only style added, and its isItemView accepts every entry, so every row uses
        // adapter_attention_head_gz.
        addItemStyles(new ViewHolder());
    }

    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }

    public interface OnAttentionClickListener {
        void onAttentionClick(RecommendBean.ListBean listBean);

        void onUnAttentionClick(RecommendBean.ListBean listBean);

        void onHyhClick();
    }

    private class ViewHolder implements RViewItem<RecommendBean.ListBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_attention_head_gz;
        }

        @Override
        public boolean isItemView(RecommendBean.ListBean o, int pos) {
            // Accepts every entry and position unconditionally.
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, RecommendBean.ListBean data, int pos) {
            final ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            final TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
            final TextView tvDes = (TextView) holder.getView(R.id.tvDes);
            final LinearLayout llItem = (LinearLayout) holder.getView(R.id.llItem);
            final TextView tvGz = (TextView) holder.getView(R.id.tvGz);

            // The full avatar address is qiniuUrl followed by the entry's stored avatar path. The
            // image is circle-cropped, and the default head image shows until it loads.
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + data.getAvatar())
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(ivIcon);

            // A mutualFlag of exactly 1 gives the followed label, a gray background and gray text.
            // Any other value, such as 0 or 2, gives the follow label with the accent background.
            tvGz.setText(data.getMutualFlag() == 1 ? "已关注" : "关注");
            tvGz.setBackground(ContextCompat.getDrawable(llItem.getContext(), data.getMutualFlag() == 1 ? R.drawable.r24_gray_bg : R.drawable.r24_color_accent_bg));
            tvGz.setTextColor(ContextCompat.getColor(llItem.getContext(), data.getMutualFlag() == 1 ? R.color.color_7B7A8B : R.color.color_020304));

            tvTitle.setText(data.getNickName());
            llItem.setOnClickListener(view -> {
                // TextUtils.isEmpty treats a null token the same as an empty one, so both count as
                // logged out.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    final Intent intent = new Intent(llItem.getContext(), PersonalHomePageActivity.class);
                    intent.putExtra("userId", data.getId());
                    llItem.getContext().startActivity(intent);
                } else {
                    LocalPhoneActivity.start(llItem.getContext());
                }
            });
            tvGz.setOnClickListener(view -> {
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    // The flag is read at tap time. The label only changes after the row is bound
                    // again with updated data, because this adapter never changes the flag itself.
                    if (data.getMutualFlag() == 1) {
                        onAttentionClickListener.onUnAttentionClick(data);
                    } else {
                        onAttentionClickListener.onAttentionClick(data);
                    }
                } else {
                    LocalPhoneActivity.start(llItem.getContext());
                }

            });
        }
    }
}
