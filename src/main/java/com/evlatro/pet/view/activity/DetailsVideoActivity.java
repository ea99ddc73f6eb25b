/*
 * Shows one video post: it reads an id and a type from the launching Intent, requests the post
 * details, and once they arrive binds the header, starts an ExoPlayer on the first attached file
 * and requests the first page of comments. Comments are kept in one flat list, `datas`, of
 * top-level rows, reply rows and "more" rows. Each row's parentPosition is meant to hold the index
 * of its top-level row, and every insertion below re-shifts those indices. Follow, like and
 * comment actions go through four presenters combined in one MultiplePresenter, and their results
 * come back as callbacks on this class. Follow and like results update `detailsBean` and post
 * EventBus events for other screens.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.CommentsContract;
import com.evlatro.pet.model.DynamicDetailsContract;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.Comments02Bean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.DetailsBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.event.AttentionMainEvent;
import com.evlatro.pet.model.event.ChoicenessMainEvent;
import com.evlatro.pet.model.event.DynamicMainEvent;
import com.evlatro.pet.model.event.PersonalDynamicEvent;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.DynamicDetailsPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.adapter.CommentsAdapter;
import com.evlatro.pet.view.dialog.CommentsDialog;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.loadsir.callback.LoadingCallback;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.appbar.AppBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements four presenter view contracts plus the adapter's reply callbacks, so every network
 * result and every row action in the comment list arrives as a method on this one class.
 */
public class DetailsVideoActivity extends BaseMVPActivity<MultiplePresenter>
        implements DynamicDetailsContract.IDynamicDetailsView,
        FollowContract.IFollowView, CommentsContract.ICommentsView, CommentsAdapter.OnChildCommentsListener, ZanContract.IZanView {

    /**
     * 测评
     */
    public static int CP = 1;
    /**
     * 动态
     */
    public static int DT = 0;

    /**
     * Hosts the player built in initPlayer; tapping it opens the full-screen player at the current
     * position.
     */
    @BindView(R.id.plVideo)
    SimpleExoPlayerView plVideo;
    @BindView(R.id.rvDetails)
    RecyclerView rvDetails;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.tvGz)
    TextView tvGz;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvCommentsCount)
    TextView tvCommentsCount;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    /**
     * Header bar whose background alpha follows how far the app bar has collapsed, in
     * addAppBarListener.
     */
    @BindView(R.id.llHead)
    LinearLayout llHead;
    @BindView(R.id.appBar)
    AppBarLayout appBar;
    /**
     * Padded at the top by the status bar height in initView, so its content sits below the status
     * bar.
     */
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvPetType)
    TextView tvPetType;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.reVideo)
    RelativeLayout reVideo;

    /**
     * Star icon: the outline icon when likeType is 1, the filled icon otherwise. It is swapped
     * again by zan and unZan.
     */
    @BindView(R.id.ivStar)
    ImageView ivStar;
    @BindView(R.id.tvStarCount)
    TextView tvStarCount;

    @BindView(R.id.tvCommentsCount01)
    TextView tvCommentsCount01;

    /**
     * Built over the same `datas` instance, so the in-place edits below only need
     * notifyDataSetChanged to show.
     */
    private CommentsAdapter commentsAdapter;

    /**
     * initView calls this presenter directly, so it relies on createPresenter having assigned
     * these four fields first.
     */
    private DynamicDetailsPresenter dynamicDetailsPresenter;
    private FollowPresenter followPresenter;
    private CommentsPresenter commentsPresenter;
    private ZanPresenter zanPresenter;

    /**
     * The last app bar state handled, so the offset listener swaps icons and visibility only when
     * the state actually changes.
     */
    private State mCurrentState = State.IDLE;
    /**
     * Null until getDynamicDetails delivers a result; the click handlers check it before using it.
     */
    private DetailsBean detailsBean;
    private String id;
    private CommentsDialog commentsDialog;
    /**
     * Flat comment rows in display order; a row's parentPosition is the index of its top-level
     * comment in this same list.
     */
    private List<Comments02Bean> datas = new ArrayList<>();
    /**
     * Index of the row whose extra replies were requested; getChildCommentsList reads it when the
     * page arrives.
     */
    private int position;
    /**
     * Index of the top-level row being replied to, or -1 for none; addComments reads it and resets
     * it to -1.
     */
    private int parentPosition = -1;
    private boolean isLogin = false;
    /**
     * True while the pending comment is a top-level comment on the post; it selects the insertion
     * branch in addComments.
     */
    private boolean isLevel01 = true;
    private DefaultDataSourceFactory dataSourceFactory;
    /**
     * Stays null until initPlayer finds a file to play; bindData uses the null check so the player
     * is created only once.
     */
    private SimpleExoPlayer player;
    /**
     * Either DT or CP; it decides which details request initView sends.
     */
    private int type = DT;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_video;
    }

    @Override
    protected void initView() {
        // 沉浸式
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);

        // Keeps the display awake while this screen is showing, so video playback is not
        // interrupted by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ivBack.setOnClickListener(v -> finish());
        addAppBarListener();

        // The adapter and this activity share `datas`, and the adapter reports reply and "more"
        // taps back through the listener set here.
        rvDetails.setLayoutManager(new LinearLayoutManager(this));
        commentsAdapter = new CommentsAdapter(datas);
        commentsAdapter.setOnChildCommentsListener(this);
        rvDetails.setAdapter(commentsAdapter);

        // Id of the post whose details and comments are loaded.
        id = getIntent().getStringExtra("id");

        // When no type extra is given, the screen falls back to the DT request.
        type = getIntent().getIntExtra("type", DT);

        // The loading layer stays up until getDynamicDetails or onFail calls showSuccess.
        loadService.showCallback(LoadingCallback.class);

        // DT posts go to getDynamicDetails, which binds everything; other types go to
        // queryCpDetailsInfo, whose callback only shows a toast.
        if (type == DT) {
            dynamicDetailsPresenter.getDynamicDetails(id);
        } else {
            dynamicDetailsPresenter.queryCpDetailsInfo(id);
        }
    }

    /**
     * Does nothing when detailsBean is null or has no stored files, leaving player null; otherwise
     * it plays only the first file in the list.
     */
    private void initPlayer() {
        if (detailsBean != null) {
            if (detailsBean.getBaseFileStorageList() != null && detailsBean.getBaseFileStorageList().size() != 0) {
                // The first file's image URL field is used as the video address, after passing
                // through formatUrl.
                String videoUrl = AppRetrofitServiceManager.formatUrl(detailsBean.getBaseFileStorageList().get(0).getImageUrl());

                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();

                // Create the player
                player = ExoPlayerFactory.newSimpleInstance(this,
                        new DefaultTrackSelector(videoTrackSelectionFactory));

                player.addListener(new Player.EventListener() {
                });
                plVideo.setPlayer(player);

                // Passes the current playback position in milliseconds and the URL to the
                // full-screen player under request code 1004; onActivityResult seeks back to the
                // returned position.
                plVideo.setOnClickListener(v -> {
                    if (player != null) {
                        Intent intent = new Intent(DetailsVideoActivity.this,
                                VideoPlayerDetailsActivity.class);
                        intent.putExtra("startProgress", player.getCurrentPosition());
                        intent.putExtra("videoUrl", videoUrl);
                        startActivityForResult(intent, 1004);
                    }
                });


                // The user agent is built from the fixed application name "EvlaTro", and no
                // transfer listener is attached.
                dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "EvlaTro"), null);

                Uri uri = Uri.parse(videoUrl);
                // An extractor source plays a single progressive file from the URI; prepare starts
                // buffering, and setPlayWhenReady(true) begins playback once enough data is
                // buffered.
                ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
                player.prepare(mediaSource);
                //准备好就开始播放。
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Click handler bound by ButterKnife; follow and comment need a saved token, while like only
     * needs loaded details.
     */
    @OnClick({R.id.ivBack, R.id.tvGz, R.id.tvComments, R.id.llStar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                break;
            case R.id.tvGz:
                // An empty token sends the user to the login screen instead of calling the server.
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (detailsBean != null) {
                        // isFollow 1 is the not-followed state, so it triggers follow; any other
                        // value triggers unFollow.
                        if (detailsBean.getIsFollow() == 1) {
                            followPresenter.follow(detailsBean.getUserId());
                        } else {
                            followPresenter.unFollow(detailsBean.getUserId());
                        }
                    }
                } else {
                    LocalPhoneActivity.start(DetailsVideoActivity.this);
                }
                break;
            case R.id.tvComments:
                if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    if (detailsBean != null) {
                        // A top-level comment: addComments will insert it as the first row. The
                        // payload names the post as source with sourceType 1 and the logged-in
                        // user's id.
                        isLevel01 = true;
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", detailsBean.getId());
                        map.put("sourceType", 1);
                        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
                        initCommentsDialog(map, detailsBean.getUserName());
                    }
                } else {
                    // Records that login was started from the comment button before opening the
                    // login screen.
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                }
                break;
            case R.id.llStar:
                //1. 未赞，2.已赞
                if (detailsBean != null) {
                    // likeType 1 sends a like and any other value removes it. The progress dialog
                    // shown here is hidden in zan, unZan or onFail.
                    if (detailsBean.getLikeType() == 1) {
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", detailsBean.getId());
                        map.put("sourceType", 1);
                        zanPresenter.zan(map);
                    } else {
                        showProgressDialog();
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", detailsBean.getId());
                        map.put("sourceType", 1);
                        zanPresenter.unZan(map);
                    }
                }
                break;
        }
    }

    /**
     * Keeps the RGB channels and scales only alpha; for example, an opaque colour with fraction
     * 0.5 gets alpha (int)(255 × 0.5) = 127.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    private void addAppBarListener() {
        // verticalOffset is 0 when the bar is fully expanded and approaches minus the total scroll
        // range when it is collapsed.
        appBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            // percent runs from 0 when expanded to 1 when collapsed; with a range of 600 and an
            // offset of -300 it is 0.5, so the header is drawn half transparent.
            float percent = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
            llHead.setBackgroundColor(changeAlpha(getResources().getColor(R.color.colorPrimary), percent));
            // Counts as collapsed within 50 px of the full range; with a range of 600 that is any
            // offset of -550 or beyond.
            if (verticalOffset != 0 && Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() - 50) {
                if (mCurrentState != DetailsVideoActivity.State.COLLAPSED) {
                    ivBack.setImageResource(R.mipmap.icon_back);
                    ivHead.setVisibility(View.VISIBLE);
                    tvUserName.setVisibility(View.VISIBLE);
                    mCurrentState = DetailsVideoActivity.State.COLLAPSED;
                }
            } else if (verticalOffset == 0) {
                if (mCurrentState != DetailsVideoActivity.State.EXPANDED) {
                    ivBack.setImageResource(R.mipmap.icon_white_back);
                    ivHead.setVisibility(View.GONE);
                    tvUserName.setVisibility(View.GONE);
                    mCurrentState = DetailsVideoActivity.State.EXPANDED;
                }
            } else {
                // Between the two ends, the head and name show once the offset passes two thirds
                // of the range (600 − 600/3 = 400) and hide below it. The state is set to IDLE so
                // reaching either end later re-applies the icons.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() -
                        appBarLayout.getTotalScrollRange() / 3) {
                    if (ivHead.getVisibility() != View.VISIBLE) {
                        ivHead.setVisibility(View.VISIBLE);
                        tvUserName.setVisibility(View.VISIBLE);
                        ivBack.setImageResource(R.mipmap.icon_back);
                        mCurrentState = DetailsVideoActivity.State.IDLE;
                    }
                } else if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange() -
                        appBarLayout.getTotalScrollRange() / 3) {
                    if (ivHead.getVisibility() != View.GONE) {
                        ivHead.setVisibility(View.GONE);
                        tvUserName.setVisibility(View.GONE);
                        ivBack.setImageResource(R.mipmap.icon_white_back);
                        mCurrentState = DetailsVideoActivity.State.IDLE;
                    }
                }
            }
        });
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        dynamicDetailsPresenter = new DynamicDetailsPresenter();
        followPresenter = new FollowPresenter();
        commentsPresenter = new CommentsPresenter();
        zanPresenter = new ZanPresenter();
        multiplePresenter.addPresenter(dynamicDetailsPresenter);
        multiplePresenter.addPresenter(followPresenter);
        multiplePresenter.addPresenter(commentsPresenter);
        multiplePresenter.addPresenter(zanPresenter);
        return multiplePresenter;
    }

    @Override
    public void getDynamicDetails(DetailsBean t) {
        loadService.showSuccess();
        if (t != null) {
            detailsBean = t;
            bindData();

            if (t != null) {
                detailsBean = t;
                bindData();

                // Asks for the first page of up to 50 comments on this post, with isLoadSubReplay
                // set to 2; the result arrives in getCommentsList.
                Map<String, Object> map = new HashMap<>();
                map.put("isLoadSubReplay", 2);
                map.put("pageNo", 1);
                map.put("pageSize", 50);
                map.put("sourceId", t.getId());
                map.put("sourceType", 1);
                commentsPresenter.getComments(map);
            }
        }
    }

    @Override
    public void queryCpDetailsInfo(DetailsBean bean) {
        ToastUtils.showToast("测评信息");
    }

    private void bindData() {
        // Fills the header from detailsBean, so it must only run after detailsBean has been set.
        tvUserName.setText(detailsBean.getUserName());
        tvDes.setText(detailsBean.getContent());
        tvCommentsCount.setText("共" + detailsBean.getReplayNum() + "条评论");
        // The reply count appears twice: as a full sentence in one view and as a bare number in
        // the other.
        tvCommentsCount01.setText(detailsBean.getReplayNum() + "");
        tvStarCount.setText(detailsBean.getLikeNum() + "");
        // likeType 1 shows the outline star; any other value shows the filled star.
        ivStar.setImageResource(detailsBean.getLikeType() == 1 ? R.mipmap.icon_star_un : R.mipmap.icon_star);
        // Parses the creation time with its seconds-precision pattern and formats it again without
        // seconds.
        long oldTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",
                detailsBean.getCreateTime());
        String time = DateUtils.getTime("yyyy-MM-dd " + "HH:mm", oldTime);
        tvTime.setText(time);
        // petType 1 selects the first tag; any other value selects the second.
        tvPetType.setText(detailsBean.getPetType() == 1 ? "#汪星人" : "#喵星人");

        // isFollow 1 shows the accent-styled follow button; any other value shows the grey
        // "followed" style, matching what follow() and unFollow() set.
        if (detailsBean.getIsFollow() == 1) {
            tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
            tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
            tvGz.setText("关注");
        } else {
            tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
            tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvGz.setText("已关注");
        }

        Glide.with(this)
                .load(AppRetrofitServiceManager.formatUrl(detailsBean.getUserAvatar()))
                .placeholder(R.mipmap.icon_default_head)
                .apply(RequestOptions.circleCropTransform())
                .into(ivHead);

        // bindData can run more than once per load, and this check keeps a second player from
        // being built.
        if (player == null) {
            initPlayer();
        }
    }


    @Override
    public void follow(String result) {
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        tvGz.setText("已关注");
        detailsBean.setIsFollow(2);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new AttentionMainEvent(detailsBean.getUserId(), 2));
    }

    @Override
    public void unFollow(String result) {
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        tvGz.setText("关注");
        detailsBean.setIsFollow(1);
        EventBus.getDefault().post(new MeEvent("", "", 0, "", true));
        EventBus.getDefault().post(new AttentionMainEvent(detailsBean.getUserId(), 1));
    }

    @Override
    public void onFail(String msg) {
        loadService.showSuccess();
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback without releasing the player, so onResume can continue from the same
        // position.
        if (player != null) {
            player.setPlayWhenReady(false);//暂停
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);//播放
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the player's decoders and buffers before the activity is torn down.
        if (player != null) {
            //释放资源
            player.release();
        }
        super.onDestroy();
    }

    /**
     * 获取输出文件目录
     */
    public static File getPickerFileDirectory(Context context) {
        // Directory named "EvlaTro" under the app's external files directory; the result of mkdirs
        // is not checked, so the returned path may not exist.
        File outputImage = new File(context.getExternalFilesDir(null), "EvlaTro");
        if (!outputImage.exists()) {
            boolean created = outputImage.mkdirs();
        }
        return outputImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 matches the request sent when the video view is tapped; the returned "progress" is
        // a position in milliseconds, and 0 is used if it is absent.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            long progress = data.getLongExtra("progress", 0);
            if (player != null) {
                // Seeks within window 0, the only window of the single-file source prepared in
                // initPlayer.
                player.seekTo(0, progress);
            }
        }
    }

    @Override
    public void deleteComments(String commentsId) {
    }

    @Override

    public void addComments(ReplayBean bean) {
        if (detailsBean != null) {
            int count = detailsBean.getReplayNum() + 1;
            detailsBean.setReplayNum(count);
            tvCommentsCount01.setText(count + "");
            tvCommentsCount.setText("共" + count + "条评论");
        } else {
            tvCommentsCount01.setText("1");
            tvCommentsCount.setText("共1条评论");
        }


        // A top-level comment goes to index 0, and every other row's parentPosition is raised by
        // one because all indices moved down. For example, parents [0, 0, 2] become [1, 1, 3]
        // behind the new row.
        if (isLevel01) {
            Comments02Bean childCommentsBean = new Comments02Bean();
            childCommentsBean.setViewType(Comments02Bean.LEVEL_01);
            childCommentsBean.setId(bean.getId());
            childCommentsBean.setSourceId(bean.getSourceId());
            childCommentsBean.setSourceType(bean.getSourceType());
            childCommentsBean.setUserUrl(bean.getAvatar());
            childCommentsBean.setUserId(bean.getUserId());
            childCommentsBean.setUserName(bean.getUserName());
            childCommentsBean.setContent(bean.getContent());
            childCommentsBean.setCreateTime(bean.getCreateTime());
            childCommentsBean.setParentPosition(0);

            datas.add(0, childCommentsBean);
            for (int i = 0; i < datas.size(); i++) {
                if (i != 0) {
                    datas.get(i).setParentPosition(datas.get(i).getParentPosition() + 1);
                }
            }
            commentsAdapter.notifyDataSetChanged();
            parentPosition = -1;
        } else {
            Comments02Bean childCommentsBean = new Comments02Bean();
            childCommentsBean.setId(bean.getId());
            childCommentsBean.setViewType(Comments02Bean.LEVEL_02);
            childCommentsBean.setSourceId(bean.getSourceId());
            childCommentsBean.setSourceType(bean.getSourceType());
            childCommentsBean.setUserUrl(bean.getAvatar());
            childCommentsBean.setUserId(bean.getUserId());
            childCommentsBean.setUserName(bean.getUserName());

            childCommentsBean.setParentReplayId(bean.getParentReplayId());//被回复ID
            childCommentsBean.setParentReplayUserId(bean.getParentReplayUserId());
            childCommentsBean.setParentReplayUserName(bean.getParentReplayUserName());
            childCommentsBean.setParentReplayAvatar(bean.getParentReplayAvatar());


            childCommentsBean.setReplayId(bean.getReplayId());//回复评论Id
            childCommentsBean.setReplayUserId(bean.getReplayUserId());
            childCommentsBean.setReplayUserName(bean.getReplayUserName());
            childCommentsBean.setReplayAvatar(bean.getReplayAvatar());


            childCommentsBean.setContent(bean.getContent());
            childCommentsBean.setCreateTime(bean.getCreateTime());
            childCommentsBean.setParentPosition(parentPosition);
            if (parentPosition != -1) {
                datas.add(parentPosition + 1, childCommentsBean);
                childCommentsBean.setParentPosition(parentPosition);
                // Example: parent at 2 with its next sibling top-level at 4; after inserting at 3
                // that sibling moves to index 5 and its parentPosition goes from 4 to 5.
                for (int i = parentPosition; i < datas.size(); i++) {
                    if (datas.get(i).getParentPosition() != parentPosition) {
                        datas.get(i).setParentPosition(datas.get(i).getParentPosition() + 1);
                    }
                }
            }
            commentsAdapter.notifyDataSetChanged();
            parentPosition = -1;
        }


    }

    @Override
    public void getCommentsList(CommentsBean bean) {
        int parentIndex = 0;
        if (bean != null) {
            if (bean.getList() != null && bean.getList().size() != 0) {
                datas.clear();
                for (int i = 0; i < bean.getList().size(); i++) {
                    CommentsBean.ListBeanX listBeanX = bean.getList().get(i);
                    Comments02Bean commentsT = new Comments02Bean();
                    commentsT.setViewType(Comments02Bean.LEVEL_01);

                    commentsT.setId(listBeanX.getId());
                    commentsT.setUserId(listBeanX.getUserId());
                    commentsT.setContent(listBeanX.getContent());
                    commentsT.setUserUrl(listBeanX.getAvatar());
                    commentsT.setUserName(listBeanX.getUserName());
                    commentsT.setCreateTime(listBeanX.getCreateTime());

                    commentsT.setSourceId(listBeanX.getSourceId());
                    commentsT.setSourceType(listBeanX.getSourceType());
                    // parentIndex is the row index of the current top-level comment, found by
                    // adding up the rows the previous comment used.
                    if (i == 0) {
                        parentIndex = 0;
                    } else {
                        if (bean.getList().get(i - 1).getReplayVoPageInfo() != null
                                && bean.getList().get(i - 1).getReplayVoPageInfo().getList() != null) {
                            // 上一条评论占用的行数：自身、子回复，以及超过5条时的"更多"项
                            if (bean.getList().get(i - 1).getReplayVoPageInfo().getTotal() > 5) {
                                // Example: a first comment with 3 of 3 replies puts the second at
                                // 0 + 3 + 1 = 4; if the second has 5 replies shown out of 8 total,
                                // the third lands at 4 + 5 + 2 = 11.
                                parentIndex += bean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 2;
                            } else {
                                parentIndex += bean.getList().get(i - 1).getReplayVoPageInfo().getList().size() + 1;
                            }
                        } else {
                            parentIndex++;
                        }
                    }
                    commentsT.setParentPosition(parentIndex);
                    datas.add(commentsT);
                    // Each reply row points its parent fields at this top-level comment, while its
                    // replay fields come from the reply itself.
                    if (listBeanX.getReplayVoPageInfo() != null) {
                        if (listBeanX.getReplayVoPageInfo() != null) {
                            List<CommentsBean.ChildCommentsBean.ListBean> listBean = listBeanX.getReplayVoPageInfo().getList();
                            if (listBeanX.getReplayVoPageInfo().getTotal() > 5) {
                                for (int j = 0; j < listBean.size(); j++) {
                                    CommentsBean.ChildCommentsBean.ListBean listBean1 = listBean.get(j);
                                    Comments02Bean childCommentsBean = new Comments02Bean();
                                    childCommentsBean.setViewType(Comments02Bean.LEVEL_02);
                                    childCommentsBean.setId(listBean1.getId());
                                    childCommentsBean.setParentPosition(parentIndex);
                                    childCommentsBean.setSourceType(listBean1.getSourceType());
                                    childCommentsBean.setSourceId(listBean1.getSourceId());
                                    childCommentsBean.setCreateTime(listBean1.getCreateTime());
                                    childCommentsBean.setUserName(listBean1.getUserName());
                                    childCommentsBean.setUserUrl(listBean1.getAvatar());
                                    childCommentsBean.setContent(listBean1.getContent());

                                    childCommentsBean.setParentReplayAvatar(listBean1.getParentReplayAvatar());
                                    childCommentsBean.setParentReplayId(listBeanX.getId());
                                    childCommentsBean.setParentReplayUserId(listBeanX.getUserId());
                                    childCommentsBean.setParentReplayUserName(listBeanX.getUserName());
                                    childCommentsBean.setReplayAvatar(listBean1.getReplayAvatar());
                                    childCommentsBean.setReplayId(listBean1.getReplayId());
                                    childCommentsBean.setReplayUserId(listBean1.getReplayUserId());
                                    childCommentsBean.setReplayUserName(listBean1.getReplayUserName());
                                    childCommentsBean.setUserId(listBean1.getUserId());
                                    datas.add(childCommentsBean);
                                }
                                // Appended only when the total is over 5; it carries the top-level
                                // id so onSelectMoreChildComments can request further pages.
                                Comments02Bean moreBean = new Comments02Bean();
                                moreBean.setParentReplayId(listBeanX.getId());
                                moreBean.setSourceId(listBeanX.getSourceId());
                                moreBean.setSourceType(listBeanX.getSourceType());
                                moreBean.setViewType(Comments02Bean.MORE);
                                moreBean.setParentPosition(parentIndex);
                                datas.add(moreBean);
                            } else {
                                for (int j = 0; j < listBean.size(); j++) {
                                    CommentsBean.ChildCommentsBean.ListBean listBean1 = listBean.get(j);
                                    Comments02Bean childCommentsBean = new Comments02Bean();
                                    childCommentsBean.setViewType(Comments02Bean.LEVEL_02);
                                    childCommentsBean.setParentPosition(parentIndex);
                                    childCommentsBean.setId(listBean1.getId());
                                    childCommentsBean.setSourceType(listBean1.getSourceType());
                                    childCommentsBean.setSourceId(listBean1.getSourceId());
                                    childCommentsBean.setCreateTime(listBean1.getCreateTime());
                                    childCommentsBean.setUserName(listBean1.getUserName());
                                    childCommentsBean.setUserUrl(listBean1.getAvatar());
                                    childCommentsBean.setContent(listBean1.getContent());

                                    childCommentsBean.setParentReplayAvatar(listBean1.getParentReplayAvatar());
                                    childCommentsBean.setParentReplayId(listBeanX.getId());
                                    childCommentsBean.setParentReplayUserId(listBeanX.getUserId());
                                    childCommentsBean.setParentReplayUserName(listBeanX.getUserName());
                                    childCommentsBean.setReplayAvatar(listBean1.getReplayAvatar());
                                    childCommentsBean.setReplayId(listBean1.getReplayId());
                                    childCommentsBean.setReplayUserId(listBean1.getReplayUserId());
                                    childCommentsBean.setReplayUserName(listBean1.getReplayUserName());
                                    childCommentsBean.setUserId(listBean1.getUserId());
                                    datas.add(childCommentsBean);
                                }
                            }
                        }
                    }
                }
                commentsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Tracks the state of the app bar layout.
     */
    public enum State {EXPANDED, COLLAPSED, IDLE}

    @Override
    public void onRePlayLevel1Comments(Comments02Bean bean, int parentPosition) {
        isLevel01 = false;
        position = parentPosition;
        this.parentPosition = parentPosition;

        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", bean.getSourceId());
        map.put("sourceType", bean.getSourceType());
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());

        map.put("parentReplayUserId", bean.getUserId());
        map.put("parentReplayId", bean.getId());

        map.put("replayId", bean.getId());
        map.put("replayUserId", bean.getUserId());
        initCommentsDialog(map, bean.getUserName());

    }

    @Override
    public void onRePlayLevel2Comments(Comments02Bean bean, String parentReplayUserId, String parentReplayId, int parentPosition, int position) {
        isLevel01 = false;
        this.parentPosition = parentPosition;

        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", bean.getSourceId());
        map.put("sourceType", bean.getSourceType());
        map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());

        map.put("parentReplayUserId", parentReplayUserId);
        map.put("parentReplayId", parentReplayId);

        map.put("replayId", bean.getId());
        map.put("replayUserId", bean.getUserId());
        initCommentsDialog(map, bean.getUserName());

    }

    @Override
    public void onSelectMoreChildComments(String parentReplayId, int parentPosition) {
        position = parentPosition;
        Map<String, Object> map = new HashMap<>();
        map.put("parentReplayId", parentReplayId);
        map.put("sourceId", datas.get(position).getSourceId());
        map.put("sourceType", datas.get(position).getSourceType());
        map.put("pageNo", datas.get(position).getPageNo());
        map.put("pageSize", datas.get(position).getPageSize());
        commentsPresenter.getChildCommentsList(map);
    }

    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean bean) {
        if (bean != null) {
            if (bean.getList() != null) {
                // Advances the stored page number, so the next "more" tap requests the following
                // page.
                int no = datas.get(position).getPageNo();
                datas.get(position).setPageNo(no + 1);
                int addedCount = 0;
                List<Comments02Bean> list = new ArrayList<>();
                for (int i = 0; i < bean.getList().size(); i++) {
                    addedCount++;
                    CommentsBean.ChildCommentsBean.ListBean listBean = bean.getList().get(i);
                    Comments02Bean childCommentsBean = new Comments02Bean();
                    childCommentsBean.setViewType(Comments02Bean.LEVEL_02);
                    childCommentsBean.setId(listBean.getId());
                    childCommentsBean.setSourceType(listBean.getSourceType());
                    childCommentsBean.setSourceId(listBean.getSourceId());
                    childCommentsBean.setCreateTime(listBean.getCreateTime());
                    childCommentsBean.setUserName(listBean.getUserName());
                    childCommentsBean.setUserUrl(listBean.getAvatar());
                    childCommentsBean.setContent(listBean.getContent());

                    childCommentsBean.setParentReplayAvatar(listBean.getParentReplayAvatar());
                    childCommentsBean.setParentReplayId(listBean.getParentReplayId());
                    childCommentsBean.setParentReplayUserId(listBean.getParentReplayUserId());
                    childCommentsBean.setParentReplayUserName(listBean.getParentReplayUserName());
                    childCommentsBean.setReplayAvatar(listBean.getReplayAvatar());
                    childCommentsBean.setReplayId(listBean.getReplayId());
                    childCommentsBean.setReplayUserId(listBean.getReplayUserId());
                    childCommentsBean.setReplayUserName(listBean.getReplayUserName());
                    childCommentsBean.setUserId(listBean.getUserId());
                    // New rows take the parentPosition of the row at `position`, so they are
                    // grouped with that comment.
                    childCommentsBean.setParentPosition(datas.get(position).getParentPosition());
                    list.add(childCommentsBean);
                }
                int parentPosition = datas.get(position).getParentPosition();
                // Inserts the page at index `position`. Rows from that group's index onward that
                // belong to other comments are shifted by the number added, and rows of this group
                // are counted.
                datas.addAll(position, list);
                int count = 0;
                // Example: adding 3 rows to a group whose rows share parentPosition 4 moves a
                // following top-level comment's parentPosition from 11 to 14.
                for (int i = parentPosition; i < datas.size(); i++) {
                    if (datas.get(i).getParentPosition() != parentPosition) {
                        datas.get(i).setParentPosition(datas.get(i).getParentPosition() + addedCount);
                    } else {
                        count++;
                    }
                }
                // When the counted group rows, minus one, reach the server total, and the group is
                // not the first, the row at index count + parentPosition is flagged with
                // setDisplayMore(true).
                if (count - 1 >= bean.getTotal()) {
                    if (parentPosition > 0) {
                        datas.get(count + parentPosition).setDisplayMore(true);
                    }
                }
                commentsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initCommentsDialog(Map<String, Object> map, String userName) {
        // A new dialog is built on each open: full width, 42% of the height, anchored at the
        // bottom, and not cancelable.
        commentsDialog = new CommentsDialog(this, 1.0f, 0.42f, Gravity.BOTTOM, userName);
        commentsDialog.setCancelable(false);
        // The typed text is added under "content" to the prepared map and sent; the result comes
        // back in addComments or onFail.
        commentsDialog.setOnCommentsClickListener((content, parentReplayId) -> {
            map.put("content", content);
            commentsPresenter.addComments(map);
        });
        commentsDialog.show();
    }

    @Override
    public void onDeleteComments(Comments02Bean bean, boolean b, int position) {

    }

    @Override
    public void zan(String result) {
        hideProgressDialog();
        if (detailsBean != null) {
            detailsBean.setLikeType(2);
            int count = detailsBean.getLikeNum() + 1;
            detailsBean.setLikeNum(count);
            EventBus.getDefault().post(new DynamicMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
            EventBus.getDefault().post(new ChoicenessMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
            EventBus.getDefault().post(new PersonalDynamicEvent());
            EventBus.getDefault().post(new MeEvent(true));
        }
        tvStarCount.setText(detailsBean.getLikeNum() + "");
        ivStar.setImageResource(R.mipmap.icon_star);
    }

    @Override
    public void unZan(String result) {
        hideProgressDialog();
        if (detailsBean != null) {
            detailsBean.setLikeType(1);
            int count = detailsBean.getLikeNum() - 1;
            detailsBean.setLikeNum(count);
            EventBus.getDefault().post(new DynamicMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
            EventBus.getDefault().post(new ChoicenessMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
            EventBus.getDefault().post(new PersonalDynamicEvent());
            EventBus.getDefault().post(new MeEvent(true));
        }
        tvStarCount.setText(detailsBean.getLikeNum() + "");
        ivStar.setImageResource(R.mipmap.icon_star_un);
    }
}
