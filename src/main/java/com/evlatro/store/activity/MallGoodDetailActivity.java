/*
 * Shows one mall product's detail page. initView reads the product id and an optional activity id
 * from the intent, where a link query can override the activity id, then calls requestDetail. The
 * response flows into bindDetail, which fills the banner, prices, freight, activity countdown,
 * properties, services, title badge, web description, coupons and reviews. The shared fields data,
 * timestamps, endTime and activityId decide whether activity prices and stock apply, so bindDetail
 * must run before any dialog reads them. When the countdown ends, activityId is cleared and the
 * detail is requested again; onDestroy stops the countdown and tears down the web view.
 */
package com.evlatro.store.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ViewUtils;
import com.evlatro.store.R;
import com.evlatro.store.adapter.MallCouponDetailAdapter;
import com.evlatro.store.adapter.MallCouponPickAdapter;
import com.evlatro.store.adapter.MallDetailDataAdapter;
import com.evlatro.store.adapter.MallDetailServiceAdapter;
import com.evlatro.store.adapter.MallDetailsQualityCommentsAdapter;
import com.evlatro.store.adapter.ViewBindingSampleAdapter;
import com.evlatro.store.entity.LogoUrlsBean;
import com.evlatro.store.entity.MallDetailBean;
import com.evlatro.store.entity.MallFreightBean;
import com.evlatro.store.entity.QualityReplyBean;
import com.evlatro.store.model.MallModel;
import com.evlatro.store.model.MyCouponModel;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.model.IMModel;
import com.cjj.commonlibrary.model.bean.coupon.MallCouponBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.model.db.SPDataManager;
import com.cjj.commonlibrary.model.db.SPManager;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.sku.bean.Product;
import com.cjj.commonlibrary.utils.sku.bean.Sku;
import com.cjj.commonlibrary.utils.sku.bean.SkuAttribute;
import com.cjj.commonlibrary.utils.sku.utils.NumberUtils;
import com.cjj.commonlibrary.utils.sku.widget.ProductSkuDialog;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.AlignImageSpan;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.resourcelibrary.Constant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.youth.banner.Banner;
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MallGoodDetailActivity extends BaseActivity {

    private LinearLayout llToolBar01;
    private ImageView ivBack01;//返回按钮
    private ImageView ivShare;//分享按钮
    private MagicIndicator magicIndicator;

    private RecyclerView rvReply;
    private NestedScrollView scrollView;

    private LinearLayout llBottom;//底部button
    private BoldTextView btOk; //立刻购买
    private View btAddCart; //加入购物车
    private ProductSkuDialog dialog;
    private View llSku;//选择产品
    private LinearLayout llData; //资料
    private LinearLayout llService;//服务
    private TextView tvData;
    private TextView tvService;

    private View llCart; //进入购物车
    private View llReply;//评论查看
    private View llCoupon;//优惠券
    private MallCouponDetailAdapter adapter;

    private WebView webView;//网页详情

    private TextView tvCartNum;//购物车数量
    private TextView tvServiceNum;//服务消息数量
    private TextView tvRest;

    private MallModel model;
    private MyCouponModel couponModel;
    /**
     * Last bound detail response; it stays null until the first response arrives, which is why the
     * click handlers and dialogs check it before using it.
     */
    private MallDetailBean data;
    /**
     * Server time taken from the detail response; every activity check compares endTime against it
     * instead of the device clock.
     */
    private long timestamps;

    private View llCallUs;//联系我们

    private int score = 0;
    /**
     * Null when the detail has no activity info; otherwise it is the activity end in milliseconds,
     * parsed in bindDetail.
     */
    private Long endTime;  //开启活动跳转详情页,活动可能已结束
    /**
     * Product id from the intent; it is reused for re-requests after the countdown and for loading
     * reviews.
     */
    String id_2;
    /**
     * Comes from the intent extra or the link query. It is set to null once the countdown finishes
     * or the activity has already ended, so the next request and share links leave it out.
     */
    String activityId;

    /**
     * Handle of the running countdown; onDestroy disposes it so ticks stop touching views after
     * the activity is gone.
     */
    private Disposable countdownDisposable;

    private BoldTextView btTitle;
    private LinearLayout llDetail;
    private BoldTextView btReplyNum;

    private BannerViewPager banner_view;
    private ViewBindingSampleAdapter imgAdapter;
    /**
     * One list reused for every bind: initBanner clears and refills it, and the banner adapter is
     * given this same object.
     */
    private List<LogoUrlsBean> imgs = new ArrayList<>();
    private Banner banner;

    private ShareDialog shareDialog;
    private ShareDialog.BaseUiListener listener;

    private CustomDialog serviceDialog;
    private CustomDialog dataDialog;
    private CustomDialog callUsDialog;

    private CustomDialog couponDialog;
    /**
     * The same list object backs both the horizontal coupon strip and the pick dialog, so a change
     * made through either adapter is in the data the other one reads.
     */
    private List<MallCouponBean> couponData = new ArrayList<>();
    private MallCouponPickAdapter couponPickAdapter;

    private LinearLayout llTime;//限时抢购

    private TextView tvQi;
    private TextView tvFare;//运费

    private TextView tvPosition;//地址
    private TextView tvDay;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSeconds;

    private TextView tvOldPrice;
    private TextView tvNowPrice;
    private TextView tvDayDes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_good_detail;
    }

    @Override
    protected void initView() {
        // Listener passed to the QQ share calls in showShareDialog.
        listener = new ShareDialog.BaseUiListener();

        id_2 = getIntent().getStringExtra("id");
        activityId = getIntent().getStringExtra("activityId");

        //从链接跳转时，activityId取链接参数
        String intentStr = getIntent().getStringExtra("intent");
        // When the page is opened from a link, a non-empty activityId query parameter replaces the
        // one from the extra; an empty parameter keeps the extra's value.
        if (!TextUtils.isEmpty(intentStr)) {
            Uri uri = Uri.parse(intentStr);
            if (!TextUtils.isEmpty(uri.getQueryParameter("activityId")))
                activityId = uri.getQueryParameter("activityId");
        }

        // An empty product id shows a toast and asks the activity to finish.
        if (TextUtils.isEmpty(id_2)) {
            ToastUtils.showToast("查询商品id出错");
            finish();
        }

        banner_view = (BannerViewPager) findViewById(R.id.banner_view);

        tvRest = (TextView) findViewById(R.id.tvRest);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        llTime = (LinearLayout) findViewById(R.id.llTime);
        tvQi = (TextView) findViewById(R.id.tvQi);
        tvData = (TextView) findViewById(R.id.tvData);
        tvFare = (TextView) findViewById(R.id.tvFare);

        llCallUs = findViewById(R.id.llCallUs);
        tvServiceNum = (TextView) findViewById(R.id.tvServiceNum);
        tvService = (TextView) findViewById(R.id.tvService);
        llService = (LinearLayout) findViewById(R.id.llService);
        tvCartNum = (TextView) findViewById(R.id.tvCartNum);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvHour = (TextView) findViewById(R.id.tvHour);
        tvMinute = (TextView) findViewById(R.id.tvMinute);
        tvSeconds = (TextView) findViewById(R.id.tvSeconds);
        tvNowPrice = (TextView) findViewById(R.id.tvNowPrice);
        tvOldPrice = (TextView) findViewById(R.id.tvOldPrice);

        btTitle = (BoldTextView) findViewById(R.id.btTitle);
        llDetail = (LinearLayout) findViewById(R.id.llDetail);

        llToolBar01 = (LinearLayout) findViewById(R.id.llToolBar01);
        ivBack01 = (ImageView) findViewById(R.id.ivBack01);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        btOk = (BoldTextView) findViewById(R.id.btOk);
        btAddCart = findViewById(R.id.btAddCart);
        llSku = findViewById(R.id.llSku);
        llData = (LinearLayout) findViewById(R.id.llData);
        llCart = findViewById(R.id.llCart);

        llCoupon = findViewById(R.id.llCoupon);
        RecyclerView rvCoupon = (RecyclerView) findViewById(R.id.rvCoupon);
        rvReply = (RecyclerView) findViewById(R.id.rvReply);
        btReplyNum = (BoldTextView) findViewById(R.id.btReplyNum);
        llReply = findViewById(R.id.llReply);

        tvDayDes = (TextView) findViewById(R.id.tvDayDes);

        // Coupons scroll sideways, and the adapter shares couponData, which getCouponData fills
        // later.
        rvCoupon.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new MallCouponDetailAdapter(R.layout.adapter_mall_coupon_detail, couponData);
        rvCoupon.setAdapter(adapter);
        setStatueTextColor(true);
        ivBack01.setOnClickListener(view -> finish());


        // Needs a login first, then proceeds only when ClickUtils.isFastClick returns true; mode 0
        // means the SKU dialog confirms into a purchase.
        llSku.setOnClickListener(v -> {
            if (!isLogin())
                return;

            if (!ClickUtils.isFastClick()) return;
            showSkuDialog(0);
        });

        llData.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) return;
            showDataDialog();
        });

        llService.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) return;
            showServiceDialog();
        });

        llCoupon.setOnClickListener(v -> {
            if (!isLogin())
                return;

            if (!ClickUtils.isFastClick()) return;
            showCouponDialog();
        });

        // Needs a login before the cart opens.
        llCart.setOnClickListener(v -> {
            if (!isLogin())
                return;

            Intent intent = new Intent(this, MallCartActivity.class);
            startActivity(intent);
        });

        // The reviews page gets the spu id from the bound detail, so taps made before the response
        // arrives are ignored.
        llReply.setOnClickListener(v -> {
            if (data == null)
                return;
            Intent intent = new Intent(this, MallReplyActivity.class);
            intent.putExtra("spuId", data.getSpu().getId());
            startActivity(intent);
        });

        ivShare.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) return;
            showShareDialog();
        });

        // Passes the whole detail bean to the service screen, so it needs both a login and loaded
        // data.
        llCallUs.setOnClickListener(v -> {
            if (!isLogin())
                return;

            if (data == null)
                return;
            Intent intent = new Intent(this, MallServiceActivity.class);
            intent.putExtra("good", data);
            startActivity(intent);
        });

        // The model must exist before requestDetail, which calls model.getDetail; checkCartNum
        // also reads this field and returns while it is null.
        model = new MallModel();
        requestDetail(id_2);
        // Without a stored token, the login screen is loaded by class name and started; with a
        // token, the SKU dialog opens in buy mode (0).
        btOk.setOnClickListener(view -> {
            if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())){
                Intent intent = null;
                try {
                    intent = new Intent(this, Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                return;
            }
            showSkuDialog(0);
        });
        // Same login gate as the buy button, but it opens the SKU dialog in add-to-cart mode (1).
        btAddCart.setOnClickListener(view -> {
            if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())){
                Intent intent = null;
                try {
                    intent = new Intent(this, Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                return;
            }
            showSkuDialog(1);
        });

        // On every scroll, the banner's video is stopped once the banner leaves the visible area,
        // so playback does not go on off screen.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (this.banner_view != null && imgAdapter != null) {
                //判断banner是否显示在可视界面
                if (!isViewCanSee(this.banner_view)) {
                    imgAdapter.stopVideo();
                }
            }
        });
    }


    /**
     * The dialog is built on the first call and reused. Both buttons are hidden, so only the title
     * and content text are shown.
     */
    private void showCallUsDialog() {
        if (callUsDialog == null) {
            callUsDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_store_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = (TextView) getView(R.id.tvTitle);
                    TextView tvContent = (TextView) getView(R.id.tvContent);
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvSure = (TextView) getView(R.id.tvSure);
                    tvTitle.setText("在线客服即将上线，敬请期待~ ");
                    tvContent.setText("在此期间如遇问题可拨打客服电话\n  0000-00000000\n  服务时间 8:00-17:00");
                    tvCancel.setVisibility(View.GONE);
                    tvSure.setVisibility(View.GONE);
                }
            };
        }
        callUsDialog.show();
    }

    /**
     * The share dialog is created once. Each of the four channels first checks that its client is
     * installed and then shares only when data is loaded; otherwise the tap does nothing.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, false);

            shareDialog.setOnShareClickListener(new ShareDialog.OnShareClickListener() {
                @Override
                public void onShareClick(int shareType) {
                    if (shareType == ShareDialog.SHARE_WECHAT) {
                        if (!shareDialog.getApi().isWXAppInstalled()) {
                            ToastUtils.showToast("请先安装微信客户端");
                            return;
                        }

                        // The share URL carries the spu id, plus activityId when set; for example,
                        // id 42 with activity 7 gives SHARE_MALL_URL + "?id=42&activityId=7". A
                        // null image URL becomes an empty string.
                        if (data != null) {
                            String imageUrl = data.getSpu().getImageUrl() != null ? data.getSpu().getImageUrl() : "";
                            String url;
                            if (!TextUtils.isEmpty(activityId))
                                url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId() + "&activityId=" + activityId;
                            else
                                url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId();
                            shareDialog.shareWechat(url, data.getSpu().getName(), "点击查看萌宠铺优质商品", SendMessageToWX.Req.WXSceneSession, imageUrl);
                        }
                    } else if (shareType == ShareDialog.SHARE_FRIEND) {
                        if (!shareDialog.getApi().isWXAppInstalled()) {
                            ToastUtils.showToast("请先安装微信客户端");
                            return;
                        }

                        if (data != null) {
                            String imageUrl = data.getSpu().getImageUrl() != null ? data.getSpu().getImageUrl() : "";
                            String url;
                            if (!TextUtils.isEmpty(activityId))
                                url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId() + "&activityId=" + activityId;
                            else
                                url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId();
                            shareDialog.shareWechat(url, data.getSpu().getName(), "点击查看萌宠铺优质商品", SendMessageToWX.Req.WXSceneTimeline, imageUrl);

                        }
                    } else if (shareType == ShareDialog.SHARE_QQ) {
                        if (!shareDialog.getTencent().isQQInstalled(MallGoodDetailActivity.this)) {
                            ToastUtils.showToast("请先安装QQ客户端");
                            return;
                        }

                        if (data != null) {
                            String imageUrl = data.getSpu().getImageUrl() != null ? data.getSpu().getImageUrl() : "";
                            String url;
                            if (!TextUtils.isEmpty(activityId))
                                url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId() + "&activityId=" + activityId;
                            else
                                url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId();
                            shareDialog.shareQQ(url, data.getSpu().getName(), "点击查看萌宠铺优质商品", 0, imageUrl, listener);
                        }

                    } else if (shareType == ShareDialog.SHARE_ZONE) {
                        if (!shareDialog.getTencent().isQQInstalled(MallGoodDetailActivity.this)) {
                            ToastUtils.showToast("请先安装QQ客户端");
                            return;
                        }
                        if (data != null) {
                            String imageUrl = data.getSpu().getImageUrl() != null ? data.getSpu().getImageUrl() : "";
                            String url;
                            if (!TextUtils.isEmpty(activityId))
                                url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId() + "&activityId=" + activityId;
                            else
                                url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId();
                            shareDialog.shareQQ(url, data.getSpu().getName(), "点击查看萌宠铺优质商品", 1, imageUrl, listener);
                        }
                    }
                }
            });
        }
        shareDialog.show();
    }


    /**
     * Request parameters: the spu id, and, only when an activity id is present, activityId
     * together with onlyActivity.
     */
    final void requestDetail(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("spuId", id);
        if (!TextUtils.isEmpty(activityId)) {
            map.put("activityId", activityId);
            map.put("onlyActivity", 2);
        }
        // timestamps is stored before bindDetail because bindDetail compares the activity end time
        // with it.
        model.getDetail(this, map, result -> {
            timestamps = result.timestamps;
            bindDetail(result.resultObject);
        });
        // Cart and unread counts are requested at the same time as the detail, without waiting for
        // its response.
        checkCartNum();
        checkServiceNum();
    }

    /*
    查询服务未读消息数
     */
    private void checkServiceNum() {
        // Only logged-in users, meaning those with a stored token, query the count.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken()))
            return;
        IMModel imModel = new IMModel();
        imModel.getUnReadNum(result -> {
            // A null or zero count hides the badge. Counts above 99 show "···" instead of the
            // number, so 120 shows "···" and 5 shows "5".
            if (result.resultObject != null && (int) result.resultObject > 0) {
                tvServiceNum.setVisibility(View.VISIBLE);
                if ((int) result.resultObject > 99)
                    tvServiceNum.setText("···");
                else
                    tvServiceNum.setText(result.resultObject + "");
            } else
                tvServiceNum.setVisibility(View.GONE);
        });
    }

    /**
     * Counts are refreshed each time the page comes back into view, for example after leaving the
     * cart or service screens, and a new-user coupon pick is tried again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkCartNum();
        checkServiceNum();
        toPickNewCoupon();
    }


    /**
     * Runs only with a token. The request sends the current user's id, mobile and nickname.
     */
    private void toPickNewCoupon() {
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken()))
            return;

        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userInfoBean.getId());
        map.put("userMobile", userInfoBean.getMobile());
        map.put("userName", userInfoBean.getNickName());
        map.put("businessType", 3);
        model.pickNewCoupon(map, result -> {
            // Only the exact string "true" counts as a new coupon picked; it shows the success
            // dialog and stores false under checkNewCoupon.
            if (!TextUtils.isEmpty(result.resultObject) && result.resultObject.equals("true")) {
                toShowPickSuccessDialog();
                SPManager spManager = new SPManager();
                spManager.putBoolean("checkNewCoupon", false);
            }
        });
    }


    /**
     * A new dialog is built on every call. The check button dismisses it and opens the coupon list
     * screen, which is loaded by class name; a missing class is only logged.
     */
    private void toShowPickSuccessDialog() {

        CustomDialog dialog = new CustomDialog(this, 0.85F, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pick_coupon_success;
            }

            @Override
            protected void onBindView() {
                ImageView ivClose = (ImageView) getView(R.id.ivClose);
                ImageView ivCheck = (ImageView) getView(R.id.ivCheck);

                ivClose.setOnClickListener(v -> dismiss());
                ivCheck.setOnClickListener(v -> {
                    dismiss();
                    //成功领券,跳转
                    try {
                        Intent intent = new Intent(MallGoodDetailActivity.this, Class.forName("com.evlatro.pet.view.activity.MyCouponActivity"));
                        MallGoodDetailActivity.this.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                });
            }
        };
        dialog.show();
    }

    /*
    查询购物车数量
     */
    private void checkCartNum() {
        // Needs a token and an existing model. The model is copied to a local so the null check
        // and the call use the same reference.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken()))
            return;

        MallModel model = this.model;
        if (model == null)
            return;
        model.getNumMallCart(result -> {
            // Any positive count is shown as is, with no cap, and zero hides the badge.
            if ((int) result.resultObject > 0) {
                tvCartNum.setVisibility(View.VISIBLE);
                tvCartNum.setText(String.valueOf(result.resultObject));
            } else {
                tvCartNum.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Only the first cost entry decides the fare text. For example, with method 1, first 2, inc 1,
     * a first price of 0 and an inc price of 5, the text reads 2件内包邮,每增加1件,运费增加 followed by 5 and
     * 元. When both prices are above zero, no branch matches and the fare stays empty.
     */
    private void initFreightAndPosition(MallFreightBean bean) {//初始化位置和运费
        String fareStr = "";

        if (bean.getCostVos().get(0).getCost().getIncPrice().getAmount() <= 0.00 && bean.getCostVos().get(0).getCost().getFirstPrice().getAmount() <= 0.00) {//运费为0
            fareStr = fareStr + "包邮";
        } else if (bean.getCostVos().get(0).getCost().getFirstPrice().getAmount() <= 0.00) {//首件/首重运费0
            if (bean.getTemplate().getValuationMethod() == 1)//1代表按件运费
                fareStr = fareStr + bean.getCostVos().get(0).getCost().getFirst() + "件内包邮,每增加" + bean.getCostVos().get(0).getCost().getInc() + "件,运费增加" + bean.getCostVos().get(0).getCost().getIncPrice().getAmount() + "元";
            else
                fareStr = fareStr + bean.getCostVos().get(0).getCost().getFirst() + "g内包邮,每增加" + bean.getCostVos().get(0).getCost().getInc() + "g,运费增加" + bean.getCostVos().get(0).getCost().getIncPrice().getAmount() + "元";
        } else if (bean.getCostVos().get(0).getCost().getIncPrice().getAmount() <= 0.00) {//续件/续重运费0
            if (bean.getTemplate().getValuationMethod() == 1)//1代表按件运费
                fareStr = fareStr + bean.getCostVos().get(0).getCost().getFirst() + "件内" + bean.getCostVos().get(0).getCost().getFirstPrice().getAmount() + "元";
            else
                fareStr = fareStr + bean.getCostVos().get(0).getCost().getFirst() + "g内" + bean.getCostVos().get(0).getCost().getFirstPrice().getAmount() + "元";
        }
        // More than one cost entry means other regions have their own rates, so a remote-area note
        // is appended.
        if (bean.getCostVos().size() > 1)
            fareStr = fareStr + "（部分偏远地区除外，具体查看详情）";
        tvFare.setText(fareStr);


        // The address is cut after the first "市" (city), so "A市B区" becomes "A市". When there is no
        // such character, indexOf gives -1 and the prefix is empty. The ship-within-days text is
        // added only when the day count is nonzero.
        if (data.getSpu().deliveryFewDays != 0) {
            tvPosition.setText(bean.getTemplate().getDeliveryAddress().substring(0, bean.getTemplate().getDeliveryAddress().indexOf("市") + 1) + "(配仓调货)" + "  " + data.getSpu().deliveryFewDays + "天内发货");
        } else {
            tvPosition.setText(bean.getTemplate().getDeliveryAddress().substring(0, bean.getTemplate().getDeliveryAddress().indexOf("市") + 1) + "(配仓调货)");

        }
    }


    /*
    绑定数据
     */
    private void bindDetail(MallDetailBean data) {
        // The field is set first because initBanner, initFreightAndPosition and checkEndTime read
        // this.data rather than the parameter.
        this.data = data;
        initBanner();

        model.getFreight(this, "1", result -> {
            initFreightAndPosition(result.resultObject);
        });

        // Reset on every bind so that an activity from an earlier response does not outlive a
        // reload without one.
        endTime = null;
        if (this.data.getActivityInfo() != null)
            endTime = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", this.data.getActivityInfo().getEndTime());
        // The item counts as an activity item only while its end time is later than the server
        // time; otherwise the countdown row is hidden.
        if (endTime != null && endTime > timestamps) {//活动商品
            llTime.setVisibility(View.VISIBLE);
            checkEndTime();
        } else {
            llTime.setVisibility(View.GONE);
        }

        if (this.data.getSpuActivityPrice() != null && endTime != null && endTime > timestamps) {
            // Activity prices come as an amount, while the normal sale price is a string in cents
            // that is divided by 100; for example, "1990" becomes 19.9 before formatting.
            tvNowPrice.setText("¥" + NumberUtils.formatNumber(this.data.getSpuActivityPrice().getAmount()));
        } else {
            tvNowPrice.setText("¥" + NumberUtils.formatNumber(Double.parseDouble(this.data.getSpu().getSalePrice()) / 100.0));
        }


        // Builds a "货号·code" line followed by name·value pairs and skips properties whose value is
        // empty. With no properties, the whole row is hidden.
        if (this.data.getSaleProperties() != null && this.data.getSaleProperties().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("货号·").append(this.data.getSpu().getSpuCode()).append("  ");
            for (int i = 0; i < this.data.getSaleProperties().size(); i++) {
                if (!TextUtils.isEmpty(this.data.getSaleProperties().get(i).getAttrValue()))
                    stringBuilder.append(this.data.getSaleProperties().get(i).getName()).append("·").append(this.data.getSaleProperties().get(i).getAttrValue()).append("  ");
            }
            if (!TextUtils.isEmpty(stringBuilder)) {
                tvData.setText(stringBuilder);
            } else {
                llData.setVisibility(View.GONE);
            }
        } else
            llData.setVisibility(View.GONE);


        // Service labels are joined with " · "; the last index gets no separator, and empty
        // descriptions are skipped.
        if (this.data.getSpuExts() != null && this.data.getSpuExts().size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < this.data.getSpuExts().size(); i++) {
                if (!TextUtils.isEmpty(this.data.getSpuExts().get(i).getLabelDesc())) {
                    if (i == this.data.getSpuExts().size() - 1) {
                        stringBuilder.append(this.data.getSpuExts().get(i).getLabelDesc());
                    } else {
                        stringBuilder.append(this.data.getSpuExts().get(i).getLabelDesc()).append(" · ");
                    }
                }
            }

            if (!TextUtils.isEmpty(stringBuilder)) {
                llService.setVisibility(View.VISIBLE);
                tvService.setText(stringBuilder);
            } else {
                llService.setVisibility(View.GONE);
            }
        } else
            llService.setVisibility(View.GONE);


        // For labels 1, 2 and 3, the leading space of the title is replaced by an image span
        // holding the matching new, hot or discount icon. Any other label shows the plain name.
        if (data.getSpu().getSaleLabel() == 1) {
            SpannableString spannableString = new SpannableString(" " + data.getSpu().getName());
            Drawable d = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_new);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            // 创建ImageSpan
            AlignImageSpan span = new AlignImageSpan(d, 4);
            // 使用SpannableString对象的setSpan方法设置ImageSpan到要插入图片的位置
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 将SpannableString设置为标题文本
            btTitle.setText(spannableString);


        } else if (data.getSpu().getSaleLabel() == 2) {
            SpannableString spannableString = new SpannableString(" " + data.getSpu().getName());
            Drawable d = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_hot);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            // 创建ImageSpan
            AlignImageSpan span = new AlignImageSpan(d, 4);
            // 使用SpannableString对象的setSpan方法设置ImageSpan到要插入图片的位置
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 将SpannableString设置为标题文本
            btTitle.setText(spannableString);

        } else if (data.getSpu().getSaleLabel() == 3) {
            SpannableString spannableString = new SpannableString(" " + data.getSpu().getName());
            Drawable d = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_discount);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            // 创建ImageSpan
            AlignImageSpan span = new AlignImageSpan(d, 4);
            // 使用SpannableString对象的setSpan方法设置ImageSpan到要插入图片的位置
            spannableString.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 将SpannableString设置为标题文本
            btTitle.setText(spannableString);

        } else {
            btTitle.setText(data.getSpu().getName());
        }


        // With at most one SKU, tvQi is hidden and the spu suggest price, in cents divided by 100,
        // is shown struck through as the old price. A null SKU list skips this step.
        if (this.data.getSkuVos() != null && this.data.getSkuVos().size() <= 1) {
            //原价添加删除线
            tvQi.setVisibility(View.GONE);
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText("¥" + NumberUtils.formatNumber(Double.parseDouble(this.data.getSpu().getSuggestPrice()) / 100.0));
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        addWebviewDetail(data);

        // Coupons are loaded only for non-activity pages, using the first SKU's id.
        if (TextUtils.isEmpty(activityId)) {//活动商品不可领券

            if (data.getSkuVos() != null && data.getSkuVos().size() > 0) {
                getCouponData(data.getSkuVos().get(0).getId());
            }
        }


        getQualityReply(id_2);
    }

    /**
     * 倒计时
     */
    private void checkEndTime() {

        // Remaining whole seconds measured from server time; integer division drops the remainder,
        // so 800 ms left gives 0 and takes the reload branch at once.
        long seconds = (DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", data.getActivityInfo().getEndTime()) - timestamps) / 1000;
        if (seconds > 0) {
            llTime.setVisibility(View.VISIBLE);

            // Emits 0 through seconds, one per second, starting immediately, so rest counts down
            // to zero; for example, seconds 3 emits 0, 1, 2 and 3, which show 3, 2, 1 and 0. Views
            // are updated on the main thread.
            countdownDisposable = Flowable.intervalRange(0, seconds + 1, 0L, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .doOnNext(item -> {
                        long rest = seconds - item;
                        // Days are hidden together with their label whenever getDay returns "0".
                        if (getDay(rest).equals("0")) {
                            tvDay.setVisibility(View.GONE);
                            tvDayDes.setVisibility(View.GONE);
                        } else {
                            tvDay.setText(getDay(rest));
                            tvDay.setVisibility(View.VISIBLE);
                            tvDayDes.setVisibility(View.VISIBLE);
                        }

                        tvHour.setText(getHour(rest));
                        tvMinute.setText(getMinute(rest));
                        tvSeconds.setText(getSeconds(rest));
                    })
                    .doOnComplete(() -> ViewUtils.runOnUiThreadDelayed(new Runnable() {
                        // One second after the last tick, the activity id is dropped and the
                        // detail is requested again, so the page rebinds with normal prices.
                        @Override
                        public void run() {
                            activityId = null;
                            //活动结束，重新请求详情
                            requestDetail(id_2);
                        }
                    }, 1000))
                    .subscribe();
        } else {
            //活动已结束，重新请求详情
            activityId = null;
            requestDetail(id_2);
        }


    }

    /**
     * The review section is shown with its count in the title only when the count is positive;
     * otherwise it is hidden.
     */
    private void getQualityReply(String spuId) {
        model.getQualityReply(spuId, 1, result -> {
            if (result != null && result.resultObject.getCount() > 0) {
                llReply.setVisibility(View.VISIBLE);
                initReplyRV(result.resultObject.getReplayVos());
                btReplyNum.setText("商品评价（" + result.resultObject.getCount() + "）");

            } else
                llReply.setVisibility(View.GONE);
        });
    }


    /**
     * A new layout manager and adapter are set on each call, so a rebind replaces the earlier
     * list.
     */
    private void initReplyRV(List<QualityReplyBean.ReplayVosBean> dataList) {
        rvReply.setLayoutManager(new LinearLayoutManager(this));
        rvReply.setAdapter(new MallDetailsQualityCommentsAdapter(dataList));
    }

    /**
     * couponModel is created here, and toPickCoupon uses it later; because the coupon dialog opens
     * only when couponData is non-empty, and only this response fills it, the model exists by
     * then.
     */
    private void getCouponData(String skuId) {
        couponModel = new MyCouponModel();
        couponModel.getMallCoupon(skuId, result -> {
            // An empty result leaves the section's visibility as it was; a non-empty one replaces
            // the list contents in place, so both adapters see the new items.
            if (result.resultObject.size() > 0) {
                llCoupon.setVisibility(View.VISIBLE);
                couponData.clear();
                couponData.addAll(result.resultObject);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Does nothing without coupons. The dialog and its pick adapter are built once over the shared
     * couponData list, and each item's child click tries to pick that coupon.
     */
    private void showCouponDialog() {
        if (couponData == null || couponData.size() <= 0)
            return;
        if (couponDialog == null) {
            couponDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.mall_data_dialog;
                }

                @Override
                protected void onBindView() {
                    View ivClose = getView(R.id.ivClose);
                    ivClose.setOnClickListener(v -> dismiss());
                    BoldTextView btTitle = (BoldTextView) getView(R.id.btTitle);
                    btTitle.setText("活动优惠");
                    RecyclerView rvData = (RecyclerView) getView(R.id.rvData);
                    rvData.setLayoutManager(new LinearLayoutManager(getContext()));
                    couponPickAdapter = new MallCouponPickAdapter(R.layout.adapter_mall_coupon_pick, couponData);
                    rvData.setAdapter(couponPickAdapter);

                    couponPickAdapter.setOnItemChildClickListener((adapter, view, position) -> { //领券
                        if (!ClickUtils.isFastClick()) return;
                        toPickCoupon(position);
                    });
                }


            };
        }
        couponDialog.show();
    }

    /**
     * The position indexes couponData. After the server confirms, the coupon is marked picked
     * locally and only that row is redrawn.
     */
    private void toPickCoupon(int position) {
        Map<String, Object> map = new HashMap<>();
        map.put("couponId", couponData.get(position).getInfo().getId());
        couponModel.pickMallCoupon(this, map, result -> {
            ToastUtils.showToast("领券成功");
            couponData.get(position).setIsPickUp(true);
            if (couponPickAdapter != null)
                couponPickAdapter.notifyItemChanged(position);
        });
    }


    /**
     * Requires loaded service labels. The dialog is built once, so its list copies the labels as
     * they were at the first opening.
     */
    private void showServiceDialog() {
        if (data == null || data.getSpuExts() == null || data.getSpuExts().size() <= 0)
            return;
        if (serviceDialog == null) {
            serviceDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.mall_data_dialog;
                }

                @Override
                protected void onBindView() {
                    BoldTextView btTitle = (BoldTextView) getView(R.id.btTitle);
                    btTitle.setText("服务保障");
                    View ivClose = getView(R.id.ivClose);
                    ivClose.setOnClickListener(v -> dismiss());
                    RecyclerView rvData = (RecyclerView) getView(R.id.rvData);
                    rvData.setLayoutManager(new LinearLayoutManager(getContext()));
                    List<MallDetailBean.SpuExts> listData = new ArrayList<>(data.getSpuExts());

                    rvData.setAdapter(new MallDetailServiceAdapter(R.layout.adapter_mall_detail_service, listData));
                }
            };
        }
        serviceDialog.show();

    }


    /**
     * Requires sale properties. The list starts with a synthetic 货号 row holding the spu code, then
     * adds the properties that have non-empty values, matching the summary line in bindDetail.
     */
    private void showDataDialog() {
        if (data == null || data.getSaleProperties() == null || data.getSaleProperties().size() <= 0)
            return;
        if (dataDialog == null) {
            dataDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.mall_data_dialog;
                }

                @Override
                protected void onBindView() {
                    View ivClose = getView(R.id.ivClose);
                    ivClose.setOnClickListener(v -> dismiss());
                    RecyclerView rvData = (RecyclerView) getView(R.id.rvData);
                    rvData.setLayoutManager(new LinearLayoutManager(getContext()));
                    List<MallDetailBean.SalePropertiesBean> listData = new ArrayList<>();
                    MallDetailBean.SalePropertiesBean bean = new MallDetailBean.SalePropertiesBean();
                    bean.setName("货号");
                    bean.setAttrValue(data.getSpu().getSpuCode());
                    listData.add(bean);
                    for (int i = 0; i < data.getSaleProperties().size(); i++) {
                        if (!TextUtils.isEmpty(data.getSaleProperties().get(i).getAttrValue()))
                            listData.add(data.getSaleProperties().get(i));
                    }
                    rvData.setAdapter(new MallDetailDataAdapter(R.layout.adapter_mall_detail_data, listData));
                }
            };
        }
        dataDialog.show();
    }

    /**
     * 0 means buy and 1 means add to cart. It is kept in a field because the SKU dialog callback
     * is created once and reads the current mode when the user confirms.
     */
    private int addOrBuy;

    /**
     * Ignored until data with at least one SKU is loaded. The dialog and its Product are created
     * on the first call and reused afterwards.
     */
    private void showSkuDialog(int addOrBuy) {
        if (data == null)
            return;
        if (data.getSkuVos() == null || data.getSkuVos().size() <= 0)
            return;
        this.addOrBuy = addOrBuy;
        if (dialog == null) {
            dialog = new ProductSkuDialog(this, createSkuData(), (sku, num) -> {
                // Buying opens order checkout with the chosen sku and quantity. While an activity
                // is running and an activity id is set, the sku is flagged limit and the activity
                // id is passed along.
                if (this.addOrBuy == 0) {
                    Intent intent = new Intent(this, MallCheckOrderActivity.class);
                    if (!TextUtils.isEmpty(activityId) && (endTime != null && endTime > timestamps)) {
                        sku.limit = true;
                        intent.putExtra("activityId", activityId);
                    }
                    intent.putExtra("sku", sku);
                    intent.putExtra("num", num);
                    startActivity(intent);
                } else {
                    addCart(sku, num);
                }
            });
        }
        dialog.show();
    }

    /**
     * Adds the chosen SKU and quantity for the current user and the product's shop; on success, a
     * toast is shown and the cart badge is refreshed.
     */
    private void addCart(Sku sku, int num) {
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> map = new HashMap<>();
        map.put("buyerId", userInfoBean.getId());
        map.put("num", num);
        map.put("orderType", 2);
        map.put("shopId", data.getSpu().getShopId());
        map.put("skuId", sku.getId());
        map.put("storageId", 0);
        model.AddMallCart(this, map, result -> {
            ToastUtils.showToast("加入购物车成功");
            checkCartNum();
        });
    }

    /**
     * Turns every SKU in the detail into a dialog Sku, with prices in cents, plus a Product that
     * carries the spu image and prices.
     */
    private Product createSkuData() {
        Product product = new Product();
        List<Sku> list = new ArrayList<>();
        for (int i = 0; i < data.getSkuVos().size(); i++) {
            Sku sku = new Sku();
            sku.setMainImage(data.getSkuVos().get(i).getImageUrl());
            // During an activity, the price is the activity cent price. Stock is the general
            // sellable stock (out minus locked) when activityNum is 0, and otherwise the activity
            // quota minus activity sales.
            if (endTime != null && endTime > timestamps) {
                sku.setSellingPrice(Long.parseLong("" + data.getSkuVos().get(i).getActivityPrice().getCent()));

                if (data.getSkuVos().get(i).activityNum == 0)
                    sku.setStockQuantity(data.getSkuVos().get(i).getOutStock() - data.getSkuVos().get(i).getLockStock());
                else
                    sku.setStockQuantity(data.getSkuVos().get(i).activityNum - data.getSkuVos().get(i).activitySaleNum);

                // If general sellable stock is zero, it overrides the activity quota; for example,
                // out 10, locked 10, quota 5 and sold 2 gives 3, which is then forced to 0.
                if ((data.getSkuVos().get(i).getOutStock() - data.getSkuVos().get(i).getLockStock()) == 0)//可售为0的话，显示不可售
                    sku.setStockQuantity(0);

            } else {
                // Outside an activity, the sale price string is parsed as cents and stock is out
                // minus locked.
                sku.setSellingPrice(Long.parseLong(data.getSkuVos().get(i).getSalePrice()));
                sku.setStockQuantity(data.getSkuVos().get(i).getOutStock() - data.getSkuVos().get(i).getLockStock());
            }
            sku.suggestPrice = Long.parseLong(data.getSkuVos().get(i).getSuggestPrice());

            sku.setId(data.getSkuVos().get(i).getId());
            sku.label = data.getSpu().getSaleLabel();
            sku.name = data.getSpu().getName();


            // Each SKU sale property becomes a key/value attribute that the dialog uses for
            // choosing.
            List<SkuAttribute> attributeList = new ArrayList<>();
            for (int j = 0; j < data.getSkuVos().get(i).getSaleProperties().size(); j++) {
                SkuAttribute attribute = new SkuAttribute();
                attribute.setKey(data.getSkuVos().get(i).getSaleProperties().get(j).getName());
                attribute.setValue(data.getSkuVos().get(i).getSaleProperties().get(j).getAttrValue());
                attributeList.add(attribute);
            }
            sku.setAttributes(attributeList);
            list.add(sku);
        }
        product.setSkus(list);
        product.setMainImage(data.getSpu().getImageUrl());

        // The product price follows the same activity test as the page price; the origin price is
        // always the spu suggest price.
        if (data.getSpuActivityPrice() != null && endTime != null && endTime > timestamps) {
            product.setSellingPrice(data.getSpuActivityPrice().getCent());
        } else
            product.setSellingPrice(Long.parseLong(data.getSpu().getSalePrice()));

        product.setOriginPrice(Long.parseLong(data.getSpu().getSuggestPrice()));


        return product;
    }


    /**
     * Videos come first with file type 2, then images with file type 1, so any videos lead the
     * banner.
     */
    private void initBanner() {
        imgs.clear();
        if (data.getVideoUrls() != null)
            for (int i = 0; i < data.getVideoUrls().size(); i++) {
                LogoUrlsBean logo = new LogoUrlsBean();
                logo.setFileType(2);
                logo.setImageUrl(data.getVideoUrls().get(i));
                imgs.add(logo);
            }
        if (data.getImageUrls() != null)
            for (int i = 0; i < data.getImageUrls().size(); i++) {
                LogoUrlsBean logo = new LogoUrlsBean();
                logo.setFileType(1);
                logo.setImageUrl(data.getImageUrls().get(i));
                imgs.add(logo);
            }

        // The banner and the adapter follow the activity lifecycle, and pages rotate every 5000
        // ms.
        banner_view.setLifecycleRegistry(getLifecycle());
        imgAdapter = new ViewBindingSampleAdapter(0, imgs);

        getLifecycle().addObserver(imgAdapter);
        banner_view.setAdapter(imgAdapter);
        banner_view.setInterval(5000);
        // Rotation pauses while a video plays and resumes when it stops, and any page change stops
        // the video.
        imgAdapter.setOnVideoPlayListener(playing -> {//播放视频时不轮播，暂停视频后恢复轮播
            if (playing) {
                banner_view.stopLoop();
            } else {
                banner_view.startLoop();
            }
        });
        banner_view.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                imgAdapter.stopVideo();
            }
        });
        // The pages are created only after the adapter, interval and callbacks are set.
        banner_view.create(imgs);


    }


    /**
     * Returns when the spu has no HTML detail. The WebView is created and loaded only once, so
     * later rebinds keep the first content.
     */
    private void addWebviewDetail(MallDetailBean detail) {

        if (detail.getSpuDetail().getDetail() == null)
            return;
        if (webView == null) {
            // The WebView is built on the application context and inserted as the first child of
            // the detail container, filling its width.
            webView = new WebView(BaseApp.getContext());
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(layoutParams);
            llDetail.addView(webView, 0);
            webView.setWebViewClient(new WebViewClient());
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);//支持js

            webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
            webSettings.setAllowFileAccess(true);//设置可以访问文件
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
            webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
            webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式

            // 限制图片宽度不超过屏幕
            String html = detail.getSpuDetail().getDetail().replace("<img", "<img style='max-width:100%;height:auto'");
            // Every "<img" tag gets an inline style that limits the width to 100% of the page, and
            // the HTML is loaded with no base URL.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }


    @Override
    protected void onDestroy() {
        // The countdown is disposed first so no further tick or reload runs against a destroyed
        // page.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        // The WebView is blanked, its history cleared, it is detached from its parent and then
        // destroyed; any exception is only logged, and super.onDestroy still runs afterwards.
        if (webView != null) {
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
        super.onDestroy();
    }


    @Override
    protected boolean needImmersionBar() {
        return false;
    }
}
