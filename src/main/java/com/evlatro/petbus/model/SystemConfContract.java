/*
 * Declares the contract for reading two kinds of server-side text by key: a system configuration
 * value and a service description. Model methods pass HttpResult<String> to a callback, and view
 * methods take the plain value string.
 */
package com.evlatro.petbus.model;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface SystemConfContract {
    interface ISystemConfModel extends IBaseModel {
        void getSystemConfInfo(String key, ResultCallback<HttpResult<String>> callback);
        void getServerDes(String key, ResultCallback<HttpResult<String>> callback);
    }
    interface ISystemConfView extends IBaseView {
        void getSystemConfInfo(String value);
        void getServerDes(String value);
    }
    interface ISystemConfPresenter {
        void getSystemConfInfo(String key);
        void getServerDes(String key);
    }
}
