/*
 * Wraps a server reply, with the payload in resultObject and resultCode deciding whether the call
 * succeeded.
 */
package com.evlatro.pet.model.base;

/**
 * @描述 网络返回数据 封装类
 * <p>
 * 最外层数据类，如果你的服务器返回的数据不一样，可依据情况而改变类结构。
 */


public class HttpResult<T> {

    public String resultCode;
    public T resultObject;
    public String exceptionMessage;
    public String message;
    public String status;

    /**
     * Succeeds only when resultCode is exactly "success"; any other code counts as a failure.
     */
    public boolean isSuccess() {
        return resultCode.equals("success");
    }
}
