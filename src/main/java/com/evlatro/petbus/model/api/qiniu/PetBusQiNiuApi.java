/*
 * Retrofit interface whose one GET call to file/getToken yields an Observable wrapping a string in
 * HttpResult.
 */
package com.evlatro.petbus.model.api.qiniu;

import com.cjj.commonlibrary.entity.base.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface PetBusQiNiuApi {
    /**
     * 获取七牛token
     *
     * @return Observable<HttpResult<String>>
     */
    @GET("file/getToken")
    Observable<HttpResult<String>> getQiNiuToken();
}
