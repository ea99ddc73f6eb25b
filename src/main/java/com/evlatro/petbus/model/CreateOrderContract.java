/*
 * Groups the three interfaces for the order-creation screen: a presenter, a model and a view, each
 * with the same three operations for price summing, order submission and protection price lookup.
 * Model methods take the presenter's arguments plus a ResultCallback, and view methods take the
 * typed result of each call.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.entity.CreateOrderBean;
import com.evlatro.petbus.model.entity.PetBusSumOrderPriceBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface CreateOrderContract {

    interface ICreateOrderPresenter {
        /**
         * Pet count is a plain int, while the other fields, times and coupon code included, are
         * passed as strings.
         */
        void sumOrderPrice(String cityCode, String startAddress, String endAddress, int petCount, String startTime, String endTime, String couponCode);

        void addOrder(Map<String, Object> map);

        void getProtectPrice(String protectTypeId);
    }

    interface ICreateOrderModel extends IBaseModel {
        void sumOrderPrice(String cityCode, String startAddress, String endAddress, int petCount, String startTime, String endTime, String couponCode, ResultCallback callback);

        void addOrder(Map<String, Object> map, ResultCallback callback);

        void getProtectPrice(String protectTypeId, ResultCallback callback);
    }

    interface ICreateOrderView extends IBaseView {
        void sumOrderPrice(PetBusSumOrderPriceBean bean);

        void addOrder(CreateOrderBean bean);

        /**
         * The protection price result reaches the view as an Integer named smokeCount rather than
         * as a bean.
         */
        void getProtectPrice(Integer smokeCount);
    }
}
