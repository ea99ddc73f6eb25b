/*
 * Collects an application for a free trial. initView reads the title, activity id, image URL, shop
 * id and SKU id from the launching intent and shows the title and image. The city field opens a
 * three-level province, city and area picker built lazily from GetCityJsonDataHelp data. The
 * confirm button validates the form and sends the fields as a map to FreeUserPresenter. The
 * presenter answers through applyFreeUse or onFail; both hide the progress dialog shown before the
 * request, and success also posts a FreeUseEvent and closes the page.
 */
package com.evlatro.pet.view.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.evlatro.pet.R;
import com.evlatro.pet.model.FreeUseContract;
import com.evlatro.pet.model.entity.ActionGoodsBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.entity.FreeUseUserBean;
import com.evlatro.pet.model.entity.FreeUserDetailsBean;
import com.evlatro.pet.model.entity.JsonBean;
import com.evlatro.pet.model.event.FreeUseEvent;
import com.evlatro.pet.presenter.FreeUserPresenter;
import com.evlatro.pet.view.GetCityJsonDataHelp;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * File description:申请试用页面
 */
public class ApplyFreeUseActivity extends BaseMVPActivity<FreeUserPresenter> implements FreeUseContract.IFreeUseView {


    @BindView(R.id.tvChooseCity)
    TextView tvChooseCity;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.etReason)
    EditText etReason;
    @BindView(R.id.etRealName)
    EditText etRealName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etDetailsAddress)
    EditText etDetailsAddress;

    private String title;
    private String activityId;
    private String imgUrl;
    private String shopId;
    private String skuId;
    private OptionsPickerView pvOptions;

    /**
     * Set together, only by the picker callback, and null until the user picks; only city is
     * checked before submitting.
     */
    private String province, city, area;

    private ArrayList<JsonBean> jsonBeans;

    /**
     * Three parallel lists for the picker: options2Items.get(p) holds the city names of province
     * p, and options3Items.get(p).get(c) holds the areas of city c in that province, so all three
     * must be filled with the same indexes.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());

        ActionBar.setTitle(this, "申请试用");
        ActionBar.setBackIcon(this, view -> finish());

        title = getIntent().getStringExtra("title");
        activityId = getIntent().getStringExtra("activityId");
        imgUrl = getIntent().getStringExtra("imgUrl");
        shopId = getIntent().getStringExtra("shopId");
        skuId = getIntent().getStringExtra("skuId");

        tvContent.setText(title);
        // The stored URL goes through formatUrl before loading, and the default image shows until
        // Glide has loaded the image.
        Glide.with(this).load(AppRetrofitServiceManager.formatUrl(imgUrl)).placeholder(R.mipmap.default_img_bg).into(ivImg);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_free_use;
    }


    @OnClick({R.id.tvChooseCity, R.id.btOk})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvChooseCity:
                // Hides the soft keyboard before the picker opens.
                hideSoftInputFromWindow(null);
                chooseCity();
                break;
            case R.id.btOk:
                // Going by the code, submission carries on only when isFastClick returns true;
                // otherwise the click is dropped.
                if (!ClickUtils.isFastClick()) {
                    return;
                }
                String reason = etReason.getText().toString();
                String realName = etRealName.getText().toString();
                String phone = etPhone.getText().toString();
                String details = etDetailsAddress.getText().toString();

                // Checked in order, and the first empty field shows its toast and stops the
                // submit; province and area need no check of their own because the picker sets
                // them together with city.
                if (TextUtils.isEmpty(reason)) {
                    ToastUtils.showToast("申请原因不能为空");
                    return;
                }

                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showToast("名字不能为空");
                    return;
                }

                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }

                if (TextUtils.isEmpty(city)) {
                    ToastUtils.showToast("城市不能为空");
                    return;
                }

                if (TextUtils.isEmpty(details)) {
                    ToastUtils.showToast("详细地址不能为空");
                    return;
                }

                // Hidden again by applyFreeUse on success or by onFail.
                showProgressDialog();

                Map<String, Object> map = new HashMap<>();
                map.put("city", city);
                // Parts are joined with single spaces, for example province "A", city "B", an
                // empty area and details "12" give "A B  12", since a city with no areas yields an
                // empty area.
                map.put("address", province + " " + city + " " + area + " " + details);
                map.put("goodActivityId", activityId);
                map.put("mobile", phone);
                map.put("reason", reason);
                map.put("shopId", shopId);
                map.put("skuId", skuId);
                map.put("userName", realName);

                mPresenter.applyFreeUse(map);
                break;
        }
    }


    private void chooseCity() {
        // The city data and the three option lists are built only on the first open; later opens
        // reuse them.
        if (jsonBeans == null) {
            jsonBeans = GetCityJsonDataHelp.initCityData(this);

            for (int i = 0; i < jsonBeans.size(); i++) {// 遍历省份
                options1Items.add(jsonBeans.get(i).getName());// 添加省份

                ArrayList<String> cityList = new ArrayList<>();
                ArrayList<ArrayList<String>> provinceAreaList = new ArrayList<>();

                for (int c = 0; c < jsonBeans.get(i).getCity().size(); c++) {
                    String cityName = jsonBeans.get(i).getCity().get(c).getName();
                    cityList.add(cityName);
                    ArrayList<String> city_AreaList = new ArrayList<>();
                    // A city with a null or empty area list gets a single empty entry, so the
                    // third column always has index 0 and area becomes an empty string instead of
                    // failing.
                    if (jsonBeans.get(i).getCity().get(c).getArea() == null
                            || jsonBeans.get(i).getCity().get(c).getArea().size() == 0) {
                        city_AreaList.add("");
                    } else {
                        city_AreaList.addAll(jsonBeans.get(i).getCity().get(c).getArea());
                    }
                    provinceAreaList.add(city_AreaList);
                }

                options2Items.add(cityList);
                options3Items.add(provinceAreaList);
            }
        }

        // Built once and reused on later opens.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The picker's three indexes look up the same lists that were passed to
                    // setPicker, so the names match what was shown.
                    province = options1Items.get(options1);
                    city = options2Items.get(options1).get(options2);
                    area = options3Items.get(options1).get(options2).get(options3);
                    tvChooseCity.setText(province + "  " + city + "  " + area);
                }
            }).setTitleText("城市选择").setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(20).build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions.show();
    }


    @Override
    protected FreeUserPresenter createPresenter() {
        return new FreeUserPresenter();
    }


    @Override
    public void applyFreeUse(String result) {
        hideProgressDialog();
        ToastUtils.showToast("申请成功");
        // Posted so subscribers elsewhere can reload their data before this page finishes.
        EventBus.getDefault().post(new FreeUseEvent(FreeUseEvent.REFRESH));
        finish();
    }

    @Override
    public void onFail(String error) {
        hideProgressDialog();
        ToastUtils.showToast(error);
    }

    @Override
    public void getFreeUseUserList(FreeUseUserBean freeUseUserBean) {

    }

    @Override
    public void getFreeUseDetails(FreeUserDetailsBean freeUserDetailsBean) {

    }

    @Override
    public void getFreeUseList(ActionGoodsBean goodsBean) {

    }

    @Override
    public void getFreeUseActivity(FreeUseBean freeUseBean) {

    }
}
