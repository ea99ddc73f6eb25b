package com.cjj.commonlibrary.model.pwd;

import com.cjj.commonlibrary.entity.base.HttpResult;
import com.cjj.commonlibrary.model.bean.PayPwdBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * 支付密码相关接口
 * 1、判断是否设置支付密码，没设置要设置，设置过要修改就走发送验证码接口。
 * 2、设置或者修改 调用不同的接口。
 */
public interface PayPwdApi {
    /**
     * 设置支付密码
     *
     * @return
     */
    @POST("payConfig/set_password")
    Observable<HttpResult<String>> setPayPwd(@Body RequestBody requestBody);

    /**
     * 修改支付密码
     *
     * @return
     */
    @POST("payConfig/update_password")
    Observable<HttpResult<String>> updatePayPwd(@Body RequestBody requestBody);

    /**
     * 是否设置支付密码
     *
     * @return
     */
    @GET("payConfig/get_user")
    Observable<HttpResult<PayPwdBean>> isSetPayPwd();

    /**
     * 发送验证码
     *
     * @param requestBody
     * @return
     */
    @POST("smsSend/sendVerify")
    Observable<HttpResult<String>> sendCode(@Body RequestBody requestBody);
}
