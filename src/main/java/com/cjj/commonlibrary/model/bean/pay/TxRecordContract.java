/*
 * Groups the model, view and presenter interfaces for withdrawal records: a paged list, a single
 * record's details and closing a record. Each presenter method mirrors a model method without the
 * callback, and each view method receives the payload of the matching request.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface TxRecordContract {

    /**
     * m层
     */
    interface ITxRecordModel extends IBaseModel {

        /**
         * The arguments are forwarded unchanged as query parameters to PayApi.getTxRecordList;
         * pageNo and pageSize select the page.
         */
        void getTxRecordList(int pageNo, int pageSize, String logType, String userId, int queryType, String year, String month, ResultCallback callback);

        void getTxRecordDetails(String id, ResultCallback callback);

        /**
         * rollLogId identifies the record to close and is sent as a form field.
         */
        void closeTxRecord(String rollLogId, ResultCallback callback);
    }

    /**
     * v层
     */
    interface ITxRecordView extends IBaseView {

        void getTxRecordList(TxRecordBean txRecordBean);

        void getTxRecordDetails(TxRecordDetailsBean txRecordDetailsBean);

        /**
         * Receives the String payload returned by PayApi.closeTxRecord.
         */
        void closeTxRecord(String s);

    }

    /**
     * p层
     */
    interface ITxRecordPresenter {

        void getTxRecordList(int pageNo, int pageSize, String logType, String userId, int queryType, String year, String month);

        void getTxRecordDetails(String id);

        void closeTxRecord(String rollLogId);

    }
}
