/*
 * Declares the view, presenter and model roles for the store home screen, which loads a banner and
 * a shop search list. Banner requests take activityModule, paging and isAct as ints, while search
 * requests pass a free-form parameter map.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.StoreBannerBean;
import com.evlatro.store.entity.StoreSearchBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface StoreHomeContract {

    interface IStoreHomeView extends IBaseView {
        void getStoreBanner(StoreBannerBean banner);

        void getSearchStoreList(StoreSearchBean storeList);
    }

    interface IStorePresenter {
        void getStoreBanner(int activityModule, int page, int pageSize, int isAct);

        /**
         * The contract does not fix the keys of this map; the model serializes the whole map as a
         * JSON body.
         */
        void getSearchStoreList(Map<String, Object> paramsMap);
    }

    interface IStoreHomeModel extends IBaseModel {
        void getStoreBanner(int activityModule, int page, int pageSize, int isAct, ResultCallback resultCallback);

        void getSearchStoreList(Map<String, Object> paramsMap, ResultCallback resultCallback);
    }

}
