/*
 * Plays one video, given as the "videoUrl" intent extra, in an ExoPlayer view and reports the
 * position reached back to the caller. initView binds the views and calls initVideoPlayer, which
 * builds the player, attaches a listener that switches between a loading spinner, an error panel
 * and a replay button, and starts playback. Addresses containing "http" are sent through the app's
 * shared HttpProxyCacheServer so the file is cached while it streams. The lifecycle callbacks
 * pause, resume and release that single player, and both the back icon and the back key put the
 * current position in the result before the screen closes.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlatro.store.R;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

/**
 * Implements OnClickListener only for the replay and retry buttons; the back icon and the video
 * view get their own lambdas.
 */
public class StoreVideoPlayerDetailsActivity extends BaseActivity implements View.OnClickListener {
    SimpleExoPlayerView plVideo;
    ImageView ivBack;
    ProgressBar progressView;
    LinearLayout llError;
    TextView tvRePlay;
    TextView tvTry;
    ImageView ivStop;
    private SimpleExoPlayer player;
    /**
     * Set in initVideoPlayer; onClick will not rebuild the source while it is null.
     */
    private HttpProxyCacheServer proxy;
    /**
     * Rebuilt on every prepare, both in initVideoPlayer and again in onClick.
     */
    private DefaultDataSourceFactory dataSourceFactory;
    private String videoUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_video_player_details;
    }

    @Override
    protected void initView() {
        plVideo = (SimpleExoPlayerView) findViewById(R.id.plVideo);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        progressView = (ProgressBar) findViewById(R.id.progressView);
        llError = (LinearLayout) findViewById(R.id.llError);
        tvRePlay = (TextView) findViewById(R.id.tvRePlay);
        tvTry = (TextView) findViewById(R.id.tvTry);
        ivStop = (ImageView) findViewById(R.id.ivStop);
        tvRePlay.setOnClickListener(this);
        tvTry.setOnClickListener(this);
        // Keeps the display from sleeping while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ivBack.setOnClickListener(view -> {
            closeActivity();
        });
        // Must be read before initVideoPlayer, which parses this value to build the media source.
        videoUrl = getIntent().getStringExtra("videoUrl");
        initVideoPlayer();
    }


    /**
     * Puts the current position, in milliseconds, under "progress" with RESULT_OK; with no player
     * no result is set, so the caller gets the default canceled result.
     */
    private void closeActivity() {
        if (null != player) {
            Intent intent = new Intent();
            intent.putExtra("progress", player.getCurrentPosition());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Mirrors closeActivity for the hardware back key: the result is set before the default back
     * handling closes the screen, so the caller still receives the position. Other keys pass
     * straight through.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != player) {
                Intent intent = new Intent();
                intent.putExtra("progress", player.getCurrentPosition());
                setResult(RESULT_OK, intent);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pausing only clears play-when-ready, so the player keeps its position and buffer and
     * onResume continues from the same point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Releases the player's decoder and network resources before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    private void initVideoPlayer() {
        // Guard so that a second call cannot create a second player alongside the first.
        if (player != null) return;
        proxy = BaseApp.getProxy(this);
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        // Each callback sets the spinner, error panel and replay button for the new state; the
        // visibility checks before each change only skip redundant calls.
        player.addListener(new Player.EventListener() {
            @Override
            public void onSeekProcessed() {
                LogUtils.e("xkff", "执行了onSeekProcessed");
            }

            // On any playback error the spinner and replay button are hidden and the error panel
            // is shown; recovery goes through onClick, which prepares the source again.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // 显示错误提示
                progressView.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
                tvRePlay.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                LogUtils.e("xkff", "isLoading=" + isLoading);
                // While the source is loading, the spinner shows and any earlier error or replay
                // view is cleared; when loading stops only the spinner is hidden, so an error or
                // replay view stays in place.
                if (isLoading) {
                    if (progressView.getVisibility() == View.GONE)
                        progressView.setVisibility(View.VISIBLE);
                    if (llError.getVisibility() == View.VISIBLE)
                        llError.setVisibility(View.GONE);
                    if (tvRePlay.getVisibility() == View.VISIBLE)
                        tvRePlay.setVisibility(View.GONE);
                } else {
                    if (progressView.getVisibility() == View.VISIBLE)
                        progressView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // ivStop follows playWhenReady rather than the playback state, so it shows
                // whenever playback is paused by a tap or by onPause.
                if (playWhenReady) {
                    ivStop.setVisibility(View.GONE);
                } else {
                    ivStop.setVisibility(View.VISIBLE);
                }
                LogUtils.e("xkff", playbackState + "");
                // At the end of the stream the replay button appears; because the tap handler on
                // plVideo ignores taps while it is visible, the way forward is tvRePlay.
                if (playbackState == Player.STATE_ENDED) {
                    // Player.STATE_ENDED 执行此处
                    // ... Playback has ended
                    if (tvRePlay.getVisibility() == View.GONE)
                        tvRePlay.setVisibility(View.VISIBLE);
                    if (progressView.getVisibility() == View.VISIBLE)
                        progressView.setVisibility(View.GONE);
                    if (llError.getVisibility() == View.VISIBLE)
                        llError.setVisibility(View.GONE);
                } else if (playbackState == Player.STATE_READY) {
                    // Ready to play: all three overlays are hidden so only the video shows.
                    if (progressView.getVisibility() == View.VISIBLE)
                        progressView.setVisibility(View.GONE);
                    if (llError.getVisibility() == View.VISIBLE)
                        llError.setVisibility(View.GONE);
                    if (tvRePlay.getVisibility() == View.VISIBLE)
                        tvRePlay.setVisibility(View.GONE);
                } else if (playbackState == 7) {
                    // 显示错误提示
                    if (progressView.getVisibility() == View.VISIBLE)
                        progressView.setVisibility(View.GONE);
                    if (llError.getVisibility() == View.GONE)
                        llError.setVisibility(View.VISIBLE);
                    if (tvRePlay.getVisibility() == View.VISIBLE)
                        tvRePlay.setVisibility(View.GONE);
                } else if (playbackState == Player.STATE_BUFFERING) {
                    // 缓冲状态
                    if (progressView.getVisibility() == View.GONE)
                        progressView.setVisibility(View.VISIBLE);
                    if (llError.getVisibility() == View.VISIBLE)
                        llError.setVisibility(View.GONE);
                    if (tvRePlay.getVisibility() == View.VISIBLE)
                        tvRePlay.setVisibility(View.GONE);
                }
            }
        });
        // Binds the player to the view so the view renders this instance and drives its controls.
        plVideo.setPlayer(player);
        dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "MyApplication"), null);
        Uri videoURI=null;
        // 网络地址走缓存代理
        if (videoUrl.lastIndexOf("http") != -1) {
            videoURI = Uri.parse(proxy.getProxyUrl(videoUrl));
        } else {
            videoURI = Uri.parse(videoUrl);
        }
        // ExtractorMediaSource plays single progressive files such as MP4 rather than adaptive
        // streams.
        MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoURI);
        player.prepare(videoSource);
        // Playback begins as soon as enough is buffered; the listener above then updates the
        // overlays.
        player.setPlayWhenReady(true);

        // Tapping the video toggles between pause and play, but only while the replay button is
        // hidden, that is, not after the stream has ended.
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

    @Override
    public void onClick(View view) {
        // Replay and retry do the same thing: build a fresh source for the same URI and prepare
        // it, which restarts from the beginning and leaves the ended or error state.
        if (view.getId() == R.id.tvRePlay || view.getId() == R.id.tvTry) {
            // Both are set in initVideoPlayer, so this check only matters if that method never
            // ran.
            if (null == player || null == proxy) {
                return;
            }
            Uri videoURI = null;
            if (videoUrl.lastIndexOf("http") != -1) {
                videoURI = Uri.parse(proxy.getProxyUrl(videoUrl));
            } else {
                videoURI = Uri.parse(videoUrl);
            }
            dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "MyApplication"), null);
            MediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(videoURI);
            player.prepare(videoSource);
            player.setPlayWhenReady(true);
        }
    }
}
