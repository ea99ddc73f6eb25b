/*
 * Binds order line items into rows of one layout, each showing name, price, struck-through
 * original price, quantity, usage and refund counts, store name, total and paid amounts. A tap on
 * the row or on its comment view opens StoreCommentsActivity with that item attached. The
 * constructor registers one item style, and its isItemView accepts every item, so every row uses
 * that layout. convert runs on every bind and resets listeners, texts, visibility and image each
 * time, so a recycled row keeps nothing from the item it showed before.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.activity.StoreCommentsActivity;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

/**
 * description: 评价
 */
public class StoreOrderCommentsAdapter extends RViewAdapter<StoreCommentsBean.DataBean> {
    /**
     * The one style registered here serves every position, because isItemView returns true for all
     * items.
     */
    public StoreOrderCommentsAdapter(List<StoreCommentsBean.DataBean> data) {
        super(data);
        addItemStyles(new OrderCommentsViewHolder());
    }

    class OrderCommentsViewHolder implements RViewItem<StoreCommentsBean.DataBean> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_comments;
        }

        @Override
        public void convert(RViewHolder holder, StoreCommentsBean.DataBean dataBean, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            BoldTextView btTitle = holder.getView(R.id.btTitle);
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvOrgPrice = holder.getView(R.id.tvOrgPrice);
            TextView tvGoodsNum = holder.getView(R.id.tvGoodsNum);
            TextView tvComment = holder.getView(R.id.tvComment);
            ConstraintLayout item = holder.getView(R.id.item);
            tvOrgPrice.getPaint().setAntiAlias(true);
            TextPaint tp = tvOrgPrice.getPaint();
            // setFlags replaces the whole flag set rather than adding to it, so the next call
            // decides the final state: strike-through plus anti-alias.
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            BoldTextView btName = holder.getView(R.id.btName);
            TextView tvHJMoney = holder.getView(R.id.tvHJMoney);
            TextView tvYHMoney = holder.getView(R.id.tvYHMoney);
            TextView tvPayMoney = holder.getView(R.id.tvPayMoney);
            TextView tvNumInfo = holder.getView(R.id.tvNumInfo);
            btTitle.setText(dataBean.getName());
            // The price text is the R.string.bi resource followed by the amount. tvOrgPrice
            // supplies the Context because all views in the row share it.
            tvPrice.setText(tvOrgPrice.getContext().getString(R.string.bi) + dataBean.getPrice().getAmount());
            tvGoodsNum.setText("x" + dataBean.getNum());
            // The usage line appears only when the quantity is above 1. The refund part is added
            // only when refundedNum plus refundNum is non-zero. For example, num 3, useNum 1,
            // refundedNum 1 and refundNum 1 give "使用：1  退款：2". With num 1 the line is hidden,
            // which also clears a line left visible on a recycled row.
            if (dataBean.getNum() > 1) {
                tvNumInfo.setVisibility(View.VISIBLE);
                if (dataBean.refundedNum + dataBean.refundNum == 0) {
                    tvNumInfo.setText("使用：" + dataBean.useNum);
                } else {
                    tvNumInfo.setText("使用：" + dataBean.useNum + "  退款：" + (dataBean.refundedNum + dataBean.refundNum));
                }
            } else {
                tvNumInfo.setVisibility(View.GONE);
            }
            btName.setText(dataBean.getStorageName());
            tvHJMoney.setText("" + dataBean.getTotalPrice().getAmount());
            tvPayMoney.setText("" + dataBean.getPaymentPrice().getAmount());
            tvOrgPrice.setText(tvOrgPrice.getContext().getString(R.string.bi) + dataBean.getOriginalPrice().getAmount());
            // The bean goes into the Bundle under "data" through putSerializable, so its type must
            // implement Serializable. The receiving activity reads it from that key.
            tvComment.setOnClickListener(v -> {
                Intent intent = new Intent(tvComment.getContext(), StoreCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataBean);
                intent.putExtras(bundle);
                tvComment.getContext().startActivity(intent);
            });
            // A tap anywhere on the row opens the same screen with the same extras as a tap on the
            // comment view.
            item.setOnClickListener(v -> {
                Intent intent = new Intent(item.getContext(), StoreCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataBean);
                intent.putExtras(bundle);
                item.getContext().startActivity(intent);
            });
            // Without a picture URL, Glide's clear cancels any pending load on the view and
            // empties it, so a recycled row does not show the previous item's picture.
            if (dataBean.getPictureUrl() != null) {
                Glide.with(ivHead.getContext())
                        .load(StoreRetrofitServiceManager.formatUrl(dataBean.getPictureUrl()))
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .into(ivHead);
            } else {
                Glide.with(ivHead.getContext()).clear(ivHead);
            }
        }


        @Override
        public boolean isItemView(StoreCommentsBean.DataBean dataBean, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
