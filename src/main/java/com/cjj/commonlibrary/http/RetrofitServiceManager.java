/*
 * Abstract base that builds one Retrofit per object. It uses an OkHttpClient with 30-second
 * connect, read and write timeouts and an interceptor holding the subclass's common header map.
 * Responses are parsed by Gson and calls may return RxJava 2 types, and create hands out service
 * interfaces bound to that Retrofit.
 */
package com.cjj.commonlibrary.http;

import com.cjj.commonlibrary.http.interceptor.HttpCommonInterceptor;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 管理基类：子类给出服务地址和公共请求头，每个实例带着构造时的请求头
 */
public abstract class RetrofitServiceManager {
    private static final int DEFAULT_TIME_OUT = 30;
    private final Retrofit mRetrofit;

    protected abstract String getBaseUrl();

    protected abstract Map<String, String> getCommonHeadParams();

    /**
     * getCommonHeadParams and getBaseUrl are called from this constructor, so subclass overrides
     * run before the subclass's own field initialisers and must not depend on those fields.
     */
    public RetrofitServiceManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new HttpCommonInterceptor(getCommonHeadParams()))
                .build();
        mRetrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
