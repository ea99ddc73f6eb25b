/*
 * Renders each refunded item of one refund order as a row: picture, name, price, struck-through
 * original price and quantity. StoreOrderRefundAdapter creates one instance per refund row and
 * sets its item listener, so tap handling is decided there. One registered style accepts every
 * item.
 */
package com.evlatro.store.adapter;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.entity.StoreOrderRefundBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

/**
 * description: 内层列表,用于展示订单商品信息
 */
public class StoreOrderRefundChildAdapter extends RViewAdapter<StoreOrderRefundBean.DataBean.RefundItemsDTO> {
    /**
     * A single style is registered, and its isItemView accepts every item, so all nested rows
     * share one layout.
     */
    public StoreOrderRefundChildAdapter(List<StoreOrderRefundBean.DataBean.RefundItemsDTO> data) {
        super(data);
        addItemStyles(new RefundViewHolder());
    }

    class RefundViewHolder implements RViewItem<StoreOrderRefundBean.DataBean.RefundItemsDTO> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_order_refund_item;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderRefundBean.DataBean.RefundItemsDTO dataBean, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            BoldTextView btTitle = holder.getView(R.id.btTitle);
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvOrgPrice = holder.getView(R.id.tvOrgPrice);
            TextView tvGoodsNum = holder.getView(R.id.tvGoodsNum);
            // The picture is loaded on every bind without checking for a null URL. CenterCrop runs
            // first, then RoundedCorners with a 12-pixel radius on the cropped bitmap.
            Glide.with(ivHead.getContext())
                    .load(StoreRetrofitServiceManager.formatUrl(dataBean.getPictureUrl()))
                    .transform(new CenterCrop(), new RoundedCorners(12))
                    .into(ivHead);
            btTitle.setText(dataBean.getName());
            // Both prices are the R.string.bi resource followed by the amount. The quantity is
            // shown as "x" plus the count.
            tvPrice.setText(tvPrice.getContext().getString(R.string.bi) + dataBean.getPrice().getAmount());
            tvOrgPrice.setText(tvOrgPrice.getContext().getString(R.string.bi) + dataBean.getOriginalPrice().getAmount());
            tvGoodsNum.setText("x" + dataBean.getNum());

            tvOrgPrice.getPaint().setAntiAlias(true);
            TextPaint tp = tvOrgPrice.getPaint();
            // setFlags overwrites every paint flag, so only the second call's set remains:
            // strike-through with anti-aliasing.
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }


        @Override
        public boolean isItemView(StoreOrderRefundBean.DataBean.RefundItemsDTO dataBean, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
