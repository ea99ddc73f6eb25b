/*
 * Model for wallet requests. Every method builds its PayApi call on a new
 * PayRetrofitServiceManager and hands the Observable and the caller's ResultCallback to the
 * inherited subscribe. The bill list is the only method that picks between two endpoint
 * signatures.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

public class WalletModel extends BaseModel implements WalletContract.IWalletModel {

    public static WalletModel newInstance() {
        return new WalletModel();
    }

    @Override
    public void getWalletInfo(ResultCallback callback) {
        // Sends no arguments; the endpoint is identified by the path alone.
        Observable observable = new PayRetrofitServiceManager().create(PayApi.class).getWalletInfo();
        subscribe(observable, callback);
    }

    @Override
    public void getAccountDetailsList(int pageNo, int pageSize, int inOut, String userId, String year, String month, int queryType, ResultCallback callback) {
        // inOut == 0 means no in/out filter, so the parameter is left out of the query
        if (inOut == 0) {
            Observable observable = new PayRetrofitServiceManager().create(PayApi.class).getAccountDetailsList(pageNo, pageSize, userId, year, month, queryType);
            subscribe(observable, callback);
        } else {
            // Any nonzero inOut, including negative values, is passed as is, so inOut 1 adds
            // inOut=1 to the query along with the other filters.
            Observable observable = new PayRetrofitServiceManager().create(PayApi.class).getAccountDetailsList(pageNo, pageSize, inOut, userId, year, month, queryType);
            subscribe(observable, callback);
        }
    }

    @Override
    public void requestMoneyTX(Map<String, Object> params, ResultCallback callback) {
        // The map is converted by the inherited parseRequestBodyByJson before posting, so its
        // entries become the body fields sent to payRequest/with_draw.
        RequestBody requestBody = parseRequestBodyByJson(params);
        Observable observable = new PayRetrofitServiceManager().create(PayApi.class).requestMoneyTX(requestBody);
        subscribe(observable, callback);
    }

}
