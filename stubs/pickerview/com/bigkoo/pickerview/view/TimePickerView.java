// Stand-in for Android-PickerView (not served by any registry): wheels for year, month, day, hour, minute and second (those the type switches on).
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int START_YEAR = 1900, END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar initial;

    public TimePickerView(Context context, PickerOptions options) {
        super(context, options);
        initial = Calendar.getInstance();
        if (options.date != null) initial.setTimeInMillis(options.date.getTimeInMillis());
        int[] first = {START_YEAR, 1, 1, 0, 0, 0};
        int[] last = {END_YEAR, 12, 0, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (options.type == null || i >= options.type.length || !options.type[i]) continue;
            wheels[i] = addWheel(options.labels[i]);
            if (i != 2) {
                wheels[i].setAdapter(new ArrayWheelAdapter<>(range(first[i], last[i])));
                wheels[i].setCurrentItem(value(i, initial) - first[i]);
            }
        }
        if (wheels[2] != null) {
            refreshDays();
            wheels[2].setCurrentItem(initial.get(Calendar.DAY_OF_MONTH) - 1);
        }
        if (wheels[0] != null) wheels[0].setOnItemSelectedListener(index -> refreshDays());
        if (wheels[1] != null) wheels[1].setOnItemSelectedListener(index -> refreshDays());
    }

    private static int value(int i, Calendar c) {
        return i == 1 ? c.get(Calendar.MONTH) + 1 : c.get(FIELDS[i]);
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int v = from; v <= to; v++) list.add(v);
        return list;
    }

    private void refreshDays() {
        if (wheels[2] == null) return;
        Calendar c = chosen(false);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2].getCurrentItem();
        wheels[2].setAdapter(new ArrayWheelAdapter<>(range(1, days)));
        wheels[2].setCurrentItem(Math.min(day, days - 1));
    }

    /** The date on the wheels; fields without a wheel keep the initial date's value. */
    private Calendar chosen(boolean withDay) {
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null || (i == 2 && !withDay)) v[i] = value(i, initial);
            else v[i] = (i == 0 ? START_YEAR : i <= 2 ? 1 : 0) + wheels[i].getCurrentItem();
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(v[0], v[1] - 1, 1, v[3], v[4], v[5]);
        c.set(Calendar.DAY_OF_MONTH, withDay ? Math.min(v[2], c.getActualMaximum(Calendar.DAY_OF_MONTH)) : 1);
        return c;
    }

    @Override
    protected void returnData() {
        // Passes null as the view; Android-PickerView passes the clicked confirm view.
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(chosen(true).getTime(), null);
    }
}
