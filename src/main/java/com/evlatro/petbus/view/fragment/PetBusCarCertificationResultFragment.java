/*
 * Static page for the certification result: it only supplies its layout and has no behaviour of
 * its own.
 */
package com.evlatro.petbus.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.evlatro.petbus.R;
import com.cjj.commonlibrary.view.BaseFragment;

public class PetBusCarCertificationResultFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_car_certification_result;
    }

    public static PetBusCarCertificationResultFragment newInstance() {
        Bundle bundle = new Bundle();
        PetBusCarCertificationResultFragment fragment = new PetBusCarCertificationResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
    }
}
