/*
 * Holds one money value in two units; amount is boxed and may be null, while cent defaults to 0.
 */
package com.cjj.commonlibrary.model.bean.pay;

import java.io.Serializable;

/**
 * 金额：amount 元，cent 分
 */
public class PriceBean implements Serializable {
    private Double amount;
    private long cent;

    public Double getAmount() {
        return amount;
    }

    public long getCent() {
        return cent;
    }
}
