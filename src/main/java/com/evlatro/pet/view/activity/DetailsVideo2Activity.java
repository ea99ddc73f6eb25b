/*
 * Shows the detail screen for a single post that carries a video, and the intent's "type" extra
 * picks between the dynamic-detail request and the CP-detail request. When the presenter returns a
 * DetailsBean, bindData fills the header and starts an ExoPlayer on the first stored file, played
 * through the app's caching proxy. bindData then asks for comments, which are kept as a two-level
 * tree in datas and flattened by dataSort into data, the list shown by the bottom-sheet adapter.
 * Likes, follows and deletions go through presenters whose callbacks update detailsBean, refresh
 * the views and post EventBus events. The isZan and isGz flags block repeat taps while a request
 * is pending, and isLogin makes onResume reload everything after the login screen returns.
 */
package com.evlatro.pet.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evlatro.pet.R;
import com.evlatro.pet.model.CommentsContract;
import com.evlatro.pet.model.CommentsModel;
import com.evlatro.pet.model.DeleteDyNamicContract;
import com.evlatro.pet.model.DynamicDetailsContract;
import com.evlatro.pet.model.FollowContract;
import com.evlatro.pet.model.ZanContract;
import com.evlatro.pet.model.dp.LoginInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.CommentMoreBean;
import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.DetailsBean;
import com.evlatro.pet.model.entity.FirstLevelBean;
import com.evlatro.pet.model.entity.LoginInfoBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.evlatro.pet.model.entity.SecondLevelBean;
import com.evlatro.pet.model.event.AttentionMainEvent;
import com.evlatro.pet.model.event.ChoicenessMainEvent;
import com.evlatro.pet.model.event.DynamicMainEvent;
import com.evlatro.pet.model.event.PersonalDynamicEvent;
import com.evlatro.pet.presenter.CommentsPresenter;
import com.evlatro.pet.presenter.DeleteDyNamicPresenter;
import com.evlatro.pet.presenter.DynamicDetailsPresenter;
import com.evlatro.pet.presenter.FollowPresenter;
import com.evlatro.pet.presenter.ZanPresenter;
import com.evlatro.pet.view.adapter.CommentDialogMutiAdapter;
import com.evlatro.pet.view.dialog.InputTextMsgDialog;
import com.evlatro.pet.view.weiget.expandable.ExpandableTextView;
import com.evlatro.pet.view.weiget.expandable.StatusType;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.MeEvent;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.comments.RecyclerViewUtil;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.tauth.Tencent;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 动态，CP
 */
public class DetailsVideo2Activity extends BaseMVPActivity<MultiplePresenter> implements BaseQuickAdapter.RequestLoadMoreListener, DynamicDetailsContract.IDynamicDetailsView, ZanContract.IZanView, FollowContract.IFollowView, CommentsContract.ICommentsView, DeleteDyNamicContract.IDeleteDyNamicView {

    /**
     * Supplies the layout the base activity inflates, so every view bound with BindView below must
     * exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_video2;
    }
    /**
     * DT has no initializer, so it is 0, and CP is 1; the type field and the intent extra are
     * compared against these two values to pick the detail request, the comment sourceType and the
     * share type.
     */
    public static int DT;//动态
    public static int CP = 1;//CP

    @BindView(R.id.progressView)
    ProgressBar progressView;
    @BindView(R.id.ivStop)
    ImageView ivStop;
    @BindView(R.id.plVideo)
    SimpleExoPlayerView plVideo;
    @BindView(R.id.ivCover)
    ImageView ivCover;
    /**
     * The player, proxy and data source factory are created once in initVideoPlayer; the replay
     * and retry handler in onClick reuses them and does nothing while player or proxy is still
     * null.
     */
    private SimpleExoPlayer player;
    private HttpProxyCacheServer proxy;
    private DefaultDataSourceFactory dataSourceFactory;
    @BindView(R.id.llError)
    LinearLayout llError;
    @BindView(R.id.ivUserIcon)
    ImageView ivUserIcon;
    @BindView(R.id.llLabel)
    LinearLayout llLabel;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvGz)
    TextView tvGz;
    @BindView(R.id.exDes)
    ExpandableTextView exDes;
    @BindView(R.id.btZanCount)
    BoldTextView btZanCount;
    @BindView(R.id.btCommentsCount)
    BoldTextView btCommentsCount;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.llAddress)
    LinearLayout llAddress;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.ivZan)
    ImageView ivZan;
    @BindView(R.id.tvRePlay)
    TextView tvRePlay;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.llTop)
    LinearLayout llTop;

    /**
     * These presenter fields are assigned inside createPresenter while they are added to the
     * MultiplePresenter, so they are only usable after that method has run.
     */
    private ZanPresenter zanPresenter;
    private FollowPresenter followPresenter;
    private DeleteDyNamicPresenter deleteDyNamicPresenter;
    private CommentsPresenter commentsPresenter;
    private DynamicDetailsPresenter dynamicDetailsPresenter;

    /**
     * The detail id comes from the intent extra "id" and is sent unchanged to the detail requests,
     * both on first load and on the reload after login.
     */
    private String id;//详情id

    /**
     * Stays null until a detail callback arrives; the share, like, comment and follow handlers
     * return early while it is null, so taps before the load finishes are ignored.
     */
    private DetailsBean detailsBean;

    /**
     * 底部分享
     */
    private ShareDialog shareDialog;
    /**
     * One listener instance is passed to the QQ share calls and to the Tencent result handling in
     * onActivityResult, so both report to the same object.
     */
    private ShareDialog.BaseUiListener listener;
    /**
     * Read only when a token is stored, so it stays null for a visitor; the long-press handlers
     * then never offer deletion.
     */
    private UserInfoBean userInfoBean;


    /**
     * Pausing only clears play-when-ready, so the prepared media and its position are kept for
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Playback resumes only if the player was already built; when details arrive after this point,
     * initVideoPlayer starts playback itself through its lifecycle check.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        // isLogin is set just before the login screen is opened from a like, comment or follow
        // tap. Clearing it first makes this reload run once per login trip, and it refreshes the
        // user and the post so like and follow states match the new account.
        if (isLogin) {
            isLogin = false;
            if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                userInfoBean = UserInfoManager.getInstance().getUserInfo();
            }
            if (type == DT) {
                dynamicDetailsPresenter.getDynamicDetails(id);
            } else {
                dynamicDetailsPresenter.queryCpDetailsInfo(id);
            }
        }
    }

    /**
     * Releases the player and unregisters the share dialog's API before the base teardown; the
     * unregister is wrapped because any exception there would otherwise escape from onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        if (shareDialog != null) {
            try {
                shareDialog.getApi().unregisterApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Order matters here: id and type must be read before the detail request, and showSheetDialog
     * must build bottomSheetAdapter before comments can come back, because getCommentsList calls
     * notifyDataSetChanged on it.
     */
    @Override
    protected void initView() {

        //获取当前Window
        Window window = this.getWindow();
        //禁止手机屏幕锁屏
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Pads the top bar by the status bar height so its content sits below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);//top父布局设置状态栏间距

        ivBack.setOnClickListener(v -> finish());

        id = getIntent().getStringExtra("id");
        // A missing "type" extra defaults to DT, so callers that only pass an id get the
        // dynamic-detail request.
        type = getIntent().getIntExtra("type", DT);

        mRecyclerViewUtil = new com.cjj.commonlibrary.utils.comments.RecyclerViewUtil();
        // Builds the comment sheet now, though it is only shown from the comment buttons;
        // showSheetDialog returns at once if it already exists.
        showSheetDialog();
        // userInfoBean is read here, and again in onResume after login, only when a token exists. The long-press delete
        // checks compare against it.
        if (!TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
            userInfoBean = UserInfoManager.getInstance().getUserInfo();
        }

        listener = new ShareDialog.BaseUiListener();

        // Any value of type other than DT, including CP, takes the CP request; the answer comes
        // back through getDynamicDetails or queryCpDetailsInfo, and both end in bindData.
        if (type == DT) {
            dynamicDetailsPresenter.getDynamicDetails(id);
        } else {
            dynamicDetailsPresenter.queryCpDetailsInfo(id);
        }

        // Opens the author's home page with the post's userId; taps before the details load do
        // nothing.
        ivUserIcon.setOnClickListener(v -> {
            if (detailsBean != null) {
                Intent intent = new Intent(this, PersonalHomePageActivity.class);
                intent.putExtra("userId", detailsBean.getUserId());
                startActivity(intent);
            }
        });
    }

    /**
     * 视频控制层
     */
    private void initVideoPlayer() {
        // bindData runs again after every reload, including the one after login, and this guard
        // keeps a second player from being built and attached to the same view.
        if (player != null) {
            return;
        }
        //设置缓存
        proxy = BaseApp.getProxy(this);
        //创建默认的TrackSelector
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        // An adaptive track selector is passed to the factory; the resulting player is attached to
        // the view before any media is prepared.
        player = ExoPlayerFactory.newSimpleInstance(DetailsVideo2Activity.this, new DefaultTrackSelector(factory));
        plVideo.setPlayer(player);
        // The user agent string is built from the given application name and sent with the HTTP
        // requests this factory makes.
        dataSourceFactory = new DefaultDataSourceFactory(DetailsVideo2Activity.this, Util.getUserAgent(this, "MyApplication"), null);

        // The first entry of getBaseFileStorageList is taken as the video, so this code expects
        // that list to be non-empty. The server path is formatted, then swapped for the proxy's
        // URL, so the stream is read through the local caching server.
        Uri uri = Uri.parse(proxy.getProxyUrl(AppRetrofitServiceManager.formatUrl(detailsBean.getBaseFileStorageList().get(0).getImageUrl())));
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
        // Preparing starts buffering at once; whether it plays is decided later by
        // setPlayWhenReady.
        player.prepare(mediaSource);
        // The listener only toggles three overlays (progress spinner, error panel, replay button)
        // and the pause icon; each branch checks the current visibility before setting it.
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                LogUtils.e("xkff", "isLoading=" + isLoading);
                // When loading starts, the spinner is shown and the error panel and replay button
                // are hidden, so a retry clears an old error. When loading stops, only the spinner
                // is hidden.
                if (isLoading) {
                    if (progressView.getVisibility() == View.GONE) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                    if (llError.getVisibility() == View.VISIBLE) {
                        llError.setVisibility(View.GONE);
                    }
                    if (tvRePlay.getVisibility() == View.VISIBLE) {
                        tvRePlay.setVisibility(View.GONE);
                    }
                } else {
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The pause icon mirrors play-when-ready alone, whatever the playback state is.
                if (playWhenReady) {
                    ivStop.setVisibility(View.GONE);
                } else {
                    ivStop.setVisibility(View.VISIBLE);
                }
                // State 4 is ExoPlayer's ended state; the replay button appears and the other
                // overlays are hidden. The view's click toggle below checks this button, so taps
                // on the video do nothing after the end.
                if (playbackState == 4) {
                    if (tvRePlay.getVisibility() == View.GONE) {
                        tvRePlay.setVisibility(View.VISIBLE);
                    }
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                    if (llError.getVisibility() == View.VISIBLE) {
                        llError.setVisibility(View.GONE);
                    }
                } else if (playbackState == 3) {
                    // State 3 is ExoPlayer's ready state, so every overlay is cleared and the
                    // video shows unobstructed.
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                    if (llError.getVisibility() == View.VISIBLE) {
                        llError.setVisibility(View.GONE);
                    }
                    if (tvRePlay.getVisibility() == View.VISIBLE) {
                        tvRePlay.setVisibility(View.GONE);
                    }
                } else if (playbackState == 7) {
                    // For state 7 the error panel is shown and the other two overlays are hidden,
                    // the same result as onPlayerError.
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                    if (llError.getVisibility() == View.GONE) {
                        llError.setVisibility(View.VISIBLE);
                    }
                    if (tvRePlay.getVisibility() == View.VISIBLE) {
                        tvRePlay.setVisibility(View.GONE);
                    }
                } else if (playbackState == 2) {//加载中
                    // State 2, buffering, shows the spinner and clears the other two overlays, as
                    // onLoadingChanged does when loading starts.
                    if (progressView.getVisibility() == View.GONE) {
                        progressView.setVisibility(View.VISIBLE);
                    }
                    if (llError.getVisibility() == View.VISIBLE) {
                        llError.setVisibility(View.GONE);
                    }
                    if (tvRePlay.getVisibility() == View.VISIBLE) {
                        tvRePlay.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // A playback error shows the error panel, whose retry button goes to the same
                // re-prepare branch as replay in onClick.
                progressView.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
                tvRePlay.setVisibility(View.GONE);
            }
        });

        // Details arrive asynchronously, so onResume may already have run while player was still
        // null; checking the lifecycle state starts playback only when the screen is in front, and
        // leaves a backgrounded screen paused until onResume.
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            player.setPlayWhenReady(true);
        }
        // Tapping the video toggles play and pause only while the replay button is hidden; once
        // playback has ended, the replay button is the only way to restart.
        plVideo.setOnClickListener(v -> {
            if (tvRePlay.getVisibility() == View.GONE) {
                if (player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
            }
        });
    }

    /**
     * One handler serves seven views: retry and replay rebuild the media, share builds a thumbnail
     * first, and like, comment and follow each need a login token.
     */
    @OnClick({R.id.llZan, R.id.ivShare, R.id.llComments, R.id.tvTry, R.id.tvGz, R.id.tvComments, R.id.tvRePlay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTry:
            // Retry and replay build a new media source from the same proxied URL and prepare it
            // again, which restarts from the beginning; they also require initVideoPlayer to have
            // run.
            case R.id.tvRePlay:
                if (player != null && proxy != null) {
                    Uri uri = Uri.parse(proxy.getProxyUrl(AppRetrofitServiceManager.formatUrl(detailsBean.getBaseFileStorageList().get(0).getImageUrl())));
                    ExtractorMediaSource videoSource1 = new ExtractorMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(uri);
                    player.prepare(videoSource1);
                    player.setPlayWhenReady(true);
                }
                break;
            case R.id.ivShare:
                if (detailsBean == null) {
                    return;
                }
                // Sharing waits for the storage permission, because the thumbnail branch writes a
                // file before the share dialog opens.
                requestRunPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        // With no stored files the share goes out with an empty picture path; the
                        // share type is 7 for CP and 1 otherwise.
                        if (detailsBean.getBaseFileStorageList() == null || detailsBean.getBaseFileStorageList().size() == 0) {
                            shareDialog(detailsBean.getId(), type == CP ? 7 : 1, detailsBean.getTitle(), detailsBean.getContent(), "");

                        } else {
                            // A non-empty preview URL is passed straight to the share dialog.
                            // Without one, a thumbnail is made from the first file's main URL.
                            String previewImageUrl = detailsBean.getBaseFileStorageList().get(0).getPreviewImageUrl();
                            if (TextUtils.isEmpty(previewImageUrl)) {
                                showProgressDialog();
                                // Glide decodes the first file's URL into a bitmap limited to 150
                                // by 150 pixels; a progress dialog covers the wait until the share
                                // dialog opens.
                                Glide.with(DetailsVideo2Activity.this).asBitmap().load(AppRetrofitServiceManager.formatUrl(detailsBean.getBaseFileStorageList().get(0).getImageUrl())).override(150, 150).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // The PNG is written on a plain background thread so the
                                        // file write stays off the main thread; saveBitmap returns
                                        // an empty path if writing fails.
                                        new Thread(() -> {
                                            String path = saveBitmap(System.currentTimeMillis() + "_thumbnail", resource);
                                            // The dialog work goes back to the UI thread; the
                                            // local file path, or an empty string, becomes the
                                            // share picture.
                                            runOnUiThread(() -> {
                                                hideProgressDialog();
                                                shareDialog(detailsBean.getId(), type == CP ? 7 : 1, detailsBean.getTitle(), detailsBean.getContent(), path);

                                            });
                                        }).start();
                                    }
                                });
                            } else {
                                shareDialog(detailsBean.getId(), type == CP ? 7 : 1, detailsBean.getTitle(), detailsBean.getContent(), previewImageUrl);

                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                        // On a denied permission only a toast appears and no share dialog opens.
                        ToastUtils.showToast("您已拒绝了权限，请去系统设置中手动开启");
                    }
                });

                break;
            case R.id.llZan:
                if (detailsBean == null) {
                    return;
                }

                // Without a token the login screen opens and isLogin is set, so onResume reloads
                // the post afterwards; the like itself is not sent.
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    LocalPhoneActivity.start(this);
                    isLogin = true;
                    return;
                }
                // A likeType of 1 shows the empty heart, so the tap sends a like; any other value
                // sends an unlike. The request body is the post id plus the mapped sourceType.
                if (detailsBean.getLikeType() == 1) {
                    // isZan is cleared before the request and set back by zan, unZan or onFail, so
                    // repeat taps while a request is in flight send nothing.
                    if (isZan) {
                        isZan = false;
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceId", detailsBean.getId());
                        // DT maps to sourceType 1 and CP to 7; any other type leaves sourceType
                        // out of the map.
                        if (type == DT) {
                            map.put("sourceType", 1);
                        } else if (type == CP) {
                            map.put("sourceType", 7);
                        }
                        zanPresenter.zan(map);
                    }
                } else if (isZan) {
                    isZan = false;
                    Map<String, Object> map = new HashMap<>();
                    map.put("sourceId", detailsBean.getId());
                    if (type == DT) {
                        map.put("sourceType", 1);
                    } else if (type == CP) {
                        map.put("sourceType", 7);
                    }
                    zanPresenter.unZan(map);
                }

                break;
            case R.id.llComments:
            case R.id.tvComments:
                // For comments the login check comes before the detailsBean check, so a visitor is
                // sent to log in even before the details have loaded.
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                    return;
                }
                if (detailsBean == null) {
                    return;
                }
                // The adapter is refreshed and slideOffset reset before showing; a leftover
                // negative offset from the last drag would otherwise meet the dismiss threshold in
                // the sheet callback on the next settle.
                bottomSheetAdapter.notifyDataSetChanged();
                slideOffset = 0;
                bottomSheetDialog.show();
                break;
            case R.id.tvGz:
                if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                    isLogin = true;
                    LocalPhoneActivity.start(this);
                    return;
                }
                if (detailsBean == null) {
                    return;
                }
                // Follow works like the like button: isGz blocks repeats until follow, unFollow or
                // onFail sets it back. An isFollow of 1 means not yet followed, so the tap sends
                // follow.
                if (isGz) {
                    isGz = false;
                    if (detailsBean.getIsFollow() == 1) {
                        followPresenter.follow(detailsBean.getUserId());
                    } else {
                        followPresenter.unFollow(detailsBean.getUserId());
                    }
                }

                break;
        }
    }

    /**
     * Each presenter is both kept in a field and registered with the MultiplePresenter, so the
     * activity calls them directly while the base class handles their lifecycle through the
     * combined presenter.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        multiplePresenter.addPresenter(dynamicDetailsPresenter = new DynamicDetailsPresenter());
        multiplePresenter.addPresenter(zanPresenter = new ZanPresenter());
        multiplePresenter.addPresenter(followPresenter = new FollowPresenter());
        multiplePresenter.addPresenter(deleteDyNamicPresenter = new DeleteDyNamicPresenter());
        multiplePresenter.addPresenter(commentsPresenter = new CommentsPresenter());
        return multiplePresenter;
    }

    /**
     * Both detail callbacks store the bean and rebind, so a reload after login fully replaces the
     * earlier data.
     */
    @Override
    public void getDynamicDetails(DetailsBean detailsBean) {
        this.detailsBean = detailsBean;
        bindData();
    }

    @Override
    public void queryCpDetailsInfo(DetailsBean detailsBean) {
        this.detailsBean = detailsBean;
        bindData();
    }

    /**
     * These flags start true, meaning ready to send; the click handlers clear them per request,
     * and the success or failure callbacks set them back.
     */
    private boolean isZan = true;//避免数据异常造成数据重复
    private boolean isLogin = false;//回调登录后刷新页面使用
    private boolean isGz = true;//避免数据重复
    /**
     * Set from the intent in initView; comparisons treat DT as dynamic and anything else, when not
     * DT, as CP.
     */
    private int type = DT;

    /**
     * Applies the like locally instead of reloading: likeType becomes 2, the count goes up by one
     * (a count of 5 shows 6), and the filled heart is shown.
     */
    @Override
    public void zan(String dynamicId) {
        isZan = true;
        detailsBean.setLikeType(2);
        detailsBean.setLikeNum(detailsBean.getLikeNum() + 1);
        ivZan.setImageResource(R.mipmap.icon_zan_01);
        btZanCount.setText(detailsBean.getLikeNum() + "");

        // Four events tell other screens about the change; the two that carry the id, new count
        // and likeType let lists update that one item.
        EventBus.getDefault().post(new PersonalDynamicEvent());
        EventBus.getDefault().post(new MeEvent(true));
        EventBus.getDefault().post(new ChoicenessMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
        EventBus.getDefault().post(new DynamicMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
    }

    /**
     * Mirror of zan: likeType goes back to 1, the count drops by one and the empty heart returns,
     * then the same four events are posted.
     */
    @Override
    public void unZan(String dynamicId) {
        isZan = true;
        detailsBean.setLikeType(1);
        detailsBean.setLikeNum(detailsBean.getLikeNum() - 1);
        ivZan.setImageResource(R.mipmap.icon_zan_un_01);
        btZanCount.setText(detailsBean.getLikeNum() + "");
        EventBus.getDefault().post(new PersonalDynamicEvent());
        EventBus.getDefault().post(new ChoicenessMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));
        EventBus.getDefault().post(new MeEvent(true));
        EventBus.getDefault().post(new DynamicMainEvent(detailsBean.getId(), detailsBean.getLikeNum() + "", detailsBean.getLikeType()));

    }

    /**
     * On success isFollow becomes 2 and the button switches to the grey followed style; the event
     * carries the author id and 2 so other lists can match.
     */
    @Override
    public void follow(String userId) {
        isGz = true;
        detailsBean.setIsFollow(2);
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        tvGz.setText("已关注");
        EventBus.getDefault().post(new AttentionMainEvent(detailsBean.getUserId(), 2, true));

    }

    /**
     * Undoes follow: isFollow back to 1, the accent button, and an event carrying 1.
     */
    @Override
    public void unFollow(String userId) {
        isGz = true;
        detailsBean.setIsFollow(1);
        tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
        tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
        tvGz.setText("关注");
        EventBus.getDefault().post(new AttentionMainEvent(detailsBean.getUserId(), 1, true));

    }

    /**
     * Every presenter reports failure here, so both in-flight flags are reset and any progress
     * dialog is hidden, whichever request failed.
     */
    @Override
    public void onFail(String message) {
        hideProgressDialog();
        isZan = true;
        isGz = true;
        ToastUtils.showToast(message);
    }

    /**
     * Fills the screen from detailsBean, in this order: player, header fields, labels, avatar,
     * follow button, then the comment request.
     */
    private void bindData() {
        if (detailsBean == null) {
            return;
        }
        initVideoPlayer();
        // publishTime is parsed with the pattern "yyyy-MM-dd HH:mm:ss" into a timestamp and shown
        // again as month and day only.
        String time = DateUtils.getTime("MM-dd", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", detailsBean.getPublishTime()));
        tvTime.setText(time);
        btZanCount.setText(detailsBean.getLikeNum() + "");
        btCommentsCount.setText(detailsBean.getReplayNum() + "");
        // likeType 1 shows the empty heart and any other value the filled one, matching the branch
        // in the like handler.
        ivZan.setImageResource(detailsBean.getLikeType() == 1 ? R.mipmap.icon_zan_un_01 : R.mipmap.icon_zan_01);
        exDes.setContent(detailsBean.getContent());
        //展开收起
        exDes.setExpandOrContractClickListener(status -> {
            if (status == StatusType.STATUS_CONTRACT) {
                ivCover.setVisibility(View.GONE);
            } else {
                ivCover.setVisibility(View.VISIBLE);
            }
        });
        exDes.setNeedExpend(true);
        exDes.setNeedAlwaysShowRight(false);

        tvUserName.setText(detailsBean.getUserName());
        // The address row is only switched on here when there is a non-empty address; otherwise
        // its layout visibility stays as it was.
        if (detailsBean.getSimpleAddressDetail() != null && !detailsBean.getSimpleAddressDetail().equals("")) {
            llAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(detailsBean.getSimpleAddressDetail());
        }

        if (detailsBean.getLableApplyVos() != null && detailsBean.getLableApplyVos().size() > 0) {
            llLabel.setVisibility(View.VISIBLE);
            // Labels are added only while the row has no children, so a second bindData after
            // login does not add them twice.
            if (llLabel.getChildCount() == 0) {
                for (int i = 0; i < detailsBean.getLableApplyVos().size(); i++) {
                    TextView tvName = new TextView(this);
                    tvName.setText(detailsBean.getLableApplyVos().get(i).getLableName());
                    tvName.setCompoundDrawablePadding(5);
                    tvName.setTextColor(getResources().getColor(R.color.white));
                    tvName.setTextSize(12);
                    tvName.setIncludeFontPadding(false);
                    Drawable drawable;
                    // Only the label value "blue_official_institutions" gets the blue icon, and
                    // any other value the yellow one; getLableValue must not be null for this
                    // comparison.
                    if (!detailsBean.getLableApplyVos().get(i).getLableValue().equals("blue_official_institutions")) {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_yellow, null);

                    } else {
                        drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.icon_label_blue, null);
                    }
                    // setCompoundDrawables draws nothing without bounds, so the icon is sized to a
                    // dip2px(12) square first.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, dip2px(12), dip2px(12));
                    }
                    tvName.setCompoundDrawables(drawable, null, null, null);
                    llLabel.addView(tvName);
                }
            }
        }

        // The avatar is cropped to a circle and cached on disk, with the default head shown while
        // it loads.
        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(detailsBean.getUserAvatar())).placeholder(R.mipmap.icon_default_head).apply(RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(ivUserIcon);
        if (detailsBean.getIsFollow() == 1) {
            tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_color_accent_bg));
            tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_020304));
            tvGz.setText("关注");
        } else {
            tvGz.setBackground(ContextCompat.getDrawable(this, R.drawable.r24_e7e8e9));
            tvGz.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
            tvGz.setText("已关注");
        }

        // With no stored login the follow button is shown; when the post's author is the logged-in
        // user it is hidden, so users cannot follow themselves.
        LoginInfoBean loginInfo = LoginInfoManager.getInstance().getLoginInfo();
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getId())) {
            tvGz.setVisibility(View.VISIBLE);
        } else {
            if (detailsBean.getUserId().equals(loginInfo.getId())) {
                tvGz.setVisibility(View.GONE);
            } else {
                tvGz.setVisibility(View.VISIBLE);
            }
        }

        // Comments are asked for as one page of up to 1000 entries with isLoadSubReplay 2; the
        // answer comes back through getCommentsList.
        Map<String, Object> map = new HashMap<>();
        map.put("isLoadSubReplay", 2);
        map.put("pageNo", 1);
        map.put("pageSize", 1000);
        map.put("sourceId", detailsBean.getId());
        if (type == DT) {
            map.put("sourceType", 1);
        } else if (type == CP) {
            map.put("sourceType", 7);
        }
        commentsPresenter.getComments(map);

    }

    /**
     * The adapter is built over data, the flat list it displays; datas holds the same comments as
     * a tree of parents with child lists, and dataSort rebuilds data from it.
     */
    CommentDialogMutiAdapter bottomSheetAdapter;
    private BottomSheetDialog bottomSheetDialog;
    private float slideOffset = 0;
    private List<MultiItemEntity> data = new ArrayList<>();
    List<FirstLevelBean> datas = new ArrayList<>();
    /**
     * Starts true, so load-more ends at once until a comment response sets it from the server's
     * last-page flag.
     */
    private boolean isLastPage = true;
    private int positionCount = 0;
    private RecyclerViewUtil mRecyclerViewUtil;
    private InputTextMsgDialog inputTextMsgDialog;
    /**
     * offsetY holds the last tapped item's top; the input dialog's dismiss callback scrolls back
     * by its negative to undo the scroll made when the dialog opened.
     */
    private int offsetY;

    /**
     * 设置段落间距
     *
     * @param text
     * @param lineHeight 行高
     * @param lineSpace  行间距
     */
    public void setParagraphSpacing(TextView text, String content, int lineHeight, int lineSpace) {
        // Text without a newline is set as it is; no spans are needed.
        if (!content.contains("\n")) {
            text.setText(content);
            return;
        }
        // "\n\r"为段落占位符
        content = content.replace("\n", "\n\r");
        // Every newline becomes "\n\r", and each "\n" index is collected, searching from two
        // characters past the previous match. For "a\nb\nc", which becomes "a\n\rb\n\rc", the
        // indices are 1 and 4.
        int index = content.indexOf("\n\r");
        List<Integer> indexSource = new ArrayList<>();
        indexSource.add(index);
        while (index != -1) {
            index = content.indexOf("\n\r", index + 2);
            if (index != -1) {
                indexSource.add(index);
            }
        }

        float textLineHeight = text.getLineHeight();
        SpannableString ss = new SpannableString(content);
        Drawable d = ContextCompat.getDrawable(this, R.drawable.paragraph_space);
        float density = getResources().getDisplayMetrics().density;
        // The spacer is one pixel wide and as tall as the computed gap. With a line height of
        // 60px, density 3, lineSpace 4 and lineHeight 20: (60 − 12) / 1.2 = 40, plus (20 − 4) × 3
        // = 48, gives 88px.
        d.setBounds(0, 0, 1, (int) (((textLineHeight - lineSpace * density) / 1.2) + (lineHeight - lineSpace) * density));
        for (int i : indexSource) {
            ImageSpan span = new ImageSpan(d);
            // Each span covers the "\r" just after a newline, at i+1 to i+2, so the image takes
            // that character's place and pushes the next paragraph down.
            ss.setSpan(span, i + 1, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(ss);
    }

    /**
     * The sheet's list is kept as a field because scrollLocation, initListener and the comment
     * callbacks all scroll it.
     */
    private RecyclerView rv_dialog_lists;

    /**
     * 显示评论列表
     */
    private void showSheetDialog() {
        // The sheet is built only once, and reopening it reuses the same dialog and adapter.
        if (bottomSheetDialog != null) {
            return;
        }
        View view = View.inflate(this, R.layout.dialog_bottomsheet, null);
        ImageView ivClose = view.findViewById(R.id.dialog_bottomsheet_iv_close);
        rv_dialog_lists = view.findViewById(R.id.dialog_bottomsheet_rv_lists);
        RelativeLayout rlComment = view.findViewById(R.id.rl_comment);
        ivClose.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });
        // The bottom input bar opens the input dialog with position -1 and no item, which
        // addComment treats as a new top-level comment on this post.
        rlComment.setOnClickListener(v -> {
            LogUtils.e("xkff", "===添加二级评论");
            initInputTextMsgDialog(null, false, null, -1, "", "", "", "", "", 1, 0);
        });

        // The adapter receives the same list object that dataSort fills, so later changes only
        // need notifyDataSetChanged; initRefresh passes it again through setNewData.
        bottomSheetAdapter = new CommentDialogMutiAdapter(data);
        rv_dialog_lists.setHasFixedSize(true);
        rv_dialog_lists.setLayoutManager(new LinearLayoutManager(this));
        closeDefaultAnimator(rv_dialog_lists);
        // Load-more requests from this list reach onLoadMoreRequested on this activity.
        bottomSheetAdapter.setOnLoadMoreListener(this, rv_dialog_lists);

        rv_dialog_lists.setAdapter(bottomSheetAdapter);
        // initListener must run after the adapter is created, because it registers the child-click
        // handler on it.
        initListener();
        bottomSheetDialog = new BottomSheetDialog(this, R.style.dialog);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        View parent = (View) view.getParent();
        // The behavior belongs to the dialog's parent container, which only exists after
        // setContentView.
        final BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from(parent);
        // Peek height is set to the window height, so the sheet opens at its full height and not
        // half-peeked.
        mDialogBehavior.setPeekHeight(getWindowHeight());
        mDialogBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A hidden state is turned back into collapsed, so a swipe never leaves an
                // invisible sheet on screen.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    mDialogBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    // When the sheet settles after being dragged below its collapsed point by an
                    // offset of -0.28 or lower, the dialog is dismissed; lighter drags settle
                    // back.
                    if (slideOffset <= -0.28) {
                        bottomSheetDialog.dismiss();
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Only the last offset is kept; onStateChanged reads it when the drag settles.
                DetailsVideo2Activity.this.slideOffset = slideOffset;
            }
        });

        // A long press offers deletion only on the user's own comments. The target is remembered
        // in isLevel01 and the matching bean field, so deleteComments knows what to remove once
        // the server confirms.
        bottomSheetAdapter.setOnLongCommentsClickListener(new CommentDialogMutiAdapter.OnLongCommentsClickListener() {
            @Override
            public void onLongCommentsClick(FirstLevelBean firstLevelBean) {
                if (userInfoBean != null) {
                    if (firstLevelBean.getUserId().equals(userInfoBean.getId())) {
                        isLevel01 = true;
                        DetailsVideo2Activity.this.firstLevelBean = firstLevelBean;
                        showDeleteDialog(firstLevelBean.getId());
                    }
                }
            }

            @Override
            public void onLongChildCommentsClick(SecondLevelBean secondLevelBean) {
                if (userInfoBean != null) {
                    if (secondLevelBean.getUserId().equals(userInfoBean.getId())) {
                        isLevel01 = false;
                        DetailsVideo2Activity.this.secondLevelBean = secondLevelBean;
                        showDeleteDialog(secondLevelBean.getId());
                    }
                }
            }
        });
    }

    /**
     * isLevel01 picks which of the two remembered beans deleteComments removes: firstLevelBean for
     * a top-level comment, secondLevelBean for a reply.
     */
    private boolean isLevel01 = false;
    private FirstLevelBean firstLevelBean;
    private SecondLevelBean secondLevelBean;

    /**
     * The send callback captures this call's arguments, so each opening of the dialog is bound to
     * one reply target. The arguments are passed unchanged to addComment.
     */
    private void initInputTextMsgDialog(View view, boolean isReply, MultiItemEntity item, final int position, String parentReplayUserId, String parentReplayId, String replayId, String replayUserId, String sourceId, int sourceType, int parentPosition) {
        // Dismissing first sets the field to null, so the null check below always builds a new
        // dialog whose listener holds the current target, not an older one.
        dismissInputDialog();
        // A tapped row's top offset is used to scroll the list so that row moves up above the
        // keyboard; with no view, offsetY keeps its last value.
        if (view != null) {
            offsetY = view.getTop();//将点击的item移动到键盘上方
            scrollLocation(offsetY);
        }

        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog(this, R.style.dialog_center);
            inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    addComment(isReply, item, position, msg, parentReplayUserId, parentReplayId, replayId, replayUserId, sourceId, sourceType, parentPosition);
                }

                @Override
                public void dismiss() {
                    // On dismiss the list is scrolled back by the same distance it moved when the
                    // dialog opened.
                    scrollLocation(-offsetY);
                }
            });
        }

        showInputTextMsgDialog();
    }

    /**
     * The smooth scroll is wrapped in a try block, so an exception from it is printed and does not
     * crash the screen.
     */
    public void scrollLocation(int height) {
        try {
            rv_dialog_lists.smoothScrollBy(0, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭RecyclerView 动画
     *
     * @param mRecyclerView
     */
    public void closeDefaultAnimator(RecyclerView mRecyclerView) {
        // All item animation durations are set to zero and change animations are turned off, so
        // the full notifyDataSetChanged refreshes used here redraw without animation. This
        // requires the list's animator to be a SimpleItemAnimator.
        if (mRecyclerView == null) return;
        mRecyclerView.getItemAnimator().setAddDuration(0);
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.getItemAnimator().setMoveDuration(0);
        mRecyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Each clickable child view is tagged with its row type, which picks the branch below; the
     * position is an index into the flat data list, not into datas.
     */
    private void initListener() {
        bottomSheetAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch ((int) view.getTag()) {
                case CommentDialogMutiAdapter.TYPE_COMMENT_PARENT://一级评论
                    if (view.getId() == R.id.rl_group) {
                        LogUtils.e("xkff", "TYPE_COMMENT_PARENT===rl_group");
                        // Tapping a top-level row replies under that comment, so the row is both
                        // the item and the parent, and its own id and user become the parent and
                        // the reply target. A non-negative position sends addComment down its
                        // reply branch.
                        FirstLevelBean item = (FirstLevelBean) bottomSheetAdapter.getData().get(position);
                        initInputTextMsgDialog((View) view.getParent(), false, bottomSheetAdapter.getData().get(position), position, item.getUserId(), item.getId(), item.getId(), item.getUserId(), item.getSourceId(), item.getSourceType(), position);
                    } else if (view.getId() == R.id.ll_like) {
                        LogUtils.e("xkff", "TYPE_COMMENT_PARENT===ll_like");
                    }
                    break;
                case CommentDialogMutiAdapter.TYPE_COMMENT_CHILD://二级评论
                    if (view.getId() == R.id.rl_group) {
                        LogUtils.e("xkff", "TYPE_COMMENT_CHILD===rl_group");
                        SecondLevelBean item = (SecondLevelBean) bottomSheetAdapter.getData().get(position);
                        // Tapping a reply uses the reply's own parent and target ids, so the new
                        // comment joins the same thread.
                        initInputTextMsgDialog(view, true, bottomSheetAdapter.getData().get(position), position, item.getParentReplayUserId(), item.getParentReplayId(), item.getReplayId(), item.getReplyUserId(), item.getSourceId(), item.getSourceType(), position);
                    } else if (view.getId() == R.id.ll_like) {
                        LogUtils.e("xkff", "TYPE_COMMENT_CHILD===ll_like");
                    }
                    break;
                case CommentDialogMutiAdapter.TYPE_COMMENT_MORE://加载更多二级评论
                    LogUtils.e("xkff", "====TYPE_COMMENT_MORE");
                    // dataSort always puts the "more" row right after a parent's last child, so
                    // position - 1 is that child, and its pageNo and pageSize drive the next page
                    // request.
                    CommentMoreBean bean = (CommentMoreBean) bottomSheetAdapter.getData().get(position);
                    SecondLevelBean secondLevelBean = (SecondLevelBean) bottomSheetAdapter.getData().get(position - 1);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("pageNo", secondLevelBean.getPageNo());
                    map1.put("pageSize", secondLevelBean.getPageSize());
                    map1.put("parentReplayId", bean.getParentReplayId());
                    map1.put("sourceId", bean.getSourceId());
                    map1.put("sourceType", bean.getSourceType());
                    new CommentsModel().getChildCommentsList(map1, new ResultCallback<HttpResult<CommentsBean.ChildCommentsBean>>() {
                        @Override
                        public void onSuccess(HttpResult<CommentsBean.ChildCommentsBean> result) {
                            // The response may land after the screen is closed, so nothing is
                            // touched once the activity is finishing.
                            if (!isFinishing()) {
                                if (result.isSuccess()) {
                                    CommentsBean.ChildCommentsBean resultObject = result.resultObject;
                                    if (resultObject != null && resultObject.getList() != null) {
                                        // The more row's position is the parent's index in datas,
                                        // as set by dataSort, and the new replies are appended to
                                        // that parent's child list.
                                        FirstLevelBean firstLevelBean = datas.get(bean.getPosition());
                                        for (int i = 0; i < resultObject.getList().size(); i++) {
                                            CommentsBean.ChildCommentsBean.ListBean listBean = resultObject.getList().get(i);
                                            SecondLevelBean childBeans = new SecondLevelBean();
                                            childBeans.setContent(listBean.getContent());
                                            childBeans.setCreateTime(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", listBean.getCreateTime()));
                                            childBeans.setHeadImg(AppRetrofitServiceManager.formatUrl(listBean.getAvatar()));
                                            childBeans.setId(listBean.getId());
                                            childBeans.setIsLike(1);
                                            childBeans.setLikeCount(0);
                                            childBeans.setUserName(listBean.getUserName());
                                            if (listBean.getReplayUserName() == null || TextUtils.isEmpty(listBean.getReplayUserName()) || listBean.getReplayUserName().equals("null")) {
                                                childBeans.setIsReply(0);
                                            } else {
                                                childBeans.setIsReply(1);
                                            }

                                            childBeans.setReplyUserName(listBean.getReplayUserName());
                                            childBeans.setReplayAvatar(listBean.getReplayAvatar());
                                            // A missing parent id, avatar or user id falls back to
                                            // the top-level comment's own values, so each appended
                                            // reply still points at its thread.
                                            childBeans.setParentReplayId(listBean.getParentReplayId() == null ? firstLevelBean.getId() : listBean.getParentReplayId());
                                            childBeans.setParentReplayAvatar(listBean.getParentReplayAvatar() == null ? firstLevelBean.getHeadImg() : listBean.getParentReplayAvatar());
                                            childBeans.setReplayId(listBean.getReplayId());
                                            childBeans.setReplyUserId(listBean.getReplayUserId());
                                            childBeans.setParentReplayUserId(listBean.getParentReplayUserId() == null ? firstLevelBean.getUserId() : listBean.getParentReplayUserId());
                                            childBeans.setSourceId(listBean.getSourceId());
                                            childBeans.setSourceType(listBean.getSourceType());
                                            // Each new reply stores the requested page plus one;
                                            // it becomes the last child, so the next tap on "more"
                                            // asks for the following page. For example, page 2
                                            // yields children marked 3.
                                            childBeans.setPageNo(secondLevelBean.getPageNo() + 1);
                                            firstLevelBean.getSecondLevelBeans().add(childBeans);
                                        }

                                        // The whole flat list is rebuilt from position 0, which
                                        // also moves the "more" row below the new children or
                                        // drops it once the loaded count reaches the first child's
                                        // totalCount.
                                        dataSort(0);
                                        bottomSheetAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastUtils.showToast(result.exceptionMessage);
                                }
                            }
                        }

                        @Override
                        public void onFail(String message) {
                            if (!isFinishing()) {
                                ToastUtils.showToast(message);
                            }
                        }

                        @Override
                        public void onDisposable(Disposable disposable) {
                        }
                    });
                    break;
                // The empty placeholder row reloads the comments on tap.
                case CommentDialogMutiAdapter.TYPE_COMMENT_EMPTY://无数据时点击刷新
                    initRefresh();
                    break;
            }
        });

        // The scroll helper is attached to the list only after its adapter and click handler are
        // set.
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rv_dialog_lists);
        }
    }

    /**
     * 销毁窗口
     */
    private void dismissInputDialog() {
        // Both dismiss and cancel run before the reference is dropped, so initInputTextMsgDialog
        // always starts a new dialog.
        if (inputTextMsgDialog != null) {
            if (inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    /**
     * 打开窗口
     */
    private void showInputTextMsgDialog() {
        // Called only right after initInputTextMsgDialog has created the dialog, so the field is
        // not null here.
        inputTextMsgDialog.show();
    }

    /**
     * A position of 0 or more posts a reply inside an existing thread, using the ids captured from
     * the tapped row; -1, from the bottom input bar, posts a top-level comment on the post itself.
     * Either way the server's answer is inserted locally, so the list is not reloaded.
     */
    private void addComment(boolean isReply, MultiItemEntity item, int position, String content, String parentReplayUserId,
                            String parentReplayId, String replayId, String replayUserId, String sourceId, int sourceType, int parentPosition) {
        LogUtils.e("xkff", content);
        if (position >= 0) {
            Map<String, Object> map = new HashMap<>();
            if (isReply) {
                LogUtils.e("xkff", "===回复二级评论");
            } else {
                LogUtils.e("xkff", "===添加二级评论");
            }
            map.put("sourceId", sourceId);
            map.put("sourceType", sourceType);
            // The userId is added only when login info exists; the comment buttons have already
            // required a token before the dialog can open.
            if (LoginInfoManager.getInstance().getLoginInfo() != null) {
                map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            map.put("parentReplayUserId", parentReplayUserId);
            map.put("parentReplayId", parentReplayId);
            map.put("replayId", replayId);
            map.put("replayUserId", replayUserId);
            map.put("content", content);
            new CommentsModel().addComments(map, new ResultCallback<HttpResult<ReplayBean>>() {
                @Override
                public void onSuccess(HttpResult<ReplayBean> result) {
                    if (!isFinishing()) {
                        if (result.isSuccess()) {
                            ReplayBean resultObject = result.resultObject;
                            // This local position shadows the parameter; it is the parent's index
                            // in datas read from the tapped bean, not the adapter row. For a
                            // tapped reply it is the reply's parent.
                            int position;
                            if (item instanceof FirstLevelBean) {
                                FirstLevelBean bean = (FirstLevelBean) item;
                                positionCount = bean.getPositionCount() + 1;
                                position = bean.getPosition();
                                bean.getUserName();
                            } else if (item instanceof SecondLevelBean) {
                                SecondLevelBean bean = (SecondLevelBean) item;
                                positionCount = bean.getPositionCount() + 1;
                                position = bean.getPosition();
                                bean.getUserName();
                            } else {
                                // With a non-negative position the item comes from the tapped row,
                                // so this fallback to the first parent only applies to an item of
                                // another type.
                                position = 0;
                            }
                            SecondLevelBean childBeans = new SecondLevelBean();
                            childBeans.setContent(resultObject.getContent());
                            childBeans.setCreateTime(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", resultObject.getCreateTime()));
                            childBeans.setHeadImg(AppRetrofitServiceManager.formatUrl(resultObject.getAvatar()));
                            childBeans.setId(resultObject.getId());
                            childBeans.setIsLike(1);
                            childBeans.setLikeCount(0);
                            childBeans.setUserName(resultObject.getUserName());
                            if (TextUtils.isEmpty(resultObject.getReplayUserName()) || resultObject.getReplayUserName().equals("null")) {
                                childBeans.setIsReply(0);
                            } else {
                                childBeans.setIsReply(1);
                            }
                            childBeans.setReplyUserName(resultObject.getReplayUserName());
                            childBeans.setReplayAvatar(resultObject.getReplayAvatar());
                            childBeans.setParentReplayId(resultObject.getParentReplayId());
                            childBeans.setParentReplayAvatar(resultObject.getParentReplayAvatar());
                            childBeans.setReplayId(resultObject.getReplayId());
                            childBeans.setReplyUserId(resultObject.getReplayUserId());
                            childBeans.setParentReplayUserId(resultObject.getParentReplayUserId());

                            childBeans.setSourceId(resultObject.getSourceId());
                            childBeans.setSourceType(resultObject.getSourceType());


                            // The new reply goes to the front of the thread. Its totalCount is the
                            // old first child's total plus one (7 becomes 8), or 1 for an empty
                            // thread; dataSort compares this value with the loaded count to decide
                            // on the "more" row.
                            datas.get(position).getSecondLevelBeans().add(0, childBeans);
                            if (datas.get(position).getSecondLevelBeans().size() > 1) {
                                datas.get(position).getSecondLevelBeans().get(0).setTotalCount(datas.get(position).getSecondLevelBeans().get(1).getTotalCount() + 1);
                            } else {
                                datas.get(position).getSecondLevelBeans().get(0).setTotalCount(1);
                            }

                            // dataSort reassigns every position before the refresh, then the list
                            // scrolls to the row that was tapped.
                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                            rv_dialog_lists.scrollToPosition(parentPosition);

                            // The visible comment count is parsed and increased by one, so the
                            // button's text must hold a plain integer, as bindData sets it.
                            int commentsCount = Integer.parseInt(btCommentsCount.getText().toString()) + 1;
                            btCommentsCount.setText(commentsCount + "");
                        } else {
                            ToastUtils.showToast(result.exceptionMessage);
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    if (!isFinishing()) {
                        ToastUtils.showToast(message);
                    }
                }

                @Override
                public void onDisposable(Disposable disposable) {

                }
            });

        } else {
            if (isReply) {
                LogUtils.e("xkff", "======回复一级评论");
            } else {
                LogUtils.e("xkff", "======添加一级评论");
            }
            // A top-level comment targets the post itself: its id, the mapped sourceType and the
            // text, with no parent or reply ids.
            Map<String, Object> map = new HashMap<>();
            map.put("sourceId", detailsBean.getId());
            if (type == DT) {
                map.put("sourceType", 1);
            } else if (type == CP) {
                map.put("sourceType", 7);
            }
            map.put("content", content);
            if (LoginInfoManager.getInstance().getLoginInfo() != null) {
                map.put("userId", LoginInfoManager.getInstance().getLoginInfo().getId());
            }
            new CommentsModel().addComments(map, new ResultCallback<HttpResult<ReplayBean>>() {
                @Override
                public void onSuccess(HttpResult<ReplayBean> result) {
                    if (!isFinishing()) {
                        if (result.isSuccess()) {
                            ReplayBean resultObject = result.resultObject;
                            FirstLevelBean firstLevelBeans = new FirstLevelBean();

                            firstLevelBeans.setContent(resultObject.getContent());
                            firstLevelBeans.setCreateTime(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", resultObject.getCreateTime()));
                            firstLevelBeans.setHeadImg(AppRetrofitServiceManager.formatUrl(resultObject.getAvatar()));
                            firstLevelBeans.setId(resultObject.getId());
                            firstLevelBeans.setIsLike(1);
                            firstLevelBeans.setLikeCount(0);
                            firstLevelBeans.setUserName(resultObject.getUserName());
                            firstLevelBeans.setUserId(resultObject.getUserId());
                            firstLevelBeans.setSourceId(resultObject.getSourceId());
                            firstLevelBeans.setSourceType(resultObject.getSourceType());
                            firstLevelBeans.setSecondLevelBeans(new ArrayList<>());

                            // The new top-level comment is put first with an empty reply list,
                            // then the list is rebuilt and scrolled to the top to show it.
                            datas.add(0, firstLevelBeans);

                            dataSort(0);
                            bottomSheetAdapter.notifyDataSetChanged();
                            rv_dialog_lists.scrollToPosition(0);

                            int commentsCount = Integer.parseInt(btCommentsCount.getText().toString()) + 1;
                            btCommentsCount.setText(commentsCount + "");
                        } else {
                            ToastUtils.showToast(result.exceptionMessage);
                        }
                    }
                }

                @Override
                public void onFail(String message) {
                    if (!isFinishing()) {
                        ToastUtils.showToast(message);
                    }
                }

                @Override
                public void onDisposable(Disposable disposable) {

                }
            });
        }
    }


    /**
     * 刷新评论集合至rv
     *
     * @param posi
     */
    final void dataSort(int posi) {
        // Flattens datas into data: each parent row, then its loaded replies, then a "more" row
        // when fewer replies are loaded than the thread's total. An empty tree becomes a single
        // placeholder row of the empty type.
        if (datas.isEmpty()) {
            data.clear();
            //无数据占位
            data.add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return CommentDialogMutiAdapter.TYPE_COMMENT_EMPTY;
                }
            });
            return;
        }
        // A start of 0 or less clears data and rebuilds everything; a higher start keeps the rows
        // already in data and adds only parents from that index on.
        if (posi <= 0) {
            data.clear();
        }
        // positionCount starts from the rows already present, grows by 2 for each parent and by
        // the number of its children. For a first parent with 3 replies and a second with none,
        // the values are 5 and 7.
        int positionCount = data.size();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (i >= posi) {
                FirstLevelBean bean = datas.get(i);
                if (bean != null) {
                    // Stored parent and child indices are what addComment, deleteComments and the
                    // load-more handler use to find beans in datas, so every change to datas must
                    // be followed by dataSort.
                    bean.setPosition(i);
                    positionCount = positionCount + 2;
                    List<SecondLevelBean> childBeans = bean.getSecondLevelBeans();
                    if (childBeans != null && !childBeans.isEmpty()) {
                        int size1 = childBeans.size();
                        positionCount = positionCount + size1;
                        bean.setPositionCount(positionCount);
                        data.add(bean);

                        for (int j = 0; j < size1; j++) {
                            SecondLevelBean itemBean = childBeans.get(j);
                            itemBean.setChildPosition(j);
                            itemBean.setPosition(i);
                            itemBean.setPositionCount(positionCount);
                            data.add(itemBean);
                        }

                        // The threshold is the first child's totalCount. With 3 replies loaded and
                        // a total of 10, a "more" row is added that asks for pages of 5, starting
                        // at page 2.
                        if (bean.getSecondLevelBeans() != null && bean.getSecondLevelBeans().size() > 0 &&
                                size1 < bean.getSecondLevelBeans().get(0).getTotalCount()) {
                            CommentMoreBean item = new CommentMoreBean();
                            item.setPosition(i);
                            item.setPositionCount(positionCount);
                            item.setTotalCount(bean.getTotalCount());
                            item.setPageNo(2);//从第2页开始加载
                            item.setPageSize(5);
                            item.setParentReplayId(bean.getId());
                            item.setSourceId(bean.getSourceId());
                            item.setSourceType(bean.getSourceType());
                            data.add(item);
                        }
                    } else {
                        // Parents without replies still get their running count and one row.
                        bean.setPositionCount(positionCount);
                        data.add(bean);
                    }
                }
            }
        }
    }

    /**
     * 刷新数据
     */
    private void initRefresh() {
        // Clears the tree, calls the inherited initData, then rebuilds data and gives it back to
        // the adapter; if datas stays empty, only the placeholder row returns.
        datas.clear();
        initData();
        dataSort(0);
        bottomSheetAdapter.setNewData(data);
    }

    /**
     * With isLastPage set, the adapter is told there is nothing more. Otherwise rows from the last
     * parent onward are added again from the existing tree, since no new page is fetched here.
     */
    @Override
    public void onLoadMoreRequested() {
        LogUtils.e("xkff", "=====onLoadMoreRequested");
        if (isLastPage) {
            bottomSheetAdapter.loadMoreEnd(false);
        } else {
            dataSort(datas.size() - 1);
            bottomSheetAdapter.notifyDataSetChanged();
            bottomSheetAdapter.loadMoreComplete();
        }
    }

    /**
     * The comment response replaces the tree, and the list is rebuilt from the start before the
     * adapter is refreshed.
     */
    @Override
    public void getCommentsList(CommentsBean bean) {
        initCommentsData(bean);
        dataSort(0);
        bottomSheetAdapter.notifyDataSetChanged();
    }

    @Override
    public void addComments(ReplayBean bean) {

    }

    /**
     * The server has confirmed the deletion of the comment chosen by long press; isLevel01 picks
     * whether a whole parent or a single reply is removed, using indices that dataSort stored on
     * the bean.
     */
    @Override
    public void deleteComments(String commentId) {
        hideProgressDialog();
        if (isLevel01) {
            datas.remove(firstLevelBean.getPosition());
            dataSort(0);
            bottomSheetAdapter.notifyDataSetChanged();

            // The visible count drops by exactly one, even when a removed top-level comment had
            // replies.
            int commentsCount = Integer.parseInt(btCommentsCount.getText().toString()) - 1;
            btCommentsCount.setText(commentsCount + "");
        } else {
            // The reply is removed by its child index inside its parent's list, then positions are
            // reassigned by a full dataSort.
            datas.get(secondLevelBean.getPosition()).getSecondLevelBeans().remove(secondLevelBean.getChildPosition());
            dataSort(0);
            bottomSheetAdapter.notifyDataSetChanged();
            int commentsCount = Integer.parseInt(btCommentsCount.getText().toString()) - 1;
            btCommentsCount.setText(commentsCount + "");
        }
    }

    @Override
    public void getChildCommentsList(CommentsBean.ChildCommentsBean bean) {

    }

    /**
     * An empty or missing list leaves both lists and isLastPage unchanged, so the old comments
     * stay; getCommentsList still rebuilds the rows from them.
     */
    private void initCommentsData(CommentsBean bean) {
        if (bean != null && bean.getList() != null && bean.getList().size() != 0) {
            data.clear();
            datas.clear();
            // The last-page flag from this response decides whether onLoadMoreRequested ends
            // load-more right away.
            isLastPage = bean.isIsLastPage();
            for (int i = 0; i < bean.getList().size(); i++) {
                CommentsBean.ListBeanX listBeanX = bean.getList().get(i);
                FirstLevelBean firstLevelBeans = new FirstLevelBean();

                firstLevelBeans.setContent(listBeanX.getContent());
                firstLevelBeans.setCreateTime(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", listBeanX.getCreateTime()));
                firstLevelBeans.setHeadImg(AppRetrofitServiceManager.formatUrl(listBeanX.getAvatar()));
                firstLevelBeans.setId(listBeanX.getId());
                firstLevelBeans.setIsLike(1);
                firstLevelBeans.setLikeCount(0);
                firstLevelBeans.setUserName(listBeanX.getUserName());
                firstLevelBeans.setUserId(listBeanX.getUserId());
                firstLevelBeans.setSourceId(listBeanX.getSourceId());
                firstLevelBeans.setSourceType(listBeanX.getSourceType());
                // Every top-level bean receives the same response-wide total, not a per-thread
                // value.
                firstLevelBeans.setTotalCount(bean.getTotal());

                List<SecondLevelBean> secondLevelBeans = new ArrayList<>();
                if (listBeanX.getReplayVoPageInfo() != null && listBeanX.getReplayVoPageInfo().getList() != null && listBeanX.getReplayVoPageInfo().getList().size() > 0) {
                    for (int j = 0; j < listBeanX.getReplayVoPageInfo().getList().size(); j++) {
                        CommentsBean.ChildCommentsBean.ListBean listBean = listBeanX.getReplayVoPageInfo().getList().get(j);
                        SecondLevelBean childBeans = new SecondLevelBean();
                        childBeans.setContent(listBean.getContent());
                        childBeans.setCreateTime(DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", listBean.getCreateTime()));
                        childBeans.setHeadImg(AppRetrofitServiceManager.formatUrl(listBean.getAvatar()));
                        childBeans.setId(listBean.getId());
                        childBeans.setIsLike(1);
                        childBeans.setLikeCount(0);
                        childBeans.setUserId(listBean.getUserId());
                        childBeans.setUserName(listBean.getUserName());
                        if (listBean.getReplayUserName() == null || TextUtils.isEmpty(listBean.getReplayUserName()) || listBean.getReplayUserName().equals("null")) {
                            childBeans.setIsReply(0);
                        } else {
                            childBeans.setIsReply(1);
                        }
                        childBeans.setReplyUserName(listBean.getReplayUserName());
                        childBeans.setReplayAvatar(listBean.getReplayAvatar());
                        // Missing parent fields fall back to the top-level comment's id, avatar
                        // and user id, so replies inside one thread all point to it.
                        childBeans.setParentReplayId(listBean.getParentReplayId() == null ? firstLevelBeans.getId() : listBean.getParentReplayId());
                        childBeans.setParentReplayAvatar(listBean.getParentReplayAvatar() == null ? firstLevelBeans.getHeadImg() : listBean.getParentReplayAvatar());
                        childBeans.setReplayId(listBean.getReplayId());
                        childBeans.setReplyUserId(listBean.getReplayUserId());
                        childBeans.setParentReplayUserId(listBean.getParentReplayUserId() == null ? firstLevelBeans.getUserId() : listBean.getParentReplayUserId());
                        childBeans.setSourceId(listBean.getSourceId());
                        childBeans.setSourceType(listBean.getSourceType());
                        // Each reply carries its thread's total and starts at page 2 with pages of
                        // 5, the values dataSort and the "more" handler read from the children.
                        childBeans.setTotalCount(listBeanX.getReplayVoPageInfo().getTotal());
                        childBeans.setPageNo(2);//从第2页开始加载
                        childBeans.setPageSize(5);

                        secondLevelBeans.add(childBeans);
                        // The same list object is set on the parent on every pass, so setting it
                        // inside the loop has the same result as setting it once.
                        firstLevelBeans.setSecondLevelBeans(secondLevelBeans);
                    }
                } else {
                    firstLevelBeans.setSecondLevelBeans(secondLevelBeans);
                }

                datas.add(firstLevelBeans);
            }
        }
    }

    /**
     * Opens a new share dialog each time and replaces the field, so onDestroy and onActivityResult
     * use the most recent one. The delete option appears only on the author's own post.
     */
    private void shareDialog(String id, int type, String title, String content, String picUrl) {
        if (detailsBean == null) {
            return;
        }

        UserInfoBean userInfo = UserInfoManager.getInstance().getUserInfo();
        boolean isDelete = false;
        // isDelete is true only when the stored user's id equals the post's author id; no stored
        // user means no delete option.
        if (userInfo != null) {
            if (detailsBean.getUserId().equals(userInfo.getId())) {
                isDelete = true;
            } else {
                isDelete = false;
            }
        } else {
            isDelete = false;
        }

        // Each share target below first checks that its client app is installed and shows a toast
        // if not; the post author's name is used as the share title.
        shareDialog = new ShareDialog(this, isDelete);
        shareDialog.setOnShareClickListener(type1 -> {
            // The two WeChat options differ only in scene: a chat session or the timeline.
            if (type1 == ShareDialog.SHARE_WECHAT) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, type, detailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneSession, picUrl);

            } else if (type1 == ShareDialog.SHARE_FRIEND) {
                if (!shareDialog.getApi().isWXAppInstalled()) {
                    ToastUtils.showToast("请先安装微信客户端");
                    return;
                }
                shareDialog.shareWechat(id, type, detailsBean.getUserName(), content, SendMessageToWX.Req.WXSceneTimeline, picUrl);

            } else if (type1 == ShareDialog.SHARE_QQ) {
                // The two QQ options differ only in the integer passed after the content, 0 or 1;
                // both report through the shared listener.
                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareVideoQQ(id, type, detailsBean.getUserName(), content, 0, picUrl, listener);

            } else if (type1 == ShareDialog.SHARE_ZONE) {

                if (!shareDialog.getTencent().isQQInstalled(this)) {
                    ToastUtils.showToast("请先安装QQ客户端");
                    return;
                }
                shareDialog.shareVideoQQ(id, type, detailsBean.getUserName(), content, 1, picUrl, listener);
            } else if (type1 == ShareDialog.SHARE_DELETE) {
                if (detailsBean == null) {
                    return;
                }
                showProgressDialog();
                // A post whose sourceType is 7 is deleted through deleteAssess, any other through
                // deleteDyNamic; either success callback closes the screen.
                if (detailsBean.getSourceType() == 7) {
                    deleteDyNamicPresenter.deleteAssess(detailsBean.getId());
                } else {
                    deleteDyNamicPresenter.deleteDyNamic(detailsBean.getId());
                }
            }
        });
        shareDialog.show();
    }

    /**
     * After a successful delete the list screens are told to refresh and this screen closes, since
     * the post no longer exists.
     */
    @Override
    public void deleteDyNamic(String dynamicId) {
        hideProgressDialog();
        EventBus.getDefault().post(new PersonalDynamicEvent());
        EventBus.getDefault().post(new DynamicMainEvent(true));
        EventBus.getDefault().post(new ChoicenessMainEvent(true));
        finish();
    }

    @Override
    public void deleteAq(String aqId) {

    }

    /**
     * Same ending as deleteDyNamic, for a post deleted through the assess request.
     */
    @Override
    public void deleteAssess(String assessId) {
        hideProgressDialog();
        EventBus.getDefault().post(new PersonalDynamicEvent());
        EventBus.getDefault().post(new DynamicMainEvent(true));
        EventBus.getDefault().post(new ChoicenessMainEvent(true));
        finish();
    }

    /**
     * Results are forwarded to the Tencent SDK only after a share dialog has been created; in both
     * branches the base method still runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareDialog != null) {

            shareDialog.getTencent();
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
            // Only these two request codes also go through handleResultData with the shared
            // listener.
            if (requestCode == 10100 || requestCode == 11101) {
                Tencent.handleResultData(data, listener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes the bitmap as a PNG into the app's external files area and returns its absolute path,
     * or an empty string on failure, which the share dialog then receives as the picture path.
     */
    private String saveBitmap(String filename, Bitmap mBitmap) {
        String path = "";
        // Thumbnails go under a "EvlaTro" folder in the app's external files directory.
        File dir = new File(this.getExternalFilesDir(null), "EvlaTro");
        if (!dir.exists()) {
            dir.mkdirs();// 创建文件夹
        }
        File targetFile = new File(dir, filename + ".png");// 保存图片
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream fos = new FileOutputStream(targetFile)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);// 把位图压缩写入输出流，质量为90
            fos.flush();
            path = targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write removes any partial file, so a broken thumbnail is never left behind
            // or shared.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            return "";
        }
        return path;
    }

    /**
     * 弹出删除提交对话框
     */
    public void showDeleteDialog(String id) {
        // Bottom-aligned confirm dialog for deleting a comment; cancel only closes it, and the
        // comment itself is taken out of the list later in deleteComments.
        new CustomDialog(this, 0.85f, 0.0f, Gravity.BOTTOM) {
            @Override
            protected void onBindView() {
                TextView tvDelete = getView(R.id.tvDelete);
                TextView tvCancel = getView(R.id.tvCancel);
                tvCancel.setOnClickListener(v -> {
                    dismiss();
                });
                tvDelete.setOnClickListener(v -> {
                    // The progress dialog stays up until deleteComments or onFail hides it; the
                    // confirm dialog closes right away.
                    showProgressDialog();
                    commentsPresenter.deleteComments(id);
                    dismiss();
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_delete_tip;
            }
        }.show();
    }
}
