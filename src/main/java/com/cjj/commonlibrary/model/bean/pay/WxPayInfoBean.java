/*
 * Holds the openId of the bound WeChat account, null when the field is absent.
 */
package com.cjj.commonlibrary.model.bean.pay;

import java.io.Serializable;

/**
 * 已绑定的微信账户
 */
public class WxPayInfoBean implements Serializable {
    private String openId;

    public String getOpenId() {
        return openId;
    }
}
