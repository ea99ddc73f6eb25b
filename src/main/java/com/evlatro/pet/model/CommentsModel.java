/*
 * Implements the comment model: the three map-based calls convert their map with
 * parseRequestBodyByJson, and delete passes only the id. Every call goes to the Api method of the
 * same name, and the callback is handed to the inherited subscribe.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class CommentsModel extends BaseModel implements CommentsContract.ICommentsModel {
    @Override
    public void addComments(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).addComments(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getCommentsList(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getCommentsList(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void getChildCommentsList(Map<String, Object> params, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getChildCommentsList(parseRequestBodyByJson(params)), callback);
    }

    @Override
    public void deleteComments(String id, ResultCallback callback) {
        // Only this call sends a bare String; the id is forwarded unchanged, so an empty or null
        // id reaches the Api call as given.
        subscribe(new AppRetrofitServiceManager().create(Api.class).deleteComments(id), callback);
    }
}
