/*
 * Defines the contract for managing pets: listing all, reading one, deleting, updating, adding and
 * updateYxShow. Reads return MePetBean.DataBean values, a list for getPetInfo and a single item
 * for details. The four write calls report back to the view as Strings.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.MePetBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.List;
import java.util.Map;

/**
 * @dec 我的宠物契约类
 */
public interface MePetContract {

    interface IMePetView extends IBaseView {
        void getPetInfo(List<MePetBean.DataBean> data);

        void getPetInfoDetails(MePetBean.DataBean data);

        void deletePetInfo(String data);

        void updatePetInfo(String data);

        void addPetInfo(String data);

        void updateYxShow(String data);
    }

    interface IMePetPresenter {
        /**
         * Takes no input; the model's version needs only the callback.
         */
        void getPetInfo();

        void getPetInfoDetails(String petId);

        void deletePetInfo(String petId);

        /**
         * Update and add take a parameter map; the other calls take a petId.
         */
        void updatePetInfo(Map<String, Object> params);

        void addPetInfo(Map<String, Object> params);

        void updateYxShow(String petId);
    }

    interface IMePetModel extends IBaseModel {
        void getPetInfo(ResultCallback callback);

        void getPetInfoDetails(String petId, ResultCallback callback);

        void deletePetInfo(String petId, ResultCallback callback);

        void updatePetInfo(Map<String, Object> params, ResultCallback callback);

        void addPetInfo(Map<String, Object> params, ResultCallback callback);

        void updateYxShow(String petId, ResultCallback callback);
    }
}
