/*
 * Binds rows of exchanged-item orders. Each StoreOrderBean.DataBean shows its creation time, the
 * picture, name and prices of its first server item, the amount saved, and a status label whose
 * text, colour and action buttons depend on orderStatus. The four action views are registered as
 * child clicks, so their taps arrive through BaseQuickAdapter's item-child-click listener, which
 * the owner of the adapter sets.
 */
package com.evlatro.pet.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.store.entity.StoreOrderBean;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.NumberUtils;

import java.util.List;

public class CutRecordAdapter extends BaseQuickAdapter<StoreOrderBean.DataBean, BaseViewHolder> {
    public CutRecordAdapter(int layoutResId, List<StoreOrderBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreOrderBean.DataBean item) {
        // The label 兑换时间 means exchange time; it is followed by the server info creation time as
        // given.
        helper.setText(R.id.tvTime, "兑换时间：" + item.getServerInfo().getCreateTime());
        TextView tvPay = helper.getView(R.id.tvPay);
        TextView tvCancel = helper.getView(R.id.tvCancel);
        TextView tvSuccess = helper.getView(R.id.tvSuccess);
        TextView tvRefund = helper.getView(R.id.tvRefund);
        TextView tvGetIt = helper.getView(R.id.tvGetIt);
        TextView tvCode = helper.getView(R.id.tvCode);
        ImageView ivImg = (ImageView) helper.getView(R.id.ivImg);

        // Pay, cancel, get-it and code are reported as child clicks by view id; the handler tells
        // them apart with the clicked view's id.
        helper.addOnClickListener(R.id.tvPay);
        helper.addOnClickListener(R.id.tvCancel);
        helper.addOnClickListener(R.id.tvGetIt);
        helper.addOnClickListener(R.id.tvCode);

        // Each order shows only element 0 of getServerItemVos, so that list must be non-empty or
        // get(0) throws.
        Glide.with(BaseApp.getContext())
                .load(AppRetrofitServiceManager.formatUrl(item.getServerItemVos().get(0).getPictureUrl()
                )).into(ivImg);

        helper.setText(R.id.btTitle, item.getServerItemVos().get(0).getName());
        helper.setText(R.id.tvOldPrice, "¥" + item.getServerItemVos().get(0).getOriginalPrice().getAmount());
        helper.setText(R.id.tvPrice, "¥" + item.getServerItemVos().get(0).getPaymentPrice().getAmount());
        // Saved amount = original price minus payment price, computed in double and cast to float
        // before NumberUtils.float2Double. Example: original 30.00 and payment 19.90 give about
        // 10.1, shown after "-¥".
        helper.setText(R.id.tvPersonNum, "-¥" + NumberUtils
                .float2Double((float) (item.getServerItemVos().get(0).getOriginalPrice().getAmount().doubleValue() - item.getServerItemVos().get(0).getPaymentPrice().getAmount().doubleValue())));
        // Status codes drive the buttons. In 1 (awaiting payment) pay and cancel are visible; in 3
        // (shipped) get-it and code are visible; 2 (awaiting shipment) and 4 (completed) show no
        // buttons; 8 (closed) and 18 (cancelled) also hide every button and use the grey colour.
        // tvSuccess and tvRefund are hidden in every listed case. Any other code changes nothing,
        // so a recycled row keeps the label and buttons of the order it showed before.
        switch (item.getServerInfo().getOrderStatus()) {
            case 1:
                helper.setText(R.id.btStatus, "待付款");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            case 2:
                helper.setText(R.id.btStatus, "待发货");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            case 3:
                helper.setText(R.id.btStatus, "已发货");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.VISIBLE);
                tvCode.setVisibility(View.VISIBLE);
                break;
            case 4:
                helper.setText(R.id.btStatus, "已完成");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            case 8:
                helper.setText(R.id.btStatus, "已关闭");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_7B7A8B));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            case 18:
                helper.setText(R.id.btStatus, "已取消");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_7B7A8B));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
        }


    }
}
