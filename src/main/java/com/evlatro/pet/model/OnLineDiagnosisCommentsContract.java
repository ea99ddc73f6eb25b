/*
 * Defines the online-diagnosis comments contract: a paged history list, posting a comment, posting
 * a reply and adding a diagnosis. The presenter passes paging values or a parameter map, and the
 * model adds a ResultCallback to each. The view gets a HistoryDiagnosisBean for the list and a
 * string for each of the other three results.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.HistoryDiagnosisBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface OnLineDiagnosisCommentsContract {
    interface IOnLineDiagnosisCommentsView extends IBaseView{
        void getDiagnosisCommentsList(HistoryDiagnosisBean bean);

        void onLineDiagnosisComments(String s);

        void onLineReplyDiagnosisComments(String s);

        void addOnLineDiagnosis(String s);

    }

    interface IOnLineDiagnosisCommentsPresenter{
        /**
         * The list takes only paging values, with no user or pet id.
         */
        void getDiagnosisCommentsList(int pageNo,int pageSize);

        void onLineDiagnosisComments(Map<String, Object> params);

        void onLineReplyDiagnosisComments(Map<String, Object> params);

        void addOnLineDiagnosis(Map<String, Object> params);

    }

    interface IOnLineDiagnosisCommentsModel extends IBaseModel{
        void getDiagnosisCommentsList(int pageNo, int pageSize, ResultCallback callback);

        void onLineDiagnosisComments(Map<String, Object> params, ResultCallback callback);

        void onLineReplyDiagnosisComments(Map<String, Object> params, ResultCallback callback);

        void addOnLineDiagnosis(Map<String, Object> params, ResultCallback callback);
    }

}
