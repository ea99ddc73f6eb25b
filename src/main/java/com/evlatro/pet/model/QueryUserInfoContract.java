/*
 * Contract for the user info query: the presenter's queryUserInfo takes no arguments, the model's
 * takes only a ResultCallback, and the view receives a UserInfoBean.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.view.IBaseView;

public interface QueryUserInfoContract {

    interface IQueryUserInfoModel extends IBaseModel {

        void queryUserInfo(ResultCallback callback);
    }

    interface IQueryUserInfoView extends IBaseView {

        void queryUserInfo(UserInfoBean msg);
    }

    interface IQueryUserInfoPresenter {

        void queryUserInfo();
    }

}
