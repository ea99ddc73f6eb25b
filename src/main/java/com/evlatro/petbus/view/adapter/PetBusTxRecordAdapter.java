/*
 * Binds transaction records in two row styles chosen by the item's viewType. Type 0 renders an
 * empty placeholder layout with no bound data. Type 1 renders a record with a title from the log
 * type, the end time, the amount and a status label. checkStatus turns the status integer into its
 * label.
 */
package com.evlatro.petbus.view.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.model.bean.pay.TxRecordBean;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PetBusTxRecordAdapter extends RViewAdapter<TxRecordBean.DataBean> {
    public PetBusTxRecordAdapter(List<TxRecordBean.DataBean> dataList) {
        super(dataList);
        addItemStyles(new TxViewHolder());
        // Both styles are registered, and each item is routed by isItemView on its viewType, so 0
        // and 1 are the only values with a matching style.
        addItemStyles(new TxEmptyViewHolder());
    }

    class TxEmptyViewHolder implements RViewItem<TxRecordBean.DataBean>{

        @Override
        public int getItemLayout() {
            return R.layout.adapter_empty;
        }

        @Override
        public boolean isItemView(TxRecordBean.DataBean data, int position) {
            return data.getViewType() == 0;
        }

        @Override
        public void convert(RViewHolder holder, TxRecordBean.DataBean data, int position) {

        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class TxViewHolder implements RViewItem<TxRecordBean.DataBean>{

        @Override
        public int getItemLayout() {
            return R.layout.adapter_tx_record;
        }

        @Override
        public boolean isItemView(TxRecordBean.DataBean data, int position) {
            return data.getViewType() == 1;
        }

        @Override
        public void convert(RViewHolder holder, TxRecordBean.DataBean data, int position) {
            TextView titleTv = holder.getView(R.id.tvTitle);
            TextView timeTv = holder.getView(R.id.tvTime);
            TextView moneyTv = holder.getView(R.id.tvMoney);
            TextView statusTv = holder.getView(R.id.tvStatus);

            // Only these two log types set a title. Any other type clears the text the view
            // already had.
            if (data.getLogType().equals("DRIVER_WITHDRAWAL")){
                titleTv.setText("余额提现");
            }else if (data.getLogType().equals("RECHARGE")){
                titleTv.setText("余额充值");
            }else{
                titleTv.setText("");
            }

            if (!TextUtils.isEmpty(data.getEndTime())){
                // The end time is printed without year or seconds, so a value ending 14:05:30
                // shows as its month-day followed by 14:05.
                timeTv.setText(DateUtils.getTime("MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", data.getEndTime())));
            }else{
                timeTv.setText("");
            }

            // The prefix comes from the bi string resource and is joined to the amount object's
            // own amount value, with no further formatting.
            moneyTv.setText(moneyTv.getContext().getString(R.string.bi) + data.getAmount().getAmount());
            statusTv.setText(checkStatus(data.getStatus()));
        }

        @Override
        public boolean openClick() {
            return true;
        }
    }

    /**
     * Statuses 1 and 2 share the in-progress label, and 3 gives the success label. Every other
     * value, including 0 or a negative number, gives the failure label.
     */
    private String checkStatus(int status){
        if (status == 1){
            return "处理中";
        }else if (status == 2){
            return "处理中";
        }else if (status == 3){
            return "提现成功";
        }else{
            return "提现失败";
        }
    }
}
