/*
 * A three-wheel year/month/day picker that returns the chosen date as its activity result. The
 * year wheel offers six years starting three before the current one. The month wheel offers 1 to
 * 12, and the day wheel is rebuilt from Calendar whenever the year or month changes. Building the
 * lists sets startCurrentYear and startCurrentMonth as a side effect, and a delayed task then
 * scrolls the wheels to today. Pressing the right label returns the year, a two-digit month and a
 * two-digit day as string extras with RESULT_OK.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;

import butterknife.BindView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.evlatro.pet.App;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateSelectActivity extends BaseActivity {

    @BindView(R.id.startYear)
    WheelView startYear;
    @BindView(R.id.startMonth)
    WheelView startMonth;
    @BindView(R.id.startDay)
    WheelView startDay;
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    private List<String> dayList = new ArrayList<>();

    /**
     * The year and month numbers the day list is built for. They are set as side effects of
     * getYears and getMonths, and changed by the wheel listeners.
     */
    private int startCurrentYear;
    private int startCurrentMonth;
    private int startCurrentDay;


    /**
     * Index 3 is the current year, because getYears starts three years back. In 2024 the list runs
     * from 2021 to 2026, and index 3 is 2024.
     */
    private int currentYearIndex = 3;
    private int currentMonthIndex = 0;
    private int currentDayIndex = 0;


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "选择时间");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        // Removes the unit suffix from each selected label and left-pads one-digit values. "5月"
        // becomes "05".
        ActionBar.setRightLabel(this, "完成", v -> {
            Intent intent = new Intent();
            String year = yearList.get(currentYearIndex).replace("年", "");
            String month = monthList.get(currentMonthIndex).replace("月", "");
            String day = dayList.get(currentDayIndex).replace("日", "");
            if (month.length() == 1) {
                month = "0" + month;
            }
            if (day.length() == 1) {
                day = "0" + day;
            }

            intent.putExtra("year", year);
            intent.putExtra("month", month);
            intent.putExtra("day", day);
            setResult(RESULT_OK, intent);
            finish();
        });

        // The order matters. getYears and getMonths must run first, because they set the year and
        // month that getDays uses. At this point the month index is 0, so the first day list is
        // January of the current year.
        yearList.addAll(getYears());
        monthList.addAll(getMonths());
        dayList.addAll(getDays(startCurrentYear, startCurrentMonth));

        startYear.setCyclic(false);
        startYear.setAdapter(new ArrayWheelAdapter<>(yearList));
        startYear.setItemsVisibleCount(5);

        startMonth.setCyclic(false);
        startMonth.setItemsVisibleCount(5);
        startMonth.setAdapter(new ArrayWheelAdapter<>(monthList));

        startDay.setCyclic(false);
        startDay.setItemsVisibleCount(5);
        startDay.setAdapter(new ArrayWheelAdapter<>(dayList));

        // Changing the year or month rebuilds the day list through showDays, so the number of days
        // follows the month and leap years.
        startYear.setOnItemSelectedListener(index -> {
            currentYearIndex = index;
            startCurrentYear = Integer.parseInt(yearList.get(index).replace("年", ""));
            showDays();
        });
        startMonth.setOnItemSelectedListener(index -> {
            currentMonthIndex = index;
            startCurrentMonth = Integer.parseInt(monthList.get(index).replace("月", ""));
            showDays();
        });

        startDay.setOnItemSelectedListener(index -> {
            currentDayIndex = index;
        });

        // Runs after 300 ms on the App handler. It recomputes today's month index from "MM" ("03"
        // gives index 2), rebuilds the day list for that month, and then selects today's day ("09"
        // gives index 8). startCurrentYear needs no update here, because getYears already set it
        // to the current year.
        App.getHandler().postDelayed(() -> {
            startYear.setCurrentItem(currentYearIndex);
            Date date = new Date();
            currentMonthIndex = Integer.parseInt(DateUtils.getTime("MM", date)) - 1;
            startCurrentMonth = currentMonthIndex + 1;
            dayList.clear();
            dayList.addAll(getDays(startCurrentYear, startCurrentMonth));
            startDay.setAdapter(new ArrayWheelAdapter<>(dayList));
            startMonth.setCurrentItem(currentMonthIndex);

            currentDayIndex = Integer.parseInt(DateUtils.getTime("dd", date)) - 1;
            startDay.setCurrentItem(currentDayIndex);
        }, 300);
    }


    /**
     * @return 获取6年的数据
     */
    private List<String> getYears() {
        List<String> mList = new ArrayList<>();

        // The range always has six entries, starting three years before the current year, so the
        // current year sits at index 3.
        int startYear = Integer.parseInt(DateUtils.getTime("yyyy", System.currentTimeMillis())) - 3;

        int item = 0;
        for (int i = startYear; i < startYear + 6; i++) {
            if (item == currentYearIndex) {
                startCurrentYear = i;
            }
            item++;
            mList.add(i + "年");
        }
        return mList;
    }


    /**
     * Records month i as startCurrentMonth when its zero-based index equals currentMonthIndex.
     */
    private List<String> getMonths() {
        List<String> mList = new ArrayList<>();

        for (int i = 1; i <= 12; i++) {
            if ((i - 1) == currentMonthIndex) {
                startCurrentMonth = i;
            }
            mList.add(i + "月");
        }
        return mList;
    }

    /**
     * Rebuilds the day wheel for the chosen year and month, keeping the day within the month.
     */
    private void showDays() {
        dayList.clear();
        dayList.addAll(getDays(startCurrentYear, startCurrentMonth));
        // Clamps the day when the new month is shorter. Index 30 (the 31st) moved to a 28-day
        // February becomes index 27.
        if (currentDayIndex >= dayList.size()) {
            currentDayIndex = dayList.size() - 1;
        }
        startDay.setAdapter(new ArrayWheelAdapter(dayList));
        startDay.setCurrentItem(currentDayIndex);
    }

    /**
     * Calendar months are zero-based, which is why month - 1 is passed. getActualMaximum then
     * gives the real length of that month, such as 29 for February 2024, and each day is labelled
     * with the 日 suffix.
     */
    private List<String> getDays(int year, int month) {
        List<String> dayList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // 从月初算起，避免当天日期超出目标月份而跨到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= maxDay; i++) {
            dayList.add(i + "日");
        }
        return dayList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_date_select;
    }
}
