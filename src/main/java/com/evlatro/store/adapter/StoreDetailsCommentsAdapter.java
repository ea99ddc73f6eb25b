/*
 * Lists product reviews with two item styles chosen by view type: 0 shows an empty placeholder
 * layout and 1 shows a full review. A review row shows the reviewer's avatar and name, or a
 * default avatar and an anonymous name. It also shows the star rating, text and date, a
 * four-column grid of review images, and the first shop reply when that reply has text.
 */
package com.evlatro.store.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evlatro.store.R;
import com.evlatro.store.entity.StoreCommentBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

import per.wsj.library.AndRatingBar;

public class StoreDetailsCommentsAdapter extends RViewAdapter<StoreCommentBean.DataBean> {

    public StoreDetailsCommentsAdapter(List<StoreCommentBean.DataBean> mDatas) {
        super(mDatas);
        addItemStyles(new StoreCommentViewHolder());
        addItemStyles(new StoreCommentEmptyViewHolder());

    }

    /**
     * Only inflates adapter_empty; its convert binds nothing.
     */
    class StoreCommentEmptyViewHolder implements RViewItem<StoreCommentBean.DataBean> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_empty;
        }

        @Override
        public boolean isItemView(StoreCommentBean.DataBean item, int position) {
            // An item whose view type is neither 0 nor 1 matches neither registered style.
            return item.getViewType() ==  0;
        }

        @Override
        public void convert(RViewHolder holder, StoreCommentBean.DataBean item, int position) {

        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class StoreCommentViewHolder implements RViewItem<StoreCommentBean.DataBean> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_comment;
        }

        @Override
        public boolean isItemView(StoreCommentBean.DataBean item, int position) {
            return item.getViewType() == 1;
        }

        @Override
        public void convert(RViewHolder holder, StoreCommentBean.DataBean item, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);

            BoldTextView btName = holder.getView(R.id.btName);
            LinearLayout llShopComment = holder.getView(R.id.llShopComment);

            AndRatingBar ratingBar = holder.getView(R.id.ratingBar);

            TextView tvComment = holder.getView(R.id.tvComment);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvShopCommentContent = holder.getView(R.id.tvShopCommentContent);




            //评论图片适配器初始化
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            // A new layout manager and StoreImgAdapter are set on every bind, so the grid shows
            // only this review's images.
            rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 4));

            StoreImgAdapter imgAdapter = new StoreImgAdapter(item.getImages(),4);
            rvImg.setAdapter(imgAdapter);
            // createTime is parsed with the full date-time pattern into a timestamp, then
            // reformatted as year, month and day joined by dots; the time of day is dropped.
            tvTime.setText(DateUtils.getTime("yyyy.MM.dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",item.getCreateTime())));

            // An anonymity value of 2 hides the user's name and avatar; any other value shows
            // them.
            if (item.getIsAnonymous().intValue() == 2) {
                btName.setText("匿名用户");
                Glide.with(ivHead.getContext()).load(R.mipmap.icon_default_head)
                        .placeholder(R.mipmap.icon_default_head)
                        .transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
            } else {
                btName.setText(item.getUserName());
                Glide.with(ivHead.getContext()).load(StoreRetrofitServiceManager.formatUrl(item.getAvatar()))
                        .placeholder(R.mipmap.icon_default_head)
                        .transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
            }

            // Only the first reply is shown. The list must not be null, and an empty list or a
            // blank first reply hides the reply block.
            if (item.getSubReplayVos().size() > 0 && !TextUtils.isEmpty(item.getSubReplayVos().get(0).getContentX())) {
                //有商家回复
                llShopComment.setVisibility(View.VISIBLE);

                tvShopCommentContent.setText(item.getSubReplayVos().get(0).getContentX());
            } else {
                llShopComment.setVisibility(View.GONE);
            }
            // The star value is passed to the rating bar as its intValue.
            ratingBar.setRating(item.getStar().intValue());
            tvComment.setText(item.getContent());

        }

        @Override
        public boolean openClick() {
            return false;
        }
    }
}
