/*
 * Submits a user evaluation by encoding the map with parseRequestBodyByJson, passing it to
 * PetBusApi.userEvaluation, and handing the request with the callback to the inherited subscribe.
 */
package com.evlatro.petbus.model;

import com.evlatro.petbus.model.api.PetBusApi;
import com.evlatro.petbus.model.api.PetBusRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class EvaluationModel extends BaseModel implements EvaluationContract.IEvaluationModel {

    /**
     * Each call creates a new model that holds no state.
     */
    public static EvaluationModel newInstance() {
        return new EvaluationModel();
    }

    @Override
    public void userEvaluation(Map<String, Object> map, ResultCallback callback) {
        PetBusRetrofitServiceManager manager = new PetBusRetrofitServiceManager();
        subscribe(manager.create(PetBusApi.class).userEvaluation(parseRequestBodyByJson(map)), callback);
    }
}
