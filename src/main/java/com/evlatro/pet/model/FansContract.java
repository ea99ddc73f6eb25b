/*
 * Defines the contract for the paged fans list: the presenter supplies page and pageSize, the
 * model passes both on with a ResultCallback, and the view gets a FansBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.FansBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 粉丝契约类
 */
public interface FansContract {

    interface IFansView extends IBaseView {
        void getFansList(FansBean data);
    }

    interface IFansPresenter {
        void getFansList(int page, int pageSize);
    }

    interface IFansModel extends IBaseModel {
        void getFansList(int page, int pageSize, ResultCallback callback);
    }
}
