/*
 * Implements the pet calls: writes that take a map send it as a converted body, while calls that
 * take an id pass the petId directly.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

/**
 * @dec 我的宠物model
 */
public class MePetModel extends BaseModel implements MePetContract.IMePetModel {


    /**
     * Builds a new model on each call.
     */
    public static MePetModel newInstance() {
        return new MePetModel();
    }

    @Override
    public void addPetInfo(Map<String, Object> params, ResultCallback callback) {
        // params becomes the body via parseRequestBodyByJson, as in updatePetInfo.
        subscribe(new AppRetrofitServiceManager().create(Api.class).addPetInfo(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void deletePetInfo(String petId, ResultCallback callback) {
        // The petId is forwarded unchanged.
        subscribe(new AppRetrofitServiceManager().create(Api.class).deletePetInfo(petId), callback);
    }

    @Override
    public void updatePetInfo(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).updatePetInfo(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getPetInfo(ResultCallback callback) {
        // getPetInfo maps to the Api's getMePetInfo, not to a method of the same name.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getMePetInfo(), callback);
    }

    @Override
    public void updateYxShow(String petId, ResultCallback callback) {
        // updateYxShow needs only the petId.
        subscribe(new AppRetrofitServiceManager().create(Api.class).updateYxShow(petId), callback);
    }

    @Override
    public void getPetInfoDetails(String petId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getPetInfoDetails(petId), callback);
    }
}
