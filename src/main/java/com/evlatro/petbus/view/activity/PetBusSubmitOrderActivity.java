/*
 * Collects the details of a pet transport order between two addresses passed in the launching
 * Intent, prices it and submits it, then takes payment by Alipay or WeChat. A driving route search
 * on an AMap map gives the trip distance, and a price request is only sent after the pickup dialog
 * and the pet info dialog have both been confirmed (isJcInfo and isPetInfo). Choices from the
 * dialogs and pickers build up in paramsMap, which checkParams completes and addOrder sends. Pet
 * photos go through a token request and then an upload, and the returned key lands in paramsMap.
 * Once an order exists, the pay dialog's dismissal or a payment result posts EventBus events and
 * closes the screen.
 */
package com.evlatro.petbus.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bumptech.glide.Glide;
import com.evlatro.petbus.PetBusMainActivity;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.CreateOrderContract;
import com.evlatro.petbus.model.CreateOrderModel;
import com.evlatro.petbus.model.PetBusQiNiuContract;
import com.evlatro.petbus.model.SystemConfModel;
import com.cjj.commonlibrary.utils.QiNiuUploadUtils;
import com.evlatro.petbus.model.entity.CreateOrderBean;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.petbus.model.entity.PetBusSumOrderPriceBean;
import com.evlatro.petbus.model.event.PetBusHomeEvent;
import com.evlatro.petbus.model.event.UserOrderEvent;
import com.evlatro.petbus.presenter.CreateOrderPresenter;
import com.evlatro.petbus.presenter.PetBusQiNiuPresenter;
import com.evlatro.petbus.utils.AMapUtils;
import com.evlatro.petbus.utils.DrivingRouteOverlay;
import com.evlatro.petbus.view.adapter.PetBusLabelAdapter;
import com.cjj.commonlibrary.BaseApp;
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
import com.cjj.commonlibrary.utils.AppManager;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DensityUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.SystemUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.utils.video.MediaFile;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.evlatro.pet.view.activity.SelectImgActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.FlowLayout;
import com.cjj.commonlibrary.view.weigit.InputMoneyFilter;
import com.cjj.resourcelibrary.Constant;
import com.contrarywind.view.WheelView;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PetBusSubmitOrderActivity extends BaseMVPActivity<MultiplePresenter> implements View.OnClickListener, CreateOrderContract.ICreateOrderView, PetBusQiNiuContract.IPetBusQiNiuView, PayContract.IPayView {
    /**
     * Payment choices held in payType. Only ALI_PAY and WECHAT_PAY are turned into a payMethod in
     * the pay request, and the balance row that would pick YUE_PAY is hidden in showPayDialog.
     */
    private static int YUE_PAY = 1;
    private static int ALI_PAY = 2;
    private static int WECHAT_PAY = 3;
    private View llBottom, llScroll;
    private LinearLayout llSCR, llFCR;
    private FrameLayout flMap;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;
    private LatLonPoint mStartPoint;//起点，
    private LatLonPoint mEndPoint;//终点
    private AMap aMap;
    private MapView mapView;
    private FlowLayout flowLayout;
    /**
     * Extra-service labels for the flow layout. A status of 1 marks a selected label, and
     * sumAddedService joins the tags of the selected ones.
     */
    private List<LabelBean> flowItems = new ArrayList<>();//添加其他服务
    private TextView tvFcr, tvScr, tvJcInfo, tvPetInfo, tvPetPrice, tvNote, tvScrAddress, tvFcrAddress, tvBjf, tvDetails, tvAgree, tvQueryAgree, tvDes, tvCouponMoney;
    private CustomDialog jcDialog, petInfoDialog, freeDetailsDialog;
    private BoldTextView btOk, btPrice, btFromAddress, btToAddress;
    private ImageView ivFont, ivBack, ivAgree;
    private NestedScrollView nestedScrollView;
    private RelativeLayout reJcInfo, rePric, rePricNo, rePetInfo, rePetPrice, rePetNote, rePetCoupon;

    private String time, poiName, cityCode, fontPath, backPath, countDes, timeDes;
    private List<String> wlYearList = new ArrayList<>();
    private List<String> wlDayList = new ArrayList<>();
    private List<String> wlHoursList = new ArrayList<>();
    private List<String> wlMineList = new ArrayList<>();
    private CreateOrderPresenter createOrderPresenter;
    private PetBusQiNiuPresenter petBusQiNiuPresenter;
    private PayPresenter payPresenter;
    private PetBusAddressBean.DataBean fromAddressBean, toAddressBean;
    private PetBusSumOrderPriceBean.CouponBean couponBean;//优惠券
    private CreateOrderBean createOrderBean;
    private PetBusSumOrderPriceBean petBusSumOrderPriceBean;
    private List<LabelBean> flowDialogList = new ArrayList<>();//同乘人数
    private String count = "0";//同乘人数
    private List<LabelBean> petTypeList = new ArrayList<>();//宠物类型
    private List<LabelBean> petTxList = new ArrayList<>();//宠物体型
    private List<LabelBean> petTzList = new ArrayList<>();//宠物体重
    private List<LabelBean> petMyList = new ArrayList<>();//宠物有无笼具
    /**
     * The last confirmed pet choices. The pet info confirm button overwrites them from whichever
     * label in each list has status 1, so the initial strings only matter before that first
     * confirm.
     */
    private int petType = 1;
    private String petTypeName = "狗";
    private int petTx = 1;
    private String petTxName = "小型";
    private int petTz = 1;
    private String petTzName = "5kg";
    /**
     * Insurance agreement tick in the price dialog. The dialog's confirm button refuses to close
     * while it is false.
     */
    private boolean isSelectXy = false;
    private String note, petPrice = "0";
    /**
     * Trip length in kilometres, set from the route search result. It stays 0 until the first
     * route arrives.
     */
    private float distance;

    /**
     * Request body for addOrder and the source of sumOrderPrice's arguments. initView seeds
     * siteNum, protectPrice, petPrice, petWeightCode, isCage and petBodyCode, so the casts and
     * toString calls in sumOrderPrice and getCouponInfo always find those keys.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    /**
     * Timestamp captured once per initDate call. getDefaultHours reads the same value, so the day
     * wheel and the hour wheel agree on what "now" is.
     */
    private long t;
    /**
     * Which photo the pending upload belongs to. It is set before the token request and read again
     * when the upload succeeds to choose petImage or petBackImage.
     */
    private boolean isPetFont = true;
    private int payType = WECHAT_PAY;

    /**
     * Touch boundary in pixels (220dp) for the scroll view. Touches above it are routed to the map
     * in initListener.
     */
    private int height;
    private boolean isIntercept = false;
    /**
     * Agreement tick on the main screen. Both tvAgree and ivAgree toggle it, and btOk refuses to
     * submit while it is false.
     */
    private boolean isAgree = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_submit_order;
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        // The map view is built in code and added to flMap, which must already be assigned by
        // initView at this point. It stays invisible until a route search returns a path list.
        mapView = new MapView(this);
        mapView.setVisibility(View.INVISIBLE);
        mapView.onCreate(savedInstanceState);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        flMap.addView(mapView, layoutParams);

        // initMap reads both address beans, so they must have been read from the Intent before
        // this call.
        initMap();
    }

    @Override
    protected void initView() {
        // Registration is needed for doWechatPay to receive payment results; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        findViewById(R.id.ivFinish).setOnClickListener(v -> finish());
        // Either extra may be missing. The null checks below only guard the address labels, while
        // initMap, sumOrderPrice and checkParams dereference both beans.
        fromAddressBean = (PetBusAddressBean.DataBean) getIntent().getSerializableExtra("fromData");
        toAddressBean = (PetBusAddressBean.DataBean) getIntent().getSerializableExtra("toData");
        poiName = getIntent().getStringExtra("poiName");
        cityCode = getIntent().getStringExtra("cityCode");

        btPrice = findViewById(R.id.btPrice);
        rePric = findViewById(R.id.rePrice);
        rePricNo = findViewById(R.id.rePriceNo);
        btFromAddress = findViewById(R.id.btFromAddress);
        btToAddress = findViewById(R.id.btToAddress);
        tvFcr = findViewById(R.id.tvFcr);
        tvScr = findViewById(R.id.tvScr);
        llScroll = findViewById(R.id.llScroll);
        llSCR = findViewById(R.id.llSCR);
        llFCR = findViewById(R.id.llFCR);
        llBottom = findViewById(R.id.llBottom);
        flowLayout = findViewById(R.id.flowLayout);
        tvJcInfo = findViewById(R.id.tvJcInfo);
        flMap = findViewById(R.id.flMap);
        reJcInfo = findViewById(R.id.reJcInfo);
        rePetInfo = findViewById(R.id.rePetInfo);
        tvPetInfo = findViewById(R.id.tvPetInfo);
        tvPetPrice = findViewById(R.id.tvPetPrice);
        rePetPrice = findViewById(R.id.rePetPrice);
        tvNote = findViewById(R.id.tvNote);
        rePetNote = findViewById(R.id.rePetNote);
        btOk = findViewById(R.id.btOk);
        tvScrAddress = findViewById(R.id.tvScrAddress);
        tvFcrAddress = findViewById(R.id.tvFcrAddress);
        tvDetails = findViewById(R.id.tvDetails);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        ivAgree = findViewById(R.id.ivAgree);
        tvAgree = findViewById(R.id.tvAgree);
        tvQueryAgree = findViewById(R.id.tvQueryAgree);
        tvDes = findViewById(R.id.tvDes);
        rePetCoupon = findViewById(R.id.rePetCoupon);
        tvCouponMoney = findViewById(R.id.tvCouponMoney);

        // 220dp converted to pixels for the current screen; on a 3x density screen this is 660px.
        height = DensityUtils.dip2px(getApplicationContext(), 220);
        rePetNote.setOnClickListener(this);
        reJcInfo.setOnClickListener(this);
        rePetInfo.setOnClickListener(this);
        rePetPrice.setOnClickListener(this);
        btOk.setOnClickListener(this);
        rePetCoupon.setOnClickListener(this);
        llFCR.setOnClickListener(this);
        llSCR.setOnClickListener(this);
        ivAgree.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        tvQueryAgree.setOnClickListener(this);
        // The service labels and the seat-count list are filled here, before any dialog reads
        // them.
        initFlow();
        initFlowList();


        // Builds the four pet label lists with one default selected in each, matching the
        // petBodyCode, petWeightCode and isCage values seeded below.
        initPetInfoData();
        if (fromAddressBean != null) {
            btFromAddress.setText(fromAddressBean.getAddressDetail());
            tvFcr.setText(fromAddressBean.getName() + " " + fromAddressBean.getMobile());
        }
        if (toAddressBean != null) {
            btToAddress.setText(toAddressBean.getAddressDetail());
            tvScr.setText(toAddressBean.getName() + " " + toAddressBean.getMobile());
        }
        // The bottom bar and the scrolling form appear with their enter animations one second
        // after setup.
        BaseApp.getHandler().postDelayed(() -> {
            llBottom.setVisibility(View.VISIBLE);
            Animation rightIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
            llBottom.setAnimation(rightIn);
            rightIn.start();
            llScroll.setVisibility(View.VISIBLE);
            Animation in = AnimationUtils.loadAnimation(this, R.anim.view_enter);
            llScroll.setAnimation(in);
            in.start();
        }, 1000);
        // siteNum "0" means pet only; petWeightCode is stored as an Integer because sumOrderPrice
        // casts it back; isCage 2 and petBodyCode 1 match the labels selected by default in
        // initPetInfoData.
        paramsMap.put("siteNum", "0");
        paramsMap.put("protectPrice", "0");
        paramsMap.put("petPrice", "0");
        paramsMap.put("petWeightCode", 1);
        paramsMap.put("isCage", 2);
        paramsMap.put("petBodyCode", 1);

        // The fee breakdown needs a price result, so the tap is ignored until one exists. Fast
        // repeated taps are also dropped.
        tvDetails.setOnClickListener(v -> {
            if (!ClickUtils.isFastClick()) return;
            if (petBusSumOrderPriceBean == null) return;
            showFreeDetailsDialog();
        });
        initListener();
        queryUserDes();
    }

    /**
     * Splits touches on the scroll view between the map at the top and scrolling below the height
     * boundary.
     */
    private void initListener() {
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and MOVE update the decision. An UP event reuses the choice made by
                // the gesture's earlier events, so the whole gesture goes to one target.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The y coordinate is relative to the scroll view. With height 660px, a touch
                    // at y=500 goes to the map and one at y=800 scrolls.
                    if ((int) event.getY() > height) {
                        isIntercept = false;
                    } else {
                        isIntercept = true;
                    }
                    LogUtils.e("xkff", event.getY() + "," + event.getX() + "====" + height);
                }
                // When the map takes the gesture, the event is forwarded to mapView and true is
                // returned so the scroll view does not also scroll. Otherwise the parent is asked
                // not to intercept, and false lets the scroll view handle it.
                if (isIntercept) {
                    mapView.dispatchTouchEvent(event);
                } else {
                    nestedScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return isIntercept;
            }
        });
    }

    /**
     * Hides the price and shows the pending row until the presenter answers through the
     * sumOrderPrice(PetBusSumOrderPriceBean) callback. The coupon id is sent as "", so this price
     * never includes a coupon, and distance is sent as text, so 12.345f becomes "12.345".
     */
    private void sumOrderPrice(float distance) {
        rePricNo.setVisibility(View.VISIBLE);
        rePric.setVisibility(View.GONE);
        createOrderPresenter.sumOrderPrice(fromAddressBean.getId(), toAddressBean.getId(), distance + "", (Integer) paramsMap.get("petWeightCode"), paramsMap.get("protectPrice").toString(), "", paramsMap.get("siteNum").toString());
    }

    /**
     * The only seat choice is "pet only", selected by default, so count stays "0" unless the list
     * is extended.
     */
    private void initFlowList() {
        flowDialogList.add(new LabelBean("仅宠物", 1, 1));
    }

    /**
     * Five extra-service labels with tags 1 to 5, none selected. Each label tap recomputes the
     * spacialService entry.
     */
    private void initFlow() {
        flowItems.add(new LabelBean("全程空调", 1, 0));
        flowItems.add(new LabelBean("拒绝放后备箱，放在后座", 2, 0));
        flowItems.add(new LabelBean("我要包车", 3, 0));
        flowItems.add(new LabelBean("需要提供笼子", 4, 0));
        flowItems.add(new LabelBean("沿途喂食喂水", 5, 0));
        flowLayout.setTextSize(13);
        flowLayout.setTextColor(ContextCompat.getColor(this, R.color.color_7B7A8B));
        flowLayout.setViews(flowItems, labelBean -> {
            sumAddedService();
        });
    }

    /**
     * Joins the tags of selected labels with commas and trims the trailing comma. For example,
     * selecting tags 1 and 4 builds "1,4," and stores "1,4". With nothing selected the key is
     * removed, so the request leaves it out.
     */
    private void sumAddedService() {
        String spacialService = "";
        for (int i = 0; i < flowItems.size(); i++) {
            if (flowItems.get(i).getStatus() == 1) {
                spacialService = spacialService + flowItems.get(i).getTag() + ",";
            }
        }
        if (!TextUtils.isEmpty(spacialService)) {
            spacialService = spacialService.substring(0, spacialService.length() - 1);
            paramsMap.put("spacialService", spacialService);
        } else {
            if (paramsMap.get("spacialService") != null)
                paramsMap.remove("spacialService");
        }
    }


    /**
     * Fills wlDayList with seven display labels and wlYearList with the matching yyyy-MM-dd
     * strings at the same indexes, then fills the hour and minute lists for the first day. The
     * pickup dialog's confirm button reads both lists by the chosen day index.
     */
    private void initDate() {
        t = System.currentTimeMillis();

        wlYearList.clear();
        wlDayList.clear();
        wlHoursList.clear();
        wlMineList.clear();
        // Start index of the seven-day loop: 0 to include today, 1 to begin with tomorrow.
        int day = 0;
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(t));
        // c is moved one day ahead, and tomorrow keeps its day of month so the next check can tell
        // whether adding 30 minutes crossed midnight.
        c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
        int tomorrow = c.get(Calendar.DATE);
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 30);
        // c is now plus one day plus 30 minutes, so its hour equals the hour 30 minutes from now.
        // If that hour is 22 or later, or that moment is already past midnight, the loop starts at
        // 1 and today is skipped. For example, at 21:40 the target is 22:10, so the first entry is
        // tomorrow. isClose is only ever set to true in this method.
        if (c.get(Calendar.HOUR_OF_DAY) > 21 || c.get(Calendar.DATE) != tomorrow) {
            isClose = true;
            day = 1;
        }
        // Back to tomorrow at the current time; only the date of c is read below.
        c.add(Calendar.MINUTE, -30);
        // This must come after isClose is decided, because getMine reads it. On a late evening the
        // first minute list therefore starts at 0 instead of at the rounded minute.
        getDefaultHours();
        //共添加7天的数据
        for (int i = day; i < 7 + day; i++) {
            // Index 0 is today and is only reached when day is 0. Its date is taken 30 minutes
            // ahead of t, so it matches the date used by the hour wheel.
            if (i == 0) {
                //当天
                Calendar cc = Calendar.getInstance();
                cc.setTime(new Date(t));
                cc.set(Calendar.MINUTE, cc.get(Calendar.MINUTE) + 30);
                int year = cc.get(Calendar.YEAR);
                int month = cc.get(Calendar.MONTH) + 1;
                int day1 = cc.get(Calendar.DATE);
                String days = day1 + "";
                String mo = month + "";
                if (month < 10) {
                    mo = "0" + month;
                }
                if (day1 < 10) {
                    days = "0" + day1;
                }
                String date = year + "-" + mo + "-" + days;
                wlYearList.add(date);
                wlDayList.add("今天");
            } else if (i == 1) {
                //明天
                Calendar cc = Calendar.getInstance();
                cc.setTime(new Date(t));
                cc.set(Calendar.DATE, cc.get(Calendar.DATE) + 1);
                int year = cc.get(Calendar.YEAR);
                int month = cc.get(Calendar.MONTH) + 1;
                int day1 = cc.get(Calendar.DATE);
                String days = day1 + "";
                String mo = month + "";
                if (month < 10) {
                    mo = "0" + month;
                }
                if (day1 < 10) {
                    days = "0" + day1;
                }
                String date = year + "-" + mo + "-" + days;
                wlYearList.add(date);
                wlDayList.add("明天");
            } else {
                // Days from index 2 on advance c one day at a time, starting from tomorrow.
                // Setting the date past the month's end rolls over, so the day after the 31st of a
                // 31-day month becomes the 1st of the next month. These entries are labelled
                // MM-dd, and the year is kept only in wlYearList.
                MaxDayFromDay_OF_MONTH(c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1));
                LogUtils.e("xkff", c.get(Calendar.DATE) + "==========");
                c.set(Calendar.DATE, c.get(Calendar.DATE) + 1);
                String month = (c.get(Calendar.MONTH) + 1) + "";
                String date = c.get(Calendar.DATE) + "";
                if (month.length() == 1) {
                    month = "0" + month;
                }
                if (date.length() == 1) {
                    date = "0" + date;
                }
                date = month + "-" + date;
                String yyyy = c.get(Calendar.YEAR) + "";
                wlDayList.add(date);
                wlYearList.add(yyyy + "-" + date);
            }
        }

    }

    /**
     * Today's first selectable minute, rounded up to a multiple of 5 by getDefaultHours. The hour
     * wheel listener reuses it when the first hour of today is selected again.
     */
    private int mine;

    /**
     * Fills today's hour wheel from the hour 30 minutes after t through 21. It also sets mine to
     * that minute rounded up to a multiple of 5. A target hour before 6 or after 21 gives a list
     * starting at 6, with mine set to 0.
     */
    private void getDefaultHours() {
        // For example, at 14:47 the target is 15:17: hours 15 to 21 are listed, 17 has remainder
        // 2, so mine becomes 20 and the minute list runs 20, 25, …, 55, 59.
        wlHoursList.clear();
        Calendar time = Calendar.getInstance();
        time.setTime(new Date(t));
        time.set(Calendar.MINUTE, time.get(Calendar.MINUTE) + 30);
        int hour = time.get(Calendar.HOUR_OF_DAY);
        if (hour < 6 || hour > 21) {
            hour = 6;
            time.set(Calendar.MINUTE, 0);
        }
        for (int i = hour; i < 22; i++) {
            wlHoursList.add(i + "时");
        }
        // A target minute above 55, such as 15:56, rounds up to 60; getMine clamps that to 59 so
        // the minute list is never empty.
        int mi = time.get(Calendar.MINUTE);
        int remainder = mi % 5;
        if (remainder == 0) {
            mine = mi;
        } else {
            mine = mi + (5 - remainder);
        }
        getMine(mine);
    }

    /**
     * Tags are the codes sent to the server, and a status of 1 marks the preselected label in each
     * single-choice group.
     */
    private void initPetInfoData() {
        //宠物类型 1：狗；2：猫；6：其它
        petTypeList.add(new LabelBean("狗", 1, 1));
        petTypeList.add(new LabelBean("猫", 2, 0));
        petTypeList.add(new LabelBean("其它", 6, 0));
        //宠物体型 1：小型；2：中型；3：大型
        petTxList.add(new LabelBean("小型", 1, 1));
        petTxList.add(new LabelBean("中型", 2, 0));
        petTxList.add(new LabelBean("大型", 3, 0));
        //宠物体重 1：0-5kg；2：5-10kg；3：10-20kg；4：20-30kg；5：30kg以上
        petTzList.add(new LabelBean("0-5kg", 1, 1));
        petTzList.add(new LabelBean("5-10kg", 2, 0));
        petTzList.add(new LabelBean("10-20kg", 3, 0));
        petTzList.add(new LabelBean("20-30kg", 4, 0));
        petTzList.add(new LabelBean("30kg以上", 5, 0));
        //1：有；2：无
        petMyList.add(new LabelBean("有笼具", 1, 0));
        petMyList.add(new LabelBean("无笼具", 2, 1));
    }


    /**
     * Full day range for any day other than today: 16 entries, 6时 through 21时.
     */
    private void getHours() {
        wlHoursList.clear();
        for (int i = 6; i < 22; i++) {
            wlHoursList.add(i + "时");
        }
    }

    /**
     * Lists minutes from m in steps of 5, plus 59 as the last entry. For example, m=0 gives 0, 5,
     * …, 55, 59 (13 entries) and m=20 gives 20 through 55 plus 59. When isClose is set the list
     * always starts at 0, whatever m is passed.
     */
    private void getMine(int m) {
        wlMineList.clear();
        if (isClose) {
            m = 0;
        } else {
            if (m == 60) {
                m = 59;
            }
        }
        for (int i = m; i < 60; i++) {
            int a = i % 5;
            if (a == 0) {
                wlMineList.add(i + "分");
            } else if (i == 59) {
                wlMineList.add(i + "分");
            }
        }
    }


    /**
     * 根据月份 获取当月的总天数
     */
    public static int MaxDayFromDay_OF_MONTH(int year, int month) {
        // Clearing first keeps the current day and time from affecting the result. The month
        // argument is 1-based and is converted to Calendar's 0-based month, so month 2 of a leap
        // year gives 29.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month - 1);
        int day = time.getActualMaximum(Calendar.DAY_OF_MONTH);//当前月份的天数
        return day;
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {

        // The map handle and the route search object are created once, and only the first creation
        // registers the listeners. Every call adds start and end markers and starts a new
        // asynchronous drive route query, whose result arrives in onDriveRouteSearched.
        // onActivityResult calls this again after an address change.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        if (mRouteSearch == null) {
            mRouteSearch = new RouteSearch(this);
            registerListener();
        }
        // Latitude and longitude arrive as strings; a value that is not numeric makes parseDouble
        // throw NumberFormatException here.
        mStartPoint = new LatLonPoint(Double.parseDouble(fromAddressBean.getLatitude()), Double.parseDouble(fromAddressBean.getLongitude()));
        mEndPoint = new LatLonPoint(Double.parseDouble(toAddressBean.getLatitude()), Double.parseDouble(toAddressBean.getLongitude()));
        aMap.addMarker(new MarkerOptions().position(AMapUtils.convertToLatLng(mStartPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions().position(AMapUtils.convertToLatLng(mEndPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));

        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，
        // 第四个参数表示避让区域，第五个参数表示避让道路
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2,
                null,
                null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询

    }

    /**
     * Map and marker clicks are given empty handlers; returning false from the marker handler
     * leaves the event unconsumed. The route listener is where the distance for pricing comes
     * from.
     */
    private void registerListener() {
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                return false;
            }
        });
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            // Handles the drive route answer. The map is cleared before the route is drawn, so
            // repeated searches after address changes do not pile up overlays.
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                aMap.clear();// 清理地图上的所有覆盖物
                // 1000 is the route service's success code. Any other code is shown as a bare
                // number toast, and the price is not requested.
                if (errorCode == 1000) {
                    if (result != null && result.getPaths() != null) {
                        // The map becomes visible once a path list exists, even an empty one.
                        mapView.setVisibility(View.VISIBLE);
                        if (result.getPaths().size() > 0) {
                            // Only the first returned path is drawn and measured. The overlay is
                            // removed before it is added, then the camera zooms to fit it.
                            mDriveRouteResult = result;
                            final DrivePath drivePath = mDriveRouteResult.getPaths()
                                    .get(0);
                            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                    PetBusSubmitOrderActivity.this, aMap, drivePath,
                                    mDriveRouteResult.getStartPos(),
                                    mDriveRouteResult.getTargetPos(),
                                    null);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan();
                            // Distance is in metres and duration in seconds; only the distance is
                            // used beyond the log. For example, 12345 m becomes 12.345 km.
                            int dis = (int) drivePath.getDistance();
                            int dur = (int) drivePath.getDuration();
                            String des = "距离：" + dis + "时间：" + dur;
                            LogUtils.e("xkff", des);
                            distance = dis / 1000.0f;


                            // Pricing waits for both dialogs. If they were confirmed before this
                            // callback, they already asked for a price with the earlier distance
                            // (0 before the first route), and this call replaces that price.
                            if (isPetInfo && isJcInfo) {
                                sumOrderPrice(distance);
                            }
                        } else if (result != null && result.getPaths() == null) {
                            ToastUtils.showToast("未找到结果");
                        }

                    } else {
                        ToastUtils.showToast("未找到结果");
                    }
                } else {
                    ToastUtils.showToast("" + errorCode);
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    /**
     * Leaving before an order exists also closes PetBusMainActivity through AppManager. After
     * addOrder has stored an order, only this screen closes.
     */
    @Override
    public void finish() {
        if (createOrderBean == null) {
            AppManager.getAppManager().finishActivity(PetBusMainActivity.class);
        }
        super.finish();
    }

    /**
     * The AMap MapView needs the host's lifecycle calls forwarded; the null checks cover callbacks
     * that arrive before the view is built.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    /**
     * The three presenters are kept in fields as well as added to the composite, because the view
     * methods call them directly. This must run before any click reaches createOrderPresenter,
     * petBusQiNiuPresenter or payPresenter.
     */
    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter<>(this);
        multiplePresenter.addPresenter(createOrderPresenter = new CreateOrderPresenter());
        multiplePresenter.addPresenter(petBusQiNiuPresenter = new PetBusQiNiuPresenter());
        multiplePresenter.addPresenter(payPresenter = new PayPresenter());
        return multiplePresenter;
    }

    /**
     * The map is destroyed before EventBus unregisters and before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (mapView != null)
            mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Routes each clickable row to its dialog, picker screen or action.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.reJcInfo) {//接宠信息
            jcShowDialog();
        } else if (id == R.id.rePetInfo) {//宠物信息
            petInfoDialog();
        } else if (id == R.id.rePetPrice) {//保价
            showPetPriceDialog();
        } else if (id == R.id.rePetNote) {//备注
            showNoteDialog();
        } else if (id == R.id.btOk) {//提交订单
            // Validation runs before the agreement check, so missing details are reported first.
            // The progress dialog shown here is hidden by addOrder or onFail.
            if (checkParams()) {
                if (!isAgree) {
                    ToastUtils.showToast("需勾选同意才能提交");
                    return;
                }
                showProgressDialog();
                createOrderPresenter.addOrder(paramsMap);
            }
        } else if (id == R.id.llFCR) {//发车人
            // Both address pickers use request code 1006; the result's addressStatus tells
            // onActivityResult which side changed.
            Intent fcr = new Intent(PetBusSubmitOrderActivity.this, PetBusAddressManagerActivity.class);
            fcr.putExtra("status", PetBusAddressManagerActivity.FCR_STATUS);
            fcr.putExtra("poiName", poiName);
            fcr.putExtra("cityCode", cityCode);
            startActivityForResult(fcr, 1006);
        } else if (id == R.id.llSCR) {//收车人
            Intent scr = new Intent(PetBusSubmitOrderActivity.this, PetBusAddressManagerActivity.class);
            scr.putExtra("status", PetBusAddressManagerActivity.SCR_STATUS);
            scr.putExtra("poiName", poiName);
            scr.putExtra("cityCode", cityCode);
            startActivityForResult(scr, 1006);
        } else if (id == R.id.tvAgree) {
            if (!isAgree) {
                isAgree = true;
                ivAgree.setImageResource(R.mipmap.icon_radio);
            } else {
                isAgree = false;
                ivAgree.setImageResource(R.mipmap.icon_radio_un);
            }
        } else if (id == R.id.ivAgree) {
            if (!isAgree) {
                isAgree = true;
                ivAgree.setImageResource(R.mipmap.icon_radio);
            } else {
                isAgree = false;
                ivAgree.setImageResource(R.mipmap.icon_radio_un);
            }
        } else if (id == R.id.tvQueryAgree) {//查看协议
            Intent protocol = new Intent(PetBusSubmitOrderActivity.this, PetBusProtocolActivity.class);
            protocol.putExtra("url", Constant.CJJ_SERVER_PROTOCOL);
            startActivity(protocol);
        } else if (id == R.id.rePetCoupon) {//优惠券
            if (petBusSumOrderPriceBean == null) return;
            if (petBusSumOrderPriceBean.getUserCouponList() == null || petBusSumOrderPriceBean
                    .getUserCouponList().size() == 0)
                return;
            Intent coupon = new Intent(PetBusSubmitOrderActivity.this, CanUseCouponListActivity.class);

            Bundle bundle = new Bundle();
            bundle.putSerializable("coupons", (Serializable) petBusSumOrderPriceBean.getUserCouponList());
            coupon.putExtras(bundle);
            if (couponBean != null) {
                coupon.putExtra("couponId", couponBean.getId());
            } else {
                coupon.putExtra("couponId", "");
            }
            startActivityForResult(coupon, 1002);
        }
    }

    /**
     * Checks that both dialogs filled their summary text, that the front photo upload stored
     * petImage and that a price has arrived, reporting the first problem as a toast. Only on
     * success does it add distance, both address ids and any coupon id from the price detail to
     * paramsMap.
     */
    private boolean checkParams() {
        String jcInfo = tvJcInfo.getText().toString();
        String petInfo = tvPetInfo.getText().toString();
        if (TextUtils.isEmpty(jcInfo)) {
            ToastUtils.showToast("请输入接宠信息");
            return false;
        }
        if (TextUtils.isEmpty(petInfo)) {
            ToastUtils.showToast("请输入宠物信息");
            return false;
        }
        if (paramsMap.get("petImage") == null) {
            ToastUtils.showToast("宠物正面照未上传或上传失败");
            return false;
        }
        if (petBusSumOrderPriceBean == null) {
            ToastUtils.showToast("金额计算中");
            return false;
        }

        paramsMap.put("distance", distance);

        paramsMap.put("address1Id", fromAddressBean.getId());
        paramsMap.put("address2Id", toAddressBean.getId());
        // The coupon id comes from the server's price detail, not from couponBean, so it is the
        // coupon the last price was actually computed with.
        if (!TextUtils.isEmpty(petBusSumOrderPriceBean.getPriceDetail().getUserCouponId())) {
            paramsMap.put("userCouponId", petBusSumOrderPriceBean.getPriceDetail().getUserCouponId());
        }
        return true;
    }

    /**
     * Bottom-sheet dialog for seat count and pickup time. It is created on first use and reused
     * afterwards.
     */
    private void jcShowDialog() {
        if (jcDialog == null) {
            jcDialog = new CustomDialog(this, 1f, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_jc;
                }

                @Override
                protected void onBindView() {


                    // Lambdas can only capture effectively final locals, so the selected wheel
                    // indexes live in AtomicInteger holders that the listeners can update.
                    AtomicInteger clickDayIndex = new AtomicInteger();
                    AtomicInteger clickHourIndex = new AtomicInteger();
                    AtomicInteger clickMineIndex = new AtomicInteger();

                    //添加人数
                    RecyclerView rvCount = getView(R.id.rvCount);
                    rvCount.setLayoutManager(new GridLayoutManager(PetBusSubmitOrderActivity.this, 3));
                    PetBusLabelAdapter countAdapter = new PetBusLabelAdapter(flowDialogList);
                    rvCount.setAdapter(countAdapter);
                    TextView tvTcTip = getView(R.id.tvTcTip);
                    tvTcTip.setText(getString(R.string.pet_bus_tc_tip));
                    // The wheel lists must be filled before the adapters below wrap them.
                    initDate();
                    // Single-choice selection: the tapped label gets status 1 and the rest 0. The
                    // label text minus "人" becomes the seat count, so "2人" gives "2" and "仅宠物"
                    // maps to "0".
                    countAdapter.setOnLabelClickListener(position -> {
                        for (int i = 0; i < flowDialogList.size(); i++) {
                            if (i == position) {//排除择本身 判断被点择了否
                                flowDialogList.get(i).setStatus(1);
                                count = flowDialogList.get(i).getName().replace("人", "");
                                if (count.equals("仅宠物")) {
                                    count = "0";
                                }
                                countDes = flowDialogList.get(i).getName();
                                paramsMap.put("siteNum", count);

                            } else {
                                flowDialogList.get(i).setStatus(0);
                            }
                        }
                        countAdapter.notifyDataSetChanged();
                    });
                    // Binding resets the seat count to the first entry, which is "pet only".
                    paramsMap.put("siteNum", "0");
                    count = flowDialogList.get(0).getName().replace("人", "");
                    if (count.equals("仅宠物")) {
                        count = "0";
                    }
                    countDes = flowDialogList.get(0).getName();
                    WheelView wlDay = getView(R.id.wlDay);
                    wlDay.setCyclic(false);
                    wlDay.setAdapter(new ArrayWheelAdapter(wlDayList));
                    wlDay.setItemsVisibleCount(5);
                    wlDay.setTextSize(14);

                    WheelView wlHours = getView(R.id.wlHours);
                    wlHours.setCyclic(false);
                    wlHours.setAdapter(new ArrayWheelAdapter(wlHoursList));
                    wlHours.setItemsVisibleCount(5);
                    wlHours.setTextSize(14);

                    WheelView wlMine = getView(R.id.wlMine);
                    wlMine.setCyclic(false);
                    wlMine.setAdapter(new ArrayWheelAdapter(wlMineList));
                    wlMine.setItemsVisibleCount(5);
                    wlMine.setTextSize(14);

                    // Picking today rebuilds the limited hour and minute lists, and any other day
                    // gets the full range. Both wheels go back to index 0 and receive fresh
                    // adapters so they show the new list contents.
                    wlDay.setOnItemSelectedListener(index -> {
                        clickDayIndex.set(index);
                        if (index == 0) { //当天 从当前时间的下一个30分钟开始展示
                            getDefaultHours();
                        } else {
                            getHours();
                            getMine(0);
                        }
                        wlMine.setCurrentItem(0);
                        clickMineIndex.set(0);
                        wlHours.setCurrentItem(0);
                        clickHourIndex.set(0);
                        wlHours.setAdapter(new ArrayWheelAdapter(wlHoursList));
                        wlMine.setAdapter(new ArrayWheelAdapter(wlMineList));
                    });
                    // Only the first hour of today is limited to the rounded minute; every other
                    // hour, on any day, offers the full minute list.
                    wlHours.setOnItemSelectedListener(index -> {
                        clickHourIndex.set(index);
                        if (index == 0) {
                            if (clickDayIndex.get() == 0) { //当天 从当前时间的下一个30分钟开始展示
                                getMine(mine);
                            } else {
                                getMine(0);
                            }
                        } else if (index == 1) {
                            getMine(0);
                        } else {
                            getMine(0);
                        }
                        wlMine.setCurrentItem(0);
                        clickMineIndex.set(0);
                        wlMine.setAdapter(new ArrayWheelAdapter(wlMineList));
                    });
                    wlMine.setOnItemSelectedListener(index -> {
                        clickMineIndex.set(index);

                    });
                    ImageView ivClose = getView(R.id.ivClose);
                    ivClose.setOnClickListener(v -> {
                        dismiss();
                    });

                    BoldTextView btOk = getView(R.id.btOk);
                    // Builds goTime as "yyyy-MM-dd HH:mm:00" from the stored indexes. For example,
                    // "9时" and "5分" become "09" and "05:00", so the time reads "… 09:05:00".
                    btOk.setOnClickListener(v -> {
                        String date = wlYearList.get(clickDayIndex.get());
                        String hours = wlHoursList.get(clickHourIndex.get()).replace("时", "");
                        if (hours.length() == 1) {
                            hours = "0" + hours;
                        }
                        String mine = wlMineList.get(clickMineIndex.get()).replace("分", "");
                        if (mine.length() == 1) {
                            mine = "0" + mine;
                        }
                        mine = mine + ":00";
                        if (!TextUtils.isEmpty(date)) {
                            time = date + " " + hours + ":" + mine;
                        }
                        // When isClose is set, index 0 of the day wheel is tomorrow, which is why
                        // that case is labelled 明天 rather than 今天.
                        if (clickDayIndex.get() != 0) {
                            timeDes = wlDayList.get(clickDayIndex.get()) + "  ";
                        } else {
                            if (isClose) {

                                timeDes = "明天 ";
                            } else {

                                timeDes = "今天  ";
                            }
                        }
                        String h = wlHoursList.get(clickHourIndex.get()).replace("时", "");
                        if (h.length() == 1) {
                            h = "0" + h;
                        }
                        timeDes = timeDes + h;
                        String m = wlMineList.get(clickMineIndex.get()).replace("分", "");
                        if (m.length() == 1) {
                            m = "0" + m;
                        }
                        timeDes = timeDes + ":" + m;
                        // The label shown is, for example, "仅宠物  明天 09:05".
                        String c = countDes.equals("0人") ? "仅宠物" : countDes;
                        tvJcInfo.setText(c + "  " + timeDes);
                        paramsMap.put("isRightNow", 2);
                        if (!TextUtils.isEmpty(time))
                            paramsMap.put("goTime", time);
                        paramsMap.put("siteNum", count);
                        dismiss();
                        // Confirming pickup requests a price as soon as the pet info has also been
                        // confirmed.
                        isJcInfo = true;
                        if (isJcInfo && isPetInfo) {
                            sumOrderPrice(distance);
                        }
                    });

                }
            };
        }
        jcDialog.show();
    }

    /**
     * Set by the confirm buttons of the pickup and pet info dialogs; pricing is requested only
     * when both are true.
     */
    private boolean isJcInfo = false;
    private boolean isPetInfo = false;

    /**
     * Set by initDate when today has no pickup time left; it shifts the day list to start at
     * tomorrow and makes getMine start at 0.
     */
    private boolean isClose = false;

    /**
     * Bottom-sheet dialog for pet type, size, weight, cage and photos. It is created once and
     * reused, and every label tap writes its tag into paramsMap at once.
     */
    private void petInfoDialog() {

        if (petInfoDialog == null) {
            petInfoDialog = new CustomDialog(this, 1f, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_info;
                }

                @Override
                protected void onBindView() {
                    ImageView ivClose = getView(R.id.ivClose);
                    ivClose.setOnClickListener(v -> {
                        dismiss();
                    });
                    RecyclerView rvPetType = getView(R.id.rvPetType);
                    rvPetType.setLayoutManager(new GridLayoutManager(PetBusSubmitOrderActivity.this, 3));
                    final PetBusLabelAdapter petTypeAdapter = new PetBusLabelAdapter(petTypeList);
                    rvPetType.setAdapter(petTypeAdapter);
                    // The type code is seeded from the first label when the dialog is bound, so an
                    // untouched dialog still sends a type.
                    paramsMap.put("petTypeCode", petTypeList.get(0).getTag());
                    petTypeAdapter.setOnLabelClickListener(position -> {
                        for (int i = 0; i < petTypeList.size(); i++) {
                            if (i == position) {//排除择本身 判断被点择了否
                                petTypeList.get(i).setStatus(1);
                                paramsMap.put("petTypeCode", petTypeList.get(i).getTag());

                            } else {
                                petTypeList.get(i).setStatus(0);
                            }
                        }
                        petTypeAdapter.notifyDataSetChanged();
                    });
                    RecyclerView rvPetTx = getView(R.id.rvPetTx);
                    rvPetTx.setLayoutManager(new GridLayoutManager(PetBusSubmitOrderActivity.this, 3));
                    final PetBusLabelAdapter petTxAdapter = new PetBusLabelAdapter(petTxList);
                    rvPetTx.setAdapter(petTxAdapter);
                    petTxAdapter.setOnLabelClickListener(position -> {
                        for (int i = 0; i < petTxList.size(); i++) {
                            if (i == position) {//排除择本身 判断被点择了否
                                petTxList.get(i).setStatus(1);
                                paramsMap.put("petBodyCode", petTxList.get(i).getTag());

                            } else {
                                petTxList.get(i).setStatus(0);
                            }
                        }
                        petTxAdapter.notifyDataSetChanged();
                    });
                    RecyclerView rvPetTz = getView(R.id.rvPetTz);
                    rvPetTz.setLayoutManager(new GridLayoutManager(PetBusSubmitOrderActivity.this, 3));
                    final PetBusLabelAdapter petTzAdapter = new PetBusLabelAdapter(petTzList);
                    rvPetTz.setAdapter(petTzAdapter);
                    petTzAdapter.setOnLabelClickListener(position -> {
                        for (int i = 0; i < petTzList.size(); i++) {
                            if (i == position) {//排除择本身 判断被点择了否
                                petTzList.get(i).setStatus(1);
                                paramsMap.put("petWeightCode", petTzList.get(i).getTag());

                            } else {
                                petTzList.get(i).setStatus(0);
                            }
                        }
                        petTzAdapter.notifyDataSetChanged();
                    });
                    RecyclerView rvPetMy = getView(R.id.rvPetMy);
                    rvPetMy.setLayoutManager(new GridLayoutManager(PetBusSubmitOrderActivity.this, 3));
                    final PetBusLabelAdapter petMyAdapter = new PetBusLabelAdapter(petMyList);
                    rvPetMy.setAdapter(petMyAdapter);
                    petMyAdapter.setOnLabelClickListener(position -> {
                        for (int i = 0; i < petMyList.size(); i++) {
                            if (i == position) {//排除择本身 判断被点择了否
                                petMyList.get(i).setStatus(1);
                                paramsMap.put("isCage", petMyList.get(i).getTag());
                            } else {
                                petMyList.get(i).setStatus(0);
                            }
                        }
                        petMyAdapter.notifyDataSetChanged();
                    });
                    // The image views are kept in activity fields so onActivityResult can load the
                    // chosen photos into them.
                    ivFont = getView(R.id.ivFont);
                    ivBack = getView(R.id.ivBack);
                    // Both pickers ask for a single image; request code 1004 is the front photo
                    // and 1005 the back photo.
                    ivFont.setOnClickListener(v -> {
                        Intent intent = new Intent(PetBusSubmitOrderActivity.this, SelectImgActivity.class);
                        intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
                        intent.putExtra("fileType", 0);
                        startActivityForResult(intent, 1004);
                    });
                    ivBack.setOnClickListener(v -> {
                        Intent intent = new Intent(PetBusSubmitOrderActivity.this, SelectImgActivity.class);
                        intent.putExtra(SelectImgActivity.IMG_COUNT, 1);
                        intent.putExtra("fileType", 0);
                        startActivityForResult(intent, 1005);
                    });

                    BoldTextView btOk = getView(R.id.btOk);
                    // Copies the selected name and code from each list; the loops stop at the
                    // first label with status 1. A front photo must have been chosen, but the
                    // upload may still be running; checkParams later checks that it finished.
                    btOk.setOnClickListener(v -> {
                        for (int i = 0; i < petTypeList.size(); i++) {
                            if (petTypeList.get(i).getStatus() != 1) {
                                continue;
                            }
                            petType = petTypeList.get(i).getTag();
                            petTypeName = petTypeList.get(i).getName();
                            break;
                        }
                        for (int j = 0; j < petTxList.size(); j++) {
                            if (petTxList.get(j).getStatus() != 1) {
                                continue;
                            }
                            petTx = petTxList.get(j).getTag();
                            petTxName = petTxList.get(j).getName();
                            break;
                        }
                        for (int k = 0; k < petTzList.size(); k++) {
                            if (petTzList.get(k).getStatus() != 1) {
                                continue;
                            }
                            petTz = petTzList.get(k).getTag();
                            petTzName = petTzList.get(k).getName();
                            break;
                        }
                        if (TextUtils.isEmpty(fontPath)) {
                            ToastUtils.showToast("请上传宠物照片");
                            return;
                        }
                        tvPetInfo.setText(petTypeName + "  " + petTxName + "  " + petTzName);
                        dismiss();
                        isPetInfo = true;
                        if (isJcInfo && isPetInfo) {
                            sumOrderPrice(distance);
                        }
                    });
                }
            };
        }
        petInfoDialog.show();
    }

    /**
     * Non-OK results are ignored. The picked media list is read for every request code, and for
     * photo results its first entry is shown, remembered and then uploaded through the token
     * request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        List<MediaFile> mediaFileList = data.getParcelableArrayListExtra(SelectImgActivity.RESULT_PIC);
        if (requestCode == 1004) {
            Glide.with(this).load(mediaFileList.get(0).getPath()).centerCrop().into(ivFont);
            fontPath = mediaFileList.get(0).getPath();
            isPetFont = true;
            showProgressDialog();
            // The upload itself starts in getQiNiuToken once the presenter returns a token.
            petBusQiNiuPresenter.getQiNiuToken();
        } else if (requestCode == 1005) {
            Glide.with(this).load(mediaFileList.get(0).getPath()).centerCrop().into(ivBack);
            backPath = mediaFileList.get(0).getPath();
            isPetFont = false;
            showProgressDialog();
            petBusQiNiuPresenter.getQiNiuToken();
        } else if (requestCode == 1006) {
            // An absent addressStatus extra yields -1 and leaves both addresses unchanged.
            int addressStatus = data.getIntExtra("addressStatus", -1);
            if (addressStatus != -1) {
                if (addressStatus == PetBusAddressManagerActivity.FCR_STATUS) {
                    fromAddressBean = (PetBusAddressBean.DataBean) data.getSerializableExtra("data");
                    btFromAddress.setText(fromAddressBean.getAddressDetail());
                    tvFcr.setText(fromAddressBean.getName() + " " + fromAddressBean.getMobile());
                } else {
                    toAddressBean = (PetBusAddressBean.DataBean) data.getSerializableExtra("data");
                    btToAddress.setText(toAddressBean.getAddressDetail());
                    tvScr.setText(toAddressBean.getName() + " " + toAddressBean.getMobile());
                }
                // A changed address drops and hides the price and reruns the route search, which
                // recomputes the price if both dialogs are confirmed.
                if (fromAddressBean != null && toAddressBean != null) {
                    petBusSumOrderPriceBean = null;
                    rePricNo.setVisibility(View.VISIBLE);
                    rePric.setVisibility(View.GONE);
                    initMap();
                }
            }
        } else if (requestCode == 1002) {
            // A chosen coupon triggers a separate price request that includes it.
            couponBean = (PetBusSumOrderPriceBean.CouponBean) data.getSerializableExtra("data");
            getCouponInfo();
        }
    }

    /**
     * Bottom-sheet dialog for the declared pet value. It shows a live fee preview and needs the
     * insurance agreement before confirming.
     */
    private void showPetPriceDialog() {
        if (petPriceDialog == null) {
            petPriceDialog = new CustomDialog(this, 1f, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_price;
                }

                @Override
                protected void onBindView() {
                    ImageView ivSelectXy = getView(R.id.ivSelectXy);
                    EditText etPetPrice = getView(R.id.etPetPrice);
                    // InputMoneyFilter governs what can be typed, which is what the parseDouble in
                    // onTextChanged relies on.
                    etPetPrice.setFilters(new InputFilter[]{new InputMoneyFilter(etPetPrice)});
                    tvBjf = getView(R.id.tvBjf);
                    BoldTextView btOk = getView(R.id.btOk);
                    ImageView ivClose = getView(R.id.ivClose);
                    ivClose.setOnClickListener(v -> {
                        dismiss();
                    });
                    ivSelectXy.setOnClickListener(v -> {
                        if (isSelectXy) {
                            isSelectXy = false;
                            ivSelectXy.setImageResource(R.mipmap.icon_radio_un);
                        } else {
                            isSelectXy = true;
                            ivSelectXy.setImageResource(R.mipmap.icon_radio);
                        }
                    });
                    etPetPrice.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            if (!TextUtils.isEmpty(charSequence.toString())) {
                                // The typed value is in yuan and the fee API takes fen, so "12.34"
                                // becomes 1234, rounded to the nearest fen. Each text
                                // change sends a request.
                                int p = (int) Math.round(Double.parseDouble(charSequence.toString()) * 100);
                                getProtectPrice(p + "");
                            } else {
                                tvBjf.setText("0元");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                    // Both petPrice and protectPrice store the typed string as is, in the same
                    // units the user typed, and the order is repriced if both earlier dialogs are
                    // done.
                    btOk.setOnClickListener(v -> {
                        petPrice = etPetPrice.getText().toString();
                        if (TextUtils.isEmpty(petPrice)) {
                            ToastUtils.showToast("请输入宠物价值");
                            return;
                        }
                        if (!isSelectXy) {
                            ToastUtils.showToast("请确认保价协议");
                            return;
                        }
                        tvPetPrice.setText(petPrice + "元");
                        paramsMap.put("petPrice", petPrice);
                        paramsMap.put("protectPrice", petPrice);
                        dismiss();
                        if (isPetInfo && isJcInfo) {
                            sumOrderPrice(distance);
                        }
                    });
                }
            };
        }
        petPriceDialog.show();
    }

    /**
     * Bottom-sheet dialog for a free-text remark, stored as remark in paramsMap; an empty remark
     * is rejected.
     */
    private void showNoteDialog() {
        if (petNoteDialog == null) {
            petNoteDialog = new CustomDialog(this, 1f, 0, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_note;
                }

                @Override
                protected void onBindView() {
                    ImageView ivClose = getView(R.id.ivClose);
                    ivClose.setOnClickListener(v -> {
                        dismiss();
                    });
                    EditText etNote = getView(R.id.etNote);
                    BoldTextView btOk = getView(R.id.btOk);
                    btOk.setOnClickListener(v -> {
                        note = etNote.getText().toString();
                        if (TextUtils.isEmpty(note)) {
                            ToastUtils.showToast("请输入备注");
                            return;
                        }
                        tvNote.setText(note);
                        paramsMap.put("remark", note);
                        dismiss();
                    });
                }
            };

        }
        petNoteDialog.show();
    }

    private CustomDialog petNoteDialog, petPriceDialog, payDialog;

    /**
     * Presenter callback with a fresh price. Amounts are in fen, so a payPrice of 2550 shows as
     * 25.5. The coupon choice is dropped because this request was sent without one, and the hint
     * says when no coupons are available.
     */
    @Override
    public void sumOrderPrice(PetBusSumOrderPriceBean petBusSumOrderPriceBean) {
        this.petBusSumOrderPriceBean = petBusSumOrderPriceBean;
        rePric.setVisibility(View.VISIBLE);
        rePricNo.setVisibility(View.GONE);
        btPrice.setText(getString(R.string.bi) + (petBusSumOrderPriceBean.getPriceDetail().getPayPrice().doubleValue() / 100));
        tvCouponMoney.setHint("请选择");
        tvCouponMoney.setText("");
        paramsMap.remove("userCouponId");
        couponBean = null;
        if (petBusSumOrderPriceBean.getUserCouponList() == null || petBusSumOrderPriceBean
                .getUserCouponList().size() == 0)
            tvCouponMoney.setHint("暂无可用优惠券");
    }

    /**
     * createOrderBean is stored first so that finish keeps the main screen and the pay dialog's
     * dismissal knows an order exists. A price of zero or below skips payment and closes with home
     * position 2; otherwise the pay dialog opens.
     */
    @Override
    public void addOrder(CreateOrderBean bean) {
        hideProgressDialog();
        createOrderBean = bean;
        if (Double.parseDouble(bean.getPrice()) <= 0) {
            PetBusHomeEvent event = new PetBusHomeEvent();
            event.setItemPosition(2);
            EventBus.getDefault().post(event);
            EventBus.getDefault().post(new UserOrderEvent());
            finish();
        } else {
            showPayDialog(bean.getOrderId(), bean.getPrice());
        }
    }

    /**
     * Shared failure path for presenter requests; it closes the progress dialog opened before the
     * request.
     */
    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    /**
     * Uploads the photo chosen last. The first returned entry is stored as petImage or
     * petBackImage; a failure leaves the key unset, and checkParams then blocks submission for the
     * front photo. The isFinishing checks skip UI work after the screen closes.
     */
    @Override
    public void getQiNiuToken(String token) {
        List<String> paths = new ArrayList<>();
        if (isPetFont) {
            paths.add(fontPath);
        } else {
            paths.add(backPath);
        }
        QiNiuUploadUtils.getInstance().uploadImgs(token, paths, new QiNiuUploadUtils.OnUploadSuccessListener() {
            @Override
            public void onUploadSuccess(List<String> pathList) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (isPetFont) {
                        paramsMap.put("petImage", pathList.get(0));
                    } else {
                        paramsMap.put("petBackImage", pathList.get(0));
                    }
                }
            }

            @Override
            public void onUploadProgress(int p0, int p1, int progress) {

            }

            @Override
            public void onFail(String resultException) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(resultException);
                }
            }
        });
    }


    /**
     * Built fresh for each order. It cannot be cancelled by back or an outside tap, so leaving
     * goes through the close button, whose dismissal posts home position 1 and an order event and
     * then finishes. WeChat is the default payment choice and the balance row is hidden.
     */
    private void showPayDialog(String orderId, String price) {
        payDialog = new CustomDialog(this, 1f, 0, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_pay;
            }

            @Override
            protected void onBindView() {
                RelativeLayout aliPay = getView(R.id.reAliPay);
                RelativeLayout weChatPay = getView(R.id.reWeChatPay);
                RelativeLayout yuePay = getView(R.id.reYuePay);
                yuePay.setVisibility(View.GONE);
                ImageView ivAliPay = getView(R.id.ivAliPay);
                ImageView ivWeChatPay = getView(R.id.ivWeChatPay);
                ImageView ivYuePay = getView(R.id.ivYuePay);
                ImageView ivClose = getView(R.id.ivClose);
                ivClose.setOnClickListener(v -> {
                    dismiss();
                });
                BoldTextView btRealPrice = getView(R.id.btRealPrice);
                // The price string is in fen, so "2550" shows as 25.5.
                btRealPrice.setText(getString(R.string.bi) + Float.parseFloat(price) / 100);
                BoldTextView btDialogOk = getView(R.id.btDialogOk);
                payType = WECHAT_PAY;
                aliPay.setOnClickListener(v -> {
                    payType = ALI_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });

                weChatPay.setOnClickListener(v -> {
                    payType = WECHAT_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio_un);
                });

                yuePay.setOnClickListener(v -> {
                    payType = YUE_PAY;
                    ivAliPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivWeChatPay.setImageResource(R.mipmap.icon_pay_radio_un);
                    ivYuePay.setImageResource(R.mipmap.icon_pay_radio);
                });
                // payMethod 4 is sent for Alipay and 3 for WeChat. bizOrderNo ties the payment to
                // the order just created, and the device IP is included.
                btDialogOk.setOnClickListener(v -> {
                    showProgressDialog();
                    Map<String, Object> params = new HashMap<>();
                    params.put("bizOrderNo", orderId);
                    params.put("bizType", 1);
                    params.put("clientType", 2);
                    if (payType == ALI_PAY) {
                        params.put("payMethod", 4);
                    } else if (payType == WECHAT_PAY) {
                        params.put("payMethod", 3);
                    }
                    params.put("spbillCreateIp", SystemUtils.getIP(PetBusSubmitOrderActivity.this));
                    payPresenter.getPayInfo(params);
                });

            }
        };
        payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (createOrderBean != null) {
                    PetBusHomeEvent event = new PetBusHomeEvent();
                    event.setItemPosition(1);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new UserOrderEvent());
                    finish();
                }
            }
        });
        payDialog.setCancelable(false);
        payDialog.show();
    }

    private void yuePay() {

    }

    /**
     * The Alipay result comes back as a message to AliHandler, which holds this activity only
     * weakly.
     */
    private void aliPay(String orderParams) {
        PayHelper.aliPay(this, orderParams, new AliHandler(this));
    }

    /**
     * The WeChat result arrives later as a WeChatPayEvent through EventBus and is handled in
     * doWechatPay.
     */
    private void wechatPay(PayParamsBean bean) {
        PayHelper.weChatPay(this, bean);
    }

    /**
     * Statuses 1 and 2 start the SDK for the method chosen in the pay dialog, 3 means the order is
     * already paid, and anything else gives a failure toast. The pay dialog stays open beneath the
     * payment screens.
     */
    @Override
    public void getPayInfo(PayParamsBean bean) {
        hideProgressDialog();
        if (bean.getPayStatus() == 1 || bean.getPayStatus() == 2) {
            if (payType == ALI_PAY) {
                aliPay(bean.getData().getBody());
            } else if (payType == WECHAT_PAY) {
                wechatPay(bean);
            }
        } else if (bean.getPayStatus() == 3) {
            ToastUtils.showToast("该订单已支付");
        } else {
            ToastUtils.showToast("失败");
        }
    }


    /**
     * WeChat pay result event. Code -2 (the user cancelled) leads to the unpaid orders, like a
     * failed Alipay payment; any other failure leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doWechatPay(WeChatPayEvent event) {
        // A successful payment posts home position 2 and an order refresh event before closing,
        // the same path as a free order in addOrder.
        if (event.isSuccess()) {
            PetBusHomeEvent petBusHomeEvent = new PetBusHomeEvent();
            petBusHomeEvent.setItemPosition(2);
            EventBus.getDefault().post(petBusHomeEvent);
            EventBus.getDefault().post(new UserOrderEvent());
            finish();
        } else if (event.getCode() == -2) {
            PetBusHomeEvent petBusHomeEvent = new PetBusHomeEvent();
            petBusHomeEvent.setItemPosition(1);
            EventBus.getDefault().post(petBusHomeEvent);
            EventBus.getDefault().post(new UserOrderEvent());
            finish();
        }
    }

    /**
     * Static and holding only a weak reference, so a late Alipay result cannot keep a destroyed
     * activity alive. Only message 1 is handled, and its obj must be the result map.
     */
    private static class AliHandler extends Handler {
        WeakReference<PetBusSubmitOrderActivity> weakReference;

        public AliHandler(PetBusSubmitOrderActivity activity) {
            weakReference = new WeakReference<PetBusSubmitOrderActivity>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    LogUtils.e("xkff", "alipay_status: " + resultStatus);
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // When the activity is gone, the result is dropped and no events are
                        // posted.
                        if (weakReference.get() != null) {
                            PetBusHomeEvent event = new PetBusHomeEvent();
                            event.setItemPosition(2);
                            EventBus.getDefault().post(event);
                            EventBus.getDefault().post(new UserOrderEvent());
                            weakReference.get().finish();
                        }
                    } else {
                        // 该笔订单支付失败
                        if (weakReference.get() != null) {
                            PetBusHomeEvent event = new PetBusHomeEvent();
                            event.setItemPosition(1);
                            EventBus.getDefault().post(event);
                            weakReference.get().finish();
                            EventBus.getDefault().post(new UserOrderEvent());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Fee breakdown from the last price result; tvDetails only opens it when that result exists.
     * Each amount is in fen and divided by 100, and the coupon line is shown negative.
     */
    private void showFreeDetailsDialog() {
        freeDetailsDialog = new CustomDialog(this, 1f, 0, Gravity.BOTTOM) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_pet_bus_free_details;
            }

            @Override
            protected void onBindView() {
                ImageView ivClose = getView(R.id.ivClose);
                TextView tvLcFree = getView(R.id.tvLcFree);
                TextView tvBjFree = getView(R.id.tvBjFree);
                TextView tvFwFree = getView(R.id.tvFwFree);
                TextView tvCouponFree = getView(R.id.tvCouponFree);
                ivClose.setOnClickListener(v -> {
                    dismiss();
                });

                tvLcFree.setText(getString(R.string.bi) + (petBusSumOrderPriceBean.getPriceDetail().getEtcPrice().doubleValue() / 100));
                tvBjFree.setText(getString(R.string.bi) + (petBusSumOrderPriceBean.getPriceDetail().getProtectPrice().doubleValue() / 100));
                tvFwFree.setText(getString(R.string.bi) + (petBusSumOrderPriceBean.getPriceDetail().getServicePrice().doubleValue() / 100));
                tvCouponFree.setText("-" + getString(R.string.bi) + (petBusSumOrderPriceBean.getPriceDetail().getCouponPrice().doubleValue() / 100));
            }
        };

        freeDetailsDialog.show();

    }

    /**
     * Takes the value already converted to fen by the text watcher; the fee comes back through
     * getProtectPrice(Integer).
     */
    private void getProtectPrice(String petPrice) {
        createOrderPresenter.getProtectPrice(petPrice);
    }

    /**
     * Converts the fee from fen to yuan for display, so 1234 shows as "12.34元" and 100 as "1.0元".
     */
    @Override
    public void getProtectPrice(Integer price) {
        String string = (price / 100f) + "";
        tvBjf.setText(string + "元");
    }

    /**
     * Fetches the server text keyed add_order_desc and renders it as HTML under the form. A
     * failure only shows a toast.
     */
    private void queryUserDes() {
        SystemConfModel.newInstance().getServerDes("add_order_desc", new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (!isFinishing()) {

                    if (result.isSuccess()) {
                        tvDes.setText(Html.fromHtml(result.resultObject));
                    }

                }
            }


            @Override
            public void onFail(String resultException) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(resultException);
                }
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

    /**
     * Shows the coupon amount, with cents dropped by intValue and then divided by 100, so 500
     * shows as 5.0, and stores the coupon id for the order.
     */
    private void bindCoupon() {
        tvCouponMoney.setText("-" + getString(R.string.bi) + (couponBean.getCouponPrice().intValue() / 100.0));
        paramsMap.put("userCouponId", couponBean.getId());
    }

    /**
     * Calls the model directly instead of the presenter, so the answer lands here rather than in
     * sumOrderPrice(PetBusSumOrderPriceBean), which would clear the coupon. The request repeats
     * the current pricing inputs plus the chosen coupon's id, and on success both the price and
     * the coupon line are refreshed.
     */
    private void getCouponInfo() {
        CreateOrderModel.newInstance().sumOrderPrice(fromAddressBean.getId(), toAddressBean.getId(), distance + "", (Integer) paramsMap.get("petWeightCode"), paramsMap.get("protectPrice").toString(), couponBean.getId(), paramsMap.get("siteNum").toString(),new ResultCallback<HttpResult<PetBusSumOrderPriceBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusSumOrderPriceBean> result) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        petBusSumOrderPriceBean = result.resultObject;
                        rePric.setVisibility(View.VISIBLE);
                        rePricNo.setVisibility(View.GONE);
                        btPrice.setText(getString(R.string.bi) + (petBusSumOrderPriceBean.getPriceDetail().getPayPrice().doubleValue() / 100));
                        bindCoupon();
                    } else {
                        ToastUtils.showToast(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String resultException) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(resultException);
                }
            }

            @Override
            public void onDisposable(Disposable d) {

            }
        });
    }

}
