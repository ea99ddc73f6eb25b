/*
 * A bottom-anchored dialog for choosing an age as whole years (0 to 12) plus months (0 to 11) on
 * two non-cyclic wheels. onBindView fills both label lists, hooks up the wheels, and keeps the
 * chosen positions in yearIndex and monthIndex, which all three callbacks read. Each wheel change
 * reports the current pair through onAgeSelect. OK reports the pair through onComplete and then
 * closes; Cancel closes without reporting. Position 0 on either wheel is reported as an empty
 * string, not as its label.
 */
package com.evlatro.pet.view.dialog;

import android.content.Context;
import android.view.Gravity;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class AgeSelectDialog extends CustomDialog {
    private WheelView wlYear;
    private WheelView wlMonth;

    private OnAgeSelectListener onAgeSelectListener;

    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();

    /**
     * Wheel positions shared by both wheel listeners and the OK button, so each callback can
     * report the other wheel's current value as well as its own.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;

    public AgeSelectDialog(Context context) {
        super(context, 1, 0, Gravity.BOTTOM);
    }

    @Override
    protected void onBindView() {
        wlYear = (WheelView) getView(R.id.wlYear);
        wlMonth = (WheelView) getView(R.id.wlMonth);

        // Runs before the adapters are built, because the adapters wrap these same lists.
        setData();

        wlYear.setCyclic(false);
        wlYear.setCurrentItem(yearIndex);
        wlYear.setAdapter(new ArrayWheelAdapter(yearList));
        wlYear.setItemsVisibleCount(10);
        wlYear.setTextSize(15f);
        wlMonth.setCyclic(false);
        wlMonth.setCurrentItem(monthIndex);
        wlMonth.setAdapter(new ArrayWheelAdapter(monthList));
        wlMonth.setItemsVisibleCount(10);
        wlMonth.setTextSize(15f);

        wlYear.setOnItemSelectedListener(index -> {
            yearIndex = index;
            if (onAgeSelectListener != null) {
                // Index 0 is reported as "" rather than its label, so a zero part reads as not
                // chosen; index 3 gives yearList.get(3), the label built from 3.
                String year = index == 0 ? "" : yearList.get(index);
                String month = monthIndex == 0 ? "" : monthList.get(monthIndex);
                onAgeSelectListener.onAgeSelect(year, month);
            }
        });

        wlMonth.setOnItemSelectedListener((index) -> {
            monthIndex = index;
            if (onAgeSelectListener != null) {
                String year = yearIndex == 0 ? "" : yearList.get(yearIndex);
                String month = monthIndex == 0 ? "" : monthList.get(monthIndex);
                onAgeSelectListener.onAgeSelect(year, month);
            }
        });

        getView(R.id.tvCancel).setOnClickListener((view) -> dismiss());
        getView(R.id.tvOk).setOnClickListener((view) -> {
            if (onAgeSelectListener != null) {
                String year = yearIndex == 0 ? "" : yearList.get(yearIndex);
                String month = monthIndex == 0 ? "" : monthList.get(monthIndex);
                // onComplete gets the same values as the last onAgeSelect call; with no listener
                // set, the dialog still closes.
                onAgeSelectListener.onComplete(year, month);
            }
            dismiss();
        });
    }

    /**
     * Builds 13 year labels (0 to 12) and 12 month labels (0 to 11), each number followed by its
     * unit, so list position equals the numeric value.
     */
    private void setData() {
        for (int i = 0; i < 13; i++) {
            yearList.add(i + "岁");
        }
        for (int i = 0; i < 12; i++) {
            monthList.add(i + "个月");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_age_select;
    }

    public void setOnAgeSelectListener(OnAgeSelectListener onAgeSelectListener) {
        this.onAgeSelectListener = onAgeSelectListener;
    }

    /**
     * Both methods take the formatted labels, or "" for a zero position, not numbers.
     */
    public interface OnAgeSelectListener {
        void onAgeSelect(String yearAge, String monthAge);

        void onComplete(String yearAge, String monthAge);
    }
}
