/*
 * Defines the contract for the paged integral record list: page and pageSize flow from presenter
 * to model, the model adds a ResultCallback, and the view receives an IntegralRecordBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 积分记录契约类
 */
public interface IntegralRecordContract {

    interface IIntegralRecordView extends IBaseView {
        void getIntegralRecordList(IntegralRecordBean data);
    }

    interface IIntegralRecordPresenter {
        void getIntegralRecordList(int page, int pageSize);
    }

    interface IIntegralRecordModel extends IBaseModel {
        void getIntegralRecordList(int page, int pageSize, ResultCallback callback);
    }
}
