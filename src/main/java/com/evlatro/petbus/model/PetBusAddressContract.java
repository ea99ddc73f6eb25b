/*
 * Declares the presenter, model and view interfaces for managing saved addresses: add, look up
 * one, update, delete and list a page. Add and update take a field map, look-up and delete take an
 * id, and listing takes a page number and size.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface PetBusAddressContract {

    interface IPetBusAddressPresenter {
        void addAddress(Map<String, Object> map);

        void queryAddress(String itemId);

        void updateAddress(Map<String, Object> map);

        void deleteAddress(String itemId);

        void queryAddressList(int pageNum, int pageSize);
    }

    interface IPetBusAddressModel extends IBaseModel {
        void addAddress(Map<String, Object> map, ResultCallback callback);

        void queryAddress(String itemId, ResultCallback callback);

        void updateAddress(Map<String, Object> map, ResultCallback callback);

        void deleteAddress(String itemId, ResultCallback callback);

        void queryAddressList(int pageNum, int pageSize, ResultCallback callback);
    }

    interface IPetBusAddressView extends IBaseView {
        /**
         * Add and single lookup return one PetBusAddressBean.DataBean, the list returns the whole
         * PetBusAddressBean, and update and delete report only a String.
         */
        void addAddress(PetBusAddressBean.DataBean bean);

        void queryAddress(PetBusAddressBean.DataBean bean);

        void updateAddress(String response);

        void deleteAddress(String result);

        void queryAddressList(PetBusAddressBean bean);
    }
}
