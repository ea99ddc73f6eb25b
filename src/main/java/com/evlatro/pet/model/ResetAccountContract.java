/*
 * Contract for account reset and logout: resetAccount takes only a callback and logoutAccount adds
 * a username, while the view and presenter interfaces declare nothing.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface ResetAccountContract {

    interface IResetAccountModel extends IBaseModel {

        void resetAccount(ResultCallback callback);

        void logoutAccount(String username, ResultCallback callback);
    }

    interface IResetAccountView extends IBaseView {

    }

    interface IResetAccountPresenter {

    }

}
