/*
 * Contract for listing another user's pets: the presenter takes a user id, the model fetches the
 * list with a ResultCallback, and the view receives a list of MePetBean.DataBean entries.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.MePetBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.List;

public interface OtherPetInfoContract {
    interface IOtherPetInfoView extends IBaseView {
        void getOtherPetInfoList(List<MePetBean.DataBean> list);
    }

    interface IOtherPetInfoPresenter {
        void getOtherPetInfoList(String userId);
    }

    interface IOtherPetInfoModel extends IBaseModel {
        void getOtherPetInfoList(String userId,ResultCallback callback);
    }
}
