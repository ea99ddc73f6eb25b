/*
 * Holds the response's status code and server message, which default to 0 and an empty string.
 */
package com.cjj.commonlibrary.model.bean.city;

public class BaseBean {
    /**
     * 返回状态码
     */
    public int code = 0;
    /**
     * 服务端返回的提示消息
     */
    public String msg = "";
}
