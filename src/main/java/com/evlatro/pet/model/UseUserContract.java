/*
 * Declares roles for listing trial users page by page. The presenter and model take a page number,
 * a page size and two ids, and the view receives the page as a UseUserBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.UseUserBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 试用用户契约类
 */
public interface UseUserContract {

    interface IUseUserView extends IBaseView {
        void getUseUserList(UseUserBean data);
    }

    interface IUseUserPresenter {
        void getUseUserList(int pageNo, int pageSize, String activityId, String activitySkuId);
    }

    interface IUseUserModel extends IBaseModel {
        void getUseUserList(int pageNo, int pageSize, String activityId, String activitySkuId, ResultCallback callback);
    }
}
