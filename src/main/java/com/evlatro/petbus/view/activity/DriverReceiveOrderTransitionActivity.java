/*
 * Shows the order from the "id" and "data" extras and picks a detail fragment from the driver's
 * progress on the server. goStatus shows a progress dialog and calls queryDriverGoStatus. On
 * success it replaces flContent with DriverTripDetailsFragment for operation types 2 to 5, and
 * with PetBusDriverOrderDetailsFragment otherwise or when no status object comes back. Error
 * results and failures show a toast. driverGo reruns the same query, and request subscriptions are
 * collected so onDestroy can dispose them.
 */
package com.evlatro.petbus.view.activity;

import com.evlatro.petbus.R;
import com.evlatro.petbus.model.DriverControlModel;
import com.evlatro.petbus.model.entity.PetBusDriverGoBean;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.view.fragment.DriverTripDetailsFragment;
import com.evlatro.petbus.view.fragment.PetBusDriverOrderDetailsFragment;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.utils.ToastUtils;
import com.cjj.commonlibrary.view.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DriverReceiveOrderTransitionActivity extends BaseActivity {
    private String orderId;
    private PetBusMyOrderBean.DataBean dataBean;
    /**
     * Holds the last operation type received and stays 0 until a response carries a status object.
     */
    private int driverStatus = 0;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_receive_order_transition;
    }

    @Override
    protected void initView() {
        orderId = getIntent().getStringExtra("id");
        dataBean = (PetBusMyOrderBean.DataBean) getIntent().getSerializableExtra("data");

        goStatus();
    }

    private void goStatus() {
        showProgressDialog();
        DriverControlModel.newInstance().queryDriverGoStatus(orderId, new ResultCallback<HttpResult<PetBusDriverGoBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusDriverGoBean> result) {
                // A response can arrive after the activity starts finishing, and in that case the
                // dialog and fragment work are skipped.
                if (!isFinishing()) {
                    hideProgressDialog();
                    if (result.isSuccess()) {
                        if (result.resultObject == null) {
                            // When there is no status object, the plain order details are shown.
                            // commitAllowingStateLoss lets the replace go ahead even after the
                            // activity state is saved, where commit would throw.
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.flContent, PetBusDriverOrderDetailsFragment.newInstance(orderId, dataBean))
                                    .commitAllowingStateLoss();
                            return;
                        }
                        driverStatus = result.resultObject.getOperationType();
                        // For example, type 3 opens trip details with the status createTime, while
                        // type 1 or 6 falls through to order details.
                        if (driverStatus == 2 || driverStatus == 3 || driverStatus == 4 || driverStatus == 5) {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.flContent, DriverTripDetailsFragment.newInstance(orderId, dataBean, driverStatus, result.resultObject.getCreateTime()))
                                    .commitAllowingStateLoss();
                        } else {
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.flContent, PetBusDriverOrderDetailsFragment.newInstance(orderId, dataBean))
                                    .commitAllowingStateLoss();
                        }
                    } else {
                        ToastUtils.showToast(result.exceptionMessage);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (!isFinishing()) {
                    hideProgressDialog();
                    ToastUtils.showToast(message);
                }
            }

            @Override
            public void onDisposable(Disposable disposable) {
                // Each request's Disposable is kept so that onDestroy can cancel it.
                disposables.add(disposable);
            }
        });

    }

    public void driverGo() {
        goStatus();
    }

    @Override
    protected void onDestroy() {
        // Disposing pending requests here stops their callbacks from running against a destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }
}
