/*
 * Declares the Retrofit endpoints for payment orders, the wallet, bills, withdrawals and their
 * records, refunds and third-party login. Each request goes through one method. Bodies passed with
 * @Body are sent as the given RequestBody. All responses but the login callback come wrapped in
 * HttpResult inside an RxJava Observable.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.cjj.commonlibrary.entity.base.HttpResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PayApi {

    @POST("payRequest/create_third_order")
    Observable<HttpResult<PayParamsBean>> getPayInfo(@Body RequestBody json);

    @GET("paySubAccount/get_small_change_account")
    Observable<HttpResult<WalletInfoBean>> getWalletInfo();

    /**
     * WalletModel calls this overload when inOut is 0. A primitive int query parameter is always
     * sent, so the in/out filter can only be left out by using this separate signature.
     */
    @GET("payAccountBill/get_user_bill")
    Observable<HttpResult<AccountDetailsBean>> getAccountDetailsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                     @Query("userId") String userId, @Query("year") String year,
                                                                     @Query("month") String month, @Query("queryType") int queryType);

    /**
     * Same endpoint with inOut added as one more query key. Apart from that key, the request
     * matches the overload above.
     */
    @GET("payAccountBill/get_user_bill")
    Observable<HttpResult<AccountDetailsBean>> getAccountDetailsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                                     @Query("inOut") int inOut, @Query("userId") String userId,
                                                                     @Query("year") String year, @Query("month") String month,
                                                                     @Query("queryType") int queryType);
    @POST("payRequest/with_draw")
    Observable<HttpResult<TxBean>> requestMoneyTX(@Body RequestBody json);

    @GET("payAccountRollLog/get_user_page")
    Observable<HttpResult<TxRecordBean>> getTxRecordList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                                         @Query("logType") String logType, @Query("userId") String userId,
                                                         @Query("queryType") int queryType, @Query("year") String year,
                                                         @Query("month") String month);

    /**
     * The id is placed into the path, so id 42 requests payAccountRollLog/42.
     */
    @GET("payAccountRollLog/{id}")
    Observable<HttpResult<TxRecordDetailsBean>> getTxRecordDetails(@Path("id") String id);

    @FormUrlEncoded
    @POST("payAccountRollLog/close")
    Observable<HttpResult<String>> closeTxRecord(@Field("rollLogId") String rollLogId);

    @POST("payRequest/refund")
    Observable<HttpResult<Object>> refund(@Body RequestBody json);

    /**
     * The argument is sent under the query key written in the annotation, which is the name the
     * server receives.
     */
    @GET("socialUser/get_user_by_type")
    Observable<HttpResult<List<WxPayInfoBean>>> queryWxOpenId(@Query("oautyType") String oauthType);

    @GET("oauth/getState")
    Observable<HttpResult<String>> getOtherLoginParams();

    /**
     * Returns the raw ResponseBody instead of an HttpResult, so the caller must read and parse the
     * body itself.
     */
    @GET("oauth/{type}/callback")
    Observable<ResponseBody> OtherLoginCallback(@Path("type") String type, @Query("code") String code, @Query("state") String state);
}
