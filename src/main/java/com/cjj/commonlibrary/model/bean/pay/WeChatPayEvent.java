/*
 * Carries a WeChat payment result; PayHelper posts one through EventBus with success false and
 * code -1 when the pay request cannot be sent.
 */
package com.cjj.commonlibrary.model.bean.pay;

/**
 * 微信支付结果：code 为微信返回码（0 成功，-1 错误，-2 用户取消）
 */
public class WeChatPayEvent {
    private boolean success;
    private int code;

    public WeChatPayEvent(boolean success, int code) {
        this.success = success;
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
