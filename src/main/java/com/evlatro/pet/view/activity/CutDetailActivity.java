/*
 * Shows one bargain (price-cut) product and runs the current user's cut campaign for it. Each
 * onResume calls requestDetail. Its result goes to getDetail, which fills the banner, prices,
 * progress bar and HTML detail. setButtonStatus then picks a state constant for buttonStatus and
 * may start a helper-list request or a countdown. The btOk click handler acts on buttonStatus, so
 * cutting, inviting and claiming all depend on the latest detail response. The server time kept in
 * timestamps is the clock for every expiry check and countdown, and countdownDisposable holds the
 * one running countdown, which is disposed when replaced and in onDestroy.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.graphics.Paint;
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

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.CutDetailBean;
import com.evlatro.pet.model.entity.CutHelperBean;
import com.evlatro.pet.model.entity.ToCutBean;
import com.evlatro.pet.model.net.GoodsCutModel;
import com.evlatro.pet.view.adapter.CutHelpListAdapter;
import com.evlatro.pet.view.adapter.holder.BannerLoader;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.share.ShareDialog;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.TextSeekBar;
import com.cjj.resourcelibrary.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 名称: 砍价商品详情
 */

public class CutDetailActivity extends BaseActivity {
    @BindView(R.id.llToolBar)
    LinearLayout llToolBar;
    @BindView(R.id.ivBack01)
    ImageView ivBack01;
    @BindView(R.id.llToolBar01)
    LinearLayout llToolBar01;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.llHelpInfo)
    LinearLayout llHelpInfo;
    @BindView(R.id.tvPerson)
    TextView tvPerson;
    @BindView(R.id.tvIsNew)
    TextView tvIsNew;
    @BindView(R.id.tvNowPrice)
    TextView tvNowPrice;
    @BindView(R.id.seekBar)
    TextSeekBar seekBar;
    @BindView(R.id.tvOldPrice)
    TextView tvOldPrice;
    @BindView(R.id.tvNowPrice2)
    TextView tvNowPrice2;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.btOk)
    BoldTextView btOk;
    @BindView(R.id.btPay)
    BoldTextView btPay;
    @BindView(R.id.tvOldPrice2)
    TextView tvOldPrice2;
    @BindView(R.id.btTitle)
    BoldTextView btTitle;
    @BindView(R.id.tvPersonNum)
    TextView tvPersonNum;
    @BindView(R.id.rvHelpList)
    RecyclerView rvHelpList;
    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.llHome)
    LinearLayout llHome;

    @BindView(R.id.tvLimitTime)
    TextView tvLimitTime;
    @BindView(R.id.llTime)
    LinearLayout llTime;
    @BindView(R.id.tvHour)
    TextView tvHour;
    @BindView(R.id.tvMinute)
    TextView tvMinute;
    @BindView(R.id.tvSeconds)
    TextView tvSeconds;
    private WebView webView;
    @BindView(R.id.ivHead)
    ImageView ivHead;
    private CustomDialog cutDialog;

    //商品id
    private String id;
    /**
     * Whose campaign is shown: the launchUserId extra when present, otherwise the logged-in user's
     * id. It is sent with every detail request.
     */
    private String launchUserId;
    /**
     * SKU id copied from the last detail response. toCutGoods returns at once while it is still
     * empty.
     */
    private String bargainSkuId;
    /**
     * Created again on each requestDetail call. toCutGoods and requestHelperInfo use the instance
     * the last detail request left behind, so a detail request must have run before them.
     */
    private GoodsCutModel model;
    /**
     * Last detail response. It is read by the share texts at click time and passed to
     * CheckOrderActivity as cutInfo.
     */
    private CutDetailBean bean;
    private CutHelpListAdapter helpListAdapter;
    /**
     * Backing list given to helpListAdapter once. It is cleared and refilled in place, so the
     * adapter keeps the same reference.
     */
    private List<CutHelperBean.ListBean> helperData = new ArrayList<>();
    private double oldPrice;

    /**
     * Current meaning of btOk, one of the constants below. The starting value 0 matches no case,
     * so taps do nothing until the first detail response sets a state.
     */
    private int buttonStatus = 0;
    /**
     * Button states. In the btOk handler only TOCUT, RECUT, TOINVITE and CUTSUCCESS lead to an
     * action; the other states just break.
     */
    private final int TOCUT = 1, TOINVITE = 2, RECUT = 3, UNSTART = 4, FINISH = 5, SOLDOUT = 6, CUTSUCCESS = 7, CUTFAILED = 8;
    private ShareDialog shareDialog;
    /**
     * Countdown subscription shared by checkTimeStart and checkTimeEnd. Starting either one
     * disposes whatever countdown was running.
     */
    private Disposable countdownDisposable;
    /**
     * Server time in milliseconds from the last detail response. It is used instead of the device
     * clock for deadline checks and countdowns.
     */
    private long timestamps;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_cut_detail;
    }

    @Override
    protected void initView() {
        // The id extra is the product id, passed to every detail request.
        id = getIntent().getStringExtra("id");
        // Without a launchUserId extra the page shows the logged-in user's own campaign.
        if (TextUtils.isEmpty(getIntent().getStringExtra("launchUserId"))){
            launchUserId = UserInfoManager.getInstance().getUserInfo().getId();
        }else {
            launchUserId = getIntent().getStringExtra("launchUserId");
        }
        // An empty product id shows a toast and closes the page.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.showToast("查询商品id出错");
            finish();
        }
        // Both toolbars are padded down by the status bar height so their content sits below it.
        llToolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        llToolBar01.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack01.setOnClickListener(v -> finish());
        ivBack.setOnClickListener(v -> finish());

        seekBar.setEnable(true);
        // Adds the strike-through paint flag so the original price shows crossed out.
        tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //helpInfo
        rvHelpList.setLayoutManager(new LinearLayoutManager(this));
        helpListAdapter = new CutHelpListAdapter(R.layout.adapter_cut_helper, helperData);
        rvHelpList.setAdapter(helpListAdapter);

        // Acts on buttonStatus as last set by setButtonStatus or by a countdown callback. Disabled
        // states also fall into cases that only break, so a tap there changes nothing.
        btOk.setOnClickListener(v -> {
            switch (buttonStatus) {
                case CUTFAILED:
                    break;
                case CUTSUCCESS:
                    Intent intent1 = new Intent(this, CheckOrderActivity.class);
                    intent1.putExtra("cutInfo", bean);
                    startActivity(intent1);
                    break;
                case FINISH:
                    break;
                case RECUT:
                    // Re-launching hides the pay button before sending the new cut.
                    btPay.setVisibility(View.GONE);
                    toCutGoods();
                    break;
                case SOLDOUT:
                    break;
                case TOCUT:
                    toCutGoods();
                    break;
                case TOINVITE:
                    inviteCut();
                    break;
                case UNSTART:
                    break;
            }
        });

        // Pay opens order checkout with the current detail bean, the same way the CUTSUCCESS case
        // does.
        btPay.setOnClickListener( v -> {
            Intent intent1 =new Intent(this, CheckOrderActivity.class);
            intent1.putExtra("cutInfo",bean);
            startActivity(intent1);
        });

        llHome.setOnClickListener(v -> {
            startActivity(new Intent(this,MainActivity.class));
        });
    }

    /**
     * Reloads the detail on every resume. Coming back from checkout, sharing or the helper list
     * therefore refreshes prices, helpers and the button state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestDetail(id);
    }

    /**
     * Sends one cut for the current SKU. On success it reloads the detail, which works out the
     * button again, and shows the amount cut in a dialog.
     */
    private void toCutGoods() {
        if (TextUtils.isEmpty(bargainSkuId)) return;
        showProgressDialog();
        model.toCutGoods(bargainSkuId, new ResultCallback<HttpResult<ToCutBean>>() {
            @Override
            public void onSuccess(HttpResult<ToCutBean> result) {
                if (result.isSuccess()) {
                    hideProgressDialog();
                    requestDetail(id);
                    ToCutBean resultObject = result.resultObject;
                    // requestDetail returns at once, so this dialog opens while the refreshed
                    // detail is still loading. For example, an amount of 12.5 is shown as ¥12.5.
                    showCutSuccessDialog(resultObject.getMoney().getAmount());
                } else {
                    hideProgressDialog();
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                hideProgressDialog();
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Builds a new centered dialog on each call. Its invite text closes the dialog and opens the
     * same share sheet that the TOINVITE state uses.
     */
    private void showCutSuccessDialog(double amount) {
        cutDialog = new CustomDialog(this, 0.8f, 0, Gravity.CENTER) {
            @Override
            protected void onBindView() {
                TextView tvInvite = (TextView) getView(R.id.tvInvite);
                TextView tvDes = (TextView) getView(R.id.tvDes);
                tvDes.setText("¥" + amount);
                tvInvite.setOnClickListener(v -> {
                    dismiss();
                    inviteCut();
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.dialog_cut_success;
            }
        };
        cutDialog.show();
    }

    /**
     * The share dialog is built once and reused. Its listener reads bean when tapped, so after a
     * detail reload it shares the newer data.
     */
    private void inviteCut() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, false, true);
            shareDialog.setOnShareClickListener(type -> {
                // Both share targets build the same link and text. They differ only in the WeChat
                // scene: a chat session here, the timeline in the next branch.
                if (type == ShareDialog.SHARE_WECHAT) {
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                        return;
                    }

                    // Nothing is shared until a detail response has been stored.
                    if (bean != null) {
                        String imgPath = "";
                        if (bean.getSku().getImageUrl() != null) {
                            imgPath = bean.getSku().getImageUrl();
                        }
                        // The link carries the SKU id and the launcher's user id from bean, so
                        // whoever opens it reaches this same campaign.
                        String url = Constant.CJJ_SHARE_CUT + "?bargainSkuId=" + bean.getSku().getId() + "&launchUserId=" + bean.getBargainLaunch().getUserId();

                        // The text joins the suggest price, product name and floor sale price, for
                        // example 199.0, the name and 9.9.
                        shareDialog.shareWechat(url, "好友需要你的助力", "我正在参加价值" + bean.getSku().getSuggestPrice().getAmount() + "元的" + bean.getSku().getName() + "最低砍至" + bean.getSku().getSalePrice().getAmount() + "元！快来帮我砍一刀吧", SendMessageToWX.Req.WXSceneSession, imgPath);
                    }

                } else if (type == ShareDialog.SHARE_FRIEND) {
                    if (!shareDialog.getApi().isWXAppInstalled()) {
                        ToastUtils.showToast("请先安装微信客户端");
                        return;
                    }
                    if (bean != null) {
                        String imgPath = "";
                        if (bean.getSku().getImageUrl() != null) {
                            imgPath = bean.getSku().getImageUrl();
                        }
                        String url = Constant.CJJ_SHARE_CUT + "?bargainSkuId=" + bean.getSku().getId() + "&launchUserId=" + bean.getBargainLaunch().getUserId();
                        shareDialog.shareWechat(url, "好友需要你的助力", "我正在参加价值" + bean.getSku().getSuggestPrice().getAmount() + "元的" + bean.getSku().getName() + "最低砍至" + bean.getSku().getSalePrice().getAmount() + "元！快来帮我砍一刀吧", SendMessageToWX.Req.WXSceneTimeline, imgPath);
                    }
                }
            });
        }
        shareDialog.show();
    }

    /**
     * Fetches the detail for id as seen by launchUserId, with a progress dialog shown while it
     * loads. Errors are only toasted and the page keeps its previous content.
     */
    private void requestDetail(String id) {
        showProgressDialog();
        model = new GoodsCutModel();
        model.getCutDetail(id, launchUserId, new ResultCallback<HttpResult<CutDetailBean>>() {
            @Override
            public void onSuccess(HttpResult<CutDetailBean> result) {
                hideProgressDialog();
                if (result.isSuccess()) {
                    // Must be stored before getDetail, because setButtonStatus and the countdowns
                    // compare against timestamps.
                    timestamps = result.timestamps;
                    getDetail(result.resultObject);
                } else {
                    hideProgressDialog();
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                hideProgressDialog();
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * The id here is a launch id, not the product id. The result and that same id go to
     * getHelperInfo. Errors are only toasted, so the previous helper list stays on screen.
     */
    private void requestHelperInfo(String id) {
        model.getCutHelperInfo(1, 10, id, new ResultCallback<HttpResult<CutHelperBean>>() {
            @Override
            public void onSuccess(HttpResult<CutHelperBean> result) {
                if (result.isSuccess()) {
                    getHelperInfo(result.resultObject, id);
                } else {
                    ToastUtils.showToast(result.exceptionMessage);
                }
            }

            @Override
            public void onFail(String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Shows at most five helpers. With more than five, the first five are shown and one footer is
     * added that opens HelpListActivity for the launch. The footer count check stops repeated
     * reloads from stacking footers. With five or fewer, all are shown and any footer is removed.
     * For example, 8 helpers show 5 plus the footer, and 5 helpers show 5 with no footer.
     */
    private void getHelperInfo(CutHelperBean bean, String launchId) {
        helperData.clear();
        if (bean.getList().size() > 5) {
            helperData.addAll(bean.getList().subList(0, 5));
            if (helpListAdapter.getFooterLayoutCount() <= 0) {
                View view = View.inflate(this, R.layout.help_list_foot, null);
                // The footer keeps the launch id it was created with. Later reloads keep the
                // existing footer and so do not update that id.
                view.setOnClickListener(v -> {
                    Intent intent = new Intent(this, HelpListActivity.class);
                    intent.putExtra("id", launchId);
                    startActivity(intent);
                });

                helpListAdapter.addFooterView(view);
            }
        } else {
            helperData.addAll(bean.getList());
            helpListAdapter.removeAllFooterView();
        }


        // The list was changed in place, so the adapter needs a full refresh.
        helpListAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the bean for later clicks and share texts, then draws every section from it. Its last
     * steps are setButtonStatus and setting bargainSkuId.
     */
    private void getDetail(CutDetailBean bean) {
        this.bean = bean;
        // needNewUser 1 hides the new-user tag and 2 shows it. Any other value leaves the tag's
        // visibility as it was.
        if (bean.getBargain().needNewUser == 1) {//没有新用户要求
            tvIsNew.setVisibility(View.GONE);
        } else if (bean.getBargain().needNewUser == 2) {
            tvIsNew.setVisibility(View.VISIBLE);
        }
        //banner
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        banner.setImageLoader(new BannerLoader());

        //设置图片集合
        List<String> images = new Gson().fromJson(bean.getSpuDetail().getImageUrls(), new TypeToken<List<String>>() {
        }.getType());
        if (images != null && images.size() > 0) {
            banner.setImages(images);
        }
        //设置轮播动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置轮播间隔时间
        banner.setDelayTime(3000);
        //设置是否为自动轮播，默认是“是”
        banner.isAutoPlay(true);
        //设置指示器的位置
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.start();

        tvPerson.setText(bean.getBargain().getHelpMaxNum() + "人砍到底");
        tvNowPrice.setText(String.format("底价 ¥%s", bean.getSku().getSalePrice().getAmount()));
        tvNowPrice2.setText(String.format("底价¥%s", bean.getSku().getSalePrice().getAmount()));
        tvOldPrice.setText(String.format("¥%s", bean.getSku().getSuggestPrice().getAmount()));
        tvOldPrice2.setText(String.format("原价¥%s", bean.getSku().getSuggestPrice().getAmount()));
        oldPrice = bean.getSku().getSuggestPrice().getAmount();
        btTitle.setText(bean.getSku().getName());
        // The helper count appears only once a campaign exists, written as helped/max, for example
        // (3/10).
        if (bean.getBargainLaunch() != null) {
            llHelpInfo.setVisibility(View.VISIBLE);
            tvPersonNum.setText("（" + bean.getBargainLaunch().getHelpBargainNum() + "/" + bean.getBargain().getHelpMaxNum() + ")");
        } else {
            llHelpInfo.setVisibility(View.GONE);
        }

        if (bean.getBargainLaunch() != null) {
            // Progress is how far the current price has moved from the suggest price toward the
            // floor: 1 - (surplus - sale) / (suggest - sale). For example, suggest 100, floor 20
            // and surplus 60 give 1 - 40/80 = 0.5.
            double surplusPrice = bean.getBargainLaunch().getSurplusMoney().getAmount();
            double suggestPrice = bean.getSku().getSuggestPrice().getAmount();
            double salePrice = bean.getSku().getSalePrice().getAmount();
            seekBar.setPercent((float) (1 - (surplusPrice - salePrice) / (suggestPrice - salePrice)), "当前价格¥" + bean.getBargainLaunch().getSurplusMoney().getAmount());
        } else {
            // With no campaign yet, the bar is empty and shows the suggest price.
            seekBar.setPercent(0, "当前价格¥" + bean.getSku().getSuggestPrice().getAmount());
        }

        // The WebView is built only on the first detail that has HTML, so later reloads leave the
        // shown page as it is.
        addWebviewDetail(bean);
        setButtonStatus(bean);
        // Set only after the button state is chosen, so a cut is possible only once a detail
        // response has arrived.
        bargainSkuId = bean.getSku().getId();
    }

    /**
     * Chooses btOk's text, look and buttonStatus from the launch status, stock, campaign status
     * and server time. The order matters because the first matching check wins. tvLimitTime starts
     * hidden, and only branches that write the claim deadline text show it. Branches with a
     * campaign to show also request its helper list.
     */
    private void setButtonStatus(CutDetailBean bean) {
        tvLimitTime.setVisibility(View.GONE);
        // Launch status 3 is the claimed state per its comment. It is checked before anything else
        // and turns the button off.
        if (bean.getBargainLaunch() != null && bean.getBargainLaunch().getStatus() == 3) {//已领取
            btOk.setClickable(false);
            btOk.setText("已领取");
            btPay.setVisibility(View.GONE);
            requestHelperInfo(bean.getBargainLaunch().getId());
            btOk.setTextColor(getResources().getColor(R.color.color_7B7A8B));
            btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_e7e8e9, null));

        } else if (bean.getBargainLaunch() != null && (bean.getBargainLaunch().getStatus() == 8 || bean.getBargainLaunch().getStatus() == 18)) {

            // For launch status 8 or 18, stock left is num minus applyNum minus auditPassedNum.
            // Zero or less while isIsBargain is true means sold out; otherwise a re-launch is
            // offered. For example, 50 - 30 - 20 = 0 is sold out.
            if ((bean.getSku().getNum() - bean.getSku().getApplyNum() - bean.getSku().getAuditPassedNum()) <= 0 && bean.isIsBargain()) {//售罄
                btOk.setClickable(false);
                btOk.setText("已售罄");
                btOk.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_e7e8e9, null));
                buttonStatus = SOLDOUT;

                tvLimitTime.setVisibility(View.GONE);
            } else {
                tvLimitTime.setVisibility(View.VISIBLE);
                tvLimitTime.setText("请在" + bean.getLaunchValidDate() + "之前购买或领取砍价商品");
                requestHelperInfo(bean.getBargainLaunch().getId());
                btPay.setVisibility(View.GONE);
                btOk.setClickable(true);
                btOk.setText("重新发起砍价");
                buttonStatus = RECUT;
            }
        } else {
            // Outside those launch states, a completed bargain is checked before stock and
            // campaign status. A finished cut is therefore offered for claiming even when the
            // stock formula gives zero.
            if (bean.isBargainCompleted()) {//砍价成功
                btOk.setClickable(true);
                btOk.setText("砍价成功，立即领取");
                requestHelperInfo(bean.getBargainLaunch().getId());
                btOk.setTextColor(getResources().getColor(R.color.white));
                btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_fc7c51_bg, null));
                buttonStatus = CUTSUCCESS;

                tvLimitTime.setVisibility(View.VISIBLE);
                tvLimitTime.setText("请在" + bean.getLaunchValidDate() + "之前购买或领取砍价商品");
            } else if ((bean.getSku().getNum() - bean.getSku().getApplyNum() - bean.getSku().getAuditPassedNum()) <= 0 && bean.isIsBargain()) {//售罄
                btOk.setClickable(false);
                btOk.setText("已售罄");
                btOk.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_e7e8e9, null));
                buttonStatus = SOLDOUT;

                tvLimitTime.setVisibility(View.GONE);
            } else if (bean.getBargain().getStatus() == 2) {//进行中
                if (bean.isIsBargain()) {//参与了砍价
                    // The deadline is parsed as yyyy-MM-dd HH:mm:ss and compared with server time.
                    // For example, a deadline of 1,000,000 ms against a server time of 1,000,500
                    // ms counts as expired and offers a re-launch.
                    if (bean.getLaunchValidDate() != null && DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", bean.getLaunchValidDate()) < timestamps) {//砍价发起时间超过时限
                        tvLimitTime.setVisibility(View.VISIBLE);
                        tvLimitTime.setText("请在" + bean.getLaunchValidDate() + "之前购买或领取砍价商品");
                        btOk.setClickable(true);
                        requestHelperInfo(bean.getBargainLaunch().getId());
                        btOk.setText("已超时，请重新发起砍价");
                        buttonStatus = RECUT;
                    } else {//砍价发起时间未超过时限
                        // Deadline not reached, or no deadline given: a new cut can be started.
                        btOk.setClickable(true);
                        btOk.setText("发起砍价");
                        buttonStatus = TOCUT;
                    }
                } else {
                    if (bean.getBargainLaunch() != null) {
                        // A launch stays open for validPeriod minutes after createTime. For
                        // example, validPeriod 1440 adds 1440*60*1000 = 86,400,000 ms, so a launch
                        // created at time T is open until T plus one day of server time.
                        if (DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", bean.getBargainLaunch().getCreateTime()) + (bean.getBargain().getValidPeriod() * 60 * 1000) > timestamps) {//发起砍价时间未超时
                            tvLimitTime.setVisibility(View.VISIBLE);
                            tvLimitTime.setText("请在" + bean.getLaunchValidDate() + "之前购买或领取砍价商品");
                            // Starts the hour, minute and second countdown, which switches the
                            // page to RECUT when it ends.
                            checkTimeEnd(bean);
                            requestHelperInfo(bean.getBargainLaunch().getId());
                            btOk.setClickable(true);
                            btOk.setText("邀请砍价，还差" + (bean.getBargain().getHelpMaxNum() - bean.getBargainLaunch().getHelpBargainNum()) + "人");
                            buttonStatus = TOINVITE;
                        } else {//发起砍价时间超时了
                            tvLimitTime.setVisibility(View.VISIBLE);
                            tvLimitTime.setText("请在" + bean.getLaunchValidDate() + "之前购买或领取砍价商品");
                            requestHelperInfo(bean.getBargainLaunch().getId());
                            // After the launch window expires, btPay is shown next to the
                            // re-launch action.
                            btPay.setVisibility(View.VISIBLE);
                            btOk.setClickable(true);
                            btOk.setText("重新发起砍价");
                            buttonStatus = RECUT;
                        }
                    }
                }

                // Every running-campaign outcome gets the active color and background.
                btOk.setTextColor(getResources().getColor(R.color.white));
                btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_fc7c51_bg, null));
            } else if (bean.getBargain().getStatus() == 1) {//未开始
                // Not started (status 1): the button stays off, but the countdown can turn it into
                // a live cut button when time runs out.
                checkTimeStart(bean);
                btOk.setClickable(false);
                btOk.setText("未开始");
                btOk.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_e7e8e9, null));
                buttonStatus = UNSTART;
            } else {
                // Any other campaign status is treated as ended.
                btOk.setClickable(false);
                btOk.setText("已结束");
                btOk.setTextColor(getResources().getColor(R.color.color_7B7A8B));
                btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_e7e8e9, null));
                buttonStatus = FINISH;
            }
        }
    }

    /**
     * Creates the WebView from the application context only once, and inserts it as the first
     * child of llDetail. Images in the HTML get a max-width of 100% and auto height so they fit
     * the screen width.
     */
    private void addWebviewDetail(CutDetailBean bean) {
        if (bean.getSpuDetail().getDetail() == null) {
            return;
        }

        if (webView == null) {
            webView = new WebView(BaseApp.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(params);
            llDetail.addView(webView, 0);
            webView.setWebViewClient(new WebViewClient());
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDisplayZoomControls(false);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setAllowFileAccess(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setDefaultTextEncodingName("utf-8");
            // For example, <img src=a.png> becomes <img style='max-width:100%;height:auto'
            // src=a.png>.
            String html = bean.getSpuDetail().getDetail().replace("<img", "<img style='max-width:100%;height:auto'");

            // With a null base URL the HTML string is loaded on its own, encoded as utf-8.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        }
    }

    /**
     * Counts down in whole seconds of server time to the campaign start. If the start is now or
     * already past, no countdown runs and the button stays as set.
     */
    private void checkTimeStart(CutDetailBean bean) {
        long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", bean.getBargain().getStartTime());
        long remainTime = (time - timestamps) / 1000;
        if (remainTime > 0) {
            if (countdownDisposable != null) countdownDisposable.dispose();
            // intervalRange emits 0 through remainTime, one value per second starting at once,
            // then completes. For example, remainTime 3 emits 0,1,2,3, which shows 3,2,1,0 left.
            countdownDisposable = Flowable.intervalRange(0, remainTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .doOnNext(aLong -> {
                        long times = remainTime - aLong;
                        // When getDay gives "0" and getHour gives "00", only minutes and seconds
                        // are shown. When only the day is "0", hours are added. Otherwise all four
                        // units are shown.
                        if (getDay(times).equals("0")&&getHour(times).equals("00")) {
                            btOk.setText(String.format("%s分%s秒后开始", getMinute(times), getSeconds(times)));
                        }else if (getDay(times).equals("0")){
                            btOk.setText(String.format("%s时%s分%s秒后开始", getHour(times), getMinute(times), getSeconds(times)));
                        }else {
                            btOk.setText(String.format("%s天%s时%s分%s秒后开始", getDay(times), getHour(times), getMinute(times), getSeconds(times)));
                        }

                        // Set again on every tick, so taps stay inactive while the count runs.
                        buttonStatus = UNSTART;
                    })
                    .doOnComplete(() -> {
                        // When the count ends, the button becomes a live cut button without
                        // reloading the detail.
                        btOk.setClickable(true);
                        btOk.setText("发起砍价");
                        btOk.setTextColor(getResources().getColor(R.color.white));
                        btOk.setBackgroundDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.r24_fc7c51_bg, null));
                        buttonStatus = TOCUT;
                    })
                    .subscribe();
        }
    }

    /**
     * Counts down the time left to help this launch, which is createTime plus validPeriod minutes,
     * into the hour, minute and second views. When the time ends, or is already over, the page
     * switches to the re-launch state with btPay shown.
     */
    private void checkTimeEnd(CutDetailBean bean) {
        llTime.setVisibility(View.VISIBLE);
        long time = DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", bean.getBargainLaunch().getCreateTime()) + (bean.getBargain().getValidPeriod() * 60 * 1000);
        long remainTime = (time - timestamps) / 1000;
        if (remainTime > 0) {
            llTime.setVisibility(View.VISIBLE);
            if (countdownDisposable != null) countdownDisposable.dispose();
            countdownDisposable = Flowable.intervalRange(0, remainTime + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onBackpressureDrop()
                    .doOnNext(aLong -> {
                        // Seconds remaining at this tick.
                        long times = remainTime - aLong;
                        tvHour.setText(getHour(times));
                        tvMinute.setText(getMinute(times));
                        tvSeconds.setText(getSeconds(times));
                    })
                    .doOnComplete(() -> {
                        // Shows the claim deadline text, hides the countdown row and offers a
                        // re-launch plus btPay.
                        tvLimitTime.setVisibility(View.VISIBLE);
                        tvLimitTime.setText("请在" + bean.getLaunchValidDate() + "之前购买或领取砍价商品");
                        llTime.setVisibility(View.GONE);
                        btPay.setVisibility(View.VISIBLE);
                        btOk.setClickable(true);
                        btOk.setText("重新发起砍价");
                        buttonStatus = RECUT;
                    })
                    .subscribe();
        } else {
            // Already expired: apply the end state at once, without a countdown.
            tvLimitTime.setVisibility(View.VISIBLE);
            tvLimitTime.setText("请在" + bean.getLaunchValidDate() + "之前购买或领取砍价商品");
            btPay.setVisibility(View.VISIBLE);
            btOk.setClickable(true);
            btOk.setText("重新发起砍价");
            buttonStatus = RECUT;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown first means no later tick touches views after the activity is
        // gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        if (webView != null) {
            try {
                // The WebView is emptied, its history cleared and it is removed from its parent
                // before destroy. Any error along the way is only logged, so super.onDestroy still
                // runs.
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

}
