/*
 * Declares the interfaces for two argument-free lookups, the current user's driver info and the
 * user-about data. The model versions add a ResultCallback, and the view gets a
 * PetBusMyDriverInfoBean and a PetBusUserAboutBean respectively.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.entity.PetBusMyDriverInfoBean;
import com.evlatro.petbus.model.entity.PetBusUserAboutBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface MyDriverInfoContract {

    interface IMyDriverInfoPresenter {
        void getMyDriverInfo();

        void getUserAbout();
    }

    interface IMyDriverInfoModel extends IBaseModel {
        void getMyDriverInfo(ResultCallback callback);

        void getUserAbout(ResultCallback callback);
    }

    interface IMyDriverInfoView extends IBaseView {
        void getMyDriverInfo(PetBusMyDriverInfoBean bean);

        void getUserAbout(PetBusUserAboutBean bean);
    }
}
