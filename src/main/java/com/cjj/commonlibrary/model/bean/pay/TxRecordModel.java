package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import io.reactivex.Observable;

/**
 * Model for withdrawal records. Each method creates a PayApi call on a new
 * PayRetrofitServiceManager, then gives the Observable and the caller's ResultCallback to the
 * inherited subscribe. No state is kept between calls.
 */
public class TxRecordModel extends BaseModel implements TxRecordContract.ITxRecordModel {

    public static TxRecordModel newInstance() {
        return new TxRecordModel();
    }

    @Override
    public void getTxRecordList(int pageNo, int pageSize, String logType, String userId, int queryType, String year, String month, ResultCallback callback) {
        // All seven filters are passed in the order PayApi.getTxRecordList declares them; changing
        // that order would send values under the wrong query keys.
        Observable observable = new PayRetrofitServiceManager().create(PayApi.class).getTxRecordList(pageNo, pageSize, logType, userId, queryType, year, month);
        subscribe(observable, callback);
    }

    @Override
    public void getTxRecordDetails(String id, ResultCallback callback) {
        // The id becomes part of the URL path, so an id of 42 requests payAccountRollLog/42.
        Observable observable = new PayRetrofitServiceManager().create(PayApi.class).getTxRecordDetails(id);
        subscribe(observable, callback);
    }

    @Override
    public void closeTxRecord(String rollLogId, ResultCallback callback) {
        // rollLogId travels as a form-encoded field in the POST body.
        Observable observable = new PayRetrofitServiceManager().create(PayApi.class).closeTxRecord(rollLogId);
        subscribe(observable, callback);
    }

}
