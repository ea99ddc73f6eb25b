/*
 * Declares the presenter, view and model for the follow list: presenter and model take page and
 * pageSize, the model also a ResultCallback, and the view receives an AttentionBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.AttentionBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface AttentionContract {

    interface IAttentionPresenter {
        void getFollowList(int page, int pageSize);
    }

    interface IAttentionView extends IBaseView {
        void getFollowList(AttentionBean bean);
    }

    interface IAttentionModel extends IBaseModel {
        void getFollowList(int page, int pageSize, ResultCallback callback);
    }

}
