/*
 * Declares the presenter, view and model for comments: adding one, listing top-level comments,
 * listing child comments and deleting one by id. The add result arrives as ReplayBean, and the
 * lists arrive as CommentsBean and its nested ChildCommentsBean.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.CommentsBean;
import com.evlatro.pet.model.entity.ReplayBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface CommentsContract {

    interface ICommentsPresenter {
        void addComments(Map<String, Object> params);

        /**
         * The presenter names this request getComments, while the view and model call the same
         * step getCommentsList.
         */
        void getComments(Map<String, Object> params);

        void getChildCommentsList(Map<String, Object> params);

        void deleteComments(String id);
    }

    interface ICommentsView extends IBaseView {
        void addComments(ReplayBean bean);

        void getCommentsList(CommentsBean bean);

        void getChildCommentsList(CommentsBean.ChildCommentsBean data);

        void deleteComments(String s);
    }

    interface ICommentsModel extends IBaseModel {
        void addComments(Map<String, Object> params, ResultCallback callback);

        void getCommentsList(Map<String, Object> params, ResultCallback callback);

        void getChildCommentsList(Map<String, Object> params, ResultCallback callback);

        void deleteComments(String id, ResultCallback callback);
    }

}
