/*
 * Posts a map to the GeTuiApi endpoint. sendGeTuiCid converts the map into a RequestBody with
 * BaseModel's parseRequestBodyByJson and builds the API proxy from an AppRetrofitServiceManager.
 * It then passes the resulting Observable to subscribe, which reports the outcome to the given
 * callback.
 */
package com.cjj.commonlibrary.getui

import com.cjj.commonlibrary.AppRetrofitServiceManager
import com.cjj.commonlibrary.entity.base.HttpResult
import com.cjj.commonlibrary.http.callback.ResultCallback
import com.cjj.commonlibrary.model.BaseModel

import kotlin.LazyThreadSafetyMode

import okhttp3.RequestBody

class GeTuiModel: BaseModel() {

    companion object {
        @JvmStatic
        val instance: GeTuiModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GeTuiModel() }
    }

    fun sendGeTuiCid(map: Map<String, Any>, callback: ResultCallback<HttpResult<String>>) {
        // A new service manager and API proxy are built on every call, not kept in a field.
        val appRetrofitServiceManager = AppRetrofitServiceManager()
        val api = appRetrofitServiceManager.create(GeTuiApi::class.java)
        val body: RequestBody = parseRequestBodyByJson(map)
        subscribe(api.sendGeTuiCid(body), callback)
    }
}
