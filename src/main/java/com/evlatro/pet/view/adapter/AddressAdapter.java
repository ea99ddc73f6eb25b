/*
 * Binds saved addresses into BaseQuickAdapter rows. The title is the name and phone number, and
 * the body joins province, city, county and detail with no separators.
 */
package com.evlatro.pet.view.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlatro.pet.R;
import com.evlatro.petbus.model.entity.PetBusAddressBean;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<PetBusAddressBean.DataBean, BaseViewHolder> {
    public AddressAdapter(int layoutResId, List<PetBusAddressBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetBusAddressBean.DataBean item) {
        helper.setText(R.id.btTitle, item.getName() + " " + item.getMobile());
        // An isDefault of 2 adds an orange "default address" tag through Html.fromHtml. Every
        // other value shows plain text.
        if (item.getIsDefault() == 2) {
            helper.setText(R.id.tvContent, Html.fromHtml("<font color=\"#FC7C51\">[默认地址] </font>" + item.getProvince()
                    + item.getCity() + item.getCounty() + item.getAddressDetail()));
        } else {
            helper.setText(R.id.tvContent, item.getProvince()
                    + item.getCity() + item.getCounty() + item.getAddressDetail());
        }
        // Registers the edit icon so the hosting screen's child-click listener gets its taps.
        helper.addOnClickListener(R.id.ivEdit);
    }
}
