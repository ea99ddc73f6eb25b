/*
 * Describes the pet transport backend as a Retrofit service interface. Each method names an HTTP
 * verb and a relative path, and the proxy built from it returns an RxJava Observable of HttpResult
 * that performs the request when subscribed. Paths resolve against the base URL of the manager
 * that creates the proxy, such as PetBusRetrofitServiceManager. @Path values replace the braced
 * segment, @Query values are appended as query parameters, and @Body sends a prebuilt okhttp
 * RequestBody, so callers must encode those bodies themselves.
 */
package com.evlatro.petbus.model.api;

import com.evlatro.petbus.model.entity.CreateOrderBean;
import com.evlatro.petbus.model.entity.DriverApplyInfoBean;
import com.evlatro.petbus.model.entity.DriverInfoBean;
import com.evlatro.petbus.model.entity.PetBusAddressBean;
import com.evlatro.petbus.model.entity.PetBusDriverGoBean;
import com.evlatro.petbus.model.entity.PetBusMyDriverInfoBean;
import com.evlatro.petbus.model.entity.PetBusMyOrderBean;
import com.evlatro.petbus.model.entity.PetBusOtherFreeBean;
import com.evlatro.petbus.model.entity.PetBusOtherPayInfoBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderBean;
import com.evlatro.petbus.model.entity.PetBusReceiverOrderDetailsBean;
import com.evlatro.petbus.model.entity.PetBusSumOrderPriceBean;
import com.evlatro.petbus.model.entity.PetBusUserAboutBean;
import com.cjj.commonlibrary.entity.base.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PetBusApi {

    //司机申请参单 POST
    @POST("driverApply/addApply")
    Observable<HttpResult<String>> applyDriver(@Body RequestBody params);

    //查看系统配置信息 GET
    @GET("SystemConf/getConf/{code}")
    Observable<HttpResult<String>> getSystemConfInfo(@Path("code") String code);

	//司机查看接单列表 GET
    @GET("orderPet/orderList")
    Observable<HttpResult<PetBusReceiverOrderBean>> getReceiverOrderList(@Query("latitude") String username, @Query("longitude") String phone, @Query("type") int page, @Query("pageNo") int start, @Query("pageSize") int pageSize);

    //司机获取订单详情 GET
    @GET("orderPet/getDetail/{id}")
    Observable<HttpResult<PetBusReceiverOrderDetailsBean>> getReceiverOrderDetails(@Path("id") String phone);

    //司机接单
    @PUT("orderPet/takeOrder/{id}")
    Observable<HttpResult<String>> driverReceiverOrder(@Path("id") String phone);

    //用户获取订单列表 GET（与司机列表同一接口，userType=1）
    @GET("orderPet/driverList")
    Observable<HttpResult<PetBusMyOrderBean>> getUserOrderList(@Query("pageNo") int start, @Query("pageSize") int pageSize, @Query("userType") int page);

    //用户获取订单列表 GET（与司机列表同一接口，userType=1）
    @GET("orderPet/driverList")
    Observable<HttpResult<PetBusMyOrderBean>> getUserOrderList(@Query("pageNo") int start, @Query("pageSize") int pageSize, @Query("status") int order, @Query("userType") int page);

    //司机获取订单列表 GET
    @GET("orderPet/driverList")
    Observable<HttpResult<PetBusMyOrderBean>> getDriverOrderList(@Query("pageNo") int start, @Query("pageSize") int pageSize, @Query("userType") int page);

    //司机获取订单列表 GET
    @GET("orderPet/driverList")
    Observable<HttpResult<PetBusMyOrderBean>> getDriverOrderList(@Query("pageNo") int start, @Query("pageSize") int pageSize, @Query("status") int order, @Query("userType") int page);

    //司机获取订单详情 GET
    @GET("orderPet/driverGetDetail/{id}")
    Observable<HttpResult<PetBusReceiverOrderDetailsBean>> getDriverOrderDetails(@Path("id") String id);

    //司机取消订单 PUT
    @PUT("orderPet/driverCancel/{id}")
    Observable<HttpResult<String>> driverCancelOrder(@Path("id") String id);

    //订单状态查询（司机操作） GET
    @GET("orderPetOperation/getInfo/{id}")
    Observable<HttpResult<PetBusDriverGoBean>> queryDriverGoStatus(@Path("id") String id);

    //司机出发 POST
    @POST("orderPetOperation/go")
    Observable<HttpResult<Integer>> driverGoCar(@Body RequestBody params);

    //司机到达发车地址 POST
    @POST("orderPetOperation/goAddress")
    Observable<HttpResult<String>> driverArriveFCAddress(@Body RequestBody params);

    //司机到达目的地 POST
    @POST("orderPetOperation/destination")
    Observable<HttpResult<String>> driverArriveJCAddress(@Body RequestBody params);

    //司机通知接到人 PUT
    @PUT("orderPet/getPet/{id}")
    Observable<HttpResult<String>> driverJdPet(@Path("id") String id, @Query("code") String page);

    //司机确认送达 PUT
    @PUT("orderPet/sendPet/{id}")
    Observable<HttpResult<String>> driverSureSdPet(@Path("id") String id);

    //获取保价费用
    @GET("orderPriceDetail/getProtectPrice")
    Observable<HttpResult<Integer>> getProtectPrice(@Query("protectPrice") String phone);

    //获取订单总价
    @GET("orderPriceDetail/getOrderPrice")
    Observable<HttpResult<PetBusSumOrderPriceBean>> querySumOrderPrice(@Query("address1Id") String address1Id, @Query("address2Id") String address2Id, @Query("distance") String distance, @Query("petWeightCode") int petWeightCode, @Query("protectPrice") String protectPrice, @Query("userCouponId") String userCouponId, @Query("siteNum") String siteNum);

    //获取司机申请表单信息
    @GET("driverApply/getInfo")
    Observable<HttpResult<DriverApplyInfoBean>> getDriverApplyInfo();

    //获取司机信息
    @GET("driver/myInfo")
    Observable<HttpResult<PetBusMyDriverInfoBean>> getMyDriverInfo();

    //获取司机信息
    @GET("orderTransportation/getInfo/{id}")
    Observable<HttpResult<DriverInfoBean>> getDriverInfoDetails(@Path("id") String id);

    //获取用户关于
    @GET("userAbout/userInfo")
    Observable<HttpResult<PetBusUserAboutBean>> getUserAbout();

    //用户取消订单
    @PUT("orderPet/userCancel/{id}")
    Observable<HttpResult<String>> userCancelOrder(@Path("id") String id);

    //用户未完成订单查询 GET
    @GET("orderPet/user/notFinishList")
    Observable<HttpResult<List<String>>> getUserNotFinishOrder();

    //用户关闭支付 PUT
    @PUT("orderPet/userCancel/{id}")
    Observable<HttpResult<String>> closePayOrder(@Path("id") String id);
    //用户评价订单 POST
    @POST("driverAssess/addAssess")
    Observable<HttpResult<String>> userEvaluation(@Body RequestBody params);
    //查询司机电话
    @GET("mobilePoolUsing/getDriverMobile/{orderId}")
    Observable<HttpResult<String>> getDriverPhone(@Path("orderId") String phone, @Query("usingType") String id);
    //查询发车人电话
    @GET("mobilePoolUsing/getSendMobile/{orderId}")
    Observable<HttpResult<String>> getFCRPhone(@Path("orderId") String id);
    //查询收车人电话
    @GET("mobilePoolUsing/getReceiverMobile/{orderId}")
    Observable<HttpResult<String>> getSCRPhone(@Path("orderId") String id);


    //获取代付信息 GET
    @GET("orderPet/getOtherOrder/{id}")
    Observable<HttpResult<PetBusOtherPayInfoBean>> getOrderOtherPayInfo(@Path("id") String phone);

    //获取地址列表 GET
    @GET("address/myAddressList")
    Observable<HttpResult<PetBusAddressBean>> queryAddressList(@Query("pageNo") int start, @Query("pageSize") int pageSize);

    //获取地址详情 GET
    @GET("address/{id}")
    Observable<HttpResult<PetBusAddressBean.DataBean>> queryAddress(@Path("id") String phone);

    //删除地址 DELETE
    @DELETE("address/{id}")
    Observable<HttpResult<String>> deleteAddress(@Path("id") String id);

    //创建地址 POST
    @POST("address")
    Observable<HttpResult<PetBusAddressBean.DataBean>> addAddress(@Body RequestBody params);

    //更新地址 PUT
    @PUT("address")
    Observable<HttpResult<String>> updateAddress(@Body RequestBody params);

    //创建订单 POST
    @POST("orderPet/addOrder")
    Observable<HttpResult<CreateOrderBean>> addOrder(@Body RequestBody params);

    //创建代付订单 POST
    @POST("orderPet/addOtherOrder")
    Observable<HttpResult<PetBusOtherFreeBean>> addOtherFree(@Body RequestBody params);

    //修改司机申请表 POST
    @POST("driverApply/modifyApply")
    Observable<HttpResult<String>> modifyApply(@Body RequestBody params);

    //获取服务说明
    @GET("serviceInfo/getConf/{code}")
    Observable<HttpResult<String>> getServerDes(@Path("code") String code);

}
