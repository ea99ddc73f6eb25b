/*
 * Declares the presenter, model and view interfaces for the driver's actions on an order: reading
 * its go status, the JC and FC arrival reports, driverGoCar, cancelling, driverJdPet and
 * driverSureSdPet. Each model method mirrors the presenter one with a trailing ResultCallback.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.entity.PetBusDriverGoBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface DriverControlContract {

    interface IDriverControlPresenter {
        /**
         * Status, cancel and driverSureSdPet send a single order id, driverJdPet adds a second
         * code, and the three map-based methods take a field map.
         */
        void queryDriverGoStatus(String orderId);

        void driverArriveJCAddress(Map<String, Object> map);

        void driverArriveFCAddress(Map<String, Object> map);

        void driverGoCar(Map<String, Object> map);

        void driverCancelOrder(String orderId);

        void driverJdPet(String orderId, String petCode);

        void driverSureSdPet(String orderId);
    }

    interface IDriverControlModel extends IBaseModel {
        void queryDriverGoStatus(String orderId, ResultCallback callback);

        void driverArriveJCAddress(Map<String, Object> map, ResultCallback callback);

        void driverArriveFCAddress(Map<String, Object> map, ResultCallback callback);

        void driverGoCar(Map<String, Object> map, ResultCallback callback);

        void driverCancelOrder(String orderId, ResultCallback callback);

        void driverJdPet(String orderId, String petCode, ResultCallback callback);

        void driverSureSdPet(String orderId, ResultCallback callback);
    }

    interface IDriverControlView extends IBaseView {
        /**
         * Only the status query gets a typed bean; every other view callback receives a String.
         */
        void queryDriverGoStatus(PetBusDriverGoBean bean);

        void driverArriveJCAddress(String result);

        void driverArriveFCAddress(String result);

        void driverGoCar(String result);

        void driverCancelOrder(String result);

        void driverJdPet(String result);

        void driverSureSdPet(String result);
    }
}
