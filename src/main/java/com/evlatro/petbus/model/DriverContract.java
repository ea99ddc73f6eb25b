/*
 * Declares the interfaces for submitting and modifying a driver application: both presenter
 * methods take a field map, the model versions add a ResultCallback, and the view is given a plain
 * String result for each.
 */
package com.evlatro.petbus.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface DriverContract {

    interface IDriverPresenter {
        void applyDriver(Map<String, Object> map);

        void modifyApply(Map<String, Object> map);
    }

    interface IDriverModel extends IBaseModel {
        void applyDriver(Map<String, Object> map, ResultCallback callback);

        void modifyApply(Map<String, Object> map, ResultCallback callback);
    }

    interface IDriverView extends IBaseView {
        void applyDriver(String result);

        void modifyApply(String result);
    }
}
