/*
 * Generic envelope for server responses: resultObject carries the typed payload, and resultCode
 * drives both checks below.
 */
package com.cjj.commonlibrary.entity.base;

public class HttpResult<T> {
    public String exceptionMessage;
    public String message;
    public String resultCode;
    public long timestamps;
    public T resultObject;
    public String status;

    /**
     * Compares against the literal "success". A null resultCode throws NullPointerException here
     * and in needLogin.
     */
    public boolean isSuccess() {
        return resultCode.equals("success");
    }

    /**
     * True for codes 10000 to 10007 and for 10010; 10008 and 10009 do not count.
     */
    public boolean needLogin() {
        return resultCode.equals("10000") || resultCode.equals("10001")
                || resultCode.equals("10002") || resultCode.equals("10003")
                || resultCode.equals("10004") || resultCode.equals("10005")
                || resultCode.equals("10006") || resultCode.equals("10007")
                || resultCode.equals("10010");
    }
}
