/*
 * Serializable result of PayApi.requestMoneyTX, with getter and setter pairs for the business
 * order number, business type, payment method, a re-apply value and an error message.
 */
package com.cjj.commonlibrary.model.bean.pay;

import java.io.Serializable;

public class TxBean implements Serializable {

    private String bizOrderNo;
    /**
     * Boxed Integer, so it may hold null.
     */
    private Integer bizType;
    private String payMethod;
    /**
     * Also a boxed Integer, so callers unboxing it into an int get a NullPointerException when it
     * is null.
     */
    private Integer needReApply;
    private String errMsg;

    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public Integer getBizType() {
        return bizType;
    }

    public void setBizType(Integer bizType) {
        this.bizType = bizType;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public Integer getNeedReApply() {
        return needReApply;
    }

    public void setNeedReApply(Integer needReApply) {
        this.needReApply = needReApply;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
