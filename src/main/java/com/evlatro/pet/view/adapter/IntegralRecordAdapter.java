/*
 * Lists points-history rows. Each row shows its time, a source label chosen by integral type, and
 * the amount signed by balance type.
 */
package com.evlatro.pet.view.adapter;

import android.widget.TextView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

/**
 * 积分记录
 */

public class IntegralRecordAdapter extends RViewAdapter<IntegralRecordBean.ListBean> {

    public IntegralRecordAdapter(List<IntegralRecordBean.ListBean> datas) {
        super(datas);
        addItemStyles(new IntegralRecordViewHolder());
    }

    class IntegralRecordViewHolder implements RViewItem<IntegralRecordBean.ListBean> {


        @Override
        public int getItemLayout() {
            return R.layout.adapter_integral_record;
        }

        @Override
        public boolean isItemView(IntegralRecordBean.ListBean listBean, int position) {
            return true;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, IntegralRecordBean.ListBean listBean, int position) {
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvNum = holder.getView(R.id.tvNum);
            TextView tvTime = holder.getView(R.id.tvTime);
            tvTime.setText(listBean.getCreateTime());
            // Types 1, 2 and 3 map to the sign-in, daily-task and one-time-task labels. Any other
            // value sets no text on the description.
            if(listBean.getIntegralType() == 1){
                tvDes.setText("签到");
            }else if(listBean.getIntegralType() == 2){
                tvDes.setText("日常任务");
            }else if(listBean.getIntegralType() == 3){
                tvDes.setText("一次性任务");
            }
            //1收入，其他为支出
            if(listBean.getBalanceType() == 1){
                tvNum.setText("+"+listBean.getNum());
            }else {
                tvNum.setText("-"+listBean.getNum());
            }
        }
    }
}
