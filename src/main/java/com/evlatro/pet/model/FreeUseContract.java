/*
 * Defines the contract for the free-use feature, which has five calls: the list, one item's
 * details, applying, the users in an activity, and the activity itself. Each presenter method has
 * a model counterpart with the same inputs plus a ResultCallback. Each call also has a view method
 * of the same name that receives the parsed result.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.ActionGoodsBean;
import com.evlatro.pet.model.entity.FreeUseBean;
import com.evlatro.pet.model.entity.FreeUseUserBean;
import com.evlatro.pet.model.entity.FreeUserDetailsBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

import java.util.Map;

/**
 * @des 免费使用契约类
 */
public interface FreeUseContract {

    interface IFreeUseView extends IBaseView {
        /**
         * The list result arrives as an ActionGoodsBean, while FreeUseBean is the type given to
         * getFreeUseActivity.
         */
        void getFreeUseList(ActionGoodsBean data);

        void getFreeUseDetails(FreeUserDetailsBean data);

        /**
         * Applying yields only a String, not a bean.
         */
        void applyFreeUse(String data);

        void getFreeUseUserList(FreeUseUserBean data);

        void getFreeUseActivity(FreeUseBean data);
    }

    interface IFreeUsePresenter {
        void getFreeUseList(Map<String, Object> params);

        void getFreeUseDetails(String id);

        void applyFreeUse(Map<String, Object> params);

        /**
         * Users are paged within a single activity, so activityId comes before page and pageSize.
         */
        void getFreeUseUserList(String activityId, int page, int pageSize);

        void getFreeUseActivity(Map<String, Object> params);
    }

    interface IFreeUseModel extends IBaseModel {
        void getFreeUseList(Map<String, Object> params, ResultCallback callback);

        void getFreeUseDetails(String id, ResultCallback callback);

        void applyFreeUse(Map<String, Object> params, ResultCallback callback);

        void getFreeUseUserList(String activityId, int page, int pageSize, ResultCallback callback);

        void getFreeUseActivity(Map<String, Object> params, ResultCallback callback);
    }
}
