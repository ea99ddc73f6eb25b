/*
 * Turns a list of StoreOrderBean.DataBean orders into RecyclerView rows, picking one of six row
 * styles from the order's getServerInfo().getOrderStatus() value (1, 2, 3, 4, 8 or 18). Each style
 * inflates its own layout and, on every bind, builds a fresh nested vertical list of the order's
 * items, fills in the amounts and store name, and wires up taps. Taps on an item open
 * StoreOrderDetailsActivity with the whole order, and taps on the store header open
 * StoreDetailsActivity. Actions the hosting screen must handle (pay, cancel, code, repayment,
 * comment) go through the one OnOrderClickListener held by the adapter.
 */
package com.evlatro.store.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.store.R;
import com.evlatro.store.activity.StoreDetailsActivity;
import com.evlatro.store.activity.StoreOrderDetailsActivity;
import com.evlatro.store.entity.StoreOrderBean;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class StoreOrderAdapter extends RViewAdapter<StoreOrderBean.DataBean> {
    /**
     * Registers every row style with RViewAdapter. Each style's isItemView tests a different
     * status value, so any one order matches at most one style.
     */
    public StoreOrderAdapter(List<StoreOrderBean.DataBean> dataBeans) {
        super(dataBeans);
        addItemStyles(new DFKOrderViewHolder());
        addItemStyles(new DSYOrderViewHolder());
        addItemStyles(new DPJOrderViewHolder());
        addItemStyles(new YGBOrderViewHolder());
        addItemStyles(new YWCOrderViewHolder());
        addItemStyles(new YQXOrderViewHolder());

    }

    /**
     * Only one listener is held, and setting a new one replaces the old. The click lambdas read
     * this field when the click happens, not when the row is bound, so a listener set after rows
     * are on screen still receives their clicks.
     */
    private OnOrderClickListener onOrderClickListener;

    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        this.onOrderClickListener = onOrderClickListener;
    }

    /**
     * Callbacks the hosting screen implements for actions it must carry out itself. Every one
     * receives the full order, so the host can act without looking the order up again.
     */
    public interface OnOrderClickListener{
        void onPay(StoreOrderBean.DataBean entity);
        void onCancel(StoreOrderBean.DataBean entity);
        /**
         * Passes the item, that item's own id, and the parent order's number separately, followed
         * by the parent order itself.
         */
        void onXfmClick(StoreOrderBean.DataBean.ServerItemVosDTO entity,String id,String orderNo,StoreOrderBean.DataBean order);
        /**
         * Takes the order first and the item second, which is the reverse of onXfmClick.
         */
        void onRepayment(StoreOrderBean.DataBean order,StoreOrderBean.DataBean.ServerItemVosDTO entity);
        void onWaitComments(StoreOrderBean.DataBean order);

    }

    /**
     * Row style for orders whose status is 1. It is the only style with pay and cancel buttons.
     */
    class DFKOrderViewHolder implements RViewItem<StoreOrderBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_dfk;
        }

        @Override
        public boolean isItemView(StoreOrderBean.DataBean item, int position) {
            // Every style calls getServerInfo() here without a null check, so each order in the
            // list must carry server info before the adapter tries to match it to a style.
            return item.getServerInfo().getOrderStatus() == 1;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderBean.DataBean entity, int position) {
            // Views are looked up on each bind because RViewHolder instances are recycled between
            // orders. Every listener and text value set below must therefore be set again on every
            // bind, or a recycled row would keep the previous order's values.
            RelativeLayout reName = (RelativeLayout)holder.getView(R.id.reName);
            TextView tvHJMoney = (TextView)holder.getView(R.id.tvHJMoney);
            TextView tvYHMoney = (TextView)holder.getView(R.id.tvYHMoney);
            TextView tvPayMoney = (TextView)holder.getView(R.id.tvPayMoney);
            BoldTextView btPay = (BoldTextView)holder.getView(R.id.btPay);
            BoldTextView btName = (BoldTextView)holder.getView(R.id.btName);
            BoldTextView btCancel = (BoldTextView)holder.getView(R.id.btCancel);
            RecyclerView rvGoods = (RecyclerView)holder.getView(R.id.rvGoods);
            // A new layout manager and a new item adapter are created on every bind. This replaces
            // whatever adapter a recycled row held, so the nested list always shows this order's
            // items and none of the previous order's.
            rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
            StoreGoodsOrderItemAdapter storeGoodsOrderItemAdapter = new StoreGoodsOrderItemAdapter(entity.getServerItemVos());
            rvGoods.setAdapter(storeGoodsOrderItemAdapter);
            // A tap on any item opens the details of the whole order. The tapped item (entityS)
            // and its position are ignored, so every item in one order leads to the same screen.
            storeGoodsOrderItemAdapter.setItemListener(new ItemListener<StoreOrderBean.DataBean.ServerItemVosDTO>() {
                @Override
                public void onItemClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    Intent intent = new Intent(rvGoods.getContext(), StoreOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole order travels as a Serializable extra under "datas", and its order
                    // number is sent separately under "id". StoreOrderDetailsActivity gets both
                    // from one tap.
                    bundle.putSerializable("datas",entity);
                    intent.putExtras(bundle);
                    intent.putExtra("id",entity.getServerInfo().getOrderNo());
                    rvGoods.getContext().startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    // Returning false means a long press is not consumed here.
                    return false;
                }
            });
            // Pay and cancel forward the whole order. If no listener has been set, the tap does
            // nothing.
            btPay.setOnClickListener(v->{
                if(onOrderClickListener!=null)onOrderClickListener.onPay(entity);
            });
            btCancel.setOnClickListener(v->{
                if(onOrderClickListener!=null)onOrderClickListener.onCancel(entity);
            });
            // Reads shopId and storageId from the first item only, so this handler expects the
            // order to have at least one item. An order with several items is still identified by
            // its first one.
            reName.setOnClickListener(v->{
                Intent intent = new Intent(reName.getContext(), StoreDetailsActivity.class);
                intent.putExtra("shopId",entity.getServerItemVos().get(0).getShopId());
                intent.putExtra("storageId",entity.getServerItemVos().get(0).getStorageId());
                reName.getContext().startActivity(intent);
            });
            // Concatenating with an empty string turns each amount into plain text with no
            // currency or decimal formatting. For example, a numeric amount of 12.5 is shown as
            // "12.5".
            tvHJMoney.setText(""+entity.getServerInfo().getTotalPrice().getAmount());
            tvPayMoney.setText(""+entity.getServerInfo().getPaymentPrice().getAmount());
            // The discount is taken from the order itself, while the total and paid amounts come
            // from its server info.
            tvYHMoney.setText(""+entity.getTotalDiscountPrice().getAmount());
            // The store name is set only when the item list is non-null and non-empty. Otherwise
            // btName is left as it is.
            if(entity.getServerItemVos()!=null&&entity.getServerItemVos().size()>0){
                btName.setText(entity.getServerItemVos().get(0).getStorageName());
            }

        }

        /**
         * Returns true, as every style in this adapter does. What the flag controls is decided
         * inside RViewAdapter.
         */
        @Override
        public boolean openClick() {
            return true;
        }
    }
    /**
     * Row style for orders whose status is 2. Its nested adapter, StoreGoodsOrderDSYItemAdapter,
     * also receives the order's server info and reports two kinds of item-level taps, which are
     * forwarded to the host.
     */
    class DSYOrderViewHolder implements RViewItem<StoreOrderBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_dsy;
        }

        @Override
        public boolean isItemView(StoreOrderBean.DataBean item, int position) {
            return item.getServerInfo().getOrderStatus() == 2;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderBean.DataBean entity, int position) {
            RelativeLayout reName = (RelativeLayout)holder.getView(R.id.reName);
            TextView tvHJMoney = (TextView)holder.getView(R.id.tvHJMoney);
            TextView tvYHMoney = (TextView)holder.getView(R.id.tvYHMoney);
            TextView tvPayMoney = (TextView)holder.getView(R.id.tvPayMoney);
            BoldTextView btName = (BoldTextView)holder.getView(R.id.btName);
            RecyclerView rvGoods = (RecyclerView)holder.getView(R.id.rvGoods);
            rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
            // Unlike the other styles, the nested adapter receives getServerInfo() along with the
            // items, so each item row can use order-level data.
            StoreGoodsOrderDSYItemAdapter storeGoodsOrderItemAdapter = new StoreGoodsOrderDSYItemAdapter(entity.getServerItemVos(),entity.getServerInfo());
            rvGoods.setAdapter(storeGoodsOrderItemAdapter);
            storeGoodsOrderItemAdapter.setItemListener(new ItemListener<StoreOrderBean.DataBean.ServerItemVosDTO>() {
                @Override
                public void onItemClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    Intent intent = new Intent(rvGoods.getContext(), StoreOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas",entity);
                    intent.putExtras(bundle);
                    intent.putExtra("id",entity.getServerInfo().getOrderNo());
                    rvGoods.getContext().startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    return false;
                }
            });
            // A new listener is attached on every bind. It captures this bind's order, so
            // item-level taps report the correct parent order even after the row has been
            // recycled.
            storeGoodsOrderItemAdapter.setOnStoreGoodsOrderDsyClickListener(new StoreGoodsOrderDSYItemAdapter.OnStoreGoodsOrderDsyClickListener() {
                @Override
                public void onDsyXfmCodeClick(StoreOrderBean.DataBean.ServerItemVosDTO entityS) {
                    if(onOrderClickListener!=null){
                        // Adds the tapped item's id and the parent order number to the call, so
                        // the host does not need to dig them out of the objects.
                        onOrderClickListener.onXfmClick(entityS,entityS.getId(),entity.getServerInfo().getOrderNo(),entity);
                    }
                }

                @Override
                public void onDsyRepaymentClick(StoreOrderBean.DataBean.ServerItemVosDTO entityS) {
                    if (onOrderClickListener!=null){
                        // The host receives both the order and the specific item that was tapped,
                        // in that order.
                        onOrderClickListener.onRepayment(entity,entityS);
                    }
                }
            });
            // The three amounts come from the same sources as in the status-1 style: total and
            // paid from server info, discount from the order.
            tvHJMoney.setText(""+entity.getServerInfo().getTotalPrice().getAmount());
            tvPayMoney.setText(""+entity.getServerInfo().getPaymentPrice().getAmount());
            tvYHMoney.setText(""+entity.getTotalDiscountPrice().getAmount());
            // Like the other header handlers, this one reads the first item's shopId and
            // storageId, so the order needs at least one item when the header is tapped.
            reName.setOnClickListener(v->{
                Intent intent = new Intent(reName.getContext(), StoreDetailsActivity.class);
                intent.putExtra("shopId",entity.getServerItemVos().get(0).getShopId());
                intent.putExtra("storageId",entity.getServerItemVos().get(0).getStorageId());
                reName.getContext().startActivity(intent);
            });
            // Same guard as the other styles: the store name is filled in only when at least one
            // item exists.
            if(entity.getServerItemVos()!=null&&entity.getServerItemVos().size()>0){
                btName.setText(entity.getServerItemVos().get(0).getStorageName());
            }

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
    /**
     * Row style for orders whose status is 3. Instead of the three amount fields it shows the
     * creation time and the total price, and it adds a comment button that reports to the host.
     */
    class DPJOrderViewHolder implements RViewItem<StoreOrderBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_dpj;
        }

        @Override
        public boolean isItemView(StoreOrderBean.DataBean item, int position) {
            return item.getServerInfo().getOrderStatus() == 3;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderBean.DataBean entity, int position) {
            RelativeLayout reName = (RelativeLayout)holder.getView(R.id.reName);
            BoldTextView btName = (BoldTextView)holder.getView(R.id.btName);
            RecyclerView rvGoods = (RecyclerView)holder.getView(R.id.rvGoods);
            BoldTextView btComment = (BoldTextView)holder.getView(R.id.btComment);
            rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
            // Uses the plain StoreGoodsOrderItemAdapter, so items in this style report only taps,
            // with no per-item code or repayment actions.
            StoreGoodsOrderItemAdapter storeGoodsOrderItemAdapter = new StoreGoodsOrderItemAdapter(entity.getServerItemVos());
            rvGoods.setAdapter(storeGoodsOrderItemAdapter);
            storeGoodsOrderItemAdapter.setItemListener(new ItemListener<StoreOrderBean.DataBean.ServerItemVosDTO>() {
                @Override
                public void onItemClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    Intent intent = new Intent(rvGoods.getContext(), StoreOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas",entity);
                    intent.putExtras(bundle);
                    intent.putExtra("id",entity.getServerInfo().getOrderNo());
                    rvGoods.getContext().startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    return false;
                }
            });
            // tvTime and btPrice exist only in this style's layout, so they are looked up here and
            // not with the shared views above.
            TextView tvTime = (TextView)holder.getView(R.id.tvTime);
            BoldTextView btPrice = (BoldTextView)holder.getView(R.id.btPrice);
            if(entity.getServerItemVos()!=null&&entity.getServerItemVos().size()>0){
                btName.setText(entity.getServerItemVos().get(0).getStorageName());
            }
            // Puts a fixed label in front of getCreateTime() exactly as received. No date parsing
            // or formatting takes place here.
            tvTime.setText("下单时间："+entity.getServerInfo().getCreateTime());
            // Only the total price is shown. The paid and discount amounts used by the other
            // styles are not displayed.
            btPrice.setText(""+entity.getServerInfo().getTotalPrice().getAmount());
            // Header tap works as in the other styles and relies on the first item's shop and
            // storage ids.
            reName.setOnClickListener(v->{
                Intent intent = new Intent(reName.getContext(), StoreDetailsActivity.class);
                intent.putExtra("shopId",entity.getServerItemVos().get(0).getShopId());
                intent.putExtra("storageId",entity.getServerItemVos().get(0).getStorageId());
                reName.getContext().startActivity(intent);
            });
            // Forwards the whole order to onWaitComments. Nothing happens until a listener is set.
            btComment.setOnClickListener(v->{
                if(onOrderClickListener!=null)onOrderClickListener.onWaitComments(entity);
            });

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
    /**
     * Row style for orders whose status is 8, using the adapter_store_order_close layout. It is
     * display-only: apart from opening the two detail screens, it sends nothing to the host
     * listener.
     */
    class YGBOrderViewHolder implements RViewItem<StoreOrderBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_close;
        }

        @Override
        public boolean isItemView(StoreOrderBean.DataBean item, int position) {
            return item.getServerInfo().getOrderStatus() == 8;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderBean.DataBean entity, int position) {
            RelativeLayout reName = (RelativeLayout)holder.getView(R.id.reName);
            TextView tvHJMoney = (TextView)holder.getView(R.id.tvHJMoney);
            TextView tvYHMoney = (TextView)holder.getView(R.id.tvYHMoney);
            TextView tvPayMoney = (TextView)holder.getView(R.id.tvPayMoney);
            BoldTextView btName = (BoldTextView)holder.getView(R.id.btName);
            RecyclerView rvGoods = (RecyclerView)holder.getView(R.id.rvGoods);
            rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
            // The nested item list is rebuilt on every bind, as in the other styles, so a recycled
            // row shows only this order's items.
            StoreGoodsOrderItemAdapter storeGoodsOrderItemAdapter = new StoreGoodsOrderItemAdapter(entity.getServerItemVos());
            rvGoods.setAdapter(storeGoodsOrderItemAdapter);
            storeGoodsOrderItemAdapter.setItemListener(new ItemListener<StoreOrderBean.DataBean.ServerItemVosDTO>() {
                @Override
                public void onItemClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    Intent intent = new Intent(rvGoods.getContext(), StoreOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas",entity);
                    intent.putExtras(bundle);
                    intent.putExtra("id",entity.getServerInfo().getOrderNo());
                    rvGoods.getContext().startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    return false;
                }
            });
            // Header tap opens the store page using the first item's shop and storage ids.
            reName.setOnClickListener(v->{
                Intent intent = new Intent(reName.getContext(), StoreDetailsActivity.class);
                intent.putExtra("shopId",entity.getServerItemVos().get(0).getShopId());
                intent.putExtra("storageId",entity.getServerItemVos().get(0).getStorageId());
                reName.getContext().startActivity(intent);
            });
            // Fills total, paid and discount amounts the same way as the status-1 style.
            tvHJMoney.setText(""+entity.getServerInfo().getTotalPrice().getAmount());
            tvPayMoney.setText(""+entity.getServerInfo().getPaymentPrice().getAmount());
            tvYHMoney.setText(""+entity.getTotalDiscountPrice().getAmount());
            // Leaves btName as it is when the order has no items.
            if(entity.getServerItemVos()!=null&&entity.getServerItemVos().size()>0){
                btName.setText(entity.getServerItemVos().get(0).getStorageName());
            }

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
    /**
     * Row style for orders whose status is 4. Like the status-8 style, it only displays data and
     * opens the two detail screens, and makes no host callbacks.
     */
    class YWCOrderViewHolder implements RViewItem<StoreOrderBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_ywc;
        }

        @Override
        public boolean isItemView(StoreOrderBean.DataBean item, int position) {
            return item.getServerInfo().getOrderStatus() == 4;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderBean.DataBean entity, int position) {
            RelativeLayout reName = (RelativeLayout)holder.getView(R.id.reName);
            TextView tvHJMoney = (TextView)holder.getView(R.id.tvHJMoney);
            TextView tvYHMoney = (TextView)holder.getView(R.id.tvYHMoney);
            TextView tvPayMoney = (TextView)holder.getView(R.id.tvPayMoney);
            BoldTextView btName = (BoldTextView)holder.getView(R.id.btName);
            RecyclerView rvGoods = (RecyclerView)holder.getView(R.id.rvGoods);
            rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
            // A fresh nested adapter is created on each bind, so the previous order's items never
            // stay in a recycled row.
            StoreGoodsOrderItemAdapter storeGoodsOrderItemAdapter = new StoreGoodsOrderItemAdapter(entity.getServerItemVos());
            rvGoods.setAdapter(storeGoodsOrderItemAdapter);
            storeGoodsOrderItemAdapter.setItemListener(new ItemListener<StoreOrderBean.DataBean.ServerItemVosDTO>() {
                @Override
                public void onItemClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    // Item taps open the full order's details, passing the same "datas" and "id"
                    // extras as every other style.
                    Intent intent = new Intent(rvGoods.getContext(), StoreOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas",entity);
                    intent.putExtras(bundle);
                    intent.putExtra("id",entity.getServerInfo().getOrderNo());
                    rvGoods.getContext().startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    return false;
                }
            });
            // Store header tap; it needs at least one item because it reads index 0.
            reName.setOnClickListener(v->{
                Intent intent = new Intent(reName.getContext(), StoreDetailsActivity.class);
                intent.putExtra("shopId",entity.getServerItemVos().get(0).getShopId());
                intent.putExtra("storageId",entity.getServerItemVos().get(0).getStorageId());
                reName.getContext().startActivity(intent);
            });
            // Amounts are converted to text by string concatenation, with no formatting.
            tvHJMoney.setText(""+entity.getServerInfo().getTotalPrice().getAmount());
            tvPayMoney.setText(""+entity.getServerInfo().getPaymentPrice().getAmount());
            tvYHMoney.setText(""+entity.getTotalDiscountPrice().getAmount());
            // The store name comes from the first item and is set only when items exist.
            if(entity.getServerItemVos()!=null&&entity.getServerItemVos().size()>0){
                btName.setText(entity.getServerItemVos().get(0).getStorageName());
            }

        }

        @Override
        public boolean openClick() {
            return true;
        }
    }
    /**
     * Row style for orders whose status is 18. It shows the same amounts and header as the
     * status-4 and status-8 styles and makes no calls to the host listener.
     */
    class YQXOrderViewHolder implements RViewItem<StoreOrderBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_store_order_yqx;
        }

        @Override
        public boolean isItemView(StoreOrderBean.DataBean item, int position) {
            return item.getServerInfo().getOrderStatus() == 18;
        }

        @Override
        public void convert(RViewHolder holder, StoreOrderBean.DataBean entity, int position) {
            RelativeLayout reName = (RelativeLayout)holder.getView(R.id.reName);
            TextView tvHJMoney = (TextView)holder.getView(R.id.tvHJMoney);
            TextView tvYHMoney = (TextView)holder.getView(R.id.tvYHMoney);
            TextView tvPayMoney = (TextView)holder.getView(R.id.tvPayMoney);
            BoldTextView btName = (BoldTextView)holder.getView(R.id.btName);
            RecyclerView rvGoods = (RecyclerView)holder.getView(R.id.rvGoods);
            rvGoods.setLayoutManager(new LinearLayoutManager(rvGoods.getContext()));
            // A new nested adapter on every bind ties the item list to the order currently bound
            // to this row.
            StoreGoodsOrderItemAdapter storeGoodsOrderItemAdapter = new StoreGoodsOrderItemAdapter(entity.getServerItemVos());
            rvGoods.setAdapter(storeGoodsOrderItemAdapter);
            storeGoodsOrderItemAdapter.setItemListener(new ItemListener<StoreOrderBean.DataBean.ServerItemVosDTO>() {
                @Override
                public void onItemClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    // Any item tap opens StoreOrderDetailsActivity for the whole order. The tapped
                    // item is ignored.
                    Intent intent = new Intent(rvGoods.getContext(), StoreOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("datas",entity);
                    intent.putExtras(bundle);
                    intent.putExtra("id",entity.getServerInfo().getOrderNo());
                    rvGoods.getContext().startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View itemView, StoreOrderBean.DataBean.ServerItemVosDTO entityS, int pos) {
                    return false;
                }
            });
            // Opens the store page using the first item's shop and storage ids, so it expects a
            // non-empty item list.
            reName.setOnClickListener(v->{
                Intent intent = new Intent(reName.getContext(), StoreDetailsActivity.class);
                intent.putExtra("shopId",entity.getServerItemVos().get(0).getShopId());
                intent.putExtra("storageId",entity.getServerItemVos().get(0).getStorageId());
                reName.getContext().startActivity(intent);
            });
            // The total and paid amounts come from server info, and the discount comes from the
            // order itself.
            tvHJMoney.setText(""+entity.getServerInfo().getTotalPrice().getAmount());
            tvPayMoney.setText(""+entity.getServerInfo().getPaymentPrice().getAmount());
            tvYHMoney.setText(""+entity.getTotalDiscountPrice().getAmount());
            // The store name is shown only when the order has at least one item.
            if(entity.getServerItemVos()!=null&&entity.getServerItemVos().size()>0){
                btName.setText(entity.getServerItemVos().get(0).getStorageName());
            }

        }

        /**
         * Returns the same true value as every other style, leaving RViewAdapter to decide how row
         * clicks are handled.
         */
        @Override
        public boolean openClick() {
            return true;
        }
    }
}
