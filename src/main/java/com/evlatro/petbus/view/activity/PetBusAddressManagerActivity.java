/*
 * Shows the user's saved addresses together with a form for adding a new one, and returns either
 * the tapped address or the newly created one to the caller. Every result also carries
 * "addressStatus", which echoes the "status" extra the screen was opened with. The list is fetched
 * from the presenter in initView, and again whenever a PetBusAddressEvent arrives, such as when
 * the edit screen saves or deletes. The edit action on a row opens PetBusAddressEditMainActivity.
 * The add form gathers place and contact data through pickers 1001 and 1002, validates in
 * checkParams and sends paramsMap to the presenter's addAddress, whose reply becomes the result.
 */
package com.evlatro.petbus.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.PetBusAddressContract;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.petbus.model.entity.PetBusContactBean;
import com.evlatro.petbus.model.entity.PetBusPoiItemBean;
import com.evlatro.petbus.model.event.PetBusAddressEvent;
import com.evlatro.petbus.presenter.PetBusAddressPresenter;
import com.evlatro.petbus.view.adapter.PetBusAddressManagerAdapter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.utils.ClickUtils;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseMVPActivity;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.adapter.ItemListener;
import com.cjj.commonlibrary.view.weigit.ActionBar;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the presenter callbacks, it listens to the list adapter for edit clicks through
 * OnPetBusAddressManagerListener.
 */
public class PetBusAddressManagerActivity extends BaseMVPActivity<MultiplePresenter> implements View.OnClickListener, PetBusAddressManagerAdapter.OnPetBusAddressManagerListener, PetBusAddressContract.IPetBusAddressView {

    private TextView tvAddress;
    private TextView tvDetailsAddress;
    private EditText etName;
    private EditText etPhone;
    private TextView tvMan;
    private TextView tvWeMan;
    private BoldTextView btSave;
    private ImageView ivContact;

    private RecyclerView rvAddress;
    private PetBusAddressManagerAdapter addressManagerAdapter;
    private PetBusAddressPresenter petBusAddressPresenter;
    /**
     * Backing list given to the adapter. queryAddressList clears and refills it in place, so the
     * adapter keeps seeing the same list object.
     */
    private List<PetBusAddressBean.DataBean> datas = new ArrayList<>();
    /**
     * Body for the add request, filled by the pickers and by checkParams. It is never cleared, so
     * values persist until overwritten.
     */
    private Map<String, Object> paramsMap = new HashMap<>();
    private Drawable radio;
    private Drawable radio_un;
    private boolean isMan = true;
    private String poiName, cityCode, addressTitle = "";

    /**
     * Values for the "status" extra. SCR_STATUS (0) is also the default when the extra is absent
     * and gives the destination title; any other value, such as FCR_STATUS (1), gives the
     * departure title.
     */
    public static int SCR_STATUS = 0;
    public static int FCR_STATUS = 1;

    /**
     * Read from the "status" extra and echoed back as "addressStatus" with every result, so the
     * caller can tell which end of the trip was chosen.
     */
    private int addressStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pet_bus_address_manager;
    }

    @Override
    protected void initView() {
        ActionBar.setPaddingTop(this, getStatusBarHeight());
        ActionBar.setBackIcon(this, view -> finish());
        addressStatus = getIntent().getIntExtra("status", SCR_STATUS);
        poiName = getIntent().getStringExtra("poiName");
        cityCode = getIntent().getStringExtra("cityCode");
        if (addressStatus == SCR_STATUS) {
            ActionBar.setTitle(this, "您的目的地");
        } else {
            ActionBar.setTitle(this, "您的出发地");
        }
        // Registered here and unregistered in onDestroy, so doGetPost runs only while this
        // activity exists.
        EventBus.getDefault().register(this);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        tvMan = (TextView) findViewById(R.id.tvMan);
        tvWeMan = (TextView) findViewById(R.id.tvWeMan);
        etName = (EditText) findViewById(R.id.etName);
        tvDetailsAddress = (TextView) findViewById(R.id.tvDetailsAddress);
        etPhone = (EditText) findViewById(R.id.etPhone);
        ivContact = (ImageView) findViewById(R.id.ivContact);
        btSave = (BoldTextView) findViewById(R.id.btSave);

        rvAddress = (RecyclerView) findViewById(R.id.rvAddress);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads datas directly, so changes to that list appear only after
        // notifyDataSetChanged.
        addressManagerAdapter = new PetBusAddressManagerAdapter(datas);
        addressManagerAdapter.setOnPetBusAddressManagerListener(this);
        rvAddress.setAdapter(addressManagerAdapter);

        tvAddress.setOnClickListener(this);
        tvMan.setOnClickListener(this);
        tvWeMan.setOnClickListener(this);
        ivContact.setOnClickListener(this);
        btSave.setOnClickListener(this);
        tvDetailsAddress.setOnClickListener(this);
        // The list reply touches only datas and the adapter, so loading can start before the
        // listener and drawables below are set.
        loadData();

        addressManagerAdapter.setItemListener(new ItemListener<PetBusAddressBean.DataBean>() {
            @Override
            public void onItemClick(View view, PetBusAddressBean.DataBean item, int position) {
                Intent i = new Intent();
                i.putExtra("addressStatus", addressStatus);

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                i.putExtras(bundle);
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public boolean onItemLongClick(View view, PetBusAddressBean.DataBean item, int position) {
                return false;
            }
        });
        addressManagerAdapter.setOnPetBusAddressManagerListener(this);

        // Icons for the sex radio pair. setCompoundDrawables needs explicit bounds, hence the
        // setBounds call before each swap in onClick.
        radio = ContextCompat.getDrawable(this, R.mipmap.icon_radio);
        radio_un = ContextCompat.getDrawable(this, R.mipmap.icon_radio_un);

    }

    @Override
    public void onClick(View v) {

        // A tap for which ClickUtils.isFastClick returns false is dropped before any dispatch.
        if (!ClickUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tvAddress) {
            Intent i = new Intent(this, PetBusAddressSelectActivity.class);
            i.putExtra("poiName", poiName);
            i.putExtra("cityCode", cityCode);
            startActivityForResult(i, 1001);
        } else if (id == R.id.tvMan) {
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

            // The contact picker (request 1002) opens only after READ_CONTACTS is granted, and a
            // denial is silently ignored.
            requestRunPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    new PermissionListener() {

                        @Override
                        public void onGranted() {
                            startActivityForResult(new Intent(PetBusAddressManagerActivity.this, PetBusContactActivity.class), 1002);
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                        }
                    });
        } else if (id == R.id.btSave) {
            // The presenter's reply reaches addAddress, which hands the new address back to the
            // caller, or reaches onFail.
            if (checkParams()) {
                showProgressDialog();
                petBusAddressPresenter.addAddress(paramsMap);
            }
        } else if (id == R.id.tvDetailsAddress) {
            Intent i = new Intent(this, PetBusAddressSelectActivity.class);
            i.putExtra("poiName", poiName);
            i.putExtra("cityCode", cityCode);
            startActivityForResult(i, 1001);
        }
    }

    /**
     * Runs the same ordered empty checks as the edit screen: address, detail, phone, then name. It
     * then strips spaces from the phone and requires it to pass isPhone before anything is written
     * to paramsMap.
     */
    private boolean checkParams() {
        final String address = tvAddress.getText().toString();
        final String detailAddress = tvDetailsAddress.getText().toString();
        final String name = etName.getText().toString();
        final String phone = etPhone.getText().toString();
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
        }

        // The cleaned number is both checked and stored. For example, "123 456" becomes "123456".
        String phoneNumber = phone.replace(" ", "");
        if (!isPhone(phoneNumber)) {
            ToastUtils.showToast("请输入正确的手机号");
            return false;
        }

        if (TextUtils.isEmpty(address)) {
            paramsMap.put("isSimple", 1);
        } else {
            paramsMap.put("isSimple", 2);
        }

        paramsMap.put("addressDetail", detailAddress);
        paramsMap.put("name", name);
        paramsMap.put("sex", sex);
        // Overwrites any mobile set by the contact picker with the space-free number.
        paramsMap.put("mobile", phoneNumber);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Place result: the region label ("province city area") and the POI title fill the two
        // address fields. The coordinates and region go into paramsMap for the add request.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            PetBusPoiItemBean petBusPoiItemBean = (PetBusPoiItemBean) data.getSerializableExtra("data");
            addressTitle = petBusPoiItemBean.getTitle();
            tvAddress.setText(petBusPoiItemBean.getProvince() + " " + petBusPoiItemBean.getCity() + " " + petBusPoiItemBean.getArea());
            tvDetailsAddress.setText(petBusPoiItemBean.getTitle());

            paramsMap.put("latitude", petBusPoiItemBean.getLatitude());
            paramsMap.put("longitude", petBusPoiItemBean.getLongitude());
            paramsMap.put("city", petBusPoiItemBean.getCity());
            paramsMap.put("county", petBusPoiItemBean.getArea());
            paramsMap.put("province", petBusPoiItemBean.getProvince());
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            PetBusContactBean contactBean = (PetBusContactBean) data.getSerializableExtra("data");
            // A "+86" prefix is stripped from the picked number, so "+86123" shows as "123".
            // Remaining spaces are removed later in checkParams.
            etPhone.setText(contactBean.getPhone().replace("+86", ""));
            etName.setText(contactBean.getName());
            paramsMap.put("mobile", etPhone.getText().toString());
        }
    }

    /**
     * Called at start and on every PetBusAddressEvent. Each call shows the progress dialog, which
     * queryAddressList or onFail hides.
     */
    private void loadData() {
        showProgressDialog();
        // Passes the fixed arguments 1 and 50 to the presenter's list query.
        petBusAddressPresenter.queryAddressList(1, 50);
    }

    /**
     * Opens the edit screen for the row's id without waiting for a result. Changes come back
     * through the PetBusAddressEvent that the edit screen posts, which triggers doGetPost.
     */
    @Override
    public void onEditAddressClick(PetBusAddressBean.DataBean bean) {

        Intent i = new Intent(this, PetBusAddressEditMainActivity.class);
        i.putExtra("id", bean.getId());
        i.putExtra("poiName", poiName);
        i.putExtra("cityCode", cityCode);
        startActivity(i);
    }

    @Override
    protected MultiplePresenter createPresenter() {
        // Wraps the address presenter in a MultiplePresenter and keeps a direct reference in
        // petBusAddressPresenter, which loadData needs during initView.
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        multiplePresenter.addPresenter(petBusAddressPresenter = new PetBusAddressPresenter());
        return multiplePresenter;
    }

    /**
     * Returns the newly created address to the caller in the same form a row tap uses, then
     * closes.
     */
    @Override
    public void addAddress(PetBusAddressBean.DataBean dataBean) {
        hideProgressDialog();

        Intent i = new Intent();
        i.putExtra("addressStatus", addressStatus);

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", dataBean);
        i.putExtras(bundle);
        setResult(RESULT_OK, i);
        finish();
    }

    @Override
    public void deleteAddress(String result) {

    }

    @Override
    public void onFail(String desc) {
        hideProgressDialog();
    }

    /**
     * A null reply keeps the current list. Otherwise the list is replaced in full rather than
     * appended to, so repeated reloads never duplicate rows.
     */
    @Override
    public void queryAddressList(PetBusAddressBean bean) {
        hideProgressDialog();
        if (bean == null) return;
        datas.clear();
        datas.addAll(bean.getList());
        addressManagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void queryAddress(PetBusAddressBean.DataBean bean) {

    }

    @Override
    public void updateAddress(String result) {

    }

    /**
     * Unregistering pairs with the register call in initView, so the bus drops its reference to
     * this activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, because loadData shows a dialog and the reply updates the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(PetBusAddressEvent event) {
        loadData();
    }
}
