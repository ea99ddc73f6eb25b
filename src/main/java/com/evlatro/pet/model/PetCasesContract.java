/*
 * Defines the view, presenter and model sides of the pet case records flow. The presenter takes
 * paging plus a pet id, a parameter map or a record id, and the model repeats each signature with
 * a trailing ResultCallback.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ReminderCasesBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * Contract for pet case records, parallel to the notepad one: a paged list per pet, add, detail,
 * delete and update.
 */
public interface PetCasesContract {
    interface IPetCasesView extends IBaseView {
        /**
         * The list result arrives as a ReminderCasesBean, and a detail query yields one of its
         * ListBean entries.
         */
        void getPetCasesList(ReminderCasesBean bean);

        /**
         * Add, delete and update report back to the view with a plain string.
         */
        void addPetCases(String s);

        void queryCasesDetails(ReminderCasesBean.ListBean listBean);

        void deleteCasesDetails(String s);

        void updateCasesDetails(String s);

    }

    interface IPetCasesPresenter {
        /**
         * Arguments run pageNo, pageSize, petId, the same order as the model method.
         */
        void getPetCasesList(int pageNo, int pageSize, String petId);

        void addPetCases(Map<String, Object> params);

        void queryCasesDetails(String id);

        void deleteCasesDetails(String id);

        void updateCasesDetails(Map<String, Object> params);

    }

    interface IPetCasesModel extends IBaseModel {
        void getPetCasesList(int pageNo, int pageSize, String petId, ResultCallback callback);

        void addPetCases(Map<String, Object> params, ResultCallback callback);

        void queryCasesDetails(String id, ResultCallback callback);

        void deleteCasesDetails(String id, ResultCallback callback);

        void updateCasesDetails(Map<String, Object> params, ResultCallback callback);

    }

}
