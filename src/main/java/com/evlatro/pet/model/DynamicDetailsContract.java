/*
 * Declares the presenter, view and model for two detail queries keyed by the same dynamicId,
 * getDynamicDetails and queryCpDetailsInfo. Both deliver a DetailsBean to the view, so the view
 * method that is called, not the result type, tells them apart.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.DetailsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface DynamicDetailsContract {

    interface IDynamicDetailsPresenter {
        void getDynamicDetails(String dynamicId);

        void queryCpDetailsInfo(String dynamicId);
    }

    interface IDynamicDetailsView extends IBaseView {
        void getDynamicDetails(DetailsBean bean);

        void queryCpDetailsInfo(DetailsBean bean);
    }

    interface IDynamicDetailsModel extends IBaseModel {
        void getDynamicDetails(String dynamicId, ResultCallback callback);

        void queryCpDetailsInfo(String dynamicId, ResultCallback callback);
    }

}
