/*
 * Driver-side order-taking screen that decides which child page to show from the driver's
 * application record. initData asks the driver-apply presenter for that record, and the reply in
 * getDriverApplyInfo swaps one child into flContent. A null record shows the apply form. Status 1
 * or 3 shows the certification-progress page, and status 2 shows the order list and fires the
 * update-info listener. Any other status changes nothing. A PetBusReceiveOrderEvent on the default
 * EventBus repeats the request, so the child follows the latest status.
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
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;
import com.cjj.commonlibrary.view.BaseMVPFragment;
import com.cjj.commonlibrary.view.weigit.ActionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接单大厅
 */
public class PetBusReceiveOrderFragment extends BaseMVPFragment<MultiplePresenter> implements DriverApplyInfoContract.IDriverApplyInfoView {


    /**
     * Assigned inside createPresenter when it is added to the MultiplePresenter; request()
     * dereferences it, so createPresenter must have run before initData.
     */
    private DriverApplyInfoPresenter driverApplyInfoPresenter;
    private PetBusDriverApplyFragment petBusDriverApplyFragment;
    /**
     * Set only when status 2 arrives; it stays null otherwise, which is why refreshOrder checks
     * it.
     */
    private PetBusReceiveOrderChildFragment petBusReceiveOrderChildFragment;

    /**
     * Called without a null check on a status 2 reply, so setShowUpdateInfoListener must be called
     * before that reply can arrive.
     */
    private showUpdateInfoListener infoListener;

    public static PetBusReceiveOrderFragment newInstance() {
        Bundle args = new Bundle();
        PetBusReceiveOrderFragment fragment = new PetBusReceiveOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_receive_order;
    }

    @Override
    protected void initView(View rootView) {
        // Casts mContext to BaseActivity, so this fragment can only be hosted by a BaseActivity.
        ActionBar.setPaddingTop(rootView, ((BaseActivity) mContext).getStatusBarHeight());
        ActionBar.setTitle(rootView, "接单大厅");
        // The back icon finishes the whole hosting activity, not just this fragment.
        ActionBar.setBackIcon(rootView, v -> ((BaseActivity) mContext).finish());
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        request();
    }

    private void request() {
        driverApplyInfoPresenter.getDriverApplyInfo();
    }

    @Override
    public void getDriverApplyInfo(DriverApplyInfoBean data) {

        //为空 给显示申请页面
        if (data == null) {
            petBusDriverApplyFragment = PetBusDriverApplyFragment.newInstance();
            // replace removes whichever child was shown before. commitAllowingStateLoss keeps a
            // reply that arrives after state is saved from throwing, at the cost of the
            // transaction possibly being lost.
            getChildFragmentManager().beginTransaction().replace(R.id.flContent, petBusDriverApplyFragment).commitAllowingStateLoss();
        } else if (data.getStatus() == 1) {
            // Status 1 and 3 share the progress page, and the status is passed along so that page
            // can tell them apart.
            getChildFragmentManager().beginTransaction().replace(R.id.flContent, PetBusCarCertificationProgressFragment.newInstance(data.getStatus())).commitAllowingStateLoss();
        } else if (data.getStatus() == 3) {
            getChildFragmentManager().beginTransaction().replace(R.id.flContent, PetBusCarCertificationProgressFragment.newInstance(data.getStatus())).commitAllowingStateLoss();
        } else if (data.getStatus() == 2) {
            petBusReceiveOrderChildFragment = PetBusReceiveOrderChildFragment.newInstance();
            getChildFragmentManager().beginTransaction().replace(R.id.flContent, petBusReceiveOrderChildFragment).commitAllowingStateLoss();
            // Fired on every status 2 reply, including repeats caused by events.
            infoListener.showUpdateInfo();
        }

    }


    /**
     * Does nothing until a status 2 reply has created the order list child.
     */
    public void refreshOrder() {
        if (petBusReceiveOrderChildFragment != null) {
            petBusReceiveOrderChildFragment.freshOrder();
        }
    }


    public void setShowUpdateInfoListener(showUpdateInfoListener infoListener) {
        this.infoListener = infoListener;

    }

    public interface showUpdateInfoListener {
        void showUpdateInfo();
    }


    @Override
    protected MultiplePresenter createPresenter() {
        MultiplePresenter multiplePresenter = new MultiplePresenter(this);
        // The assignment inside the call keeps a direct reference for request().
        multiplePresenter.addPresenter(driverApplyInfoPresenter = new DriverApplyInfoPresenter());
        return multiplePresenter;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showToast(msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 接收 事件
     *
     * @param petBusReceiveOrderEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doGetPost(PetBusReceiveOrderEvent petBusReceiveOrderEvent) {
        // Re-fetches the application record, so the shown child may be replaced by a different
        // one.
        request();
    }

}
