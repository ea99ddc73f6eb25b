/*
 * Lets the user pick a start and end date on wheel pickers and returns them to the caller as
 * zero-padded year, month and day strings. initView reads the mode from the intent and builds the
 * label lists. It then wires each wheel's listener to keep the index fields and day lists in step,
 * and hides the wheels the mode does not need. Each year or month wheel rebuilds its side's day
 * list whenever it changes, because the number of days depends on both. The tab clicks switch the
 * mode later, and the 完成 label reads the current indices to build the result.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectAccountBookQueryTimeActivity extends BaseActivity {

    /**
     * Modes are passed in as the selectType extra and switched by the tabs; they decide which
     * wheels show and how the result is filled.
     */
    public static int TYPE_YEAR = 0;
    public static int TYPE_MONTH = 1;
    public static int TYPE_CUSTOM = 2;

    @BindView(R.id.tvMonth)
    TextView tvMonth;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tvCustom)
    TextView tvCustom;

    @BindView(R.id.startYear)
    WheelView startYear;
    @BindView(R.id.startMonth)
    WheelView startMonth;
    @BindView(R.id.startDay)
    WheelView startDay;

    @BindView(R.id.endYear)
    WheelView endYear;
    @BindView(R.id.endMonth)
    WheelView endMonth;
    @BindView(R.id.endDay)
    WheelView endDay;
    @BindView(R.id.llTab)
    LinearLayout llTab;
    @BindView(R.id.llEndTime)
    LinearLayout llEndTime;

    private String startTime;
    private String endTime;

    /**
     * These hold the numeric year and month each side's day list is built for; getYears and
     * getMonths seed them and the year and month wheel listeners update them.
     */
    private int startCurrentYear;
    private int startCurrentMonth;
    private int startCurrentDay;
    private int endCurrentYear;
    private int endCurrentMonth;
    private int endCurrentDay;

    /**
     * Label lists shown by the wheels, such as 2024年, 3月 and 15日. The day lists are cleared and
     * refilled in place when the year or month changes, and the result strips the suffix character
     * back off.
     */
    private List<String> yearList = new ArrayList<>();
    private List<String> monthList = new ArrayList<>();
    private List<String> dayList = new ArrayList<>();
    private List<String> yearList_end = new ArrayList<>();
    private List<String> monthList_end = new ArrayList<>();
    private List<String> dayList_end = new ArrayList<>();

    /**
     * Selected positions in the label lists. The end year starts at index 3, which in the six-year
     * list from getYears is the current year, while the start year starts three years earlier at
     * index 0.
     */
    private int currentYearIndex = 0;
    private int currentMonthIndex = 0;
    private int currentDayIndex = 0;
    private int currentYearIndex_end = 3;
    private int currentMonthIndex_end = 0;
    private int currentDayIndex_end = 0;

    /**
     * Custom mode is the default until initView reads the selectType extra.
     */
    private int selectType = TYPE_CUSTOM;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_account_book_query_time;
    }

    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the result from the selected indices. Year mode always returns January 1 of the
        // start year and December 31 of the end year, while month and custom modes return the
        // picked month and day of both sides.
        ActionBar.setRightLabel(this, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectType == TYPE_YEAR){
                    Intent intent = new Intent();
                    intent.putExtra("year", yearList.get(currentYearIndex).replace("年", ""));
                    intent.putExtra("month", "01");
                    intent.putExtra("day", "01");
                    intent.putExtra("year_end", yearList_end.get(currentYearIndex_end).replace("年", ""));
                    intent.putExtra("month_end", "12");
                    intent.putExtra("day_end", "31");
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(selectType == TYPE_MONTH){
                    Intent intent = new Intent();
                    intent.putExtra("year", yearList.get(currentYearIndex).replace("年", ""));
                    String tmp = monthList.get(currentMonthIndex).replace("月", "");
                    // Pads single-digit values to two characters, so 3月 becomes 03 and 12月 stays
                    // 12.
                    tmp = tmp.length() == 1 ? "0" + tmp : tmp;
                    intent.putExtra("month", tmp);
                    tmp = dayList.get(currentDayIndex).replace("日", "");
                    tmp = tmp.length() == 1 ? "0" + tmp : tmp;
                    intent.putExtra("day", tmp);
                    intent.putExtra("year_end", yearList_end.get(currentYearIndex_end).replace("年", ""));
                    tmp = monthList_end.get(currentMonthIndex_end).replace("月", "");
                    tmp = tmp.length() == 1 ? "0" + tmp : tmp;
                    intent.putExtra("month_end", tmp);
                    tmp = dayList_end.get(currentDayIndex_end).replace("日", "");
                    tmp = tmp.length() == 1 ? "0" + tmp : tmp;
                    intent.putExtra("day_end", tmp);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(selectType == TYPE_CUSTOM){
                    Intent intent = new Intent();
                    intent.putExtra("year", yearList.get(currentYearIndex).replace("年", ""));
                    String tmp = monthList.get(currentMonthIndex).replace("月", "");
                    tmp = tmp.length() == 1 ? "0" + tmp : tmp;
                    intent.putExtra("month", tmp);
                    tmp = dayList.get(currentDayIndex).replace("日", "");
                    tmp = tmp.length() == 1 ? "0" + tmp : tmp;
                    intent.putExtra("day", tmp);
                    intent.putExtra("year_end", yearList_end.get(currentYearIndex_end).replace("年", ""));
                    tmp = monthList_end.get(currentMonthIndex_end).replace("月", "");
                    tmp = tmp.length() == 1 ? "0" + tmp : tmp;
                    intent.putExtra("month_end", tmp);
                    tmp = dayList_end.get(currentDayIndex_end).replace("日", "");
                    tmp = tmp.length() == 1 ? "0" + tmp : tmp;
                    intent.putExtra("day_end", tmp);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // A missing extra falls back to custom mode with all six wheels shown.
        selectType = getIntent().getIntExtra("selectType", TYPE_CUSTOM);
        ActionBar.setTitle(this, "选择时间");

        // Order matters here: getYears and getMonths set startCurrentYear, endCurrentYear and both
        // current months as a side effect, and the getDays calls below need those values. With the
        // default indices the start side begins at January of three years back and the end side at
        // January of the current year, so both day lists start with 31 entries.
        yearList.addAll(getYears());
        monthList.addAll(getMonths());
        dayList.addAll(getDays(startCurrentYear, startCurrentMonth));
        yearList_end.addAll(getYears());
        monthList_end.addAll(getMonths());
        dayList_end.addAll(getDays(endCurrentYear, endCurrentMonth));

        startYear.setCyclic(false);
        startYear.setCurrentItem(currentYearIndex);
        startYear.setAdapter(new ArrayWheelAdapter(yearList));
        startYear.setItemsVisibleCount(5);
        startMonth.setCyclic(false);
        startMonth.setItemsVisibleCount(5);
        startMonth.setCurrentItem(currentMonthIndex);
        startMonth.setAdapter(new ArrayWheelAdapter(monthList));
        startDay.setCyclic(false);
        startDay.setItemsVisibleCount(5);
        // The day wheel opens on its first entry; currentDayIndex is also 0 at this point, so the
        // wheel and the field agree.
        startDay.setCurrentItem(0);
        startDay.setAdapter(new ArrayWheelAdapter(dayList));
        startYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentYearIndex = index;
                // Strips the 年 suffix to get the number, so 2023年 gives 2023, then rebuilds the
                // day list for the new year and the unchanged month.
                startCurrentYear = Integer.parseInt(yearList.get(currentYearIndex).replace("年", ""));
                dayList.clear();
                dayList.addAll(getDays(startCurrentYear, startCurrentMonth));
                startDay.setAdapter(new ArrayWheelAdapter(dayList));
                // Keeps the day index inside the new list. With February and 29日 (index 28)
                // selected, moving to a non-leap year leaves 28 entries, so the index drops to 27,
                // which is 28日.
                currentDayIndex = Math.min(currentDayIndex, dayList.size() - 1);
                startDay.setCurrentItem(currentDayIndex);
            }
        });
        startMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentMonthIndex = index;
                // Same rebuild as the year listener but driven by the month; for example, moving
                // from March with 31日 selected to April clamps the day index from 30 to 29.
                startCurrentMonth = Integer.parseInt(monthList.get(currentMonthIndex).replace("月", ""));
                dayList.clear();
                dayList.addAll(getDays(startCurrentYear, startCurrentMonth));
                startDay.setAdapter(new ArrayWheelAdapter(dayList));
                currentDayIndex = Math.min(currentDayIndex, dayList.size() - 1);
                startDay.setCurrentItem(currentDayIndex);
            }
        });
        startDay.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Only records the position; the result reads this index when 完成 is tapped.
                currentDayIndex = index;
            }
        });

        endYear.setCyclic(false);
        endYear.setCurrentItem(currentYearIndex_end);
        endYear.setAdapter(new ArrayWheelAdapter(yearList_end));
        endYear.setItemsVisibleCount(5);
        endMonth.setCyclic(false);
        endMonth.setItemsVisibleCount(5);
        endMonth.setCurrentItem(currentMonthIndex_end);
        endMonth.setAdapter(new ArrayWheelAdapter(monthList_end));
        endDay.setCyclic(false);
        endDay.setItemsVisibleCount(5);
        endDay.setCurrentItem(0);
        endDay.setAdapter(new ArrayWheelAdapter(dayList_end));
        endYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentYearIndex_end = index;
                // End-side mirror of the start year listener, using the _end lists and indices.
                endCurrentYear = Integer.parseInt(yearList_end.get(currentYearIndex_end).replace("年", ""));
                dayList_end.clear();
                dayList_end.addAll(getDays(endCurrentYear, endCurrentMonth));
                endDay.setAdapter(new ArrayWheelAdapter(dayList_end));
                currentDayIndex_end = Math.min(currentDayIndex_end, dayList_end.size() - 1);
                endDay.setCurrentItem(currentDayIndex_end);
            }
        });
        endMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                currentMonthIndex_end = index;
                endCurrentMonth = Integer.parseInt(monthList_end.get(currentMonthIndex_end).replace("月", ""));
                dayList_end.clear();
                dayList_end.addAll(getDays(endCurrentYear, endCurrentMonth));
                endDay.setAdapter(new ArrayWheelAdapter(dayList_end));
                currentDayIndex_end = Math.min(currentDayIndex_end, dayList_end.size() - 1);
                endDay.setCurrentItem(currentDayIndex_end);
            }
        });
        endDay.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                currentDayIndex_end = index;
            }
        });
        // Sets the initial layout for the mode from the intent. Year mode hides the tabs and every
        // month and day wheel, month mode hides the tabs, the end row and both day wheels, and
        // custom mode leaves everything visible.
        if(selectType == TYPE_YEAR){
            llTab.setVisibility(View.GONE);
            startMonth.setVisibility(View.GONE);
            startDay.setVisibility(View.GONE);
            endMonth.setVisibility(View.GONE);
            endDay.setVisibility(View.GONE);
        }else if(selectType == TYPE_MONTH){
            llEndTime.setVisibility(View.GONE);
            llTab.setVisibility(View.GONE);
            startDay.setVisibility(View.GONE);
            endDay.setVisibility(View.GONE);
        }
    }

    /**
     * 获取年
     */
    private List<String> getYears() {
        // Builds six labels from three years before the current year to two after it. For a
        // current year Y this gives Y-3年 through Y+2年. index counts from 0, so the matches against
        // currentYearIndex and currentYearIndex_end are zero-based.
        List<String> yearList = new ArrayList<>();
        int year = Integer.parseInt(DateUtils.getTime("yyyy", System.currentTimeMillis())) -3;
        int index = 0;
        for(int i = year; i < year + 6; i++){
            // Matching the default indices here sets startCurrentYear to Y-3 and endCurrentYear to
            // Y as a side effect.
            if(index == currentYearIndex){
                startCurrentYear = i;
            }
            if(index == currentYearIndex_end){
                endCurrentYear = i;
            }
            index += 1;
            yearList.add(i + "年");
        }
        return yearList;
    }

    /**
     * 获取月 1-12
     */
    private List<String> getMonths() {
        List<String> monthList = new ArrayList<>();
        for(int i = 1; i <= 12; i++){
            // Month labels are 1-based while the index is 0-based, so index 0 maps to month 1;
            // both sides are seeded from currentMonthIndex.
            if(i -1 == currentMonthIndex){
                startCurrentMonth = i;
                endCurrentMonth = i;
            }
            monthList.add(i + "月");
        }
        return monthList;
    }

    /**
     * Returns one label per day of the given month, from 1日 to the month's length. Calendar counts
     * the days, so leap years are handled: year 2024, month 2 gives 29 labels.
     */
    private List<String> getDays(int year, int month) {
        List<String> monthList = new ArrayList<>();

        Calendar c = Calendar.getInstance();
        // Setting the day to 1 before changing year and month keeps the date valid. Otherwise
        // today's day, such as the 31st, could roll a shorter target month into the next one and
        // give the wrong length.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, year);
        // Calendar months are 0-based, so month 2 becomes 1 here.
        c.set(Calendar.MONTH, month - 1);
        int dayCount = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        for(int i = 1; i <= dayCount; i++){
            monthList.add(i + "日");
        }
        return monthList;
    }

    @OnClick({R.id.tvMonth, R.id.tvYear, R.id.tvCustom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvYear:
                selectType = TYPE_YEAR;
                tvMonth.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_left_tb_white_bg));
                tvYear.setBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
                tvCustom.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_right_tb_white_bg));
                startMonth.setVisibility(View.GONE);
                startDay.setVisibility(View.GONE);
                endMonth.setVisibility(View.GONE);
                endDay.setVisibility(View.GONE);
                startYear.setVisibility(View.VISIBLE);
                endYear.setVisibility(View.VISIBLE);
                break;
            case R.id.tvMonth:
                selectType = TYPE_MONTH;
                tvMonth.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_left_tb_accent_bg));
                tvYear.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tvCustom.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_right_tb_white_bg));
                startYear.setVisibility(View.VISIBLE);
                startMonth.setVisibility(View.VISIBLE);
                startDay.setVisibility(View.GONE);
                endYear.setVisibility(View.VISIBLE);
                endMonth.setVisibility(View.VISIBLE);
                endDay.setVisibility(View.GONE);
                break;
            case R.id.tvCustom:
                selectType = TYPE_CUSTOM;
                tvMonth.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_left_tb_white_bg));
                tvYear.setBackgroundColor(ContextCompat.getColor(this, R.color.color_ffffff));
                tvCustom.setBackground(ContextCompat.getDrawable(this, R.drawable.r8_right_tb_accent_bg));
                startYear.setVisibility(View.VISIBLE);
                startMonth.setVisibility(View.VISIBLE);
                startDay.setVisibility(View.VISIBLE);
                endYear.setVisibility(View.VISIBLE);
                endMonth.setVisibility(View.VISIBLE);
                endDay.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
