/*
 * Renders a list of quality reviews with a single item style that accepts every item. Each row
 * shows the reviewer's name and avatar (hidden when anonymous), the sale attributes, a four-column
 * image grid, the date reformatted to dots, the first merchant reply if it has content, and the
 * star rating and text. Tapping the row opens MallReplyActivity for the reviewed product's spuId.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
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
import com.evlatro.store.activity.MallReplyActivity;
import com.evlatro.store.entity.FileParamsBean;
import com.evlatro.store.entity.QualityReplyBean;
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

public class MallDetailsQualityCommentsAdapter extends RViewAdapter<QualityReplyBean.ReplayVosBean> {

    /**
     * Only one style is registered, so every item uses the quality review layout.
     */
    public MallDetailsQualityCommentsAdapter(List<QualityReplyBean.ReplayVosBean> data) {
        super(data);
        addItemStyles(new StoreCommentViewHolder());
    }

    class StoreCommentViewHolder implements RViewItem<QualityReplyBean.ReplayVosBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_comment_quality;
        }

        @Override
        public boolean isItemView(QualityReplyBean.ReplayVosBean item, int position) {
            // Accepting every item is what lets a single style serve the whole list.
            return true;
        }

        @Override
        public void convert(RViewHolder holder, QualityReplyBean.ReplayVosBean item, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            View view = holder.getView(R.id.item);
            BoldTextView btName = holder.getView(R.id.btName);
            LinearLayout llShopComment = holder.getView(R.id.llShopComment);
            AndRatingBar ratingBar = holder.getView(R.id.ratingBar);
            TextView tvComment = holder.getView(R.id.tvComment);
            TextView tvSkuType = holder.getView(R.id.tvSkuType);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvShopCommentContent = holder.getView(R.id.tvShopCommentContent);
            RecyclerView rvImg = holder.getView(R.id.rvImg);
            // A new four-column grid manager is set on each bind, matching the column count passed
            // to StoreImgAdapter.
            rvImg.setLayoutManager(new GridLayoutManager(rvImg.getContext(), 4));
            // The listener is replaced on every bind, and the lambda captures this item, so a
            // recycled row always opens the product it currently shows.
            view.setOnClickListener(view1 -> {
                Intent intent = new Intent(view.getContext(), MallReplyActivity.class);
                // The spuId comes from the review itself, and the started screen reads it under
                // the key "spuId".
                intent.putExtra("spuId", item.getReplayVo().getSpuId());
                view.getContext().startActivity(intent);
            });
            //属性
            if (item.getSaleAttrs() != null && item.getSaleAttrs().size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < item.getSaleAttrs().size(); i++) {
                    sb.append(item.getSaleAttrs().get(i).getAttrValue()).append(" ");
                }
                tvSkuType.setText(sb.toString());
                tvSkuType.setVisibility(View.VISIBLE);
            } else {
                // The text is only hidden here, not cleared, unlike the visible branch.
                tvSkuType.setVisibility(View.GONE);
            }
            if (item.getReplayVo().getImages() != null && item.getReplayVo().getImages().size() > 0) {
                // The images are copied into new FileParamsBean objects carrying the type, the
                // full URL and the preview URL.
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
                // A null adapter stops a recycled row from showing another review's images.
                rvImg.setAdapter(null);
            }
            //时间
            tvTime.setText(DateUtils.getTime("yyyy.MM.dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", item.getReplayVo().getCreateTime())));
            // A value of 2 means anonymous, which shows a fixed name and the default head;
            // anything else shows the user name and formatted avatar URL.
            if (item.getReplayVo().getIsAnonymous() == 2) {
                btName.setText("匿名用户");
                Glide.with(ivHead.getContext()).load(R.mipmap.icon_default_head).placeholder(R.mipmap.icon_default_head).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
            } else {
                btName.setText(item.getReplayVo().getUserName());
                Glide.with(ivHead.getContext()).load(StoreRetrofitServiceManager.formatUrl(item.getReplayVo().getAvatar())).placeholder(R.mipmap.icon_default_head).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHead);
            }
            //商家评论
            if (item.getReplayVo().getSubReplayVos() != null && item.getReplayVo().getSubReplayVos().size() > 0) {
                // Only the first sub-reply is read, and an empty text hides the merchant block.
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
         * Returning false leaves the adapter's built-in click handling off; the row listener above
         * handles taps instead.
         */
        @Override
        public boolean openClick() {
            return false;
        }
    }
}
