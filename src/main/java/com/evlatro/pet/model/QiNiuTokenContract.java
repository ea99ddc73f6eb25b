/*
 * Declares the three roles for fetching an upload token: the presenter asks the model, and the
 * result the model returns through its callback is handed on to the view.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface QiNiuTokenContract {

    interface IQiNiuTokenView extends IBaseView {
        void getQiNiuToken(String token);
    }

    interface IQiNiuTokenModel extends IBaseModel {
        void getQiNiuToken(ResultCallback resultCallback);
    }

    interface IQiNiuTokenPresenter {
        void getQiNiuToken();
    }
}
