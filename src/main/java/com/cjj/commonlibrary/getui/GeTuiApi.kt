/*
 * Declares one Retrofit POST endpoint that sends a prebuilt request body and emits the
 * HttpResult<String> reply as an Observable.
 */
package com.cjj.commonlibrary.getui

import com.cjj.commonlibrary.entity.base.HttpResult

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

interface GeTuiApi {

    @POST("userAppClient/add_or_update")
    fun sendGeTuiCid(@Body body: RequestBody): Observable<HttpResult<String>>

}
