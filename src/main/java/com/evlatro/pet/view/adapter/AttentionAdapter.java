/*
 * Lists users the current user follows, one row each. A row shows a circular avatar, the nickname,
 * the date the follow was made and a follow button whose look depends on isFollow. The button only
 * reports follow or unfollow through OnAttentionClickListener with the row position. The caller
 * must update the bean and rebind for the button to change. Tapping the row elsewhere opens that
 * user's personal home page.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.AttentionBean;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class AttentionAdapter extends RViewAdapter<AttentionBean.ListBean> {

    private OnAttentionClickListener onAttentionClickListener;

    public void setOnAttentionClickListener(OnAttentionClickListener onAttentionClickListener) {
        this.onAttentionClickListener = onAttentionClickListener;
    }

    public AttentionAdapter(List<AttentionBean.ListBean> datas) {
        super(datas);
        addItemStyles(new AttentionViewHolder());
    }

    class AttentionViewHolder implements RViewItem<AttentionBean.ListBean> {
        @Override
        public boolean isItemView(AttentionBean.ListBean itemData, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_fans;
        }


        @Override
        public void convert(RViewHolder holder, AttentionBean.ListBean itemData, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            BoldTextView btUserName = holder.getView(R.id.btUserName);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvGz = holder.getView(R.id.tvGz);
            // An isFollow of 1 means already followed and gives the gray style; any other value
            // gives the accent "follow" button.
            tvGz.setBackground(ContextCompat.getDrawable(tvGz.getContext(), itemData.getIsFollow() == 1 ? R.drawable.r24_e7e8e9 : R.drawable.r24_color_accent_bg));
            tvGz.setTextColor(ContextCompat.getColor(tvGz.getContext(), itemData.getIsFollow() == 1 ? R.color.color_7B7A8B : R.color.color_020304));
            tvGz.setText(itemData.getIsFollow() == 1 ? "已关注" : "关注");
            btUserName.setText(itemData.getNickName());
            // createTime is parsed with the full date-time pattern and shown back with only its
            // yyyy-MM-dd part.
            tvTime.setText("你关注了ta  " + DateUtils.getTime("yyyy-MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", itemData.getCreateTime())));
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + itemData.getAvatar())
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform())
                    .into(ivIcon);
            tvGz.setOnClickListener(v -> {
                // isFollow is read at click time from the bean, so after the caller flips it, the
                // next tap sends the opposite request.
                if (itemData.getIsFollow() == 1) {
                    //取消关注
                    if (onAttentionClickListener != null) {
                        onAttentionClickListener.onUnFollowClick(position);
                    }
                } else {
                    //关注
                    if (onAttentionClickListener != null) {
                        onAttentionClickListener.onFollowClick(position);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(v -> {
                Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
                // Passes the followed user's id, not the id of the follow record, as "userId".
                intent.putExtra("userId", itemData.getFollowUserId());
                ivIcon.getContext().startActivity(intent);
            });

        }
    }

    /**
     * Both callbacks get the adapter position captured when the row was bound.
     */
    public interface OnAttentionClickListener {
        void onFollowClick(int position);

        void onUnFollowClick(int position);
    }
}
