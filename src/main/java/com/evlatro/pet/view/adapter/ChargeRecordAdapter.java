/*
 * Binds store redemption orders into the layout id the caller passes in. Each row shows the order
 * time and the picture, name, points and price of the first product in the order. It then uses
 * orderStatus to pick the status label, its color and which of seven action views are visible.
 * Taps on the pay, cancel, get and code views are registered through BaseQuickAdapter's
 * child-click mechanism, so the host screen handles them in its item-child click listener.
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

import java.util.List;

public class ChargeRecordAdapter extends BaseQuickAdapter<StoreOrderBean.DataBean, BaseViewHolder> {

    public ChargeRecordAdapter(int layoutResId, List<StoreOrderBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreOrderBean.DataBean item) {
        // The server's creation time is shown as-is after a fixed prefix and is not reformatted
        // here.
        helper.setText(R.id.tvTime, "兑换时间：" + item.getServerInfo().getCreateTime());
        final TextView tvPay = helper.getView(R.id.tvPay);
        final TextView tvCancel = helper.getView(R.id.tvCancel);
        final TextView tvSuccess = helper.getView(R.id.tvSuccess);
        final TextView tvRefund = helper.getView(R.id.tvRefund);
        final TextView tvNewRefund = helper.getView(R.id.tvNewRefund);
        final TextView tvGetIt = helper.getView(R.id.tvGetIt);
        final TextView tvCode = helper.getView(R.id.tvCode);
        final ImageView ivImg = helper.getView(R.id.ivImg);
        // Registered again on every bind, which lets BaseQuickAdapter report these ids, with the
        // row position, to the host's child-click listener.
        helper.addOnClickListener(R.id.tvPay);
        helper.addOnClickListener(R.id.tvCancel);
        helper.addOnClickListener(R.id.tvGetIt);
        helper.addOnClickListener(R.id.tvCode);

        // Only the first product is used. An order with an empty product list would make get(0)
        // throw IndexOutOfBoundsException. The Glide request is tied to the application context,
        // not to the screen.
        Glide.with(BaseApp.getContext())
                .load(AppRetrofitServiceManager.formatUrl(item.getServerItemVos().get(0).getPictureUrl()))
                .into(ivImg);
        helper.setText(R.id.btTitle, item.getServerItemVos().get(0).getName());
        helper.setText(R.id.tvScore, item.getServerItemVos().get(0).getIntegral() + "积分");
        // The price is the amount appended to a currency sign, so an amount of 12.5 shows as
        // "¥12.5".
        helper.setText(R.id.tvPrice, "¥" + item.getServerItemVos().get(0).getPaymentPrice().getAmount());

        // Every case sets all seven views, because a recycled row keeps the state of the last
        // order it showed. Any status outside 1, 2, 3, 4, 8 and 18 matches no case and leaves the
        // label, color and buttons as the previous order left them.
        switch (item.getServerInfo().getOrderStatus()) {
            // Status 1 shows only the pay and cancel views.
            case 1: {
                //　待付款
                helper.setText(R.id.btStatus, "待付款");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvNewRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            }
            // Status 2 shows tvSuccess and tvRefund and hides everything else.
            case 2: {
                // 待发货
                helper.setText(R.id.btStatus, "待发货");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
                tvSuccess.setVisibility(View.VISIBLE);
                tvRefund.setVisibility(View.VISIBLE);
                tvNewRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            }
            // Status 3 shows tvNewRefund, tvGetIt and tvCode. Of these, only tvGetIt and tvCode
            // are registered for child clicks.
            case 3: {
                // 已发货
                helper.setText(R.id.btStatus, "已发货");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvNewRefund.setVisibility(View.VISIBLE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.VISIBLE);
                tvCode.setVisibility(View.VISIBLE);
                break;
            }
            // Status 4 uses the same visible set as status 2, and only the label text differs.
            case 4: {
                // 已完成
                helper.setText(R.id.btStatus, "已完成");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_FC7C51));
                tvSuccess.setVisibility(View.VISIBLE);
                tvRefund.setVisibility(View.VISIBLE);
                tvNewRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            }
            // Statuses 8 and 18 use the gray color instead of the orange one and hide every action
            // view.
            case 8: {
                // 已关闭
                helper.setText(R.id.btStatus, "已关闭");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_7B7A8B));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvNewRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            }
            // Status 18 is drawn the same way as status 8 apart from the label.
            case 18: {
                // 已取消
                helper.setText(R.id.btStatus, "已取消");
                helper.setTextColor(R.id.btStatus, BaseApp.getContext().getResources().getColor(R.color.color_7B7A8B));
                tvSuccess.setVisibility(View.GONE);
                tvRefund.setVisibility(View.GONE);
                tvNewRefund.setVisibility(View.GONE);
                tvPay.setVisibility(View.GONE);
                tvCancel.setVisibility(View.GONE);
                tvGetIt.setVisibility(View.GONE);
                tvCode.setVisibility(View.GONE);
                break;
            }
        }
    }
}
