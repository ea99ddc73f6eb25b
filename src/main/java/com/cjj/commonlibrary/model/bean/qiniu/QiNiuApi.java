/*
 * Declares the Retrofit endpoint that fetches an upload token as an Observable of HttpResult.
 */
package com.cjj.commonlibrary.model.bean.qiniu;

import com.cjj.commonlibrary.entity.base.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 七牛Api
 */

public interface QiNiuApi {

    @GET("file/getToken")
    Observable<HttpResult<String>> getQiNiuToken();
}
