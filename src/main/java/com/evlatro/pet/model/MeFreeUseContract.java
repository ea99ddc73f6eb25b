package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.MeFreeUseBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

/**
 * @dec 我的免费使用契约类
 */
public interface MeFreeUseContract {

    interface IMeFreeUseView extends IBaseView {
        void getMeFreeUseList(MeFreeUseBean data);
    }

    interface IMeFreeUsePresenter {
        /**
         * pageNo, pageSize and type are forwarded unchanged to the model in this order.
         */
        void getMeFreeUseList(int pageNo, int pageSize, int type);
    }

    interface IMeFreeUseModel extends IBaseModel {
        void getMeFreeUseList(int pageNo, int pageSize, int type, ResultCallback callback);
    }
}
