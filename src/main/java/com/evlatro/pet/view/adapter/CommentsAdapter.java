/*
 * Feeds a comment thread into a RecyclerView. Each Comments02Bean row's view type picks one of
 * four styles registered in the constructor: top-level comment, reply, a load-more row, or an
 * empty placeholder. The binding code fills views from bean fields and wires click handlers that
 * call back into one OnChildCommentsListener held by the adapter, leaving replying, deleting and
 * fetching more replies to that listener. Both comment styles share getHtmlText and getTime to add
 * a small grey relative time after the comment body. Positions handed to the listener are the row
 * positions captured when the row was bound.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.Comments02Bean;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class CommentsAdapter extends RViewAdapter<Comments02Bean> {
    /**
     * Registers one RViewItem per row style; a row's style is chosen by each style's isItemView
     * test against the bean's getViewType(), which compares it to LEVEL_01, LEVEL_02, MORE or
     * EMPTY.
     */
    public CommentsAdapter(List<Comments02Bean> datas) {
        super(datas);
        addItemStyles(new CommentsViewHolder());
        addItemStyles(new CommentsChildViewHolder());
        addItemStyles(new CommentsSelectMoreChildViewHolder());
        addItemStyles(new CommentsEmptyViewHolder());
    }

    /**
     * Shared callback target for the comment, reply and load-more rows; it is null until
     * setOnChildCommentsListener is called, and every handler checks for null, so taps before then
     * are ignored.
     */
    private OnChildCommentsListener onChildCommentsListener;

    public void setOnChildCommentsListener(OnChildCommentsListener onChildCommentsListener) {
        this.onChildCommentsListener = onChildCommentsListener;
    }

    /**
     * Events raised by rows. In onDeleteComments, isLevel1 is true for top-level comments and
     * false for replies. onRePlayLevel2Comments receives the reply's parentReplayUserId, its
     * parentReplayId and the parent position stored on the bean, plus the reply row's own
     * position.
     */
    public interface OnChildCommentsListener {
        void onSelectMoreChildComments(String parentReplayId, int level1Position);

        void onRePlayLevel1Comments(Comments02Bean comments, int position);

        void onRePlayLevel2Comments(Comments02Bean comments, String userId, String parentReplayId, int level1Position, int position);

        void onDeleteComments(Comments02Bean comments, boolean isLevel1, int position);
    }

    class CommentsViewHolder implements RViewItem<Comments02Bean> {

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_comments;
        }

        @Override
        public boolean isItemView(Comments02Bean item, int position) {
            return item.getViewType() == Comments02Bean.LEVEL_01;
        }

        @Override
        public void convert(RViewHolder holder, Comments02Bean comments, int position) {
            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvComments = holder.getView(R.id.tvComments);
            tvUserName.setText(comments.getUserName());
            // The content goes through Html.fromHtml together with the grey time suffix, so any
            // markup inside the comment text is rendered rather than shown literally.
            tvComments
                    .setText(Html.fromHtml(comments.getContent() + getHtmlText(getTime(comments.getCreateTime()))));

            // The avatar URL is passed through formatUrl and circle-cropped, and the default head
            // image shows until the load finishes.
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(comments.getUserUrl()))
                    .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.icon_default_head))
                    .into(ivIcon);

            // Tapping the text starts a reply to this top-level comment, using the position
            // captured when the row was bound.
            tvComments.setOnClickListener(v -> {
                if (onChildCommentsListener != null) {
                    onChildCommentsListener.onRePlayLevel1Comments(comments, position);
                }
            });

            // Returning true consumes the long press so the click does not also fire.
            tvComments.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onChildCommentsListener != null) {
                        onChildCommentsListener.onDeleteComments(comments, true, position);
                    }
                    return true;
                }
            });

            // Tapping the avatar opens the author's personal page, passing the user id under the
            // extra key "userId".
            ivIcon.setOnClickListener(v -> {
                Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
                intent.putExtra("userId", comments.getUserId());
                ivIcon.getContext().startActivity(intent);
            });
        }

    }

    /**
     * Wraps text in a grey, small-font HTML fragment preceded by two tab characters; both comment
     * styles append it after the comment content.
     */
    private String getHtmlText(String text) {
        return "<font color =\"#7B7A8B\"><small>\t\t" + text + "</small></font>";
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into a relative label, truncating to whole units: under
     * a minute gives 刚刚 (just now), under an hour N分钟前, under a day N小时前, exactly one full day
     * 1天前, and two or more days a month-day date. Example: a comment made 3 h 20 min ago gives l =
     * 12,000,000 ms, days 0, hours 3, so "3小时前"; one made 50 h ago gives days 2, so a month-day
     * date.
     */
    private String getTime(String time) {
        long timeStamp = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        // A creation time in the future makes l negative, so every division yields zero or less
        // and the result falls through to 刚刚.
        long l = System.currentTimeMillis() - timeStamp;
        int i = (int) (l / (1000 * 60 * 60 * 24));
        if (i > 0) {
            if (i == 1) {
                return "1天前";
            }
            return DateUtils.getTime("MM-dd", timeStamp);
        } else {
            int hour = (int) (l / (1000 * 60 * 60));
            if (hour > 0) {
                return hour + "小时前";
            } else {
                int minute = (int) (l / (1000 * 60));
                if (minute > 0) {
                    return minute + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }
    }

    class CommentsChildViewHolder implements RViewItem<Comments02Bean> {

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_comments_child;
        }

        @Override
        public boolean isItemView(Comments02Bean item, int position) {
            return item.getViewType() == Comments02Bean.LEVEL_02;
        }

        @Override
        public void convert(RViewHolder holder, Comments02Bean comments, int position) {
            ImageView ivIcon = (ImageView) holder.getView(R.id.ivIcon);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvComments = holder.getView(R.id.tvComments);
            tvComments
                    .setText(Html.fromHtml(comments.getContent() + getHtmlText(getTime(comments.getCreateTime()))));

            // When the bean carries a parent-reply user name, the header reads "author 回复 target",
            // with target taken from getReplayUserName or left blank if that is empty; otherwise
            // only the author's name is shown.
            if (!TextUtils.isEmpty(comments.getParentReplayUserName())) {
                String replayUserName = "";
                if (!TextUtils.isEmpty(comments.getReplayUserName())) {
                    replayUserName = comments.getReplayUserName();
                }
                tvUserName.setText(comments.getUserName() + " 回复 " + replayUserName);
            } else {
                tvUserName.setText(comments.getUserName());
            }


            // A tap forwards the parent-reply user id, the parent-reply id and getParentPosition
            // from the bean, together with this reply row's position.
            tvComments.setOnClickListener(v -> {
                if (onChildCommentsListener != null) {
                    onChildCommentsListener.onRePlayLevel2Comments(comments, comments.getParentReplayUserId(),
                            comments.getParentReplayId(), comments.getParentPosition(), position);
                }
            });

            tvComments.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onChildCommentsListener != null) {
                        onChildCommentsListener.onDeleteComments(comments, false, position);
                    }
                    return true;
                }
            });

            // Unlike the top-level style, this URL is built by prefixing qiniuUrl instead of
            // calling formatUrl, and the image is cached on disk with DiskCacheStrategy.ALL.
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.qiniuUrl + comments.getUserUrl())
                    .placeholder(R.mipmap.icon_default_head)
                    .apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(ivIcon);

            ivIcon.setOnClickListener(v -> {
                Intent intent = new Intent(ivIcon.getContext(), PersonalHomePageActivity.class);
                intent.putExtra("userId", comments.getUserId());
                ivIcon.getContext().startActivity(intent);
            });
        }

    }

    class CommentsSelectMoreChildViewHolder implements RViewItem<Comments02Bean> {

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_comments_select_more_child;
        }

        @Override
        public boolean isItemView(Comments02Bean item, int position) {
            return item.getViewType() == Comments02Bean.MORE;
        }

        @Override
        public void convert(RViewHolder holder, Comments02Bean comments, int position) {
            BoldTextView tvSelectMoreComments = holder.getView(R.id.tvSelectMoreComments);
            // isDisplayMore marks that every reply is already shown. The row then reads 已加载全部 (all
            // loaded) and a tap does nothing; otherwise it reads 加载更多 (load more).
            if (comments.isDisplayMore()) {
                tvSelectMoreComments.setText("已加载全部");
            } else {
                tvSelectMoreComments.setText("加载更多");
            }

            tvSelectMoreComments.setOnClickListener(v -> {
                // The flag is read again at tap time on the same bean, so a change made after
                // binding takes effect. The callback gets the parentReplayId and the position of
                // this load-more row itself.
                if (!comments.isDisplayMore() && onChildCommentsListener != null) {
                    onChildCommentsListener.onSelectMoreChildComments(comments.getParentReplayId(), position);
                }
            });
        }

    }

    class CommentsEmptyViewHolder implements RViewItem<Comments02Bean> {

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.layout_empty;
        }

        @Override
        public boolean isItemView(Comments02Bean item, int position) {
            return item.getViewType() == Comments02Bean.EMPTY;
        }

        @Override
        public void convert(RViewHolder holder, Comments02Bean comments, int position) {
            TextView tv_empty = (TextView) holder.getView(R.id.tv_empty);
            // Placeholder row text meaning "no comments yet".
            tv_empty.setText("暂无评论");
        }

    }
}
