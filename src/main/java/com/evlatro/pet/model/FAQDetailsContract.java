/*
 * Defines the contract for one FAQ entry's details: the presenter gets only the entry id, the
 * model forwards that id with a ResultCallback, and the view is handed a FAQDetailsBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.FAQDetailsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 常见问题详情契约类
 */
public interface FAQDetailsContract {

    interface IFAQDetailsView extends IBaseView {
        void getFAQDetails(FAQDetailsBean data);
    }

    interface IFAQDetailsPresenter {
        void getFAQDetails(String id);
    }

    interface IFAQDetailsModel extends IBaseModel {
        void getFAQDetails(String id, ResultCallback callback);
    }
}
