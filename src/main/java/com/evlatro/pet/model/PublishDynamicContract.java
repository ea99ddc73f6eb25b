/*
 * Defines publishing and editing of posts: a dynamic, a Qa entry and a ZCCP entry, with update
 * calls for the first two. Every presenter and model method takes a parameter map, the model adds
 * a ResultCallback, and the view receives one string result per operation.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface PublishDynamicContract {
    interface IPublishDynamicView extends IBaseView {
        void publishDynamic(String s);

        void publishQa(String s);

        void updateDynamic(String s);

        void updateQa(String s);

        void publishZCCP(String s);
    }

    interface IPublishDynamicPresenter {
        void publishDynamic(Map<String, Object> params);

        void publishQa(Map<String, Object> params);

        void updateDynamic(Map<String, Object> params);

        void updateQa(Map<String, Object> params);

        void publishZCCP(Map<String, Object> params);

    }

    interface IPublishDynamicModel extends IBaseModel {
        void publishDynamic(Map<String, Object> params, ResultCallback callback);

        void publishQa(Map<String, Object> params, ResultCallback callback);

        void updateDynamic(Map<String, Object> params, ResultCallback callback);

        void updateQa(Map<String, Object> params, ResultCallback callback);


        /**
         * publishZCCP has no update counterpart in any of the three interfaces.
         */
        void publishZCCP(Map<String, Object> params, ResultCallback callback);
    }


}
