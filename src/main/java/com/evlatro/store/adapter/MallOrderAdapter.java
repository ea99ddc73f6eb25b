/*
 * Binds a list of orders. Each row shows the creation time, total, discount and paid amounts, a
 * status label, two action buttons, and a nested list of the order's goods. convert fills the
 * header and picks the label and buttons from the return flag and order status, then initRV turns
 * each server item into a Sku for MallOrderItemAdapter. The nested adapter's clicks open the order
 * detail, refund or comment screen, reading the DataBean captured when the row was bound.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.activity.MallCommentsActivity;
import com.evlatro.store.activity.MallOrderDetailActivity;
import com.evlatro.store.activity.MallRefundActivity;
import com.evlatro.store.activity.StoreRefundParams;
import com.evlatro.store.entity.MallCartBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MallOrderAdapter extends BaseQuickAdapter<StoreOrderBean.DataBean, BaseViewHolder> {

    private long timestamps = 0;
    public MallOrderAdapter(int layoutResId, List<StoreOrderBean.DataBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreOrderBean.DataBean item) {
        helper.setText(R.id.btTime, item.getServerInfo().getCreateTime());
        // Amounts are concatenated with an empty string, so they appear in Java's default
        // number-to-string form with no currency formatting.
        helper.setText(R.id.tvHJMoney, item.getServerInfo().getTotalPrice().getAmount()+"");
        helper.setText(R.id.tvYHMoney, item.getTotalDiscountPrice().getAmount()+"");
        helper.setText(R.id.tvPayMoney, item.getServerInfo().getPaymentPrice().getAmount()+"");
        TextView tvStatus = helper.getView(R.id.tvStatus);
        RecyclerView rv = helper.getView(R.id.rvGoods);
        // The nested list is rebuilt on every bind, so it shows this row's order even when the row
        // view is recycled.
        initRV(rv, item);
        BoldTextView btLeft = helper.getView(R.id.btGrey);
        BoldTextView btRight = helper.getView(R.id.btYellow);
        // Both buttons are made visible first because a recycled row may still have them hidden;
        // each branch below then hides what its status does not use.
        btLeft.setVisibility(View.VISIBLE);
        btRight.setVisibility(View.VISIBLE);
        // Registering these ids makes taps on the two buttons reach the item-child click listener
        // that the host attaches to this adapter.
        helper.addOnClickListener(R.id.btGrey);
        helper.addOnClickListener(R.id.btYellow);

        // A non-zero return flag takes precedence over the order status: the switch is skipped and
        // both buttons are hidden.
        if (item.getServerInfo().getReturnFlag() != 0) {
            tvStatus.setText("退款/售后");
            btLeft.setVisibility(View.GONE);
            btRight.setVisibility(View.GONE);
        } else {
            // Only statuses 1, 3 and 11 leave a button visible. Status 1 keeps both (cancel and
            // pay), 3 keeps only the right one (confirm receipt), and 11 keeps only the right one
            // (invite to the group). Every other value, including the default, hides both.
            switch (item.getServerInfo().getOrderStatus()) {
                case 1:
                    tvStatus.setText("待支付");
                    btLeft.setText("取消订单");
                    btRight.setText("去支付");
                    break;
                case 2:
                    tvStatus.setText("待发货");
                    btLeft.setText("提醒发货");
                    btLeft.setVisibility(View.GONE);
                    btRight.setVisibility(View.GONE);
                    break;
                case 3:
                    tvStatus.setText("待收货");
                    btLeft.setVisibility(View.GONE);
                    btLeft.setText("查看物流");
                    btRight.setText("确认收货");
                    break;
                case 4:
                    tvStatus.setText("已完成");
                    btLeft.setText("查看详情");
                    btLeft.setVisibility(View.GONE);
                    btRight.setVisibility(View.GONE);
                    break;
                case 8:
                    tvStatus.setText("已关闭");
                    btLeft.setText("查看详情");
                    btLeft.setVisibility(View.GONE);
                    btRight.setVisibility(View.GONE);
                    break;
                case 11:
                    tvStatus.setText("待成团");
                    btLeft.setText("查看详情");
                    btLeft.setVisibility(View.GONE);
                    btRight.setText("邀请参团");
                    btRight.setVisibility(View.VISIBLE);
                    break;
                case 18:
                    tvStatus.setText("已取消");
                    btLeft.setText("查看详情");
                    btLeft.setVisibility(View.GONE);
                    btRight.setVisibility(View.GONE);
                    break;
                default:
                    btLeft.setVisibility(View.GONE);
                    btRight.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Builds one Sku per server item in the same order, so a click position in the nested list
     * indexes both skuBeanList and getServerItemVos. A new layout manager and adapter are set on
     * each call.
     */
    private void initRV(RecyclerView recyclerView, StoreOrderBean.DataBean bean) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        List<Sku> skuBeanList = new ArrayList<>();

        for (int i = 0; i < bean.getServerItemVos().size(); i++) {
            Sku skuBean = new Sku();
            // An order of type 5 marks every one of its items with the group tag.
            if (bean.getServerInfo().getOrderType() == 5) {
                skuBean.group = true;
            }
            // Activity infos are read at the item's index; items past their end get no activity
            // flag. Activity type 5 shows the limit tag.
            if (null != bean.getActivityInfos() && bean.getActivityInfos().size() > i ) {
                if (bean.getActivityInfos().get(i).activityType == 5) {
                    skuBean.limit = true;
                }
            }
            skuBean.setMainImage(bean.getServerItemVos().get(i).getPictureUrl());
            skuBean.label = bean.getServerItemVos().get(i).getSaleLable();
            skuBean.name = bean.getServerItemVos().get(i).getName();

            // When getSaleAttrModels is null, setAttributes is not called. Otherwise each model
            // maps its name to the key and its attribute value to the value.
            if (bean.getServerItemVos().get(i).getSaleAttrModels() != null) {
                List<SkuAttribute> skuAttributeList = new ArrayList<>();
                for (int j = 0; j < bean.getServerItemVos().get(i).getSaleAttrModels().size(); j++) {
                    SkuAttribute skuAttribute = new SkuAttribute();
                    skuAttribute.setKey(bean.getServerItemVos().get(i).getSaleAttrModels().get(j).getName());
                    skuAttribute.setValue(bean.getServerItemVos().get(i).getSaleAttrModels().get(j).getAttrValue());
                    skuAttributeList.add(skuAttribute);
                }
                skuBean.setAttributes(skuAttributeList);
            }
            // The amount is in yuan and Sku stores cents, so 12.5 becomes 1250;
            // MallOrderItemAdapter divides by 100 again. The value is rounded to the nearest cent.
            skuBean.setSellingPrice(Math.round(bean.getServerItemVos().get(i).getPrice().getAmount() * 100));
            skuBean.buyStock = bean.getServerItemVos().get(i).getNum();
            skuBean.orderStatus = bean.getServerInfo().getOrderStatus();
            // Only completed orders (status 4) pass the item's evaluation flag through; any other
            // status forces it to 0, so the evaluate link in the item row can appear only on
            // completed orders.
            if(bean.getServerInfo().getOrderStatus() == 4) {
                skuBean.evaluationFlag = bean.getServerItemVos().get(i).getEvaluationFlag();
            }else {
                skuBean.evaluationFlag = 0;
            }
            // With showRefund false, the item row's bottom bar appears only when the evaluation
            // flag is 1.
            skuBean.showRefund = false;
            skuBeanList.add(skuBean);
        }

        MallOrderItemAdapter mallOrderItemAdapter = new MallOrderItemAdapter(R.layout.adapter_mall_order_item, skuBeanList);
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is added for
        // startActivity to launch from it.
        mallOrderItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(BaseApp.getContext(), MallOrderDetailActivity.class);
            intent.putExtra("id", bean.getServerInfo().getOrderNo());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getContext().startActivity(intent);
        });
        // position is the tapped item's index in the nested list. It is valid for both skuBeanList
        // and getServerItemVos because initRV builds them in parallel.
        mallOrderItemAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if(view.getId() == R.id.tvRefund) { // 申请退款/售后
                StoreRefundParams params = new StoreRefundParams();
                params.setApplyReason(5);
                params.setApplyType(2);
                params.setOrderNo(bean.getServerInfo().getOrderNo());

                // The apply type was set to 2 just above, so the single-item request is always
                // attached.
                if (params.getApplyType() == 2) {
                    StoreRefundParams.ItemRequests itemRequests = new StoreRefundParams.ItemRequests();
                    itemRequests.setItemId(bean.getServerItemVos().get(position).getId());
                    // The refund count is num minus refundNum minus refundedNum, sent as a string;
                    // for example, 5 - 1 - 2 gives "2".
                    itemRequests.setRefundNum((bean.getServerItemVos().get(position).getNum() - bean.getServerItemVos().get(position).getRefundNum() - bean.getServerItemVos().get(position).getRefundedNum())+"");
                    List<StoreRefundParams.ItemRequests> list_itemRequests = new ArrayList<>();
                    list_itemRequests.add(itemRequests);
                    params.setItemRequests(list_itemRequests);
                }

                // This launch uses the nested list's context rather than the application context,
                // so no new-task flag is added.
                Intent mIntent = new Intent(recyclerView.getContext(), MallRefundActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", params);
                mIntent.putExtras(mBundle);

                ArrayList<Sku> skuBeans = new ArrayList<>();
                // Only the tapped item's Sku is passed, wrapped in a one-element list.
                // putParcelableArrayListExtra requires Sku to be Parcelable.
                skuBeans.add(skuBeanList.get(position));
                mIntent.putParcelableArrayListExtra("skuList", skuBeans);

                recyclerView.getContext().startActivity(mIntent);
            }else if(view.getId() == R.id.tvEvaluate) { // 评价
                Intent intent = new Intent(recyclerView.getContext(), MallCommentsActivity.class);
                Bundle bundle = new Bundle();
                // The server item is cast to Serializable for the bundle and sent with type 0,
                // while MallOrderCommentsAdapter sends its whole DataBean with type 1.
                bundle.putSerializable("data", (Serializable) bean.getServerItemVos().get(position));
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                recyclerView.getContext().startActivity(intent);
            }
        });
        recyclerView.setAdapter(mallOrderItemAdapter);
    }

    public void setTime(long time) {
        this.timestamps = time;
    }
}
