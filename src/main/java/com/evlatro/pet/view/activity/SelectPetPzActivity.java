/*
 * Lets the user pick a breed from two tabbed fragment pages, with a search box filtering whichever
 * page is showing. initView builds both fragments, places them in a ViewPager with a title
 * indicator, and wires the search box and button. The isWxr flag, set from onPageSelected, decides
 * which fragment each query reaches. Only the current page is queried.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.pet.view.fragment.MxrPetFragment;
import com.evlatro.pet.view.fragment.WxrPzFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 选品种
 */
public class SelectPetPzActivity extends BaseActivity {
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private WxrPzFragment wxrPzFragment;
    private MxrPetFragment mxrPetFragment;
    /**
     * Titles are matched to pages by index, so their order must follow the fragments list: title 0
     * belongs to wxrPzFragment. The array length also sets the tab count and the offscreen limit.
     */
    private String[] titles = {"汪星人", "喵星人"};
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Starts true because the pager first shows page 0. It changes only in onPageSelected.
     */
    private boolean isWxr = true; //是不是汪星人

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pet_pz;
    }

    @Override
    protected void initView() {
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> {
            finish();
        });

        // Re-sends the current text to the visible page. The isAdded check skips fragments not yet
        // attached to the activity.
        tvSearch.setOnClickListener(v -> {
            if (isWxr) {
                if (null != wxrPzFragment && wxrPzFragment.isAdded()) {
                    wxrPzFragment.query(etSearch.getText().toString());
                }
            } else {
                if (null != mxrPetFragment && mxrPetFragment.isAdded()) {
                    mxrPetFragment.query(etSearch.getText().toString());
                }
            }
        });
        // The fragments must be in the list before initViewPager, because the pager adapter is
        // built from it.
        wxrPzFragment = WxrPzFragment.newInstance();
        mxrPetFragment = MxrPetFragment.newInstance();
        fragments.add(wxrPzFragment);
        fragments.add(mxrPetFragment);
        initViewPager();

        // Every edit queries the current page at once, so searching does not depend on the button.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the current page is queried, so switching tabs does not re-run the existing
                // text on the new page.
                if (isWxr) {
                    if (null != wxrPzFragment && wxrPzFragment.isAdded()) {
                        wxrPzFragment.query(s.toString());
                    }
                } else {
                    if (null != mxrPetFragment && mxrPetFragment.isAdded()) {
                        mxrPetFragment.query(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViewPager() {
        AreaPagerAdapter areaPagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // With two pages and a limit of two, the page not on screen is kept when switching tabs,
        // so its query state is not lost.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(areaPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(15f);
                DisplayMetrics metrics = SelectPetPzActivity.this.getResources().getDisplayMetrics();
                // Each title is half the screen wide; for example, on a 1080 px screen each is 540
                // px, and the two tabs together fill the width.
                int width = metrics.widthPixels / 2;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(width);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(SelectPetPzActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(SelectPetPzActivity.this, R.color.color_020304));
                // Tapping a title changes the page, which fires onPageSelected and updates isWxr.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is as wide as the title text, not the full half-screen title view.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(SelectPetPzActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with swipes and scroll offsets of the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 counts as the second tab.
                if (position == 0) {
                    isWxr = true;
                } else {
                    isWxr = false;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
