/*
 * Binds follower entries to list rows through a single row style that accepts every item, so each
 * entry uses the adapter_fans layout. Each row shows the avatar, nickname, the date the follow
 * happened and a follow button whose background, text colour and label all depend on the mutual
 * flag. A tap on the button goes to the optional OnFansClickListener with the row position, and
 * the flag decides whether follow or unfollow is reported. A tap anywhere else on the row opens
 * PersonalHomePageActivity for that follower.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.FansBean;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class FansAdapter extends RViewAdapter<FansBean.ListBean> {

    /**
     * Stays null until the setter is called. The click lambdas read this field only when a tap
     * happens, so a listener set after binding still receives taps, and without one the button
     * taps are ignored.
     */
    private OnFansClickListener onFansClickListener;

    public void setOnFansClickListener(OnFansClickListener onFansClickListener) {
        this.onFansClickListener = onFansClickListener;
    }

    public FansAdapter(List<FansBean.ListBean> data) {
        super(data);
        addItemStyles(new FansViewHolder());
    }

    class FansViewHolder implements RViewItem<FansBean.ListBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_fans;
        }

        @Override
        public boolean isItemView(FansBean.ListBean listBean, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, FansBean.ListBean listBean, int position) {
            ImageView icon = holder.getView(R.id.ivIcon);
            BoldTextView userName = holder.getView(R.id.btUserName);
            TextView time = holder.getView(R.id.tvTime);
            TextView follow = holder.getView(R.id.tvGz);
            // A mutualFlag of exactly 1 gives the gray background, gray text and the "已关注" label.
            // Any other value, including 0, gives the accent background, dark text and "关注".
            follow.setBackground(ContextCompat.getDrawable(follow.getContext(), listBean.getMutualFlag() == 1 ? R.drawable.r24_e7e8e9 : R.drawable.r24_color_accent_bg));
            follow.setTextColor(ContextCompat.getColor(follow.getContext(), listBean.getMutualFlag() == 1 ? R.color.color_7B7A8B : R.color.color_020304));
            follow.setText(listBean.getMutualFlag() == 1 ? "已关注" : "关注");
            userName.setText(listBean.getNickName());
            // createTime is parsed with the full date-time pattern into a timestamp and then
            // formatted back with the date-only pattern. The hours, minutes and seconds are
            // dropped before the text is prefixed.
            time.setText("关注了你 " + DateUtils.getTime("yyyy-MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", listBean.getCreateTime())));
            // The avatar field is appended to the qiniuUrl base, cropped to a circle, and the
            // default head image shows while it loads.
            Glide.with(icon.getContext()).load(AppRetrofitServiceManager.qiniuUrl + listBean.getAvatar())
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.icon_default_head)).into(icon);
            // The flag is read from the bound bean at tap time, so once the caller updates the
            // flag and rebinds, the next tap takes the other branch.
            follow.setOnClickListener(v -> {
                if (listBean.getMutualFlag() == 1) {
                    if (onFansClickListener != null) {
                        onFansClickListener.onUnFollowClick(position);
                    }
                } else {
                    if (onFansClickListener != null) {
                        onFansClickListener.onFollowClick(position);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(v -> {
                Intent intent = new Intent(icon.getContext(), PersonalHomePageActivity.class);
                // The follower's id goes into the "userId" extra that the home page screen
                // receives.
                intent.putExtra("userId", listBean.getFollowerUserId());
                icon.getContext().startActivity(intent);
            });
        }
    }

    /**
     * Both callbacks receive the position captured when the row was bound.
     */
    public interface OnFansClickListener {
        void onFollowClick(int position);

        void onUnFollowClick(int position);
    }
}
