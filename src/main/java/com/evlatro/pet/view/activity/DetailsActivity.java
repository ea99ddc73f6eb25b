/*
 * Shows the detail screen for one post. It reads the "id" and "type" intent extras, then loads the
 * post through DynamicDetailsPresenter, using getDynamicDetails for DT and queryCpDetailsInfo for
 * any other type. It binds the author, text, tags, likes and image banner, then fetches the post's
 * comments into one flat list, datas, that CommentsAdapter renders. Each row in datas stores in
 * parentPosition the index of its top-level comment, so every insert or delete must shift those
 * indexes to match. Fields such as position, parentPosition, deletePosition and isLevel01 carry
 * state from a tap to the presenter callback that answers it. Like, follow and delete results are
 * posted on EventBus so other screens can refresh.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.CommentsContract;
import com.evlatro.pet.model.DeleteDyNamicContract;
import com.evlatro.pet.model.DynamicDetailsContract;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.Comments02Bean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.DetailsBean;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.event.AttentionMainEvent;
import com.evlatro.pet.model.event.ChoicenessMainEvent;
import com.evlatro.pet.model.event.DynamicMainEvent;
import com.evlatro.pet.model.event.FreeUseEvent;
import com.evlatro.pet.model.event.PersonalDynamicEvent;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.DeleteDyNamicPresenter;
import com.evlatro.pet.presenter.DynamicDetailsPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.RefreshHelper;
import com.evlatro.pet.view.adapter.CommentsAdapter;
import com.evlatro.pet.view.adapter.holder.BannerLoader;
import com.evlatro.pet.view.dialog.CommentsDialog;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.tauth.Tencent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Description:详情
 */
public class DetailsActivity extends BaseMVPActivity<MultiplePresenter> implements
        DynamicDetailsContract.IDynamicDetailsView, FollowContract.IFollowView, CommentsContract.ICommentsView, CommentsAdapter.OnChildCommentsListener, ZanContract.IZanView, DeleteDyNamicContract.IDeleteDyNamicView {


    /**
     * Value of type that selects the dynamic-post path and sourceType 1. As an unset static int it
     * starts at 0, and it is the default both for the type field and for the "type" intent extra.
     */
    public static int DT;
    /**
     * Value of type that selects queryCpDetailsInfo, sourceType 7 and deleteAssess when deleting.
     */
    public static int CP = 1;

    /**
     * App bar states; mCurrentState starts at IDLE.
     */
    public enum State {
        EXPANDED,//展开
        COLLAPSED,//折叠
        IDLE
    }

    /**
     * ButterKnife fills these fields from the view ids in the layout that getLayoutId returns.
     */
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvPetType)
    TextView tvPetType;

    /**
     * Follow button. bindData, follow and unFollow set its text and style, and bindData hides it
     * when the viewer is the author.
     */
    @BindView(R.id.tvGz)
    TextView tvGz;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.rvDetails)
    RecyclerView rvDetails;
    @BindView(R.id.ivStar)
    ImageView ivStar;
    @BindView(R.id.tvStarCount)
    TextView tvStarCount;
    @BindView(R.id.tvCommentsCount01)
    TextView tvCommentsCount01;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.llLabel)
    LinearLayout llLabel;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    /**
     * Image carousel that initBanner fills from the post's file list.
     */
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Built in initView over datas, so notifyDataSetChanged after a change to datas redraws from
     * the same list.
     */
    private CommentsAdapter commentsAdapter;

    private State mCurrentState = State.IDLE;

    /**
     * Rows of type LEVEL_01, LEVEL_02, MORE or EMPTY. A LEVEL_01 row's parentPosition is its own
     * index, and its replies and MORE row carry that same value. An EMPTY row stands in when there
     * are no comments.
     */
    private List<Comments02Bean> datas = new ArrayList<>();

    /**
     * Presenter fields are created in createPresenter and kept so each call reaches one specific
     * presenter.
     */
    private FollowPresenter followPresenter;

    private DynamicDetailsPresenter dynamicDetailsPresenter;

    private DeleteDyNamicPresenter deleteDyNamicPresenter;

    private CommentsPresenter commentsPresenter;

    private ZanPresenter zanPresenter;

    /**
     * Replaced by a new dialog on each share tap. onDestroy and onActivityResult work on the
     * latest one.
     */
    private ShareDialog shareDialog;

    /**
     * Post id from the "id" intent extra, used by request.
     */
    private String id;

    private RefreshHelper refreshHelper;

    /**
     * Index of the top-level comment that a pending reply attaches to, or -1 for none. addComments
     * reads it and then resets it to -1.
     */
    private int parentPosition = -1;

    /**
     * Index of the MORE row whose next page is being fetched. getChildCommentsList advances that
     * row's page and inserts the new replies before it.
     */
    private int position;

    /**
     * Set by onDeleteComments and reset to -1 after a top-level delete or a reply delete is
     * applied. For a top-level delete it is the comment's index; for a reply it is the reply's own
     * row index.
     */
    private int deletePosition = -1;

    /**
     * Set when a tap sends the user to LocalPhoneActivity, so that the next onResume reloads the
     * post once.
     */
    private boolean isLogin = false;

    /**
     * Chooses the top-level or reply branch in addComments and in deleteComments, so it must be
     * set before the matching request.
     */
    private boolean isLevel01 = true;

    private CommentsDialog commentsDialog;

    /**
     * Latest loaded post. Most handlers do nothing while it is null.
     */
    private DetailsBean detailsBean;

    /**
     * Overwritten in initView from the intent extra before request runs.
     */
    private int type = DT;

    /**
     * Cleared when a like or unlike request goes out, and set true again by zan, unZan and onFail.
     * A second tap before the reply arrives is ignored.
     */
    private boolean isZan = true;

    /**
     * Loaded in initView only when a token exists. onDeleteComments does nothing while it is null.
     */
    private UserInfoBean userInfoBean;

    /**
     * Listener passed to QQ shares and to the Tencent result handlers in onActivityResult.
     */
    private ShareDialog.BaseUiListener listener;

    /**
     * Called when deleting the post succeeds, and also through deleteAssess. It posts refresh
     * events for the personal, dynamic and choiceness lists, then closes the screen.
     */
    @Override
    public void deleteDyNamic(String s) {
        hideProgressDialog();
        EventBus.getDefault().post(new PersonalDynamicEvent());
        EventBus.getDefault().post(new DynamicMainEvent(true));
        EventBus.getDefault().post(new ChoicenessMainEvent(true));
        finish();
    }

    /**
     * Sets up the list before request runs, since the load callbacks fill datas through
     * commentsAdapter. id and type are read first because request uses both. The loading callback
     * stays visible until getDynamicDetails, queryCpDetailsInfo or onFail calls showSuccess.
     */
    @Override
    protected void initView() {


        // Pushes the header down by the status bar height so its content sits below the status
        // bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);

        ivBack.setOnClickListener(v -> {
            DetailsActivity.this.finish();
        });

        rvDetails.setLayoutManager(new LinearLayoutManager(this));

        commentsAdapter = new CommentsAdapter(datas);

        commentsAdapter.setOnChildCommentsListener(this);


        rvDetails.setAdapter(commentsAdapter);

        id = getIntent().getStringExtra("id");

        // Without the extra, type falls back to DT.
        type = getIntent().getIntExtra("type", DT);

        loadService.showCallback(LoadingCallback.class);

        // With no token, userInfoBean stays null, so comment deletes are ignored for this screen's
        // lifetime.
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken()))
            userInfoBean = UserInfoManager.getInstance().getUserInfo();

        listener = new ShareDialog.BaseUiListener();

        request();
    }

    /**
     * Reloads only when the user comes back from the login screen opened by a tap. isLogin is
     * false on the first onResume, so the initial request in initView is not repeated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isLogin) {
            request();
        }
        isLogin = false;

    }

    /***
     * 请求数据
     */
    private void request() {
        // Any type other than DT, not only CP, takes the CP query.
        if (type == DT) {   //动态
            dynamicDetailsPresenter.getDynamicDetails(id);
        } else {
            dynamicDetailsPresenter.queryCpDetailsInfo(id);
        }
    }

    /**
     * Follow, comment and like each check the stored token first. With an empty token they open
     * LocalPhoneActivity and set isLogin, so onResume refetches the post.
     */
    @OnClick({R.id.tvGz, R.id.tvComments, R.id.llStar, R.id.ivShare, R.id.llComments})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGz:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                    return;
                }
                if (detailsBean != null) {
                    // isFollow 1 is the state bindData shows as "关注", so a tap then sends follow,
                    // and any other value sends unFollow. The result arrives in follow or
                    // unFollow.
                    if (detailsBean.getIsFollow() == 1) {
                        followPresenter.follow(detailsBean.getUserId());
                    } else {
                        followPresenter.unFollow(detailsBean.getUserId());
                    }
                }
                break;
            case R.id.llComments:
            case R.id.tvComments:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                    return;
                }
                if (detailsBean != null) {
                    // Marks the next addComments as a top-level comment, which inserts it at index
                    // 0.
                    isLevel01 = true;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", detailsBean.getId());
                    // sourceType is 1 for DT and 7 for every other type.
                    if (type == DT) {
                        map.put("sourceType", 1);
                    } else {
                        map.put("sourceType", 7);
                    }
                    map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
                    initCommentsDialog(map, detailsBean.getUserName());
                }
                break;
            case R.id.llStar:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(this);
                    isLogin = true;
                    return;
                }
                // likeType 1 is the unstarred state in bindData, so it sends zan, and any other
                // value sends unZan.
                if (detailsBean != null && isZan) {
                    isZan = false;
                    if (detailsBean.getLikeType() == 1) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", detailsBean.getId());
                        // Unlike the comment branch, a type that is neither DT nor CP sends no
                        // sourceType at all.
                        if (type == DT) {
                            map.put("sourceType", 1);
                        } else if (type == CP){
                            map.put("sourceType", 7);
                        }
                        zanPresenter.zan(map);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", detailsBean.getId());
                        if (type == DT) {
                            map.put("sourceType", 1);
                        } else if (type == CP){
                            map.put("sourceType", 7);
                        }
                        zanPresenter.unZan(map);
                    }

                }
                break;
            case R.id.ivShare:
                // Taps that ClickUtils.isFastClick rejects are ignored.
                if (!ClickUtils.isFastClick())
                    return;
                if (detailsBean == null)
                    return;
                // sourceType is 7 when type is CP and 1 otherwise.
                shareDialog(detailsBean.getId(), type != CP ? 1 : 7, detailsBean.getTitle(), detailsBean.getContent());
                break;
        }
    }

    /**
     * Like succeeded. likeType becomes 2 and the count rises by one, for example 5 to 6, and the
     * events carry "6" and 2 so the lists can update that post. The FreeUseEvent is posted only
     * for CP.
     */
    @Override
    public void zan(String s) {
        isZan = true;
        if (detailsBean != null) {
            detailsBean.setLikeType(2);
            detailsBean.setLikeNum(detailsBean.getLikeNum() + 1);
            EventBus.getDefault().post(new MeEvent(true));
            EventBus.getDefault().post(new ChoicenessMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
            EventBus.getDefault().post(new DynamicMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
            EventBus.getDefault().post(new PersonalDynamicEvent());
        }
        tvStarCount.setText(detailsBean.getLikeNum() + "");
        ivStar.setImageResource(R.mipmap.icon_star);

        if (type == CP){
            EventBus.getDefault().post(new FreeUseEvent(FreeUseEvent.REFRESH_ZAN, 1, 2, detailsBean.getId()));
        }

    }

    /**
     * Unlike succeeded, the mirror of zan. likeType goes back to 1 and the count drops by one, for
     * example 5 to 4, before the same events are posted.
     */
    @Override
    public void unZan(String s) {
        isZan = true;
        if (detailsBean != null) {
            detailsBean.setLikeType(1);
            detailsBean.setLikeNum(detailsBean.getLikeNum() - 1);
            EventBus.getDefault().post(new MeEvent(true));
            EventBus.getDefault().post(new DynamicMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
            EventBus.getDefault().post(new ChoicenessMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
            EventBus.getDefault().post(new PersonalDynamicEvent());
        }
        tvStarCount.setText(detailsBean.getLikeNum() + "");
        ivStar.setImageResource(R.mipmap.icon_star_un);
        if (type == CP){
            EventBus.getDefault().post(new FreeUseEvent(FreeUseEvent.REFRESH_ZAN, 1, 1, detailsBean.getId()));
        }
    }


    /**
     * Scales only the alpha channel and keeps red, green and blue. For example, 0xFF336699 at 0.5
     * gives 255 * 0.5 = 127.5, cast to 127, which is 0x7F336699.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Converts each stored image path with AppRetrofitServiceManager.formatUrl, in list order,
     * then sets up an auto-playing circle-indicator banner with 3000 ms between slides.
     */
    private void initBanner() {
        if (detailsBean == null)
            return;
        final ArrayList<String> images = new ArrayList<>();
        for (DetailsBean.BaseFileStorageListBean baseFileStorageListBean : detailsBean.getBaseFileStorageList()) {
            images.add(AppRetrofitServiceManager.formatUrl(baseFileStorageListBean.getImageUrl()));
        }
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new BannerLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(true);
        //设置指示器位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //设置点击事件
        banner.setOnBannerListener(position -> {
            // Opens the viewer with the full URL list and the tapped index, so it can start on the
            // same image.
            Intent intent = new Intent(this, ImgDisplayActivity.class);
            intent.putStringArrayListExtra("imgs", images);
            intent.putExtra("position", position);
            startActivity(intent);
        });
        banner.start();
    }

    /**
     * Registers all five presenters with one MultiplePresenter built around this view, so their
     * results come back to the callbacks here. request uses dynamicDetailsPresenter, so this must
     * have run before initView.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        dynamicDetailsPresenter = new DynamicDetailsPresenter();
        multiplePresenter.addPresenter(dynamicDetailsPresenter);

        followPresenter = new FollowPresenter();
        multiplePresenter.addPresenter(followPresenter);

        commentsPresenter = new CommentsPresenter();
        multiplePresenter.addPresenter(commentsPresenter);

        zanPresenter = new ZanPresenter();
        multiplePresenter.addPresenter(zanPresenter);

        deleteDyNamicPresenter = new DeleteDyNamicPresenter();

        multiplePresenter.addPresenter(deleteDyNamicPresenter);

        return multiplePresenter;
    }

    /**
     * showSuccess runs before the null check, so the loading view is dismissed even when no post
     * came back. Comments are fetched only after bindData has set detailsBean, because
     * getCommentsList needs its id.
     */
    @Override
    public void getDynamicDetails(DetailsBean bean) {
        loadService.showSuccess();
        if (bean == null)
            return;
        this.detailsBean = bean;
        bindData();
        getCommentsList();

    }

    /**
     * Asks for page 1 with up to 1000 top-level comments, and isLoadSubReplay 2. The answer
     * arrives in getCommentsList(CommentsBean), which rebuilds datas.
     */
    private void getCommentsList() {
        if (detailsBean == null)
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("isLoadSubReplay", 2);
        map.put("pageNo", 1);
        map.put("pageSize", 1000);
        map.put("sourceId", detailsBean.getId());
        if (type == DT) {
            map.put("sourceType", 1);
        } else if (type == CP){
            map.put("sourceType", 7);
        }
        commentsPresenter.getComments(map);
    }

    /**
     * Same flow as getDynamicDetails for the CP path, except that the comment request is built
     * inline with pageSize 50 instead of 1000.
     */
    @Override
    public void queryCpDetailsInfo(DetailsBean bean) {
        loadService.showSuccess();
        if (bean == null)
            return;
        this.detailsBean = bean;
        bindData();
        Map<String, Object> map = new HashMap<>();
        map.put("isLoadSubReplay", 2);
        map.put("pageNo", 1);
        map.put("pageSize", 50);
        map.put("sourceId", bean.getId());
        if (type == DT) {
            map.put("sourceType", 1);
        } else if (type == CP){
            map.put("sourceType", 7);
        }
        commentsPresenter.getComments(map);
    }

    /**
     * Requires detailsBean to be set, which both load callbacks ensure. It can run again on reload
     * after login, so label views are added only while llLabel is empty, which prevents
     * duplicates.
     */
    private void bindData() {
        tvUserName.setText(detailsBean.getUserName());
        setParagraphSpacing(tvDes, detailsBean.getContent(), 8, 12);
        tvCommentsCount.setText("共" + detailsBean.getReplayNum() + "条评论");
        tvTime.setText(getTime(detailsBean.getPublishTime()));
        // The address row is only ever made visible here. An empty address leaves it in its
        // current state.
        if (detailsBean.getSimpleAddressDetail() != null && !detailsBean.getSimpleAddressDetail().equals("")) {
            llAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(detailsBean.getSimpleAddressDetail());
        }
        // petType 1 shows "#汪星人"; every other value shows "#喵星人".
        tvPetType.setText(detailsBean.getPetType() == 1 ? "#汪星人" : "#喵星人");
        tvStarCount.setText(detailsBean.getLikeNum() + "");
        ivStar.setImageResource(detailsBean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        tvCommentsCount01.setText(detailsBean.getReplayNum() + "");

        // isFollow 1 shows the accent "关注" style; any other value shows the grey "已关注" style.
        // follow and unFollow set the same two pairs of styles.
        if (detailsBean.getIsFollow() == 1) {
            tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
            tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
            tvGz.setText("关注");

        } else {
            tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
            tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvGz.setText("已关注");
        }

        LoginInfoBean infoBean = LoginInfoManager.getInstance().getLoginInfo();
        if (infoBean != null) {
            // The follow button is hidden on the viewer's own post. With no login info, its
            // visibility is left as it was.
            if (detailsBean.getUserId().equals(infoBean.getId())) {
                tvGz.setVisibility(View.GONE);
            } else {
                tvGz.setVisibility(View.VISIBLE);
            }
        }

        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(detailsBean.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivHead);

        if (detailsBean.getLableApplyVos() != null && detailsBean.getLableApplyVos().size() > 0) {

            llLabel.setVisibility(View.VISIBLE);
            if (llLabel.getChildCount() == 0) {
                for (int i = 0; i < detailsBean.getLableApplyVos().size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setText(detailsBean.getLableApplyVos().get(i).getLableName());

                    textView.setCompoundDrawablePadding(5);

                    textView.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                    textView.setIncludeFontPadding(false);
                    textView.setTextSize(12);

                    Drawable drawable;
                    // Only the label value "blue_official_institutions" gets the blue icon; every
                    // other value gets the yellow one.
                    if (!detailsBean.getLableApplyVos().get(i).getLableValue().equals("blue_official_institutions")) {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_yellow, null);
                    } else {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_blue, null);
                    }

                    if (drawable != null)
                        drawable.setBounds(0, 0, dip2px(12), dip2px(12));
                    textView.setCompoundDrawables(drawable, null, null, null);
                    llLabel.addView(textView);
                }
            }


        }

        // Runs on every bind, so a reload rebuilds the banner from the latest file list.
        initBanner();

        ivHead.setOnClickListener(view -> {
            if (detailsBean == null)
                return;
            Intent intent = new Intent(DetailsActivity.this, PersonalHomePageActivity.class);
            intent.putExtra("userId", detailsBean.getUserId());
            startActivity(intent);
        });
    }

    /**
     * Follow succeeded. The button switches to the grey "已关注" style and isFollow becomes 2, so the
     * next tap in onClick sends unFollow. The events tell the profile and attention lists that
     * this author is now followed.
     */
    @Override
    public void follow(String s) {
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        tvGz.setText("已关注");
        detailsBean.setIsFollow(2);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new AttentionMainEvent(detailsBean.getUserId(), 2, true));
    }

    /**
     * Unfollow succeeded. The button returns to the accent "关注" style and isFollow becomes 1, so
     * the next tap sends follow again.
     */
    @Override
    public void unFollow(String s) {
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        tvGz.setText("关注");
        detailsBean.setIsFollow(1);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new AttentionMainEvent(detailsBean.getUserId(), 1, true));
    }

    /**
     * Shared failure path for every presenter. It clears the progress dialog and the like guard,
     * dismisses the loading view and shows the message.
     */
    @Override
    public void onFail(String message) {
        hideProgressDialog();
        isZan = true;
        loadService.showSuccess();
        ToastUtils.showToast(message);
    }


    /**
     * New comment or reply created. The counters rise by one, for example replayNum 3 shows
     * "共4条评论". isLevel01 and parentPosition, set by the tap that opened the dialog, decide where
     * the row goes.
     */
    @Override
    public void addComments(ReplayBean replayBean) {
        if (detailsBean != null) {
            int count = detailsBean.getReplayNum() + 1;
            detailsBean.setReplayNum(count);
            tvCommentsCount01.setText(count + "");
            tvCommentsCount.setText("共" + count + "条评论");
        } else {
            // With no post loaded, the counters simply show one comment.
            tvCommentsCount01.setText("1");
            tvCommentsCount.setText("共1条评论");
        }
        if (isLevel01) {
            Comments02Bean bean = new Comments02Bean();
            bean.setViewType(Comments02Bean.LEVEL_01);
            bean.setId(replayBean.getId());
            bean.setSourceId(replayBean.getSourceId());
            bean.setSourceType(replayBean.getSourceType());
            bean.setUserUrl(replayBean.getAvatar());
            bean.setUserId(replayBean.getUserId());
            bean.setUserName(replayBean.getUserName());
            bean.setContent(replayBean.getContent());
            bean.setCreateTime(replayBean.getCreateTime());
            bean.setParentPosition(0);
            // The new top-level comment goes first, at index 0 with parentPosition 0.
            datas.add(0, bean);

            // Every other row moved down by one, so each parentPosition rises by one. For example,
            // [A(0), a1(0), B(2)] becomes [N(0), A(1), a1(1), B(3)].
            for (int i = 0; i < datas.size(); i++) {
                if (i != 0) {
                    datas.get(i).setParentPosition(datas.get(i).getParentPosition() + 1);
                }
            }

            // Drops the EMPTY placeholder if there is one. It was shifted too but is removed
            // regardless of its value.
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getViewType() == Comments02Bean.EMPTY) {
                    index = i;
                }
            }
            if (index != -1) {
                datas.remove(index);
            }
            commentsAdapter.notifyDataSetChanged();
            parentPosition = -1;
        } else {
            Comments02Bean bean = new Comments02Bean();
            bean.setId(replayBean.getId());
            bean.setViewType(Comments02Bean.LEVEL_02);
            bean.setSourceId(replayBean.getSourceId());
            bean.setSourceType(replayBean.getSourceType());
            bean.setUserUrl(replayBean.getAvatar());
            bean.setUserId(replayBean.getUserId());
            bean.setUserName(replayBean.getUserName());


            bean.setParentReplayId(replayBean.getParentReplayId());
            bean.setParentReplayUserId(replayBean.getParentReplayUserId());
            bean.setParentReplayUserName(replayBean.getParentReplayUserName());
            bean.setParentReplayAvatar(replayBean.getParentReplayAvatar());

            bean.setReplayId(replayBean.getReplayId());
            bean.setReplayUserId(replayBean.getReplayUserId());
            bean.setReplayUserName(replayBean.getReplayUserName());
            bean.setReplayAvatar(replayBean.getReplayAvatar());

            bean.setContent(replayBean.getContent());
            bean.setCreateTime(replayBean.getCreateTime());
            bean.setParentPosition(parentPosition);

            // With no recorded parent (-1), the reply is counted but not inserted into the list.
            if (parentPosition != -1) {

                // The reply goes directly under its top-level comment, ahead of older replies.
                datas.add(parentPosition + 1, bean);

                bean.setParentPosition(parentPosition);

                // Rows from the parent's index onward that belong to later top-level comments move
                // down by one. For example, [A(0), a1(0), B(2), b1(2)] with a reply to A gives [A,
                // new, a1, B(3), b1(3)].
                for (int index = parentPosition; index < datas.size(); index++) {
                    if (datas.get(index).getParentPosition() != parentPosition) {
                        datas.get(index).setParentPosition(datas.get(index).getParentPosition() + 1);
                    }
                }

            }
            int index = -1;
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getViewType() == Comments02Bean.EMPTY) {
                    index = i;
                }
            }
            if (index != -1) {
                datas.remove(index);
            }
            commentsAdapter.notifyDataSetChanged();
            parentPosition = -1;
        }
    }

    /***
     * 评论列表
     */
    @Override
    public void getCommentsList(CommentsBean commentsBean) {

        // An empty response adds the EMPTY row only when datas is empty, so rows already shown are
        // kept as they are.
        if (commentsBean == null || commentsBean.getList() == null || commentsBean.getList().size() == 0) {
            if (datas.size() == 0) {
                Comments02Bean bean = new Comments02Bean();
                bean.setViewType(Comments02Bean.EMPTY);
                datas.add(bean);
            }
            commentsAdapter.notifyDataSetChanged();
            return;
        }

        // A non-empty response replaces the whole list, so the indexes are recomputed from scratch
        // below.
        datas.clear();

        int parentPosition = 0;

        for (int i = 0; i < commentsBean.getList().size(); i++) {
            CommentsBean.ListBeanX listBeanX = commentsBean.getList().get(i);
            Comments02Bean bean01 = new Comments02Bean();
            bean01.setViewType(Comments02Bean.LEVEL_01);
            bean01.setId(listBeanX.getId());
            bean01.setUserId(listBeanX.getUserId());
            bean01.setContent(listBeanX.getContent());
            bean01.setUserUrl(listBeanX.getAvatar());
            bean01.setUserName(listBeanX.getUserName());
            bean01.setCreateTime(listBeanX.getCreateTime());

            bean01.setSourceId(listBeanX.getSourceId());
            bean01.setSourceType(listBeanX.getSourceType());

            // Each top-level index is the previous one plus one for the previous top-level row,
            // plus its replies, plus one more if it also got a MORE row.
            if (i == 0) {
                parentPosition = 0;
            } else {
                if (commentsBean.getList().get(i - 1).getReplayVoPageInfo() != null && commentsBean.getList().get(i - 1).getReplayVoPageInfo().getList() != null) {
                    //不是最后一页多加一条数据
                    if (!commentsBean.getList().get(i - 1).getReplayVoPageInfo().isIsLastPage()) {
                        // The previous comment has more reply pages, so it also has a MORE row.
                        // For example, a parent at 0 with 2 replies and a MORE row puts the next
                        // parent at 0 + 2 + 2 = 4.
                        parentPosition += commentsBean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 2;
                    } else {//是最后一页
                        // Last page, so there is no MORE row. A parent at 0 with 2 replies puts
                        // the next parent at 0 + 2 + 1 = 3.
                        parentPosition += commentsBean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 1;
                    }
                } else {
                    // The previous comment added no reply rows, because its page info or reply
                    // list was null, so the next parent is just one further on.
                    parentPosition += 1;
                }
            }
            bean01.setParentPosition(parentPosition);
            datas.add(bean01);

            if (listBeanX.getReplayVoPageInfo() != null) {
                // A reply list of null adds nothing here, which matches the plus one used for the
                // next parent.
                if (listBeanX.getReplayVoPageInfo().getList() == null)
                    continue;

                List<CommentsBean.ChildCommentsBean.ListBean> list = listBeanX.getReplayVoPageInfo().getList();
                if (!listBeanX.getReplayVoPageInfo().isIsLastPage()) {

                    for (int j = 0; j < list.size(); j++) {
                        CommentsBean.ChildCommentsBean.ListBean listBean = list.get(j);
                        Comments02Bean bean02 = new Comments02Bean();
                        bean02.setViewType(Comments02Bean.LEVEL_02);
                        bean02.setId(listBean.getId());
                        bean02.setParentPosition(parentPosition);
                        bean02.setSourceType(listBean.getSourceType());
                        bean02.setSourceId(listBean.getSourceId());
                        bean02.setCreateTime(listBean.getCreateTime());
                        bean02.setUserName(listBean.getUserName());
                        bean02.setUserUrl(listBean.getAvatar());
                        bean02.setContent(listBean.getContent());
                        bean02.setParentReplayAvatar(listBean.getParentReplayAvatar());
                        // Replies take their parent ids and names from the enclosing top-level
                        // comment, not from the reply's own fields.
                        bean02.setParentReplayId(listBeanX.getId());
                        bean02.setParentReplayUserId(listBeanX.getUserId());
                        bean02.setParentReplayUserName(listBeanX.getUserName());
                        bean02.setReplayAvatar(listBean.getReplayAvatar());
                        bean02.setReplayId(listBean.getReplayId());
                        bean02.setReplayUserId(listBean.getReplayUserId());
                        bean02.setReplayUserName(listBean.getReplayUserName());
                        bean02.setUserId(listBean.getUserId());
                        datas.add(bean02);
                    }

                    // The MORE row keeps the top-level comment's id for paging, and shares its
                    // parentPosition so that deleting the parent removes this row as well.
                    Comments02Bean bean02 = new Comments02Bean();
                    bean02.setParentReplayId(listBeanX.getId());
                    bean02.setSourceId(listBeanX.getSourceId());
                    bean02.setSourceType(listBeanX.getSourceType());
                    bean02.setViewType(Comments02Bean.MORE);
                    bean02.setParentPosition(parentPosition);
                    datas.add(bean02);

                } else {

                    for (int j = 0; j < list.size(); j++) {
                        CommentsBean.ChildCommentsBean.ListBean listBean = list.get(j);
                        Comments02Bean bean02 = new Comments02Bean();
                        bean02.setViewType(Comments02Bean.LEVEL_02);
                        bean02.setParentPosition(parentPosition);
                        bean02.setId(listBean.getId());
                        bean02.setSourceType(listBean.getSourceType());
                        bean02.setSourceId(listBean.getSourceId());
                        bean02.setCreateTime(listBean.getCreateTime());
                        bean02.setUserName(listBean.getUserName());
                        bean02.setUserUrl(listBean.getAvatar());
                        bean02.setContent(listBean.getContent());
                        bean02.setParentReplayAvatar(listBean.getParentReplayAvatar());
                        bean02.setParentReplayId(listBeanX.getId());
                        bean02.setParentReplayUserId(listBeanX.getUserId());
                        bean02.setParentReplayUserName(listBeanX.getUserName());
                        bean02.setReplayAvatar(listBean.getReplayAvatar());
                        bean02.setReplayId(listBean.getReplayId());
                        bean02.setReplayUserId(listBean.getReplayUserId());
                        bean02.setReplayUserName(listBean.getReplayUserName());
                        bean02.setUserId(listBean.getUserId());
                        datas.add(bean02);
                    }

                }

            }
        }

        commentsAdapter.notifyDataSetChanged();
    }


    /***
     * 分页获取评论
     */
    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean bean) {
        // position is the MORE row's index, recorded by onSelectMoreChildComments. A null response
        // changes nothing, and the page number is not advanced.
        if (bean == null || bean.getList() == null) {
            return;
        }
        // Advances the MORE row's page before inserting, so the next tap requests the following
        // page. An empty page still advances the count.
        datas.get(position).setPageNo(datas.get(position).getPageNo() + 1);

        int count = 0;

        List<Comments02Bean> list = new ArrayList<>();



        for (int j = 0; j < bean.getList().size(); j++) {
            CommentsBean.ChildCommentsBean.ListBean listBean = bean.getList().get(j);
            Comments02Bean bean02 = new Comments02Bean();
            bean02.setViewType(Comments02Bean.LEVEL_02);
            bean02.setId(listBean.getId());
            bean02.setSourceType(listBean.getSourceType());
            bean02.setSourceId(listBean.getSourceId());
            bean02.setCreateTime(listBean.getCreateTime());
            bean02.setUserName(listBean.getUserName());
            bean02.setUserUrl(listBean.getAvatar());
            bean02.setContent(listBean.getContent());
            bean02.setParentReplayAvatar(listBean.getParentReplayAvatar());
            bean02.setParentReplayId(listBean.getParentReplayId());
            bean02.setParentReplayUserId(listBean.getParentReplayUserId());
            bean02.setParentReplayUserName(listBean.getParentReplayUserName());
            bean02.setReplayAvatar(listBean.getReplayAvatar());
            bean02.setReplayId(listBean.getReplayId());
            bean02.setReplayUserId(listBean.getReplayUserId());
            bean02.setReplayUserName(listBean.getReplayUserName());
            bean02.setUserId(listBean.getUserId());
            // New replies take the MORE row's parentPosition, which is the index of their
            // top-level comment.
            bean02.setParentPosition(datas.get(position).getParentPosition());
            list.add(bean02);
            count++;
        }


        int parentPosition = datas.get(position).getParentPosition();

        // Inserts the new replies before the MORE row, so the MORE row stays last in its group, at
        // position + count.
        datas.addAll(position, list);

        // "查看更多"条目插入后的位置
        int morePosition = position + count;

        // Moves later groups down by the number of inserted rows. For example, [A(0), a1, a2,
        // MORE(0), B(4)] with 2 new replies leaves B at index 6 with parentPosition 6.
        for (int index = parentPosition; index < datas.size(); index++) {
            if (datas.get(index).getParentPosition() != parentPosition) {
                datas.get(index).setParentPosition(datas.get(index).getParentPosition() + count);
            }
        }

        // After the last page, the MORE row is flagged with setDisplayMore(true) for the adapter.
        if (bean.isIsLastPage()) {
            datas.get(morePosition).setDisplayMore(true);
        }

        commentsAdapter.notifyDataSetChanged();

    }

    /***
     * 删除评论
     */
    @Override
    public void deleteComments(String s) {
        // Runs after the server confirms a delete, using isLevel01 and deletePosition from
        // onDeleteComments. A top-level delete with deletePosition still -1 only hides the
        // progress dialog.
        hideProgressDialog();
        if (isLevel01) {
            if (datas == null)
                return;
            if (deletePosition == -1)
                return;
            //待删除的一级评论以及下面的二级评论
            List<Comments02Bean> deleteLists = new ArrayList<>();
            // Collects every row of the group: the top-level comment, its replies and its MORE row
            // all share its index as parentPosition.
            for (int i = 0; i < datas.size(); i++) {
                if (deletePosition == datas.get(i).getParentPosition()) {
                    deleteLists.add(datas.get(i));
                }
            }

            // Later groups move up by the group's size. For example, deleting A from [A(0), a1(0),
            // MORE(0), B(3)] removes 3 rows and sets B to 0.
            for (int i = 0; i < datas.size(); i++) {
                if (deletePosition < datas.get(i).getParentPosition()) {
                    datas.get(i).setParentPosition(datas.get(i).getParentPosition() - deleteLists.size());
                }
            }
            for (int i = 0; i < deleteLists.size(); i++) {
                // List.remove(Object) takes out one matching row per collected bean.
                datas.remove(deleteLists.get(i));
            }

            // Removing the last rows brings back the EMPTY placeholder so the adapter still has a
            // row.
            if (datas.size() == 0) {
                Comments02Bean bean = new Comments02Bean();
                bean.setViewType(Comments02Bean.EMPTY);
                datas.add(bean);
            }
            commentsAdapter.notifyDataSetChanged();

            deletePosition = -1;
        } else {
            // Here deletePosition is the reply's own row index. Groups that start after it move up
            // by one; for example, deleting a1 at 1 from [A(0), a1(0), B(2)] moves B to 1.
            for (int i = 0; i < datas.size(); i++) {
                if (deletePosition < datas.get(i).getParentPosition()) {
                    datas.get(i).setParentPosition(datas.get(i).getParentPosition() - 1);
                }
            }
            datas.remove(deletePosition);

            if (datas.size() == 0) {
                Comments02Bean bean = new Comments02Bean();
                bean.setViewType(Comments02Bean.EMPTY);
                datas.add(bean);
            }

            commentsAdapter.notifyDataSetChanged();

            deletePosition = -1;
        }
    }

    /**
     * Callback with no effect on this screen.
     */
    @Override
    public void deleteAq(String s) {
    }

    /**
     * The CP post delete finishes the same way as a dynamic post delete.
     */
    @Override
    public void deleteAssess(String s) {
        deleteDyNamic(s);
    }

    /***
     * 评论框
     */
    private void initCommentsDialog(Map<String, Object> map, String name) {

        // A new bottom dialog each time, which cannot be dismissed with back. It is given the
        // author's name for the comment being answered.
        commentsDialog = new CommentsDialog(this, 1.0f, 0.42f, Gravity.BOTTOM, name);

        commentsDialog.setCancelable(false);

        // The submitted text goes into the caller's map, so a second submit overwrites "content"
        // in that map. The result reaches addComments.
        commentsDialog.setOnCommentsClickListener((content, s1) -> {
            map.put("content", content);
            commentsPresenter.addComments(map);
        });

        commentsDialog.show();
    }


    /***
     * 二级评论
     */
    @Override
    public void onRePlayLevel1Comments(Comments02Bean bean02, int parentPosition01) {
        // Reply to a top-level comment. Unlike onClick, it does not set isLogin, so returning from
        // login does not reload. Both position and parentPosition take the parent's index, so
        // addComments inserts under that comment.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            LocalPhoneActivity.start(this);
            return;
        }

        isLevel01 = false;
        position = parentPosition01; //记录当前点击的是哪一条的一级pos，及加载更多的pos
        parentPosition = parentPosition01;//评论的是一级下面二级的parentPosition
        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", bean02.getSourceId());
        map.put("sourceType", bean02.getSourceType());
        // The reply targets the top-level comment for both the parent fields and the replay
        // fields.
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        //被回复者的用户ID
        map.put("parentReplayUserId", bean02.getUserId());
        //被回复者的评论ID
        map.put("parentReplayId", bean02.getId());
        //回复谁的评论ID
        map.put("replayId", bean02.getId());
        //回复谁的用户ID
        map.put("replayUserId", bean02.getUserId());
        initCommentsDialog(map, bean02.getUserName());
    }

    /***
     * 二级回复
     */
    @Override
    public void onRePlayLevel2Comments(Comments02Bean bean02, String parentReplayUserId, String parentReplayId, int parentPosition, int childPosition) {
        // Reply to a reply. This path checks login info instead of the token. The parent fields
        // come from the thread's arguments, while replayId and replayUserId name the reply that
        // was tapped.
        if (LoginInfoManager.getInstance() == null || LoginInfoManager.getInstance().getLoginInfo() == null) {
            LocalPhoneActivity.start(this);
            return;
        }
        isLevel01 = false;
        // Only parentPosition is recorded; position is left as it was, and the reply is inserted
        // under the thread's top-level comment.
        this.parentPosition = parentPosition;//评论的是一级下面二级的parentPosition
        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", bean02.getSourceId());
        map.put("sourceType", bean02.getSourceType());
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
        //被回复者的用户ID
        map.put("parentReplayUserId", parentReplayUserId);
        //被回复者的评论ID
        map.put("parentReplayId", parentReplayId);
        //回复谁的评论ID
        map.put("replayId", bean02.getId());
        //回复谁的用户ID
        map.put("replayUserId", bean02.getUserId());
        initCommentsDialog(map, bean02.getUserName());
    }

    /***
     * 查看更多子评论
     */
    @Override
    public void onSelectMoreChildComments(String parentReplayId, int position) {
        // position must be the MORE row's index, because that row holds the page number and page
        // size sent here. A second tap before the answer arrives overwrites it.
        this.position = position;
        Map<String, Object> map = new HashMap<>();
        map.put("parentReplayId", parentReplayId);
        map.put("sourceId", datas.get(position).getSourceId());
        map.put("sourceType", datas.get(position).getSourceType());
        map.put("pageNo", datas.get(position).getPageNo());
        map.put("pageSize", datas.get(position).getPageSize());
        commentsPresenter.getChildCommentsList(map);
    }

    /***
     * 删除评论
     */
    @Override
    public void onDeleteComments(Comments02Bean bean, boolean deleteLevel01OrLevel02, int deletePosition) {
        // Allows deleting only the viewer's own comments. deleteLevel01OrLevel02 becomes
        // isLevel01, so true takes the top-level branch of deleteComments.
        if (userInfoBean != null && userInfoBean.getId().equals(bean.getUserId())) {
            this.deletePosition = deletePosition;
            this.isLevel01 = deleteLevel01OrLevel02;
            showDeleteDialog(bean.getId());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    /**
     * Text without a line break is set unchanged. Otherwise each break gets a one-pixel-wide image
     * span, whose height sets the gap at that break in place of the normal line spacing.
     */
    public void setParagraphSpacing(TextView textView, String str, int normalSpacingDp, int paragraphSpacingDp) {
        if (!str.contains("\n")) {
            textView.setText(str);
        } else {
            // Each "\n" becomes "\n\r\n\r". For example, "a\nb" becomes "a\n\r\n\rb", whose "\n\r"
            // pairs start at indexes 1 and 3.
            str = str.replace("\n", "\n\r\n\r");
            int charstartLocation = str.indexOf("\n\r");//需要替换行间距的开始位置
            List<Integer> listIntegers = new ArrayList<>();//存储所有"\n\r"第一个字符位置

            //寻找所有"\n\r"第一个字符的位置
            while (charstartLocation != -1) {//循环找到最后一行才会为-1，停止循环
                listIntegers.add(charstartLocation);//存储一个查找到的开始标记位置
                // Searching again from two characters past each match finds each pair once. In the
                // example, the search restarts at 3 and then runs out.
                charstartLocation = str.indexOf("\n\r", charstartLocation + 2);//从找到的位置后开始继续查找
            }

            //实际行高 不知道怎么单独获取行内距 只能用总行高剪掉文字高度
            float realLineHeight = textView.getLineHeight();
            SpannableString spanString = new SpannableString(str);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.paragraph_space);
            float density = getResources().getDisplayMetrics().density;
            // Height = (lineHeight - paragraph * density) / 1.2 + (normal - paragraph) * density.
            // With lineHeight 40 px, density 2, normal 8 and paragraph 12, this gives (40 - 24) /
            // 1.2 - 8 = 5.33, truncated to 5 px.
            drawable.setBounds(0, 0, 1, (int) ((realLineHeight - paragraphSpacingDp*density)/(1.2) + (normalSpacingDp - paragraphSpacingDp)*density));

            for (int listInteger : listIntegers) {
                // The span covers the "\r" after each recorded "\n", at offset + 1, so in the
                // example the characters at 2 and 4 become spacer images.
                spanString.setSpan(new ImageSpan(drawable), listInteger + 1, listInteger + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spanString);
        }
    }


    /**
     * Opens the share sheet. Its second argument is true only when the logged-in user wrote the
     * post. The first stored image path is sent as is, or an empty string when there are no
     * images, and the author's name is passed where a title would go.
     */
    private void shareDialog(final String id, int sourceType, String title, String content) {

        if (detailsBean == null)
            return;


        String imgUrl = "";
        if (detailsBean.getBaseFileStorageList() != null && detailsBean.getBaseFileStorageList().size() != 0) {
            imgUrl = detailsBean.getBaseFileStorageList().get(0).getImageUrl();
        }

        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        boolean isShow01 = userInfoBean != null && detailsBean.getUserId().equals(userInfoBean.getId());
        shareDialog = new ShareDialog(this, isShow01);

        String finalImgUrl = imgUrl;
        shareDialog.setOnShareClickListener(shareType -> {
            // Both WeChat targets check that the WeChat client is installed; session and timeline
            // differ only in the scene constant.
            if (shareType == ShareDialog.SHARE_WECHAT) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, sourceType, detailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneSession, finalImgUrl);
            } else if (shareType == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, sourceType, detailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneTimeline, finalImgUrl);
            } else if (shareType == ShareDialog.SHARE_QQ) {
                // Both QQ targets check that the QQ client is installed, pass 0 for SHARE_QQ and 1
                // for SHARE_ZONE, and share listener.
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareQQ(id,sourceType, detailsBean.getUserName(), content, 0, finalImgUrl, listener);
            } else if (shareType == ShareDialog.SHARE_ZONE) {
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareQQ(id,sourceType, detailsBean.getUserName(), content, 1, finalImgUrl, listener);
            } else if (shareType == ShareDialog.SHARE_DELETE) {
                if (detailsBean == null)
                    return;
                // Shows progress until deleteDyNamic, deleteAssess or onFail clears it. CP posts
                // use deleteAssess and all other types use deleteDyNamic.
                showProgressDialog();
                if (type == CP) {
                    deleteDyNamicPresenter.deleteAssess(detailsBean.getId());
                } else {
                    deleteDyNamicPresenter.deleteDyNamic(detailsBean.getId());
                }
            }
        });

        shareDialog.show();
    }

    /**
     * Unregisters the WeChat API of the last share dialog. Any exception is printed and swallowed
     * so that teardown still completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            try {
                shareDialog.getApi().unregisterApp();
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

        }
    }

    /**
     * Once a share dialog exists, activity results are passed to the Tencent SDK with listener so
     * QQ share outcomes reach it. Request codes 10100 and 11101 also go through handleResultData,
     * and super runs on both branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareDialog != null) {
            shareDialog.getTencent();
            Tencent.onActivityResultData(requestCode,resultCode,data,listener);
            if (requestCode == 10100 || requestCode == 11101) {
                Tencent.handleResultData(data, listener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Asks for confirmation before deleting. Confirming shows progress, sends deleteComments and
     * dismisses the dialog; the answer arrives in deleteComments(String). Cancelling only
     * dismisses it.
     */
    public void showDeleteDialog(String id) {
        CustomDialog customDialog = new CustomDialog(this, 0.85f, 0, Gravity.BOTTOM) {

            @Override
            protected void onBindView() {
                TextView tvDelete = (TextView) this.getView(R.id.tvDelete);
                TextView tvCancel = (TextView) this.getView(R.id.tvCancel);

                tvCancel.setOnClickListener(v -> dismiss());

                tvDelete.setOnClickListener(view -> {
                    DetailsActivity.this.showProgressDialog();
                    commentsPresenter.deleteComments(id);
                    dismiss();
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        };
        customDialog.show();
    }

    /***
     * 时间处理方法
     * @return 刚刚 xx分钟前 xx小时前 1天前 月-日
     */
    private String getTime(String time) {
        // Parses the time as "yyyy-MM-dd HH:mm:ss" and works in whole elapsed units. For example,
        // 90 minutes ago gives day 0 and hour 1, which returns "1小时前"; 50 hours ago gives day 2,
        // which shows "MM-dd". A time in the future gives zero or negative units and falls through
        // to "刚刚".
        long lTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", time);
        long recordTime = System.currentTimeMillis() - lTime;
        int day = (int) (recordTime / (1000L * 60 * 60 * 24));
        if (day > 0) {
            if (day == 1) {
                return "1天前";
            }
            return DateUtils.getTime("MM-dd", lTime);
        } else {
            int hour = (int) (recordTime / (1000L * 60 * 60));
            if (hour > 0) {
                return hour + "小时前";
            } else {
                int minute = (int) (recordTime / (1000L * 60));
                if (minute > 0) {
                    return minute + "分钟前";
                } else {
                    return "刚刚";
                }
            }
        }
    }


}
