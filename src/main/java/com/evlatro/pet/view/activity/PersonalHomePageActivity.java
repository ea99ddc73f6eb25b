/*
 * Shows another user's profile page: a collapsing header with a blurred avatar background, name,
 * signature, counts, labels and a follow button, above six tabbed fragments for that user's
 * content. initView reads the user id from the intent, wires the header fades and the tabs, then
 * asks the profile presenter for user info and labels, which come back through getOtherUserInfo
 * and getLabelShowInfo. Follow and unfollow go through the follow presenter. isZan blocks a second
 * request until a reply or failure arrives, and isLogin triggers one profile refetch after the
 * user returns from login.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.PersonalHomePageContract;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.LabelBean;
import com.evlatro.pet.model.event.AttentionMainEvent;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.PersonalHomePagePresenter;
import com.evlatro.pet.view.adapter.AreaPagerAdapter;
import com.evlatro.pet.view.adapter.PersonalDynamicAdapter;
import com.evlatro.pet.view.adapter.PersonalFAQAdapter;
import com.evlatro.pet.view.fragment.PersonalDynamicFragment;
import com.evlatro.pet.view.fragment.PersonalFAQFragment;
import com.evlatro.pet.view.fragment.PersonalPetFragment;
import com.evlatro.pet.view.fragment.PersonalQyFragment;
import com.evlatro.pet.view.fragment.PersonalXcFragment;
import com.evlatro.pet.view.fragment.PersonalZrFragment;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class PersonalHomePageActivity extends BaseMVPActivity<MultiplePresenter> implements PersonalHomePageContract.IPersonalHomePageView, FollowContract.IFollowView {


    @BindView(R.id.llToolBar)
    LinearLayout llToolBar;
    @BindView(R.id.vPadding)
    View vPadding;
    @BindView(R.id.addBar)
    AppBarLayout addBar;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivHeadBg)
    ImageView ivHeadBg;
    @BindView(R.id.ivUserHead)
    ImageView ivUserHead;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    //title
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    //个人信息
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserDes)
    TextView tvUserDes;

    @BindView(R.id.tvGz)
    TextView tvGz;
    @BindView(R.id.tvFs)
    TextView tvFs;
    @BindView(R.id.tvHz)
    TextView tvHz;

    @BindView(R.id.tvFollow)
    TextView tvFollow;

    /**
     * One page per entry of titles, in the same order, so a tab's index is also the pager index of
     * its fragment.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    @BindView(R.id.llLabel)
    LinearLayout llLabel;

    /**
     * Tab captions; their count sets both the navigator's tab count and the pager's offscreen
     * limit.
     */
    String[] titles = {"动态", "问答", "TA的宠物", "情缘", "领养", "寻宠"};

    /**
     * Assigned in createPresenter; request, onResume and onClick call through these two fields.
     */
    private PersonalHomePagePresenter personalHomePagePresenter;
    private FollowPresenter followPresenter;

    private CommonNavigator commonNavigator;
    /**
     * Profile owner id from the intent extra userId; passed to every fragment and to each
     * presenter call.
     */
    private String userId;
    /**
     * Last profile delivered by getOtherUserInfo; null until the first reply, so the header
     * images, collapsed title and follow clicks wait for it.
     */
    private UserInfoBean userInfoBean;

    /**
     * True while no follow or unfollow request is in flight; onClick clears it, and follow,
     * unFollow or onFail set it back.
     */
    private boolean isZan = true;
    /**
     * Set when the follow button is tapped without a token and the login screen opens; onResume
     * clears it and refetches the profile once.
     */
    private boolean isLogin = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin) {
            isLogin = false;
            // Reloads only the user info and not the labels, which are built a single time.
            personalHomePagePresenter.getOtherUserInfo(userId);
        }
    }

    @Override
    protected void initView() {
        // Sizes the padding view to the status bar height so the toolbar content sits below it;
        // the cast needs the view's parent to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) vPadding.getLayoutParams();
        linearParams.height = getStatusBarHeight();
        vPadding.setLayoutParams(linearParams);

        ivBack.setOnClickListener(v -> {
            finish();
        });
        userId = getIntent().getStringExtra("userId");
        addBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //透明工具栏
                int scrollY = Math.abs(i);

                // The offset i runs from 0 down to minus the scroll range, so the fraction is 0
                // when expanded and 1 when collapsed; with range 400 and i = -100 the fraction is
                // 0.25.
                llToolBar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.color_ffffff), Math.abs(Float.valueOf(i) / appBarLayout.getTotalScrollRange())));

                // Splits the scroll into two halves: the first fades the light icons out, the
                // second fades the dark icons and title in.
                if (scrollY < appBarLayout.getTotalScrollRange() / 2) {
                    // Within 50 px of the top the collapsed title is cleared, so it shows again
                    // only after scrolling past half.
                    if (scrollY <= 50) {
                        tvTitle.setText("");
                    }
                    // Alpha falls from 1 at the top to 0 at half; with range 400 and scrollY 100
                    // it is (200 - 100) / 200 = 0.5.
                    tvTitle.setAlpha(((appBarLayout.getTotalScrollRange() / 2) - scrollY * 1.0f) / (appBarLayout.getTotalScrollRange() / 2));
                    ivBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_mall_back));
                    ivBack.setAlpha(((appBarLayout.getTotalScrollRange() / 2) - scrollY * 1.0f) / (appBarLayout.getTotalScrollRange() / 2));

                    llToolBar.setAlpha(((appBarLayout.getTotalScrollRange() / 2) - scrollY * 1.0f) / (appBarLayout.getTotalScrollRange() / 2));

                    ivShare.setAlpha(((appBarLayout.getTotalScrollRange() / 2) - scrollY * 1.0f) / (appBarLayout.getTotalScrollRange() / 2));
                    ivShare.setImageDrawable(getResources().getDrawable(R.mipmap.icon_share));
                } else if (scrollY > appBarLayout.getTotalScrollRange() / 2) {
                    // Alpha rises from 0 at half to 1 when fully collapsed; with range 400 and
                    // scrollY 300 it is (300 - 200) / 200 = 0.5. When scrollY is exactly half,
                    // neither branch runs and the views keep their last values.
                    float alpha = (scrollY - appBarLayout.getTotalScrollRange() / 2) * 1.0f / (appBarLayout.getTotalScrollRange() / 2);

                    ivBack.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
                    ivBack.setAlpha(alpha);

                    tvTitle.setAlpha(alpha);

                    llToolBar.setAlpha(alpha);

                    ivShare.setAlpha(alpha);
                    ivShare.setImageDrawable(getResources().getDrawable(R.mipmap.icon_share));
                    // The nickname is set only after the profile has arrived; bindData covers a
                    // profile that arrives while the bar is already past half.
                    if (userInfoBean != null) {
                        tvTitle.setText(userInfoBean.getNickName());
                    }
                }
            }
        });

        // Order must match titles.
        fragments.add(PersonalDynamicFragment.newInstance(userId, PersonalDynamicFragment.PUBLISH, PersonalDynamicAdapter.DT));
        fragments.add(PersonalFAQFragment.newInstance(userId, PersonalFAQFragment.PUBLISH, PersonalFAQAdapter.DT));
        fragments.add(PersonalPetFragment.newInstance(userId));
        fragments.add(PersonalQyFragment.newInstance(userId));
        fragments.add(PersonalZrFragment.newInstance(userId));
        fragments.add(PersonalXcFragment.newInstance(userId));

        AreaPagerAdapter areaPagerAdapter = new AreaPagerAdapter(getSupportFragmentManager(), fragments);
        // A limit of six keeps every tab's fragment alive once created, rather than letting pages
        // far from the current one be destroyed.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(areaPagerAdapter);

        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(14);

                // On a 1080 px wide screen each tab is 1080 / 3.8 = 284 px, so six tabs need 1704
                // px and the strip is wider than the screen.
                int width = (int) (getResources().getDisplayMetrics().widthPixels / 3.8f);
                simplePagerTitleView.setGravity(Gravity.CENTER);
                simplePagerTitleView.setWidth(width);

                simplePagerTitleView.setNormalColor(ContextCompat.getColor(PersonalHomePageActivity.this, R.color.color_7B7A8B));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(PersonalHomePageActivity.this, R.color.color_020304));
                // Tapping a title moves the pager; ViewPagerHelper.bind below handles the reverse
                // direction.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(PersonalHomePageActivity.this, R.color.colorAccent));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolling and selection to the indicator so the underline and selected
        // colour follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        request();
    }


    /**
     * Sends two independent requests whose replies may arrive in either order.
     */
    private void request() {
        personalHomePagePresenter.getOtherUserInfo(userId);
        personalHomePagePresenter.getLabelShowInfo(userId);
    }

    /**
     * 设置局部View透明度，颜色固定为白色
     */
    public int changeAlpha(int color, float fraction) {
        // Only the alpha channel of color is used, scaled by fraction, and the RGB is always
        // white; for an opaque colour and fraction 0.25, 255 * 0.25 = 63.75 truncates to 63.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, 255, 255, 255);
    }

    private void blurTransformation() {
        // With no profile or an empty avatar, both image views keep what the layout gave them.
        if (userInfoBean == null || TextUtils.isEmpty(userInfoBean.getAvatar())) {
            return;
        }

        // A blurred copy (radius 8, downsampled by 3) fills the header background, with the avatar
        // path turned into a full URL by formatUrl.
        Glide.with(this)
                .load(AppRetrofitServiceManager.formatUrl(userInfoBean.getAvatar()))
                .apply(
                        RequestOptions.bitmapTransform(new BlurTransformation(8,3))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                )
                .into(ivHeadBg);
        // The same avatar is circle-cropped into the head view, with its URL built by prefixing
        // qiniuUrl; the default head shows while it loads.
        Glide.with(this)
                .load(AppRetrofitServiceManager.qiniuUrl + userInfoBean.getAvatar())
                .apply(
                        RequestOptions.circleCropTransform()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.icon_default_head)
                )
                .into(ivUserHead);


    }


    @Override
    protected MultiplePresenter createPresenter() {
        // Both presenters share one container and are also kept in fields; this activity
        // implements both view contracts.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(personalHomePagePresenter = new PersonalHomePagePresenter());
        multiplePresenter.addPresenter(followPresenter = new FollowPresenter());
        return multiplePresenter;
    }

    @Override
    public void getOtherUserInfo(UserInfoBean userInfoBean) {
        // Stored first because both helpers read the field.
        this.userInfoBean = userInfoBean;

        //顶部的图片
        blurTransformation();

        //个人信息
        bindData();

    }

    @Override
    public void getLabelShowInfo(List<LabelBean> labelBeans) {
        // A null or empty list does nothing, leaving the label row's visibility as the layout set
        // it.
        if (labelBeans != null && labelBeans.size() > 0) {
            llLabel.setVisibility(View.VISIBLE);

            // Builds the row only once; a later call while children exist changes nothing, even if
            // the labels differ.
            if (llLabel.getChildCount() == 0) {
                for (int i = 0; i < labelBeans.size(); i++) {

                    TextView tvLabel = new TextView(this);
                    tvLabel.setText(labelBeans.get(i).getLableName());
                    tvLabel.setCompoundDrawablePadding(dip2px(4));
                    tvLabel.setTextColor(getResources().getColor(R.color.white));
                    tvLabel.setTextSize(12);
                    tvLabel.setIncludeFontPadding(false);

                    Drawable drawable;
                    // One specific label value gets the blue icon and every other value gets the
                    // yellow one.
                    if (!labelBeans.get(i).getLableValue().equals("blue_official_institutions")) {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_yellow, null);
                    } else {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_blue, null);
                    }
                    if (drawable != null) {
                        // setCompoundDrawables draws using the drawable's own bounds, so a 12 dp
                        // square is set first.
                        drawable.setBounds(0, 0, dip2px(12), dip2px(12));
                    }
                    tvLabel.setCompoundDrawables(drawable, null, null, null);
                    llLabel.addView(tvLabel);
                }
            }
        }
    }

    private void bindData() {
        if (userInfoBean == null) {
            return;
        }
        String userName = userInfoBean.getNickName() == null ? "" : userInfoBean.getNickName();
        tvUserName.setText(userName);
        // The app bar's top is used as the current offset; the offset listener sets the title only
        // when it fires, so a bar already past half gets the title here.
        if (Math.abs(addBar.getTop()) > addBar.getTotalScrollRange() / 2) {
            tvTitle.setText(userName);
        }

        tvUserDes.setText(userInfoBean.getSignature() == null ? "" : userInfoBean.getSignature());

        tvGz.setText(userInfoBean.getFollowNum() + "");
        tvFs.setText(userInfoBean.getFollowerNum() + "");
        tvHz.setText(userInfoBean.getLikeNum() + "");

        // Flag 1 shows the followed style and any other value shows the follow style, though
        // onClick acts only on 1 and 2.
        if (userInfoBean.getMutualFlag() == 1) {
            tvFollow.setText("已关注");
            tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_gray_bg));
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        } else {
            tvFollow.setText("关注");
            tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
            tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        }
        // Without a token the button stays visible so a tap can lead to login; when logged in, it
        // is hidden on the viewer's own profile.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            tvFollow.setVisibility(View.VISIBLE);
        } else {
            if (userId.equals(UserInfoManager.getInstance().getUserInfo().getId())) {
                tvFollow.setVisibility(View.GONE);
            } else {
                tvFollow.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onFail(String msg) {
        // Reopens the follow button after any reported failure and shows the message as a toast.
        isZan = true;
        ToastUtils.showToast(msg);
    }

    @OnClick({R.id.tvFollow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFollow:
                // With a token, flag 1 sends unfollow and flag 2 sends follow, each only when no
                // request is pending; any other flag, or a profile not yet loaded, does nothing.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (userInfoBean != null) {
                        if (userInfoBean.getMutualFlag() == 1) {
                            if (isZan) {
                                isZan = false;
                                followPresenter.unFollow(userInfoBean.getId());
                            }
                        } else if (userInfoBean.getMutualFlag() == 2) {
                            if (isZan) {
                                isZan = false;
                                followPresenter.follow(userInfoBean.getId());
                            }
                        }
                    }
                } else {
                    // Without a token the tap opens login, and onResume reloads the profile when
                    // the user comes back.
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                }

                break;
        }
    }

    @Override
    public void follow(String userId) {
        // Marks the profile followed locally and restyles the button without refetching the
        // counts.
        isZan = true;
        userInfoBean.setMutualFlag(1);
        tvFollow.setText("已关注");
        tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_gray_bg));
        tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        //关注和取消关注
        EventBus.getDefault().post(new AttentionMainEvent(this.userId, 1, true));
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    @Override
    public void unFollow(String userId) {
        isZan = true;
        // Marks the profile as not followed locally, mirroring follow with flag 2 and the
        // follow-style button.
        userInfoBean.setMutualFlag(2);
        tvFollow.setText("关注");
        tvFollow.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
        tvFollow.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        //关注和取消关注
        EventBus.getDefault().post(new AttentionMainEvent(this.userId, 2, true));
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
    }

    public void setTvTitle(String title, int position) {
        // Renames the tab at position; any exception from the lookup or the cast is only logged,
        // leaving the tabs unchanged.
        try {
            if (commonNavigator != null) {
                ((SimplePagerTitleView) commonNavigator.getPagerTitleView(position)).setText(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_home_page;
    }
}
