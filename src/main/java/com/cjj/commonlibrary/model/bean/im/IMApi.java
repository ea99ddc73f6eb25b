/*
 * Declares the Retrofit endpoints for the IM backend, each returning an RxJava Observable whose
 * payload is wrapped in HttpResult.
 */
package com.cjj.commonlibrary.model.bean.im;

import com.cjj.commonlibrary.entity.base.HttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface IMApi {

    @GET("im/getOtherToken/{id}")
    Observable<HttpResult<IMTokenBean>> getIMToken(@Path("id") String id);

    /**
     * Each map entry becomes one query parameter named by its key, so the caller decides which
     * filters the message fetch sends.
     */
    @GET("imFriendMsg/get_msg")
    Observable<HttpResult<IMRecordBean>> getIMRecord(@QueryMap Map<String, Object> params);

    @GET("imFriendMsg/unread_msg_num")
    Observable<HttpResult<Integer>> getUnReadNum();

    @GET("imFriends")
    Observable<HttpResult<MallServiceBean>> getFriend(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("userId") String userId);
}
