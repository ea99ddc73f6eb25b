/*
 * Holds the details of one withdrawal: its amount, creation time and a status that reads 0 when
 * the field is missing.
 */
package com.cjj.commonlibrary.model.bean.pay;

import java.io.Serializable;

/**
 * 提现详情
 */
public class TxRecordDetailsBean implements Serializable {
    private PriceBean amount;
    private String createTime;
    private int status;

    public PriceBean getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
