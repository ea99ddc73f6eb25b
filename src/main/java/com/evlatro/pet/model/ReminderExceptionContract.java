/*
 * Contract for reminder exception records with add, list, details, delete and update operations,
 * named alike in model, view and presenter. The list is paged and takes a petId, details and
 * delete take an id, and add and update take a map. The view gets a whole ReminderExceptionBean
 * for the list, its nested ListBean type for details, and a String for each of the three writes.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ReminderExceptionBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface ReminderExceptionContract {

    interface IReminderExceptionModel extends IBaseModel {

        void addReminderExceptionInfo(Map<String, Object> map, ResultCallback callback);

        void getReminderExceptionList(int pageIndex, int pageSize, String petId, ResultCallback callback);

        /**
         * This is the only operation named query rather than get; it takes just the record id.
         */
        void queryReminderExceptionDetails(String id, ResultCallback callback);

        void deleteReminderException(String id, ResultCallback callback);

        void updateReminderException(Map<String, Object> map, ResultCallback callback);

    }

    interface IReminderExceptionView extends IBaseView {

        void addReminderExceptionInfo(String msg);

        void getReminderExceptionList(ReminderExceptionBean msg);

        void queryReminderExceptionDetails(ReminderExceptionBean.ListBean msg);

        void deleteReminderException(String msg);

        void updateReminderException(String msg);

    }

    interface IReminderExceptionPresenter {

        void addReminderExceptionInfo(Map<String, Object> map);

        void getReminderExceptionList(int pageIndex, int pageSize, String petId);

        void queryReminderExceptionDetails(String id);

        void deleteReminderException(String id);

        void updateReminderException(Map<String, Object> map);

    }

}
