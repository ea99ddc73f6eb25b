/*
 * Wraps three coupon requests: a service coupon list built from a parameter map, and service and
 * SKU coupon details looked up by coupon id. Each call builds a fresh coupon service manager,
 * creates the CouponApi proxy and hands the request to subscribeNew along with the calling
 * activity and a typed callback.
 */
package com.evlatro.pet.model;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.model.bean.coupon.CouponApi;
import com.cjj.commonlibrary.model.bean.coupon.CouponRetrofitServiceManager;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponDetailBean;
import com.cjj.commonlibrary.model.bean.coupon.SkuCouponDetailBean;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.List;
import java.util.Map;

public class MyCouponModel extends BaseModel {

    public void getServiceCoupon(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<List<ServiceCouponBean>>> callback) {
        // The map is serialized into a JSON request body before the call, so its keys and values
        // become the posted fields.
        subscribeNew(new CouponRetrofitServiceManager().create(CouponApi.class).getServiceCoupon(parseRequestBodyByJson(map)),
                baseActivity, callback);
    }

    public void getServiceCouponDetail(BaseActivity baseActivity, String couponId, ResultCallbackNew<HttpResult<ServiceCouponDetailBean>> callback) {
        // couponId goes straight to the endpoint as an argument; no null or empty check happens
        // here, and the SKU detail call below works the same way.
        subscribeNew(new CouponRetrofitServiceManager().create(CouponApi.class).getServiceCouponDetail(couponId), baseActivity, callback);
    }

    public void getSkuCouponDetail(BaseActivity baseActivity, String couponId, ResultCallbackNew<HttpResult<SkuCouponDetailBean>> callback) {
        subscribeNew(new CouponRetrofitServiceManager().create(CouponApi.class).getSkuCouponDetail(couponId), baseActivity, callback);
    }
}
