/*
 * Binds a list of goods awaiting review, each DataBean carrying one ordered good together with its
 * order's amounts. convert fills the time, total, discount and paid amount, labels the row as
 * awaiting review and hides both action buttons. initRV then builds a one-item nested list through
 * MallOrderItemAdapter. Nested clicks open the order detail, refund or comment screen using the
 * bean captured at bind time.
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
import com.evlatro.store.entity.StoreCommentsBean;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MallOrderCommentsAdapter extends BaseQuickAdapter<StoreCommentsBean.DataBean, BaseViewHolder> {

    public MallOrderCommentsAdapter(int layoutResId, List<StoreCommentsBean.DataBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreCommentsBean.DataBean item) {

        helper.setText(R.id.btTime, item.getCreateTime());
        helper.setText(R.id.tvHJMoney, item.getTotalPrice().getAmount()+"");
        // When a seller discount exists, the shown discount is the sum of the platform and seller
        // discounts, for example 3.0 + 2.5 shows 5.5; otherwise only the platform discount is
        // shown. The platform discount is read in both branches.
        if (item.getSellerDiscountPrice() != null) {
            double a = item.getPlantformDiscountPrice().getAmount() + item.getSellerDiscountPrice().getAmount();
            helper.setText(R.id.tvYHMoney, a+"");
        }else {
            helper.setText(R.id.tvYHMoney, item.getPlantformDiscountPrice().getAmount()+"");
        }
        helper.setText(R.id.tvPayMoney, item.getPaymentPrice().getAmount()+"");
        TextView tvStatus = helper.getView(R.id.tvStatus);
        RecyclerView rv = helper.getView(R.id.rvGoods);
        initRV(rv, item);
        BoldTextView btLeft = helper.getView(R.id.btGrey);
        BoldTextView btRight = helper.getView(R.id.btYellow);
        // The buttons are reset to visible and then hidden below, so every row ends with both
        // hidden whatever its state. The child-click ids are still registered.
        btLeft.setVisibility(View.VISIBLE);
        btRight.setVisibility(View.VISIBLE);
        helper.addOnClickListener(R.id.btGrey);
        helper.addOnClickListener(R.id.btYellow);
        // The status text is the same for every row, whatever the bean's order status.
        tvStatus.setText("待评价");
        btLeft.setText("去评价");
        btLeft.setVisibility(View.GONE);
        btRight.setVisibility(View.GONE);

    }

    /**
     * Unlike MallOrderAdapter, the nested list always holds exactly one Sku built from the bean
     * itself, so the click position below is always 0.
     */
    private void initRV(RecyclerView recyclerView, StoreCommentsBean.DataBean bean) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        List<Sku> skuBeanList = new ArrayList<>();


            Sku skuBean = new Sku();
            skuBean.setMainImage(bean.getPictureUrl());
            skuBean.label = bean.saleLable;
            skuBean.name = bean.getName();
            Gson gson = new Gson();
            // saleAttrs holds the attributes as a JSON array string. The anonymous TypeToken
            // subclass keeps the generic element type so Gson builds SaleAttrModels objects rather
            // than maps. Malformed JSON makes Gson throw JsonSyntaxException, and a null result
            // leaves the Sku without attributes.
            List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels> skuAttrs = gson.fromJson(bean.saleAttrs, new TypeToken<List<MallCartBean.ListBean.GoodsModelBean.SaleAttrModels>>() {
            }.getType());
            if (skuAttrs != null) {
                List<SkuAttribute> skuAttributeList = new ArrayList<>();
                for (int j = 0; j < skuAttrs.size(); j++) {
                    SkuAttribute skuAttribute = new SkuAttribute();
                    skuAttribute.setKey(skuAttrs.get(j).getName());
                    skuAttribute.setValue(skuAttrs.get(j).getAttrValue());
                    skuAttributeList.add(skuAttribute);
                }
                skuBean.setAttributes(skuAttributeList);
            }

            // Yuan to cents for Sku, for example 12.5 becomes 1250; rounded to the nearest cent.
            skuBean.setSellingPrice(Math.round(bean.getPrice().getAmount() * 100));
            skuBean.buyStock = bean.getNum();
            skuBean.orderStatus = bean.getOrderStatus();
            // As in MallOrderAdapter, the evaluation flag passes through only for status 4 and is
            // 0 otherwise; it decides whether the evaluate link appears in the item row.
            if (bean.getOrderStatus() == 4) {
                skuBean.evaluationFlag = bean.getEvaluationFlag();
            } else {
                skuBean.evaluationFlag = 0;
            }
            skuBean.showRefund = false;
            skuBeanList.add(skuBean);

        MallOrderItemAdapter mallOrderItemAdapter = new MallOrderItemAdapter(R.layout.adapter_mall_order_item, skuBeanList);
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // the detail screen from it.
        mallOrderItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(BaseApp.getContext(), MallOrderDetailActivity.class);
            intent.putExtra("id", bean.getOrderNo());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApp.getContext().startActivity(intent);
        });

        mallOrderItemAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.tvRefund) { // 申请退款/售后
                StoreRefundParams params = new StoreRefundParams();
                params.setApplyReason(5);
                params.setApplyType(2);
                params.setOrderNo(bean.getOrderNo());

                if (params.getApplyType() == 2) {
                    StoreRefundParams.ItemRequests itemRequests = new StoreRefundParams.ItemRequests();
                    // The refund request uses the bean's own id, and its count is num minus
                    // refundNum minus refundedNum; for example, 3 - 0 - 1 gives "2".
                    itemRequests.setItemId(bean.getId());
                    itemRequests.setRefundNum((bean.getNum() - bean.refundNum - bean.refundedNum)+"");
                    List<StoreRefundParams.ItemRequests> list_itemRequests = new ArrayList<>();
                    list_itemRequests.add(itemRequests);
                    params.setItemRequests(list_itemRequests);
                }

                Intent mIntent = new Intent(recyclerView.getContext(), MallRefundActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", params);
                mIntent.putExtras(mBundle);

                ArrayList<Sku> skuBeans = new ArrayList<>();
                // position is always 0 here, so this is the bean's only Sku.
                skuBeans.add(skuBeanList.get(position));
                mIntent.putParcelableArrayListExtra("skuList", skuBeans);

                recyclerView.getContext().startActivity(mIntent);
            }else if(view.getId() == R.id.tvEvaluate) { // 评价
                Intent intent = new Intent(recyclerView.getContext(), MallCommentsActivity.class);
                Bundle bundle = new Bundle();
                // The whole DataBean is sent with type 1, while MallOrderAdapter sends a single
                // server item with type 0.
                bundle.putSerializable("data", bean);
                bundle.putInt("type", 1);
                intent.putExtras(bundle);
                recyclerView.getContext().startActivity(intent);
            }
        });

        recyclerView.setAdapter(mallOrderItemAdapter);
    }
}
