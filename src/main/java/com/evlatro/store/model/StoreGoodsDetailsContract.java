/*
 * Declares the view, presenter and model roles for loading one goods item's details. The presenter
 * takes a goods id, lati and addNo, the model also takes a callback, and the view receives a
 * StoreGoodsBean.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.StoreGoodsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface StoreGoodsDetailsContract {

    interface IStoreGoodsDetailsView extends IBaseView {
        void getGoodsDetails(StoreGoodsBean bean);
    }

    interface IStoreGoodsDetailsPresenter {
        void getGoodsDetails(String goodsId, String lati, String addNo);
    }

    interface IStoreGoodsDetailsModel extends IBaseModel {
        void getGoodsDetails(String goodsId, String lati, String addNo, ResultCallback resultCallback);
    }

}
