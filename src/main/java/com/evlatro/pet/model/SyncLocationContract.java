/*
 * Declares the location-sync roles, where the presenter and model take a free-form map of
 * parameters. The view has one hook for a success string and another that carries a result code on
 * failure.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * @dec 同步位置契约类
 */
public interface SyncLocationContract {

    interface ISyncLocationView extends IBaseView {
        void syncLocation(String data);

        void syncLocationFails(String resultCode);
    }

    interface ISyncLocationPresenter {
        void syncLocation(Map<String, Object> params);
    }

    interface ISyncLocationModel extends IBaseModel {
        void syncLocation(Map<String, Object> params, ResultCallback callback);
    }
}
