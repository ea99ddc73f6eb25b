/*
 * Presents the user's drafts as five swipeable pages with a tab strip above them. initView builds
 * the fragment list and wires it to the ViewPager through AreaPagerAdapter. It then builds a
 * CommonNavigator whose tabs come from the titles array, and ViewPagerHelper.bind keeps the tab
 * selection and the pager position in step. setTvTitle lets other code rename one tab after setup.
 * The two annotated fields are filled by MeDraftBoxActivity_ViewBinding.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.presenter.DyNamicPresenter;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.pet.view.adapter.PersonalDynamicAdapter;
import com.evlatro.pet.view.adapter.PersonalFAQAdapter;
import com.evlatro.pet.view.fragment.PersonalDynamicFragment;
import com.evlatro.pet.view.fragment.PersonalFAQFragment;
import com.evlatro.pet.view.fragment.PersonalQyCgxFragment;
import com.evlatro.pet.view.fragment.PersonalXcCgxFragment;
import com.evlatro.pet.view.fragment.PersonalZrCgxFragment;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.weigit.ActionBar;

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

public class MeDraftBoxActivity extends BaseActivity {

    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Kept in the same order as titles, because tab i selects fragments.get(i); adding or
     * reordering a page means changing both.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    String[] titles = {"动态", "问答", "情缘", "领养", "寻宠"};
    private DyNamicPresenter dyNamicPresenter;

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "草稿箱");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());

        // The first two pages take the logged-in user's id, so a login record must exist when this
        // screen opens.
        fragments.add(PersonalDynamicFragment.newInstance(LoginInfoManager.getInstance().getLoginInfo().getId(), PersonalDynamicFragment.CGX, PersonalDynamicAdapter.CGX));
        fragments.add(PersonalFAQFragment.newInstance(LoginInfoManager.getInstance().getLoginInfo().getId(), PersonalFAQFragment.CGX, PersonalFAQAdapter.CGX));
        fragments.add(PersonalQyCgxFragment.newInstance());
        fragments.add(PersonalZrCgxFragment.newInstance());
        fragments.add(PersonalXcCgxFragment.newInstance());
        AreaPagerAdapter areaPagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // With five pages, a limit of 5 keeps every page alive once it is created, so switching
        // tabs does not rebuild any page.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(areaPagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[i]);
                simplePagerTitleView.setTextSize(14);
                // Each tab gets a fifth of the screen width, so 1080 px gives 216 px per tab and
                // the five titles fill the row exactly; a different number of titles would no
                // longer fit.
                int widthPixels = getResources().getDisplayMetrics().widthPixels / 5;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(widthPixels);

                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MeDraftBoxActivity.this, R.color.color_7B7A8B));
                //设置选中的字体颜色
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MeDraftBoxActivity.this, R.color.color_020304));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // i is captured for each title, so clicking tab 2 moves the pager to page
                        // 2.
                        viewPager.setCurrentItem(i);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the title text rather than to the whole
                // tab width.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //设置Indicator的下划线颜色
                indicator.setColors(ContextCompat.getColor(MeDraftBoxActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        //将MagicIndicator 与ViewPager绑定
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * Inside this method titles is the parameter, not the field, so the array keeps its original
     * text. It returns early when the indicator is not bound, and position must be an existing
     * tab, because the cast title view is used without a check.
     */
    public void setTvTitle(String titles, int position) {
        if (magicIndicator == null) return;
        CommonNavigator commonNavigator = (CommonNavigator) magicIndicator.getNavigator();
        SimplePagerTitleView simplePagerTitleView = (SimplePagerTitleView) commonNavigator.getPagerTitleView(position);
        simplePagerTitleView.setText(titles);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft_box;
    }


}
