/*
 * Serializable read-only result holding four PriceBean values and the list of ItemRequestBean
 * entries they were computed for.
 */
package com.evlatro.store.entity;

import com.cjj.commonlibrary.model.bean.pay.PriceBean;
import java.io.Serializable;
import java.util.List;

/**
 * Pricing of an order: totals and the checked item list.
 */
public class CouponCalBean implements Serializable {
    private PriceBean totalPrice;
    private PriceBean totalPayPrice;
    private PriceBean freightPrice;
    private PriceBean sellerDiscountPrice;
    /**
     * Uses the same ItemRequestBean type as the request side, so each entry carries shop, storage,
     * sku, count and price fields.
     */
    private List<ItemRequestBean> itemRequestList;

    public PriceBean getTotalPrice() {
        return totalPrice;
    }

    public PriceBean getTotalPayPrice() {
        return totalPayPrice;
    }

    public PriceBean getFreightPrice() {
        return freightPrice;
    }

    public PriceBean getSellerDiscountPrice() {
        return sellerDiscountPrice;
    }

    public List<ItemRequestBean> getItemRequestList() {
        return itemRequestList;
    }
}
