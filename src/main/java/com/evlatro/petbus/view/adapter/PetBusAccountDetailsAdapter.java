/*
 * Binds wallet bill records using two row layouts picked by each record's view type. Type 0 gets a
 * static empty layout that binds nothing, and any other type gets the bill layout; the two tests
 * are complementary, so each record matches one holder. Bill rows show the title and creation time
 * as received, plus a signed amount. Neither holder returns true from openClick.
 */
package com.evlatro.petbus.view.adapter;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.model.bean.pay.AccountDetailsBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * Wallet bill rows (title, time, signed amount: inOut 1 = income "+", 2 = expense "-"). A row with
 * viewType 0 is the placeholder the fragment adds for an empty month.
 */
public class PetBusAccountDetailsAdapter extends RViewAdapter<AccountDetailsBean.PageInfoBean.DataBean> {

    public PetBusAccountDetailsAdapter(List<AccountDetailsBean.PageInfoBean.DataBean> datas) {
        super(datas);
        addItemStyles(new EmptyViewHolder());
        addItemStyles(new BillViewHolder());
    }

    class EmptyViewHolder implements RViewItem<AccountDetailsBean.PageInfoBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_empty;
        }

        @Override
        public boolean isItemView(AccountDetailsBean.PageInfoBean.DataBean item, int position) {
            return item.getViewType() == 0;
        }

        @Override
        public void convert(RViewHolder holder, AccountDetailsBean.PageInfoBean.DataBean item, int position) {
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class BillViewHolder implements RViewItem<AccountDetailsBean.PageInfoBean.DataBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_account_details;
        }

        @Override
        public boolean isItemView(AccountDetailsBean.PageInfoBean.DataBean item, int position) {
            return item.getViewType() != 0;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(RViewHolder holder, AccountDetailsBean.PageInfoBean.DataBean item, int position) {
            TextView tvTitle = holder.getView(R.id.tvTitle);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvMoney = holder.getView(R.id.tvMoney);
            tvTitle.setText(item.getTitle());
            tvTime.setText(item.getCreateTime());
            // A missing amount object shows "0"; otherwise the inner amount is printed through
            // String.valueOf, with no unit conversion.
            String amount = item.getAmount() == null ? "0" : String.valueOf(item.getAmount().getAmount());
            // Only inOut 2 gets a minus sign; null, 1 or any other value gets a plus sign, so
            // inOut 2 with an amount of 12.5 shows "-12.5".
            tvMoney.setText((item.getInOut() != null && item.getInOut() == 2 ? "-" : "+") + amount);
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }
}
