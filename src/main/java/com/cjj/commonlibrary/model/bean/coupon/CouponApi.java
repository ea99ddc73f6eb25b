package com.cjj.commonlibrary.model.bean.coupon;

import com.cjj.commonlibrary.entity.base.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 优惠券接口类
 */
public interface CouponApi {

    /**
     * 获取优惠券列表
     */
    @GET(value = "userCoupon/getMyList")
    Observable<HttpResult<CouponBean>> getCouponList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("forType") int forType, @Query("userId") String userId);


    /**
     * 获取用户服务券列表
     */
    @POST(value = "couponUserPickup/get_user_server_coupons")
    Observable<HttpResult<List<ServiceCouponBean>>> getServiceCoupon(@Body RequestBody body);

    /**
     * 获取用户商品券列表
     */
    @POST(value = "couponUserPickup/get_user_mall_coupons")
    Observable<HttpResult<List<ServiceCouponBean>>> getUserMallCoupon(@Body RequestBody body);
    /**
     * 领取优惠券
     */
    @POST(value = "couponUserPickup/pickup_coupon")
    Observable<HttpResult<String>> pickMallCoupon(@Body RequestBody requestBody);



    /**
     * 服务券详情页
     *
     */
    @GET(value = "couponInfo/get_server_detail")
    Observable<HttpResult<ServiceCouponDetailBean>> getServiceCouponDetail(@Query("couponId") String couponId);

    /**
     * 商品券详情页
     *
     */
    @GET(value = "couponInfo/get_mall_detail")
    Observable<HttpResult<SkuCouponDetailBean>> getSkuCouponDetail(@Query("couponId") String couponId);

    /**
     * 领取新优惠券
     *
     */
    @POST(value = "couponUserPickup/issuing_new_coupon")
    Observable<HttpResult<String>> pickNewCoupon(@Body RequestBody body);


    /**
     * 根据sku获取商品券列表
     *
     */
    @GET(value = "couponInfo/get_mall_coupon_by_sku")
    Observable<HttpResult<List<MallCouponBean>>> getMallCoupon(@Query("skuId") String skuId);

}
