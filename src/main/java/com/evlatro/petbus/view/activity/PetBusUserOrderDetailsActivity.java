/*
 * Shows one pet-transport order to its customer and offers the actions the order's status allows.
 * The order id comes from the intent extra "id"; request asks PetBusMyOrderPresenter for the
 * details, and the getMyOrderDetails callback fills every section, rebuilds the time and fee
 * lists, then runs checkStatus, which picks the visible buttons and panels and, for statuses 3 and
 * 4, fetches driver data through DriverInfoPresenter. Clicks open dialogs for paying, cancelling,
 * rating and calling the driver or support; their results return through the presenter view
 * callbacks or inline ResultCallback objects. Most successful changes post UserOrderEvent on
 * EventBus and fetch the details again. Payment runs through PayPresenter and PayHelper, with
 * Alipay results arriving on AliHandler and WeChat results arriving as a WeChatPayEvent while the
 * activity is registered on EventBus.
 */
package com.evlatro.petbus.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.DriverInfoContract;
import com.evlatro.petbus.model.EvaluationModel;
import com.evlatro.petbus.model.PetBusMyOrderContract;
import com.evlatro.petbus.model.PhoneModel;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.DriverInfoBean;
import com.evlatro.petbus.model.entity.PetBusFreeBean;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.evlatro.petbus.model.entity.PetBusTimeBean;
import com.evlatro.petbus.model.event.UserOrderEvent;
import com.evlatro.petbus.model.event.UserOrderJumpEvent;
import com.evlatro.petbus.presenter.DriverInfoPresenter;
import com.evlatro.petbus.presenter.PetBusMyOrderPresenter;
import com.evlatro.petbus.view.adapter.PetBusFreeAdapter;
import com.evlatro.petbus.view.adapter.PetBusTimeAdapter;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.model.bean.pay.PayContract;
import com.cjj.commonlibrary.model.bean.pay.PayParamsBean;
import com.cjj.commonlibrary.model.bean.pay.WeChatPayEvent;
import com.cjj.commonlibrary.pay.AliPayResult;
import com.cjj.commonlibrary.pay.PayHelper;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.presenter.pay.PayPresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.ClipboardUtil;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.DensityUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.skip.SkipUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.FlowLayout;
import com.cjj.resourcelibrary.Constant;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.wsj.library.AndRatingBar;

/**
 * Serves as the view for three presenters bundled in one MultiplePresenter. Its fields hold the
 * bound views, the latest order and driver data, and the dialogs that are kept and reused between
 * clicks.
 */
public class PetBusUserOrderDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements PetBusMyOrderContract.IPetBusMyOrderView, DriverInfoContract.IDriverInfoView, PayContract.IPayView, View.OnClickListener {
    private NestedScrollView nestedScrollView;
    private FlowLayout flowLayout;
    private LinearLayout llZzff;
    private LinearLayout llPetCode;
    private RelativeLayout reTitle;
    private ImageView ivPetBack, ivPetFont;
    private RelativeLayout rePrice;
    private LinearLayout llDriver;
    private LinearLayout llComment;
    private LinearLayout llIdea;
    private LinearLayout llTop;

    private TextView tvTitleStatus;
    private BoldTextView btCode;

    private TextView tvPrice;
    private TextView tvOtherFree;
    private BoldTextView btPrice;
    private BoldTextView btCancelOrder;
    private BoldTextView btContractDriver;
    private BoldTextView btDriverInfo;
    private BoldTextView btCancelOrder01;
    private TextView tvKefu;


    private TextView btOk;

    private TextView tvOrderNo, tvOrderTime, tvStatus, tvJcInfo, tvIdea;
    private AndRatingBar ratingBar;
    private TextView tvOrderMoney, tvCouponMoney;
    private TextView tvPetType, tvPetTx, tvPetTz, tvPetMy, tvPetPrice;

    private RecyclerView rvTime;
    private RecyclerView rvFree;

    private BoldTextView btFromAddress, btToAddress;

    private TextView tvNote, tvFcr, tvScr;

    private PetBusMyOrderPresenter petBusMyOrderPresenter;

    private DriverInfoPresenter driverInfoPresenter;

    private DriverInfoBean driverInfoBean;

    private PayPresenter payPresenter;

    private CustomDialog serverCallDialog;

    /**
     * Labels shown in flowLayout. The list is cleared and refilled on every details fetch, so a
     * refetch replaces the labels instead of appending to them.
     */
    private List<LabelBean> flows;

    /**
     * Maps a special-service code to its display label. It is loaded once by initFlow and read by
     * getMyOrderDetails for each code in the order's comma-separated service string.
     */
    private Map<String, LabelBean> flowItems;

    /**
     * 下单的id
     */
    private String id_2;

    /**
     * Created on the first successful open and kept, so later opens show the same dialog object.
     */
    private CustomDialog driverInfoDialog;

    /**
     * Latest order details, or null until the first fetch succeeds. This is why most click
     * handlers return early on null, and why checkStatus, createTime and createFree are only
     * called after it is set.
     */
    private PetBusReceiverOrderDetailsBean petBusReceiverOrderDetailsBean;

    private static int YUE_PAY = 1;
    private static int ALI_PAY = 2;
    private static int WECHAT_PAY = 3;
    /**
     * The payment choice is shared between the pay dialog, which writes it, and getPayInfo, which
     * reads it when the pay parameters arrive to choose between the Alipay and WeChat paths. The
     * dialog resets it to WECHAT_PAY each time it binds.
     */
    private int payType = WECHAT_PAY;

    private CustomDialog driverCallDialog;

    private CustomDialog serverChoiceDialog;
    private CustomDialog cancelOrderDialog, closePayOrderDialog;

    /**
     * Lets onResume skip only its first call. The first fetch already comes from initView.
     */
    private boolean isFirst = true;
    /**
     * Selected and unselected markers for the contact-driver dialog. They are loaded once in
     * initView and given bounds each time one is attached to a TextView.
     */
    private Drawable radio;
    private Drawable radio_un;

    /**
     * initView issues the first details request itself. isFirst keeps the first resume from
     * fetching again, and every later resume refetches, so changes made on other screens (such as
     * the extra-fee screen) appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            request();
        }
        isFirst = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_user_order_details;
    }

    @Override
    protected void initView() {

        flows = new ArrayList<>();

        llTop = (LinearLayout) findViewById(R.id.llTop);

        // Adds the status bar height as top padding, so the header content starts below the status
        // bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);

        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        // This pairs with the unregister in onDestroy. doWechatPay only receives WeChatPayEvent
        // between the two calls.
        EventBus.getDefault().register(this);

        nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        llZzff = (LinearLayout) findViewById(R.id.llZzff);
        reTitle = (RelativeLayout) findViewById(R.id.reTitle);
        tvTitleStatus = (TextView) findViewById(R.id.tvTitleStatus);

        btCode = (BoldTextView) findViewById(R.id.btCode);
        llPetCode = (LinearLayout) findViewById(R.id.llPetCode);

        rePrice = (RelativeLayout) findViewById(R.id.rePrice);
        llDriver = (LinearLayout) findViewById(R.id.llDriver);
        llComment = (LinearLayout) findViewById(R.id.llComment);

        llIdea = (LinearLayout) findViewById(R.id.llIdea);

        ratingBar = (AndRatingBar) findViewById(R.id.ratingBar);

        tvOrderMoney = (TextView) findViewById(R.id.tvOrderMoney);
        tvCouponMoney = (TextView) findViewById(R.id.tvCouponMoney);

        tvIdea = (TextView) findViewById(R.id.tvIdea);

        btFromAddress = (BoldTextView) findViewById(R.id.btFromAddress);
        btToAddress = (BoldTextView) findViewById(R.id.btToAddress);

        btPrice = (BoldTextView) findViewById(R.id.btPrice);

        tvNote = (TextView) findViewById(R.id.tvNote);
        tvFcr = (TextView) findViewById(R.id.tvFcr);
        tvScr = (TextView) findViewById(R.id.tvScr);


        tvPetType = (TextView) findViewById(R.id.tvPetType);
        tvPetTx = (TextView) findViewById(R.id.tvPetTx);
        tvPetTz = (TextView) findViewById(R.id.tvPetTz);
        tvPetMy = (TextView) findViewById(R.id.tvPetMy);
        tvPetPrice = (TextView) findViewById(R.id.tvPetPrice);

        tvJcInfo = (TextView) findViewById(R.id.tvJcInfo);


        ivPetBack = (ImageView) findViewById(R.id.ivPetBack);
        ivPetFont = (ImageView) findViewById(R.id.ivPetFont);

        tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        btCancelOrder01 = (BoldTextView) findViewById(R.id.btCancelOrder01);
        btOk = (TextView) findViewById(R.id.btOk);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvOtherFree = (TextView) findViewById(R.id.tvOtherFree);

        btCancelOrder = (BoldTextView) findViewById(R.id.btCancelOrder);

        tvKefu = (TextView) findViewById(R.id.tvKefu);


        rvTime = (RecyclerView) findViewById(R.id.rvTime);
        // Both lists use a vertical linear layout. Their adapters are replaced on each details
        // fetch by createTime and createFree.
        rvTime.setLayoutManager(new LinearLayoutManager(this));
        rvFree = (RecyclerView) findViewById(R.id.rvFree);
        rvFree.setLayoutManager(new LinearLayoutManager(this));


        btCancelOrder.setOnClickListener(this);
        btOk.setOnClickListener(this);
        tvOtherFree.setOnClickListener(this);

        btContractDriver = (BoldTextView) findViewById(R.id.btContractDriver);
        btDriverInfo = (BoldTextView) findViewById(R.id.btDriverInfo);
        btContractDriver.setOnClickListener(this);
        btDriverInfo.setOnClickListener(this);

        ivPetFont.setOnClickListener(this);
        ivPetBack.setOnClickListener(this);
        tvKefu.setOnClickListener(this);
        btCancelOrder01.setOnClickListener(this);

        radio = ContextCompat.getDrawable(this, R.mipmap.icon_radio_driver);
        radio_un = ContextCompat.getDrawable(this, R.mipmap.icon_radio_driver_un);


        initListener();
        // The id must be read before request below, which passes it to the presenter. It is also
        // reused for driver info, the extra-fee screen and the rating request.
        id_2 = getIntent().getStringExtra("id");

        // flowItems must be loaded before the first details arrive, because getMyOrderDetails
        // looks up service codes in it.
        initFlow();

        request();
    }

    /**
     * Shows the progress dialog and asks for the details of id_2. The dialog is hidden again in
     * getMyOrderDetails or in onFail. Payment success and every resume after the first also call
     * this, so it can run many times per screen.
     */
    public void request() {
        showProgressDialog();
        petBusMyOrderPresenter.getMyOrderDetails(id_2);
    }

    private void initListener() {

        DensityUtils.dip2px(this, 40);

        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });
    }

    /**
     * Called from checkStatus for statuses 3 and 4. The result lands in getDriverInfoDetails and
     * is cached in driverInfoBean for showDriverInfoDialog.
     */
    private void getDriverInfo() {

        showProgressDialog();
        driverInfoPresenter.getDriverInfoDetails(id_2);

    }


    private void initFlow() {

        // Loads the dictionary once per activity. Codes missing from this map have no label to
        // show.
        flowItems = PetBusDictionary.getZZFWMap();

    }


    /**
     * 根据百分比改变颜色透明度
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Only the alpha channel is scaled; the RGB channels are kept. For example, an opaque
        // color (alpha 255) with fraction 0.5 gives (int)127.5 = 127, and fraction 0 gives a fully
        // transparent color with the same RGB.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }


    @Override
    protected MultiplePresenter createPresenter() {
        // The three presenter fields are assigned only here. request, getDriverInfo, the dialogs
        // and the pay flow all call through them, so they depend on this having run before
        // initView.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        petBusMyOrderPresenter = new PetBusMyOrderPresenter();
        multiplePresenter.addPresenter(petBusMyOrderPresenter);

        driverInfoPresenter = new DriverInfoPresenter();
        multiplePresenter.addPresenter(driverInfoPresenter);

        payPresenter = new PayPresenter();
        multiplePresenter.addPresenter(payPresenter);
        return multiplePresenter;
    }

    /**
     * One failure handler for whichever presenter reports through this view. It hides the progress
     * dialog opened by request, getDriverInfo, a cancel or close, or the pay button, then shows
     * the message.
     */
    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }


    @Override
    public void getMyOrderList(PetBusMyOrderBean petBusMyOrderBean) {

    }

    /**
     * Fills the whole screen from one details object, then builds the time list and the fee list,
     * and finally applies the status rules. A null result only hides the progress dialog and
     * leaves the current screen as it is.
     */
    @Override
    public void getMyOrderDetails(PetBusReceiverOrderDetailsBean petBusReceiverOrderDetailsBean) {

        hideProgressDialog();
        if (petBusReceiverOrderDetailsBean == null) {
            return;
        }
        // This is stored before anything else reads it, because the long-click listener,
        // checkStatus, the dialogs and the click handlers all use this field rather than the
        // parameter.
        this.petBusReceiverOrderDetailsBean = petBusReceiverOrderDetailsBean;

        btFromAddress.setText(petBusReceiverOrderDetailsBean.getOrderPet().getGoAddress());
        btToAddress.setText(petBusReceiverOrderDetailsBean.getOrderPet().getDestination());

        tvFcr.setText("(发宠人) " + petBusReceiverOrderDetailsBean.getOrderPet().getSenderName() + " " + petBusReceiverOrderDetailsBean.getOrderPet().getSenderMobile());
        tvScr.setText("(收宠人) " + petBusReceiverOrderDetailsBean.getOrderPet().getReceiverName() + " " + petBusReceiverOrderDetailsBean.getOrderPet().getReceiverMobile());


        tvOrderNo.setText(petBusReceiverOrderDetailsBean.getOrderPet().getOrderNo());
        // The listener reads the field at the moment of the long click, so it copies the latest
        // order number even after a refetch. Returning false leaves the long click unconsumed.
        tvOrderNo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getOrderPet().getOrderNo())) {
                    ClipboardUtil.clipboardCopyText(PetBusUserOrderDetailsActivity.this, petBusReceiverOrderDetailsBean.getOrderPet().getOrderNo());
                    ToastUtils.showToast("复制成功");
                }

                return false;
            }
        });
        tvOrderTime.setText(petBusReceiverOrderDetailsBean.getOrderPet().getCreateTime());
        // The price is divided by 100 and prefixed with the bi string. For example, an order price
        // of 2550 gives 25.5. The double division here turns 2500 into 25.0, and the float
        // division below gives the same text.
        tvOrderMoney.setText(this.getString(R.string.bi) + ((double) petBusReceiverOrderDetailsBean.getOrderPet().getOrderPrice().intValue()) / 100);
        // The coupon amount is shown negated with a leading minus sign, using the same
        // divide-by-100 rule. For example, 300 becomes "-" + bi + 3.0.
        tvCouponMoney.setText("-" + this.getString(R.string.bi) + ((double) petBusReceiverOrderDetailsBean.getOrderPriceDetail().getCouponPrice()) / 100);
        btPrice.setText(this.getString(R.string.bi) + petBusReceiverOrderDetailsBean.getOrderPet().getOrderPrice().intValue() / 100f);


        tvPrice.setText(this.getString(R.string.bi) + petBusReceiverOrderDetailsBean.getOrderPet().getOrderPrice().intValue() / 100f);


        // Reparses goTime from the pattern yyyy-MM-dd HH:mm:ss into a timestamp, then reformats it
        // as MM-dd HH:mm, dropping the year and seconds.
        String date = DateUtils.getTime("MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", petBusReceiverOrderDetailsBean.getOrderPet().getGoTime()));
        String dwType = "";
        // A seat count of 0 means the pet travels alone, giving "仅宠物" plus the time. Any other
        // count n gives "n人护送" plus the time; for example, 2 gives "2人护送  " followed by the date
        // and 接宠.
        if (petBusReceiverOrderDetailsBean.getOrderPet().getSiteNum() == 0) {
            dwType = "仅宠物  " + date + "接宠";
        } else {
            dwType = petBusReceiverOrderDetailsBean.getOrderPet().getSiteNum() + "人护送  " + date + "接宠";
        }


        tvJcInfo.setText(dwType);


        String petTypeStr = "";

        // Type code 1 maps to 狗 and 2 maps to 猫. Every other code, including 0, falls through to
        // 其它宠物.
        if (petBusReceiverOrderDetailsBean.getOrderPet().getPetTypeCode() == 1) {
            petTypeStr = "狗";
        } else if (petBusReceiverOrderDetailsBean.getOrderPet().getPetTypeCode() == 2) {
            petTypeStr = "猫";
        } else {
            petTypeStr = "其它宠物";
        }
        tvPetType.setText(petTypeStr);


        String tx = "";

        // Only body codes 1 to 3 have labels. Any other code sets an empty text.
        if (petBusReceiverOrderDetailsBean.getOrderPet().getPetBodyCode() == 1) {
            tx = "小型";
        } else if (petBusReceiverOrderDetailsBean.getOrderPet().getPetBodyCode() == 2) {
            tx = "中型";
        } else if (petBusReceiverOrderDetailsBean.getOrderPet().getPetBodyCode() == 3) {
            tx = "大型";
        }
        tvPetTx.setText(tx);

        String tz = "";
        // Weight codes 1 to 5 map to increasing kilogram bands. A code outside that range leaves
        // the field empty.
        if (petBusReceiverOrderDetailsBean.getOrderPet().getPetWeightCode() == 1) {
            tz = "0-5kg";
        } else if (petBusReceiverOrderDetailsBean.getOrderPet().getPetWeightCode() == 2) {
            tz = "5-10kg";
        } else if (petBusReceiverOrderDetailsBean.getOrderPet().getPetWeightCode() == 3) {
            tz = "10-20kg";
        } else if (petBusReceiverOrderDetailsBean.getOrderPet().getPetWeightCode() == 4) {
            tz = "20-30kg";
        } else if (petBusReceiverOrderDetailsBean.getOrderPet().getPetWeightCode() == 5) {
            tz = "30kg以上";
        }
        tvPetTz.setText(tz);

        String myWj = "";
        // Only isCage == 1 counts as having a cage. Every other value shows 无笼具.
        if (petBusReceiverOrderDetailsBean.getOrderPet().getIsCage() == 1) {
            myWj = "有笼具";
        } else {
            myWj = "无笼具";
        }
        tvPetMy.setText(myWj);

        // A positive pet price is divided by 100 and suffixed with 元; for example, 1200 gives
        // "12.0元". Zero or negative values show the literal "0元".
        if (petBusReceiverOrderDetailsBean.getOrderPet().getPetPrice() > 0) {
            tvPetPrice.setText((double) petBusReceiverOrderDetailsBean.getOrderPet().getPetPrice() / 100 + "元");
        } else {
            tvPetPrice.setText("0元");
        }

        // An empty remark shows 无 as a hint, not as text, so it keeps the hint styling.
        if (TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getOrderPet().getRemark())) {
            tvNote.setHint("无");
        } else {
            tvNote.setText(petBusReceiverOrderDetailsBean.getOrderPet().getRemark());
        }


        // The special-service section is only made visible when the order has a service string.
        // The string is split on commas and each code is turned into its dictionary label.
        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getOrderPet().getSpacialService())) {
            llZzff.setVisibility(View.VISIBLE);

            // For example, a value of "2,5" splits into the two codes "2" and "5", and each code
            // is looked up in flowItems in that order.
            String ppz[] = petBusReceiverOrderDetailsBean.getOrderPet().getSpacialService().split(",");
            flows.clear();
            for (int i = 0; i < ppz.length; i++) {
                flows.add(flowItems.get(ppz[i]));
            }

            flowLayout.setClick(false);
            flowLayout.setTextSize(14);
            // Clicks are disabled above, so the label callback is left empty.
            flowLayout.setViews(flows, label -> {

            });
        }

        // The pickup code row shows only when the server returns a non-empty code. Otherwise the
        // row is removed from the layout with GONE.
        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getGetPetCode())) {
            llPetCode.setVisibility(View.VISIBLE);
            btCode.setText(petBusReceiverOrderDetailsBean.getGetPetCode());
        } else {
            llPetCode.setVisibility(View.GONE);
        }


        //设置图片
        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getOrderPet().getPetImage()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(12))
                .into(ivPetFont);

        // The front image is always requested, but the back image is optional. Without one, its
        // view is hidden, which also removes it as a click target for the full-screen viewer.
        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getOrderPet().getPetBackImage())) {
            Glide.with(this)
                    .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getOrderPet().getPetBackImage()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CenterCrop(), new RoundedCorners(12))
                    .into(ivPetBack);
        } else {
            ivPetBack.setVisibility(View.GONE);
        }


        // checkStatus runs last because it may call getDriverInfo, which shows a new progress
        // dialog after the one hidden at the top of this method.
        createTime();
        createFree();
        checkStatus();

    }


    /**
     * The server confirmed the cancellation, so the details are fetched again to show the new
     * status. The event lets other EventBus subscribers refresh, and the progress dialog opened by
     * the cancel dialog is hidden when the new details arrive.
     */
    @Override
    public void cancelOrder(String orderId) {
        petBusMyOrderPresenter.getMyOrderDetails(id_2);
        EventBus.getDefault().post(new UserOrderEvent());
    }


    /**
     * This mirrors cancelOrder for an unpaid order that was closed: it refetches the details and
     * notifies subscribers.
     */
    @Override
    public void closePayOrder(String orderId) {
        petBusMyOrderPresenter.getMyOrderDetails(id_2);
        EventBus.getDefault().post(new UserOrderEvent());
    }

    /**
     * Maps the order status to the header text and to which panels and buttons show. btOk's label
     * here must match the action onClick takes for the same status. A status outside 1 to 9
     * changes nothing except the two buttons hidden first.
     */
    private void checkStatus() {
        int status = petBusReceiverOrderDetailsBean.getOrderPet().getStatus();
        // These views are hidden first and only the statuses that offer them show them again, so
        // they cannot linger after a refetch. Each branch sets only some views; btCancelOrder,
        // btContractDriver and llComment keep their layout or earlier state in the branches that skip them.
        btCancelOrder01.setVisibility(View.GONE);
        btOk.setVisibility(View.GONE);
        // Status 1, unpaid: btOk becomes the pay button and btCancelOrder01 offers closing the
        // order. The driver panel and the support entry are hidden.
        if (status == 1) {
            btOk.setVisibility(View.VISIBLE);
            btOk.setText("去付款");
            tvStatus.setText("待付款");
            btCancelOrder01.setVisibility(View.VISIBLE);

            rePrice.setVisibility(View.VISIBLE);
            llDriver.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.GONE);
            tvKefu.setVisibility(View.GONE);

        } else if (status == 2) {
            // Status 2, waiting for a driver: btOk becomes a cancel button, which onClick routes
            // to showCancelDialog with the cancel_order text.
            btOk.setVisibility(View.VISIBLE);
            btOk.setText("取消订单");
            tvStatus.setText("等待司机接单…");

            rePrice.setVisibility(View.VISIBLE);
            llDriver.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.GONE);
            tvKefu.setVisibility(View.GONE);
        } else if (status == 3) {
            tvStatus.setText("待取宠");
            llDriver.setVisibility(View.VISIBLE);

            rePrice.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.GONE);
            btCancelOrder.setVisibility(View.VISIBLE);

            btContractDriver.setVisibility(View.GONE);
            tvKefu.setVisibility(View.VISIBLE);
            // This starts a second request while the details screen is already filled. Its result
            // only updates driverInfoBean.
            getDriverInfo();

        } else if (status == 4) {
            // Status 4, in service: the driver panel shows the contact-driver button instead of
            // cancel, and the extra-fee entry becomes visible.
            getDriverInfo();
            tvStatus.setText("服务中...");
            llDriver.setVisibility(View.VISIBLE);

            rePrice.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.VISIBLE);

            btCancelOrder.setVisibility(View.GONE);
            btContractDriver.setVisibility(View.VISIBLE);
            tvKefu.setVisibility(View.VISIBLE);
        } else if (status == 5) {
            // Status 5, awaiting rating: btOk opens the rating dialog through onClick.
            btOk.setVisibility(View.VISIBLE);
            btOk.setText("去评价");
            tvStatus.setText("订单待评价");

            rePrice.setVisibility(View.VISIBLE);
            llDriver.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.VISIBLE);
            tvKefu.setVisibility(View.VISIBLE);
        } else if (status == 6) {
            // Status 6, completed: the rating block shows only when the server returns an
            // assessment.
            tvStatus.setText("订单已完成");

            rePrice.setVisibility(View.GONE);
            llDriver.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.GONE);
            tvKefu.setVisibility(View.VISIBLE);

            if (petBusReceiverOrderDetailsBean.getAssess() != null) {
                llComment.setVisibility(View.VISIBLE);

                ratingBar.setRating((float) petBusReceiverOrderDetailsBean.getAssess().getNum());
                // An idea that is null or an empty string hides the idea row, so only the star
                // rating remains.
                if (petBusReceiverOrderDetailsBean.getAssess().getIdea() == null || petBusReceiverOrderDetailsBean.getAssess().getIdea().equals("")) {
                    llIdea.setVisibility(View.GONE);
                } else {
                    llIdea.setVisibility(View.VISIBLE);
                    tvIdea.setText(petBusReceiverOrderDetailsBean.getAssess().getIdea());
                }

            }
        } else if (status == 7) {
            // Statuses 7, 8 and 9 (cancelled, refunded, closed) differ only in their header text.
            // All three hide the price, driver, extra-fee and support views.
            tvStatus.setText("已取消");

            rePrice.setVisibility(View.GONE);
            llDriver.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.GONE);
            tvKefu.setVisibility(View.GONE);
        } else if (status == 8) {
            tvStatus.setText("退款成功");

            rePrice.setVisibility(View.GONE);
            llDriver.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.GONE);
            tvKefu.setVisibility(View.GONE);
        } else if (status == 9) {
            tvStatus.setText("已关闭");

            rePrice.setVisibility(View.GONE);
            llDriver.setVisibility(View.GONE);
            tvOtherFree.setVisibility(View.GONE);
            tvKefu.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the timeline rows in a fixed order: create, take, pickup, delivery and cancel. Each
     * row is added only when its timestamp is non-null. For example, an order cancelled before a
     * driver took it shows just the create and cancel rows.
     */
    private void createTime() {
        List<PetBusTimeBean> timeBeanList = new ArrayList<>();
        if (petBusReceiverOrderDetailsBean.getOrderPet().getCreateTime() != null) {
            timeBeanList.add(new PetBusTimeBean("下单时间", petBusReceiverOrderDetailsBean.getOrderPet().getCreateTime()));
        }

        if (petBusReceiverOrderDetailsBean.getTakeOrderTime() != null) {
            timeBeanList.add(new PetBusTimeBean("接单时间", petBusReceiverOrderDetailsBean.getTakeOrderTime()));
        }

        if (petBusReceiverOrderDetailsBean.getGetPetTime() != null) {
            timeBeanList.add(new PetBusTimeBean("取宠时间", petBusReceiverOrderDetailsBean.getGetPetTime()));
        }

        if (petBusReceiverOrderDetailsBean.getOverOrderTime() != null) {
            timeBeanList.add(new PetBusTimeBean("订单送达时间", petBusReceiverOrderDetailsBean.getOverOrderTime()));
        }

        if (petBusReceiverOrderDetailsBean.getCancelOrderTime() != null) {
            timeBeanList.add(new PetBusTimeBean("订单取消时间", petBusReceiverOrderDetailsBean.getCancelOrderTime()));
        }


        PetBusTimeAdapter timeAdapter = new PetBusTimeAdapter(timeBeanList);
        rvTime.setAdapter(timeAdapter);
    }

    /**
     * Builds the fee rows and sets a fresh adapter. The rows are added to freeBeans before
     * setAdapter, so the list is complete by the time the RecyclerView gets it.
     */
    private void createFree() {
        List<PetBusFreeBean> freeBeans = new ArrayList<>();


        PetBusFreeAdapter freeAdapter = new PetBusFreeAdapter(freeBeans);
        // This row is guarded by orderPrice on the order, but its amount comes from payPrice in
        // orderPriceDetail, divided by 100; for example, 1980 shows as bi + 19.8.
        if (petBusReceiverOrderDetailsBean.getOrderPet().getOrderPrice() != null) {
            freeBeans.add(new PetBusFreeBean("实际支付", this.getString(R.string.bi) + (petBusReceiverOrderDetailsBean.getOrderPriceDetail().getPayPrice()) / 100f));
        }

        if (petBusReceiverOrderDetailsBean.getOrderPet().getOtherPrice() != null) {

            // The extra-fee row appears only for a positive amount. Its label comes from the type:
            // 1 gives 高速费, 2 gives 感谢费 and 3 gives 其它费用. Any other type adds no row even when the
            // amount is positive.
            if (petBusReceiverOrderDetailsBean.getOrderPet().getOtherPrice().intValue() > 0) {
                int otherPriceType = petBusReceiverOrderDetailsBean.getOrderPet().getOtherPriceType();

                if (otherPriceType == 1) {
                    freeBeans.add(new PetBusFreeBean("高速费", this.getString(R.string.bi) + (petBusReceiverOrderDetailsBean.getOrderPet().getOtherPrice().intValue()) / 100f));
                } else if (otherPriceType == 2) {
                    freeBeans.add(new PetBusFreeBean("感谢费", this.getString(R.string.bi) + (petBusReceiverOrderDetailsBean.getOrderPet().getOtherPrice().intValue()) / 100f));
                } else if (otherPriceType == 3) {
                    freeBeans.add(new PetBusFreeBean("其它费用", this.getString(R.string.bi) + (petBusReceiverOrderDetailsBean.getOrderPet().getOtherPrice().intValue()) / 100f));
                }


            }
        }

        if (petBusReceiverOrderDetailsBean.getRefundPrice() != null) {
            // The refund row appears only for a positive refund, using the same divide-by-100
            // formatting.
            if (petBusReceiverOrderDetailsBean.getRefundPrice().intValue() > 0) {
                freeBeans.add(new PetBusFreeBean("退款金额", this.getString(R.string.bi) + (petBusReceiverOrderDetailsBean.getRefundPrice().intValue()) / 100f));
            }
        }


        rvFree.setAdapter(freeAdapter);
    }


    /**
     * Dispatches every registered click. Each branch that reads order data first checks that
     * details have arrived.
     */
    @Override
    public void onClick(View view) {
        // The click only continues when ClickUtils.isFastClick returns true, so a rapid second tap
        // on any of these views is dropped.
        if (!ClickUtils.isFastClick()) return;
        int id = view.getId();
        if (id == R.id.btOk) {

            if (petBusReceiverOrderDetailsBean == null) {
                return;
            }


            // btOk's action follows the same status codes as its label in checkStatus: 1 pays, 2
            // cancels and 5 rates. Statuses 3 and 4 do nothing here, since checkStatus keeps the
            // button hidden for them.
            int kStatus = petBusReceiverOrderDetailsBean.getOrderPet().getStatus();

            if (kStatus == 1) {
                if (petBusReceiverOrderDetailsBean == null) {
                    return;
                }
                // The order id becomes the pay dialog's business order number. payPrice is passed
                // as a string, and the dialog parses it back and divides it by 100 for display.
                showPayDialog(petBusReceiverOrderDetailsBean.getOrderPet().getId(), petBusReceiverOrderDetailsBean.getOrderPriceDetail().getPayPrice() + "");
            } else if (kStatus == 2) {

                // This cancel happens before any driver has taken the order, so it uses the
                // cancel_order text. The driver-stage cancel below uses cancel_order_yc instead.
                showCancelDialog(getString(R.string.cancel_order));
            } else if (kStatus == 3) {
            } else if (kStatus == 4) {
            } else if (kStatus == 5) {
                showCommendDialog();
            }
        } else if (id == R.id.btContractDriver) {
            if (petBusReceiverOrderDetailsBean == null) {
                return;
            }
            // The driver phone is fetched on demand after the user picks whom to call.
            showDriverCall();
        } else if (id == R.id.btDriverInfo) {
            // No null check is needed here because showDriverInfoDialog itself returns when driver
            // info has not arrived.
            showDriverInfoDialog();
        } else if (id == R.id.ivPetFont) {
            if (petBusReceiverOrderDetailsBean == null) {
                return;
            }
            // Opens the full-screen viewer with the same formatted URL that Glide loaded into the
            // thumbnail.
            Intent displayIntent = new Intent(this, PetBusImgDisplayActivity.class);
            displayIntent.putExtra("img", PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getOrderPet().getPetImage()));
            startActivity(displayIntent);
        } else if (id == R.id.ivPetBack) {
            if (petBusReceiverOrderDetailsBean == null) {
                return;
            }
            Intent displayIntent02 = new Intent(this, PetBusImgDisplayActivity.class);
            displayIntent02.putExtra("img", PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getOrderPet().getPetBackImage()));
            startActivity(displayIntent02);
        } else if (id == R.id.tvOtherFree) {
            // Only the order id is passed, so the extra-fee screen works without the loaded
            // details. Returning here refetches through onResume.
            Intent intent = new Intent(this, PetBusOtherFreeActivity.class);
            intent.putExtra("orderId", id_2);
            startActivity(intent);
        } else if (id == R.id.btCancelOrder) {
            if (petBusReceiverOrderDetailsBean == null) {
                return;
            }
            // btCancelOrder is only shown for status 3, so this is the cancel offered after a
            // driver has accepted the order.
            showCancelDialog(getString(R.string.cancel_order_yc));
        } else if (id == R.id.tvKefu) {
            showServerChoiceDialog();
        } else if (id == R.id.btCancelOrder01) {
            if (petBusReceiverOrderDetailsBean == null) {
                return;
            }
            // btCancelOrder01 is only shown for unpaid orders, so this closes the order through
            // closePayOrder rather than cancelling it.
            showCloseDialog();
        }
    }

    /**
     * Bottom sheet with two support routes: an in-app service screen opened through SkipUtils, and
     * a phone call to Constant.SERVER_PHONE. It is built once and reused on later taps.
     */
    private void showServerChoiceDialog() {

        // 客服选择

        if (serverChoiceDialog == null) {
            serverChoiceDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_select_service_choice;
                }

                @Override
                protected void onBindView() {

                    TextView tvCallService = (TextView) getView(R.id.tvCallService);
                    View llService = getView(R.id.llService);
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);

                    llService.setOnClickListener(view -> {
                        // 联系客服
                        SkipUtils.toSkip(PetBusUserOrderDetailsActivity.this, "intent://com.evlatro.store.activity.MallServiceActivity?isLogin=1");
                        dismiss();
                    });
                    tvCallService.setOnClickListener(view -> {
                        // 电话沟通
                        call(Constant.SERVER_PHONE);
                        dismiss();
                    });
                    tvCancel.setOnClickListener(
                            view -> dismiss()
                    );
                }
            };
        }
        serverChoiceDialog.show();
    }

    /**
     * A new dialog is built on every call so its content text matches the stage passed in. Note
     * the button roles: tvCancel, labelled 坚持取消, sends the cancellation, while tvSure, labelled
     * 继续行程, only dismisses.
     */
    private void showCancelDialog(String tex) {

        cancelOrderDialog = new CustomDialog(this, 0.8f, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_sure;
            }

            @Override
            protected void onBindView() {
                TextView tvTitle = (TextView) getView(R.id.tvTitle);
                TextView tvContent = (TextView) getView(R.id.tvContent);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvSure = (TextView) getView(R.id.tvSure);

                tvTitle.setText("确认取消订单？");
                tvCancel.setText("坚持取消");
                tvSure.setText("继续行程");
                tvCancel.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    // The progress dialog shown here is hidden either in onFail or when
                    // cancelOrder triggers a refetch and getMyOrderDetails arrives.
                    petBusMyOrderPresenter.cancelOrder(petBusReceiverOrderDetailsBean.getOrderPet().getId());
                });
                tvContent.setText(tex);
                tvSure.setOnClickListener(v -> {
                    dismiss();
                });
            }
        };
        cancelOrderDialog.show();
    }


    /**
     * Same layout and button roles as showCancelDialog, but with fixed text. Confirming calls
     * closePayOrder, whose callback refetches the details.
     */
    private void showCloseDialog() {

        closePayOrderDialog = new CustomDialog(this, 0.8f, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_sure;
            }

            @Override
            protected void onBindView() {
                TextView tvTitle = (TextView) getView(R.id.tvTitle);
                TextView tvContent = (TextView) getView(R.id.tvContent);
                TextView tvCancel = (TextView) getView(R.id.tvCancel);
                TextView tvSure = (TextView) getView(R.id.tvSure);

                tvTitle.setText("确认取消订单？");
                tvCancel.setText("坚持取消");
                tvSure.setText("继续行程");
                tvCancel.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    petBusMyOrderPresenter.closePayOrder(petBusReceiverOrderDetailsBean.getOrderPet().getId());
                });
                tvContent.setText("您的订单已生成，如确认取消，订单将直接关闭");
                tvSure.setOnClickListener(v -> {
                    dismiss();
                });
            }
        };
        closePayOrderDialog.show();
    }

    /**
     * Only caches the driver data and hides the progress dialog. Nothing is drawn until the user
     * opens the driver info dialog.
     */
    @Override
    public void getDriverInfoDetails(DriverInfoBean driverInfoBean) {
        hideProgressDialog();
        this.driverInfoBean = driverInfoBean;
    }


    /**
     * Does nothing until driver info has arrived, which only happens for statuses 3 and 4. The
     * dialog is created on the first successful open and reused afterwards.
     */
    private void showDriverInfoDialog() {
        if (driverInfoBean == null) {
            return;
        }
        if (driverInfoDialog == null) {
            driverInfoDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_driver_info;
                }

                @Override
                protected void onBindView() {

                    ImageView ivCarPhoto = (ImageView) findViewById(R.id.ivCarPhoto);
                    ImageView ivUserIcon = (ImageView) findViewById(R.id.ivUserIcon);
                    BoldTextView btOk = (BoldTextView) findViewById(R.id.btOk);
                    TextView tvCarCard = (TextView) findViewById(R.id.tvCarCard);
                    TextView tvCarColorModel = (TextView) findViewById(R.id.tvCarColorModel);

                    RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                    TextView tvCall = (TextView) findViewById(R.id.tvCall);
                    TextView tvMessage = (TextView) findViewById(R.id.tvMessage);
                    TextView tvCustomerService = (TextView) findViewById(R.id.tvCustomerService);
                    TextView tvShare = (TextView) findViewById(R.id.tvShare);
                    TextView tvWarning = (TextView) findViewById(R.id.tvWarning);

                    TextView tvName = (TextView) findViewById(R.id.tvName);

                    // The car, name and image fields come from the cached driver bean, while the
                    // star rating comes from the order details.
                    DriverInfoBean driverInfoBean1 = driverInfoBean;

                    tvCarCard.setText(driverInfoBean1.getCarNo());
                    tvCarColorModel.setText(driverInfoBean1.getCarModel() + "·" + driverInfoBean1.getCarColor());


                    ratingBar.setRating((float) petBusReceiverOrderDetailsBean.getDriverStairsNum());

                    if (!TextUtils.isEmpty(driverInfoBean1.getDriverName())) {
                        // Only the first character of the driver's name is shown, followed by 师傅.
                        // An empty name leaves the layout's default text.
                        tvName.setText((driverInfoBean1.getDriverName()).substring(0, 1) + "师傅");
                    }

                    // Both the confirm button and the call entry lead to the same contact-driver
                    // dialog.
                    btOk.setOnClickListener(view -> {
                        if (petBusReceiverOrderDetailsBean == null) {
                            return;
                        }

                        showDriverCall();
                    });

                    tvCall.setOnClickListener(view -> {
                        if (petBusReceiverOrderDetailsBean == null) {
                            return;
                        }
                        showDriverCall();
                    });


                    Glide.with(PetBusUserOrderDetailsActivity.this)
                            .load(PetBusRetrofitServiceManager.formatUrl(driverInfoBean1.getDriverAvatar()))
                            .apply((RequestOptions.circleCropTransform()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivUserIcon);


                    Glide.with(PetBusUserOrderDetailsActivity.this)
                            .load(PetBusRetrofitServiceManager.formatUrl(driverInfoBean1.getCarImage()))
                            .transform(new CenterCrop(), new RoundedCorners(12))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivCarPhoto);


                }
            };


        }

        driverInfoDialog.show();
    }


    /**
     * setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set to the
     * drawable's minimum size first; without them the marker would not be drawn at a usable size.
     */
    private void setTextViewDrawable(TextView btCar) {
        radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
        // 第一个参数位于文字的左侧，第二个参数位于文字的顶部，以此类推
        btCar.setCompoundDrawables(radio, null, null, null);
    }

    private void setTextViewUnDrawable(TextView btCar) {
        radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
        // 第一个参数位于文字的左侧，第二个参数位于文字的顶部，以此类推
        btCar.setCompoundDrawables(radio_un, null, null, null);
    }


    // 联系司机
    private void showDriverCall() {
        // A new dialog is built on each call, so every time it opens the selection starts again at
        // the driver (type "1"). Picking a row moves the selected marker to that row and records
        // its type: driver "1", sender "2", receiver "3".
        driverCallDialog = new CustomDialog(this, 0.8f, 0, Gravity.CENTER) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_contract_driver;
            }

            @Override
            protected void onBindView() {

                TextView driverBt = (TextView) getView(R.id.tvXdr);
                TextView senderBt = (TextView) getView(R.id.tvFcr);
                TextView receiverBt = (TextView) getView(R.id.tvScr);
                TextView cancelBt = (TextView) getView(R.id.tvCancel);
                TextView sureBT = (TextView) getView(R.id.tvSure);

                cancelBt.setOnClickListener(view -> {
                    dismiss();
                });
                // The lambdas cannot reassign a local variable, so the chosen type is kept in this
                // mutable holder. It is read only when the confirm button is tapped.
                AtomicReference<String> phoneType = new AtomicReference<>("1");
                driverBt.setOnClickListener(view -> {
                    phoneType.set("1");
                    setTextViewDrawable(driverBt);
                    setTextViewUnDrawable(receiverBt);
                    setTextViewUnDrawable(senderBt);

                });
                senderBt.setOnClickListener(view -> {
                    phoneType.set("2");
                    setTextViewUnDrawable(driverBt);
                    setTextViewUnDrawable(receiverBt);
                    setTextViewDrawable(senderBt);
                });
                receiverBt.setOnClickListener(view -> {
                    phoneType.set("3");
                    setTextViewUnDrawable(driverBt);
                    setTextViewDrawable(receiverBt);
                    setTextViewUnDrawable(senderBt);
                });

                sureBT.setOnClickListener(view -> {
                    dismiss();
                    // The chosen type and the order id go to the server, which returns the number
                    // to dial. isCall is true, so a successful answer opens the dialer.
                    getDriverPhone(petBusReceiverOrderDetailsBean.getOrderPet().getId(), phoneType.get(), true);
                });

            }
        };
        driverCallDialog.show();
    }


    /**
     * Confirmation dialog before dialling the platform number. It is built once, and its dial
     * button applies its own fast-click check.
     */
    private void showServerCallDialog() {

        if (serverCallDialog == null) {
            serverCallDialog = new CustomDialog(this, 0.8f, 0, Gravity.CENTER) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_sure;
                }

                @Override
                protected void onBindView() {
                    TextView tvTitle = (TextView) getView(R.id.tvTitle);
                    TextView tvContent = (TextView) getView(R.id.tvContent);
                    TextView tvCancel = (TextView) getView(R.id.tvCancel);
                    TextView tvSure = (TextView) getView(R.id.tvSure);

                    tvTitle.setText("拨打平台客服电话？");
                    tvContent.setText("工作时间：9:00-18:00");
                    tvSure.setText("拨打");
                    tvCancel.setOnClickListener(v -> {
                        dismiss();
                    });
                    tvSure.setOnClickListener(v -> {
                        if (!ClickUtils.isFastClick()) return;
                        dismiss();
                        call(Constant.SERVER_PHONE);
                    });
                }
            };
        }
        serverCallDialog.show();
    }

    /**
     * An empty number returns before any permission request.
     */
    private void call(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        requestRunPermissions(new String[]{
                Manifest.permission.CALL_PHONE,
        }, new PermissionListener() {
            @Override
            public void onGranted() {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call. The catch keeps a failure to start the dialer from crashing
                    // the screen.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phone);
                    intent.setData(data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // A denied permission runs the same dial path as a granted one.
                onGranted();
            }
        });

    }


    /**
     * Last number fetched by getDriverPhone, overwritten on each successful fetch.
     */
    private String phone;

    /**
     * 拨打联系电话
     */
    private void getDriverPhone(String orderId, String phoneType, boolean isCall) {
        showProgressDialog();
        PhoneModel.newInstance().getDriverPhone(orderId, phoneType, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                // A result that arrives after the activity has begun finishing is ignored, so no
                // dialog or toast touches a closing screen.
                if (isFinishing()) {
                    return;
                }
                hideProgressDialog();
                // A response the server marks as unsuccessful shows its exception message and does
                // not change phone.
                if (!result.isSuccess()) {
                    ToastUtils.showToast(result.exceptionMessage);
                    return;
                }
                phone = result.resultObject;
                if (isCall) {
                    call(phone);
                }
            }

            @Override
            public void onFail(String msg) {
                if (isFinishing()) {
                    return;
                }
                hideProgressDialog();
                ToastUtils.showToast(msg);
            }
        });
    }


    /**
     * A fresh bottom sheet is built on every tap. The star value and text are read only when the
     * submit button is pressed.
     */
    private void showCommendDialog() {

        new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_commend;
            }

            @Override
            protected void onBindView() {

                AndRatingBar ratingBar = (AndRatingBar) getView(R.id.ratingBar);
                EditText editText = (EditText) getView(R.id.etContent);

                BoldTextView btOk = (BoldTextView) getView(R.id.btOk);


                btOk.setOnClickListener(v -> {
                    dismiss();
                    sendCommend(ratingBar.getRating(), editText.getText().toString());
                });

            }
        }.show();
    }

    /**
     * 评价
     */
    private void sendCommend(float stars, String idea) {

        // orderId is always sent. idea is sent only when non-empty, so a blank comment leaves the
        // key out completely.
        Map<String, Object> params = new HashMap<>();

        params.put("orderId", id_2);
        if (!TextUtils.isEmpty(idea)) {
            params.put("idea", idea);
        }
        // The rating is truncated to an int, so a half-star rating such as 4.5 is sent as 4.
        params.put("stars", (int) stars);

        EvaluationModel.newInstance().userEvaluation(params, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onDisposable(Disposable d) {

            }

            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isFinishing()) {
                    return;
                }

                // An unsuccessful response only shows its message. The screen stays open so the
                // user can try again through btOk.
                if (!result.isSuccess()) {
                    ToastUtils.showToast(result.exceptionMessage);
                    return;
                }


                // Subscribers are told the order list changed and, through GO_COMMENT, where to
                // move next. The screen then closes instead of refetching.
                EventBus.getDefault().post(new UserOrderEvent());
                EventBus.getDefault().post(new UserOrderJumpEvent(UserOrderJumpEvent.GO_COMMENT));
                finish();

            }

            @Override
            public void onFail(String msg) {
                if (isFinishing()) {
                    return;
                }

                ToastUtils.showToast(msg);
            }
        });
    }


    /**
     * Bottom sheet for paying order s. The dialog cannot be dismissed by back or outside taps;
     * only the close icon or the pay button closes it.
     */
    private void showPayDialog(String s, String totalPrice) {
        CustomDialog payDialog = new CustomDialog(this, 1, 0, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pay;
            }

            @Override
            protected void onBindView() {

                RelativeLayout rePlayPay = (RelativeLayout) getView(R.id.reAliPay);
                RelativeLayout reWeChatPay = (RelativeLayout) getView(R.id.reWeChatPay);
                RelativeLayout payYePay = (RelativeLayout) getView(R.id.reYuePay);
                // The balance row is hidden, so only Alipay and WeChat can be chosen in this
                // dialog.
                payYePay.setVisibility(View.GONE);
                ImageView ivAliPay = (ImageView) getView(R.id.ivAliPay);
                ImageView ivWeChatPay = (ImageView) getView(R.id.ivWeChatPay);
                ImageView ivYuePay = (ImageView) getView(R.id.ivYuePay);

                ImageView ivClose = (ImageView) getView(R.id.ivClose);

                ivClose.setOnClickListener(v -> {
                    dismiss();
                });


                BoldTextView btPlayPrice = (BoldTextView) getView(R.id.btRealPrice);


                // totalPrice is parsed as a float and divided by 100. For example, "1980" shows bi
                // + 19.8.
                btPlayPrice.setText(PetBusUserOrderDetailsActivity.this.getString(R.string.bi) + Float.parseFloat(totalPrice) / 100);


                BoldTextView btOk = (BoldTextView) getView(R.id.btDialogOk);


                // Every bind restarts with WeChat selected, whatever was picked in an earlier
                // dialog.
                payType = WECHAT_PAY;
                rePlayPay.setOnClickListener(view -> {

                    payType = ALI_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });

                reWeChatPay.setOnClickListener(view -> {
                    payType = WECHAT_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });

                payYePay.setOnClickListener(view -> {
                    payType = YUE_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio);
                });


                // The dialog closes before the request is sent. The progress dialog stays until
                // getPayInfo or onFail.
                btOk.setOnClickListener(v -> {
                    dismiss();
                    showProgressDialog();
                    Map<String, Object> params = new HashMap<>();
                    params.put("bizOrderNo", s);
                    params.put("bizType", 1);

                    params.put("clientType", 2);

                    // payMethod is set only for the two selectable types. The other parameters are
                    // the same for either choice.
                    if (payType == ALI_PAY) {
                        params.put("payMethod", 4);
                    } else if (payType == WECHAT_PAY) {
                        params.put("payMethod", 3);
                    }
                    params.put("spbillCreateIp", SystemUtils.getIP(PetBusUserOrderDetailsActivity.this));
                    payPresenter.getPayInfo(params);
                });


            }
        };
        payDialog.setCancelable(false);
        payDialog.show();
    }

    /**
     * Handles the pay parameters from PayPresenter. Status 1 or 2 launches the payment app chosen
     * by payType, status 3 reports that the order is already paid, and any other value shows a
     * generic failure.
     */
    @Override
    public void getPayInfo(PayParamsBean payParamsBean) {
        hideProgressDialog();
        if (payParamsBean.getPayStatus() == 1 || payParamsBean.getPayStatus() == 2) {


            if (payType == ALI_PAY) {

                aliPay(payParamsBean.getData().getBody());

            } else if (payType == WECHAT_PAY) {
                wechatPay(payParamsBean);
            }


        } else if (payParamsBean.getPayStatus() == 3) {
            ToastUtils.showToast("该订单已支付");
        } else {
            ToastUtils.showToast("失败");
        }
    }

    /**
     * 余额支付
     */
    private void yuePay() {

    }

    /**
     * A new AliHandler is made for each payment, and PayHelper delivers the Alipay result to it.
     */
    private void aliPay(String body) {

        PayHelper.aliPay(this, body, new AliHandler(this));

    }

    /**
     * Static and holding only a weak reference, so a pending payment result does not keep a closed
     * activity in memory. A cleared reference skips the refetch.
     */
    private static class AliHandler extends Handler {
        WeakReference<PetBusUserOrderDetailsActivity> weakReference;

        public AliHandler(PetBusUserOrderDetailsActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages with what == 1 are treated as payment results, and their obj must be
            // the result map.
            if (msg.what == 1) {

                AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                LogUtils.e("xkff", "alipay_status: " + resultStatus);
                // Only result status "9000" counts as paid: subscribers are notified and the
                // details refetched. Every other status shows 支付取消.
                if (TextUtils.equals(resultStatus, "9000")) {
                    if (weakReference.get() != null) {
                        EventBus.getDefault().post(new UserOrderEvent());
                        weakReference.get().request();
                    }
                } else {
                    ToastUtils.showToast("支付取消");
                }
            }
        }
    }


    /**
     * Launches the payment and returns at once. The outcome arrives later as a WeChatPayEvent
     * handled in doWechatPay.
     */
    private void wechatPay(PayParamsBean payParamsBean) {

        PayHelper.weChatPay(this, payParamsBean);

    }

    /**
     * Runs on the main thread because it touches views through request. On success it notifies
     * subscribers and refetches; code -2 shows a cancel toast, and any other failure code is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWechatPay(WeChatPayEvent weChatPayEvent) {

        if (weChatPayEvent.isSuccess()) {
            EventBus.getDefault().post(new UserOrderEvent());
            request();
        } else if (weChatPayEvent.getCode() == -2) {
            //用户选择取消付款
            ToastUtils.showToast("您已取消支付");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initView, so a destroyed screen stops
        // receiving pay events.
        EventBus.getDefault().unregister(this);
    }
}
