/*
 * Declares the presenter, view and model for two paged queries, a banner list and a user's product
 * trials. The banner result type comes from the store entity package, the trial result from this
 * app's entity package.
 */
package com.evlatro.pet.model;

import com.evlatro.pet.model.entity.UserTrialBean;
import com.evlatro.store.entity.StoreBannerBean;
import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface BannerContract {

    interface IBannerPresenter {
        /**
         * locationIndex travels to the model unchanged, together with status and the paging values.
         */
        void getBannerList(int pageNo, int pageSize, int status, int locationIndex);

        /**
         * The model's implementation receives this userId under the name customerId and forwards
         * it unchanged.
         */
        void getUserProductTrial(int page, int pageSize, String userId);
    }

    interface IBannerView extends IBaseView {
        void getBannerList(StoreBannerBean bean);

        void getUserProductTrial(UserTrialBean bean);
    }

    interface IBannerModel extends IBaseModel {
        void getBannerList(int pageNo, int pageSize, int status, int locationIndex, ResultCallback callback);

        void getUserProductTrial(int page, int pageSize, String userId, ResultCallback callback);
    }

}
