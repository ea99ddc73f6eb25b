/*
 * Defines the model, view and presenter interfaces for Xc records. Each operation has one name in
 * all three: the presenter takes the request arguments, the model takes the same arguments plus a
 * ResultCallback, and the view receives the outcome. For example, getXcList takes a map in the
 * presenter, adds a callback in the model and hands an XcBean to the view.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.XcBean;
import com.evlatro.pet.model.entity.XcDetailsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface PublishXcContract {

    interface IPublishXcModel extends IBaseModel {

        void addXcInfo(Map<String, Object> map, ResultCallback callback);

        void getXcList(Map<String, Object> map, ResultCallback callback);

        /**
         * Details are requested by id with paging values, while add, list and update each take one
         * map.
         */
        void getXcDetails(String id, int pageIndex, int pageSize, ResultCallback callback);

        void updateXc(Map<String, Object> map, ResultCallback callback);
    }

    interface IPublishXcView extends IBaseView {

        void addXcInfo(String msg);

        void getXcList(XcBean msg);

        void getXcDetails(XcDetailsBean msg);

        void updateXc(String msg);
    }

    interface IPublishXcPresenter {

        void addXcInfo(Map<String, Object> map);

        void getXcList(Map<String, Object> map);

        void getXcDetails(String id, int pageIndex, int pageSize);

        void updateXc(Map<String, Object> map);
    }
}
