/*
 * Requests a page of a shop's comments from the store API and picks one of two API overloads
 * depending on whether a sort type is present. Both paths send the result to the caller's callback
 * through subscribe.
 */
package com.evlatro.store.model;

import android.text.TextUtils;

import com.evlatro.store.server.StoreApi;
import com.evlatro.store.server.StoreRetrofitServiceManager;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class StoreCommentsModel extends BaseModel implements StoreCommentsContract.IStoreCommentsModel {

    public static StoreCommentsModel newInstance() {
        return new StoreCommentsModel();
    }

    @Override
    public void getStoreCommentsList(int page, int pageSize, String shopId, String commentsType, String sortType, ResultCallback resultCallback) {
        // The sort type is only sent when one is given
        if (!TextUtils.isEmpty(sortType)) {
            subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                    .getStoreCommentsList(page, pageSize, shopId, commentsType, sortType), resultCallback);
        } else {
            // TextUtils.isEmpty treats null and empty strings alike, so both land here, and the
            // request carries only paging, shop and comment type.
            subscribe(new StoreRetrofitServiceManager().create(StoreApi.class)
                    .getStoreCommentsList(page, pageSize, shopId, commentsType), resultCallback);
        }
    }
}
