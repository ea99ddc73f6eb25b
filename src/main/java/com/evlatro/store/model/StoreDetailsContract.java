/*
 * Declares the contract for a shop details screen, which makes three requests: the shop itself,
 * its service list and its goods list. Presenter methods take the request arguments, and model
 * methods take the same plus a ResultCallback. Each view method receives the bean for one of the
 * three requests.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.StoreDetailsBean;
import com.evlatro.store.entity.StoreDetailsGoodsBean;
import com.evlatro.store.entity.StoreDetailsMenuBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface StoreDetailsContract {

    interface IStoreDetailsView extends IBaseView {
        void getStoreDetails(StoreDetailsBean bean);

        void getShopServerList(StoreDetailsMenuBean bean);

        void getStoreGoodsList(StoreDetailsGoodsBean bean);
    }

    interface IStoreDetailsPresenter {
        void getStoreDetails(String shopId, String lati);

        void getShopServerList(int page, int pageSize, String shopId, String keyword);

        void getStoreGoodsList(int page, int pageSize, String shopId, String addId, String keyword,int isActivity);
    }

    interface IStoreDetailsModel extends IBaseModel {
        void getStoreDetails(String shopId, String lati, ResultCallback resultCallback);

        /**
         * StoreDetailsModel names this fourth argument categories but forwards it unchanged, in
         * the same position as keyword here.
         */
        void getShopServerList(int page, int pageSize, String shopId, String keyword,ResultCallback resultCallback);

        void getStoreGoodsList(int page, int pageSize, String shopId, String addId, String keyword,int isActivity, ResultCallback resultCallback);
    }
}
