/*
 * Drives the wallet screen: it loads the wallet summary, pages through account detail entries and
 * submits money requests built from a parameter map. Each call goes to the one WalletModel created
 * in the constructor, and its callback forwards resultObject to the view method of the same name
 * on success. Failed server replies report exceptionMessage and transport errors report the raw
 * error string, both through onFail. Nothing reaches the view unless isAttachView() is true when
 * the reply arrives.
 */
package com.cjj.commonlibrary.presenter.pay;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.bean.pay.AccountDetailsBean;
import com.cjj.commonlibrary.model.bean.pay.TxBean;
import com.cjj.commonlibrary.model.bean.pay.WalletContract;
import com.cjj.commonlibrary.model.bean.pay.WalletInfoBean;
import com.cjj.commonlibrary.model.bean.pay.WalletModel;
import com.cjj.commonlibrary.presenter.BasePresenter;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 功能描述： ---钱包
 **/
public class WalletPresenter extends BasePresenter<WalletContract.IWalletView> implements WalletContract.IWalletPresenter {
    /**
     * Created once in the constructor and shared by all three requests; no method here replaces
     * it.
     */
    private WalletModel mModel;
    
    public WalletPresenter() {
        mModel = WalletModel.newInstance();
    }
    
    @Override
    public void getWalletInfo() {
        mModel.getWalletInfo(new ResultCallback<HttpResult<WalletInfoBean>>() {
            @Override
            public void onSuccess(HttpResult<WalletInfoBean> result) {
                // Both branches sit under the attach check because the if has no braces, so a
                // detached view gets neither the data nor the error.
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.getWalletInfo(result.resultObject);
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
     * Parameters go to the model in declaration order; only one amountStart bound is taken, unlike
     * the start/end amount pair used by the transaction record list, and addOrSub and flag are
     * passed as plain ints with no validation here.
     */
    @Override
    public void getAccountDetailsList(int pageIndex, int pageSize, int addOrSub, String startTime, String endTime, String amountStart, int flag) {
        mModel.getAccountDetailsList(pageIndex, pageSize, addOrSub, startTime, endTime, amountStart, flag, new ResultCallback<HttpResult<AccountDetailsBean>>() {
            @Override
            public void onSuccess(HttpResult<AccountDetailsBean> result) {
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.getAccountDetailsList(result.resultObject);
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
     * The map is passed to the model as given, and a TxBean from a successful reply goes to the
     * view's requestMoneyTX.
     */
    @Override
    public void requestMoneyTX(Map<String, Object> params) {
        mModel.requestMoneyTX(params, new ResultCallback<HttpResult<TxBean>>() {
            @Override
            public void onSuccess(HttpResult<TxBean> result) {
                if (isAttachView())
                    if (result.isSuccess()) {
                        mView.requestMoneyTX(result.resultObject);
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
