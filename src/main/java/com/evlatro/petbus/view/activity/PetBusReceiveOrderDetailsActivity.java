/*
 * Shows one pet-transport order to a driver and lets the driver accept it. initView reads the
 * order from the "data" intent extra, binds the views, loads the service-code labels, starts the
 * route map and fills every field through setData; getReceiveOrderDetails repeats that rendering
 * from the same stored order. Accepting goes through a confirmation dialog to
 * ReceiveOrderPresenter, and its callbacks driverReceiverOrder and onFail both close the progress
 * dialog. The AMap view follows the activity lifecycle callbacks and shows start and end markers,
 * which an async driving-route search then clears before drawing the first returned path. A touch
 * listener sends touches in the top 220dp of the scroll content to the map, so the map can be
 * panned inside the scroll view.
 */
package com.evlatro.petbus.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.ReceiveOrderContract;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.evlatro.petbus.model.dictionary.PetBusDictionary;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.evlatro.petbus.model.event.PetBusMainEvent;
import com.evlatro.petbus.model.event.PetBusReceiveOrderEvent;
import com.evlatro.petbus.presenter.ReceiveOrderPresenter;
import com.evlatro.petbus.utils.AMapUtils;
import com.evlatro.petbus.utils.DrivingRouteOverlay;
import com.evlatro.petbus.view.weiget.MyRelativeLayout;
import com.evlatro.petbus.view.weiget.MyScrollView;
import com.cjj.commonlibrary.model.bean.flow.LabelBean;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.DateUtils;
import com.cjj.commonlibrary.utils.DensityUtils;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.cjj.commonlibrary.view.weigit.CustomDialog;
import com.cjj.commonlibrary.view.weigit.FlowLayout;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the order passed in by the previous screen in petBusReceiverOrderDetailsBean, and every
 * render, map and accept path reads that field.
 */
public class PetBusReceiveOrderDetailsActivity extends BaseMVPActivity<MultiplePresenter> implements ReceiveOrderContract.IReceiveOrderView {
    private AppBarLayout appBar;
    private MapView mapView;


    private BoldTextView btFromAddress, btToAddress, btPrice;
    private TextView tvNote, tvFcr, tvScr;
    private FlowLayout flowLayout;
    /**
     * Labels for the order's extra services. Each render pass appends to this list, then hands it
     * to flowLayout.
     */
    private List<LabelBean> flows = new ArrayList<>();
    /**
     * Lookup from service code to label, filled by initFlow. It must be set before setData splits
     * the service codes.
     */
    private Map<String, LabelBean> flowItems;

    private ReceiveOrderPresenter receiveOrderPresenter;
    /**
     * Order deserialized from the "data" extra. Accepting, both dialogs and all rendering read it.
     */
    private PetBusReceiverOrderBean.DataBean petBusReceiverOrderDetailsBean;
    private String id_2;   //跳转过来传的
    private TextView tvJcInfo;
    private LinearLayout llZzff;
    private TextView tvPetType, tvPetTx, tvPetTz, tvPetMy, tvPetPrice;
    private ImageView ivPetBack, ivPetFont;
    private TextView tvOrderNo, tvOrderTime;
    private ImageView ivEvent;
    private MyScrollView nestedScrollView;
    private MyRelativeLayout relativeLayout;
    /**
     * Touch threshold in pixels: 220dp, converted in initView. A touch whose content y is at or
     * below this value goes to the map.
     */
    private int height;
    /**
     * Kept between events: DOWN and MOVE recompute it, while UP and CANCEL reuse the last value,
     * so a gesture that started on the map also ends there.
     */
    private boolean isIntercept = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_receive_order_details;
    }

    @Override
    protected void initView() {
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        id_2 = getIntent().getStringExtra("id");
        // The data extra must be present. initMap and setData dereference it directly, while the
        // button handlers check it for null.
        petBusReceiverOrderDetailsBean = (PetBusReceiverOrderBean.DataBean) getIntent().getSerializableExtra("data");

        appBar = (AppBarLayout) findViewById(R.id.appBar);
        mapView = (MapView) findViewById(R.id.mapView);

        tvJcInfo = (TextView) findViewById(R.id.tvJcInfo);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        llZzff = (LinearLayout) findViewById(R.id.llZzff);
        tvPetType = (TextView) findViewById(R.id.tvPetType);
        tvPetTx = (TextView) findViewById(R.id.tvPetTx);
        tvPetTz = (TextView) findViewById(R.id.tvPetTz);
        tvPetMy = (TextView) findViewById(R.id.tvPetMy);
        tvPetPrice = (TextView) findViewById(R.id.tvPetPrice);
        btFromAddress = (BoldTextView) findViewById(R.id.btFromAddress);
        btToAddress = (BoldTextView) findViewById(R.id.btToAddress);
        btPrice = (BoldTextView) findViewById(R.id.btPrice);
        tvNote = (TextView) findViewById(R.id.tvNote);
        tvFcr = (TextView) findViewById(R.id.tvFcr);
        tvScr = (TextView) findViewById(R.id.tvScr);
        // Stays hidden until initMap fetches the AMap for the first time, which makes it visible.
        mapView.setVisibility(View.GONE);
        ivPetBack = (ImageView) findViewById(R.id.ivPetBack);
        ivPetFont = (ImageView) findViewById(R.id.ivPetFont);

        tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        ivEvent = (ImageView) findViewById(R.id.ivEvent);

        nestedScrollView = (MyScrollView) findViewById(R.id.nestedScrollView);
        relativeLayout = (MyRelativeLayout) findViewById(R.id.relativeLayout);
        relativeLayout.setScrollView(nestedScrollView);
        height = DensityUtils.dip2px(getApplicationContext(), 220);
        // Order matters here: initFlow fills flowItems before setData looks up service codes, and
        // initMap starts the route search before setData fills the text views.
        initFlow();
        initMap();
        setData();


        findViewById(R.id.btOk).setOnClickListener(view -> {
            // Handlers continue only when isFastClick returns true, which filters rapid repeat
            // taps. The null check covers a missing data extra.
            if (!ClickUtils.isFastClick()) return;
            if (petBusReceiverOrderDetailsBean == null) return;
            showJdDialog();


        });


        // The fee-details sheet uses the same tap filter and null check as the accept button.
        findViewById(R.id.tvDetails).setOnClickListener(view -> {
            if (!ClickUtils.isFastClick()) return;
            if (petBusReceiverOrderDetailsBean == null) return;
            showFreeDetailsDialog();
        });

        initListener();
    }

    private void initListener() {

        // Splits touches between the map and the scroll view. Returning true when isIntercept is
        // set consumes the event after the map has handled it, so the scroll view does not scroll.
        // Returning false lets the scroll view handle the event as usual.
        nestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {


                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    int y = (int) event.getY() + nestedScrollView.getScrollY();
                    // Compared in content pixels (touch y plus scroll offset) against the 220dp
                    // height. On a 3x screen that is 660px, so an unscrolled touch at y = 500 goes
                    // to the map.
                    if (y > height) {
                        isIntercept = false;
                    } else {
                        isIntercept = true;
                    }
                    LogUtils.e("xkff", event.getY() + "," + event.getX() + "====" + height);
                }
                if (isIntercept) {
                    // Touches in the map area go to mapView directly, because the scroll view
                    // would otherwise consume them.
                    mapView.dispatchTouchEvent(event);
                } else {
                    // Below the map area, the scroll view asks its parent not to intercept, so a
                    // vertical drag stays inside the scroll view.
                    nestedScrollView.getParent().requestDisallowInterceptTouchEvent(true);
                }

                return isIntercept;
            }
        });

    }

    private void initFlow() {
        // Dictionary map from service code to display label. It turns the order's comma-separated
        // service codes into flow labels.
        flowItems = PetBusDictionary.getZZFWMap();
    }

    @Override
    protected void onBaseCreate(Bundle savedInstanceState) {
        super.onBaseCreate(savedInstanceState);
        mapView.onCreate(savedInstanceState);
        //创建地图
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs each Activity lifecycle call forwarded to it. The null checks skip
        // forwarding if the view was never bound.
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
        //保存地图
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null)
            mapView.onResume();
        //重新绘制加载地图
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
        //暂停地图的绘制
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
        //销毁地图
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        // The assignment inside the call keeps a direct reference, so the accept dialog can call
        // driverReceiverOrder on it.
        multiplePresenter.addPresenter(receiveOrderPresenter = new ReceiveOrderPresenter());
        return multiplePresenter;
    }

    @Override
    public void getReceiveOrderDetails(PetBusReceiverOrderDetailsBean detailsBean) {

        initMap();
        btFromAddress.setText(petBusReceiverOrderDetailsBean.getGoAddress());
        btToAddress.setText(petBusReceiverOrderDetailsBean.getDestination());
        tvFcr.setText("(发宠人) " + petBusReceiverOrderDetailsBean.getSenderName() + " " + petBusReceiverOrderDetailsBean.getSenderMobile());
        tvScr.setText("(收宠人) " + petBusReceiverOrderDetailsBean.getReceiverName() + " " + petBusReceiverOrderDetailsBean.getReceiverMobile());

        tvOrderNo.setText(petBusReceiverOrderDetailsBean.getOrderNo());
        tvOrderTime.setText(petBusReceiverOrderDetailsBean.getCreateTime());
        // goTime is parsed with the full pattern including seconds, then reformatted as month-day
        // and hour-minute for the pickup line.
        String date = DateUtils.getTime("MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", petBusReceiverOrderDetailsBean.getGoTime()));

        String jcInfo = "";
        // siteNum 0 means the pet travels alone. Any other value becomes a count prefix: siteNum 2
        // gives "2人陪同" followed by the date.
        if (petBusReceiverOrderDetailsBean.getSiteNum() == 0) {
            jcInfo = "仅宠物  " + date + "接宠";
        } else {
            jcInfo = petBusReceiverOrderDetailsBean.getSiteNum() + "人陪同  " + date + "接宠";
        }

        tvJcInfo.setText(jcInfo);
        String petType = "";
        // Codes 1 and 2 pick the dog and cat labels, and every other code falls to the other-pet
        // label. For body and weight, an unknown code leaves the view empty instead.
        if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 1) {
            petType = "狗";
        } else if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 2) {
            petType = "猫";
        } else {
            petType = "其它宠物";
        }
        tvPetType.setText(petType);

        String petBody = "";
        if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 1) {
            petBody = "小型";
        } else if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 2) {
            petBody = "中型";
        } else if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 3) {
            petBody = "大型";
        }
        tvPetTx.setText(petBody);

        String petWeight = "";
        // Weight codes 1 to 5 map to the kg ranges. Any other code keeps the empty string.
        if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 1) {
            petWeight = "0-5kg";
        } else if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 2) {
            petWeight = "5-10kg";
        } else if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 3) {
            petWeight = "10-20kg";
        } else if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 4) {
            petWeight = "20-30kg";
        } else if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 5) {
            petWeight = "30kg以上";
        }
        tvPetTz.setText(petWeight);

        String immuno = "";
        // The value picks the with-cage or without-cage label: 1 means with a cage, and anything
        // else means without.
        if (petBusReceiverOrderDetailsBean.getIsImmuno() == 1) {
            immuno = "有笼具";
        } else {
            immuno = "无笼具";
        }
        tvPetMy.setText(immuno);
        // Prices are stored in cents. 2550 shows as 25.5元, and 2500 shows as 25.0元, because the
        // double keeps one decimal place.
        if (petBusReceiverOrderDetailsBean.getPetPrice() > 0) {
            tvPetPrice.setText(((double) petBusReceiverOrderDetailsBean.getPetPrice()) / 100 + "元");
        } else {
            tvPetPrice.setText("0元");
        }

        // An empty remark sets only the hint, so the view shows the placeholder while its text
        // stays empty.
        if (TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getRemark())) {
            tvNote.setHint("无");
        } else {
            tvNote.setText(petBusReceiverOrderDetailsBean.getRemark());
        }
        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getSpacialService())) {
            llZzff.setVisibility(View.VISIBLE);
            // Service codes are comma-separated: "1,3" gives two lookups in flowItems. A code
            // missing from the map adds null to flows.
            String[] split = petBusReceiverOrderDetailsBean.getSpacialService().split(",");
            for (int i = 0; i < split.length; i++) {
                flows.add(flowItems.get(split[i]));
            }
            // The labels are display-only: clicks are turned off and the listener is empty.
            flowLayout.setClick(false);
            flowLayout.setTextSize(14);
            flowLayout.setViews(flows, new FlowLayout.PlaceClickListener<LabelBean>() {

                @Override
                public void onPlaceClick(LabelBean data) {

                }
            });
        }
        // The order price is in cents, divided as a float and prefixed with the currency string:
        // 12345 shows as 123.45.
        btPrice.setText(getString(R.string.bi) + ((float) petBusReceiverOrderDetailsBean.getOrderPrice()) / 100);

        // Both photos go through formatUrl, are cached on disk in all forms, center-cropped, then
        // given 12px rounded corners. The front image goes to ivPetFont and the back image to
        // ivPetBack.
        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetImage()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(12))
                .into(ivPetFont);

        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetBackImage()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(12))
                .into(ivPetBack);
    }

    /**
     * First render from the intent order, called once from initView. Unlike
     * getReceiveOrderDetails, it always divides the pet price, so 0 shows as 0.0元, and its escort
     * wording is 护送.
     */
    private void setData() {
        btFromAddress.setText(petBusReceiverOrderDetailsBean.getGoAddress());
        btToAddress.setText(petBusReceiverOrderDetailsBean.getDestination());
        tvFcr.setText("(发宠人) " + petBusReceiverOrderDetailsBean.getSenderName() + " " + petBusReceiverOrderDetailsBean.getSenderMobile());
        tvScr.setText("(收宠人) " + petBusReceiverOrderDetailsBean.getReceiverName() + " " + petBusReceiverOrderDetailsBean.getReceiverMobile());

        tvOrderNo.setText(petBusReceiverOrderDetailsBean.getOrderNo());
        tvOrderTime.setText(petBusReceiverOrderDetailsBean.getCreateTime());
        String date = DateUtils.getTime("MM-dd HH:mm", DateUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss", petBusReceiverOrderDetailsBean.getGoTime()));

        String jcInfo = "";
        if (petBusReceiverOrderDetailsBean.getSiteNum() == 0) {
            jcInfo = "仅宠物  " + date + "接宠";
        } else {
            jcInfo = petBusReceiverOrderDetailsBean.getSiteNum() + "人护送  " + date + "接宠";
        }

        tvJcInfo.setText(jcInfo);
        String petType = "";
        if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 1) {
            petType = "狗";
        } else if (petBusReceiverOrderDetailsBean.getPetTypeCode() == 2) {
            petType = "猫";
        } else {
            petType = "其它宠物";
        }
        tvPetType.setText(petType);

        String petBody = "";
        if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 1) {
            petBody = "小型";
        } else if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 2) {
            petBody = "中型";
        } else if (petBusReceiverOrderDetailsBean.getPetBodyCode() == 3) {
            petBody = "大型";
        }
        tvPetTx.setText(petBody);

        String petWeight = "";
        if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 1) {
            petWeight = "0-5kg";
        } else if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 2) {
            petWeight = "5-10kg";
        } else if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 3) {
            petWeight = "10-20kg";
        } else if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 4) {
            petWeight = "20-30kg";
        } else if (petBusReceiverOrderDetailsBean.getPetWeightCode() == 5) {
            petWeight = "30kg以上";
        }
        tvPetTz.setText(petWeight);

        String immuno = "";
        if (petBusReceiverOrderDetailsBean.getIsImmuno() == 1) {
            immuno = "有笼具";
        } else {
            immuno = "无笼具";
        }
        tvPetMy.setText(immuno);

        tvPetPrice.setText(((double) petBusReceiverOrderDetailsBean.getPetPrice()) / 100 + "元");

        if (TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getRemark())) {
            tvNote.setHint("无");
        } else {
            tvNote.setText(petBusReceiverOrderDetailsBean.getRemark());
        }
        if (!TextUtils.isEmpty(petBusReceiverOrderDetailsBean.getSpacialService())) {
            llZzff.setVisibility(View.VISIBLE);
            String[] split = petBusReceiverOrderDetailsBean.getSpacialService().split(",");
            for (int i = 0; i < split.length; i++) {
                flows.add(flowItems.get(split[i]));
            }
            flowLayout.setClick(false);
            flowLayout.setTextSize(14);
            flowLayout.setViews(flows, new FlowLayout.PlaceClickListener<LabelBean>() {

                @Override
                public void onPlaceClick(LabelBean data) {

                }
            });
        }
        btPrice.setText(getString(R.string.bi) + ((float) petBusReceiverOrderDetailsBean.getOrderPrice()) / 100);

        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetImage()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(12))
                .into(ivPetFont);

        Glide.with(this)
                .load(PetBusRetrofitServiceManager.formatUrl(petBusReceiverOrderDetailsBean.getPetBackImage()))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCorners(12))
                .into(ivPetBack);
    }

    /**
     * Pickup and destination points, built by initMap from the order's go and dest locations.
     */
    private LatLonPoint mStartPoint;//起点，
    private LatLonPoint mEndPoint;//终点，
    private AMap aMap;
    private RouteSearch mRouteSearch;
    /**
     * Last successful driving result. Only its first path is drawn.
     */
    private DriveRouteResult mDriveRouteResult;

    /**
     * The AMap instance is fetched only once, with the zoom buttons turned off. A new RouteSearch
     * is created and the listeners re-registered on every call. Markers are placed first, so both
     * ends show before the async search returns.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            mapView.setVisibility(View.VISIBLE);

        }
        mRouteSearch = new RouteSearch(this);
        registerListener();
        mStartPoint = new LatLonPoint(petBusReceiverOrderDetailsBean.getGoLocation().getLat(), petBusReceiverOrderDetailsBean.getGoLocation().getLng());
        mEndPoint = new LatLonPoint(petBusReceiverOrderDetailsBean.getDestLocation().getLat(), petBusReceiverOrderDetailsBean.getDestLocation().getLng());
        aMap.addMarker(new MarkerOptions().position(AMapUtils.convertToLatLng(mStartPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions().position(AMapUtils.convertToLatLng(mEndPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Passes mode 0 with no waypoints, avoid areas or avoided road. The result arrives in
        // onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        // Map clicks are ignored. Returning false from the marker listener keeps the map's default
        // marker click handling.
        aMap.setOnMapClickListener(latLng -> {
        });
        aMap.setOnMarkerClickListener(marker -> {
            return false;
        });
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                // Clearing first removes the markers from initMap and any earlier route. If the
                // search fails or returns no paths, the map is left empty.
                aMap.clear();
                // 1000 is the AMap search success code. Any other code leaves the map cleared and
                // shows no toast.
                if (errorCode == 1000) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                        mapView.setVisibility(View.VISIBLE);

                        // An empty path list draws nothing and shows no toast. Only a null result
                        // or a null path list reaches the not-found toast in the outer else.
                        if (driveRouteResult.getPaths().size() > 0) {
                            mDriveRouteResult = driveRouteResult;
                            final DrivePath drivePath = mDriveRouteResult.getPaths()
                                    .get(0);
                            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                    PetBusReceiveOrderDetailsActivity.this, aMap, drivePath,
                                    mDriveRouteResult.getStartPos(),
                                    mDriveRouteResult.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan();
                            LogUtils.e("xkff", "距离：" + (int) drivePath.getDistance() + "时间：" + (int) drivePath.getDuration());
                        } else if (driveRouteResult != null && driveRouteResult.getPaths() == null) {
                            ToastUtils.showToast("未找到结果");
                        }
                    } else {
                        ToastUtils.showToast("未找到结果");
                    }
                }
            }
            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }
        });
    }

    private CustomDialog jdDialog;

    /**
     * Builds a new dialog on every tap. Confirming dismisses the dialog first, then shows the
     * progress dialog and sends the order's own id, not the id extra, to the presenter.
     * driverReceiverOrder or onFail later hides the progress dialog.
     */
    private void showJdDialog() {
        jdDialog = new CustomDialog(this, 0.8f, 0f, Gravity.CENTER) {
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
                tvTitle.setText("确认接单？");
                tvCancel.setOnClickListener(v -> {
                    dismiss();
                });

                tvContent.setText(getString(R.string.jd_tip));

                tvSure.setOnClickListener(v -> {
                    if (!ClickUtils.isFastClick()) return;
                    dismiss();
                    // Checked again here because the confirm tap runs later than the button's own
                    // null check.
                    if (petBusReceiverOrderDetailsBean == null) return;
                    showProgressDialog();
                    receiveOrderPresenter.driverReceiverOrder(petBusReceiverOrderDetailsBean.getId());
                });

            }
        };
        jdDialog.show();
    }

    private CustomDialog freeDetailsDialog;

    /**
     * The dialog is built on the first tap and reused on later taps. The close icon dismisses it.
     */
    private void showFreeDetailsDialog() {
        if (freeDetailsDialog == null) {
            freeDetailsDialog = new CustomDialog(this, 1, 0f, Gravity.BOTTOM) {
                @Override
                protected int getLayoutId() {
                    return R.layout.dialog_pet_bus_free_details;
                }

                @Override
                protected void onBindView() {
                    ImageView ivClose = (ImageView) getView(R.id.ivClose);
                    TextView tvLcFree = (TextView) getView(R.id.tvLcFree);
                    TextView tvBjFree = (TextView) getView(R.id.tvBjFree);
                    TextView tvFwFree = (TextView) getView(R.id.tvFwFree);
                    TextView tvCouponFree = (TextView) getView(R.id.tvCouponFree);
                    ivClose.setOnClickListener(v -> dismiss());
                }


            };
        }
        freeDetailsDialog.show();
    }

    @Override
    public void onFail(String msg) {
        hideProgressDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void driverReceiverOrder(String msg) {
        hideProgressDialog();
        ToastUtils.showToast("接单成功");
        EventBus.getDefault().post(new PetBusReceiveOrderEvent());
        EventBus.getDefault().post(new PetBusMainEvent(1, PetBusMainEvent.DRIVER_ORDER_LIST));
        finish();
    }

    @Override
    public void getReceiveOrderList(PetBusReceiverOrderBean receiverOrderBean) {

    }
}
