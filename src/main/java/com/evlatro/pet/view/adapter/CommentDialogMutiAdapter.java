/*
 * Renders a mixed list of comment rows, choosing a layout for each row from getItemType() and
 * filling it in convert. Parent and child rows share bindComment for the avatar, name, text, time
 * and like count. They also report long presses on the row group to an optional listener, along
 * with the typed bean. Short clicks are not handled here; the adapter only tags child views and
 * registers their ids with the base adapter, so the page's child-click handler does the dispatch.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.CommentMoreBean;
import com.evlatro.pet.model.entity.FirstLevelBean;
import com.evlatro.pet.model.entity.SecondLevelBean;
import com.cjj.commonlibrary.utils.DateUtils;

import java.util.List;

/**
 * 评论弹窗列表：一级评论、二级评论、"展开更多回复"、无数据占位四种行。
 * 可点击的子 View 的 tag 即行类型（1/2/3/4），页面据此分派点击。
 */
public class CommentDialogMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * The entities' getItemType() must return these values, and the page reads the same values
     * back from view tags.
     */
    public static final int TYPE_COMMENT_PARENT = 1;
    public static final int TYPE_COMMENT_CHILD = 2;
    public static final int TYPE_COMMENT_MORE = 3;
    public static final int TYPE_COMMENT_EMPTY = 4;

    private OnLongCommentsClickListener onLongCommentsClickListener;

    /**
     * Each row type is registered with its own layout; the id lookups in convert assume the
     * matching layout.
     */
    public CommentDialogMutiAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_COMMENT_PARENT, R.layout.adapter_comment_dialog_parent);
        addItemType(TYPE_COMMENT_CHILD, R.layout.adapter_comment_dialog_child);
        addItemType(TYPE_COMMENT_MORE, R.layout.adapter_comment_dialog_more);
        addItemType(TYPE_COMMENT_EMPTY, R.layout.layout_empty);
    }

    public void setOnLongCommentsClickListener(OnLongCommentsClickListener onLongCommentsClickListener) {
        this.onLongCommentsClickListener = onLongCommentsClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case TYPE_COMMENT_PARENT:
                // The cast requires every item typed TYPE_COMMENT_PARENT to be a FirstLevelBean;
                // any other class throws ClassCastException.
                FirstLevelBean first = (FirstLevelBean) item;
                bindComment(helper, first.getHeadImg(), first.getUserName(), first.getContent(), first.getCreateTime(), first.getLikeCount());
                // The listener is set on every bind because rows are recycled. It reads the
                // listener field at press time, so a listener set after binding still takes
                // effect.
                helper.getView(R.id.rl_group).setOnLongClickListener(v -> {
                    if (onLongCommentsClickListener != null) {
                        onLongCommentsClickListener.onLongCommentsClick(first);
                    }
                    // Returning true consumes the long press, so releasing the finger does not
                    // also deliver a normal click on the row.
                    return true;
                });
                break;
            case TYPE_COMMENT_CHILD:
                SecondLevelBean second = (SecondLevelBean) item;
                // With getIsReply() equal to 1, user "A" replying to "B" shows "A 回复 B"; any other
                // value shows only the user name.
                String name = second.getIsReply() == 1 ? second.getUserName() + " 回复 " + second.getReplyUserName() : second.getUserName();
                bindComment(helper, second.getHeadImg(), name, second.getContent(), second.getCreateTime(), second.getLikeCount());
                helper.getView(R.id.rl_group).setOnLongClickListener(v -> {
                    if (onLongCommentsClickListener != null) {
                        onLongCommentsClickListener.onLongChildCommentsClick(second);
                    }
                    return true;
                });
                break;
            case TYPE_COMMENT_MORE:
                // Tagged 3, so the shared child-click handler can recognise the "more replies"
                // row.
                helper.getView(R.id.tvSelectMoreComments).setTag(TYPE_COMMENT_MORE);
                helper.addOnClickListener(R.id.tvSelectMoreComments);
                break;
            case TYPE_COMMENT_EMPTY:
                // The empty row doubles as a refresh button; its tag 4 lets the page tell it
                // apart.
                helper.setText(R.id.tv_empty, "暂无评论，点击刷新");
                helper.getView(R.id.tv_empty).setTag(TYPE_COMMENT_EMPTY);
                helper.addOnClickListener(R.id.tv_empty);
                break;
        }
    }

    private void bindComment(BaseViewHolder helper, String headImg, String userName, String content, long createTime, long likeCount) {
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        // Loads the avatar with a circle crop and shows the default head image while loading.
        Glide.with(ivIcon.getContext())
                .load(headImg)
                .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.icon_default_head))
                .into(ivIcon);
        helper.setText(R.id.tvUserName, userName)
                .setText(R.id.tvComments, content)
                .setText(R.id.tvTime, DateUtils.getTime("MM-dd HH:mm", createTime))
                .setText(R.id.tvLikeCount, String.valueOf(likeCount));
        View rlGroup = helper.getView(R.id.rl_group);
        View llLike = helper.getView(R.id.ll_like);
        // Both clickable views are tagged with the row's view type, 1 for a parent and 2 for a
        // child, so one handler can tell which level was clicked.
        rlGroup.setTag(helper.getItemViewType());
        llLike.setTag(helper.getItemViewType());
        // Only registers the ids; the clicks arrive through the base adapter's child-click
        // listener.
        helper.addOnClickListener(R.id.rl_group, R.id.ll_like);
    }

    /**
     * Long presses give typed beans: first-level comments go to one method and second-level ones
     * to the other.
     */
    public interface OnLongCommentsClickListener {
        void onLongCommentsClick(FirstLevelBean firstLevelBean);

        void onLongChildCommentsClick(SecondLevelBean secondLevelBean);
    }
}
