/*
 * Declares the presenter, model and view interfaces for order lists and order actions: the user's
 * list, the driver's list, one order's details, cancelling and closing payment. List methods take
 * a page number, page size, order type and query type, and the model versions add a
 * ResultCallback.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface PetBusMyOrderContract {

    interface IPetBusMyOrderPresenter {
        void getMyOrderList(int pageNum, int pageSize, int orderType, int queryType);

        void getMyOrderDetails(String orderId);

        void cancelOrder(String orderId);

        void getDriverOrderList(int pageNum, int pageSize, int orderType, int queryType);

        void closePayOrder(String orderId);
    }

    interface IPetBusMyOrderModel extends IBaseModel {
        void getMyOrderList(int pageNum, int pageSize, int orderType, int queryType, ResultCallback callback);

        void getMyOrderDetails(String orderId, ResultCallback callback);

        void cancelOrder(String orderId, ResultCallback callback);

        void getDriverOrderList(int pageNum, int pageSize, int orderType, int queryType, ResultCallback callback);

        void closePayOrder(String orderId, ResultCallback callback);
    }

    interface IPetBusMyOrderView extends IBaseView {
        /**
         * The user's list arrives as a PetBusMyOrderBean, details as a
         * PetBusReceiverOrderDetailsBean, and cancel and close results as a String.
         */
        void getMyOrderList(PetBusMyOrderBean bean);

        void getMyOrderDetails(PetBusReceiverOrderDetailsBean bean);

        void cancelOrder(String response);

        void closePayOrder(String response);
    }
}
