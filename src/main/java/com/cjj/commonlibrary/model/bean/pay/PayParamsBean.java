/*
 * Holds the server's answer to a payment request: a status code and a nested data block whose
 * fields feed the payment SDK call. Gson maps the JSON key package onto packageValue, because
 * package is a Java keyword.
 */
package com.cjj.commonlibrary.model.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * 发起支付的参数。payStatus：1、2 发起支付宝/微信支付，3 已支付，其他失败。
 * data.body 为支付宝订单串，其余字段为微信调起支付所需
 */
public class PayParamsBean {
    /**
     * Primitive, so it reads 0 when the field is missing, which falls under the failure case of
     * the class comment.
     */
    private int payStatus;
    private DataBean data;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * PayHelper.weChatPay copies the fields below into a WeChat PayReq; body is not read
         * there.
         */
        private String body;
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getBody() {
            return body;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
