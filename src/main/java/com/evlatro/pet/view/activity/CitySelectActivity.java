/*
 * Lets the user pick a city from a list read from the bundled "city.json", sorted by pinyin, with
 * a side letter bar that scrolls to a letter. It also starts a one-shot AMap location and shows
 * the result in the adapter's locate entry. Tapping a city returns its name to the caller. The
 * adapter is shared by the list, the letter bar and the location listener. The location client is
 * created on first use, reused on each restart and released in `onDestroy`.
 */
package com.evlatro.pet.view.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evlatro.pet.R;
import com.cjj.commonlibrary.model.bean.city.AreasBean;
import com.cjj.commonlibrary.model.bean.city.City;
import com.cjj.commonlibrary.model.bean.city.CityPickerBean;
import com.cjj.commonlibrary.model.bean.city.LocateState;
import com.cjj.commonlibrary.utils.city.GsonUtil;
import com.cjj.commonlibrary.utils.city.PinyinUtils;
import com.cjj.commonlibrary.utils.city.ReadAssetsFileUtil;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.adapter.city.CityListAdapter;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.SideLetterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CitySelectActivity extends BaseActivity {
    /**
     * These three views are assigned by `CitySelectActivity_ViewBinding` and must be bound before
     * `initView` touches them.
     */
    @BindView(R.id.listview_all_city)
    ListView mListView;
    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;
    @BindView(R.id.tv_letter_overlay)
    TextView overlay;

    private CityListAdapter mCityAdapter;
    /**
     * Stays null until the first `initLocation` call, which builds it; later calls reuse the same
     * client.
     */
    private AMapLocationClient mLocationClient = null;
    /**
     * A null location is ignored. An empty city name and an error code both report FAILED. On
     * success, every "市" is removed, so "杭州市" becomes "杭州", and the client is stopped.
     */
    private AMapLocationListener locationListener = location -> {
        if (null != location) {
            if (location.getErrorCode() == 0) {
                if (location.getCity() == null || location.getCity().equals("")) {
                    mCityAdapter.updateLocateState(LocateState.FAILED, null);
                } else {
                    mCityAdapter.updateLocateState(LocateState.SUCCESS, location.getCity().replace("市", ""));
                }
                mLocationClient.stopLocation();
            } else {
                mCityAdapter.updateLocateState(LocateState.FAILED, null);
                Log.e("高德地图",
                        "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_select;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "选择城市");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, view -> finish());
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter maps the tapped letter to a list position and the list jumps there.
                int position = mCityAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        // The adapter is created before `initLocation`, because the location listener writes its
        // result straight into it.
        mCityAdapter = new CityListAdapter(this);
        mListView.setAdapter(mCityAdapter);
        initCity();
        initLocation();
    }


    /**
     * Each top-level area's children become City entries; the areas themselves are not listed. The
     * HashSet drops any child that City's equals and hashCode treat as equal to one already added.
     */
    private void initCity() {
        // 读取城市列表
        String city = ReadAssetsFileUtil.getJson(this, "city.json");
        CityPickerBean areas = GsonUtil.getBean(city, CityPickerBean.class);

        // 整理城市对象
        Set<City> citySet = new HashSet<>();
        for (AreasBean areasBean : areas.data.areas) {
            areasBean.name.replace("\u3000", "");
            for (AreasBean.ChildrenBeanX childrenBean : areasBean.children) {
                // A child whose is_hot equals 1 is marked hot; its pinyin is computed here for the
                // sort below.
                City entity = new City(childrenBean.id, childrenBean.name, PinyinUtils.getPinYin(childrenBean.name), childrenBean.is_hot == 1);
                citySet.add(entity);
            }
        }
        // 排序
        List<City> mAllCities = new ArrayList<>(citySet);
        // The sort is a plain String compareTo on pinyin, so for example "beijing" comes before
        // "hangzhou".
        Collections.sort(mAllCities, (lhs, rhs) -> lhs.getPinyin().compareTo(rhs.getPinyin()));
        mCityAdapter.setData(mAllCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name) {
                // The chosen name returns under the "city" key with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("city", name);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onLocateClick() {
                // A tap on the locate entry sets LOCATING before restarting location.
                mCityAdapter.updateLocateState(LocateState.LOCATING, null);
                initLocation();
            }
        });
    }

    /**
     * The first call builds the client, attaches the listener, sets the options and starts it. Any
     * later call, such as a tap on the locate entry, only restarts the same client with the
     * options already set.
     */
    private void initLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(locationListener);

            AMapLocationClientOption option = new AMapLocationClientOption();

            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // One fix per start; a fresh attempt needs another `startLocation` call.
            option.setOnceLocation(true);
            option.setOnceLocationLatest(true);
            // Address lookup is requested, which the listener reads back through `getCity()`.
            option.setNeedAddress(true);
            option.setMockEnable(true);

            mLocationClient.setLocationOption(option);


            mLocationClient.startLocation();
        } else {
            mLocationClient.startLocation();
        }
    }


    @Override
    protected void onDestroy() {
        // Location is stopped and the listener unregistered before the client is destroyed, so no
        // late fix reaches the adapter of a closed screen.
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(locationListener);
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }
}
