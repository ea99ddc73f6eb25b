/*
 * Declares the contract for looking up the phone numbers tied to an order. There are three
 * lookups, each keyed by an order id, and the driver lookup also takes a type string. Model
 * methods report through a callback carrying HttpResult<String>, and the matching view methods
 * take the plain string.
 */
package com.evlatro.petbus.model;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface PhoneContract {
    interface IPhoneModel extends IBaseModel {
        void getScrPhone(String id, ResultCallback<HttpResult<String>> callback);
        void getFcrPhone(String id, ResultCallback<HttpResult<String>> callback);
        /**
         * PhoneModel forwards type unchanged as the usingType query parameter.
         */
        void getDriverPhone(String id, String type, ResultCallback<HttpResult<String>> callback);
    }
    interface IPhoneView extends IBaseView {
        void getScrPhone(String data);
        void getFcrPhone(String data);
        void getDriverPhone(String data);
    }
    interface IPhonePresenter {
        void getScrPhone(String id);
        void getFcrPhone(String id);
        void getDriverPhone(String id, String type);
    }
}
