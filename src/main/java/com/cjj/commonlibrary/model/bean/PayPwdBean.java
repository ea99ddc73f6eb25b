/*
 * Serializable response holding only a userId, read through its getter.
 */
package com.cjj.commonlibrary.model.bean;

import java.io.Serializable;

/**
 * 支付密码设置记录：接口返回 null 表示未设置支付密码
 */
public class PayPwdBean implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }
}
