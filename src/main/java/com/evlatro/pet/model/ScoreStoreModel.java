/*
 * Loads score store goods: a paged list requested with an int array of statuses, and one good's
 * detail by goodsId. Unlike the contract-based models, it implements no interface. Its callbacks
 * are typed as HttpResult wrapping ScoreStoreBean or ScoreStoreDetailBean, so a caller gets the
 * typed result rather than a raw ResultCallback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ScoreStoreBean;
import com.evlatro.pet.model.entity.ScoreStoreDetailBean;
import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class ScoreStoreModel extends BaseModel {

    public void getScoreGoodsList(int pageNo, int pageSize, int[] statuses, ResultCallback<HttpResult<ScoreStoreBean>> callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        // The statuses array and both int arguments pass to the Api unchanged.
        subscribe(manager.create(Api.class).getScoreGoodsList(pageNo, pageSize, statuses), callback);
    }

    /**
     * goodsId goes to getScoreGoodDetail as a plain argument and no body is built, using a fresh
     * AppRetrofitServiceManager as the list call does.
     */
    public void getScoreGoodDetail(String goodsId, ResultCallback<HttpResult<ScoreStoreDetailBean>> callback) {
        AppRetrofitServiceManager manager = new AppRetrofitServiceManager();
        subscribe(manager.create(Api.class).getScoreGoodDetail(goodsId), callback);
    }

}
