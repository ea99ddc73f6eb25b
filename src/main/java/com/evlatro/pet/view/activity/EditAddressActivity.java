/*
 * A screen for adding a new contact address or editing an existing one, chosen by whether an
 * address bean arrives in the "address" extra. When editing, the form is pre-filled, the region
 * selection is seeded and the delete link is shown. The region comes from a three-column
 * province/city/area picker, which is built on first use from parsed city data and reused
 * afterwards. Saving checks the fields, builds a parameter map and calls add or edit on
 * AddressModel. A successful save or delete sets result code 2 and closes the screen.
 */
package com.evlatro.pet.view.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evlatro.pet.R;
import com.evlatro.pet.model.AddressModel;
import com.evlatro.pet.model.entity.JsonBean;
import com.evlatro.pet.view.GetCityJsonDataHelp;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.user.UserInfoManager;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditAddressActivity extends BaseActivity {
    private SwitchMaterial switchMaterial;
    private EditText etName;
    private EditText etPhone;
    private TextView tvAddress;
    private EditText etDetail;
    private BoldTextView btSave;
    private TextView tvDelete;

    /**
     * Address being edited; null means a new address. It drives the title, the delete link, the
     * prefill and the choice between add and edit.
     */
    private PetBusAddressBean.DataBean data;
    private View llChoosePlace;
    private OptionsPickerView pvOptions;
    /**
     * Parsed region data, null until the picker is first opened; being non-null also means the
     * three option lists below are already filled.
     */
    private ArrayList<JsonBean> jsonBeans;
    /**
     * The three lists are parallel: options2Items.get(i) holds the cities of options1Items.get(i),
     * and options3Items.get(i).get(j) holds the areas of that province's j-th city.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * The current region selection that saveAddress sends. It is null for a new address until the
     * picker is confirmed.
     */
    private String province;
    private String city;
    private String area;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void initView() {
        data = (PetBusAddressBean.DataBean) getIntent().getSerializableExtra("address");
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, data != null ? "编辑地址" : "添加地址");
        ActionBar.setBackIcon(this, R.mipmap.icon_back, v -> finish());
        etName = findViewById(R.id.etName);
        etPhone = findViewById(R.id.etPhone);
        tvAddress = findViewById(R.id.tvAddress);
        etDetail = findViewById(R.id.etDetail);
        switchMaterial = findViewById(R.id.switchMaterial);
        btSave = findViewById(R.id.btSave);
        tvDelete = findViewById(R.id.tvDelete);
        llChoosePlace = findViewById(R.id.llChoosePlace);

        if (data != null) {
            etName.setText(data.getName());
            etPhone.setText(data.getMobile());
            tvAddress.setText(String.format("%s %s %s", data.getProvince(), data.getCity(), data.getCounty()));
            etDetail.setText(data.getAddressDetail());
            // An isDefault of 2 means default, which matches saveAddress writing 2 when the switch
            // is on and 1 when it is off.
            switchMaterial.setChecked(data.getIsDefault() == 2);
            tvDelete.setVisibility(View.VISIBLE);
            // Seeding the selection lets a save without reopening the picker resend the stored
            // region instead of nulls.
            province = data.getProvince();
            area = data.getCounty();
            city = data.getCity();
        }

        //选择地区
        llChoosePlace.setOnClickListener(v -> {
            // The keyboard is hidden first so it does not sit over the picker.
            hideSoftInputFromWindow(null);
            chooseCity();
        });

        //保存
        btSave.setOnClickListener(v -> saveAddress());
        //删除
        tvDelete.setOnClickListener(v -> deleteAddress());
    }

    private void chooseCity() {
        // Parsing runs only on the first tap; later taps reuse the filled lists, so they are never
        // appended twice.
        if (jsonBeans == null) {
            //选项选择器
            //解析数据
            //1.添加一级数据
            jsonBeans = GetCityJsonDataHelp.initCityData(this);
            //2.添加二级数据
            //3.添加三级数据
            for (int i = 0; i < jsonBeans.size(); i++) { //遍历省份
                options1Items.add(jsonBeans.get(i).getName());
                ArrayList<String> secondCity = new ArrayList<>();
                ArrayList<ArrayList<String>> threeCity = new ArrayList<>();

                for (int j = 0; j < jsonBeans.get(i).getCity().size(); j++) {
                    secondCity.add(jsonBeans.get(i).getCity().get(j).getName());

                    ArrayList<String> city = new ArrayList<>();
                    // A city with no area list gets one empty entry so the third column still has
                    // an item and its indices stay aligned; picking it sets area to "".
                    if (jsonBeans.get(i).getCity().get(j).getArea() == null || jsonBeans.get(i).getCity().get(j).getArea().size() == 0) {
                        city.add("");
                    } else {
                        city.addAll(jsonBeans.get(i).getCity().get(j).getArea());
                    }
                    threeCity.add(city);
                }
                options2Items.add(secondCity);
                options3Items.add(threeCity);
            }
        }
        // The picker is built once and holds the option lists passed to setPicker, so it must be
        // created after they are filled.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                // The picker returns indices into the parallel lists; for example (2, 0, 1) gives
                // the third province, its first city and that city's second area.
                province = options1Items.get(options1);
                city = options2Items.get(options1).get(option2);
                area = options3Items.get(options1).get(option2).get(options3);
                tvAddress.setText(String.format("%s  %s  %s", province, city, area));
            })
                    .setTitleText("城市选择")
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项的字体颜色
                    .setContentTextSize(20)
                    .build();
            pvOptions.setPicker(options1Items, options2Items, options3Items);//添加数据源
        }
        pvOptions.show();
    }

    //删除地址
    private void deleteAddress() {
        // Deletion applies only to an existing address, because a new one has no id.
        if (data == null) return;
        showProgressDialog();
        AddressModel model = new AddressModel();
        model.deleteAddressInfo(data.getId(), new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> dataHttpResult) {
                if (dataHttpResult.isSuccess()) {
                    hideProgressDialog();
                    // A successful save sets the same result code 2, so the caller gets one code
                    // for either change.
                    setResult(2);
                    finish();
                } else {
                    ToastUtils.showToast(dataHttpResult.exceptionMessage);
                    hideProgressDialog();
                }
            }

            @Override
            public void onFail(String err) {
                hideProgressDialog();
                ToastUtils.showToast(err);
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        });
    }

    //保存地址
    private void saveAddress() {
        // checkInfo returns true when something is missing, so true means stop here; it has
        // already shown a toast.
        if (checkInfo()) return;
        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("name", etName.getText().toString());
        map.put("mobile", etPhone.getText().toString());
        map.put("addressDetail", etDetail.getText().toString());
        map.put("city", city);
        map.put("county", area);
        // The sex field is always sent as 3 from this screen.
        map.put("sex", 3);
        map.put("province", province);
        map.put("isDefault", switchMaterial.isChecked() ? 2 : 1);
        // The owner id comes from the cached logged-in user.
        map.put("userId", UserInfoManager.getInstance().getUserInfo().getId());
        AddressModel addressModel = new AddressModel();
        ResultCallback<HttpResult<String>> callback = new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> stringHttpResult) {
                if (stringHttpResult.isSuccess()) {
                    hideProgressDialog();
                    setResult(2);
                    finish();
                } else {
                    ToastUtils.showToast(stringHttpResult.exceptionMessage);
                    hideProgressDialog();
                }
            }

            @Override
            public void onFail(String err) {
                hideProgressDialog();
                ToastUtils.showToast(err);
            }

            @Override
            public void onDisposable(Disposable disposable) {
            }
        };
        // Adding sends the map as is; editing also adds the existing id so the server updates that
        // record.
        if (data == null) {
            addressModel.addAddressInfo(map, callback);
        } else {
            map.put("id", data.getId());
            addressModel.editAddressInfo(map, callback);
        }
    }

    //检测填写的信息
    private boolean checkInfo() {
        // The checks run in form order and stop at the first empty field. The region is judged by
        // tvAddress text, so a pre-filled address passes without reopening the picker.
        if (TextUtils.isEmpty(etName.getText())) {
            ToastUtils.showToast("请填写收件人名字");
            return true;
        }
        if (TextUtils.isEmpty(etPhone.getText())) {
            ToastUtils.showToast("请填写手机号码");
            return true;
        }
        if (TextUtils.isEmpty(tvAddress.getText())) {
            ToastUtils.showToast("请选择地区");
            return true;
        }
        if (TextUtils.isEmpty(etDetail.getText())) {
            ToastUtils.showToast("请填写详细地址");
            return true;
        }
        return false;
    }
}
