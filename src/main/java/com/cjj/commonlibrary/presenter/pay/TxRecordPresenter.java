/*
 * Loads and manages transaction records for a record view through one model instance. Three
 * requests share the same callback shape: the filtered, paged list query, details for one fee id,
 * and closing a record by fee id. On a successful reply each forwards resultObject to the matching
 * view method, while server-side failures and transport errors both reach the view's onFail. Every
 * request passes its Disposable to the inherited setDisposable as the subscription starts.
 */
package com.cjj.commonlibrary.presenter.pay;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.pay.TxRecordBean;
import com.cjj.commonlibrary.model.bean.pay.TxRecordContract;
import com.cjj.commonlibrary.model.bean.pay.TxRecordDetailsBean;
import com.cjj.commonlibrary.model.bean.pay.TxRecordModel;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

public class TxRecordPresenter extends BasePresenter<TxRecordContract.ITxRecordView> implements TxRecordContract.ITxRecordPresenter {
    private TxRecordModel model;
    
    public TxRecordPresenter() {
        model = TxRecordModel.newInstance();
    }
    
    /**
     * All seven filter arguments go to the model unchanged and in the same order; the presenter
     * does no paging or range checks, so pageIndex, pageSize, type and the time and amount bounds
     * are whatever the caller supplies.
     */
    @Override
    public void getTxRecordList(int pageIndex, int pageSize, String startTime, String endTime, int type, String amountStart, String amountEnd) {
        model.getTxRecordList(pageIndex, pageSize, startTime, endTime, type, amountStart, amountEnd, new ResultCallback<HttpResult<TxRecordBean>>() {
            @Override
            public void onSuccess(HttpResult<TxRecordBean> result) {
                // The nested if has no braces, so the whole success/failure split runs only while
                // isAttachView() is true.
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.getTxRecordList(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
            }
            
            @Override
            public void onFail(String error) {
                if (isAttachView())
                    mView.onFail(error);
            }
            
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
    
    /**
     * Fetches one record by feeId; a null or empty id is passed to the model without any check
     * here.
     */
    @Override
    public void getTxRecordDetails(String feeId) {
        model.getTxRecordDetails(feeId, new ResultCallback<HttpResult<TxRecordDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<TxRecordDetailsBean> result) {
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.getTxRecordDetails(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
            }
            
            @Override
            public void onFail(String error) {
                if (isAttachView())
                    mView.onFail(error);
            }
            
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
    
    /**
     * Closing a record yields a String payload, which is handed to the view as is.
     */
    @Override
    public void closeTxRecord(String feeId) {
        model.closeTxRecord(feeId, new ResultCallback<HttpResult<String>>() {
            @Override
            public void onSuccess(HttpResult<String> result) {
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.closeTxRecord(result.resultObject);
                    } else {
                        mView.onFail(result.exceptionMessage);
                    }
            }
            
            @Override
            public void onFail(String error) {
                if (isAttachView())
                    mView.onFail(error);
            }
            
            @Override
            public void onDisposable(Disposable disposable) {
                setDisposable(disposable);
            }
        });
    }
}
