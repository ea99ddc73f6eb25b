/*
 * Declares the interfaces for addOtherFree, which takes a field map, and getOrderOtherPayInfo,
 * which takes an order id. The model versions add a ResultCallback; the view receives a
 * PetBusOtherFreeBean for the add and a PetBusOtherPayInfoBean for the lookup.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.entity.PetBusOtherFreeBean;
import com.evlatro.petbus.model.entity.PetBusOtherPayInfoBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface OtherFreeContract {

    interface IOtherFreePresenter {
        void addOtherFree(Map<String, Object> map);

        void getOrderOtherPayInfo(String orderId);

    }

    interface IOtherFreeModel extends IBaseModel {
        void addOtherFree(Map<String, Object> map, ResultCallback callback);

        void getOrderOtherPayInfo(String orderId, ResultCallback callback);
    }

    interface IOtherFreeView extends IBaseView {
        void addOtherFree(PetBusOtherFreeBean bean);

        void getOrderOtherPayInfo(PetBusOtherPayInfoBean bean);
    }
}
