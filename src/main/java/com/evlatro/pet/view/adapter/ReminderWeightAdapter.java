/*
 * Shows a weight history as one chart header followed by dated weight rows, picking the style by
 * each item's view type. The header's chart draws the header item's point list. Two unit buttons
 * switch that list between jin and kilograms in place and call an optional listener on each
 * switch. Button state lives in the view tags, while the chart view and the latest header item are
 * kept in adapter fields that the click handlers read.
 */
package com.evlatro.pet.view.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.ReminderWeightBean;
import com.evlatro.pet.view.weiget.MiuiWeatherView;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;

import java.util.List;

public class ReminderWeightAdapter extends RViewAdapter<ReminderWeightBean> {
    /**
     * Set on the first header bind and then reused. A non-null value means the unit buttons
     * already have their tags and listeners.
     */
    private MiuiWeatherView miuiWeatherView;
    /**
     * Replaced on every header bind, so the unit handlers rescale the point list of the most
     * recently bound header item.
     */
    private ReminderWeightBean headItem;
    /**
     * This listener is optional. When it is null, the callback is skipped but the chart is still
     * rescaled.
     */
    private OnWeightChangeListener onWeightChangeListener;

    public ReminderWeightAdapter(List<ReminderWeightBean> data) {
        super(data);
        addItemStyles(new ReminderWeightHeadViewHolder());
        addItemStyles(new ReminderWeightContentHolder());
    }

    public void setOnWeightChangeListener(OnWeightChangeListener onWeightChangeListener) {
        this.onWeightChangeListener = onWeightChangeListener;
    }

    class ReminderWeightHeadViewHolder implements RViewItem<ReminderWeightBean> {

        @Override
        public boolean isItemView(ReminderWeightBean item, int position) {
            return item.getViewType() == ReminderWeightBean.WEIGHT_HEAD;
        }

        @Override
        public void convert(RViewHolder holder, ReminderWeightBean item, int position) {
            // Tags and click listeners are set up only on the first bind. The listeners use the
            // item from the latest bind.
            headItem = item;
            if (miuiWeatherView == null) {
                TextView tvKg = holder.getView(R.id.tvKg);
                TextView tvjin = holder.getView(R.id.tvjin);
                // Tag "1" marks the active unit. Jin starts active, so the first tap that has an
                // effect is on the kilogram button.
                tvjin.setTag("1");
                tvKg.setTag("0");
                miuiWeatherView = holder.getView(R.id.miuiWeatherView);
                miuiWeatherView.setData(item.getWeatherBeans());

                // Switching units rescales the chart values: 1 kg = 2 jin
                tvjin.setOnClickListener(view -> {
                    // Tapping the jin button while it is already active does nothing, which keeps
                    // the values from being doubled twice.
                    if (!tvjin.getTag().toString().equals("1")) {
                        tvjin.setTag("1");
                        tvjin.setBackground(ContextCompat.getDrawable(tvjin.getContext(), R.drawable.r8_color_accent_bg));
                        tvjin.setTextColor(ContextCompat.getColor(tvjin.getContext(), R.color.color_020304));
                        tvKg.setTag("0");
                        tvKg.setBackground(ContextCompat.getDrawable(tvKg.getContext(), R.drawable.r8_gray_bg));
                        tvKg.setTextColor(ContextCompat.getColor(tvKg.getContext(), R.color.color_7B7A8B));
                        // The listener runs before the values are rescaled, so it sees the old
                        // numbers in the point list.
                        if (onWeightChangeListener != null)
                            onWeightChangeListener.onWeightJinChange();
                        // Each value is doubled and its label rebuilt with the jin suffix, so 5
                        // becomes 10. The chart is then redrawn from the same list.
                        for (int i = 0; i < headItem.getWeatherBeans().size(); i++) {
                            headItem.getWeatherBeans().get(i).temperature = headItem.getWeatherBeans().get(i).temperature * 2;
                            headItem.getWeatherBeans().get(i).temperatureStr = headItem.getWeatherBeans().get(i).temperature + "斤";
                        }
                        miuiWeatherView.setData(headItem.getWeatherBeans());
                    }
                });

                tvKg.setOnClickListener(view -> {
                    if (!tvKg.getTag().toString().equals("1")) {
                        tvjin.setTag("0");
                        tvjin.setBackground(ContextCompat.getDrawable(tvjin.getContext(), R.drawable.r8_gray_bg));
                        tvjin.setTextColor(ContextCompat.getColor(tvjin.getContext(), R.color.color_7B7A8B));
                        tvKg.setTag("1");
                        tvKg.setBackground(ContextCompat.getDrawable(tvjin.getContext(), R.drawable.r8_color_accent_bg));
                        tvKg.setTextColor(ContextCompat.getColor(tvKg.getContext(), R.color.color_020304));
                        if (onWeightChangeListener != null)
                            onWeightChangeListener.onWeightKgChange();
                        // Each value is halved and relabelled with the Kg suffix, so 10 goes back
                        // to 5, and the chart is redrawn.
                        for (int i = 0; i < headItem.getWeatherBeans().size(); i++) {
                            headItem.getWeatherBeans().get(i).temperature = headItem.getWeatherBeans().get(i).temperature / 2;
                            headItem.getWeatherBeans().get(i).temperatureStr = headItem.getWeatherBeans().get(i).temperature + "Kg";
                        }
                        miuiWeatherView.setData(headItem.getWeatherBeans());
                    }
                });
            } else {
                // Later binds only pass the new item's points to the chart and leave the unit
                // buttons' tags and colors unchanged.
                miuiWeatherView.setData(item.getWeatherBeans());
            }
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_reminder_weight_head;
        }
    }

    class ReminderWeightContentHolder implements RViewItem<ReminderWeightBean> {

        @Override
        public boolean isItemView(ReminderWeightBean item, int position) {
            return item.getViewType() == ReminderWeightBean.WEIGHT_CONTENT;
        }

        @Override
        public void convert(RViewHolder holder, ReminderWeightBean item, int position) {
            TextView tvDate = holder.getView(R.id.tvDate);
            TextView tvWeight = holder.getView(R.id.tvWeight);
            tvDate.setText(item.getDate());
            // Weight and unit are joined with no separator, so a weight of 4.5 with unit Kg shows
            // as 4.5Kg.
            tvWeight.setText(item.getWeight() + item.getUnit());
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_reminder_weight_content;
        }
    }

    /**
     * These callbacks serve the header's unit buttons. Each one fires only when the tapped unit
     * was not already active.
     */
    public interface OnWeightChangeListener {
        void onWeightJinChange();

        void onWeightKgChange();
    }
}
