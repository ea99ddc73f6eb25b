/*
 * Serves another user's home page: profile and shown-label lookups by user id through subscribe,
 * plus two calls outside the contract, a label list through subscribeNew with an activity and a
 * label visibility setter. Each request builds a new service manager and API proxy.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.LabelHomeBean;
import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.AppRetrofitServiceManager;
import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.List;

public class PersonalHomePageModel extends BaseModel implements PersonalHomePageContract.IPersonalHomePageModel {

    @Override
    public void getOtherUserInfo(String userId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getUserInfoById(userId), callback);
    }

    @Override
    public void getLabelShowInfo(String userId, ResultCallback callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).getLabelShowInfo(userId), callback);
    }

    /**
     * Outside the contract; returns LabelHomeBean items rather than the LabelBean list the view
     * expects from getLabelShowInfo, and passes the activity to subscribeNew.
     */
    public void getLabelInfo(String userId, BaseActivity context, ResultCallbackNew<HttpResult<List<LabelHomeBean>>> callback) {
        subscribeNew(new AppRetrofitServiceManager().create(Api.class).getLabelInfo(userId), context, callback);
    }

    /**
     * Also outside the contract. isShow travels as one string, and this call uses subscribe
     * without an activity.
     */
    public void setLabelShow(String applyId, String isShow, ResultCallback<HttpResult<String>> callback) {
        subscribe(new AppRetrofitServiceManager().create(Api.class).setLabelShow(applyId, isShow), callback);
    }
}
