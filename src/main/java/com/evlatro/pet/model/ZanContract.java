/*
 * Declares roles for liking and unliking, where the presenter and model take a parameter map for
 * each action. The view gets one string callback for zan and a separate one for unZan.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * @dec 点赞契约类
 */
public interface ZanContract {

    interface IZanView extends IBaseView {
        void zan(String data);

        void unZan(String data);
    }

    interface IZanPresenter {
        void zan(Map<String, Object> params);

        void unZan(Map<String, Object> params);
    }

    interface IZanModel extends IBaseModel {
        void zan(Map<String, Object> params, ResultCallback callback);

        void unZan(Map<String, Object> params, ResultCallback callback);
    }
}
