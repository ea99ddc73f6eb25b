/*
 * Shows a group-buy product detail screen: the product id comes from the "id" extra, and an
 * optional link in the "intent" extra may carry a groupSponsorId. requestDetail fetches the
 * product, and bindDetail fills the prices, title, property and service lines, the banner and the
 * HTML detail, then requests freight and reviews. Click handlers read the shared `data` field set
 * by bindDetail, and several return early while it is still null. The bottom dialogs and SKU
 * dialogs are built on first use and then reused, and the SKU dialogs lead to the checkout screen.
 * The cart badge, the unread service badge and the new-user coupon are refreshed in onResume when
 * a login token exists.
 */
package com.evlatro.store.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MallGroupDetailActivity extends BaseActivity {

    /**
     * Callback object handed to each shareQQ call so the QQ share result has a receiver.
     */
    private ShareDialog.BaseUiListener listener;
    private WebView webView;
    private TextView tvNowPrice;
    private TextView tvRest;
    private TextView tvOldPrice;
    private BannerViewPager<LogoUrlsBean> banner_view;
    private ViewBindingSampleAdapter imgAdapter;
    private LinearLayout llDetail;
    private BoldTextView btTitle;
    /**
     * Banner items in display order: video entries first, then image entries, appended by
     * initBanner.
     */
    private final List<LogoUrlsBean> imgs = new ArrayList<>();
    private ShareDialog shareDialog;
    private TextView tvQi;
    private TextView tvData;
    private TextView tvFare;
    private TextView tvPosition;
    private View tvLimitTime;
    private BoldTextView btOk;
    /**
     * Product (spu) id taken from the "id" extra; it is used for the detail request and for the
     * review request.
     */
    private String detailId;
    private String intentString;
    /**
     * Parsed from the "intent" link's query string and forwarded to checkout by the group-price
     * SKU dialog when not empty.
     */
    private String groupSponsorId;
    private TextView tvCartNum;
    private View llCoupon;
    private BoldTextView btOldBuy;
    private RecyclerView rvReply;//商品评价
    private BoldTextView btReplyNum;//商品评价数量
    private View llReply;//商品评价
    private Disposable countdownDisposable;
    private CustomDialog couponDialog;//优惠券dialog
    private MyCouponModel couponModel;
    private MallCouponPickAdapter couponPickAdapter;
    /**
     * Shared backing list for the horizontal coupon strip and the pick adapter in the coupon
     * dialog, so both show the same coupon objects and a picked flag set on an item shows in
     * either.
     */
    private final List<MallCouponBean> couponData = new ArrayList<>();
    private MallCouponDetailAdapter adapter;
    /**
     * Product detail set by bindDetail; it stays null until the detail response arrives, which is
     * why the click handlers check it first.
     */
    private MallDetailBean data;
    /**
     * Group-price SKU dialog; it is built once with the SKU data present at first open and reused
     * afterwards.
     */
    private ProductSkuDialog dialog;
    /**
     * Original-price SKU dialog, built once from createOldPriceSkuData and reused like the group
     * dialog.
     */
    private ProductSkuDialog oldPriceDialog;
    private CustomDialog dataDialog;
    private MallModel model;
    private CustomDialog serviceDialog;
    private LinearLayout llService;
    private TextView tvService;
    private LinearLayout llData;
    private TextView tvServiceNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_group_detail;
    }

    @Override
    protected void initView() {
        listener = new ShareDialog.BaseUiListener();
        // Both extras are read before any view lookup; a missing "id" shows a toast and closes the
        // screen.
        detailId = getIntent().getStringExtra("id");
        intentString = getIntent().getStringExtra("intent");
        if (!TextUtils.isEmpty(intentString)) {//解析传入链接中的groupSponsorId
            Uri intentUri = Uri.parse(intentString);
            groupSponsorId = intentUri.getQueryParameter("groupSponsorId");
        }
        if (TextUtils.isEmpty(detailId)) {
            ToastUtils.showToast("查询商品id出错");
            finish();
        }
        banner_view = findViewById(R.id.banner_view);
        NestedScrollView scrollView = findViewById(R.id.scrollView);
        tvQi = findViewById(R.id.tvQi);
        tvData = findViewById(R.id.tvData);
        tvFare = findViewById(R.id.tvFare);
        btOldBuy = findViewById(R.id.btOldBuy);
        View llCallUs = findViewById(R.id.llCallUs);
        tvServiceNum = findViewById(R.id.tvServiceNum);
        tvLimitTime = findViewById(R.id.tvLimitTime);
        tvService = findViewById(R.id.tvService);
        llService = findViewById(R.id.llService);
        tvCartNum = findViewById(R.id.tvCartNum);
        tvPosition = findViewById(R.id.tvPosition);
        tvRest = findViewById(R.id.tvRest);
        tvNowPrice = findViewById(R.id.tvNowPrice);
        tvOldPrice = findViewById(R.id.tvOldPrice);
        btTitle = findViewById(R.id.btTitle);
        llDetail = findViewById(R.id.llDetail);
        ImageView back = findViewById(R.id.ivBack01);
        ImageView share = findViewById(R.id.ivShare);
        btOk = findViewById(R.id.btOk);
        View llSku = findViewById(R.id.llSku);
        llData = findViewById(R.id.llData);
        View llCart = findViewById(R.id.llCart);
        llCoupon = findViewById(R.id.llCoupon);
        RecyclerView rvCoupon = findViewById(R.id.rvCoupon);
        rvReply = findViewById(R.id.rvReply);
        btReplyNum = findViewById(R.id.btReplyNum);
        llReply = findViewById(R.id.llReply);
        // Coupons scroll horizontally; couponData is empty here and is filled later, then
        // announced with notifyDataSetChanged.
        rvCoupon.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new MallCouponDetailAdapter(R.layout.adapter_mall_coupon_detail, couponData);
        rvCoupon.setAdapter(adapter);
        setStatueTextColor(true);
        back.setOnClickListener(view -> finish());
        // Login is checked first, then the click goes through only when ClickUtils.isFastClick()
        // returns true; type 0 opens the group-price dialog.
        llSku.setOnClickListener(view -> {
            if (!isLogin()) return;
            if (!ClickUtils.isFastClick()) return;
            showSkuDialog(0);

        });
        llData.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) return;
            showDataDialog();
        });
        llService.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) return;
            showServiceDialog();
        });
        llCoupon.setOnClickListener(view -> {
            if (!isLogin()) return;
            if (!ClickUtils.isFastClick()) return;
            showCouponDialog();
        });
        llCart.setOnClickListener(view -> {
            if (!isLogin()) return;
            startActivity(new Intent(this, MallCartActivity.class));
        });
        // The review list screen needs the spu id, so the tap does nothing until the detail has
        // loaded.
        llReply.setOnClickListener(view -> {
            if (data == null) return;
            Intent intent = new Intent(this, MallReplyActivity.class);
            intent.putExtra("spuId", data.getSpu().getId());
            startActivity(intent);
        });
        share.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) return;
            showShareDialog();
        });
        llCallUs.setOnClickListener(view -> {
            if (!isLogin()) return;
            if (data == null) return;
            Intent intent = new Intent(this, MallServiceActivity.class);
            intent.putExtra("good", data);
            startActivity(intent);
        });
        // The model must exist before requestDetail and before checkCartNum, which returns early
        // while model is null.
        model = new MallModel();
        requestDetail(detailId);
        // Without a token, the phone login screen is opened; it is resolved by class name at
        // runtime, and a failed lookup only prints the stack trace. With a token, the group-price
        // SKU dialog opens.
        btOk.setOnClickListener(view -> {
            if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                Intent intent = null;
                try {
                    intent = new Intent(this, (Class<?>) Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                return;
            }
            showSkuDialog(0);
        });
        // Same token check as the group button, but it opens the original-price SKU dialog (type
        // 1).
        btOldBuy.setOnClickListener(view -> {
            if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) {
                Intent intent = null;
                try {
                    intent = new Intent(this, (Class<?>) Class.forName("com.evlatro.pet.view.activity.LocalPhoneActivity"));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                return;
            }
            showSkuDialog(1);
        });
        // Once the banner is scrolled out of view, any playing banner video is stopped; the null
        // checks cover scrolls that happen before initBanner has built the adapter.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (banner_view != null && imgAdapter != null && !isViewCanSee(banner_view)) {
                imgAdapter.stopVideo();
            }
        });
    }

    /**
     * The dialog and its click listener are created once; the listener reads `data` when tapped,
     * so the latest loaded product is shared.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, false);
            // Each branch first checks that the target client app is installed and toasts
            // otherwise. It then shares a link built as SHARE_MALL_URL + "?id=" + spuId +
            // "&activityType=6"; for spu id 15 that ends in "?id=15&activityType=6". `img` stays
            // "" when the product has no image URL.
            shareDialog.setOnShareClickListener(type -> {
                String img = "";
                // SHARE_WECHAT posts to a WeChat chat (WXSceneSession).
                if (type == ShareDialog.SHARE_WECHAT) {
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                        return;
                    }
                    if (data != null) {
                        if (data.getSpu().getImageUrl() != null) {
                            img = data.getSpu().getImageUrl();

                        }
                        // The two WeChat entries differ only in the scene argument. The QQ
                        // entries differ only in their 0 or 1 argument.
                        String url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId() + "&activityType=6";
                        shareDialog.shareWechat(url, data.getSpu().getName(), "点击查看示例商城优质商品", SendMessageToWX.Req.WXSceneSession, img);
                    }
                } else if (type == ShareDialog.SHARE_FRIEND) {
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                        return;
                    }
                    if (data != null) {
                        if (data.getSpu().getImageUrl() != null) {
                            img = data.getSpu().getImageUrl();

                        }
                        String url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId() + "&activityType=6";
                        shareDialog.shareWechat(url, data.getSpu().getName(), "点击查看示例商城优质商品", SendMessageToWX.Req.WXSceneTimeline, img);
                    }
                } else if (type == ShareDialog.SHARE_QQ) {
                    // The QQ branches check the QQ client instead of WeChat before sharing.
                    if (!shareDialog.getTencent().isQQInstalled(this)) {
                        ToastUtils.showToast("请先安装QQ客户端");
                        return;
                    }
                    if (data != null) {
                        if (data.getSpu().getImageUrl() != null) {
                            img = data.getSpu().getImageUrl();

                        }
                        String url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId() + "&activityType=6";
                        shareDialog.shareQQ(url, data.getSpu().getName(), "点击查看示例商城优质商品", 0, img, listener);
                    }
                } else if (type == ShareDialog.SHARE_ZONE) {
                    if (!shareDialog.getTencent().isQQInstalled(this)) {
                        ToastUtils.showToast("请先安装QQ客户端");
                        return;
                    }
                    if (data != null) {
                        if (data.getSpu().getImageUrl() != null) {
                            img = data.getSpu().getImageUrl();
                        }
                        String url = Constant.SHARE_MALL_URL + "?id=" + data.getSpu().getId() + "&activityType=6";
                        shareDialog.shareQQ(url, data.getSpu().getName(), "点击查看示例商城优质商品", 1, img, listener);
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * The detail is requested with activityId 0 and activityType 6. bindDetail runs inside the
     * response callback, while the cart and service counts are requested at once without waiting
     * for it.
     */
    private void requestDetail(String spuId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("spuId", spuId);
        map.put("activityId", 0);
        map.put("activityType", 6);
        model.getDetail(this, map, hr -> {
            bindDetail(hr.resultObject);
        });
        checkCartNum();
        checkServiceNum();
    }

    private void checkServiceNum() {
        // Unread messages need a logged-in user, so without a token the badge is left untouched.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) return;
        new IMModel().getUnReadNum(result -> {
            // A null or non-positive count hides the badge. Counts above 99 show "···", so 120
            // shows "···" and 7 shows "7".
            if (result.resultObject != null && (int) result.resultObject > 0) {
                tvServiceNum.setVisibility(View.VISIBLE);
                if ((int) result.resultObject > 99) {
                    tvServiceNum.setText("···");
                } else tvServiceNum.setText("" + result.resultObject);
            } else {
                tvServiceNum.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        // Counts and the new-user coupon are rechecked each time the screen returns to the front,
        // for example after logging in or editing the cart on another screen.
        super.onResume();
        checkCartNum();
        checkServiceNum();
        toPickNewCoupon();
    }

    //领取新人券
    private void toPickNewCoupon() {
        // The coupon grant needs the current user's id, mobile and nickname, so nothing is sent
        // without a token.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) return;
        UserInfoBean info = UserInfoManager.getInstance().getUserInfo();
        Map<String, Object> param = new HashMap<>();
        param.put("userId", info.getId());
        param.put("userMobile", info.getMobile());
        param.put("userName", info.getNickName());
        // businessType 3 is passed as given. The response is a string, and only the exact text
        // "true" counts as a granted coupon.
        param.put("businessType", 3);
        model.pickNewCoupon(param, result -> {
            if (!TextUtils.isEmpty(result.resultObject) && result.resultObject.equals("true")) {
                //弹出领取成功框
                toShowPickSuccessDialog();
                // After a grant, the "checkNewCoupon" preference is stored as false.
                new SPManager().putBoolean("checkNewCoupon", false);
            }
        });

    }

    /**
     * Confirms a granted coupon. Close dismisses the dialog, and the check button dismisses it and
     * opens the coupon list screen, which is resolved by class name like the login screen.
     */
    private void toShowPickSuccessDialog() {
        CustomDialog customDialog = new CustomDialog(this, 0.85f, 0.0f, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pick_coupon_success;
            }

            @Override
            protected void onBindView() {
                ImageView ivClose = getView(R.id.ivClose);
                ImageView ivCheck = getView(R.id.ivCheck);
                ivClose.setOnClickListener(v -> dismiss());
                ivCheck.setOnClickListener(v -> {
                    dismiss();
                    try {
                        Intent intent = new Intent(MallGroupDetailActivity.this, (Class<?>) Class.forName("com.evlatro.pet.view.activity.MyCouponActivity"));
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                });
            }
        };
        customDialog.show();
    }

    private void checkCartNum() {
        // The cart count is user-specific, so it is skipped without a token; the model guard
        // covers calls made before initView creates it.
        if (TextUtils.isEmpty(SPDataManager.getInstance().getToken())) return;
        if (model == null) return;
        model.getNumMallCart(result -> {
            // A positive count is shown as plain digits with no 99 cap, unlike the service badge;
            // zero hides the badge.
            if ((int) result.resultObject > 0) {
                tvCartNum.setVisibility(View.VISIBLE);
                tvCartNum.setText(String.valueOf(result.resultObject));
            } else {
                tvCartNum.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the freight text from the first cost entry only, choosing among three cases. Both
     * prices at or below 0 gives "包邮". A free first price with method 1, first 2, inc 1 and
     * incPrice 5 gives "2件内包邮,每增加1件,运费增加5元". A free increment with first 2 and firstPrice 8 gives
     * "2件内8元". Any method other than 1 uses grams in place of pieces.
     */
    @SuppressLint("SetTextI18n")
    private void initFreightAndPosition(MallFreightBean data) {
        //设置运费信息
        String s = "";
        if (data.getCostVos().get(0).getCost().getIncPrice().getAmount() <= 0 && data.getCostVos().get(0).getCost().getFirstPrice().getAmount() <= 0) {
            s = "包邮";
        } else if (data.getCostVos().get(0).getCost().getFirstPrice().getAmount() <= 0) {
            //首件价格为0
            if (data.getTemplate().getValuationMethod() == 1) {
                //1-按件计算
                s = data.getCostVos().get(0).getCost().getFirst() + "件内包邮,每增加"
                        + data.getCostVos().get(0).getCost().getInc() + "件,运费增加"
                        + data.getCostVos().get(0).getCost().getIncPrice().getAmount() + "元";

            } else {
                //2-按重量计算
                s = data.getCostVos().get(0).getCost().getFirst() + "g内包邮,每增加"
                        + data.getCostVos().get(0).getCost().getInc() + "g,运费增加"
                        + data.getCostVos().get(0).getCost().getIncPrice().getAmount() + "元";
            }
        } else if (data.getCostVos().get(0).getCost().getIncPrice().getAmount() <= 0) {
            //增量价格为0
            if (data.getTemplate().getValuationMethod() == 1) {
                //1-按件计算
                s = data.getCostVos().get(0).getCost().getFirst() + "件内"
                        + data.getCostVos().get(0).getCost().getFirstPrice().getAmount() + "元";
            } else {
                //2-按重量计算
                s = data.getCostVos().get(0).getCost().getFirst() + "g内"
                        + data.getCostVos().get(0).getCost().getFirstPrice().getAmount() + "元";
            }
        }
        // More than one cost entry means other regions have their own rates, so a remote-area note
        // is appended.
        if (data.getCostVos().size() > 1) {
            s += "（部分偏远地区除外，具体查看详情）";
        }
        tvFare.setText(s);
        // The `data` parameter here is the freight bean, so the spu is read through the outer
        // field. The address is cut after its first "市": "杭州市西湖区" becomes "杭州市". With no "市",
        // indexOf gives -1 and the prefix is empty. A non-zero deliveryFewDays adds "N天内发货".
        if (MallGroupDetailActivity.this.data.getSpu().deliveryFewDays != 0) {
            tvPosition.setText(data.getTemplate().getDeliveryAddress().substring(0, data.getTemplate().getDeliveryAddress().indexOf("市") + 1) + "(配仓调货)" + "  " + MallGroupDetailActivity.this.data.getSpu().deliveryFewDays + "天内发货");
        } else {
            tvPosition.setText(data.getTemplate().getDeliveryAddress().substring(0, data.getTemplate().getDeliveryAddress().indexOf("市") + 1) + "(配仓调货)");
        }
    }

    @SuppressLint({"SetTextI18n", "ResourceAsColor"})
    private void bindDetail(MallDetailBean data) {
        // Stored before anything else, because initBanner, the freight callback and the dialog
        // builders read the field rather than the parameter.
        this.data = data;
        initBanner();
        // Freight is requested with "1" and bound asynchronously; initFreightAndPosition also
        // reads this.data, which is already set at this point.
        model.getFreight(this, "1", result -> {
            initFreightAndPosition(result.resultObject);
        });
        tvNowPrice.setText("¥" + NumberUtils.formatNumber(this.data.getSpuActivityPrice().getAmount()));
        tvRest.setText(this.data.getNeedPeopleNum() + "人拼团价");
        // Only activityStatus 2 hides tvLimitTime and enables both buy buttons; null or any other
        // value disables them.
        if (this.data.getActivityStatus() != null && this.data.getActivityStatus() == 2) {
            tvLimitTime.setVisibility(View.GONE);
            btOldBuy.setEnabled(true);
            btOk.setEnabled(true);
        } else {
            tvLimitTime.setVisibility(View.VISIBLE);
            btOldBuy.setEnabled(false);
            btOk.setEnabled(false);
        }
        btOk.setText("一键拼团" + "\n¥" + NumberUtils.formatNumber(this.data.getSpuActivityPrice().getAmount()));
        // The spu salePrice is a string in cents, so "12900" is shown as 129 after dividing by
        // 100.
        btOldBuy.setText("原价购买\n¥" + NumberUtils.formatNumber(Double.parseDouble(this.data.getSpu().getSalePrice()) / 100));
        // The property line starts with "货号·<spuCode>  " and then adds "name·value  " for each
        // property whose value is not empty; with no properties at all the row is hidden.
        if (this.data.getSaleProperties() == null || this.data.getSaleProperties().size() <= 0) {
            llData.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("货号·");
            sb.append(this.data.getSpu().getSpuCode());
            sb.append("  ");
            for (int i = 0; i < this.data.getSaleProperties().size(); i++) {
                if (!TextUtils.isEmpty(this.data.getSaleProperties().get(i).getAttrValue())) {
                    sb.append(this.data.getSaleProperties().get(i).getName());
                    sb.append("·");
                    sb.append(this.data.getSaleProperties().get(i).getAttrValue());
                    sb.append("  ");
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                tvData.setText(sb);
            } else {
                llData.setVisibility(View.GONE);
            }
        }
        // Non-empty service labels are joined with " · ", so labels A and B give "A · B"; the row
        // is shown only when at least one label exists.
        if (this.data.getSpuExts() == null || this.data.getSpuExts().size() <= 0) {
            llService.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.data.getSpuExts().size(); i++) {
                if (!TextUtils.isEmpty(this.data.getSpuExts().get(i).getLabelDesc())) {
                    if (sb.length() > 0) {
                        sb.append(" · ");
                    }
                    sb.append(this.data.getSpuExts().get(i).getLabelDesc());
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                llService.setVisibility(View.VISIBLE);
                tvService.setText(sb);
            } else {
                llService.setVisibility(View.GONE);
            }
        }
        // Sale labels 1, 2 and 3 each pick a badge icon. The icon's span covers the leading space
        // (index 0 to 1), so it is drawn in front of the name. Any other label shows the plain
        // name.
        if (data.getSpu().getSaleLabel() == 1) {
            SpannableString span = new SpannableString(" " + data.getSpu().getName());
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_new);
            if (drawable == null) return;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            span.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            btTitle.setText(span);
        } else if (data.getSpu().getSaleLabel() == 2) {
            SpannableString span = new SpannableString(" " + data.getSpu().getName());
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_hot);
            if (drawable == null) return;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            span.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            btTitle.setText(span);
        } else if (data.getSpu().getSaleLabel() == 3) {
            SpannableString span = new SpannableString(" " + data.getSpu().getName());
            Drawable drawable = ContextCompat.getDrawable(BaseApp.getContext(), R.mipmap.icon_mall_discount);
            if (drawable == null) return;
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            AlignImageSpan alignImageSpan = new AlignImageSpan(drawable, 4);
            span.setSpan(alignImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            btTitle.setText(span);
        } else {
            btTitle.setText(data.getSpu().getName());
        }
        // With at most one SKU, the "from" marker tvQi is hidden and the suggested price, in cents
        // divided by 100, is shown struck through.
        if (this.data.getSkuVos() != null && this.data.getSkuVos().size() <= 1) {
            tvQi.setVisibility(View.GONE);
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText("¥" + NumberUtils.formatNumber(Double.parseDouble(this.data.getSpu().getSuggestPrice()) / 100));
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The HTML detail and the reviews are loaded last, after the header fields are filled.
        addWebviewDetail(data);
        getQualityReply(detailId);
    }

    //获取商品评价
    private void getQualityReply(String spuId) {
        // Fetches the first page of reviews. The section and the "商品评价（count）" heading appear only
        // when the count is above 0.
        model.getQualityReply(spuId, 1, result -> {
            if (result != null && result.resultObject.getCount() > 0) {
                llReply.setVisibility(View.VISIBLE);
                initReplyRV(result.resultObject.getReplayVos());
                btReplyNum.setText("商品评价（" + result.resultObject.getCount() + "）");
            } else {
                llReply.setVisibility(View.GONE);
            }
        });
    }

    //输出商品评价
    private void initReplyRV(List<QualityReplyBean.ReplayVosBean> list) {
        // A vertical list bound to the review items received from the first page.
        rvReply.setLayoutManager(new LinearLayoutManager(this));
        rvReply.setAdapter(new MallDetailsQualityCommentsAdapter(list));
    }

    private void getCouponData(String id) {
        couponModel = new MyCouponModel();
        couponModel.getMallCoupon(id, result -> {
            if (result.resultObject.size() <= 0) return;
            llCoupon.setVisibility(View.VISIBLE);
            couponData.clear();
            couponData.addAll((Collection<? extends MallCouponBean>) result.resultObject);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * The coupon dialog opens only when couponData holds coupons. Its pick adapter is created
     * once, over the same list, and tapping a child view in a row picks that row's coupon.
     */
    private void showCouponDialog() {
        if (couponData != null && couponData.size() > 0) {
            if (couponDialog == null) {
                couponDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                    @Override
                    protected int getLayoutId() {
                        return R.layout.mall_data_dialog;
                    }

                    @Override
                    protected void onBindView() {
                        ImageView back = getView(R.id.ivClose);
                        back.setOnClickListener(view -> dismiss());

                        BoldTextView btTitle = getView(R.id.btTitle);
                        btTitle.setText("活动优惠");

                        RecyclerView rv = getView(R.id.rvData);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        couponPickAdapter = new MallCouponPickAdapter(R.layout.adapter_mall_coupon_pick, couponData);
                        rv.setAdapter(couponPickAdapter);
                        couponPickAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                            if (!ClickUtils.isFastClick()) return;
                            toPickCoupon(position);
                        });
                    }
                };
            }
            couponDialog.show();
        }
    }

    //领取优惠券
    private void toPickCoupon(int position) {
        // The coupon is identified by its info id. On success the item is marked picked in place
        // and only that row is redrawn.
        Map<String, Object> params = new HashMap<>();
        params.put("couponId", couponData.get(position).getInfo().getId());
        couponModel.pickMallCoupon(this, params, hr -> {
            ToastUtils.showToast("领券成功");
            couponData.get(position).setIsPickUp(true);
            if (couponPickAdapter != null)
                couponPickAdapter.notifyItemChanged(position);
        });
    }

    /**
     * Opens nothing until the detail has loaded and has service entries. The list is copied into
     * the dialog at first open, and later opens reuse that copy.
     */
    private void showServiceDialog() {
        if (data == null) return;
        if (data.getSpuExts() != null && data.getSpuExts().size() > 0) {
            if (serviceDialog == null) {
                serviceDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                    @Override
                    protected int getLayoutId() {
                        return R.layout.mall_data_dialog;
                    }

                    @Override
                    protected void onBindView() {
                        BoldTextView btTitle = getView(R.id.btTitle);
                        btTitle.setText("服务保障");

                        ImageView back = getView(R.id.ivClose);
                        back.setOnClickListener(view -> dismiss());

                        RecyclerView rv = getView(R.id.rvData);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));
                        List<MallDetailBean.SpuExts> list = new ArrayList<>(data.getSpuExts());
                        MallDetailServiceAdapter adapter = new MallDetailServiceAdapter(R.layout.adapter_mall_detail_service, list);
                        rv.setAdapter(adapter);
                    }
                };
            }
            serviceDialog.show();
        }
    }

    //商品属性
    private void showDataDialog() {
        if (data == null) return;
        if (data.getSaleProperties() == null || data.getSaleProperties().size() <= 0) {
            return;
        }
        if (dataDialog == null) {
            dataDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {

                @Override
                protected int getLayoutId() {
                    return R.layout.mall_data_dialog;
                }

                @Override
                protected void onBindView() {
                    ImageView back = getView(R.id.ivClose);
                    back.setOnClickListener(view -> dismiss());
                    RecyclerView rv = getView(R.id.rvData);
                    rv.setLayoutManager(new LinearLayoutManager(getContext()));
                    List<MallDetailBean.SalePropertiesBean> list = new ArrayList<>();
                    MallDetailBean.SalePropertiesBean salePropertiesBean = new MallDetailBean.SalePropertiesBean();
                    salePropertiesBean.setName("货号");
                    salePropertiesBean.setAttrValue(data.getSpu().getSpuCode());
                    list.add(salePropertiesBean);
                    for (int i = 0; i < data.getSaleProperties().size(); i++) {
                        if (!TextUtils.isEmpty(data.getSaleProperties().get(i).getAttrValue())) {
                            list.add(data.getSaleProperties().get(i));
                        }
                    }
                    MallDetailDataAdapter adapter = new MallDetailDataAdapter(R.layout.adapter_mall_detail_data, list);
                    rv.setAdapter(adapter);
                }
            };
        }
        dataDialog.show();
    }

    /**
     * sku弹窗
     * type 0 拼团价格  1 原价
     */
    private void showSkuDialog(int type) {
        if (data == null) {
            return;
        }
        //skus不为空
        if (data.getSkuVos() != null && data.getSkuVos().size() > 0) {
            if (type == 0) {
                if (dialog == null) {
                    dialog = new ProductSkuDialog(this, createSkuData(), true, (sku, i) -> {
                        Intent intent = new Intent(this, MallCheckOrderActivity.class);
                        sku.group = true;
                        intent.putExtra("sku", sku);
                        intent.putExtra("num", i);
                        intent.putExtra("group", true);
                        intent.putExtra("activityId", "0");
                        if (!TextUtils.isEmpty(groupSponsorId)) {
                            intent.putExtra("groupSponsorId", groupSponsorId);
                        }
                        startActivity(intent);
                    });
                }
                dialog.show();
            } else {
                if (oldPriceDialog == null) {
                    oldPriceDialog = new ProductSkuDialog(this, createOldPriceSkuData(), (sku, i) -> {
                        Intent intent = new Intent(this, MallCheckOrderActivity.class);
                        intent.putExtra("sku", sku);
                        intent.putExtra("num", i);
                        startActivity(intent);
                    });
                }
                oldPriceDialog.show();
            }
        }
    }

    private void addCart(Sku sku, int i) {
        //加入购物车
        UserInfoBean userInfoBean = UserInfoManager.getInstance().getUserInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("buyerId", userInfoBean.getId());
        map.put("num", i);
        map.put("orderType", 2);
        map.put("shopId", data.getSpu().getShopId());
        map.put("skuId", sku.getId());
        map.put("storageId", 0);
        model.AddMallCart(this, map, hr -> {
            ToastUtils.showToast("加入购物车成功");
            checkCartNum();
        });
    }

    //普通sku数据封装
    private Product createOldPriceSkuData() {
        Product product = new Product();
        List<Sku> skus = new ArrayList<>();
        for (int i = 0; i < data.getSkuVos().size(); i++) {
            Sku sku = new Sku();
            sku.setMainImage(data.getSkuVos().get(i).getImageUrl());
            sku.setSellingPrice(Long.parseLong(data.getSkuVos().get(i).getSalePrice()));
            sku.setStockQuantity(data.getSkuVos().get(i).getOutStock() - data.getSkuVos().get(i).getLockStock());
            sku.suggestPrice = Long.parseLong(data.getSkuVos().get(i).getSuggestPrice());
            sku.setId(data.getSkuVos().get(i).getId());
            sku.label = data.getSpu().getSaleLabel();
            sku.name = data.getSpu().getName();
            List<SkuAttribute> attr = new ArrayList<>();
            for (int j = 0; j < data.getSkuVos().get(i).getSaleProperties().size(); j++) {
                SkuAttribute sa = new SkuAttribute();
                sa.setKey(data.getSkuVos().get(i).getSaleProperties().get(j).getName());
                sa.setValue(data.getSkuVos().get(i).getSaleProperties().get(j).getAttrValue());
                attr.add(sa);
            }
            sku.setAttributes(attr);
            skus.add(sku);
        }
        product.setSkus(skus);
        product.setMainImage(data.getSpu().getImageUrl());
        product.setSellingPrice(Long.parseLong(data.getSpu().getSalePrice()));
        product.setOriginPrice(Long.parseLong(data.getSpu().getSuggestPrice()));//划线价格设置为建议价
        return product;
    }

    /**
     * Keeps only the SKUs that have an activity price and sells them at that price in cents, with
     * the normal sale price as the reference price.
     */
    private Product createSkuData() {
        Product product = new Product();
        List<MallDetailBean.SkuVosBean> acSku = new ArrayList<>();//活动存在的sku
        for (int i = 0; i < data.getSkuVos().size(); i++) {
            if (data.getSkuVos().get(i).getActivityPrice() != null) {
                acSku.add(data.getSkuVos().get(i));
            }
        }
        List<Sku> skus = new ArrayList<>();
        for (int i = 0; i < acSku.size(); i++) {
            Sku sku = new Sku();
            sku.setMainImage(acSku.get(i).getImageUrl());
            sku.setSellingPrice(Long.parseLong(acSku.get(i).getActivityPrice().getCent() + ""));
            // An activityNum of 0 falls back to general stock; otherwise the activity quota less
            // sales is used, so 50 and 12 give 38.
            if (acSku.get(i).activityNum == 0) {
                sku.setStockQuantity(acSku.get(i).getOutStock() - acSku.get(i).getLockStock());
            } else {
                sku.setStockQuantity(acSku.get(i).activityNum - acSku.get(i).activitySaleNum);
            }
            // When general stock is exhausted, the SKU is shown as sold out whatever its activity
            // quota.
            if ((acSku.get(i).getOutStock() - acSku.get(i).getLockStock()) == 0) {
                sku.setStockQuantity(0);
            }
            sku.suggestPrice = Long.parseLong(acSku.get(i).getSalePrice());
            sku.setId(acSku.get(i).getId());
            sku.label = data.getSpu().getSaleLabel();
            sku.name = data.getSpu().getName();
            List<SkuAttribute> attr = new ArrayList<>();
            for (int j = 0; j < acSku.get(i).getSaleProperties().size(); j++) {
                SkuAttribute sa = new SkuAttribute();
                sa.setKey(acSku.get(i).getSaleProperties().get(j).getName());
                sa.setValue(acSku.get(i).getSaleProperties().get(j).getAttrValue());
                attr.add(sa);
            }
            sku.setAttributes(attr);
            skus.add(sku);
        }
        product.setSkus(skus);
        product.setMainImage(data.getSpu().getImageUrl());
        // The product headline price is the spu-level activity price, and the normal sale price is
        // used as the struck-through price.
        product.setSellingPrice(data.getSpuActivityPrice().getCent());
        product.setOriginPrice(Long.parseLong(data.getSpu().getSalePrice()));//划线价格设置为原价
        return product;
    }

    /**
     * Video URLs become fileType 2 entries ahead of the image URLs (fileType 1). The adapter
     * observes the activity lifecycle. The banner advances every 5000 ms, pauses while a video
     * plays and resumes when it stops, and changing pages stops any playing video.
     */
    private void initBanner() {
        if (data.getVideoUrls() != null) {
            for (int i = 0; i < data.getVideoUrls().size(); i++) {
                LogoUrlsBean bean = new LogoUrlsBean();
                bean.setFileType(2);
                bean.setImageUrl(data.getVideoUrls().get(i));
                imgs.add(bean);
            }
        }
        if (data.getImageUrls() != null) {
            for (int i = 0; i < data.getImageUrls().size(); i++) {
                LogoUrlsBean bean = new LogoUrlsBean();
                bean.setFileType(1);
                bean.setImageUrl(data.getImageUrls().get(i));
                imgs.add(bean);
            }
        }
        banner_view.setLifecycleRegistry(getLifecycle());
        imgAdapter = new ViewBindingSampleAdapter(0, imgs);
        getLifecycle().addObserver(imgAdapter);
        banner_view.setAdapter(imgAdapter);
        banner_view.setInterval(5000);

        imgAdapter.setOnVideoPlayListener(isPlaying -> {
            if (isPlaying) {
                banner_view.stopLoop();
            } else {
                banner_view.startLoop();
            }
        });
        banner_view.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                imgAdapter.stopVideo(); // 暂停之前的视频
            }
        });
        banner_view.create(imgs);
    }

    /**
     * A product with no HTML detail leaves the detail area without a WebView. Otherwise the
     * WebView is created once with the application context and inserted at index 0 of llDetail,
     * above the other children.
     */
    private void addWebviewDetail(MallDetailBean data) {
        if (data.getSpuDetail().getDetail() == null) return;
        if (webView == null) {
            webView = new WebView(BaseApp.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(params);
            llDetail.addView(webView, 0);
            webView.setWebViewClient(new WebViewClient());
            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);// 设置js可用
            webSetting.setDisplayZoomControls(false);
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSetting.setAllowFileAccess(true);
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口，如window.open()
            webSetting.setLoadsImagesAutomatically(true);
            webSetting.setDefaultTextEncodingName("utf-8");
            String html = data.getSpuDetail().getDetail();
            // Each img tag is given a max-width style so images fit the view width: "<img src=a>"
            // becomes "<img style='max-width:100%;height:auto' src=a>".
            html = html.replace("<img", "<img style='max-width:100%;height:auto'");
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    protected boolean needImmersionBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Disposed here so no pending countdown runs after the screen is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }

        // The WebView is blanked, its history cleared and it is detached from its parent before
        // destroy(), and all of this runs before super.onDestroy(); any exception is printed
        // rather than thrown.
        if (webView != null) {
            try {
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);//丢个空白的html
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
}
