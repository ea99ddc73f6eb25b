/*
 * Fills the message screen's header with three badges, for new fans, likes and comments, read from
 * static counters on MessageFragment. Each area also opens its own list screen when tapped. The
 * counters are shared state: their values at bind time decide what shows. For a signed-in user, a
 * tap resets that counter to 0 and hides its badge at once, without waiting for a rebind. Without
 * a saved token, taps open LocalPhoneActivity and leave the counters unchanged.
 */
package com.evlatro.pet.view.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.MessageNoticeBean;
import com.evlatro.pet.view.activity.CommentsActivity;
import com.evlatro.pet.view.activity.FansMessageActivity;
import com.evlatro.pet.view.activity.LikeActivity;
import com.evlatro.pet.view.activity.LocalPhoneActivity;
import com.evlatro.pet.view.fragment.MessageFragment;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

public class MessageHeadViewHolder implements RViewItem<MessageNoticeBean> {


    @Override
    public boolean isItemView(MessageNoticeBean bean, int position) {
        // Only the entry marked MESSAGE_HEAD uses this header layout.
        return bean.getViewType() == MessageNoticeBean.MESSAGE_HEAD;
    }

    @Override
    public void convert(RViewHolder holder, MessageNoticeBean bean, int i) {

        TextView tvFansNum = holder.getView(R.id.tvFansNum);
        TextView tvLikeNum = holder.getView(R.id.tvLikeNum);
        TextView tvCommentsNum = holder.getView(R.id.tvCommentsNum);

        LinearLayout llFans = holder.getView(R.id.llFans);
        LinearLayout llLike = holder.getView(R.id.llLike);
        LinearLayout llComments = holder.getView(R.id.llComments);

        // Badge rule: a count of 0 or less hides the badge, 1 to 99 shows the number, and anything
        // above 99, for example 150, shows an ellipsis.
        if (MessageFragment.fansCount > 0) {
            tvFansNum.setVisibility(View.VISIBLE);
            if (MessageFragment.fansCount > 99) {
                tvFansNum.setText("···");
            } else {
                tvFansNum.setText("" + MessageFragment.fansCount);
            }
        } else {
            tvFansNum.setVisibility(View.GONE);

        }

        // Same rule as the fans badge, applied to likes.
        if (MessageFragment.likeCount > 0) {
            tvLikeNum.setVisibility(View.VISIBLE);
            if (MessageFragment.likeCount > 99) {
                tvLikeNum.setText("···");
            } else {
                tvLikeNum.setText("" + MessageFragment.likeCount);
            }

        } else {
            tvLikeNum.setVisibility(View.GONE);
        }

        // Same rule again, applied to comments.
        if (MessageFragment.commentsCount > 0) {
            tvCommentsNum.setVisibility(View.VISIBLE);
            if (MessageFragment.commentsCount > 99) {
                tvCommentsNum.setText("···");
            } else {
                tvCommentsNum.setText("" + MessageFragment.commentsCount);
            }
        } else {
            tvCommentsNum.setVisibility(View.GONE);

        }


        // The counter is cleared after the screen is started, so later binds keep the badge hidden
        // until something sets the counter above 0 again.
        llFans.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                llFans.getContext().startActivity(new Intent(llFans.getContext(), FansMessageActivity.class));
                MessageFragment.fansCount = 0;
                tvFansNum.setVisibility(View.GONE);
            } else {
                LocalPhoneActivity.start(llLike.getContext());
            }
        });

        // Clearing likeCount here keeps the likes badge hidden on later binds as well.
        llLike.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                llLike.getContext().startActivity(new Intent(llLike.getContext(), LikeActivity.class));
                MessageFragment.likeCount = 0;
                tvLikeNum.setVisibility(View.GONE);

            } else {
                LocalPhoneActivity.start(llLike.getContext());
            }
        });

        // Clearing commentsCount here keeps the comments badge hidden on later binds as well.
        llComments.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                llComments.getContext().startActivity(new Intent(llComments.getContext(), CommentsActivity.class));
                MessageFragment.commentsCount = 0;
                tvCommentsNum.setVisibility(View.GONE);

            } else {
                LocalPhoneActivity.start(llLike.getContext());
            }
        });
    }

    @Override
    public int getItemLayout() {
        return R.layout.message_open_menu;
    }

    @Override
    public boolean openClick() {
        return false;
    }
}
