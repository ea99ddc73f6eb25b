/*
 * Lets the user pick an address either by moving a map fragment, which starts a POI search around
 * the new map centre, or by typing a keyword, which starts a POI search limited to the caller's
 * city. Both routes share one asynchronous PoiSearch and one callback, onPoiSearched, which uses
 * the isMapSearch flag to send results to the map list or the keyword list. A map result is
 * returned to the caller as a Serializable "data" extra with RESULT_OK. A keyword result instead
 * moves the map marker to that spot. A pick is only accepted when its city code appears in
 * Constant.PET_BUS_CITY_CODE.
 */
package com.evlatro.petbus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evlatro.petbus.R;
import com.evlatro.petbus.model.entity.PetBusPoiItemBean;
import com.evlatro.petbus.view.adapter.PetBusSelectPoiAddressAdapter;
import com.evlatro.petbus.view.fragment.PetBusMapFragment;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.WrapContentLinearLayoutManager;
import com.cjj.resourcelibrary.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe 地址选择
 */

public class PetBusAddressSelectActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Shown in turn with rvAddress: typing hides this and shows the keyword list, while clearing
     * the text or picking a keyword result shows it again.
     */
    private LinearLayout llMap;

    private TextView tvCity;
    private RecyclerView rvAddress;
    private EditText etSearch;
    /**
     * Null until the first keyword response reaches bindData, which is why the clear-text branch
     * checks it before notifying.
     */
    private PetBusSelectPoiAddressAdapter addressAdapter;

    private RecyclerView rvMapAddress;
    /**
     * Built lazily by bindMapData on the first map response and bound to mapDatas.
     */
    private PetBusSelectPoiAddressAdapter addressMapAdapter;

    /**
     * cityCode comes from the launching intent and limits keyword searches to that city.
     */
    private String poiName, cityCode;
    private PetBusMapFragment petBusMapFragment;

    /**
     * Whichever search runs first creates this instance, and each later search replaces its query
     * and bound before firing. A response is routed by the value of isMapSearch when it arrives,
     * not when it was requested.
     */
    private PoiSearch mSearch;
    private AMapLocationClient mLocationClient = null;
    /**
     * Holds the latest search's results and backs addressAdapter, so it is always changed in place
     * rather than replaced.
     */
    private List<PetBusPoiItemBean> datas = new ArrayList<>();
    /**
     * Holds the first keyword search's results and is copied back into datas when the search box
     * is cleared. It stays empty until a keyword response arrives.
     */
    private List<PetBusPoiItemBean> defaultDatas = new ArrayList<>();
    /**
     * Copy of the latest map search results; it backs addressMapAdapter.
     */
    private List<PetBusPoiItemBean> mapDatas = new ArrayList<>();

    /**
     * Stays true until the first keyword response is stored in defaultDatas, so later keyword
     * responses never overwrite that copy.
     */
    private boolean isFirst = true;
    /**
     * Pipe-separated POI category names, passed as the type filter of both the map query and the
     * keyword query.
     */
    private String type = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|通行设施";

    /**
     * Set to true by searchMapAddress and to false by typing. onPoiSearched reads it to pick the
     * target list. The keyword list's click handler reads it to choose between moving the marker
     * and returning the result.
     */
    private boolean isMapSearch = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_address_select;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "选择地址");
        ActionBar.setBackIcon(this, view -> finish());

        // A missing extra leaves the field null; cityCode is then passed as it is to the keyword
        // query.
        poiName = getIntent().getStringExtra("poiName");
        cityCode = getIntent().getStringExtra("cityCode");

        llMap = findViewById(R.id.llMap);
        tvCity = findViewById(R.id.tvCity);
        rvAddress = findViewById(R.id.rvAddress);
        rvMapAddress = findViewById(R.id.rvMapAddress);
        // Each RecyclerView gets its own layout manager, because one manager instance cannot be
        // attached to two views.
        rvAddress.setLayoutManager(new WrapContentLinearLayoutManager(this));
        rvMapAddress.setLayoutManager(new WrapContentLinearLayoutManager(this));
        etSearch = findViewById(R.id.etSearch);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text switches to the keyword list and searches by keyword within the
                // city of the caller's fix (cityCode extra). Typed before the map reports its first
                // move, it creates the shared PoiSearch itself.
                if (!TextUtils.isEmpty(s.toString())){
                    isMapSearch = false;
                    rvAddress.setVisibility(View.VISIBLE);
                    llMap.setVisibility(View.GONE);

                    // The query uses the whole current text, so every keystroke fires a new
                    // search; typing "abc" sends three searches, for "a", "ab" and "abc".
                    PoiSearch.Query query = new PoiSearch.Query(s.toString(), type, cityCode);
                    query.setExtensions("all");
                    query.setCityLimit(true);
                    query.setPageSize(50);
                    if (mSearch == null) {
                        mSearch = new PoiSearch(getApplicationContext(), query);
                        mSearch.setOnPoiSearchListener(PetBusAddressSelectActivity.this);
                    }
                    mSearch.setQuery(query);
                    // Clears any circular bound left by a map search, so the keyword search covers
                    // the whole city given in the query.
                    mSearch.setBound(null);
                    mSearch.searchPOIAsyn();
                }else {
                    rvAddress.setVisibility(View.GONE);
                    llMap.setVisibility(View.VISIBLE);

                    // Restores the copy from the first keyword search. If no keyword response has
                    // arrived yet, that copy is empty and the list ends up empty.
                    datas.clear();
                    datas.addAll(defaultDatas);
                    if (addressAdapter != null){
                        addressAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        showMapFragment();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // datas holds this search's results only; an empty or null result empties it. A failed
        // search (any code but 1000) may come without a result and counts as empty.
        hideProgressDialog();
        ArrayList<PoiItem> poiItems = resultCode == 1000 && poiResult != null ? poiResult.getPois() : null;
        datas.clear();
        if (poiItems != null && poiItems.size() > 0) {
            for (PoiItem item : poiItems) {
                // Coordinates are stored as strings; the keyword click handler parses them back
                // with Double.parseDouble to place the marker.
                LatLonPoint latLonPoint = item.getLatLonPoint();
                double lng = latLonPoint.getLongitude();
                double lat = latLonPoint.getLatitude();
                String address = item.getTitle();
                String content = item.getSnippet();

                PetBusPoiItemBean bean = new PetBusPoiItemBean();
                bean.setTitle(address);
                bean.setContent(content);
                bean.setLatitude(lat + "");
                bean.setLongitude(lng + "");
                bean.setProvince(item.getProvinceName());
                bean.setCity(item.getCityName());
                bean.setArea(item.getAdName());
                bean.setCityCode(item.getCityCode());
                datas.add(bean);
            }
        }

        // A keyword response refreshes the keyword list, and the very first one also fills
        // defaultDatas.
        if (!isMapSearch){
            if (isFirst){
                defaultDatas.clear();
                defaultDatas.addAll(datas);
                isFirst = false;
            }
            bindData();
        }else {
            // Refilled in place because addressMapAdapter holds this same list object.
            mapDatas.clear();
            mapDatas.addAll(datas);
            bindMapData();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    /**
     * Creates the map-result adapter and its click handler once; later calls only notify it, which
     * works because mapDatas is never reassigned.
     */
    private void bindMapData(){
        if (addressMapAdapter == null){
            addressMapAdapter = new PetBusSelectPoiAddressAdapter(mapDatas);
            rvMapAddress.setAdapter(addressMapAdapter);
            addressMapAdapter.setItemListener(new ItemListener<PetBusPoiItemBean>() {
                @Override
                public void onItemClick(View v, PetBusPoiItemBean data, int position) {
                    // An address whose city code is not in Constant.PET_BUS_CITY_CODE shows a
                    // not-open toast and leaves the screen open.
                    boolean isOpen = Arrays.asList(Constant.PET_BUS_CITY_CODE).contains(data.getCityCode());
                    if (isOpen){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", data);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }else {
                        ToastUtils.showToast("当前城市暂未开放");
                    }
                }

                @Override
                public boolean onItemLongClick(View v, PetBusPoiItemBean data, int position) {
                    return false;
                }
            });
        }else {
            addressMapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same lazy pattern as bindMapData, but over datas and with a click handler that depends on
     * the mode.
     */
    private void bindData(){
        if (addressAdapter == null){
            addressAdapter = new PetBusSelectPoiAddressAdapter(datas);
            rvAddress.setAdapter(addressAdapter);
            addressAdapter.setItemListener(new ItemListener<PetBusPoiItemBean>() {
                @Override
                public void onItemClick(View v, PetBusPoiItemBean data, int position) {
                    boolean isOpen = Arrays.asList(Constant.PET_BUS_CITY_CODE).contains(data.getCityCode());
                    if (isOpen){
                        // In keyword mode a pick does not return yet. It switches back to the map
                        // and drops the marker at the result, so the final choice is made from the
                        // map list.
                        if (!isMapSearch){
                            rvAddress.setVisibility(View.GONE);
                            llMap.setVisibility(View.VISIBLE);

                            // Parses back the coordinate strings that onPoiSearched wrote.
                            LatLng latLng = new LatLng(Double.parseDouble(data.getLatitude()), Double.parseDouble(data.getLongitude()));
                            // petBusMapFragment is non-null here because initView calls
                            // showMapFragment before any search can run.
                            petBusMapFragment.setSelectMarket(latLng);

                            hideKeyboard();
                        }else {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", data);
                            intent.putExtras(bundle);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }else {
                        ToastUtils.showToast("当前城市暂未开放");
                    }
                }

                @Override
                public boolean onItemLongClick(View v, PetBusPoiItemBean data, int position) {
                    return false;
                }
            });
        }else {
            addressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示地图
     */
    private void showMapFragment(){
        // Creates the fragment once and adds it to flContent only if it is not already added. The
        // move listener is registered in the same branch, so each map move leads to
        // searchMapAddress.
        if (petBusMapFragment == null){
            petBusMapFragment = PetBusMapFragment.newInstance(true);
        }
        if (!petBusMapFragment.isAdded()){
            getSupportFragmentManager().beginTransaction().add(R.id.flContent, petBusMapFragment).commitAllowingStateLoss();
            // commitAllowingStateLoss only schedules the add, so this listener is already set
            // before the fragment is attached.
            petBusMapFragment.setOnMoveMapListener(latLng -> searchMapAddress(latLng));
        }
    }

    private void searchMapAddress(LatLng latLng){
        // Set before firing, so that onPoiSearched sends this response to the map list.
        isMapSearch = true;
        // No keyword and no city are given, so the search depends on the type filter and the
        // circular bound set below.
        PoiSearch.Query query = new PoiSearch.Query("", type, "");
        query.setExtensions("all");
        query.setCityLimit(true);
        query.setPageSize(50);
        if (mSearch == null) {
            // The first map move, unless a typed search came first, creates the shared PoiSearch
            // with the application context and registers this activity as its listener. Later
            // moves reuse it.
            mSearch = new PoiSearch(this.getApplicationContext(), query);
            // The circle has radius 50 around the map point that was moved to.
            mSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 50));
            mSearch.setOnPoiSearchListener(this);
        } else {
            // The bound is set again on every move, replacing the null bound a keyword search
            // leaves behind.
            mSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 50));
            mSearch.setQuery(query);
        }
        mSearch.searchPOIAsyn();
    }
}
