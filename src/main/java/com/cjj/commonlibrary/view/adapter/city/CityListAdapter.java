/*
 * Backs a ListView of cities with two fixed rows ahead of the city rows: row 0 shows the location
 * state, row 1 shows hot cities as tags, and row n from 2 on shows cities.get(n - 2). setData and
 * updateLocateState replace state and call notifyDataSetChanged. All rows are built in code. A
 * city row shows a letter header only when its pinyin initial differs from the previous city's,
 * and getLetterPosition finds rows by the same letter rule, so both rely on the list being ordered
 * by pinyin. Clicks on every row type go to one OnCityClickListener.
 */
package com.cjj.commonlibrary.view.adapter.city;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cjj.commonlibrary.model.bean.city.City;
import com.cjj.commonlibrary.model.bean.city.LocateState;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.view.weigit.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 城市列表：第 0 行定位城市，第 1 行热门城市，之后按拼音首字母分组的全部城市
 */
public class CityListAdapter extends BaseAdapter {
    /**
     * TYPE_LOCATE and TYPE_HOT equal the positions of the two fixed rows, which getItemViewType
     * relies on when it returns the position itself.
     */
    private static final int TYPE_LOCATE = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_CITY = 2;

    private final Context context;
    private List<City> cities = new ArrayList<>();
    /**
     * Rows start in the locating state until updateLocateState supplies a new state and city.
     */
    private int locateState = LocateState.LOCATING;
    private String locatedCity;
    private OnCityClickListener onCityClickListener;

    public interface OnCityClickListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<City> cities) {
        this.cities = cities == null ? new ArrayList<>() : cities;
        notifyDataSetChanged();
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    public void updateLocateState(int state, String city) {
        this.locateState = state;
        this.locatedCity = city;
        notifyDataSetChanged();
    }

    /**
     * Takes the uppercased first character of the pinyin, or "#" when the pinyin is null or empty;
     * Locale.ROOT keeps the case mapping the same on every device locale.
     */
    private static String letterOf(City city) {
        String pinyin = city.getPinyin();
        return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    // 索引条字母对应的列表位置
    public int getLetterPosition(String letter) {
        // The two fixed index labels map straight to the two fixed rows.
        if ("定位".equals(letter)) return 0;
        if ("热门".equals(letter)) return 1;
        // Finds the first city whose letter is not earlier in string order than the one asked for.
        // For example, with cities lettered A, A, B, D and the letter "C", index 3 (the D city)
        // matches, and row 5 is returned after adding the two fixed rows.
        for (int i = 0; i < cities.size(); i++) {
            if (letterOf(cities.get(i)).compareTo(letter) >= 0) {
                return i + 2;
            }
        }
        // When no letter is late enough, the last row is returned; with no cities that is row 1,
        // the hot row.
        return getCount() - 1;
    }

    @Override
    public int getCount() {
        // There are always two more rows than cities, even when the list is empty.
        return cities.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // The fixed rows have no City behind them.
        return position < 2 ? null : cities.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 pass through unchanged as TYPE_LOCATE and TYPE_HOT.
        return position < 2 ? position : TYPE_CITY;
    }

    private int dp(float v) {
        // Converts dp to pixels, rounding by adding 0.5 before the cast truncates.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView text(float sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setPadding(dp(16), dp(10), dp(16), dp(10));
        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_LOCATE: {
                // A recycled view is reused only when it is already a TextView; otherwise a new
                // one is built.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : text(14, 0xFF020304);
                if (locateState == LocateState.SUCCESS) {
                    tv.setText("定位城市：" + locatedCity);
                    tv.setOnClickListener(v -> {
                        if (onCityClickListener != null) onCityClickListener.onCityClick(locatedCity);
                    });
                } else {
                    tv.setText(locateState == LocateState.FAILED ? "定位失败，点击重试" : "正在定位…");
                    tv.setOnClickListener(v -> {
                        // The state is read again at click time, so a tap made while locating does
                        // nothing.
                        if (locateState == LocateState.FAILED && onCityClickListener != null) {
                            onCityClickListener.onLocateClick();
                        }
                    });
                }
                return tv;
            }
            case TYPE_HOT: {
                // The hot row is rebuilt on every call and ignores convertView, so its tags always
                // match the current cities.
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(text(12, 0xFF7B7A8B));
                ((TextView) layout.getChildAt(0)).setText("热门城市");
                FlowLayout flow = new FlowLayout(context);
                flow.setPadding(dp(16), 0, dp(16), dp(10));
                // With click turned off, tags do not toggle their selection and only report the
                // city name.
                flow.setClick(false);
                flow.setTextColor(0xFF020304);
                List<LabelBean> hot = new ArrayList<>();
                for (City city : cities) {
                    // Hot cities keep their list order; each tag gets the name, the id and status
                    // 0, which is unselected.
                    if (city.isHot()) hot.add(new LabelBean(city.getName(), city.getId(), 0));
                }
                flow.setViews(hot, label -> {
                    if (onCityClickListener != null) onCityClickListener.onCityClick(label.getName());
                });
                layout.addView(flow);
                return layout;
            }
            default: {
                City city = cities.get(position - 2);
                String letter = letterOf(city);
                // A header appears on the first city row, or when the letter changes from the
                // previous city. For example, letters A, B, B at rows 2, 3, 4 give headers on rows
                // 2 and 3 only.
                boolean showHeader = position == 2 || !letterOf(cities.get(position - 3)).equals(letter);
                // A recycled LinearLayout is reused; it has the header as child 0 and the name as
                // child 1, as built below.
                LinearLayout layout = convertView instanceof LinearLayout ? (LinearLayout) convertView : null;
                if (layout == null) {
                    layout = new LinearLayout(context);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    TextView header = text(12, 0xFF7B7A8B);
                    header.setBackgroundColor(0xFFF5F5F5);
                    header.setPadding(dp(16), dp(4), dp(16), dp(4));
                    layout.addView(header);
                    layout.addView(text(14, 0xFF020304));
                }
                TextView header = (TextView) layout.getChildAt(0);
                TextView name = (TextView) layout.getChildAt(1);
                header.setText(letter);
                // GONE rather than INVISIBLE, so a hidden header takes no space.
                header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
                name.setText(city.getName());
                name.setOnClickListener(v -> {
                    if (onCityClickListener != null) onCityClickListener.onCityClick(city.getName());
                });
                return layout;
            }
        }
    }
}
