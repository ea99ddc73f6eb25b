/*
 * Sends profile updates: editUserInfo converts its map with parseRequestBodyByJson, while the
 * avatar, nickname and signature updates pass their String straight to the Api method of the same
 * name. Each request is handed, with the callback, to the inherited subscribe.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class EditUserInfoModel extends BaseModel implements EditUserInfoContract.IEditUserInfoModel {

    /**
     * Static factory equal to new EditUserInfoModel(); it does no setup.
     */
    public static EditUserInfoModel newInstance() {
        return new EditUserInfoModel();
    }
    
    @Override
    public void editUserInfo(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).editUserInfo(parseRequestBodyByJson(params)), callback);
    }
    
    @Override
    public void updateAvatar(String avatar, ResultCallback callback) {
        // A fresh AppRetrofitServiceManager and Api instance are built for every update, so these
        // calls share no service object.
        subscribe(new AppRetrofitServiceManager().create(Api.class).updateAvatar(avatar), callback);
    }
    
    @Override
    public void updateNickName(String nickName, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).updateNickName(nickName), callback);
    }
    
    @Override
    public void updateSignature(String signature, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).updateSignature(signature), callback);
    }

}
