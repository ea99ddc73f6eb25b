/*
 * Hosts an AMap map in one of two modes chosen by the factory arguments: a location mode and a
 * driving-route mode (isLj). In location mode the fragment is the map's LocationSource, so
 * enabling the location layer calls activate, which starts a one-shot location client whose result
 * reaches onLocationChanged. Each time the camera stops moving, the centre is reverse-geocoded,
 * and the result can pin a marker and notify OnMoveMapListener. In route mode, start and end
 * markers are added and an async driving search draws its first path. onCreateView must run before
 * onActivityCreated, because initMap needs aMap and the parsed arguments.
 */
package com.evlatro.petbus.view.fragment;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.evlatro.petbus.R;
import com.evlatro.petbus.utils.AMapUtils;
import com.evlatro.petbus.utils.DrivingRouteOverlay;
import com.cjj.commonlibrary.BaseApp;
import com.cjj.commonlibrary.utils.LogUtils;
import com.cjj.commonlibrary.utils.ToastUtils;

public class PetBusMapFragment extends Fragment implements LocationSource,
        AMapLocationListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    private AMap aMap;
    private MapView mapView;
    private View mapLayout;
    private Marker mGPSMarker;//定位雷达小图标
    private MarkerOptions markOptions;
    /**
     * Created afresh on every activate call and shut down in both deactivate and onDestroy, so it
     * is null until the map first asks for a location.
     */
    public AMapLocationClient mLocationClient = null;

    private OnLocationChangedListener mListener;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Last value passed to onLocationChanged, including failed or null results, so readers of
     * getLocation must check its error code.
     */
    private AMapLocation location;
    /**
     * When true, the located position and every reverse-geocoded camera centre get the single
     * marker drawn by setMarket.
     */
    private boolean isPoint = false;
    /**
     * Guards initMap so that a second onActivityCreated, when the cached layout is reused, does
     * not add the circle, listeners or route markers again.
     */
    private boolean isInit = false;
    private GeocodeSearch geocoderSearch;
    /**
     * Holds the last camera target and is then replaced by the point of the reverse-geocode query
     * that finished.
     */
    private LatLng latLng;

    private OnCityCodeListener onCityCodeListener;//定位回调
    private OnMoveMapListener onMoveMapListener;

    /**
     * Location-mode factory: isLj is stored as false, so no start or end point is read in
     * onCreateView.
     */
    public static PetBusMapFragment newInstance(boolean isPoint) {
        PetBusMapFragment fragment = new PetBusMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLj", false);
        bundle.putBoolean("isPoint", isPoint);
        fragment.setArguments(bundle);
        return fragment;
    }

    //规划
    public static PetBusMapFragment newInstance(boolean isLj, LatLonPoint startPoint, LatLonPoint endPoint) {
        // Route-mode factory: isPoint is forced to false, and the two points are only read back
        // when isLj is true, so passing false here ignores them.
        PetBusMapFragment fragment = new PetBusMapFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLj", isLj);
        bundle.putParcelable("startPoint", startPoint);
        bundle.putParcelable("endPoint", endPoint);
        bundle.putBoolean("isPoint", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The layout is inflated once and cached, and the arguments are parsed only on that first
     * pass. On a later call the cached view is detached from its old parent, because a View can
     * have only one parent before it is returned again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapLayout == null) {
            isPoint = getArguments().getBoolean("isPoint");
            isLj = getArguments().getBoolean("isLj");
            if (isLj) {
                mStartPoint = getArguments().getParcelable("startPoint");
                mEndPoint = getArguments().getParcelable("endPoint");
            }
            mapLayout = inflater.inflate(R.layout.fragment_pet_bus_map, null);
            mapView = mapLayout.findViewById(R.id.mapView);
            geocoderSearch = new GeocodeSearch(getContext());
            geocoderSearch.setOnGeocodeSearchListener(this);
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            // Forwards the saved state to the MapView. The other lifecycle callbacks below forward
            // onResume, onPause, onSaveInstanceState and onDestroy in the same way.
            mapView.onCreate(savedInstanceState);
        } else {
            ViewGroup parent = (ViewGroup) mapLayout.getParent();
            if (parent != null) {
                parent.removeView(mapLayout);
            }
        }
        return mapLayout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initMap(savedInstanceState);
    }

    private void initMap(Bundle savedInstanceState) {
        // Route mode takes the no-argument initMap overload; every other case configures the
        // location layer here.
        if (isInit) return;
        isInit = true;
        if (isLj) {
            initMap();
        } else {
            aMap.getUiSettings().setZoomControlsEnabled(false);// 设置不显示地图缩放控件
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置可触发定位并显示当前位置
            aMap.getUiSettings().setGestureScaleByMapCenter(true);// 设置以地图中心为缩放中心
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_arrow));// 设置小蓝点的图标
            // Accuracy circle fill at alpha 100 of 255 in blue; strokeWidth 0 leaves it without an
            // outline.
            myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
            myLocationStyle.strokeWidth(0);
            // The anchor is the horizontal centre, 70% of the way down the arrow icon; setMarket
            // uses the same anchor for its marker.
            myLocationStyle.anchor(0.5f, 0.7f);
            aMap.setMyLocationStyle(myLocationStyle);
            // Zoom level 16 is applied before any location arrives, so the first fix shows at
            // street scale.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
            CircleOptions options = new CircleOptions();
            options.radius(20);
            aMap.addCircle(options);
            // The source must be registered before setMyLocationEnabled(true), since enabling the
            // layer is what makes the map call activate on this source.
            aMap.setLocationSource(this);// 设置定位监听
            // Camera callbacks drive the reverse-geocode chain in onCameraChangeFinish.
            aMap.setOnCameraChangeListener(this);
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    //激活定位
    @Override
    public void activate(final OnLocationChangedListener listener) {
        mListener = listener;
        //初始化定位
        mLocationClient = new AMapLocationClient(getContext().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // A single fix is requested rather than continuous updates; onLocationChanged also stops
        // the client after a successful fix.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Called by the map when the location layer is turned off; after this, mListener is null, so
     * any late callback takes the failure toast.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    //定位回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        location = aMapLocation;
        // The toast shows for a null location, a missing listener (after deactivate), or a
        // non-zero error code.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                // Every successful fix goes to the city-code listener in both modes, before the
                // mode check.
                if (onCityCodeListener != null) {
                    onCityCodeListener.onCityCodeListener(aMapLocation);
                }
                // Only location mode feeds the fix to the map's listener, so route mode draws no
                // blue dot even though its location layer is enabled.
                if (!isLj) {
                    mListener.onLocationChanged(location);
                    if (isPoint) {
                        //标记位置
                        setMarket(new LatLng(location.getLatitude(), location.getLongitude()), "", location.getAddress());
                    }
                }
                // The client is stopped only on success; a failed result leaves it as it was.
                mLocationClient.stopLocation();
            } else {
                ToastUtils.showToast("定位失败");
            }
        } else {
            ToastUtils.showToast("定位失败");
        }
    }

    //位置标记
    private void setMarket(LatLng latLng, String title, String snippet) {
        // At most one marker exists: the previous one is removed before a new one is built.
        if (mGPSMarker != null) {
            mGPSMarker.remove();
        }
        // The marker is pinned 40 px above the view's centre. For a 1080×1920 MapView that is
        // pixel (540, 920).
        int centerX = mapView.getWidth() / 2;
        int centerY = mapView.getHeight() / 2 - 40;
        markOptions = new MarkerOptions();
        markOptions.draggable(false);
        markOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_marsk))).anchor(0.5f, 0.7f);
        mGPSMarker = aMap.addMarker(markOptions);
        mGPSMarker.setPosition(latLng);
        // The marker is fixed to that screen pixel, overriding the geographic position set just
        // before, so it stays at the view's centre while the map pans.
        mGPSMarker.setPositionByPixels(centerX, centerY);
        if (!TextUtils.isEmpty(snippet)) {
            mGPSMarker.showInfoWindow();
        }
        mapView.invalidate();
    }

    //标记
    public void setSelectMarket(LatLng latLng) {
        // Only the camera moves. The move then ends in onCameraChangeFinish, which
        // reverse-geocodes the new centre and can redraw the marker.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs after every pan or zoom ends, including the moves made by setSelectMarket and by
        // location fixes.
        latLng = cameraPosition.target;
        final double mlat = latLng.latitude;
        final double mlng = latLng.longitude;
        getAddress(latLng);
    }

    /**
     * 响应逆地理编码
     */
    public void getAddress(LatLng latLng) {
        // The search uses a 500 m radius around the point in AMap's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(convertToLatLonPoint(latLng),
                500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示坐标系
        // This call does not block; the result arrives in onRegeocodeSearched.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    /**
     * 经纬度转LatLonPoint
     */
    public LatLonPoint convertToLatLonPoint(LatLng latlon) {

        return new LatLonPoint(latlon.latitude, latlon.longitude);

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // 1000 is AMap's success code. Any other code, or a result without a formatted address, is
        // ignored without feedback.
        if (rCode == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                // The position is rebuilt from the query point, so listeners get the camera target
                // that started this search.
                latLng = new LatLng(regeocodeResult.getRegeocodeQuery().getPoint().getLatitude(), regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
                if (isPoint) {
                    setMarket(latLng, "", address);
                }
                if (onMoveMapListener != null) {
                    onMoveMapListener.onMoveMapListener(latLng);
                }
                // The map view is made visible 500 ms later through the app-wide handler. The
                // Runnable touches mapView even if the fragment has been destroyed in between.
                BaseApp.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    }


    /**
     * Null before the first callback; otherwise it may hold a failed result.
     */
    public AMapLocation getLocation() {
        return location;
    }

    public void setOnCityCodeListener(OnCityCodeListener onCityCodeListener) {
        this.onCityCodeListener = onCityCodeListener;
    }

    public void setOnMoveMapListener(OnMoveMapListener onMoveMapListener) {
        this.onMoveMapListener = onMoveMapListener;
    }

    /**
     * Receives each successful location fix, in both modes.
     */
    public interface OnCityCodeListener {
        void onCityCodeListener(AMapLocation aMapLocation);
    }

    /**
     * Receives the camera-centre position after each successful reverse geocode.
     */
    public interface OnMoveMapListener {
        void onMoveMapListener(LatLng latLng);
    }

    //-----------------------------以下为路线规划部分

    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;

    /**
     * Read from the arguments in onCreateView and used to choose between the two initMap paths and
     * the location forwarding.
     */
    private boolean isLj;
    private LatLonPoint mStartPoint, mEndPoint;//起点，终点

    /**
     * Route-mode setup: the location layer is enabled, start and end markers are placed, and one
     * driving query is sent asynchronously.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);//去除默认缩放按钮
        }
        //设置定位和显示定位按钮
        aMap.setLocationSource(this);//设置定位监听
        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位图标并不可触发定位，默认是false
        mRouteSearch = new RouteSearch(getContext());
        // The route listener is attached before calculateDriveRouteAsyn, so the callback is in
        // place when the result returns.
        registerListener();
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtils.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.start)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtils.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.end)));
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Uses the default single-route strategy with no waypoints, no avoided areas and an empty
        // avoided road.
        RouteSearch.DriveRouteQuery routeQuery = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT, null, null, "");
        mRouteSearch.calculateDriveRouteAsyn(routeQuery);
    }

    private void registerListener() {
        aMap.setOnMapClickListener(latLng -> {

        });
        // Returning false leaves AMap's default marker-click handling in place.
        aMap.setOnMarkerClickListener(marker -> {
            return false;
        });
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                // Every overlay is cleared first, including the start and end markers added in
                // initMap.
                aMap.clear();// 清理地图上的所有覆盖物
                if (errorCode == 1000) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null) {
                        // Only the first path is drawn. An empty path list draws nothing and shows
                        // a toast, but the map is still made visible.
                        if (driveRouteResult.getPaths().size() > 0) {
                            mDriveRouteResult = driveRouteResult;
                            DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(getContext(),
                                    aMap, drivePath,
                                    mDriveRouteResult.getStartPos(),
                                    mDriveRouteResult.getTargetPos(), null);
                            drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                            drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan();
                            // Logs the distance in metres and the duration in seconds, each
                            // truncated to an int.
                            LogUtils.e("xkff", "距离：" + (int) drivePath.getDistance() + "时间：" + ((int) drivePath.getDuration()));
                        } else {
                            ToastUtils.showToast("未找到结果");
                        }
                        mapView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showToast("未找到结果");
                    }
                } else {
                    // Any non-success search code is shown as its bare number.
                    ToastUtils.showToast(errorCode + "");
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

}
