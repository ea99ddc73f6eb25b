/*
 * Binds the service items of one order, each a ServerItemVosDTO, and shares with every row the
 * order's ServerInfoDTO passed once to the constructor. convert fills in the picture, name, prices
 * and count, and builds an expiry line from the item's validity and the order's payment
 * confirmation time. It then uses the remaining count and the refund setting to decide which of
 * the tvXfm, tvRepayment and tvComment buttons appear. The comment button opens
 * StoreCommentsActivity directly, while tvRepayment and tvXfm taps go to the listener installed
 * with setOnStoreGoodsOrderDsyClickListener.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.activity.StoreCommentsActivity;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.Date;
import java.util.List;

public class StoreGoodsOrderDSYItemAdapter extends RViewAdapter<StoreOrderBean.DataBean.ServerItemVosDTO> {

    /**
     * Order-level info that every row reads for the payment confirmation time. It must be non-null
     * once any item has a validity, because the expiry check calls it in that case.
     */
    private StoreOrderBean.DataBean.ServerInfoDTO serverInfo;

    public StoreGoodsOrderDSYItemAdapter(List<StoreOrderBean.DataBean.ServerItemVosDTO> datas, StoreOrderBean.DataBean.ServerInfoDTO serverInfo) {
        super(datas);
        addItemStyles(new StoreGoodsOrderDsyViewHolder());
        this.serverInfo=serverInfo;
    }


    class StoreGoodsOrderDsyViewHolder implements RViewItem<StoreOrderBean.DataBean.ServerItemVosDTO> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_goods_dsy_item;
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
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvComment = holder.getView(R.id.tvComment);

            tvOrgPrice.getPaint().setAntiAlias(true);//抗锯齿
            tvOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加删除线
            // setFlags replaces the whole flag set, so this final call leaves the original price
            // anti-aliased and struck through.
            tvOrgPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); //抗锯齿&&加删除线


            // A missing picture URL clears the image, so a reused row does not keep the previous
            // item's picture.
            if (data.getPictureUrl()!=null){
                Glide.with(ivHead.getContext())
                        .load(StoreRetrofitServiceManager.formatUrl(data.getPictureUrl()))
                        .transform(new CenterCrop(), new RoundedCorners(12))
                        .into(ivHead);
            }else {
                Glide.with(ivHead.getContext()).clear(ivHead);
            }

            btTitle.setText(data.getName());
            tvPrice.setText(tvPrice.getContext().getString(R.string.bi)+data.getPrice().getAmount());
            tvOrgPrice.setText(tvPrice.getContext().getString(R.string.bi)+data.getOriginalPrice().getAmount());
            tvGoodsNum.setText("x"+data.getNum());


            String timeStr="";
            // The expiry line is built only when the item has a validity and the order has a
            // payment confirmation time.
            if (data.getValidity()!=null&&serverInfo.getPaymentConfirmTime()!=null){
                // Type 1 counts days from payment confirmation: the time string is parsed to a
                // Date, which is passed with the days count and the yyyy-MM-dd pattern to
                // DateUtils.getTimeHDay. Any other type shows the validity's end time as given.
                if (data.getValidity().getType()==1){

                    Date date= TimeUtils.string2Date(serverInfo.getPaymentConfirmTime());

                    timeStr="有效期至"+ DateUtils.getTimeHDay("yyyy-MM-dd",date,data.getValidity().getDays());
                }else{
                    timeStr="有效期至"+data.getValidity().getEndTime();
                }
            }

            // When no expiry text was built, tvTime is cleared.
            tvTime.setText(timeStr);


            TextView tvRepayment = holder.getView(R.id.tvRepayment);
            TextView tvXfm = holder.getView(R.id.tvXfm);

            // A null refund setting hides both buttons. A value of 1 shows them only while units
            // remain: num 5, useNum 2, refundNum 1 and refundedNum 0 leave 2, so both show. Any
            // other value shows tvXfm and hides tvRepayment.
            if (data.getIsRefund()==null){
                tvXfm.setVisibility(View.GONE);
                tvRepayment.setVisibility(View.GONE);
            }else {
                //1可退，0不可退
                if (data.getIsRefund()==1){
                    if (data.getNum()-data.getUseNum()-data.getRefundNum()-data.getRefundedNum()>0){
                        tvXfm.setVisibility(View.VISIBLE);
                        tvRepayment.setVisibility(View.VISIBLE);
                    }else {
                        tvXfm.setVisibility(View.GONE);
                        tvRepayment.setVisibility(View.GONE);
                    }
                }else {
                    tvXfm.setVisibility(View.VISIBLE);
                    tvRepayment.setVisibility(View.GONE);
                }
            }


            // This block sets tvXfm again, so its final visibility follows only the remaining
            // count, and the block above has a lasting effect on tvRepayment alone. While units
            // remain, the comment button is hidden. At zero or below, it shows only if some units
            // were used and evaluationFlag is 1.
            if (data.getNum()-data.getUseNum()-data.getRefundNum()-data.getRefundedNum()>0)
            {
                tvXfm.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.GONE);
            }else {
                tvXfm.setVisibility(View.GONE);

                if (data.getUseNum()>0&&data.getEvaluationFlag()==1){
                    tvComment.setVisibility(View.VISIBLE);
                }else {
                    tvComment.setVisibility(View.GONE);
                }
            }

            // Opens the comment screen from the button's own context, passing the whole item as a
            // Serializable under data, with a type of 0.
            tvComment.setOnClickListener(v -> {

                Intent intent = new Intent(tvComment.getContext(), StoreCommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",data);
                intent.putExtras(bundle);
                intent.putExtra("type", 0);
                tvComment.getContext().startActivity(intent);
            });

            // Repayment and tvXfm taps do nothing until a listener is set; the listener is read at
            // tap time, not at bind time.
            tvRepayment.setOnClickListener(v -> {

                if (onStoreGoodsOrderDsyClickListener!=null){
                    onStoreGoodsOrderDsyClickListener.onDsyRepaymentClick(data);
                }

            });
            tvXfm.setOnClickListener(v -> {
                if (onStoreGoodsOrderDsyClickListener!=null){
                    onStoreGoodsOrderDsyClickListener.onDsyXfmCodeClick(data);
                }
            });
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }


    /**
     * Single listener shared by all rows; it stays null until the setter is called.
     */
    private OnStoreGoodsOrderDsyClickListener onStoreGoodsOrderDsyClickListener;

    public void setOnStoreGoodsOrderDsyClickListener(OnStoreGoodsOrderDsyClickListener onStoreGoodsOrderDsyClickListener) {
        this.onStoreGoodsOrderDsyClickListener = onStoreGoodsOrderDsyClickListener;
    }

    public interface OnStoreGoodsOrderDsyClickListener{

        void onDsyRepaymentClick(StoreOrderBean.DataBean.ServerItemVosDTO dto);
        void onDsyXfmCodeClick(StoreOrderBean.DataBean.ServerItemVosDTO dto);
    }
}
