/*
 * Lets the user pick a place from AMap POI search results and returns it to the caller. initView
 * starts a search for the "poiName" extra in the "cityCode" extra's city. Each change in etSearch
 * then starts a new keyword search or restores the first list. Every search reports to
 * onPoiSearched, which rewrites the shared datas list in place and passes it to bindData. The
 * adapter is built once around that same list, so later results only need a refresh, and tapping a
 * row returns it with RESULT_OK.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evlatro.pet.R;
import com.evlatro.pet.model.entity.PoiItemBean;
import com.evlatro.pet.view.adapter.SelectPoiAddressAdapter;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.adapter.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class SelectPoiAddressActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    @BindView(R.id.rvAddress)
    RecyclerView rvAddress;
    @BindView(R.id.llTop)
    LinearLayout llTop;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    private PoiSearch mSearch;
    private SelectPoiAddressAdapter addressAdapter;
    /**
     * Backing list for the adapter. It is cleared and refilled in place and never replaced,
     * because the adapter holds this very instance.
     */
    private List<PoiItemBean> datas = new ArrayList<>();
    /**
     * Copy of the rows from the first search callback, shown again whenever the search box is
     * emptied.
     */
    private List<PoiItemBean> defaultDatas = new ArrayList<>();
    private String latitude = "";//纬度
    private String longitude = "";//经度

    private String poiName;//搜索关键词
    private String cityCode;//城市code
    /**
     * Stays true until the first onPoiSearched callback, which alone fills defaultDatas.
     */
    private boolean isFirst = true;//是否第一次进入

    //关键字搜索时限定的 POI 类型
    private String type = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施|通行设施";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_poi_address;
    }

    @Override
    protected void initView() {
        // Padding the header by the status bar height keeps its content below the status bar.
        llTop.setPadding(0, getStatusBarHeight(), 0, 0);
        ivBack.setOnClickListener(v -> finish());

        rvAddress.setLayoutManager(new LinearLayoutManager(SelectPoiAddressActivity.this));

        poiName = getIntent().getStringExtra("poiName");//搜索关键词
        cityCode = getIntent().getStringExtra("cityCode");//城市code

        //构造 PoiSearch 对象，并设置监听
        PoiSearch.Query mQuery = new PoiSearch.Query(poiName, "", cityCode);
        // The opening search uses the passed keyword with an empty type filter, and it never calls
        // setCityLimit, unlike the typed searches.
        mQuery.setPageSize(50);//每页返回50条
        mSearch = new PoiSearch(this.getApplicationContext(), mQuery);

        mSearch.setOnPoiSearchListener(this);
        mSearch.searchPOIAsyn();//发起 POI 搜索

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据输入内容重新发起关键字搜索，输入为空时恢复默认列表
                if (!TextUtils.isEmpty(s.toString())) {
                    // Each non-empty edit builds a fresh query limited to the POI types in type
                    // and the same city code, and installs it on the shared mSearch before
                    // searching.
                    PoiSearch.Query mQuery = new PoiSearch.Query(s.toString(), type, cityCode);
                    mQuery.setExtensions("all");
                    mQuery.setCityLimit(true);//限制在当前城市
                    mQuery.setPageSize(50);//每页返回50条
                    mSearch.setQuery(mQuery);
                    mSearch.setBound(null);//不限定查询范围
                    mSearch.searchPOIAsyn();//发起 POI 搜索
                } else {
                    // Empty input sends no request and shows the cached first results.
                    // addressAdapter can still be null here if no search has returned yet.
                    datas.clear();
                    datas.addAll(defaultDatas);
                    if (addressAdapter != null) {
                        addressAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    //搜索的回调
    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        // A null result, or one with no POIs, leaves datas untouched, so the list keeps its
        // previous rows. The code argument is not checked.
        ArrayList<PoiItem> pois = poiResult == null ? null : poiResult.getPois();
        if (pois != null && pois.size() > 0) {
            datas.clear();
            for (PoiItem poiItem : pois) {
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                double lng = latLonPoint.getLongitude();
                double lat = latLonPoint.getLatitude();
                String name = poiItem.getTitle();
                String address = poiItem.getSnippet();
                // Despite the variable name, this holds the city name and is stored as cityName.
                String adCode = poiItem.getCityName();//城市

                PoiItemBean poiItemBean = new PoiItemBean();
                poiItemBean.setTitle(name);
                poiItemBean.setContent(address);
                // Coordinates are stored as strings by concatenation, so 31.2304 becomes
                // "31.2304".
                poiItemBean.setLatitude(lat + "");
                poiItemBean.setLongitude(lng + "");
                poiItemBean.setCityName(adCode);
                datas.add(poiItemBean);
            }
        }
        // Only the first callback is copied. If that callback brought no rows, defaultDatas stays
        // empty and clearing the box shows an empty list.
        if (isFirst) {
            defaultDatas.addAll(datas);
            isFirst = false;
        }
        bindData();
    }

    private void bindData() {
        if (addressAdapter == null) {
            // The adapter is created on the first callback and wraps datas itself, so every later
            // call only notifies it.
            addressAdapter = new SelectPoiAddressAdapter(datas);
            rvAddress.setAdapter(addressAdapter);
            addressAdapter.setItemListener(new ItemListener<PoiItemBean>() {
                @Override
                public void onItemClick(View view, PoiItemBean poiItemBean, int i) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The caller reads the chosen row from the "data" extra, and PoiItemBean is
                    // put through putSerializable.
                    bundle.putSerializable("data", poiItemBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean onItemLongClick(View view, PoiItemBean poiItemBean, int i) {
                    return false;
                }
            });
        } else {
            addressAdapter.notifyDataSetChanged();
        }
    }

}
