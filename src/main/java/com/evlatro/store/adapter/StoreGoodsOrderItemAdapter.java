/*
 * Binds an order's service items into rows that show picture, name, current and original price,
 * count and a comment button, reusing the row layout of the plain goods list. The comment button
 * opens StoreCommentsActivity directly with the item; no listener interface is involved.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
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

public class StoreGoodsOrderItemAdapter extends RViewAdapter<StoreOrderBean.DataBean.ServerItemVosDTO> {


    public StoreGoodsOrderItemAdapter(List<StoreOrderBean.DataBean.ServerItemVosDTO> datas) {
        super(datas);
        addItemStyles(new GoodsViewHolder());
    }

    /**
     * Single style: isItemView accepts every item.
     */
    class GoodsViewHolder implements RViewItem<StoreOrderBean.DataBean.ServerItemVosDTO> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_goods_item;
        }

        @Override
        public boolean isItemView(StoreOrderBean.DataBean.ServerItemVosDTO item, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderBean.DataBean.ServerItemVosDTO data, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            BoldTextView btTitle = holder.getView(R.id.btTitle);
            TextView tvPrice = holder.getView(R.id.tvPrice);
            TextView tvOrgPrice = holder.getView(R.id.tvOrgPrice);
            TextView tvGoodsNum = holder.getView(R.id.tvGoodsNum);
            TextView tvComment = holder.getView(R.id.tvComment);

            tvOrgPrice.getPaint().setAntiAlias(true);//抗锯齿
            tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
            // setFlags replaces all paint flags, so this last call leaves the original price
            // anti-aliased and struck through.
            tvOrgPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //抗锯齿&&加删除线


            // With no picture URL the view is cleared, so a reused row does not keep the previous
            // item's image.
            if (data.getPictureUrl()!=null){
                Glide.with(ivHead.getContext())
                        .load(StoreRetrofitServiceManager.formatUrl(data.getPictureUrl()))
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .into(ivHead);
            }else {
                Glide.with(ivHead.getContext()).clear(ivHead);
            }

            btTitle.setText(data.getName());
            // Both prices use the currency prefix from R.string.bi followed by the amount, and the
            // count shows as x plus num, for example x3.
            tvPrice.setText(tvPrice.getContext().getString(R.string.bi)+data.getPrice().getAmount());
            tvOrgPrice.setText(tvPrice.getContext().getString(R.string.bi)+data.getOriginalPrice().getAmount());
            tvGoodsNum.setText("x"+data.getNum());


            // The comment rule applies only when exactly nothing remains. For example, 3 bought
            // and 3 used gives 0, and the button shows if evaluationFlag is 1. For any other
            // result the button is hidden.
            if (data.getNum()-data.getUseNum()-data.getRefundNum()-data.getRefundedNum()==0){
                if (data.getUseNum()>0&&data.getEvaluationFlag()==1){
                    tvComment.setVisibility(View.VISIBLE);
                }else {
                    tvComment.setVisibility(View.GONE);
                }
            }else {
                tvComment.setVisibility(View.GONE);
            }


            // Starts the comment screen from the button's context, passing the item as a
            // Serializable named data with a type of 0. The listener is set on every bind, even
            // when the button is hidden.
            tvComment.setOnClickListener(v -> {

                Intent intent = new Intent(tvComment.getContext(), StoreCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",data);
                intent.putExtras(bundle);
                intent.putExtra("type", 0);
                tvComment.getContext().startActivity(intent);
            });
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
