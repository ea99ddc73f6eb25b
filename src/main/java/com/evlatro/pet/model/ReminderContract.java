/*
 * Contract for reminders with list, add, daka, details, delete and update operations, each named
 * alike in model, view and presenter. The list call takes paging values plus a petId and a status,
 * add and update take a map, and daka, details and delete take only an id. The view receives a
 * List of ReminderBean for the list, a ReminderBean.DataBean for daka and details, and a String
 * for add, delete and update.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ReminderBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.List;
import java.util.Map;

public interface ReminderContract {

    interface IReminderModel extends IBaseModel {

        /**
         * petId and status travel with the paging values in one list request.
         */
        void getReminderList(int pageIndex, int pageSize, String petId, int status, ResultCallback callback);

        void addReminder(Map<String, Object> map, ResultCallback callback);

        /**
         * Takes only the reminder id; the view's matching callback receives a
         * ReminderBean.DataBean rather than a String.
         */
        void dakaReminder(String id, ResultCallback callback);

        void getReminderDetails(String id, ResultCallback callback);

        void deleteReminder(String id, ResultCallback callback);

        void updateReminder(Map<String, Object> map, ResultCallback callback);
    }

    interface IReminderView extends IBaseView {

        void getReminderList(List<ReminderBean> result);

        void addReminder(String msg);

        void dakaReminder(ReminderBean.DataBean msg);

        void getReminderDetails(ReminderBean.DataBean msg);

        void deleteReminder(String msg);

        void updateReminder(String msg);
    }

    interface IReminderPresenter {

        void getReminderList(int pageIndex, int pageSize, String petId, int status);

        void addReminder(Map<String, Object> map);

        void dakaReminder(String id);

        void getReminderDetails(String id);

        void deleteReminder(String id);

        void updateReminder(Map<String, Object> map);
    }

}
