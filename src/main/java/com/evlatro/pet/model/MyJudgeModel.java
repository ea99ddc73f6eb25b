package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.GoodsJudgeBean;
import com.evlatro.pet.model.entity.ServiceJudgeBean;
import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.view.BaseActivity;

/**
 * Service and SKU reviews work the same way. Each has a paged list keyed by user id and a delete by
 * item id, and every call goes through subscribeNew with the calling activity.
 */
public class MyJudgeModel extends BaseModel {
    /**
     * userId, pageNo and pageSize reach the endpoint unchanged; no range check happens here.
     */
    public void getServiceJudge(BaseActivity context, String userId, int pageNo, int pageSize, ResultCallbackNew<HttpResult<ServiceJudgeBean>> callback) {
        subscribeNew(new AppRetrofitServiceManager().create(Api.class).getServiceJudge(userId, pageNo, pageSize), context, callback);
    }

    public void deleteServiceJudge(BaseActivity context, String serviceJudgeItemId, ResultCallbackNew<HttpResult<String>> callback) {
        subscribeNew(new AppRetrofitServiceManager().create(Api.class).deleteServiceJudge(serviceJudgeItemId), context, callback);
    }

    public void getSkuJudge(BaseActivity context, String userId, int pageNo, int pageSize, ResultCallbackNew<HttpResult<GoodsJudgeBean>> callback) {
        subscribeNew(new AppRetrofitServiceManager().create(Api.class).getSkuJudge(userId, pageNo, pageSize), context, callback);
    }

    public void deleteSkuJudge(BaseActivity context, String skuJudgeItemId, ResultCallbackNew<HttpResult<String>> callback) {
        subscribeNew(new AppRetrofitServiceManager().create(Api.class).deleteSkuJudge(skuJudgeItemId), context, callback);
    }
}
