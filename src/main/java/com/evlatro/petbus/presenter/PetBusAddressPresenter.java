/*
 * Presenter for address records: add, query one, update, delete, and page through a list. Each is
 * a single call into PetBusAddressModel with an anonymous ResultCallback. Add and single query
 * return a PetBusAddressBean.DataBean, update and delete return a String, and the list query
 * returns a whole PetBusAddressBean. Here, a response whose isSuccess() is false triggers no view
 * call in any of the five callbacks, so only transport failures reach onFail. Every view call
 * still requires isAttachView().
 */
package com.evlatro.petbus.presenter;

import com.evlatro.petbus.model.PetBusAddressContract;
import com.evlatro.petbus.model.PetBusAddressModel;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 【地址管理业务实现】
 */
public class PetBusAddressPresenter extends BasePresenter<PetBusAddressContract.IPetBusAddressView> implements PetBusAddressContract.IPetBusAddressPresenter {

    private PetBusAddressModel model = PetBusAddressModel.newInstance();

    @Override
    public void addAddress(Map<String, Object> infoMap) {

        model.addAddress(infoMap, new ResultCallback<HttpResult<PetBusAddressBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusAddressBean.DataBean> result) {
                if (isAttachView()) {
                    // A result with isSuccess() false falls through here with no view callback, so
                    // the view receives neither data nor an error message for it.
                    if (result.isSuccess()) {
                        mView.addAddress(result.resultObject);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (isAttachView()) {
                    mView.onFail(e);
                }
            }

            // The Disposable of each of the five requests goes to the same setDisposable call on
            // the base presenter.
            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void queryAddress(String addressId) {

        // addressId goes to the model unchanged; the returned DataBean has the same type as the
        // one addAddress yields.
        model.queryAddress(addressId, new ResultCallback<HttpResult<PetBusAddressBean.DataBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusAddressBean.DataBean> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.queryAddress(result.resultObject);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (isAttachView()) {
                    mView.onFail(e);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void updateAddress(Map<String, Object> paramsMap) {

        // The map carries the fields to update. On success the view gets only the String
        // resultObject, not a refreshed address.
        model.updateAddress(paramsMap, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.updateAddress(result.resultObject);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (isAttachView()) {
                    mView.onFail(e);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void deleteAddress(String addressId) {

        // Deletion by id reports back a String on success; a failed result is dropped, as in the
        // other address callbacks.
        model.deleteAddress(addressId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.deleteAddress(result.resultObject);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (isAttachView()) {
                    mView.onFail(e);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }

    @Override
    public void queryAddressList(int pageNum, int pageSize) {

        // pageNum and pageSize are forwarded as they are. Whether the first page is 0 or 1 is left
        // to the model or server.
        model.queryAddressList(pageNum, pageSize, new ResultCallback<HttpResult<PetBusAddressBean>>() {
            @Override
            public void onSuccess(HttpResult<PetBusAddressBean> result) {

                // List results follow the same rule: a result that reports failure produces no
                // view call.
                if (isAttachView()) {
                    if (result.isSuccess()) {
                        mView.queryAddressList(result.resultObject);
                    }
                }
            }

            @Override
            public void onFail(String e) {
                if (isAttachView()) {
                    mView.onFail(e);
                }
            }

            @Override
            public void onDisposable(Disposable d) {
                setDisposable(d);
            }
        });
    }
}
