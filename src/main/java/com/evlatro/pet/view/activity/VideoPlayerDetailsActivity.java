/*
 * Plays one video whose address arrives in the "videoUrl" intent extra. initView reads that
 * address and then builds a single ExoPlayer in initVideoPlayer. Addresses containing "http" are
 * fetched through the HttpProxyCacheServer from BaseApp; any other address is parsed as given. A
 * player listener drives the spinner, error panel, replay text and pause icon, and the replay and
 * retry taps re-prepare the same source. The lifecycle callbacks pause, resume and release the
 * player. Leaving through the back icon or the back key returns the current position as the
 * "progress" result.
 */
package com.evlatro.pet.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evlatro.pet.R;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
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

import java.io.File;

/**
 * 描述:视频播放界面
 */
public class VideoPlayerDetailsActivity extends BaseActivity {
    @BindView(R.id.plVideo)
    SimpleExoPlayerView plVideo;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.progressView)
    ProgressBar progressView;
    @BindView(R.id.llError)
    LinearLayout llError;
    @BindView(R.id.tvRePlay)
    TextView tvRePlay;
    @BindView(R.id.tvTry)
    TextView tvTry;
    @BindView(R.id.ivStop)
    ImageView ivStop;

    /**
     * Null until initVideoPlayer runs; every later use checks for null first, so callbacks that
     * arrive before setup or after a failed setup do nothing.
     */
    private SimpleExoPlayer player;
    private DefaultDataSourceFactory dataSourceFactory;
    private boolean isFirst = true;
    /**
     * Read once in initView and reused by the replay and retry handler; initVideoPlayer calls
     * lastIndexOf on it, so the extra must be present.
     */
    private String videoUrl;
    /**
     * Set in initVideoPlayer; onClick only re-prepares when both this and player are non-null.
     */
    private HttpProxyCacheServer proxy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player_details;
    }

    @Override
    protected void initView() {
        // Keeps the display awake while this window is shown, so long playback does not dim or
        // lock the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Goes through closeActivity rather than finish alone, so the caller also receives the
        // playback position.
        ivBack.setOnClickListener(view -> closeActivity());

        //初始化播放器
        videoUrl = getIntent().getStringExtra("videoUrl");
        // Must run after videoUrl is assigned, because building the media source reads it.
        initVideoPlayer();
    }

    /**
     * 初始化播放器
     */
    private void initVideoPlayer() {
        // A second call keeps the existing player instead of creating another instance that would
        // never be released.
        if (player != null) {
            return;
        }
        proxy = BaseApp.getProxy(this);

        //创建带宽
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        //创建轨道选择工厂
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory();
        //轨道选择器
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(factory);
        //创建播放器
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                LogUtils.e("xkff", "isLoading=" + isLoading);
                // Loading shows the spinner and hides the error panel and replay text; when
                // loading stops, only the spinner is hidden. The visibility checks only skip
                // redundant setVisibility calls.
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
                //暂停时显示暂停图标
                if (playWhenReady) {
                    // Follows playWhenReady, not the playback state, so the pause icon also
                    // appears after onPause or a tap-to-pause.
                    ivStop.setVisibility(View.GONE);
                } else {
                    ivStop.setVisibility(View.VISIBLE);
                }
                LogUtils.e("xkff", playbackState + "");
                // Showing tvRePlay at the end also disables tap-to-toggle on plVideo, which only
                // works while tvRePlay is GONE.
                if (playbackState == Player.STATE_ENDED) {//播放结束
                    if (tvRePlay.getVisibility() == View.GONE) {
                        tvRePlay.setVisibility(View.VISIBLE);
                    }
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                    if (llError.getVisibility() == View.VISIBLE) {
                        llError.setVisibility(View.GONE);
                    }
                } else if (playbackState == Player.STATE_READY) {
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                    if (llError.getVisibility() == View.VISIBLE) {
                        llError.setVisibility(View.GONE);
                    }
                    if (tvRePlay.getVisibility() == View.VISIBLE) {
                        tvRePlay.setVisibility(View.GONE);
                    }
                } else if (playbackState == Player.STATE_BUFFERING) {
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
                // Any playback error leaves only llError visible, and its tvTry rebuilds the
                // source through onClick.
                if (progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.GONE);
                }
                if (llError.getVisibility() == View.GONE) {
                    llError.setVisibility(View.VISIBLE);
                }
                if (tvRePlay.getVisibility() == View.VISIBLE) {
                    tvRePlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSeekProcessed() {
                LogUtils.e("xkff", "执行了onSeekProcessed");
            }
        });
        // Attaches the player to the view so its frames and controls render in plVideo.
        plVideo.setPlayer(player);

        // 产生DataSource实例
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyApplication"), null);
        // The URI is chosen so the same media source code serves both remote and local addresses.
        Uri contentUri = null;
        if (videoUrl.lastIndexOf("http") != -1) {
            contentUri = Uri.parse(proxy.getProxyUrl(videoUrl));
        } else {
            contentUri = Uri.parse(videoUrl);
        }
        //设置视频媒体源
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(contentUri);
        //准备播放
        player.prepare(mediaSource);
        //准备就绪时开始播放
        player.setPlayWhenReady(true);
        // Tapping the video flips playWhenReady, which pauses or resumes it, but only while the
        // replay text is hidden.
        plVideo.setOnClickListener(view -> {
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
     * Replay and retry share one path: the URI is rebuilt the same way as in initVideoPlayer, then
     * a fresh source is prepared and played from the start.
     */
    @OnClick({R.id.tvRePlay, R.id.tvTry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRePlay:
            case R.id.tvTry:
                // Both fields are set together in initVideoPlayer; a tap before setup is ignored.
                if (player != null && proxy != null) {
                    Uri contentUri = null;
                    if (videoUrl.lastIndexOf("http") != -1) {
                        contentUri = Uri.parse(proxy.getProxyUrl(videoUrl));
                    } else {
                        contentUri = Uri.parse(videoUrl);
                    }
                    // 产生DataSource实例
                    dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyApplication"), null);
                    //设置视频媒体源
                    ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(contentUri);
                    //准备播放
                    player.prepare(mediaSource);
                    //准备就绪时开始播放
                    player.setPlayWhenReady(true);
                }
                break;
        }
    }

    /**
     * 暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses without releasing, so onResume can continue from the same position.
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume, after initVideoPlayer has already asked for
        // playback, which repeats the same request.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the player's decoders and threads before the activity is torn down; the player
        // is not used again after this.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    /**
     * 获取文件存储目录
     */
    public static File getPickerFileDirectory(Context context) {
        // Builds an "EvlaTro" folder under the app-specific external files directory. If
        // getExternalFilesDir returns null, java.io.File treats the path as the relative
        // "EvlaTro".
        File appFileDir = new File(context.getExternalFilesDir(null), "EvlaTro");
        if (!appFileDir.exists()) {
            // The mkdirs result is not checked, so the returned File may not exist if creation
            // failed.
            boolean mkdirs = appFileDir.mkdirs();
        }
        return appFileDir;
    }

    //关闭Activity
    private void closeActivity() {
        // The result is set only when a player exists; "progress" is getCurrentPosition in
        // milliseconds, for example 15000 after fifteen seconds.
        if (player != null) {
            Intent intent = new Intent();
            intent.putExtra("progress", player.getCurrentPosition());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same "progress" result as closeActivity before the default back handling
        // finishes the activity, so the caller gets the position either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听系统的返回键
            if (player != null) {
                Intent intent = new Intent();
                intent.putExtra("progress", player.getCurrentPosition());
                setResult(RESULT_OK, intent);
            }
        }
        // Returning super's value keeps the system's normal handling for back and for every other
        // key.
        return super.onKeyDown(keyCode, event);
    }
}
