/*
 * Entry page for applying as a driver. Its main button asks the host activity for storage
 * permission and opens the car certification form once it is granted, or shows a toast if it is
 * refused. A second link opens the application instructions.
 */
package com.evlatro.petbus.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evlatro.petbus.R;
import com.evlatro.petbus.view.activity.DriverApplyInstructionsActivity;
import com.evlatro.petbus.view.activity.PetBusCarCertificationActivity;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseFragment;
import com.cjj.commonlibrary.view.PermissionListener;
import com.cjj.commonlibrary.view.weigit.BoldTextView;

import java.util.List;

public class PetBusDriverApplyFragment extends BaseFragment {

    private BoldTextView btOk;
    private boolean isShowHead;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_driver_apply;
    }

    /**
     * Same as the boolean overload with false, so isShowHead is always present in the arguments.
     */
    public static PetBusDriverApplyFragment newInstance() {
        Bundle bundle = new Bundle();
        PetBusDriverApplyFragment fragment = new PetBusDriverApplyFragment();
        bundle.putBoolean("isShowHead", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PetBusDriverApplyFragment newInstance(boolean isShowHead) {
        Bundle bundle = new Bundle();
        PetBusDriverApplyFragment fragment = new PetBusDriverApplyFragment();
        bundle.putBoolean("isShowHead", isShowHead);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        isShowHead = getArguments().getBoolean("isShowHead");
        btOk = (BoldTextView) view.findViewById(R.id.btOk);
        // Casts the context to BaseActivity to use its permission request, so this fragment must
        // be hosted by a BaseActivity.
        btOk.setOnClickListener(v -> {
            ((BaseActivity) mContext).requestRunPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void onGranted() {
                    startActivity(new Intent(mContext, PetBusCarCertificationActivity.class));
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                    ToastUtils.showToast("请去系统设置里面打开存储权限");
                }
            });
        });
        // Opens the instructions directly, with no permission check.
        view.findViewById(R.id.tvApplyXz).setOnClickListener(v -> startActivity(new Intent(mContext, DriverApplyInstructionsActivity.class)));
    }
}
