/*
 * Lists refund orders. Each row holds a nested list of the refunded items, plus the store name,
 * total, refunded and seller-discount amounts, and a status label. On each bind convert builds a
 * fresh StoreOrderRefundChildAdapter over the row's refund items. A tap on any nested item opens
 * MallRefundDetailActivity with the parent refund's number under "id". checkStatus turns the
 * refund status code into its label.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.MallRefundDetailActivity;
import com.evlatro.store.entity.StoreOrderRefundBean;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

/**
 * description: 退款订单
 */
public class StoreOrderRefundAdapter extends RViewAdapter<StoreOrderRefundBean.DataBean> {
    public StoreOrderRefundAdapter(List<StoreOrderRefundBean.DataBean> data) {
        super(data);
        addItemStyles(new RefundViewHolder());
    }

    /**
     * Codes 1 to 6 map to fixed labels. Any other code, such as 0, a negative number or 9, falls
     * to default and keeps the starting "关闭", the same label as 6. For example, 3 gives "已经发货".
     */
    private String checkStatus(int status) {
        String statusTxt = "关闭";
        switch (status) {
            case 1:
                statusTxt = "申请退款";
                break;
            case 2:
                statusTxt = "审核通过";
                break;
            case 3:
                statusTxt = "已经发货";
                break;
            case 4:
                statusTxt = "确认收货";
                break;
            case 5:
                statusTxt = "已退款";
                break;
            case 6:
                statusTxt = "关闭";
                break;
            default:
        }
        return statusTxt;
    }

    class RefundViewHolder implements RViewItem<StoreOrderRefundBean.DataBean> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_refund;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderRefundBean.DataBean dataBean, int position) {
            TextView tvStatus = holder.getView(R.id.tvStatus);
            RecyclerView rvGoods = holder.getView(R.id.rvGoods);
            // A new layout manager and child adapter are made on each bind, so the nested list
            // always shows the current row's refundItems and not those of the row it replaced.
            rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
            StoreOrderRefundChildAdapter adapter = new StoreOrderRefundChildAdapter(dataBean.getRefundItems());
            rvGoods.setAdapter(adapter);
            // The listener captures this row's dataBean. Tapping any child item therefore opens
            // the parent refund's details, whichever item was tapped.
            adapter.setItemListener(new ItemListener<StoreOrderRefundBean.DataBean.RefundItemsDTO>() {
                @Override
                public void onItemClick(View view, StoreOrderRefundBean.DataBean.RefundItemsDTO orderBean, int position) {
                    Intent intent = new Intent(rvGoods.getContext(), MallRefundDetailActivity.class);
                    // The refund number comes from the refund info, not from the tapped child
                    // item. All items of one refund lead to the same detail screen.
                    intent.putExtra("id", dataBean.getRefundInfo().getRefundNo());
                    rvGoods.getContext().startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, StoreOrderRefundBean.DataBean.RefundItemsDTO orderBean, int position) {
                    return false;
                }
            });
            BoldTextView btName = holder.getView(R.id.btName);
            TextView tvHJMoney = holder.getView(R.id.tvHJMoney);
            TextView tvYHMoney = holder.getView(R.id.tvYHMoney);
            TextView tvPayMoney = holder.getView(R.id.tvPayMoney);
            btName.setText(dataBean.getRefundInfo().getStorageName());
            tvHJMoney.setText("" + dataBean.getRefundInfo().getTotalPrice().getAmount());
            tvPayMoney.setText("" + dataBean.getRefundInfo().getRefundedPrice().getAmount());
            tvYHMoney.setText("" + dataBean.getRefundInfo().getSellerDiscountPrice().getAmount());

            // The status is checked for null before it reaches checkStatus. A null status shows
            // "退款中" instead of being unboxed into the int parameter.
            tvStatus.setText(dataBean.getRefundInfo().getRefundStatus() == null ?
                    "退款中" : checkStatus(dataBean.getRefundInfo().getRefundStatus()));

        }


        @Override
        public boolean isItemView(StoreOrderRefundBean.DataBean dataBean, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
}
