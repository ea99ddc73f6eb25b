/*
 * Copies a request into a builder and appends the given headers to it.
 */
package com.cjj.commonlibrary.http.interceptor;

import java.util.Map;

import okhttp3.Request;

public class RequestHeaderHelper {
    /**
     * Returns null for a null request. addHeader appends rather than replaces, so a key already on
     * the request ends up with two values.
     */
    public static Request.Builder getCommonHeaders(Request request, Map<String, String> headers) {
        if (null == request) {
            return null;
        }
        Request.Builder builder = request.newBuilder();
        if (null != headers && headers.size() > 0) {
            for (String headKey : headers.keySet()) {
                String headValue = headers.get(headKey);
                builder.addHeader(headKey, headValue);
            }
        }
        builder.method(request.method(), request.body());
        return builder;
    }
}
