/*
 * Declares the Retrofit endpoints for order pricing, submission, listing, comments, refunds,
 * consumer codes and receipt confirmation. Each returns an RxJava Observable of HttpResult that
 * sends its request on subscribe. Every POST takes a ready-made RequestBody, so the caller owns
 * serialization and content type. GET calls use query parameters, and getRefundDetails puts its id
 * into the path, where Retrofit URL-encodes it. orderRefund and orderRefundMall post to the same
 * refund path but decode the answer as a String or a MallRefundBeanNew, so the caller must pick
 * the method whose type matches the expected response.
 */
package com.evlatro.store.server;

import com.evlatro.store.entity.CouponCalBean;
import com.evlatro.store.entity.MallRefundBean;
import com.evlatro.store.entity.MallRefundBeanNew;
import com.evlatro.store.entity.StoreCommentsBean;
import com.evlatro.store.entity.StoreOrderBean;
import com.evlatro.store.entity.StoreOrderRefundBean;
import com.evlatro.store.entity.StoreXfmBean;
import com.evlatro.store.entity.SubmitOrderBean;
import com.cjj.commonlibrary.entity.base.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * int[] parameters expand into repeated query names: orderTypes {1, 3} gives
 * orderTypes=1&orderTypes=3, and an empty array adds none. getRefundOrderList names its array
 * orderType but still sends it as orderTypes.
 */
public interface StoreOrderApi {


    /*********************************************************************
     * <p>
     * 计算优惠后的价格
     **********************************************************************/
    @POST("orderAmount/get_amount")
    Observable<HttpResult<CouponCalBean>> getCalCouponPrice(@Body RequestBody map);

    /*********************************************************************
     * <p>
     * 提交订单
     **********************************************************************/
    @POST("orderServerInfo/add")
    Observable<HttpResult<SubmitOrderBean>> submitOrder(@Body RequestBody params);
    /*********************************************************************
     * <p>
     * 砍价 提交订单
     **********************************************************************/
    @POST("orderServerInfo/add_bargain_order")
    Observable<HttpResult<SubmitOrderBean>> submitCutOrder(@Body RequestBody body);

    /*********************************************************************
     * <p>
     * 获取订单列表
     **********************************************************************/
    @GET("orderServerInfo/get_user_order_page")
    Observable<HttpResult<StoreOrderBean>> getOrderList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("status") int status
    );

    /**
     * Same path as getOrderList with a single orderType added; as an int it is always sent, so
     * this overload cannot leave the type filter out.
     */
    @GET("orderServerInfo/get_user_order_page")
    Observable<HttpResult<StoreOrderBean>> getOrderListNew(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("status") int status,
            @Query("orderType") int orderType
    );
    /**
     * Takes several types at once, sent under the plural name orderTypes rather than orderType, so
     * the server receives a different parameter than the int overload sends.
     */
    @GET("orderServerInfo/get_user_order_page")
    Observable<HttpResult<StoreOrderBean>> getOrderListNew(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("status") int status,
            @Query("orderTypes") int[] orderTypes
    );

    /*********************************************************************
     * <p>
     * 获取评论订单列表
     **********************************************************************/
    @GET("orderServerItem/get_user_tobe_evaluation")
    Observable<HttpResult<StoreCommentsBean>> getCommentsOrderList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize
    );

    /**
     * Shares its path with getCommentsOrderList and adds the orderTypes array; a null array is
     * left out of the URL, giving the same request as the two-argument method.
     */
    @GET("orderServerItem/get_user_tobe_evaluation")
    Observable<HttpResult<StoreCommentsBean>> getCommentsOrderListMall(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("orderTypes") int[] orderTypes
    );

    /*********************************************************************
     * <p>
     * 获取订单详情
     **********************************************************************/
    @GET("orderServerInfo/get_detail")
    Observable<HttpResult<StoreOrderBean.DataBean>> getOrderDetails(
            @Query("orderNo") String orderNo
    );

    /*********************************************************************
     * <p>
     * 关闭/取消订单
     **********************************************************************/
    @POST("orderServerInfo/close_order")
    Observable<HttpResult<String>> closeOrder(@Body RequestBody map);

    /*********************************************************************
     * <p>
     * 提交评论
     **********************************************************************/
    @POST("orderServerItem/add_evaluation")
    Observable<HttpResult<String>> addComments(@Body RequestBody map);

    /*********************************************************************
     * <p>
     * 申请退款
     **********************************************************************/
    @POST("orderRefundInfo/apply_refund")
    Observable<HttpResult<String>> orderRefund(@Body RequestBody map);

    /*********************************************************************
     * <p>
     * 申请退款
     **********************************************************************/
    @POST("orderRefundInfo/apply_refund")
    Observable<HttpResult<MallRefundBeanNew>> orderRefundMall(@Body RequestBody map);

    /*********************************************************************
     * <p>
     * 获取消费码
     **********************************************************************/
    @GET("orderConsumerCode/get_item_codes")
    Observable<HttpResult<List<StoreXfmBean>>> getXfm(
            @Query("orderItemId") String orderItemId,
            @Query("orderNo") String orderNo
    );

    /*********************************************************************
     * <p>
     * 用户取消退款申请
     **********************************************************************/
    @POST("orderRefundInfo/user_cancel_apply_refund")
    Observable<HttpResult<String>> cancelRefund(@Body RequestBody body);

    /*********************************************************************
     * <p>
     * 用户根据退款id获取详情
     **********************************************************************/
    @GET("orderRefundInfo/{id}")
    Observable<HttpResult<StoreOrderRefundBean.DataBean>> getRefundDetails(
            @Path("id") String id
    );


    /*********************************************************************
     * <p>
     * 用户根据退款号获取详情
     **********************************************************************/
    @GET("orderRefundInfo/get_detail")
    Observable<HttpResult<StoreOrderRefundBean.DataBean>> getRefundOrderDetails(
            @Query("refundNo") String refundNo
    );


    /*********************************************************************
     * <p>
     * 用户退款 用户代表寄出物品
     **********************************************************************/
    @POST("orderRefundInfo/confirm_delivery_goods")
    Observable<HttpResult<String>> userRefundSendGood(@Body RequestBody body);


    /*********************************************************************
     * <p>
     * 获取退款订单列表
     **********************************************************************/
    @GET("orderRefundInfo/get_user_page")
    Observable<HttpResult<StoreOrderRefundBean>> getRefundOrderList(
            @Query("pageNo") int pageNo,
            @Query("pageSize") int pageSize,
            @Query("status") int status,
            @Query("orderTypes") int[] orderType

            );

    /*********************************************************************
     * <p>
     * 确认收货
     **********************************************************************/
    @POST("orderServerInfo/confirm_receive")
    Observable<HttpResult<String>> confirmReceive(@Body RequestBody map);



    /*********************************************************************
     * <p>
     * 获取退款前的计算
     **********************************************************************/
    @POST("orderAmount/get_refund_amount")
    Observable<HttpResult<MallRefundBean>> calRefundPrice(@Body RequestBody map);

}
