/*
 * Declares the interfaces for loading one driver's details by driver id: the presenter takes the
 * id, the model adds a ResultCallback, and the view receives a DriverInfoBean.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.entity.DriverInfoBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface DriverInfoContract {

    interface IDriverInfoPresenter {
        void getDriverInfoDetails(String driverId);

    }

    interface IDriverInfoModel extends IBaseModel {
        void getDriverInfoDetails(String driverId, ResultCallback callback);

    }

    interface IDriverInfoView extends IBaseView {
        void getDriverInfoDetails(DriverInfoBean bean);
    }
}
