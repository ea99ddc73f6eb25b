/*
 * Shows one row per StoreXfmBean, with a label numbered from the row position and the bean's
 * consumer code. The code is drawn with a strike-through line whenever getIsConsumer is not 1. One
 * item style accepts every bean, and each bind sets or clears the line on the code view's Paint.
 */
package com.evlatro.store.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.evlatro.store.R;
import com.evlatro.store.entity.StoreXfmBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class StoreXfmAdapter extends RViewAdapter<StoreXfmBean> {

    public StoreXfmAdapter(List<StoreXfmBean> data) {
        super(data);
        addItemStyles(new XfmViewHolder());
    }

    class XfmViewHolder implements RViewItem<StoreXfmBean> {
        @Override
        public int getItemLayout() {
            return R.layout.adapter_xfm_item;
        }

        @Override
        public boolean isItemView(StoreXfmBean bean, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, StoreXfmBean bean, int p) {
            TextView tvName = (TextView) holder.getView(R.id.tvName);
            BoldTextView btCode = (BoldTextView) holder.getView(R.id.btCode);

            // Numbering starts at one, so position 0 shows 消费码1 and position 4 shows 消费码5.
            tvName.setText("消费码" + (p + 1));
            btCode.setText(bean.getConsumerCode());
            if (bean.getIsConsumer() != 1) {
                btCode.getPaint().setAntiAlias(true);
                btCode.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线
                // setFlags replaces the whole flag set, leaving only anti-aliasing and
                // strike-through.
                btCode.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);//设置中间横线并抗锯齿
            } else {
                btCode.getPaint().setAntiAlias(true);
                // Only the strike-through bit is masked out, so a view that was bound earlier to a
                // struck-through code loses the line and keeps its other paint flags.
                btCode.getPaint().setFlags(btCode.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);//清除中间横线...
            }
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

}
