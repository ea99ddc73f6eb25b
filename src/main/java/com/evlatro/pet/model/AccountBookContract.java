package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.AccountBookBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * Contract for the account book screen. The presenter takes the request inputs, the model adds a
 * ResultCallback, and the view receives the parsed result.
 */
public interface AccountBookContract {

    interface IAccountPresenter {
        /**
         * randomSeed is passed through unchanged to the model, together with the dates and the
         * token.
         */
        void getAccountBookTb(String date, String token, String endDate, int randomSeed);

        void getAccountBookList(String date, String token, String endDate, int randomSeed);

        void addAccountBook(Map<String, Object> params);

        void deleteAccountBook(String id);
    }

    interface IAccountBookView extends IBaseView {
        void getAccountBookTb(AccountBookBean bean);

        void getAccountBookList(AccountBook01Bean bean);

        void addAccountBook(String result);

        void deleteAccountBook(String result);
    }

    interface IAccountBookModel extends IBaseModel {
        void getAccountBookTb(String date, String token, String endDate, int randomSeed, ResultCallback callback);

        void getAccountBookList(String date, String token, String endDate, int randomSeed, ResultCallback callback);

        void addAccountBook(Map<String, Object> params, ResultCallback callback);

        void deleteAccountBook(String id, ResultCallback callback);
    }

}
