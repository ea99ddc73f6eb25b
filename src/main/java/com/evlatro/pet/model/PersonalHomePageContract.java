/*
 * Contract for another user's home page, with two separate lookups keyed by the same user id.
 * Profile info reaches the view as a UserInfoBean, and shown labels reach it as a list of
 * LabelBean; each model method adds a ResultCallback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.LabelBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.model.bean.user.UserInfoBean;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.List;

public interface PersonalHomePageContract {
    interface IPersonalHomePageView extends IBaseView {
        void getOtherUserInfo(UserInfoBean userInfoBean);

        void getLabelShowInfo(List<LabelBean> list);
    }

    interface IPersonalHomePagePresenter {
        void getOtherUserInfo(String userId);

        void getLabelShowInfo(String userId);
    }

    interface IPersonalHomePageModel extends IBaseModel {
        void getOtherUserInfo(String userId,ResultCallback callback);

        void getLabelShowInfo(String userId, ResultCallback callback);
    }
}
