/*
 * Issues the bargain-cut HTTP requests and keeps no state between calls, so the methods can be
 * called in any order. Each of the four methods builds an Api service from a fresh
 * AppRetrofitServiceManager and asks it for the request. It then passes that request and the
 * caller's ResultCallback to subscribe from BaseModel, which delivers the typed HttpResult.
 */
package com.evlatro.pet.model.net;

import com.evlatro.pet.model.entity.CutDetailBean;
import com.evlatro.pet.model.entity.CutHelperBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.entity.ToCutBean;
import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

import java.util.Map;

public class GoodsCutModel extends BaseModel {
    public void getCutList(Map<String, Object> map,
                           ResultCallback<HttpResult<FreeUseBean>> callback) {
        Api api = new AppRetrofitServiceManager().create(Api.class);
        // Only getCutList sends a body: parseRequestBodyByJson turns the map into a JSON request
        // body, while the other methods pass their arguments to Api as given.
        subscribe(api.getCutList(parseRequestBodyByJson(map)), callback);
    }

    public void getCutDetail(String bargainSkuId,
                             String launchUserId,
                             ResultCallback<HttpResult<CutDetailBean>> callback) {
        Api api = new AppRetrofitServiceManager().create(Api.class);
        subscribe(api.getCutDetail(bargainSkuId, launchUserId), callback);
    }

    public void getCutHelperInfo(int page, int pageSize, String cutId,
                                 ResultCallback<HttpResult<CutHelperBean>> callback) {
        Api api = new AppRetrofitServiceManager().create(Api.class);
        subscribe(api.getCutHelperInfo(page, pageSize, cutId), callback);
    }

    public void toCutGoods(String bargainSkuId,
                           ResultCallback<HttpResult<ToCutBean>> callback) {
        Api api = new AppRetrofitServiceManager().create(Api.class);
        subscribe(api.toCutGoods(bargainSkuId), callback);
    }
}
