/*
 * Shows the state of a submitted car certification from the status argument. Status 1 shows the
 * submitted message with the explanatory text, and status 3 shows the rejected message with a
 * re-apply button that opens the certification form.
 */
package com.evlatro.petbus.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evlatro.petbus.R;
import com.evlatro.petbus.view.activity.PetBusCarCertificationActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

public class PetBusCarCertificationProgressFragment extends BaseFragment {
    private TextView tvStatusDes;
    private BoldTextView btReApply;
    private TextView tvContent;
    private int status;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_car_certification_progress;
    }

    public static PetBusCarCertificationProgressFragment newInstance(int status) {
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        PetBusCarCertificationProgressFragment fragment = new PetBusCarCertificationProgressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        status = getArguments().getInt("status");
        tvStatusDes = (TextView) view.findViewById(R.id.tvStatusDes);
        btReApply = (BoldTextView) view.findViewById(R.id.btReApply);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        // Only 1 and 3 are handled; any other status leaves the text and the visibility as the
        // layout defines them.
        switch (status) {
            case 1:
                tvStatusDes.setText("提交成功!");
                tvContent.setVisibility(View.VISIBLE);
                btReApply.setVisibility(View.GONE);
                break;
            case 3:
                tvStatusDes.setText("审核未通过!");
                btReApply.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
                break;
        }

        // The extra refreshInfo=1 goes with the form launch from this button, so the certification
        // activity can tell a re-apply from a first entry.
        btReApply.setOnClickListener(v -> {
            startActivity(new Intent(mContext, PetBusCarCertificationActivity.class).putExtra("refreshInfo", 1));
        });
    }
}
