// Stand-in for Android-PickerView (not served by any registry): up to three linked wheels; each later wheel lists the children of the choice before it.
package com.bigkoo.pickerview.view;

import android.content.Context;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;
    private WheelView wheel1, wheel2, wheel3;

    public OptionsPickerView(Context context, PickerOptions options) {
        super(context, options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wheelRow.removeAllViews();
        wheel1 = addWheel(null);
        wheel1.setAdapter(new ArrayWheelAdapter<>(items1));
        wheel1.setCurrentItem(0);
        wheel2 = items2 == null ? null : addWheel(null);
        wheel3 = items3 == null ? null : addWheel(null);
        fill2();
        wheel1.setOnItemSelectedListener(index -> fill2());
        if (wheel2 != null) wheel2.setOnItemSelectedListener(index -> fill3());
    }

    private void fill2() {
        if (wheel2 == null) return;
        int i1 = wheel1.getCurrentItem();
        wheel2.setAdapter(new ArrayWheelAdapter<>(i1 < items2.size() ? items2.get(i1) : null));
        wheel2.setCurrentItem(0);
        fill3();
    }

    private void fill3() {
        if (wheel3 == null) return;
        int i1 = wheel1.getCurrentItem(), i2 = wheel2.getCurrentItem();
        List<T> list = null;
        if (i1 < items3.size() && items3.get(i1) != null && i2 < items3.get(i1).size()) list = items3.get(i1).get(i2);
        wheel3.setAdapter(new ArrayWheelAdapter<>(list));
        wheel3.setCurrentItem(0);
    }

    @Override
    protected void returnData() {
        if (options.optionsSelectListener == null || wheel1 == null) return;
        // Passes null as the view; Android-PickerView passes the clicked confirm view.
        options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                wheel2 == null ? 0 : wheel2.getCurrentItem(), wheel3 == null ? 0 : wheel3.getCurrentItem(), null);
    }
}
