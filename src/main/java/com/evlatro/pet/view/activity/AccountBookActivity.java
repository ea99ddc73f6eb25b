/*
 * Shows an expense/income ledger for one pet on two pages, a detail list and a chart, each held by
 * a fragment. initView reads the starting petId and asks MePetPresenter for the pet list.
 * getPetInfo picks the pet matching petId, and bindPetInfo builds the pager on the first bind and
 * afterwards only refreshes both fragments. A popup list switches pets and the tvZc/tvSr buttons
 * toggle payType, with each change pushed to the fragments through refreshFragmentData. Fragments
 * report totals back through setTotalMoney, which caches one total per page.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.evlatro.pet.model.MePetContract;
import com.evlatro.pet.model.entity.MePetBean;
import com.evlatro.pet.presenter.MePetPresenter;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.pet.view.adapter.ListPopAdapter;
import com.evlatro.pet.view.fragment.AccountBook01Fragment;
import com.evlatro.pet.view.fragment.AccountBook02Fragment;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.BaseMVPActivity;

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
 * 账本
 */
public class AccountBookActivity extends BaseMVPActivity<MultiplePresenter> implements MePetContract.IMePetView {

    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvTotalMoney)
    TextView tvTotalMoney;
    @BindView(R.id.llTitle)
    LinearLayout llTitle;
    @BindView(R.id.tvZc)
    TextView tvZc;
    @BindView(R.id.tvSr)
    TextView tvSr;
    @BindView(R.id.tvPayTypeDes)
    TextView tvPayTypeDes;

    /**
     * Starts as the launching intent's petId and is replaced by bindPetInfo whenever a pet is
     * chosen; the fragments are queried with it.
     */
    private String petId;

    /**
     * Both fragment fields stay null until the first bindPetInfo, which uses that null check to
     * decide between building the pager and refreshing it.
     */
    private AccountBook01Fragment accountBook01Fragment;

    private AccountBook02Fragment accountBook02Fragment;

    private MePetPresenter mePetPresenter;

    private List<MePetBean.DataBean> petDatas = new ArrayList<>();

    private ListPopAdapter listPopAdapter;

    /**
     * Null until getPetInfo receives a non-empty list; the click handlers return early while it is
     * null, so the popup and pay-type buttons do nothing before data arrives.
     */
    private MePetBean.DataBean petInfoBean;

    private ListPopupWindow listPopupWindow;

    private String[] titles = {"明细", "图表"};

    private List<BaseFragment> fragments = new ArrayList<>();

    private int payType = 1;//1 支出 2 收入

    /**
     * Indices 0 and 1 match pager positions; setTotalMoney writes index type-1, e.g. type 2 stores
     * into totals[1].
     */
    private String[] totals = {"0.0", "0.0"};// the total each page sent (明细, 图表)

    @Override
    protected void initView() {
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(view -> finish());
        petId = getIntent().getStringExtra("petId");

        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.r8_white_bg));
        // The index i maps straight into petDatas because the popup's adapter wraps that same
        // list.
        listPopupWindow.setOnItemClickListener((adapterView, view, i, l) -> {
            petInfoBean = petDatas.get(i);
            listPopupWindow.dismiss();
            bindPetInfo(petDatas.get(i));
        });

        showProgressDialog();
        // The pager is not built here but only after this request answers, in getPetInfo.
        mePetPresenter.getPetInfo();
    }


    private void initViewPager() {

        // petInfoBean is non-null here because this is reached only through bindPetInfo, whose
        // callers set it first.
        fragments.add(accountBook01Fragment = AccountBook01Fragment.newInstance(petId, payType, petInfoBean.getNickName()));
        fragments.add(accountBook02Fragment = AccountBook02Fragment.newInstance(petId, payType));

        AreaPagerAdapter areaPagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // Keeps every page in memory, so neither fragment is destroyed when the user swipes away
        // from it.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(areaPagerAdapter);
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
                simplePagerTitleView.setTextSize(15);

                // Each title takes half the screen width, so the two titles fill the bar.
                int size = getResources().getDisplayMetrics().widthPixels / 2;
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(size);

                simplePagerTitleView.setNormalColor(ContextCompat.getColor(AccountBookActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(AccountBookActivity.this, R.color.color_020304));
                simplePagerTitleView.setOnClickListener(view -> viewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(AccountBookActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Switching pages shows the cached total for that page instead of asking the
                // fragment again.
                tvTotalMoney.setText(totals[index]);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Selects page 0 on both the indicator and the pager so they start in sync.
        magicIndicator.onPageSelected(0);
        viewPager.setCurrentItem(0);
    }

    @OnClick({R.id.llTitle, R.id.tvZc, R.id.tvSr})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llTitle:
                // Ignores taps until the pet list has loaded.
                if (petInfoBean == null)
                    return;
                if (listPopupWindow.isShowing()) {
                    listPopupWindow.dismiss();
                } else {
                    listPopupWindow.setAnchorView(llTitle);
                    listPopupWindow.show();
                }
                break;
            case R.id.tvZc://支出
                if (petInfoBean == null)
                    return;
                // Acts only on a real change, so tapping the active tab again does not trigger a
                // refresh; the selected tab gets the white background and dark text.
                if (payType != 1) {
                    payType = 1;
                    tvPayTypeDes.setText("总支出");
                    tvZc.setBackground(ContextCompat.getDrawable(AccountBookActivity.this, R.drawable.r8_white_bg));
                    tvSr.setBackground(ContextCompat.getDrawable(AccountBookActivity.this, R.drawable.r8_color_accent_bg));
                    tvZc.setTextColor(ContextCompat.getColor(AccountBookActivity.this, R.color.color_020304));
                    tvSr.setTextColor(ContextCompat.getColor(AccountBookActivity.this, R.color.color_7B7A8B));
                    refreshFragmentData();
                }
                break;
            case R.id.tvSr://收入
                if (petInfoBean == null)
                    return;
                if (payType != 2) {
                    payType = 2;
                    tvPayTypeDes.setText("总收入");
                    tvZc.setBackground(ContextCompat.getDrawable(AccountBookActivity.this, R.drawable.r8_color_accent_bg));
                    tvSr.setBackground(ContextCompat.getDrawable(AccountBookActivity.this, R.drawable.r8_white_bg));
                    tvZc.setTextColor(ContextCompat.getColor(AccountBookActivity.this, R.color.color_7B7A8B));
                    tvSr.setTextColor(ContextCompat.getColor(AccountBookActivity.this, R.color.color_020304));
                    refreshFragmentData();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_book;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(mePetPresenter = new MePetPresenter());
        return multiplePresenter;
    }

    @Override
    public void getPetInfo(List<MePetBean.DataBean> datas) {
        hideProgressDialog();
        petDatas.clear();
        // Defaults to the first pet, and the loop then looks for the one matching petId.
        if (datas != null && datas.size() > 0) {
            petDatas.addAll(datas);
            petInfoBean = petDatas.get(0);

            // bindPetInfo runs only on a match. If petId matches none, petInfoBean is still the
            // first pet, but the title and pager wait until the user picks a pet from the popup.
            for (int i = 0; i < petDatas.size(); i++) {
                if (petDatas.get(i).getId().equals(petId)) {
                    petInfoBean = petDatas.get(i);
                    bindPetInfo(petDatas.get(i));
                    break;
                }
            }
        }

        // The adapter wraps petDatas itself, so later calls only need notifyDataSetChanged after
        // the list is cleared and refilled.
        if (listPopAdapter == null) {
            listPopAdapter = new ListPopAdapter(petDatas, this);
            listPopupWindow.setAdapter(listPopAdapter);
        } else {
            listPopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定pet数据
     *
     * @param petInfo 获取的pet 信息
     */
    private void bindPetInfo(MePetBean.DataBean petInfo) {

        tvTitle.setText(petInfo.getNickName() + "账本");
        // This petId is what the fragments receive in initViewPager or refreshFragmentData.
        petId = petInfo.getId();

        // The first bind creates the fragments with the current payType and petId; later binds
        // reuse them.
        if (accountBook02Fragment == null || accountBook01Fragment == null) {
            initViewPager();
        } else {
            refreshFragmentData();
        }
    }

    @Override
    public void getPetInfoDetails(MePetBean.DataBean data) {
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void addPetInfo(String data) {

    }

    @Override
    public void deletePetInfo(String data) {

    }

    @Override
    public void updatePetInfo(String data) {

    }

    @Override
    public void updateYxShow(String data) {

    }

    /**
     * 刷新数据
     */
    public void refreshFragmentData() {

        // isAdded skips a fragment that is not attached to the activity, and the null check covers
        // the time before the pager exists.
        if (accountBook01Fragment != null && accountBook01Fragment.isAdded()) {
            accountBook01Fragment.refreshData(payType, petId, petInfoBean.getNickName());
        }

        if (accountBook02Fragment != null && accountBook02Fragment.isAdded()) {
            accountBook02Fragment.refreshData(payType, petId);
        }
    }

    public void setTotalMoney(String data, int type) {
        // type is 1-based, e.g. type 1 writes totals[0]. The label then shows the total of
        // whichever page is current, so a report from the hidden page only updates the cache.
        totals[type - 1] = data;
        this.tvTotalMoney.setText(totals[viewPager.getCurrentItem()]);
    }
}
