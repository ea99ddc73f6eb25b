/*
 * Groups the view, presenter and model roles for loading a coupon list. A presenter's call leads
 * to a model call with a callback, and the result reaches the view.
 */
package com.cjj.commonlibrary.model.bean.coupon;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.IBaseModel;
import com.cjj.commonlibrary.view.IBaseView;

public interface CouponContract {

    //获取优惠券列表
    interface ICouponView extends IBaseView {
        void getCouponList(CouponBean couponBean);

    }

    interface ICouponPresenter {
        void getCouponList(int pageNo, int pageSize, int forType, String userId);
    }

    interface ICouponModel extends IBaseModel {
        /**
         * Takes a raw ResultCallback, so the result type is not checked when compiling.
         */
        void getCouponList(int pageNo, int pageSize, int forType, String userId, ResultCallback callback);

    }
}
