/*
 * Declares the three interfaces an account-book screen is split into: a presenter that receives
 * requests, a view that takes their results, and a model that performs them with a ResultCallback
 * added as the last parameter. Each operation keeps one name across all three interfaces.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.AccountBookBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface AccountBookContract {

    interface IAccountPresenter {
        /**
         * type is passed through unchanged to the model, together with the dates and the
         * petId.
         */
        void getAccountBookTb(String startTime, String endTime, String petId, int type);

        void getAccountBookList(String yearStr, String monthStr, String petId, int type);

        void addAccountBook(Map<String, Object> params);

        void deleteAccountBook(String id);
    }

    interface IAccountBookView extends IBaseView {
        void getAccountBookTb(AccountBookBean bean);

        /**
         * Unlike getAccountBookTb's AccountBookBean, the list arrives as AccountBook01Bean, which
         * has no import and so resolves within this package.
         */
        void getAccountBookList(AccountBook01Bean bean);

        void addAccountBook(String result);

        void deleteAccountBook(String result);
    }

    interface IAccountBookModel extends IBaseModel {
        void getAccountBookTb(String startTime, String endTime, String petId, int type, ResultCallback callback);

        void getAccountBookList(String yearStr, String monthStr, String petId, int type, ResultCallback callback);

        void addAccountBook(Map<String, Object> params, ResultCallback callback);

        void deleteAccountBook(String id, ResultCallback callback);
    }

}
