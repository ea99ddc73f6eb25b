/*
 * Implements the coupon model contract by sending CouponApi.getCouponList through
 * BaseModel.subscribe and reporting the result to the callback.
 */
package com.cjj.commonlibrary.model.bean.coupon;

import com.cjj.commonlibrary.http.callback.ResultCallback;
import com.cjj.commonlibrary.model.BaseModel;

public class CouponModel extends BaseModel implements CouponContract.ICouponModel {

    public static CouponModel newInstance() {
        return new CouponModel();
    }

    @Override
    public void getCouponList(int pageNo, int pageSize, int forType, String userId, ResultCallback callback) {
        // Builds a fresh service manager and API proxy on every call.
        subscribe(new CouponRetrofitServiceManager().create(CouponApi.class).getCouponList(pageNo,pageSize,forType,userId), callback);

    }

}
