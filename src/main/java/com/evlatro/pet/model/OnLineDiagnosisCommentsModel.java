/*
 * Implements the online-diagnosis comments model. The list request sends paging values, and the
 * comment, reply and add-diagnosis requests serialize their maps to JSON bodies; all four go
 * through subscribe with the caller's callback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class OnLineDiagnosisCommentsModel extends BaseModel implements OnLineDiagnosisCommentsContract.IOnLineDiagnosisCommentsModel {
    /**
     * Returns a new instance on every call; nothing is cached or shared.
     */
    public static OnLineDiagnosisCommentsModel newInstance() {


        return new OnLineDiagnosisCommentsModel();
    }

    @Override
    public void getDiagnosisCommentsList(int pageNo, int pageSize, ResultCallback callback) {
        // The contract name differs from the endpoint it calls, getOnLineDiagnosisList; pageNo and
        // pageSize are forwarded unchanged.
        subscribe(new AppRetrofitServiceManager().create(Api.class).getOnLineDiagnosisList(pageNo, pageSize), callback);
    }

    @Override
    public void onLineDiagnosisComments(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).onLineDiagnosisComments(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void onLineReplyDiagnosisComments(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).onLineReplyDiagnosisComments(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void addOnLineDiagnosis(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).addOnLineDiagnosis(parseRequestBodyByJson(params)), callback);
    }
}
