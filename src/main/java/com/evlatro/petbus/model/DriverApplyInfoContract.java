/*
 * Declares the presenter, model and view interfaces for fetching a driver's application details,
 * which take no arguments; the model adds a ResultCallback and the view receives a
 * DriverApplyInfoBean.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.entity.DriverApplyInfoBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface DriverApplyInfoContract {

    interface IDriverApplyInfoPresenter {
        void getDriverApplyInfo();
    }

    interface IDriverApplyInfoModel extends IBaseModel {
        void getDriverApplyInfo(ResultCallback callback);
    }

    interface IDriverApplyInfoView extends IBaseView {
        void getDriverApplyInfo(DriverApplyInfoBean bean);
    }
}
