/*
 * Contract for a paged recommendation list: the presenter takes pageIndex and pageSize, the model
 * adds a ResultCallback, and the view receives one RecommendBean for the page.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.RecommendBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface RecommendContract {

    interface IRecommendModel extends IBaseModel {

        void getRecommendList(int pageIndex, int pageSize, ResultCallback callback);

    }

    interface IRecommendView extends IBaseView {

        void getRecommendList(RecommendBean msg);

    }

    interface IRecommendPresenter {

        void getRecommendList(int pageIndex, int pageSize);

    }

}
