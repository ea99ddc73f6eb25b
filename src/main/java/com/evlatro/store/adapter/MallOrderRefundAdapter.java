/*
 * Binds each refund record into one refund card: convert fills the date and the total, seller
 * discount and refunded amounts, then sets a status label, and initRV builds a nested goods list
 * for the same card. Each refund item becomes a Sku that MallOrderItemAdapter renders. That Sku
 * carries the parent refund status and flags taken from the order type and from the activity entry
 * at the same index. Tapping any goods row opens MallRefundDetailActivity for the whole refund,
 * keyed by its refund number rather than by the tapped item.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.store.R;
import com.evlatro.store.activity.MallRefundDetailActivity;
import com.evlatro.store.entity.MallCartBean;
import com.evlatro.store.entity.StoreOrderRefundBean;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MallOrderRefundAdapter extends BaseQuickAdapter<StoreOrderRefundBean.DataBean, BaseViewHolder> {


    public MallOrderRefundAdapter(int layoutResId, List<StoreOrderRefundBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreOrderRefundBean.DataBean item) {
        helper.setText(R.id.btTime, item.getRefundInfo().getCreateTime());
        // The amounts are appended to "", so they are shown in their string form with no currency
        // sign or rounding applied here.
        helper.setText(R.id.tvHJMoney, item.getRefundInfo().getTotalPrice().getAmount() + "");
        helper.setText(R.id.tvYHMoney, item.getRefundInfo().getSellerDiscountPrice().getAmount() + "");
        helper.setText(R.id.tvPayMoney, item.getRefundInfo().getRefundedPrice().getAmount() + "");
        TextView tvStatus = helper.getView(R.id.tvStatus);
        //商品列表
        RecyclerView rvGoods = helper.getView(R.id.rvGoods);
        // The nested list gets a new layout manager and adapter on every bind, so a recycled card
        // never keeps goods from a previous refund.
        initRV(rvGoods, item);
        BoldTextView btGrey = helper.getView(R.id.btGrey);
        // Routes btGrey taps to the item child click listener that the owner sets on this adapter.
        helper.addOnClickListener(R.id.btGrey);


        // Only statuses 1 to 5 and 8 set a label. Any other value clears tvStatus.
        switch (item.getRefundInfo().getRefundStatus()) {
            case 1:
                tvStatus.setText("申请退款");
                break;
            case 2:
                tvStatus.setText("商家审核通过");
                break;
            case 3:
                tvStatus.setText("用户已发货");
                break;
            case 4:
                tvStatus.setText("商家确认收货");
                break;

            case 5:
                tvStatus.setText("退款完成");
                break;
            case 8:
                tvStatus.setText("已关闭");
                break;
            default:
                tvStatus.setText("");
                break;
        }
    }

    private void initRV(RecyclerView rvGoods, StoreOrderRefundBean.DataBean infos) {
        rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
        // One Sku per refund item, in the same order, so a nested row position equals the refund
        // item index.
        List<Sku> skus = new ArrayList<Sku>();
        for (int i = 0; i < infos.getRefundItems().size(); i++) {
            Sku sku = new Sku();
            // The group flag depends only on the refund's order type, so every item of that refund
            // gets it.
            if (infos.getRefundInfo().getOrderType() == 5) {
                sku.group = true;
            }
            // The activity list is read with the refund item index, so its entries are expected to
            // line up with the refund items; items past its end get no activity flag.
            if (infos.getActivityInfos() != null && infos.getActivityInfos().size() > i) {
                if (infos.getActivityInfos().get(i).activityType == 5) {
                    sku.limit = true;
                }
            }
            sku.setMainImage(infos.getRefundItems().get(i).getPictureUrl());
            sku.label = infos.getRefundItems().get(i).saleLable;
            sku.name = infos.getRefundItems().get(i).getName();
            // saleAttrs holds a JSON array whose elements each become one key/value SkuAttribute.
            // A null or empty string, an empty array or a null parse result leaves the Sku without
            // attributes, and malformed JSON makes Gson throw here.
            if (!TextUtils.isEmpty(infos.getRefundItems().get(i).saleAttrs)) {
                Gson gson = new Gson();
                List<SkuAttribute> skuAttributes = new ArrayList<>();
                List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> saleAttrModels = gson.fromJson(infos.getRefundItems().get(i).saleAttrs, new TypeToken<List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels>>() {
                }.getType());
                if (saleAttrModels != null && saleAttrModels.size() > 0) {
                    for (int j = 0; j < saleAttrModels.size(); j++) {
                        SkuAttribute skuAttribute = new SkuAttribute();
                        skuAttribute.setKey(saleAttrModels.get(j).getName());
                        skuAttribute.setValue(saleAttrModels.get(j).getAttrValue());
                        skuAttributes.add(skuAttribute);
                    }
                }
                if (skuAttributes.size() > 0) {
                    sku.setAttributes(skuAttributes);
                }
            }
            // Turns the decimal amount into whole hundredths with rounding: 19.99 times 100 is
            // 1998.9999999999998 in double arithmetic, which Math.round brings to 1999 where a
            // plain cast would give 1998.
            sku.setSellingPrice(Math.round(infos.getRefundItems().get(i).getPrice().getAmount().doubleValue() * 100));
            sku.buyStock = infos.getRefundItems().get(i).getNum();
            // Rows carry the refund status, not the order status, so the row adapter shows refund
            // states.
            sku.orderStatus = infos.getRefundInfo().getRefundStatus();
            sku.evaluationFlag = 0;
            sku.showRefund = false;//这里是隐藏用户取消退款按钮
            skus.add(sku);

        }
        MallOrderItemAdapter orderItemAdapter = new MallOrderItemAdapter(R.layout.adapter_mall_order_item, skus);
        // The handler captures infos, so every row opens the same refund detail whatever position
        // is tapped.
        orderItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(BaseApp.getContext(), MallRefundDetailActivity.class);
            intent.putExtra("id", infos.getRefundInfo().getRefundNo());

            // The activity is started from the application context, which Android only allows with
            // FLAG_ACTIVITY_NEW_TASK set.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getContext().startActivity(intent);

        });
        rvGoods.setAdapter(orderItemAdapter);
    }

}
