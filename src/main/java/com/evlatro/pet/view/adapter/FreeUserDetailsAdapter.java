/*
 * Binds a list of detail-screen items into four kinds of row, chosen by each item's view type: a
 * banner with a countdown, an HTML body shown in a WebView, a horizontal strip of users, and a
 * two-column grid of entries that can be liked. Several fields are shared across rows and binds.
 * isStart picks the countdown target and its label, the single countdownDisposable and webView
 * outlive each bind, and cpbgAdapter is kept so refreshData can redraw the grid. The host should
 * call setStart before the banner row binds and set the status listener before a countdown ends.
 * It should call releaseWebView when the screen is torn down.
 */
package com.evlatro.pet.view.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.FreeUserDetailsBean;
import com.evlatro.pet.view.activity.DetailsActivity;
import com.evlatro.pet.view.activity.DetailsVideo2Activity;
import com.evlatro.pet.view.activity.PersonalHomePageActivity;
import com.evlatro.pet.view.adapter.holder.BannerLoader;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.view.adapter.RViewAdapter;
import com.cjj.commonlibrary.view.adapter.RViewHolder;
import com.cjj.commonlibrary.view.adapter.RViewItem;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FreeUserDetailsAdapter extends RViewAdapter<FreeUserDetailsBean.DataBean> {

    /**
     * Only one countdown runs at a time. A new bind of the banner row disposes the previous
     * subscription before starting another, and releaseWebView disposes it too.
     */
    private Disposable countdownDisposable;
    /**
     * Created on the first bind of the HTML row and kept until releaseWebView clears it. While it
     * is non-null, later binds of that row do nothing.
     */
    private WebView webView;
    /**
     * Gates all binding of the banner row; it starts true.
     */
    private boolean isTwjs = true;
    /**
     * Built from the entry list of the first grid-row bind and reused afterwards. Later binds only
     * reattach and notify it, so it keeps showing that first list object.
     */
    private CpbgAdapter cpbgAdapter;
    /**
     * False counts down to the start time under the start label; true counts down to the end time
     * under the end label.
     */
    private boolean isStart = false;
    private OnFreeUseClickListener onFreeUseClickListener;
    private StatusChangeListener statusChangeListener;
    /**
     * The grid row passes the tapped entry here; it never changes isIsLike or the like count
     * itself.
     */
    public interface OnFreeUseClickListener {
        void onUnZanClick(FreeUserDetailsBean.DataBean.CpbgBean dataBean);

        void onZanClick(FreeUserDetailsBean.DataBean.CpbgBean dataBean);
    }

    /**
     * onStart fires when a start-time countdown reaches zero; onFinish fires when an end-time
     * countdown does, after the row has switched to the expired text.
     */
    public interface StatusChangeListener {
        void onStart();
        void onFinish();
    }

    public void setOnFreeUseClickListener(OnFreeUseClickListener onFreeUseClickListener) {
        this.onFreeUseClickListener = onFreeUseClickListener;
    }

    public void setOnStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    /**
     * Registers one binder per view type. Each binder's isItemView compares getViewType against a
     * different constant, and the matching binder supplies the layout and binding.
     */
    public FreeUserDetailsAdapter(List<FreeUserDetailsBean.DataBean> items) {
        super(items);
        addItemStyles(new TwjsViewHolder());
        addItemStyles(new SqlcViewHolder());
        addItemStyles(new SymdViewHolder());
        addItemStyles(new CpbgViewHolder());
    }

    /**
     * The countdown is stopped first so no further tick writes to the banner views. The page is
     * then blanked, its history cleared, the view detached from its parent and destroyed. Nulling
     * both fields lets a later bind of the HTML row build a fresh WebView. Any exception during
     * the WebView steps is printed rather than thrown.
     */
    public void releaseWebView() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed())
        {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if(webView != null) {
            try {
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Binds the banner row: image carousel, title, count, and a day/hour/minute/second countdown
     * toward the start or end time.
     */
    class TwjsViewHolder implements RViewItem<FreeUserDetailsBean.DataBean> {

        @Override
        public boolean isItemView(FreeUserDetailsBean.DataBean item, int position) {
            return item.getViewType() == FreeUserDetailsBean.DataBean.TWJS;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_twxq;
        }

        @Override
        public void convert(RViewHolder holder, final FreeUserDetailsBean.DataBean entity, int position) {
            if (isTwjs) {
                Banner banner = holder.getView(R.id.banner);
                BoldTextView btTitle = holder.getView(R.id.btTitle);
                TextView tvJsDes = holder.getView(R.id.tvJsDes);
                // The label is chosen from isStart at bind time, so calling setStart has no
                // visible effect until this row is bound again.
                if(isStart){
                    tvJsDes.setText("结束倒计时：");
                }else{
                    tvJsDes.setText("开始倒计时：");
                }

                TextView tvDay = holder.getView(R.id.tvDay);
                TextView tvHour = holder.getView(R.id.tvHour);
                TextView tvMinute = holder.getView(R.id.tvMinute);
                TextView tvSeconds = holder.getView(R.id.tvSeconds);
                TextView tvNum = holder.getView(R.id.tvNum);
                LinearLayout llTime = holder.getView(R.id.llTime);
                TextView tvGq = holder.getView(R.id.tvGq);
                // The carousel uses a circle indicator, centred, auto-playing every 3000 ms; the
                // click listener is empty, so taps on a slide do nothing.
                banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

                banner.setImageLoader(new BannerLoader());
                banner.setImages(entity.getTwjsBean().getImgUrls());
                banner.setBannerAnimation(Transformer.Default);
                banner.setDelayTime(3000);
                banner.isAutoPlay(true);
                banner.setIndicatorGravity(BannerConfig.CENTER);
                banner.setOnBannerListener(position1 -> {

                });
                banner.start();
                btTitle.setText(entity.getTwjsBean().getTitle());
                // A null count is shown as "0".
                tvNum.setText(entity.getTwjsBean().getNum() == null ? "0" : entity.getTwjsBean().getNum());
                String time = isStart ? entity.getTwjsBean().getEndTime() : entity.getTwjsBean().getStartTime();
                // Gives whole seconds left until the chosen time. For example, a target 1 day, 1
                // hour, 1 minute and 1 second ahead gives 90061. Integer division truncates, so a
                // target under one second ahead gives 0 and takes the expired branch.
                long differ = (DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss",time) - System.currentTimeMillis()) / 1000;
                // With no time left, the countdown is hidden and tvGq is shown with its text
                // unchanged; no listener is called on this path.
                if(differ > 0){
                    llTime.setVisibility(View.VISIBLE);
                    tvGq.setVisibility(View.GONE);
                    // stop a countdown left over from an earlier bind
                    if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                        countdownDisposable.dispose();
                    }
                    // intervalRange emits 0 through differ: differ+1 values, the first at once and
                    // then one per second. With differ = 3 the display shows 3, 2, 1, 0 and
                    // completes about three seconds after binding. observeOn places the ticks and
                    // the completion on the main thread, where the views are changed.
                    countdownDisposable = Flowable.intervalRange(0, differ + 1, 0, 1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .onBackpressureDrop()
                            .doOnNext(aLong -> {
                                // The remaining time comes from the captured differ and the tick
                                // index, not from the clock, so the display steps down by exactly
                                // one each tick.
                                long time1 = differ - aLong;
                                tvDay.setText(getDay(time1));
                                tvHour.setText(getHour(time1));
                                tvMinute.setText(getMinute(time1));
                                tvSeconds.setText(getSeconds(time1));

                            })
                            .doOnComplete(() -> {
                                // In the start case the display stays at zero and only onStart is
                                // sent. In the end case the row switches to the expired text, then
                                // onFinish is sent. Both paths call statusChangeListener directly,
                                // so it has to be set by then.
                                if(!isStart){
                                    statusChangeListener.onStart();
                                }else {
                                    llTime.setVisibility(View.GONE);
                                    tvGq.setVisibility(View.VISIBLE);
                                    tvGq.setText("活动已过期");
                                    statusChangeListener.onFinish();
                                }
                            })
                            .subscribe();
                }else {
                    llTime.setVisibility(View.GONE);
                    tvGq.setVisibility(View.VISIBLE);
                }

            }
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * Shows the HTML body in a WebView that is created once and added to the row's container.
     */
    class SqlcViewHolder implements RViewItem<FreeUserDetailsBean.DataBean> {

        @Override
        public boolean isItemView(FreeUserDetailsBean.DataBean item, int position) {
            return item.getViewType() == FreeUserDetailsBean.DataBean.SQLC;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_sqlc;
        }

        @Override
        public void convert(RViewHolder holder, final FreeUserDetailsBean.DataBean entity, int position) {
            // Only the first bind builds and loads the page. Later binds, even with a different
            // entity, leave the existing page in place.
            if (webView == null) {
                LinearLayout linearLayout = holder.getView(R.id.llContent);
                // Uses the application context, so the WebView is not tied to the hosting
                // activity.
                webView = new WebView(BaseApp.getContext());
                LinearLayout.LayoutParams matchParent = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                webView.setLayoutParams(matchParent);


                // Index 0 places the WebView before any other children of llContent.
                linearLayout.addView(webView, 0);
                webView.setWebViewClient(new WebViewClient());
                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存，没有缓存时从网络获取.
                webSettings.setAllowFileAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setDefaultTextEncodingName("utf-8");
                // Every "<img" gets an inline style so images shrink to the view width and keep
                // their aspect ratio. For example, "<img src=a>" becomes "<img
                // style='max-width:100%;height:auto' src=a>".
                String html = entity.getSqlcBean().getHtml().replace("<img", "<img style='max-width:100%;height:auto'");
                // A null base URL means relative links in the HTML have no base to resolve
                // against.
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    class SymdViewHolder implements RViewItem<FreeUserDetailsBean.DataBean> {

        @Override
        public boolean isItemView(FreeUserDetailsBean.DataBean item, int position) {
            return item.getViewType() == FreeUserDetailsBean.DataBean.SYMD;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_symd;
        }

        @Override
        public void convert(RViewHolder holder, final FreeUserDetailsBean.DataBean entity, int position) {
            // Each bind creates a new horizontal layout manager and a new UseUserAdapter over the
            // item's user list.
            RecyclerView recyclerView = holder.getView(R.id.rvUseUser);
            LinearLayoutManager manager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(manager);
            UseUserAdapter useUserAdapter = new UseUserAdapter(entity.getSymdBeans());
            recyclerView.setAdapter(useUserAdapter);
        }

        @Override
        public boolean openClick() {
            return false;
        }
    }

    /**
     * Sole binder of UseUserAdapter; it accepts every item.
     */
    class UseUserViewHolder implements RViewItem<FreeUserDetailsBean.DataBean.SymdBean> {

        @Override
        public boolean isItemView(FreeUserDetailsBean.DataBean.SymdBean item, int position) {
            return true;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_use_user;
        }

        @Override
        public boolean openClick() {
            return true;
        }

        @Override
        public void convert(RViewHolder holder, final FreeUserDetailsBean.DataBean.SymdBean entity, int position) {
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            TextView tvName = holder.getView(R.id.tvName);
            tvName.setText(entity.getNickName());
            // Loads the avatar cropped to a circle, showing the default head image until it
            // arrives.
            Glide.with(ivIcon.getContext())
                    .load(AppRetrofitServiceManager.formatUrl(entity.getAvatar()))
                    .apply(RequestOptions.circleCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).placeholder(R.mipmap.icon_default_head)
                    .into(ivIcon);
            // Tapping a user opens their home page, passing the user id under "userId".
            holder.getConvertView().setOnClickListener(v -> {
                Intent intent = new Intent(tvName.getContext(), PersonalHomePageActivity.class);
                intent.putExtra("userId", entity.getId());
                ivIcon.getContext().startActivity(intent);
            });
        }
    }

    /**
     * Hosts the entry grid inside one row, using the shared cpbgAdapter.
     */
    class CpbgViewHolder implements RViewItem<FreeUserDetailsBean.DataBean> {

        @Override
        public boolean isItemView(FreeUserDetailsBean.DataBean item, int position) {
            return item.getViewType() == FreeUserDetailsBean.DataBean.CPBG;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_cpbg;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, final FreeUserDetailsBean.DataBean entity, int position) {
            RecyclerView recyclerView = holder.getView(R.id.rvCpbg);
            // Two columns of staggered, vertically scrolling cells; the layout manager is replaced
            // on every bind.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL));

            if(cpbgAdapter == null){
                cpbgAdapter = new CpbgAdapter(entity.getCpbgBeans());
                recyclerView.setAdapter(cpbgAdapter);
            }else {
                // A recycled RecyclerView may hold a different adapter, so it is reattached only
                // then. The notify redraws the grid from whatever the shared list now holds.
                if (recyclerView.getAdapter() != cpbgAdapter) {
                    recyclerView.setAdapter(cpbgAdapter);
                }
                cpbgAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Nested grid adapter: image entries and video entries use separate binders.
     */
    class CpbgAdapter extends RViewAdapter<FreeUserDetailsBean.DataBean.CpbgBean> {

        public CpbgAdapter(List<FreeUserDetailsBean.DataBean.CpbgBean> items) {
            super(items);
            addItemStyles(new CpbgViewChildHolder());
            addItemStyles(new CpbgViewVideoChildHolder());
        }
    }

    /**
     * Image entry (fileType 1): tapping opens DetailsActivity with the entry id and type CP.
     */
    class CpbgViewChildHolder implements RViewItem<FreeUserDetailsBean.DataBean.CpbgBean> {

        @Override
        public boolean isItemView(FreeUserDetailsBean.DataBean.CpbgBean item, int position) {
            return item.getFileType() == 1;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, FreeUserDetailsBean.DataBean.CpbgBean entity, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            LinearLayout llStar = holder.getView(R.id.llStar);
            CardView cardView = holder.getView(R.id.cardView);

            // The star icon and count come from the bean at bind time, so a like shows only after
            // the bean changes and the grid is rebound, for example through refreshData.
            ivStar.setImageResource(entity.isIsLike() ? R.mipmap.icon_star : R.mipmap.icon_star_un);
            cardView.setOnClickListener(v -> {
                Intent intent = new Intent(llStar.getContext(), DetailsActivity.class);
                intent.putExtra("id", entity.getId());
                intent.putExtra("type", DetailsActivity.CP);
                llStar.getContext().startActivity(intent);
            });
            Glide.with(ivHead.getContext()).
                    load(AppRetrofitServiceManager.formatUrl(entity.getImage())).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).
                    placeholder(R.mipmap.default_img_bg).
                    into(ivHead);
            Glide.with(ivIcon.getContext()).
                    load(AppRetrofitServiceManager.formatUrl(entity.getAvatar())).
                    apply(RequestOptions.circleCropTransform()).
                    placeholder(R.mipmap.icon_default_head).
                    into(ivIcon);
            tvDes.setText(entity.getTitle());
            tvUserName.setText(entity.getUserName());
            tvStarCount.setText(entity.getLikeNum() + "");
            llStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An entry not yet liked goes to onZanClick, and only if a listener is set. A
                    // liked entry goes to onUnZanClick, which needs the listener to be set.
                    if (!entity.isIsLike()) {
                        if (onFreeUseClickListener != null) {
                            onFreeUseClickListener.onZanClick(entity);
                        }
                    } else {
                        onFreeUseClickListener.onUnZanClick(entity);
                    }
                }
            });
        }
    }

    /**
     * Video entry (fileType 2): same card as the image entry, but a tap opens
     * DetailsVideo2Activity, still passing DetailsActivity.CP as the type.
     */
    class CpbgViewVideoChildHolder implements RViewItem<FreeUserDetailsBean.DataBean.CpbgBean> {

        @Override
        public boolean isItemView(FreeUserDetailsBean.DataBean.CpbgBean item, int position) {
            return item.getFileType() == 2;
        }

        @Override
        public int getItemLayout() {
            return R.layout.adapter_dynamic_video;
        }

        @Override
        public boolean openClick() {
            return false;
        }

        @Override
        public void convert(RViewHolder holder, FreeUserDetailsBean.DataBean.CpbgBean entity, int position) {
            ImageView ivHead = holder.getView(R.id.ivHead);
            ImageView ivIcon = holder.getView(R.id.ivIcon);
            ImageView ivStar = holder.getView(R.id.ivStar);
            TextView tvDes = holder.getView(R.id.tvDes);
            TextView tvUserName = holder.getView(R.id.tvUserName);
            TextView tvStarCount = holder.getView(R.id.tvStarCount);
            LinearLayout llStar = holder.getView(R.id.llStar);
            CardView cardView = holder.getView(R.id.cardView);

            ivStar.setImageResource(entity.isIsLike() ? R.mipmap.icon_star : R.mipmap.icon_star_un);
            cardView.setOnClickListener(v -> {
                Intent intent = new Intent(llStar.getContext(), DetailsVideo2Activity.class);
                intent.putExtra("id", entity.getId());
                intent.putExtra("type", DetailsActivity.CP);
                llStar.getContext().startActivity(intent);
            });
            Glide.with(ivHead.getContext()).
                    load(AppRetrofitServiceManager.formatUrl(entity.getImage())).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).
                    placeholder(R.mipmap.default_img_bg).
                    into(ivHead);
            Glide.with(ivIcon.getContext()).
                    load(AppRetrofitServiceManager.formatUrl(entity.getAvatar())).
                    apply(RequestOptions.circleCropTransform()).
                    placeholder(R.mipmap.icon_default_head).
                    into(ivIcon);
            tvDes.setText(entity.getTitle());
            tvUserName.setText(entity.getUserName());
            tvStarCount.setText(entity.getLikeNum() + "");
            llStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same like/unlike routing as the image entry.
                    if (!entity.isIsLike()) {
                        if (onFreeUseClickListener != null) {
                            onFreeUseClickListener.onZanClick(entity);
                        }
                    } else {
                        onFreeUseClickListener.onUnZanClick(entity);
                    }
                }
            });
        }
    }

    /**
     * Adapter for the horizontal user strip, with one binder for all items.
     */
    class UseUserAdapter extends RViewAdapter<FreeUserDetailsBean.DataBean.SymdBean> {

        public UseUserAdapter(List<FreeUserDetailsBean.DataBean.SymdBean> items) {
            super(items);
            addItemStyles(new UseUserViewHolder());
        }
    }

    /**
     * Whole days in a count of seconds: 90061 / 86400 = 1, shown as "1" without padding.
     */
    private String getDay(long diff) {
        long day = diff / (60 * 60 * 24);
        return "" + day;
    }

    /**
     * Hours left after removing whole days, padded to two digits: 90061 % 86400 = 3661, and 3661 /
     * 3600 = 1, giving "01".
     */
    private String getHour(long diff) {
        String hour = "" + ((diff % (60 * 60 * 24)) / (60 * 60));
        return hour.length() == 1 ? "0" + hour : hour;
    }

    /**
     * Minutes left after removing days and hours, padded: 3661 % 3600 = 61, and 61 / 60 = 1,
     * giving "01".
     */
    private String getMinute(long diff) {
        String minute = "" + (((diff % (60 * 60 * 24)) % (60 * 60)) / 60);
        return minute.length() == 1 ? "0" + minute : minute;
    }

    /**
     * Seconds left after removing days, hours and minutes, padded: 61 % 60 = 1, giving "01".
     */
    private String getSeconds(long diff) {
        String second = "" + ((((diff % (60 * 60 * 24)) % (60 * 60)) % 60));
        return second.length() == 1 ? "0" + second : second;
    }

    /**
     * Redraws only the entry grid; it does nothing until the grid row has been bound once.
     */
    public void refreshData() {
        if(cpbgAdapter != null) {
            cpbgAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Read only when the banner row binds. A countdown already running keeps its old target until
     * the row is rebound.
     */
    public void setStart(boolean start) {
        isStart = start;
    }
}
