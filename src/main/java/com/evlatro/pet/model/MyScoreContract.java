/*
 * Ties the points-record screen together: the presenter takes a user id plus page and size, the
 * model fetches an IntegralRecordBean for those arguments through a ResultCallback, and the view
 * receives that bean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.IntegralRecordBean;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface MyScoreContract {
    interface MyScoreView extends IBaseView {
        void getMyScoreInfo(IntegralRecordBean bean);
    }

    interface MyScoreModel extends IBaseModel {
        void getMyScoreInfo(String userId, int page, int size, ResultCallback<HttpResult<IntegralRecordBean>> callback);
    }

    interface MyScorePresenter {
        void getMyScoreInfo(String userId, int page, int size);
    }
}
