/*
 * Lets the user edit one saved address, identified by the "id" extra. On start it asks the
 * presenter for that address, fills the form from the reply and seeds paramsMap with its
 * coordinates, region and mobile. The place picker (request 1001) and the contact picker (request
 * 1002) overwrite form fields and the matching paramsMap entries, so whichever source wrote last
 * wins. Save validates the form, adds the typed fields and the id, then sends paramsMap to the
 * presenter's update; delete sends only the id. Both success callbacks post a PetBusAddressEvent
 * on the default EventBus and close the screen, while onFail hides the progress dialog and shows
 * the message.
 */
package com.evlatro.petbus.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.PetBusAddressContract;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.petbus.model.entity.PetBusContactBean;
import com.evlatro.petbus.model.entity.PetBusPoiItemBean;
import com.evlatro.petbus.model.event.PetBusAddressEvent;
import com.evlatro.petbus.presenter.PetBusAddressPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives presenter replies through the IPetBusAddressView callbacks below and handles its own
 * taps through onClick.
 */
public class PetBusAddressEditMainActivity extends BaseMVPActivity<MultiplePresenter> implements View.OnClickListener, PetBusAddressContract.IPetBusAddressView {

    private TextView tvAddress;
    private TextView tvDetailsAddress;
    private EditText etName;
    private EditText etPhone;
    private TextView tvMan;
    private TextView tvWeMan;
    private BoldTextView btSave;
    private BoldTextView btDelete;
    private ImageView ivContact;
    /**
     * Checked and unchecked radio icons, loaded once in initView and swapped between tvMan and
     * tvWeMan. setCompoundDrawables draws nothing without explicit bounds, which is why every swap
     * calls setBounds first.
     */
    private Drawable radio;
    private Drawable radio_un;
    /**
     * Holds the selected sex in the radio pair. true maps to sex code 1 and false to 2, both when
     * saving in checkParams and when reading back in queryAddress.
     */
    private boolean isMan = true;
    private String poiName, cityCode;
    private int addressStatus;
    private String addressId;
    /**
     * Set inside createPresenter. loadData in initView calls it straight away, so it has to be
     * assigned by then.
     */
    private PetBusAddressPresenter petBusAddressPresenter;
    /**
     * Request body for updateAddress, built up across queryAddress, onActivityResult and
     * checkParams. Entries are only put, never removed, so a value stays until a later step
     * replaces it.
     */
    private Map<String, Object> paramsMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_address_edit_main;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setTitle(this, "编辑地址");
        ActionBar.setBackIcon(this, view -> finish());
        // id drives the query, update and delete. poiName and cityCode are only passed on to the
        // place picker.
        addressId = getIntent().getStringExtra("id");
        poiName = getIntent().getStringExtra("poiName");
        cityCode = getIntent().getStringExtra("cityCode");
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvMan = (TextView) findViewById(R.id.tvMan);
        tvWeMan = (TextView) findViewById(R.id.tvWeMan);
        etName = (EditText) findViewById(R.id.etName);
        tvDetailsAddress = (TextView) findViewById(R.id.tvDetailsAddress);
        etPhone = (EditText) findViewById(R.id.etPhone);
        ivContact = (ImageView) findViewById(R.id.ivContact);

        btSave = (BoldTextView) findViewById(R.id.btSave);
        btDelete = (BoldTextView) findViewById(R.id.btDelete);
        tvAddress.setOnClickListener(this);
        tvMan.setOnClickListener(this);
        tvWeMan.setOnClickListener(this);
        ivContact.setOnClickListener(this);
        btSave.setOnClickListener(this);
        btDelete.setOnClickListener(this);
        tvDetailsAddress.setOnClickListener(this);

        radio = ContextCompat.getDrawable(this, R.mipmap.icon_radio);
        radio_un = ContextCompat.getDrawable(this, R.mipmap.icon_radio_un);

        // Loading starts only after every view and drawable is set, because the queryAddress
        // callback writes into all of them.
        loadData();
    }

    private void loadData() {
        showProgressDialog();
        // The reply is handled by queryAddress or onFail below, and both hide the dialog shown
        // here.
        petBusAddressPresenter.queryAddress(addressId);
    }

    @Override
    public void onClick(View v) {

        // A tap for which ClickUtils.isFastClick returns false is dropped before any dispatch.
        if (!ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        // tvAddress and tvDetailsAddress both open the same place picker with request code 1001,
        // and its result fills both fields.
        if (id == R.id.tvAddress) {
            Intent i = new Intent(this, PetBusAddressSelectActivity.class);
            i.putExtra("poiName", poiName);
            i.putExtra("cityCode", cityCode);
            startActivityForResult(i, 1001);
        } else if (id == R.id.tvMan) {
            // Acts only when the choice changes, so tapping the option that is already selected
            // leaves state and icons as they are.
            if (!isMan) {
                isMan = true;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                tvMan.setCompoundDrawables(radio, null, null, null);
                radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                tvWeMan.setCompoundDrawables(radio_un, null, null, null);
            }
        } else if (id == R.id.tvWeMan) {
            if (isMan) {
                isMan = false;
                radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
                tvWeMan.setCompoundDrawables(radio, null, null, null);
                radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
                tvMan.setCompoundDrawables(radio_un, null, null, null);
            }
        } else if (id == R.id.ivContact) {

            // The contact picker (request 1002) opens only once READ_CONTACTS is granted. A denial
            // does nothing.
            requestRunPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    new PermissionListener() {

                        @Override
                        public void onGranted() {
                            startActivityForResult(new Intent(PetBusAddressEditMainActivity.this, PetBusContactActivity.class), 1002);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                        }
                    });
        } else if (id == R.id.btSave) {
            // checkParams both validates the form and writes the typed fields into paramsMap, so
            // it must return true before the map is sent.
            if (checkParams()) {
                showProgressDialog();
                petBusAddressPresenter.updateAddress(paramsMap);
            }
        } else if (id == R.id.btDelete) {
            showProgressDialog();
            // Delete sends only the id and asks for no confirmation. Success is handled in
            // deleteAddress.
            petBusAddressPresenter.deleteAddress(addressId);
        } else if (id == R.id.tvDetailsAddress) {
            Intent i = new Intent(this, PetBusAddressSelectActivity.class);
            i.putExtra("poiName", poiName);
            i.putExtra("cityCode", cityCode);
            startActivityForResult(i, 1001);
        }
    }

    /**
     * Checks fields in a fixed order: address, detail, phone, then name. It shows a toast for the
     * first empty one and returns false, and the map is written only after all four pass. For
     * example, if both phone and name are empty, only the phone prompt appears.
     */
    private boolean checkParams() {
        final String address = tvAddress.getText().toString();
        final String detailAddress = tvDetailsAddress.getText().toString();
        final String name = etName.getText().toString();
        final String phone = etPhone.getText().toString();
        // Sex code is 1 when isMan is set and 2 otherwise, the same values queryAddress reads
        // back.
        int sex = 1;
        if (isMan) {
            sex = 1;
        } else {
            sex = 2;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast("请输入地址");
            return false;
        } else if (TextUtils.isEmpty(detailAddress)) {
            ToastUtils.showToast("请输入详细地址");
            return false;
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return false;
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            return false;
        } else if (TextUtils.isEmpty(address)) {
            paramsMap.put("isSimple", 1);
        } else {
            paramsMap.put("isSimple", 2);
        }

        paramsMap.put("addressDetail", detailAddress);
        paramsMap.put("name", name);
        paramsMap.put("sex", sex);
        paramsMap.put("mobile", phone);
        // The id tells the update which stored address to change.
        paramsMap.put("id", addressId);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Place result: the label joins province, city and area with spaces, so "A", "B", "C" show
        // as "A B C". The POI title becomes the detail address, and the coordinates and region
        // replace those seeded by queryAddress.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            PetBusPoiItemBean petBusPoiItemBean = (PetBusPoiItemBean) data.getSerializableExtra("data");
            tvAddress.setText(petBusPoiItemBean.getProvince() + " " + petBusPoiItemBean.getCity() + " " + petBusPoiItemBean.getArea());
            tvDetailsAddress.setText(petBusPoiItemBean.getTitle());

            paramsMap.put("latitude", petBusPoiItemBean.getLatitude());
            paramsMap.put("longitude", petBusPoiItemBean.getLongitude());
            paramsMap.put("city", petBusPoiItemBean.getCity());
            paramsMap.put("county", petBusPoiItemBean.getArea());
            paramsMap.put("province", petBusPoiItemBean.getProvince());
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            PetBusContactBean contactBean = (PetBusContactBean) data.getSerializableExtra("data");
            etPhone.setText(contactBean.getPhone().replace("+86", ""));
            etName.setText(contactBean.getName());
            paramsMap.put("mobile", etPhone.getText().toString());
        }
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Wraps the address presenter in a MultiplePresenter and keeps a direct reference in
        // petBusAddressPresenter for this screen's calls.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(petBusAddressPresenter = new PetBusAddressPresenter());
        return multiplePresenter;
    }

    @Override
    public void addAddress(PetBusAddressBean.DataBean dataBean) {

    }

    @Override
    public void deleteAddress(String result) {
        ToastUtils.showToast("删除成功");
        // Posting the event lets subscribers, such as the address list screen, reload before this
        // screen closes.
        EventBus.getDefault().post(new PetBusAddressEvent());
        finish();
    }

    @Override
    public void onFail(String desc) {
        hideProgressDialog();
        ToastUtils.showToast(desc);
    }

    @Override
    public void queryAddressList(PetBusAddressBean bean) {

    }

    /**
     * Fills the form from the stored address, using county as the third region part. The radio
     * pair follows sex: 1 selects the first option and any other value the second. Location,
     * region and mobile go into paramsMap, so a save without picking a new place keeps them.
     */
    @Override
    public void queryAddress(PetBusAddressBean.DataBean bean) {
        hideProgressDialog();
        tvAddress.setText(bean.getProvince() + " " + bean.getCity() + " " + bean.getCounty());
        tvDetailsAddress.setText(bean.getAddressDetail());
        etName.setText(bean.getName());
        etPhone.setText(bean.getMobile());
        if (bean.getSex() == 1) {
            isMan = true;
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvMan.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvWeMan.setCompoundDrawables(radio_un, null, null, null);
        } else {
            isMan = false;
            radio.setBounds(0, 0, radio.getMinimumWidth(), radio.getMinimumHeight());
            tvWeMan.setCompoundDrawables(radio, null, null, null);
            radio_un.setBounds(0, 0, radio_un.getMinimumWidth(), radio_un.getMinimumHeight());
            tvMan.setCompoundDrawables(radio_un, null, null, null);
        }

        paramsMap.put("latitude", bean.getLatitude());
        paramsMap.put("longitude", bean.getLongitude());
        paramsMap.put("city", bean.getCity());
        paramsMap.put("county", bean.getCounty());
        paramsMap.put("province", bean.getProvince());
        paramsMap.put("mobile", bean.getMobile());
    }

    @Override
    public void updateAddress(String result) {
        // Takes the same path as deleteAddress: notify subscribers through the bus, then close.
        ToastUtils.showToast("编辑成功");
        EventBus.getDefault().post(new PetBusAddressEvent());
        finish();
    }
}
