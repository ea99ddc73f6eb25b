/*
 * Contract for weight entries with list, add, delete and update operations, named alike in model,
 * view and presenter. The list is paged and takes a petId, delete takes an id, and add and update
 * take a map. The view receives a ReminderWeightBean.DataBean for the list and a String for each
 * write.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ReminderWeightBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

public interface ReminderWeightContract {

    interface IReminderWeightModel extends IBaseModel {

        void getWeightList(int pageIndex, int pageSize, String petId, ResultCallback callback);

        void addWeight(Map<String, Object> map, ResultCallback callback);

        void deleteWeight(String id, ResultCallback callback);

        void updateWeight(Map<String, Object> map, ResultCallback callback);
    }

    interface IReminderWeightView extends IBaseView {

        void getWeightList(ReminderWeightBean.DataBean msg);

        void addWeight(String msg);

        void deleteWeight(String msg);

        void updateWeight(String msg);
    }

    interface IReminderWeightPresenter {

        void getWeightList(int pageIndex, int pageSize, String petId);

        void addWeight(Map<String, Object> map);

        void deleteWeight(String id);

        void updateWeight(Map<String, Object> map);
    }

}
