/*
 * Declares the presenter, view and model for changing a user profile, either in one call with a
 * parameter map or field by field for avatar, nickname and signature. Every view method takes a
 * String result.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * 编辑用户信息
 */
public interface EditUserInfoContract {

    interface IEditUserInfoPresenter {
        void editUserInfo(Map<String, Object> params);
    
        void updateAvatar(String avatar);
    
        void updateNickName(String nickName);
    
        void updateSignature(String signature);
    }

    interface IEditUserInfoView extends IBaseView {
        /**
         * The four view methods share their parameter type, so a view implementation must rely on
         * which method is called to know which update finished.
         */
        void editUserInfo(String result);
    
        void updateAvatar(String result);
    
        void updateNickName(String result);
    
        void updateSignature(String result);
    }

    /**
     * On the model this single String is passed on as the only request value.
     */
    interface IEditUserInfoModel extends IBaseModel {
        void editUserInfo(Map<String, Object> params, ResultCallback callback);
    
        void updateAvatar(String avatar, ResultCallback callback);
    
        void updateNickName(String nickName, ResultCallback callback);
    
        void updateSignature(String signature, ResultCallback callback);
    }
}
