/*
 * Defines the contract for following and unfollowing by id; both actions pass the same id from
 * presenter to model, and each reports back to its own view method as a String.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 关注契约类
 */
public interface FollowContract {

    interface IFollowView extends IBaseView {
        void follow(String data);

        void unFollow(String data);
    }

    interface IFollowPresenter {
        void follow(String id);

        void unFollow(String id);
    }

    interface IFollowModel extends IBaseModel {
        void follow(String id, ResultCallback callback);

        void unFollow(String id, ResultCallback callback);
    }
}
