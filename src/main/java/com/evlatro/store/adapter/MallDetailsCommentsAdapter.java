/*
 * Renders a product's review list with two item styles that the adapter picks per item by
 * viewType: 1 gives a full review row, and 0 gives the empty layout. A full row fills in the
 * reviewer's name and avatar (hidden when anonymous), a four-column grid of attached images, the
 * review date reformatted to dots, the sale attributes joined by spaces, the star rating and text,
 * and the first merchant reply if it has content. Each bind resets every view it touches, both
 * shown and hidden, because rows are recycled.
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
import com.evlatro.store.entity.FileParamsBean;
import com.evlatro.store.entity.MallCommentBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.ArrayList;
import java.util.List;

import per.wsj.library.AndRatingBar;

/**
 * 商品详情
 */

public class MallDetailsCommentsAdapter extends RViewAdapter<MallCommentBean.DataBean> {


    /**
     * Both styles are registered here; for each item, the adapter uses the style whose isItemView
     * accepts it.
     */
    public MallDetailsCommentsAdapter(List<MallCommentBean.DataBean> data) {
        super(data);
        addItemStyles(new StoreCommentViewHolder());
        addItemStyles(new StoreCommentEmptyViewHolder());
    }

    class StoreCommentViewHolder implements RViewItem<MallCommentBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_comment;
        }

        @Override
        public boolean isItemView(MallCommentBean.DataBean item, int position) {
            // Only items whose viewType is 1 get the full review layout.
            return item.getViewType() == 1;
        }

        @Override
        public void convert(RViewHolder holder, MallCommentBean.DataBean item, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            BoldTextView btName = holder.getView(R.id.btName);
            LinearLayout llShopComment = holder.getView(R.id.llShopComment);
            AndRatingBar ratingBar = holder.getView(R.id.ratingBar);
            TextView tvComment = holder.getView(R.id.tvComment);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvSkuType = holder.getView(R.id.tvSkuType);
            TextView tvShopCommentContent = holder.getView(R.id.tvShopCommentContent);
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            // A new four-column grid manager is set on every bind, matching the column count
            // passed to StoreImgAdapter below.
            rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 4));
            //图片
            if (item.getReplayVo().getImages() != null && item.getReplayVo().getImages().size() > 0) {
                // The reply's images are copied into a fresh FileParamsBean list each time,
                // carrying the file type, the full URL and the preview URL.
                List<FileParamsBean> list = new ArrayList<>();
                for (int i = 0; i < item.getReplayVo().getImages().size(); i++) {
                    FileParamsBean fileParamsBean = new FileParamsBean();
                    fileParamsBean.setFileType(item.getReplayVo().getImages().get(i).getFileType());
                    fileParamsBean.setImageUrl(item.getReplayVo().getImages().get(i).getImageUrl());
                    fileParamsBean.setPreviewImageUrl(item.getReplayVo().getImages().get(i).getPreviewImageUrl());
                    list.add(fileParamsBean);
                }
                rvImg.setAdapter(new StoreImgAdapter(list, 4));
            } else {
                // Clearing the adapter keeps a recycled row from showing the previous review's
                // images.
                rvImg.setAdapter(null);
            }

            //时间
            tvTime.setText(DateUtils.getTime("yyyy.MM.dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.getReplayVo().getCreateTime())));
            //属性
            if (item.getSaleAttrs() != null && item.getSaleAttrs().size() > 0) {
                // Each attribute value is followed by a single space, so the text ends with a
                // trailing space.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < item.getSaleAttrs().size(); i++) {
                    sb.append(item.getSaleAttrs().get(i).getAttrValue()).append(" ");
                }
                tvSkuType.setText(sb.toString());
                tvSkuType.setVisibility(View.VISIBLE);
            } else {
                // The text is cleared as well as hidden, so stale attributes cannot reappear if
                // the view is later shown.
                tvSkuType.setText("");
                tvSkuType.setVisibility(View.GONE);
            }
            //是否匿名
            if (item.getReplayVo().getIsAnonymous() == 2) {
                btName.setText("匿名用户");
                Glide.with(ivHead.getContext()).load(R.mipmap.icon_default_head).placeholder(R.mipmap.icon_default_head).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
            } else {
                btName.setText(item.getReplayVo().getUserName());
                // The avatar path goes through formatUrl before loading, and the default head
                // doubles as the placeholder while it loads.
                Glide.with(ivHead.getContext()).load(StoreRetrofitServiceManager.formatUrl(item.getReplayVo().getAvatar())).placeholder(R.mipmap.icon_default_head).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
            }
            //商家评论
            if (item.getReplayVo().getSubReplayVos() != null && item.getReplayVo().getSubReplayVos().size() > 0) {
                // Only the first sub-reply is considered, and the merchant block shows only when
                // that reply's text is non-empty.
                if (!TextUtils.isEmpty(item.getReplayVo().getSubReplayVos().get(0).getContentX())) {
                    llShopComment.setVisibility(View.VISIBLE);
                    tvShopCommentContent.setText(item.getReplayVo().getSubReplayVos().get(0).getContentX());
                } else {
                    llShopComment.setVisibility(View.GONE);
                }
            } else {
                llShopComment.setVisibility(View.GONE);
            }
            ratingBar.setRating(item.getReplayVo().getStar());
            tvComment.setText(item.getReplayVo().getContent());
        }

        /**
         * Returning false keeps the adapter's own item-click handling off for these rows.
         */
        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * This style covers items whose viewType is 0, inflating the empty layout with no data bound.
     */
    class StoreCommentEmptyViewHolder implements RViewItem<MallCommentBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_empty;
        }

        @Override
        public boolean isItemView(MallCommentBean.DataBean item, int position) {
            return item.getViewType() == 0;
        }

        @Override
        public void convert(RViewHolder holder, MallCommentBean.DataBean item, int position) {
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }
}
