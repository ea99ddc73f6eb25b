/*
 * Implements the pet case model. List, detail and delete pass their arguments straight to the
 * endpoint, while add and update serialize a parameter map to a JSON body; every call goes through
 * subscribe with the supplied callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class PetCasesModel extends BaseModel implements PetCasesContract.IPetCasesModel {
    /**
     * Returns a new instance on every call; nothing is cached or shared.
     */
    public static PetCasesModel newInstance() {


        return new PetCasesModel();
    }

    @Override
    public void getPetCasesList(int pageNo, int pageSize, String petId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getPetCasesList(pageNo, pageSize, petId), callback);
    }

    @Override
    public void addPetCases(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).addPetCases(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void queryCasesDetails(String id, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).queryCasesDetails(id), callback);
    }

    @Override
    public void deleteCasesDetails(String id, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteCasesDetails(id), callback);
    }

    @Override
    public void updateCasesDetails(Map<String, Object> params, ResultCallback callback) {
        // No separate id is passed, so the record to change can only be identified by fields
        // inside params.
        subscribe(new AppRetrofitServiceManager().create(Api.class).updateCasesDetails(parseRequestBodyByJson(params)), callback);
    }
}
