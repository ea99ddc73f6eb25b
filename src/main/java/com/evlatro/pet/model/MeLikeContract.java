package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 我的喜欢契约
 */
public interface MeLikeContract {

    interface IMeLikeView extends IBaseView {
        void getMeLikeList(MeLikeBean data);
    }

    interface IMeLikePresenter {
        /**
         * Same pageNo, pageSize and type shape as the free-use list; the values pass through
         * unchanged.
         */
        void getMeLikeList(int pageNo, int pageSize, int type);
    }

    interface IMeLikeModel extends IBaseModel {
        void getMeLikeList(int pageNo, int pageSize, int type, ResultCallback callback);
    }
}
