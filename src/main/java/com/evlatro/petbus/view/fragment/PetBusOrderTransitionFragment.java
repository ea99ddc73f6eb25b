/*
 * Decides which child screen the driver side shows by fetching the driver's application info and
 * swapping a single child in flContent. No application gives the application form, statuses 1 and
 * 3 give the certification progress screen, and status 2 gives the driver order list. The fetch
 * runs once in initData and again on every PetBusReceiveOrderEvent. EventBus registration is tied
 * to initView and onDestroy.
 */
package com.evlatro.petbus.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.DriverApplyInfoContract;
import com.evlatro.petbus.model.entity.DriverApplyInfoBean;
import com.evlatro.petbus.model.event.PetBusReceiveOrderEvent;
import com.evlatro.petbus.presenter.DriverApplyInfoPresenter;
import com.cjj.commonlibrary.presenter.MultiplePresenter;
import com.cjj.commonlibrary.view.BaseMVPFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PetBusOrderTransitionFragment extends BaseMVPFragment<MultiplePresenter> implements DriverApplyInfoContract.IDriverApplyInfoView {

    private DriverApplyInfoPresenter driverApplyInfoPresenter;

    private PetBusDriverApplyFragment petBusDriverApplyFragment;
    private PetBusCarCertificationProgressFragment petBusCarCertificationProgressFragment;
    private PetBusDriverOrderFragment petBusDriverOrderFragment;

    public PetBusOrderTransitionFragment() {

    }

    public static PetBusOrderTransitionFragment newInstance() {
        Bundle bundle = new Bundle();
        PetBusOrderTransitionFragment fragment = new PetBusOrderTransitionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter presenter = new MultiplePresenter(this);
        // The field is assigned as the sub-presenter is added, and request() calls through it.
        presenter.addPresenter(driverApplyInfoPresenter = new DriverApplyInfoPresenter());
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pet_bus_order_transition;
    }

    @Override
    protected void initView(View v) {
        // Registered here and unregistered in onDestroy; while registered, doGetPost repeats the
        // fetch on each receive-order event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    @Override
    public void getDriverApplyInfo(DriverApplyInfoBean data) {
        // A null result means no application exists, so the form is shown, with true passed to its
        // factory.
        if (data == null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flContent, petBusDriverApplyFragment = PetBusDriverApplyFragment.newInstance(true))
                    .commitNowAllowingStateLoss();
            return;
        }

        // replace removes whatever child was in flContent, so only one of the three screens is
        // present at a time. A status other than 1, 2 or 3 leaves the current child in place.
        if (data.getStatus() == 1) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flContent, petBusCarCertificationProgressFragment = PetBusCarCertificationProgressFragment.newInstance(data.getStatus()))
                    .commitNowAllowingStateLoss();
        } else if (data.getStatus() == 3) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flContent, petBusCarCertificationProgressFragment = PetBusCarCertificationProgressFragment.newInstance(data.getStatus()))
                    .commitNowAllowingStateLoss();
        } else if (data.getStatus() == 2) {
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.flContent, petBusDriverOrderFragment = PetBusDriverOrderFragment.newInstance())
                    .commitNowAllowingStateLoss();
        }

    }

    /**
     * Delivered on the main thread; each event repeats the fetch so the shown child follows status
     * changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(PetBusReceiveOrderEvent event) {
        request();
    }

    private void request() {
        driverApplyInfoPresenter.getDriverApplyInfo();
    }

    /**
     * Failures change nothing, so the child shown before stays on screen.
     */
    @Override
    public void onFail(String t) {

    }
}
