/*
 * Shows the service items of one order as rows with picture, name, price, struck-through original
 * price and quantity. Only the comment view reacts to taps. A tap opens StoreCommentsActivity with
 * the item under "data" and an int 0 under "type". One registered style accepts every item, and
 * convert resets texts, listener and image on each bind.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.activity.StoreCommentsActivity;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

/**
 * description: 评价
 */
public class StoreOrderCommentsDetailsAdapter extends RViewAdapter<StoreOrderBean.DataBean.ServerItemVosDTO> {
    /**
     * The single style covers every row, since its isItemView always returns true.
     */
    public StoreOrderCommentsDetailsAdapter(List<StoreOrderBean.DataBean.ServerItemVosDTO> data) {
        super(data);
        addItemStyles(new OrderCommentsViewHolder());
    }

    class OrderCommentsViewHolder implements RViewItem<StoreOrderBean.DataBean.ServerItemVosDTO> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_comments_details;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderBean.DataBean.ServerItemVosDTO dataBean, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            BoldTextView btTitle = holder.getView(R.id.btTitle);
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvOrgPrice = holder.getView(R.id.tvOrgPrice);
            TextView tvGoodsNum = holder.getView(R.id.tvGoodsNum);
            TextView tvComment = holder.getView(R.id.tvComment);
            tvOrgPrice.getPaint().setAntiAlias(true);
            TextPaint tp = tvOrgPrice.getPaint();
            // Each setFlags call replaces every paint flag, so the second call alone fixes the
            // result: strike-through and anti-alias both on.
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            btTitle.setText(dataBean.getName());
            // Both price texts start with the R.string.bi resource, read through tvOrgPrice's
            // Context, followed by the amount.
            tvPrice.setText(tvOrgPrice.getContext().getString(R.string.bi) + dataBean.getPrice().getAmount());
            tvGoodsNum.setText("x" + dataBean.getNum());
            tvOrgPrice.setText(tvOrgPrice.getContext().getString(R.string.bi) + dataBean.getOriginalPrice().getAmount());
            // Only the comment view gets a listener here, so a tap elsewhere in the row starts
            // nothing from this code.
            tvComment.setOnClickListener(v -> {
                Intent intent = new Intent(tvComment.getContext(), StoreCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", dataBean);
                intent.putExtras(bundle);
                // The extra "type" is always 0 in this adapter. StoreOrderCommentsAdapter starts
                // the same activity without it.
                intent.putExtra("type", 0);
                tvComment.getContext().startActivity(intent);
            });
            // With no picture URL the image load is skipped and the view is cleared.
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
        public boolean isItemView(StoreOrderBean.DataBean.ServerItemVosDTO dataBean, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
