/*
 * Wraps coupon requests, all sent through CouponApi built from a new CouponRetrofitServiceManager
 * on each call. Map arguments become JSON bodies via parseRequestBodyByJson. getServiceCoupon,
 * getServiceCouponDetail and pickMallCoupon subscribe with the caller's BaseActivity through
 * subscribeNew. getMallCoupon and getUserMallCoupon use subscribeNoProgress.
 */
package com.evlatro.store.model;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.http.callback.ResultCallbackNew;
import com.cjj.commonlibrary.model.BaseModel;
import com.cjj.commonlibrary.model.bean.coupon.CouponApi;
import com.cjj.commonlibrary.model.bean.coupon.CouponRetrofitServiceManager;
import com.cjj.commonlibrary.model.bean.coupon.MallCouponBean;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponBean;
import com.cjj.commonlibrary.model.bean.coupon.ServiceCouponDetailBean;
import com.cjj.commonlibrary.view.BaseActivity;

import java.util.List;
import java.util.Map;

public class MyCouponModel extends BaseModel {

    /**
     * 获取服务优惠券列表
     */
    public void getServiceCoupon(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<List<ServiceCouponBean>>> resultCallbackNew) {
        subscribeNew(new CouponRetrofitServiceManager().create(CouponApi.class).getServiceCoupon(parseRequestBodyByJson(map)), baseActivity, resultCallbackNew);
    }

    /**
     * 获取服务优惠券详情
     */
    public void getServiceCouponDetail(BaseActivity baseActivity, String couponIssId, ResultCallbackNew<HttpResult<ServiceCouponDetailBean>> resultCallbackNew) {
        // Looks up one coupon by couponIssId, sent as a plain argument rather than a body.
        subscribeNew(new CouponRetrofitServiceManager().create(CouponApi.class).getServiceCouponDetail(couponIssId), baseActivity, resultCallbackNew);
    }


    /**
     * 获取商品可领取的商城优惠券
     */
    public void getMallCoupon(String goodsId, ResultCallbackNew<HttpResult<List<MallCouponBean>>> resultCallbackNew) {
        // Needs no activity, so it can be called by components that hold only a goods id.
        subscribeNoProgress(new CouponRetrofitServiceManager().create(CouponApi.class).getMallCoupon(goodsId), resultCallbackNew);
    }

    /**
     * 领取单张商城优惠券
     */
    public void pickMallCoupon(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<String>> resultCallbackNew) {
        // Claims a single coupon described by the map, tied to the given activity through
        // subscribeNew.
        subscribeNew(new CouponRetrofitServiceManager().create(CouponApi.class).pickMallCoupon(parseRequestBodyByJson(map)), baseActivity, resultCallbackNew);
    }

    /**
     * 获取我的商城优惠券
     */
    public void getUserMallCoupon(BaseActivity baseActivity, Map<String, Object> map, ResultCallbackNew<HttpResult<List<ServiceCouponBean>>> resultCallbackNew) {
        // Results are typed as lists of ServiceCouponBean, the same element type that
        // getServiceCoupon returns.
        subscribeNoProgress(new CouponRetrofitServiceManager().create(CouponApi.class).getUserMallCoupon(parseRequestBodyByJson(map)), resultCallbackNew);
    }



}
