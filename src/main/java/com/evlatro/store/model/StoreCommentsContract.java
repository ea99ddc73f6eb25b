/*
 * Declares the view, presenter and model roles for loading a shop's comment list. The presenter
 * takes paging, shop, comment type and sort arguments, the model takes the same plus a callback,
 * and the view receives the parsed bean.
 */
package com.evlatro.store.model;

import com.evlatro.store.entity.StoreCommentBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface StoreCommentsContract {

    interface IStoreCommentsView extends IBaseView {
        void getStoreCommentsList(StoreCommentBean commentsList);
    }

    interface IStoreCommentsPresenter {
        void getStoreCommentsList(int page, int pageSize, String shopId, String commentsType, String sortType);
    }

    interface IStoreCommentsModel extends IBaseModel {
        void getStoreCommentsList(int page, int pageSize, String shopId, String commentsType, String sortType, ResultCallback resultCallback);
    }

}
