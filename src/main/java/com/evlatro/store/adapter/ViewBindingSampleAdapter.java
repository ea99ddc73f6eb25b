/*
 * Feeds a banner with LogoUrlsBean pages, each of which is either a picture or a video depending
 * on the bean's file type. Pictures are loaded with Glide and can be cropped and rounded. A video
 * page gets a new ExoPlayer each time its holder attaches to the window; the player opens the
 * bean's URL through the app proxy and stays paused until the page is tapped. Every live player
 * sits in players, so the host can pause them all through stopVideo, or through onStateChanged
 * once the adapter observes a Lifecycle. Each player is released when its PlayerView leaves the
 * window, and play state changes go to the listener set by setOnVideoPlayListener.
 */
package com.evlatro.store.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.store.R;
import com.evlatro.store.entity.LogoUrlsBean;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.bannerview.utils.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewBindingSampleAdapter extends BaseBannerAdapter<LogoUrlsBean> implements LifecycleEventObserver {

    /**
     * Corner radius in pixels for Glide's RoundedCorners. Zero or less loads pictures unrounded,
     * while in createViewHolder any non-zero value picks the rounded video layout.
     */
    private final int mRoundCorner;

    /**
     * File type value that marks a picture; getViewType maps every other value to VIDEO.
     */
    private static final int PIC = 1;

    private static final int VIDEO = 2;

    /**
     * Read by index in getViewType and, through the real position, in onViewAttachedToWindow to
     * find each page's bean.
     */
    private final List<LogoUrlsBean> list;

    /**
     * Every player this adapter builds is added here until its page detaches; onStateChanged and
     * stopVideo act on all of them.
     */
    private List<SimpleExoPlayer> players = new ArrayList<>();

    public ViewBindingSampleAdapter(int roundCorner, List<LogoUrlsBean> list) {
        mRoundCorner = roundCorner;
        this.list = list;
    }


    /**
     * Only picture pages are filled here; a video page gets its player later, in
     * onViewAttachedToWindow.
     */
    @Override
    protected void bindData(BaseViewHolder<LogoUrlsBean> holder, LogoUrlsBean data, int position, int pageSize) {
        if (getViewType(position) == PIC) {
            ImageView imageView = holder.findViewById(R.id.ivDisplay);
            // With no radius the image keeps its own scaling. With a radius, CenterCrop runs first
            // so the corners are cut from the cropped bitmap. DiskCacheStrategy.ALL caches both
            // the source and the transformed result.
            if (mRoundCorner <= 0) {
                Glide.with(imageView.getContext())
                        .load(StoreRetrofitServiceManager.formatUrl(data.getImageUrl()))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            } else {
                Glide.with(imageView.getContext())
                        .load(StoreRetrofitServiceManager.formatUrl(data.getImageUrl()))
                        .transform(new CenterCrop(), new RoundedCorners(mRoundCorner))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        } else if (getViewType(position) == VIDEO) {
            PlayerView playerView = holder.findViewById(R.id.plVideo);
        }

    }
    /**
     * A new player is built every time a video page attaches, so only pages in the window hold
     * one. Holders whose layout has no plVideo view go straight to the superclass call.
     */
    @Override
    public void onViewAttachedToWindow(BaseViewHolder<LogoUrlsBean> holder) {
        PlayerView playerView = holder.findViewById(R.id.plVideo);
        if ( playerView == null){
            return;
        }else{
            // Maps the banner's adapter position back to an index within list.size() before
            // list.get runs.
            int realPosition = BannerUtils.getRealPosition(holder.getAdapterPosition(), list.size());
            SimpleExoPlayer player = new SimpleExoPlayer.Builder(playerView.getContext()).build();
            // Adding the player here lets stopVideo and onStateChanged reach it; the detach
            // listener below removes it again.
            players.add(player);
            playerView.setPlayer(player);
            // The bean's imageUrl also serves as the video address. It is formatted with
            // AppRetrofitServiceManager and then rewritten by the app proxy before ExoPlayer opens
            // it.
            Uri uri = Uri.parse(
                    BaseApp.getProxy(playerView.getContext()).getProxyUrl(
                            AppRetrofitServiceManager.formatUrl(list.get(realPosition).getImageUrl())));
            // The data source uses a user agent built from a fixed app label, and the null
            // argument means no transfer listener.
            DefaultDataSourceFactory dataSourceFactory =
                    new DefaultDataSourceFactory(
                            BaseApp.getContext(), Util.getUserAgent(BaseApp.getContext(), "EvlaTro"), null);
            ProgressiveMediaSource mediaSource =
                    new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            // Prepares with resetPosition false and resetState true. Together with
            // setPlayWhenReady(false) below, the video buffers but waits for a tap.
            player.prepare(mediaSource, false, true);

            // With repeat off, playback can reach STATE_ENDED, which the click handler checks.
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            player.setPlayWhenReady(false);
            // Forwards each change of the playing state to the listener field.
            player.addListener(new Player.EventListener() {
                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    listener.playing(isPlaying);
                }
            });
            playerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After playback ends, playWhenReady is still true, so preparing a new source
                    // starts the video over from the beginning without another toggle.
                    if (player.getPlaybackState() == Player.STATE_ENDED){
                        Uri VideoUri = Uri.parse(
                                BaseApp.getProxy(playerView.getContext()).getProxyUrl(
                                        AppRetrofitServiceManager.formatUrl(list.get(realPosition).getImageUrl())));
                        DefaultDataSourceFactory VideoSourceFactory =
                                new DefaultDataSourceFactory(
                                        BaseApp.getContext(), Util.getUserAgent(BaseApp.getContext(), "EvlaTro"), null);
                        ProgressiveMediaSource VideoSource =
                                new ProgressiveMediaSource.Factory(VideoSourceFactory).createMediaSource(VideoUri);
                        player.prepare(VideoSource);
                    }else{
                        // Example: while playing, isPlaying is true, so playWhenReady becomes
                        // false and playback pauses; while paused it becomes true.
                        player.setPlayWhenReady(!player.isPlaying());
                    }

                }
            });
            // The listener is tied to the PlayerView itself, so this player is released when that
            // view leaves the window.
            playerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Releases this pass's player and drops it from players, so stopVideo and
                    // onStateChanged no longer touch it.
                    playerView.getPlayer().release();
                    players.remove(player);
                    // Each later attach adds a new listener with its own player. Unregistering
                    // here keeps one detach from running this cleanup again.
                    v.removeOnAttachStateChangeListener(this);
                }
            });
        }
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder<LogoUrlsBean> holder) {
        super.onViewDetachedFromWindow(holder);
    }
    //初始化player
    private void initializePlayer(PlayerView playerView, LogoUrlsBean data) {
        playerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                SimpleExoPlayer player = new SimpleExoPlayer.Builder(playerView.getContext()).build();
                players.add(player);
                playerView.setPlayer(player);
                Uri uri = Uri.parse(
                        BaseApp.getProxy(playerView.getContext()).getProxyUrl(
                                AppRetrofitServiceManager.formatUrl(data.getImageUrl())));
                DefaultDataSourceFactory dataSourceFactory =
                        new DefaultDataSourceFactory(
                                BaseApp.getContext(), Util.getUserAgent(BaseApp.getContext(), "EvlaTro"), null);
                ProgressiveMediaSource mediaSource =
                        new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                player.prepare(mediaSource, false, true);

                player.setRepeatMode(Player.REPEAT_MODE_OFF);
                player.setPlayWhenReady(false);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onIsPlayingChanged(boolean isPlaying) {
                        listener.playing(isPlaying);
                    }
                });
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        player.setPlayWhenReady(!player.isPlaying());
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_slide_mode;
    }

    /**
     * Example: file type 1 gives PIC, while 2, 0 or any other value gives VIDEO.
     */
    @Override
    protected int getViewType(int position) {
        return (list.get(position).getFileType() == PIC) ? PIC : VIDEO;
    }

    /**
     * Ignores the itemView it receives and inflates a layout chosen by viewType: item_slide_mode
     * for pictures, or a rounded or unrounded video layout.
     */
    @Override
    public BaseViewHolder<LogoUrlsBean> createViewHolder(ViewGroup parent, View itemView, int viewType) {
        if (viewType == PIC) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_mode, parent, false);
        } else {
            // Any non-zero radius, negative included, selects item_slide_mode_video; exactly zero
            // selects item_slide_mode_video_no.
            if (mRoundCorner != 0) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_mode_video, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide_mode_video_no, parent, false);
            }
        }
        return new BaseViewHolder<>(itemView);
    }

    /**
     * Runs only after the adapter is added as an observer to a Lifecycle. ON_DESTROY releases
     * every player, ON_PAUSE pauses them all, and other events are ignored.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Nothing to do while no video page is attached.
        if (players.size() <= 0) {
            return;
        }
        if (event.equals(Lifecycle.Event.ON_DESTROY)) {
            for (int i = 0; i < players.size(); i++) {
                players.get(i).release();
            }
        } else if (event.equals(Lifecycle.Event.ON_PAUSE)) {
            for (int i = 0; i < players.size(); i++) {
                players.get(i).setPlayWhenReady(false);
            }
        }
    }

    /**
     * Pauses every attached player without releasing it, so a later tap resumes from the same
     * position.
     */
    public void stopVideo() {
        if (players.size() <= 0) {
            return;
        } else {
            for (int i = 0; i < players.size(); i++) {
                players.get(i).setPlayWhenReady(false);
            }
        }
    }

    /**
     * Receives true when a player starts playing and false when it stops.
     */
    public interface VideoPlayListener {
        void playing(boolean isPlaying);
    }

    /**
     * Each player reads this field at callback time rather than capturing it when built, so a
     * listener set later still hears from players that already exist.
     */
    private VideoPlayListener listener;

    public void setOnVideoPlayListener(VideoPlayListener listener) {
        this.listener = listener;
    }
}
