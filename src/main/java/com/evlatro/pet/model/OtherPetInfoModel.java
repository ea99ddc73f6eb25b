/*
 * Fetches the pet list for a given user by calling getPetInfoByUserId through subscribe, with
 * userId forwarded unchanged.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class OtherPetInfoModel extends BaseModel implements OtherPetInfoContract.IOtherPetInfoModel {

    @Override
    public void getOtherPetInfoList(String userId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getPetInfoByUserId(userId), callback);
    }
}
