/*
 * Plays a single video, given by the "videoUrl" extra, in an ExoPlayer bound to a
 * SimpleExoPlayerView, and routes remote addresses through the app's HttpProxyCacheServer.
 * initView finds the views and calls initVideoPlayer, which builds the player, attaches a listener
 * that toggles the progress, error and replay views, prepares the source and starts playback.
 * tvTry and tvRePlay prepare the same source again, tapping the video toggles pause, and the
 * lifecycle callbacks pause, resume and release the player. Leaving through the back icon or the
 * back key returns the playback position in milliseconds under "progress".
 */
package com.cjj.commonlibrary.view.activity;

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

import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.R;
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

public class VideoPlayerDetailsActivity extends BaseActivity implements View.OnClickListener {

    //用于展示视频的View
    private SimpleExoPlayerView plVideo;
    //加载的进度
    private ProgressBar progressView;

    //加载错误的布局
    private LinearLayout llError;
    private TextView tvTry, tvRePlay;
    private ImageView ivCover, ivStop, ivBack;
    /**
     * Built once by initVideoPlayer and released in onDestroy; onPause uses it without a null
     * check and relies on initView having created it.
     */
    private SimpleExoPlayer player;
    private boolean isFirst = true;
    /**
     * Caching proxy obtained from BaseApp; remote URLs are rewritten through it with getProxyUrl
     * before being played.
     */
    private HttpProxyCacheServer proxy;

    /**
     * Rebuilt with the same user agent on every retry in onClick.
     */
    private DefaultDataSourceFactory dataSourceFactory;
    private String videoUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player_details;
    }

    @Override
    protected void initView() {
        // Keeps the screen on while this window is visible, so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        plVideo = findViewById(R.id.plVideo);
        progressView = findViewById(R.id.progressView);
        llError = findViewById(R.id.llError);
        tvTry = findViewById(R.id.tvTry);
        tvRePlay = findViewById(R.id.tvRePlay);
        ivCover = findViewById(R.id.ivCover);
        ivStop = findViewById(R.id.ivStop);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(v -> closeActivity());

        // Must not be null, because initVideoPlayer calls lastIndexOf on it without a check.
        videoUrl = getIntent().getStringExtra("videoUrl");

        initVideoPlayer();

        tvRePlay.setOnClickListener(this);
        tvTry.setOnClickListener(this);

    }


    private void initVideoPlayer() {
        // Returns early if a player already exists, so only one player is ever built.
        if (player != null) {
            return;
        }

        proxy = BaseApp.getProxy(this);

        //测量宽带宽度
        new DefaultBandwidthMeter();
        //自适应bitrate
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        //新建一个default的track选择器
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        //新建一个player
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {

                //true:正在加载
                //false：加载完毕

                LogUtils.e("xkff", "isLoading=" + isLoading);
                // While loading, the spinner shows and the error and replay views are hidden. When
                // loading stops, only the spinner is hidden, and the other views are left to
                // onPlayerStateChanged.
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
                /**
                 * playbackState:
                 * 1、IDLE——初始值
                 * 2、BUFFERING，播放器正在加载更多数据。
                 * 3、READY，在缓存了足够的数据后播放器准备完成状态。
                 * 4、ENDED，播放结束状态。
                 * playWhenReady 返回true时，player处于播放状态
                 * playWhenReady 返回false时，player处于暂停状态
                 */


                if (playWhenReady) {
                    // The pause icon follows playWhenReady rather than playbackState, so it shows
                    // whenever playback is paused, even during buffering.
                    ivStop.setVisibility(View.GONE);
                } else {
                    // 显示暂停图标
                    ivStop.setVisibility(View.VISIBLE);
                }


                LogUtils.e("xkff", "" + playbackState);
                // State 4 (ENDED) shows the replay button, 3 (READY) clears all overlays, 2
                // (BUFFERING) shows the spinner, and 7 shows the error layout. Any other state
                // leaves the views as they are.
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
                } else if ((playbackState == 3)) {
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                    if (llError.getVisibility() == View.VISIBLE) {
                        llError.setVisibility(View.GONE);
                    }
                    if (tvRePlay.getVisibility() == View.VISIBLE) {
                        tvRePlay.setVisibility(View.GONE);
                    }
                } else if ((playbackState == 7)) {
                    if (progressView.getVisibility() == View.VISIBLE) {
                        progressView.setVisibility(View.GONE);
                    }
                    if (llError.getVisibility() == View.GONE) {
                        llError.setVisibility(View.VISIBLE);
                    }
                    if (tvRePlay.getVisibility() == View.VISIBLE) {
                        tvRePlay.setVisibility(View.GONE);
                    }
                } else if (playbackState == 2) {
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
            public void onSeekProcessed() {
                LogUtils.e("xkff", "执行了onSeekProcessed");

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Shows llError, whose tvTry button prepares the source again through onClick.
                progressView.setVisibility(View.GONE);
                llError.setVisibility(View.VISIBLE);
                tvRePlay.setVisibility(View.GONE);
            }
        });

        //将播放器绑定到View
        plVideo.setPlayer(player);

        // The user agent comes from Util.getUserAgent with the name "MyApplication"; the null
        // argument means no transfer listener is attached.
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyApplication"), null);

        Uri uri;
        if (videoUrl.lastIndexOf("http") != -1) {
            //远程资源
            uri = Uri.parse(proxy.getProxyUrl(videoUrl));
        } else {
            //本地资源
            uri = Uri.parse(videoUrl);
        }
        //新建一个视频源
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);

        //准备播放视频
        player.prepare(videoSource);
        //自动开启播放视频
        player.setPlayWhenReady(true);

        // Tapping the video toggles play and pause only while the replay button is hidden, so an
        // ended video restarts through tvRePlay instead.
        plVideo.setOnClickListener(v -> {
            if (tvRePlay.getVisibility() == View.GONE) {
                boolean playWhenReady = player.getPlayWhenReady();
                if (playWhenReady) {
                    player.setPlayWhenReady(false);
                } else {
                    player.setPlayWhenReady(true);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry and replay rebuild the source from videoUrl the same way initVideoPlayer does and
        // prepare it again, so playback starts from the beginning. Nothing happens if either the
        // player or the proxy is null.
        if (id == R.id.tvRePlay || id == R.id.tvTry) {
            if (player != null && proxy != null) {
                Uri uri;
                if (videoUrl.lastIndexOf("http") != -1) {
                    //远程资源
                    uri = Uri.parse(proxy.getProxyUrl(videoUrl));
                } else {
                    //本地资源
                    uri = Uri.parse(videoUrl);
                }

                dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyApplication"), null);

                //新建一个视频源
                ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(uri);
                player.prepare(videoSource);
                //自动开启播放视频
                player.setPlayWhenReady(true);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback whenever the activity returns to the foreground.
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        isFirst = false;
    }


    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down; the instance is not used after
        // this.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }


    /**
     * 文件存放目录
     */
    public static File getPickerFileDirectory(Context context) {
        // Returns the EvlaTro folder under the app-specific external files directory and tries to
        // create it if it is missing. The mkdirs result is not checked, so the returned File may
        // not exist.
        File file = new File(context.getExternalFilesDir(null), "EvlaTro");
        if (!file.exists()) {
            if (file.mkdirs()) {

            }
        }
        return file;
    }


    /**
     * The position goes into the result only when a player exists; finish() runs either way.
     */
    private void closeActivity() {
        if (player != null) {
            Intent intent = new Intent();
            intent.putExtra("progress", player.getCurrentPosition());
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key sets the same "progress" result as closeActivity, then super.onKeyDown
        // handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && player != null) {
            Intent intent = new Intent();
            intent.putExtra("progress", player.getCurrentPosition());
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
