/*
 * Shows the signed-in user's own posts in five pages under a MagicIndicator tab strip whose five
 * titles follow the same order. Each page is a fragment built with that user's id. initView reads
 * the login info and builds the fragments and AreaPagerAdapter. It then builds a CommonNavigator
 * with fifth-width titles and a line indicator, bound to the pager so swipes and taps stay in
 * step. setTitle later replaces one tab's text through that navigator and swallows any failure.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.view.Gravity;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.pet.view.adapter.PersonalDynamicAdapter;
import com.evlatro.pet.view.adapter.PersonalFAQAdapter;
import com.evlatro.pet.view.fragment.PersonalDynamicFragment;
import com.evlatro.pet.view.fragment.PersonalFAQFragment;
import com.evlatro.pet.view.fragment.PersonalQyFragment;
import com.evlatro.pet.view.fragment.PersonalXcFragment;
import com.evlatro.pet.view.fragment.PersonalZrFragment;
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

public class MePublishActivity extends BaseActivity {
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Five labels in page order. Their count drives getCount and must equal the number of
     * fragments added in initView.
     */
    String[] titles = new String[]{"动态", "问答", "情缘", "领养", "寻宠"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_me_publish;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "我的发布");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        // Every page is built with this user's id, and the result is dereferenced without a check,
        // so a login record must exist before this screen opens.
        LoginInfoBean loginInfo = LoginInfoManager.getInstance().getLoginInfo();
        // The dynamic and FAQ fragments also take the PUBLISH mode and their adapter's DT type,
        // while the other three take only the id.
        fragments.add(PersonalDynamicFragment.newInstance(loginInfo.getId(), PersonalDynamicFragment.PUBLISH, PersonalDynamicAdapter.DT));
        fragments.add(PersonalFAQFragment.newInstance(loginInfo.getId(), PersonalFAQFragment.PUBLISH, PersonalFAQAdapter.DT));
        fragments.add(PersonalQyFragment.newInstance(loginInfo.getId()));
        fragments.add(PersonalZrFragment.newInstance(loginInfo.getId()));
        fragments.add(PersonalXcFragment.newInstance(loginInfo.getId()));
        AreaPagerAdapter pagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // A limit of 5 is at least the four neighbours any page can have, so every fragment stays
        // alive once created.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(13);
                final int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // Five tabs share the width. For example, a 1080 px screen gives 216 px each, with
                // any remainder dropped.
                final int width = screenWidth / 5;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(width);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(MePublishActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(MePublishActivity.this, R.color.color_020304));
                // Tapping a title selects the page at its captured index.
                simplePagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line spans only the title's text, not the whole fifth-width cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(MePublishActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator so the underline follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 设置标题
     */
    public void setTitle(String total, int pos) {
        // Replaces the text of tab pos, for example with a total. It returns quietly if the view
        // field is null, as after unbind. Other failures are caught and only printed, such as no
        // navigator yet, a pos with no title view, or a navigator of another type.
        try {
            if (magicIndicator == null) return;
            CommonNavigator navigator = (CommonNavigator) magicIndicator.getNavigator();
            SimplePagerTitleView titleView = (SimplePagerTitleView) navigator.getPagerTitleView(pos);
            titleView.setText(total);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
