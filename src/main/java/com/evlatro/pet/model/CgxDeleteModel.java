/*
 * Sends each of the three deletes to the Api method of the same name, passing relationId unchanged
 * and subscribing the callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class CgxDeleteModel extends BaseModel implements CgxDeleteContract.ICgxModel {

    /**
     * Static factory that only calls the constructor; instances hold no fields.
     */
    public static CgxDeleteModel newInstance() {
        return new CgxDeleteModel();
    }

    @Override
    public void deleteQy(String relationId, ResultCallback callback) {
        // Each call creates its own AppRetrofitServiceManager and Api instance, so calls do not
        // share a service object.
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteQy(relationId), callback);
    }
    
    @Override
    public void deleteZr(String relationId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteZr(relationId), callback);
    }

    @Override
    public void deleteXc(String relationId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteXc(relationId), callback);
    }
}
