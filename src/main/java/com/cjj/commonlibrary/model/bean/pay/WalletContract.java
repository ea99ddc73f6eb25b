/*
 * Groups the model, view and presenter interfaces for the wallet: the account info, the paged bill
 * list and a withdrawal request. Presenter methods mirror model methods without the
 * ResultCallback, and each view method receives the bean produced by the matching request.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface WalletContract {

    /**
     * m层
     */
    interface IWalletModel extends IBaseModel {

        void getWalletInfo(ResultCallback callback);

        /**
         * An inOut of 0 makes WalletModel leave the in/out key out of the query. Any other value
         * is sent as given.
         */
        void getAccountDetailsList(int pageNo, int pageSize, int inOut, String userId, String year, String month, int queryType, ResultCallback callback);

        /**
         * params is posted as the request body for a withdrawal.
         */
        void requestMoneyTX(Map<String, Object> params, ResultCallback callback);
    }

    /**
     * v层
     */
    interface IWalletView extends IBaseView {

        void getWalletInfo(WalletInfoBean walletInfoBean);

        void getAccountDetailsList(AccountDetailsBean accountDetailsBean);

        /**
         * Receives the TxBean from the withdrawal request, whose fields describe the resulting
         * order.
         */
        void requestMoneyTX(TxBean txBean);

    }

    /**
     * p层
     */
    interface IWalletPresenter {

        void getWalletInfo();

        void getAccountDetailsList(int pageNo, int pageSize, int inOut, String userId, String year, String month, int queryType);

        void requestMoneyTX(Map<String, Object> params);

    }
}
