/*
 * Shows labels as tappable text chips and reports each tap, by position, to a listener set through
 * setOnLabelClickListener. Each bind styles the chip from the label's status and attaches a click
 * handler. The handler reads the listener field at tap time, so a listener set after binding still
 * gets taps, and with none set the taps are ignored.
 */
package com.evlatro.petbus.view.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class PetBusLabelAdapter extends RViewAdapter<LabelBean> {

    /**
     * Null until set, and it may be replaced or cleared at any time.
     */
    private OnLabelClickListener onLabelClickListener;

    public PetBusLabelAdapter(List<LabelBean> items) {
        super(items);
        addItemStyles(new PetBusLabelViewHolder());
    }

    class PetBusLabelViewHolder implements RViewItem<LabelBean> {

        @Override
        public int getItemLayout() {
            return R.layout.adapter_pet_bus_label;
        }

        @Override
        public boolean isItemView(LabelBean item, int position) {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, LabelBean item, int position) {
            TextView tvLabel =  holder.getView(R.id.tvLabel);

            tvLabel.setText(item.getName());

            // Status 1 gets the accent background and dark text; every other status gets the gray
            // background and gray text.
            if (item.getStatus() == 1) {
                tvLabel.setBackground(ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.r24_color_accent_bg));
                tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.color_020304));
            } else {
                tvLabel.setBackground(ContextCompat.getDrawable(tvLabel.getContext(), R.drawable.r24_gray_bg));
                tvLabel.setTextColor(ContextCompat.getColor(tvLabel.getContext(), R.color.color_7B7A8B));
            }

            // A new handler is attached on each bind and reports the position passed to that bind.
            // This code never changes a label's status itself, so the chip's look changes only
            // when the item is bound again with a new status.
            tvLabel.setOnClickListener(v -> {
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(position);
                }
            });
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
        this.onLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(int position);
    }
}
