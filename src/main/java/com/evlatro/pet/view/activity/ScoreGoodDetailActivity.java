/*
 * Shows one points-store product and lets a logged-in user with enough points go on to checkout.
 * initView reads the product id from the launching Intent and starts two independent requests: one
 * for the product detail, one for the user's point balance. bindDetail fills the banner, stock,
 * price and title views and, when there is HTML detail, a WebView. The click handler needs both
 * results: `data` from the detail request and `score` from the balance request. The balance is
 * fetched again in onRestart, and onDestroy tears down the WebView.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evlatro.pet.R;
import com.evlatro.pet.model.QueryUserInfoModel;
import com.evlatro.pet.model.ScoreStoreModel;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.evlatro.pet.model.entity.ScoreStoreDetailBean;
import com.evlatro.pet.view.adapter.holder.BannerLoader;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import io.reactivex.disposables.Disposable;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ScoreGoodDetailActivity extends BaseActivity {

    private Banner banner;
    private TextView tvRest;
    private TextView tvSaleNum;
    private TextView tvNowPrice;
    private BoldTextView btTitle;
    private LinearLayout llDetail;
    private LinearLayout llToolBar01;
    private ImageView ivBack01;
    private LinearLayout llToolBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivShare;
    private MagicIndicator magicIndicator;
    private Disposable countdownDisposable;
    private LinearLayout llBottom;
    private BoldTextView btOk;

    private WebView webView;
    /**
     * Null until the detail request succeeds; the buy button does nothing while it is null, and it
     * is the object handed to checkout.
     */
    private ScoreStoreDetailBean data;

    /**
     * Starts at 0, so a tap before the balance response arrives is treated as insufficient points
     * for any product that costs more than 0.
     */
    private int score = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_score_good_detail;
    }

    @Override
    protected void initView() {
        banner = (Banner) findViewById(R.id.banner);
        tvRest = (TextView) findViewById(R.id.tvRest);
        tvSaleNum = (TextView) findViewById(R.id.tvSaleNum);
        tvNowPrice = (TextView) findViewById(R.id.tvNowPrice);
        btTitle = (BoldTextView) findViewById(R.id.btTitle);
        llDetail = (LinearLayout) findViewById(R.id.llDetail);
        llToolBar01 = (LinearLayout) findViewById(R.id.llToolBar01);
        ivBack01 = (ImageView) findViewById(R.id.ivBack01);
        llToolBar = (LinearLayout) findViewById(R.id.llToolBar);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        btOk = (BoldTextView) findViewById(R.id.btOk);

        // ScoreStoreActivity puts the product's id under this same "id" key when a list item is
        // tapped.
        String goodId = getIntent().getStringExtra("id");
        // A missing or empty id shows an error toast and closes the screen before any request or
        // click listener is set up.
        if (TextUtils.isEmpty(goodId)) {
            ToastUtils.showToast("查询商品id出错");
            finish();
            return;
        }

        // Both toolbars are pushed down by the status-bar height so their content is not drawn
        // under it.
        llToolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        llToolBar01.setPadding(0, getStatusBarHeight(), 0, 0);

        ivBack01.setOnClickListener((v) -> finish());
        ivBack.setOnClickListener((v) -> finish());

        // The two requests run independently and may complete in either order; the click handler
        // checks for whatever state is still missing.
        requestDetail(goodId);
        requestScore();

        btOk.setOnClickListener((v) -> {
            // Without a stored token the user is sent to the phone login screen, and none of the
            // later checks run.
            if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                LocalPhoneActivity.start(this);
                return;
            }

            if (data == null) {
                return;
            }
            // Example: a balance of 300 against an item costing 500 shows the insufficient-points
            // toast; a balance of 500 passes and opens checkout.
            if (score < data.getIntegralSku().getIntegral()) {
                ToastUtils.showToast("您的积分不足");
                return;
            }

            Intent intent = new Intent(this, CheckOrderActivity.class);
            // The whole detail bean is put into the Intent, so ScoreStoreDetailBean has to be
            // Serializable or Parcelable for this extra to compile.
            intent.putExtra("goodInfo", data);
            startActivity(intent);

        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-reads the balance when the user comes back to this screen, so the affordability check
        // in the click handler uses the current point count.
        requestScore();
    }

    private void requestScore() {
        QueryUserInfoModel friendsModel = new QueryUserInfoModel();
        friendsModel.queryUserInfo(new ResultCallback<HttpResult<UserInfoBean>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<UserInfoBean> result) {
                //不调用基类子的onSuccess
                if (result.isSuccess()) {
                    // Only the point count is kept from the user info; a failed response leaves
                    // the previous score unchanged.
                    score = result.resultObject.getIntegralNum();
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    private void requestDetail(String id) {
        // The progress dialog is hidden on both the success path and the failure path below, so it
        // is never left showing.
        showProgressDialog();
        ScoreStoreModel model = new ScoreStoreModel();
        model.getScoreGoodDetail(id, new ResultCallback<HttpResult<ScoreStoreDetailBean>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<ScoreStoreDetailBean> result) {
                //不调用基类子的onSuccess,自己判断错误
                hideProgressDialog();
                if (result.isSuccess()) {
                    bindDetail(result.resultObject);
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String errMsg) {
                hideProgressDialog();
                ToastUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Keeps `data` for the click handler, then fills every view from the same SKU and SPU objects.
     */
    private void bindDetail(ScoreStoreDetailBean data) {
        this.data = data;
        //设置样式，里面有很多种样式可以自己都看看效果
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new BannerLoader());
        //设置图片网址或地址的集合
        Gson gson = new Gson();
        // The image URLs arrive as one JSON array string, which Gson parses into the list of URLs
        // the banner loads.
        List<String> imgs = gson.fromJson(data.getSpuDetail().getImageUrls(), new TypeToken<List<String>>() {
        }.getType());
        banner.setImages(imgs);
        //设置轮播的动画效果,里面有很多种特效,可以看Transformer这个类.
        banner.setBannerAnimation(Transformer.Default);
        //轮播图片间的时间间隔,默认为2000
        banner.setDelayTime(3000);
        //设置是否为自动轮播,默认是true
        banner.isAutoPlay(true);
        //设置指示器的位置,小点点,居中
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时再调用
        banner.start();

        // 剩余10件，已兑5
        tvRest.setText("剩余" + (data.getIntegralSku().getStock() - data.getIntegralSku().getLockStock() - data.getIntegralSku().getSaleNum()) + "件");

        // Example: integral 500 with sale amount 5 shows "500家家币+5元"; with amount 0 or less only
        // "500家家币" is shown.
        if (data.getIntegralSku().getSalePrice().getAmount() > 0) {
            tvNowPrice.setText(data.getIntegralSku().getIntegral() + "家家币+" + data.getIntegralSku().getSalePrice().getAmount() + "元");
        } else {
            tvNowPrice.setText(data.getIntegralSku().getIntegral() + "家家币");
        }

        tvSaleNum.setText("已兑" + data.getIntegralSku().getSaleNum());
        btTitle.setText(data.getIntegralSku().getName());

        // Remaining stock is stock − locked − sold, the same figure as the label above. Example:
        // 12 − 2 − 10 = 0 selects the sold-out branch, which turns off clicks and greys out the
        // button.
        if (data.getIntegralSku().getStock() - data.getIntegralSku().getLockStock() - data.getIntegralSku().getSaleNum() <= 0) {
            btOk.setFocusable(false);
            btOk.setClickable(false);
            btOk.setText("已售罄");
            btOk.setTextColor(getResources().getColor(R.color.color_7B7A8B));
            btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_e7e8e9, null));
        } else {
            // Only focusability is set here; the button is already clickable because of the
            // listener attached in initView.
            btOk.setFocusable(true);
        }

        addWebviewDetail(data);
    }

    private void addWebviewDetail(ScoreStoreDetailBean data) {
        //添加详情
        if (data.getSpuDetail().getDetail() == null) {
            return;
        }
        // The WebView is built and loaded only on the first call; a later call while webView
        // exists neither rebuilds nor reloads it.
        if (null == webView) {
            // Built with the application context rather than the activity.
            webView = new WebView(BaseApp.getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(layoutParams);
            // Index 0 puts the detail page above any children that llDetail already holds.
            llDetail.addView(webView, 0);

            WebViewClient webViewClient = new WebViewClient();
            webView.setWebViewClient(webViewClient);
            WebSettings wsettings = webView.getSettings();
            wsettings.setJavaScriptEnabled(true); //允许使用js

            /**
             * LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
             * LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
             * LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
             * LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
             */
            wsettings.setDisplayZoomControls(false);
            wsettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置缓存模式
            wsettings.setAllowFileAccess(true); // 设置可以访问文件
            wsettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
            wsettings.setLoadsImagesAutomatically(true); //支持自动加载图片
            wsettings.setDefaultTextEncodingName("utf-8");//设置编码格式

            String detail = data.getSpuDetail().getDetail();
            // Every "<img" tag gets an inline style so that images scale down to the WebView's
            // width and keep their aspect ratio.
            String html = detail.replace("<img", "<img style='max-width:100%;height:auto'");
            // The HTML is loaded from a string with a null base URL, using UTF-8 to match the
            // default encoding set above.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroy() {
        // The disposable is disposed only when it is set and still live, and is then cleared.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }

        if (webView != null) {
            try {
                // The page is blanked and its history cleared before the view is detached from its
                // parent and destroyed.
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();

                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            } catch (Exception e) {
                // Any exception during teardown is printed and swallowed, so super.onDestroy
                // always runs.
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }
}
