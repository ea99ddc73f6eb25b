/*
 * Carries the WeChat authorization code as an event object; the code is set only in the
 * constructor and has no setter.
 */
package com.cjj.commonlibrary.model.bean.pay;

/**
 * 微信授权登录结果，code 为微信返回的授权码
 */
public class WXEvent {
    private String code;

    public WXEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
