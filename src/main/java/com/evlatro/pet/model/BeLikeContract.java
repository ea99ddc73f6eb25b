/*
 * Declares the presenter, view and model for two message lists, likes and comments, each requested
 * with a free-form parameter map. The view receives MsgLikeBean or MsgCommentsBean; these
 * interfaces do not fix which keys the map needs.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.MsgCommentsBean;
import com.evlatro.pet.model.entity.MsgLikeBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface BeLikeContract {

    interface IBeLikePresenter {
        void getBeLikeList(Map<String, Object> params);

        void getBeCommentsList(Map<String, Object> params);
    }

    interface IBeLikeView extends IBaseView {
        void getBeLikeList(MsgLikeBean bean);

        void getBeCommentsList(MsgCommentsBean bean);
    }

    interface IBeLikeModel extends IBaseModel {
        void getBeLikeList(Map<String, Object> params, ResultCallback callback);

        void getBeCommentsList(Map<String, Object> params, ResultCallback callback);
    }

}
