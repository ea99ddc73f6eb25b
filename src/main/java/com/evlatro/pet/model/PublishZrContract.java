/*
 * Defines the model, view and presenter interfaces for Zr records. Each operation has one name in
 * all three: the presenter takes the request arguments, the model adds a ResultCallback, and the
 * view receives the outcome. Add, list and update take a map, and details take only an id, with no
 * paging values.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ZrBean;
import com.evlatro.pet.model.entity.ZrDetailsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface PublishZrContract {

    interface IPublishZrModel extends IBaseModel {

        void addZrInfo(Map<String, Object> map, ResultCallback callback);

        void getZrList(Map<String, Object> map, ResultCallback callback);

        /**
         * The id is the only request argument; there is no pageIndex or pageSize here.
         */
        void getZrDetails(String id, ResultCallback callback);

        void updateZr(Map<String, Object> map, ResultCallback callback);
    }

    interface IPublishZrView extends IBaseView {

        void addZrInfo(String msg);

        void getZrList(ZrBean msg);

        void getZrDetails(ZrDetailsBean msg);

        void updateZr(String msg);
    }

    interface IPublishZrPresenter {

        void addZrInfo(Map<String, Object> map);

        void getZrList(Map<String, Object> map);

        void getZrDetails(String id);

        void updateZr(Map<String, Object> map);
    }
}
