/*
 * Declares the contract for fetching an upload token. The model delivers the token wrapped in
 * HttpResult through a callback, the view receives the bare string, and the presenter call takes
 * no arguments.
 */
package com.evlatro.petbus.model;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface PetBusQiNiuContract {
    interface IPetBusQiNiuModel extends IBaseModel {
        void getQiNiuToken(ResultCallback<HttpResult<String>> callback);
    }
    interface IPetBusQiNiuView extends IBaseView {
        void getQiNiuToken(String data);
    }
    interface IPetBusQiNiuPresenter {
        void getQiNiuToken();
    }
}
