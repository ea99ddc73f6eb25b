/*
 * Defines the model, view and presenter interfaces for Qy records. Each operation has one name in
 * all three: the presenter takes the request arguments, the model takes the same arguments plus a
 * ResultCallback, and the view receives the outcome. For example, addQyInfo takes a map in the
 * presenter, adds a callback in the model and hands a String to the view.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.QyBean;
import com.evlatro.pet.model.entity.QyDetailsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface PublishQyContract {

    interface IPublishQyModel extends IBaseModel {

        void addQyInfo(Map<String, Object> map, ResultCallback callback);

        void getQyList(Map<String, Object> map, ResultCallback callback);

        /**
         * Details are requested by id with paging values, while add, list and update each take one
         * map.
         */
        void getQyDetails(String id, int pageIndex, int pageSize, ResultCallback callback);

        void updateQy(Map<String, Object> map, ResultCallback callback);
    }

    interface IPublishQyView extends IBaseView {

        void addQyInfo(String msg);

        void getQyList(QyBean msg);

        void getQyDetails(QyDetailsBean msg);

        void updateQy(String msg);
    }

    interface IPublishQyPresenter {

        void addQyInfo(Map<String, Object> map);

        void getQyList(Map<String, Object> map);

        void getQyDetails(String id, int pageIndex, int pageSize);

        void updateQy(Map<String, Object> map);
    }
}
