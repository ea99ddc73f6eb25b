/*
 * Implements account reset and logout through LoginRetrofitServiceManager, where the other models
 * use AppRetrofitServiceManager. A new manager is made for each call, and the Api request is
 * passed with the callback to the inherited subscribe.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.net.api.Api;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.model.bean.login.LoginRetrofitServiceManager;

public class ResetAccountModel extends BaseModel implements ResetAccountContract.IResetAccountModel {

    /**
     * Returns a new instance each time; no state is shared between instances.
     */
    public static ResetAccountModel newInstance() {
        return new ResetAccountModel();
    }

    @Override
    public void resetAccount(ResultCallback callback) {
        LoginRetrofitServiceManager manager = new LoginRetrofitServiceManager();
        subscribe(manager.create(Api.class).resetAccount(), callback);
    }

    @Override
    public void logoutAccount(String username, ResultCallback callback) {
        LoginRetrofitServiceManager manager = new LoginRetrofitServiceManager();
        // logoutAccount sends the username, while resetAccount sends no arguments.
        subscribe(manager.create(Api.class).logoutAccount(username), callback);
    }

}
