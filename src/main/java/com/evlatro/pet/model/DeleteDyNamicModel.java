/*
 * Implements the three deletes by forwarding the single key to Api and subscribing the callback
 * through the inherited subscribe.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class DeleteDyNamicModel extends BaseModel implements DeleteDyNamicContract.IDeleteDyNamicModel {

    @Override
    public void deleteDyNamic(String relationId, ResultCallback callback) {
        // The method spelled deleteDyNamic here calls Api.deleteDynamic with a lowercase n; the
        // other two keep the same name on Api.
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteDynamic(relationId), callback);
    }

    @Override
    public void deleteAq(String relationId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteAq(relationId), callback);
    }

    @Override
    public void deleteAssess(String id, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteAssess(id), callback);
    }
}
